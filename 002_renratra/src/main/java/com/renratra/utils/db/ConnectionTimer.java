package com.renratra.utils.db;

import com.renratra.utils.error.ErrorLogger;
import com.renratra.utils.timer.TimedEvent;
import com.renratra.utils.timer.Timer;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Closes a runner's connection after it has been idle for the delay. The runner pauses the timer
 * while it executes a task and touches it afterwards; a closed connection is reopened through the
 * manager on the next task.
 */
public class ConnectionTimer implements TimedEvent {

  private static int defaultDelay = 1800;

  private final JDBCManager manager;
  private Connection con;

  ConnectionTimer(Connection con, JDBCManager manager, Runner runner) {
    this.con = con;
    this.manager = manager;
    runner.setConnectionTimer(this);
    touch();
  }

  /**
   * Seconds of idleness before a connection is closed; applies to every timer from its next touch.
   */
  public static void setDefaultDelay(int seconds) {
    defaultDelay = seconds;
  }

  /**
   * The live connection: when the current one was closed, a new one replaces it.
   */
  synchronized Connection getConnection() {
    try {
      if (con.isClosed()) con = manager.reconnect(con);
    } catch (SQLException ex) {
      ErrorLogger.logException(ex);
      con = manager.reconnect(con);
    }
    touch();
    return con;
  }

  void touch() {
    Timer.scheduleEvent(this, defaultDelay);
  }

  void pause() {
    Timer.abortEvent(this);
  }

  @Override
  public synchronized void executeAction() throws Exception {
    if (!con.isClosed()) con.close();
  }
}
