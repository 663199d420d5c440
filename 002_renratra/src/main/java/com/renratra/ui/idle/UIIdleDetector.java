package com.renratra.ui.idle;

import com.renratra.utils.timer.TimedEvent;

import java.awt.AWTEvent;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AWTEventListener;

import javax.swing.Timer;

/**
 * User interface idle detector
 */
public class UIIdleDetector {
	
	/** Default idle timeout */
	public static final long MAX_IDLE_MS = 1000l * 60 * 15 ;//15min 
	/** Check every 1 min */
	public static final int CHECK_INTERVAL_MS = 1000 * 60;
	/** Whether it has been started */
	private static boolean started = false;
	/** Last activity */
	private static long lastActivity = System.currentTimeMillis();
	/** Whether UI idle timeout detector is already displayed **/
	private static boolean showing = false;
	/** Action to execute if timeout detected **/
	private static ActionListener action = null;
	/** Idle timeout given at start */
	private static long maxIdleMs = MAX_IDLE_MS;
	
	/**
	 * Start activity detector. Only one event queue and one UI idle detector can be active.
	 */
	public static void startIdleDetector(ActionListener action){
		startIdleDetector(action, MAX_IDLE_MS);
	}

	/**
	 * Start activity detector. Only one event queue and one UI idle detector can be active.
	 */
	public static void startIdleDetector(ActionListener listener, long maxIdleTimeMs){
		if (!started){
			started = true;
			//Store only one action
			action = listener;
			maxIdleMs = maxIdleTimeMs;
			// User input stamps the activity time as it is dispatched.
			Toolkit.getDefaultToolkit().addAWTEventListener(new AWTEventListener() {
				public void eventDispatched(AWTEvent e) {
					lastActivity = System.currentTimeMillis();
				}
			}, AWTEvent.KEY_EVENT_MASK | AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK | AWTEvent.MOUSE_WHEEL_EVENT_MASK);
			// Runs once a minute. Activity since the previous check, or a prompt that is showing,
			// restarts the countdown.
			Runnable run = new Runnable() {
				int counter = 0;
				long lastChecked = lastActivity;
				@Override
				public void run() {
					counter++;

					if (showing || lastActivity != lastChecked){
						lastChecked = lastActivity;
						resetTimer();
					}
					//Reschedule self
					reschedule(this);
				}
			};
			reschedule(run);
			resetTimer();
		} else {
			// A second start throws, because only one action, timer and timed event are kept.
			throw new RuntimeException("Can start only once!!!!!");
		}
	}
	
	private static Timer timer = null;
	
	private static void reschedule(Runnable run){
		if (timer==null){
			timer = new Timer(CHECK_INTERVAL_MS, new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					run.run();
				}
			});
			// A one-shot timer. Each run reschedules itself through restart.
			timer.setRepeats(false);
			timer.setCoalesce(true);
			timer.start();
		} else {
			timer.restart();
		}
		
	}
	
	private static TimedEvent timedEvent = null;
	private static boolean runned = false;
	
	/**
	 * Schedules the idle event on first use, or again after it has run. Otherwise it resets the
	 * pending event so its countdown starts over.
	 */
	private static void resetTimer(){
		if (timedEvent==null){
			timedEvent = new TimedEvent() {				
				@Override
				public void executeAction() throws Exception {
					// While showing is set, the periodic check restarts the countdown.
					showing = true;
					action.actionPerformed(null);
					lastActivity = System.currentTimeMillis();
					showing = false;
					runned = true;
				}
			};
			runned = true;
		}
		if (runned){
			com.renratra.utils.timer.Timer.scheduleEvent(timedEvent, (int) (maxIdleMs / 1000));
			runned = false;
		} else {
			//Reset timer so it is still running
			com.renratra.utils.timer.Timer.resetEvent(timedEvent);
		}
	}

}
