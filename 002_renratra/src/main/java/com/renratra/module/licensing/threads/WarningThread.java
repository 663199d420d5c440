/*
 * Runs as a single shared thread that receives license states through update and repeatedly shows
 * a message dialog while the latest state is not VALID. Between checks it sleeps for that state's
 * warning time, or for ten seconds before any state has arrived. setInterruped suppresses the
 * dialogs without ending the loop, and setStopped ends the loop after the current sleep.
 */
package com.renratra.module.licensing.threads;

import com.renratra.module.licensing.beans.StateObject;
import com.renratra.module.licensing.logic.LicenseState;
import com.renratra.utils.error.ErrorLogger;

import java.util.Observable;
import java.util.Observer;

import javax.swing.JOptionPane;

public class WarningThread extends Thread implements Observer{
	
	/**
	 * Sleep in milliseconds (10 seconds) used while no state has been received.
	 */
	private static final long DEFAULT_WAIT = 10000;
	private static WarningThread instance = null;
	private boolean stopped;
	private boolean running;
	private boolean interruped;
	/**
	 * Latest state object taken from an update call; it stays null until the first LicenseState
	 * arrives.
	 */
	private StateObject state;
	
	
	private WarningThread(){
		stopped = false;
		interruped = false;
	}
	
	public static synchronized WarningThread getIinstance(){
		if (instance == null){
			instance = new WarningThread();
		}
		return instance;
	}
	
	public void run(){
		running = true;
		try{
			while(!stopped){
				System.out.println("WARNING THREAD");
				// showMessageDialog blocks this thread until the user closes it, so the next sleep
				// starts only after the dialog is closed.
				if (!interruped && state != null && !state.getType().equals(LicenseState.VALID)){
					JOptionPane.showMessageDialog(null, state.getMessage());
				}
				// Example: a state with warning time 60000 makes each cycle wait 60 seconds after
				// the dialog is closed.
				Thread.sleep(state == null ? DEFAULT_WAIT : state.getWarningTime());
			}
		}catch(Exception e){
			ErrorLogger.logException(e);
			running = false;
		}
		running = false;
	}

	@Override
	public void update(Observable obj, Object arg) {
		// Other argument types are ignored, so the previously stored state is kept.
		if (arg instanceof LicenseState){
			state = ((LicenseState)arg).getObject();
		}
	}
	
	public void setStopped(){
		stopped = true;
	}
	
	public void setInterruped(boolean interruped){
		this.interruped = interruped;
	}
	
	public boolean isStopped(){
		return stopped;
	}
	
	public boolean isRunning(){
		return running;
	}
}
