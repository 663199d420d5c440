/*
 * Declares an empty interface that adds no methods to implementing classes.
 */
package com.renratra.module.updater;

public interface UpdaterInitial {
}
