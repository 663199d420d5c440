/*
 * Polls the license logic on a background loop and broadcasts each fetched license state to its
 * Observers. One shared instance is created by getInstance, which keeps the logic from the first
 * call. Each pass checks whether the next-fetch deadline has passed. If so, it fetches the state,
 * takes the sleep interval from that state's warning time, notifies observers and sets a new
 * deadline. The loop ends through setStopped or any exception, and running is cleared when run
 * returns.
 */
package com.renratra.module.licensing.threads;

import com.renratra.module.licensing.logic.EvoPublicLicenseLogic;
import com.renratra.module.licensing.logic.LicenseState;
import com.renratra.utils.error.ErrorLogger;

import java.util.Calendar;
import java.util.Observable;

public class LicenseController extends Observable implements Runnable {
	
	/**
	 * Sleep interval in milliseconds, starting at 3600000 (one hour), and replaced by each fetched
	 * state's warning time.
	 */
	private long WARNING_TIME = 3600000L;
	/**
	 * Epoch-millisecond deadline for the next fetch; run resets it to zero so its first pass
	 * always fetches.
	 */
	private long warning = 0;
	private static LicenseController instance = null;
	private EvoPublicLicenseLogic licenseLogic;
	private LicenseState licenseState;
	private boolean running;
	private boolean interrupted;
	private boolean stopped;
	
	private LicenseController(EvoPublicLicenseLogic logic){
		licenseLogic = logic;
		stopped = false;
		interrupted = false;
	}
	
	/**
	 * Synchronized so concurrent first calls create only one controller; the logic argument is
	 * ignored once the instance exists.
	 */
	public static synchronized LicenseController getInstance(EvoPublicLicenseLogic logic){
		if (instance == null){
			instance = new LicenseController(logic);
		}
		return instance;
	}

	public void run() {
		running = true;
		warning = 0;
		try{
			while(!stopped){
				if (!interrupted){
					System.out.println("RUNNING");
					long now = Calendar.getInstance().getTimeInMillis();
					// Example: a fetch at 1000 with warning time 500 sets the deadline to 1500,
					// then sleeps 500 ms and wakes at 1500 or later, so the next pass fetches
					// again.
					if (now >= warning){
						licenseState = licenseLogic.getLicenseState();
						WARNING_TIME = licenseState.getObject().getWarningTime(); 
						// Without setChanged, Observable.notifyObservers delivers nothing.
						setChanged();
						notifyObservers(licenseState);
						warning = now + WARNING_TIME;
					}
					Thread.sleep(WARNING_TIME);
				}
			}
		}catch(Exception e){
			// Any exception, including an InterruptedException from the sleep, leaves the loop, so
			// polling does not resume after this.
			ErrorLogger.logException(e);
		}
		running = false;
	}
	
	public boolean isRunning(){
		return running;
	}

	public void setStopped(){
		stopped = true;
	}
	
	/**
	 * While true, passes skip the fetch, the notification and the sleep until it is set back to
	 * false.
	 */
	public void setInterrupted(boolean interrupted){
		this.interrupted = interrupted;
	}
}
