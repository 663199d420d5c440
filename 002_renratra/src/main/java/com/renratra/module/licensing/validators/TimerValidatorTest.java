/*
 * Sample periodic validator that is its own TimerTask. The schedule method starts a named Timer
 * that calls run now and again every 5000 ms, and run only calls validate, which prints a banner
 * and returns false. It reports that it cannot execute, declares the keys a, b and c, and ignores
 * every property it is given.
 */
package com.renratra.module.licensing.validators;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class TimerValidatorTest extends TimerTask implements LicensePeriodicValidatorInterface {
	private Timer timer;
	private boolean schedule = false;
	
	public TimerValidatorTest() {
		this.timer = new Timer(TimerValidatorTest.class.getName());
	}

	@Override
	public long getPeriod() {
		// Milliseconds between runs, passed as the period to Timer.schedule, which waits this
		// delay after each run before starting the next.
		return 5000;
	}

	@Override
	public Date getStartDate() {
		// A new Date on each call, so scheduling always starts at once.
		return new Date();
	}

	@Override
	public boolean canExecute() {
		return false;
	}

	@Override
	public void setProperties(Map<String, String> properties) {
		
	}

	@Override
	public boolean validate() {
		System.out.println("*************validate************");
		System.out.println("***********validate**************");
		System.out.println("***********validate**************");
		return false;
	}

	@Override
	public boolean isSchedule() {
		return schedule;
	}
	
	@Override
	public List<String> getKeys() {
		// A new list on each call, so a caller may change it without affecting later calls.
		List<String> l = new LinkedList<String>();
		l.add("a");
		l.add("b");
		l.add("c");
		return l;
	}

	@Override
	public void setProperty(String key, String value) {
		
	}

	@Override
	public TimerTask getTask() {
		// Returns this object because the validator is itself the TimerTask the timer runs.
		return this;
	}

	@Override
	public void schedule() {
		this.timer = new Timer(TimerValidatorTest.class.getName());
		// A TimerTask can be scheduled only once, so a second call to schedule on the same object
		// throws IllegalStateException.
		this.timer.schedule( this, this.getStartDate(), this.getPeriod() );
	}

	@Override
	public void run() {
		validate();
	}
}
