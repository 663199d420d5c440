package com.renratra.persistence;

import java.util.List;

/**
 * Provider that lists every stored object of a class.
 */
public interface PersistenceProvider {

  <T> List<T> loadAll(Class<T> objectClass);
}
