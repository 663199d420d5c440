/*
 * Table row for one client license that keeps typed values for its getters. The base class gets
 * id, user, end date and the install date as yyyy-MM-dd text.
 */
package com.renratra.module.licensing.beans;

import com.renratra.utils.tables.ColumnizedObjectArray;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ClientLicense extends ColumnizedObjectArray{
	private final static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

	private Integer id;
	private String user;
	private String endDate;
	private Date installedDate;

	public ClientLicense(Integer id, String user, String endDate, Date installedDate) {
		// installedDate must not be null, because it is formatted here before any field is
		// assigned.
		super(new Object[]{id, user, endDate, sdf.format(installedDate)},true);
		this.id= id;
		this.user = user;
		this.endDate = endDate;
		this.installedDate = installedDate;
	}

	public Integer getId() {
		return id;
	}

	public String getUser() {
		return user;
	}

	public String getEndDate() {
		return endDate;
	}

	public Date getInstalledDate() {
		return installedDate;
	}
	
	

}
