package com.renratra.module.gestordocumental;

/** Tells who inserted the selected file, for the "Inserido" field. */
public interface ImageAuditer {

  String getUserDescription() throws Exception;
}
