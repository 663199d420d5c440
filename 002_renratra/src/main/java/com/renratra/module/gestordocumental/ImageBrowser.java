package com.renratra.module.gestordocumental;

/** Receives the choice of a file (image) by id, e.g. from a clicked thumbnail. */
public interface ImageBrowser {

  void selectImage(Integer imageID);
}
