/*
 * Snapshot of one licensed user, built once and read only through getters. At construction it
 * copies the user id, user name, database flag, subject and expiry out of an EvoLicenseUser. The
 * creation, last-run and last-validation dates are taken as given.
 */
package com.renratra.module.licensing.beans;

import java.util.Date;

import pt.renratra.services.evolicense.EvoLicenseUser;

public class EvoClientLicenseBean {
	private String subject;
	private String userName;
	private String userId;
	private Date createdDate;
	private Date lastRun;
	private Date endDate;
	private Date lastValidation;
	private boolean database;
	private EvoLicenseUser userInfo;

	public EvoClientLicenseBean(EvoLicenseUser userInfo, Date createdDate, Date lastRun, Date lastValidation) {
		super();
		this.userInfo = userInfo;
		this.createdDate = createdDate;
		this.lastRun = lastRun;
		this.lastValidation = lastValidation;
		// With a null userInfo the derived fields keep their defaults: null strings, null end date
		// and database false.
		if (this.userInfo!=null) {
			this.database = this.userInfo.isDatabase();
			this.userId = this.userInfo.getUserID();
			this.userName = this.userInfo.getUserName();
			this.subject = this.userInfo.getLicenseInfo().getSubject();
			// Expiry is the license's notAfter value turned into a plain Date through a
			// GregorianCalendar, so getLicenseInfo() and getNotAfter() must not return null when
			// userInfo is set.
			this.endDate = this.userInfo.getLicenseInfo().getNotAfter().toGregorianCalendar().getTime();
		}
	}

	public String getSubject() {
		return subject;
	}

	public String getUserName() {
		return userName;
	}

	public String getUserId() {
		return userId;
	}

	public Date getCreatedDate() {
		return createdDate;
	}

	public Date getLastRun() {
		return lastRun;
	}

	public Date getEndDate() {
		return endDate;
	}

	public Date getLastValidation() {
		return lastValidation;
	}

	public boolean isDatabase() {
		return database;
	}

	public EvoLicenseUser getUserInfo() {
		return userInfo;
	}




}
