/*
 * Plain holder grouping an error's message, throwable and log level.
 */
package com.renratra.utils.error.beans;

import java.util.logging.Level;

public class ErrorBean {

    public String   message   = null;
    public Throwable throwable = null;
    public Level     level     = null;
}
