package com.renratra.utils.ui.dialog;

/** The action a ListActionDialog runs on the chosen row; true means it was done. */
public interface ListAction {
  boolean executeListAction(int line, Object value);

  String getListActionName();
}
