/*
 * Daemon thread that drains the shared ErrorLogger.errorList and hands each entry to every
 * registered Logger. The constructor starts it at once. stopRunning closes and resets the loggers
 * and parks the thread on LOCK, and restart wakes it. The logger list is guarded by its own
 * monitor, and silenceMode decides whether StdoutLogger stays in it.
 */
package com.renratra.utils.error;

import com.renratra.utils.error.beans.ErrorBean;
import com.renratra.utils.error.logger.StdoutLogger;

import java.util.LinkedList;
import java.util.List;

/**
 *
 * This class is used to write out all errors so far. When no errors exist in the buffer, the thread goes to sleep.
 */
public class LoggerThread extends Thread {

  private final static int SLEEP_TIME_MS = 500;

  private final Object LOCK = new Object();
  /**
   * Volatile so the worker sees changes that stopRunning and restart make from other threads.
   */
  private volatile boolean running = true;
  private final List<Logger> loggers = new LinkedList<>();
  private boolean silenceMode = false;

  public LoggerThread(){
    setDaemon(true);
    setName(this.getClass().toString());
    start();
  }

  @Override
  public void run() {
    // Never returns and swallows interrupts, so the thread lives until the JVM exits, which daemon
    // status allows.
    while(true){
      if(running) {
        if (!ErrorLogger.errorList.isEmpty()) {
          // Oldest entry first; a bean with a throwable is logged as an exception and its message
          // is not passed on.
          ErrorBean bean = ErrorLogger.errorList.remove(0);
          synchronized (loggers) {
            for(Logger logger : loggers){
              if(bean.throwable != null){
                logger.logException(bean.throwable, bean.level);
              }else{
                logger.log(bean.message, bean.level);
              }
            }
          }
        } else {
          try {
            sleep(SLEEP_TIME_MS);
          } catch (InterruptedException ex) {
          }
        }
      }else{
        synchronized (LOCK) {
          try {
            if (!running) {
              // Checking running while holding LOCK pairs with restart, so a notify sent before
              // this wait is not missed.
              LOCK.wait();
            }
          } catch (InterruptedException ex) {
          }
        }
      }
    }
  }

  public void stopRunning(){
    running = false;
    synchronized (loggers) {
      closeLoggers();
      // clearLoggers leaves StdoutLogger as the only logger, so it is registered again after a
      // restart.
      clearLoggers();
    }
  }

  public void restart(){
    synchronized (LOCK) {
      if(!running){
        running = true;
        LOCK.notify();
      }
    }
  }

  private void closeLoggers(){
    for(Logger logger : loggers){
      logger.close();
    }
  }

  public void clearLoggers(){
    synchronized (loggers) {
      loggers.clear();
      loggers.add(StdoutLogger.LOGGER);
    }
  }

  public void addLogger(Logger logger){
    synchronized (loggers) {
      if(!loggers.contains(logger)){
        loggers.add(logger);
        // Silence mode removes StdoutLogger only when a custom logger is added;
        // setSilenceMode(true) alone leaves it in place.
        if(silenceMode && loggers.contains(StdoutLogger.LOGGER)){
          loggers.remove(StdoutLogger.LOGGER);
        }
        System.out.println("Custom logger registered: " + logger);
      }
    }
  }

  public void setSilenceMode(boolean silence){
    synchronized (loggers) {
      this.silenceMode = silence;
      if(!silenceMode && !loggers.contains(StdoutLogger.LOGGER)){
        loggers.add(StdoutLogger.LOGGER);
      }
    }
  }
}
