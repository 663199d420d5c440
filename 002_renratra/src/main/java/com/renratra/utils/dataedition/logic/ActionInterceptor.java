package com.renratra.utils.dataedition.logic;

/** Implemented by an editor that wants to veto (preAction false) or follow an action of its manager. */
public interface ActionInterceptor {
  boolean preAction(int actionIndex);

  void postAction(int actionIndex);
}
