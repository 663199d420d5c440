package com.renratra.svn;

/** Progress of a checkout: start and end, one line per working copy event, and the revision reached. */
public interface EvoSVNListener {
  void checkoutStarted();
  void checkoutEnded();
  void onUpdateEvent(String output);
  void onUpdateComplete(long revision);
}
