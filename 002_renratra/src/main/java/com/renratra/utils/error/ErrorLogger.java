package com.renratra.utils.error;

import com.renratra.utils.error.beans.ErrorBean;
import com.renratra.utils.error.ui.ErrorDialog;

import java.awt.HeadlessException;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.io.PrintStream;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import javax.swing.SwingUtilities;

/**
 * Class for logging messages or exceptions that happened in the application
 * (this class does not know anything about the application, it is general
 * for all applications/products/projects).
 *
 * The Class must be initalized using the method {@link #initializeLogger(Logger)}
 * (this is done by the client application, which has its specific {@link Logger}).
 */
public class ErrorLogger {

    /** counter of ErrorLoggerRunners (just for logging and debugging) */
    private static int counter = 0;
    /** thread reading the redirected standard error */
    private static ErrorLoggerRunner errLoggerThread = null;

    /** thread that takes care of the loggers */
    private static final LoggerThread loggerThread = new LoggerThread();
    /** holds information if the class is being initialized */
    private static boolean isInitializing = false;

    /**
     * Not synchronized and iterated by trigger, so a listener must not add or remove listeners
     * from inside logged.
     */
    private static final List<ErrorLoggerListener> listeners;

    /**
     * Every log call appends a bean here. The list is synchronized, but iterating it still needs a
     * lock on the list.
     */
    protected static final List<ErrorBean> errorList;

  static {
    listeners = new LinkedList<ErrorLoggerListener>();
    errorList = Collections.synchronizedList(new LinkedList<ErrorBean>());

  }

    /**
     * Initializes the class - must be called before appliaction could use the
     * logger.
     *
     * @param loggerArg an instance of {@link Logger}
     */
    public static void initializeLogger(Logger loggerArg) {
        // Defaults: not silent, and IO errors are reported.
        initializeLogger(loggerArg, false, true);
    }

    /**
     * Initializes the class - must be called before appliaction could use the
     * logger.
     *
     * @param loggerArg an instance of {@link Logger}
     */
    public static void initializeLogger(Logger loggerArg, boolean silentMode, boolean ioErrors) {
        // The flag only guards against re-entry during a call. A later call starts a new runner
        // and pipe without stopping the previous runner.
        if (!isInitializing) {
            isInitializing = true;

            loggerThread.restart();

            // set the silence mode of the logger thread
            loggerThread.setSilenceMode(silentMode);

            // add logger to the internal loggers list
            if (loggerArg != null)
                loggerThread.addLogger(loggerArg);

            // redirect the standard error into a pipe read by the runner thread
            PipedInputStream pis = new PipedInputStream();
            PipedOutputStream pos = null;
            try {
                pos = new PipedOutputStream(pis);
            } catch (IOException ex) {
                ex.printStackTrace();
            }

            // close is overridden so that code closing System.err cannot break the pipe; the
            // attempt is logged and traced to stdout instead.
            PrintStream ps = new PrintStream(pos) {

                @Override
                public void close() {
                    ErrorLogger.logException(new Exception("Close on PrintStream - " +
                        new Date()));
                    new Exception("Close on PrintStream - " +
                                  new Date()).printStackTrace(System.out);
                }

            };
            // From here on, everything written to System.err goes to the runner thread rather than
            // the console.
            System.setErr(ps);
            BufferedReader errReader = new BufferedReader(new InputStreamReader(pis));

            errLoggerThread = new ErrorLoggerRunner(errReader, ioErrors);
            // Daemon, so the reader never keeps the JVM alive.
            errLoggerThread.setDaemon(true);
            // counter numbers the runners: the first is "ErrorLogger <0>".
            errLoggerThread.setName("ErrorLogger <" + counter++ + ">");
            errLoggerThread.start();
            isInitializing = false;
        }
    }

    /**
     * Stops the proccess of logging, if {@code errLoggerThread} is running, this method stops it.
     */
    public static void stopLogger() {
        // Blocks until the runner ends, then stops the logger thread. System.err stays redirected.
        if (errLoggerThread != null) {
            errLoggerThread.stopRunning();
            errLoggerThread = null;
        }
        loggerThread.stopRunning();
    }

    /**
     * Logs some message information
     *
     * @param message the message
     */
    public static void log(final String message) {
        log(message, Level.INFO);
    }

    /**
     * Logs a message and notifies the listeners
     *
     * @param message information to log
     * @param level level of the logging
     */
    public static void log(final String message, final Level level) {
        // Stored without a throwable, so a null level falls back to INFO.
        log(message, (Throwable)null, level);
        
        // Listeners are only told about non-null messages.
        if(message != null)
            trigger(message, null, level);
    }

    /**
     * Logs exception to the logger consumers
     *
     * @param ex exception to log
     */
    public static void logException(Throwable ex) {
        logException(ex, Level.SEVERE);
    }

