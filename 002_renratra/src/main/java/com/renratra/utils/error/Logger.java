package com.renratra.utils.error;

import java.util.logging.Level;

/**
 * Destination for log output. LoggerThread calls log or logException once for each queued error.
 */
public interface Logger {
    /**
     * Writes error text to a log
     */
    public void log(String message, Level level);

    /**
     * Writes given exception to a log
     */
    public void logException(Throwable throwable, Level level);

    /**
     * Release all resources and terminate connections
     */
    public void close();
}
