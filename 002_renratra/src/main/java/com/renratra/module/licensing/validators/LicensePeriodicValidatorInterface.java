/*
 * Adds timer scheduling to a validator: a start date, a period, a scheduling flag and the task to
 * run.
 */
package com.renratra.module.licensing.validators;

import java.util.Date;
import java.util.TimerTask;

public interface LicensePeriodicValidatorInterface extends LicenseValidatorInterface {
	public long getPeriod();
	public Date getStartDate();
	public boolean isSchedule();
	public void schedule();
	public TimerTask getTask();
}
