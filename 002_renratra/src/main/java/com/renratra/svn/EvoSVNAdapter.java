package com.renratra.svn;

/** EvoSVNListener that ignores every event; subclasses override the ones they need. */
public class EvoSVNAdapter implements EvoSVNListener {
  @Override public void checkoutStarted() { }
  @Override public void checkoutEnded() { }
  @Override public void onUpdateEvent(String output) { }
  @Override public void onUpdateComplete(long revision) { }
}
