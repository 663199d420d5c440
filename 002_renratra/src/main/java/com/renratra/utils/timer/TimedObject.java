package com.renratra.utils.timer;

/**
 * What Timer keeps for a scheduled event: its current task, its delay (ms) and when it is due.
 */
public class TimedObject {

  private TimedEvent event;
  private TimedTask task;
  private long delay;
  private long time;

  public void setEvent(TimedEvent event) {
    this.event = event;
  }

  public TimedTask getTask() {
    return task;
  }

  public void setTask(TimedTask task) {
    this.task = task;
  }

  public long getDelay() {
    return delay;
  }

  public void setDelay(long delay) {
    this.delay = delay;
  }

  public long getTime() {
    return time;
  }

  public void setTime(long time) {
    this.time = time;
  }
}
