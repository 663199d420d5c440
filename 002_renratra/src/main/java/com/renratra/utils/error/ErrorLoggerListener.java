/*
 * Notified by ErrorLogger with each message, its stack-trace text, throwable and level.
 */
package com.renratra.utils.error;

import java.util.logging.Level;

public interface ErrorLoggerListener {

    void logged(String message, String details, Throwable throwable, Level level);

}
