package com.renratra.utils.error;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.InterruptedIOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.io.PrintStream;
import java.util.Date;

/**
 * Reading data from IO: error message can be read as messages and then logged
 * by {@link ErrorLogger} as usual.
 */
public class ErrorLoggerRunner extends Thread {

	/**
	 * Cleared by stopRunning from another thread. The loop checks it only after each line is read.
	 */
	private Boolean IS_RUNNING = true;
	private BufferedReader errReader;
	private Boolean ioErrorsF;
    private TimedLogger timed;

    /**
     *
     * @param errReader
     * @param ioErrorsF - if true then io exceptions will be logged
     */
    public ErrorLoggerRunner(BufferedReader errReader, Boolean ioErrorsF) {
		super();
		this.errReader = errReader;
		this.ioErrorsF = ioErrorsF;
        timed = new TimedLogger();
	}

    /**
	 * Stop thread
	 */
	public void stopRunning() {
		try {
            IS_RUNNING = false;
            // The interrupt ends a blocked pipe read, and join waits for run to return. Any
            // exception here is swallowed.
            interrupt();
            // wait the thread to end properly
            join();
        } catch (Exception e) {

        }
    }

	/**
	 * The run method for the thread - reads lines from the error reader
	 * and passes them to the timed logger
	 */
	public void run() {
		BufferedReader reader = errReader;

		String line = null;
		boolean logged = false;
		try {
			line = reader.readLine();
			// Ends when the writing side closes (readLine returns null) or once stopRunning has
			// cleared the flag.
			while (line != null && IS_RUNNING) {
				try {
					// After a failed read the line already logged is not logged again.
					if (!logged) {
						timed.LINES.add(line);
						timed.touch();
						logged = true;
					}
					line = reader.readLine();
					logged = false;
				} catch (IOException ex) {
					if (ioErrorsF)
						ex.printStackTrace(System.out);

                    // After a read failure, a new pipe replaces System.err and reading continues
                    // from it. The close-guarded stream installed by ErrorLogger is no longer
                    // used.
                    try {
						PipedInputStream pis2 = new PipedInputStream();
						reader = new BufferedReader(new InputStreamReader(pis2));
						PipedOutputStream pos2 = new PipedOutputStream(pis2);
						System.setErr(new PrintStream(pos2));
					} catch (IOException ex1) {
						ErrorLogger.logException(ex1);
					}
				}
			}

			if (ioErrorsF)
				ErrorLogger.log("ErrorLogger: StdErr is closed - " + new Date());
		} catch (InterruptedIOException ex) {
			// Raised when the interrupt from stopRunning ends a blocked read.
			if (ioErrorsF)
				System.out.println("\t\t-> " + getName() + " interrupted.");
		} catch (IOException ex) {
			if (ioErrorsF)
				ex.printStackTrace(System.out);
		} catch (Exception ex) {
			ErrorLogger.logException(ex);
		}
	}
}
