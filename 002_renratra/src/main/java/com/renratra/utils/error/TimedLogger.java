/*
 * Buffers text lines in LINES. Each time the Timer fires, it joins the pending lines with newlines
 * and passes them to ErrorLogger.log as one message prefixed by StdErr. The constructor schedules
 * the first run after DELAY, and subclasses call touch to schedule another.
 */
package com.renratra.utils.error;

import com.renratra.utils.timer.TimedEvent;
import com.renratra.utils.timer.Timer;

import java.util.LinkedList;
import java.util.List;

public class TimedLogger implements TimedEvent {

    private static final int DELAY = 2;
    protected final List<String> LINES = new LinkedList<>();

    public TimedLogger() {
        Timer.scheduleEvent(this, DELAY);
    }

    protected void touch() {
        Timer.scheduleEvent(this, DELAY);
    }

    @Override
    public void executeAction() throws Exception {
        if (!LINES.isEmpty()) {
            StringBuilder buff = new StringBuilder(LINES.remove(0));
            buff.append("\n");
            while (!LINES.isEmpty()) {
                buff.append(LINES.remove(0));
                buff.append("\n");
            }
            ErrorLogger.log("StdErr: " + buff.toString());
        }
    }

}