    public static ErrorDialog logExceptionAndShow(Throwable ex) {
        logException(ex);
       
        // The dialog is filled on the calling thread but shown later on the Swing event thread, so
        // it is returned before it is visible.
        final ErrorDialog errorDialog = ErrorDialog.getDialog();
        errorDialog.fill(ex);

        javax.swing.SwingUtilities.invokeLater(new Runnable() {
          public void run() {
            errorDialog.setVisible(true);
          }
        });
      
        return errorDialog;
    }

    /**
     * Shown on the calling thread. Without a display, the message is only logged at INFO.
     */
    public static void showErrorDialog(String errorMessage) {
        try {
          final ErrorDialog errorDialog = ErrorDialog.getDialog();
          errorDialog.fill(new Exception(errorMessage));
          errorDialog.setVisible(true);
        } catch (HeadlessException e) {
            log(errorMessage);
        }
    }

    /**
     * Logs the exception and all its causes
     *
     * @param ex an exception
     * @param level level of the logging
     */
    public static void logException(Throwable ex, Level level) {
        // print the exception
        log(null, ex, level);

        // Each cause becomes its own entry at the same level. Example: A caused by B caused by C
        // gives three entries. A cause that points to itself ends the walk.
        Throwable cause = ex != null ? ex.getCause() : null;
        while(cause != null) {
            log(null, cause, level);
            if(cause.getCause() != cause)
                cause = cause.getCause();
            else
                cause = null;
        }

        if(ex != null)
            trigger(ex.getLocalizedMessage(), ex, level);
    }

    public static String convertThrowableToString(Throwable t) {
        return convertThrowableToString(t, "\n");
    }

    public static String convertThrowableToString(Throwable t, String lineTerminator) {
        return convertThrowableToString(t, lineTerminator, 0);
    }

    /**
     * A maxLettersPerLine of zero or less turns off wrapping. Example: with 10, a 25-character
     * frame becomes lines of 10, 10 and 5. Only the stack frames are rendered, and null gives "".
     */
    public static String convertThrowableToString(Throwable t, String lineTerminator, int maxLettersPerLine) {
        StringBuilder sb = new StringBuilder();
        if(t != null) {
            StackTraceElement[] ste = t.getStackTrace();
            for(int i = 0; i < ste.length; i++) {
              if (maxLettersPerLine > 0) {
                String line = ste[i].toString();
                if (line.length() > maxLettersPerLine) {//more than maxLettersPerLine - cut it!
                  while (line.length() > maxLettersPerLine) {
                    sb.append(line.substring(0, maxLettersPerLine)).append(lineTerminator);
                    line = line.substring(maxLettersPerLine);
                  }
                } // else line will be appended below
                // An exact multiple leaves an empty remainder, which is skipped: 20 characters at
                // 10 give two lines.
                if(line.length()>0)
                  sb.append(line).append(lineTerminator);
              }else {
                sb.append(ste[i].toString()).append(lineTerminator);
              }
            }
        }
        return sb.toString();
    }

    private static void trigger(String message, Throwable details, Level level) {
        for(ErrorLoggerListener listener : listeners) {
            // details arrives as the stack trace text, which is "" when there is no throwable.
            listener.logged(message, convertThrowableToString(details), details, level);
        }
    }

    public static void addErrorLoggerListener(ErrorLoggerListener listener) {
        if(listener != null)
            listeners.add(listener);
    }

    public static void removeErrorLoggerListener(ErrorLoggerListener listener) {
        if(listener != null)
            listeners.remove(listener);
    }

    /**
     * Adds the information to the error list.
     */
    private static void log(String message, Throwable th, Level level) {
        ErrorBean bean = new ErrorBean();
        bean.message = message;
        bean.throwable = th;
        // A null level is taken from the throwable: SEVERE with one, INFO without.
        if(level == null)
            if(th != null)
                level = Level.SEVERE;
            else
                level = Level.INFO;
        bean.level = level;
        errorList.add(bean);
    }

    /**
     * Checks if the param map(described with {@link LoggerProperties}) has all
     * needed params to work (mandatory params).
     * If there are missing prop. then the error is writen in the standard output
     * and is logged as an exception.
     *
     * @param props {@link Map} with properties described with {@link LoggerProperties}.
     */
    public static void checkMandatoryProperties(Map<LoggerProperties, String> props) {
        // All missing keys are collected, printed one by one, then logged as a single exception.
        // Only presence is checked, so a null or empty value passes.
        LoggerProperties [] mandatoryProps = new LoggerProperties[] {
                LoggerProperties.PROJECT, LoggerProperties.PROJECT_NAME,
                LoggerProperties.SOFTWARE_VERSION, LoggerProperties.SOFTWARE_NAME,
                LoggerProperties.PROJECT_VERSION};

        StringBuilder builder = new StringBuilder();

        for(LoggerProperties prop : mandatoryProps)
            if(!props.containsKey(prop)) {
                String msg = "Missing logger property: " + prop;
                System.out.println(msg);
                builder.append(msg).append("\n");
            }

        if(!builder.toString().isEmpty()) {
            logException(new Exception(builder.toString()));
        }
    }
}
