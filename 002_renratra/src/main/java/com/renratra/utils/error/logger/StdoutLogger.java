/*
 * Implements Logger by printing to System.out with a "StdoutLogger: (level)" prefix; an exception
 * gets a header line followed by its stack trace. The private constructor leaves LOGGER as the one
 * shared instance.
 */
package com.renratra.utils.error.logger;

import com.renratra.utils.error.Logger;

import java.util.logging.Level;

/**
 * Write messages and exception on stdout with a log level.
 *
 */
public class StdoutLogger implements Logger {

	/**
	 * Singleton instance.
	 */
	public static final StdoutLogger LOGGER = new StdoutLogger() ;
	
	private StdoutLogger() {
	}

	public void log( String message, Level level ) {
		System.out.println( "StdoutLogger: (" + level + ") " + message ) ;
	}

	public void logException(Throwable ex, Level level ) {
		System.out.println( "StdoutLogger: (" + level + ") Exception:" ) ;
		ex.printStackTrace( System.out ) ;
	}

	public void close() {
	}

}
