package com.renratra.utils.timer;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Wrapper to a java.util.Timer.
 * Um evento é considerado igual a outro se referenciar o mesmo objecto
 *
 * @see TimedEvent
 * @see TimedTask
 *
 */

public class Timer
{
	/**
	 * Paired maps link each event to its current task and back, so taskDone can find the event.
	 */
	private static final Map<TimedEvent, TimedObject> events = Collections.synchronizedMap(new HashMap<TimedEvent, TimedObject>());
	private static final Map<TimedTask, TimedEvent> tasks = Collections.synchronizedMap(new HashMap<TimedTask, TimedEvent>());
	/**
	 * Daemon timer thread; pending events do not keep the JVM alive.
	 */
	private static final java.util.Timer TIMER = new java.util.Timer(Timer.class.getName(), true);

	/**
	 * Schedules a <code>TimedEvent</code> with a time delay (in seconds).
	 * If the event is already schedule, its previous time is replaced with the provided one.
	 *
	 * @param TimedEvent, int
	 */
	public static synchronized void scheduleEvent(TimedEvent te, int seconds)
	{
		TimedObject data = events.get(te);
		TimedTask tt = null;
		
		if(data == null)
		{
			data = new TimedObject();
			events.put(te, data);
			data.setEvent(te);
		}
		else
		{
			tt = data.getTask();
			// The old task is cancelled and unmapped first, so it neither fires nor clears the new
			// entry.
			tt.cancel();
			tasks.remove(tt);
		}

		// Seconds to milliseconds, e.g. 5 becomes 5000.
		long delay = seconds * 1000;
		data.setDelay(delay);

		tt = new TimedTask(te);
		data.setTask(tt);
		
		tasks.put(tt, te);
		TIMER.schedule(tt, delay);
		
		// Due time is kept for delayEvent to work out the remaining time.
		long eventTime = System.currentTimeMillis() + delay;
		data.setTime(eventTime);
	}

	/**
	 * Schedules a <code>TimedEvent</code> with the current time delay.
	 *
	 * @param TimedEvent
	 */
	public static synchronized void resetEvent(TimedEvent te)
	{
		TimedObject data = events.get(te);

		if(data != null)
		{
			// Restarts the full stored delay from now, e.g. 5000 ms becomes 5 s again.
			int seconds = (int)data.getDelay() / 1000;
			scheduleEvent(te, seconds);
		}
		else
		{
			throw new RuntimeException("TimedEvent: " + te + " was not scheduled.");
		}
	}

	/**
	 * Schedules a <code>TimedEvent</code> with a new time delay (in seconds) incremented to the current one.
	 *
	 * @param TimedEvent, int
	 */
	public static synchronized void delayEvent(TimedEvent te, int seconds)
	{
		TimedObject data = events.get(te);

		if(data != null)
		{
			long time = data.getTime();
			// Adds the remaining whole seconds, truncated. For example, 7.5 s left plus 10 gives
			// 17.
			seconds += (int)(time - System.currentTimeMillis()) / 1000;
			scheduleEvent(te, seconds);
		}
		else
		{
			throw new RuntimeException("TimedEvent: " + te + " was not scheduled.");
		}
	}

	/**
	 * Removes the scheduling of the <code>TimedEvent</code>.
	 *
	 * @param TimedEvent to abort scheduling
	 */
	public static synchronized void abortEvent(TimedEvent te)
	{
		// Try to remove the event and its associated task
		TimedObject data = events.get(te);

		if(data != null)
		{
			TimedTask tt = data.getTask();
			tt.cancel();
			events.remove(te);
			tasks.remove(tt);
		}
	}

	/**
	 * Método interno.
	 *
	 * @param TimedTask to be removed from the scheduling lists
	 */
	protected static synchronized void taskDone(TimedTask tt)
	{
		// Null is ignored.
		if(tt != null)
		{
			// Drops both mappings, so resetEvent and delayEvent throw until the event is scheduled
			// again.
			TimedEvent te = tasks.get(tt);
			tasks.remove(tt);
			
			if(te != null)
			{
				events.remove(te);
			}
		}
	}

}
