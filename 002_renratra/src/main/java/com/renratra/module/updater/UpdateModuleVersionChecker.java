package com.renratra.module.updater;

public interface UpdateModuleVersionChecker {

	/** 
	 * 
	 * @return The version the application should be at after updating
	 */
	public double getTargetVersion();
	
}
