package com.renratra.utils.timer;

import com.renratra.utils.error.ErrorLogger;

import java.util.TimerTask;

/**
 * Runs a TimedEvent when its time comes, then tells Timer the task is done.
 */
public class TimedTask extends TimerTask {

  private final TimedEvent event;

  public TimedTask(TimedEvent event) {
    this.event = event;
  }

  @Override
  public void run() {
    try {
      event.executeAction();
    } catch (Throwable t) {
      ErrorLogger.logException(t);
    } finally {
      // An event that rescheduled itself has a new task by now, so this drops nothing of it.
      Timer.taskDone(this);
    }
  }
}
