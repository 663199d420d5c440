package com.renratra.module.gestordocumental;

/** The entity (person, course...) whose files are managed; null while none is chosen. */
public interface EntidadeComponentInterface {

  Integer getEntidadeID();
}
