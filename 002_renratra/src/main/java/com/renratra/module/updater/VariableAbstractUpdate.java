/*
 * An update whose start and end versions are equal, which validateUpdate accepts only because the
 * class is an UpdateModuleVersionChecker. The version recorded after it runs is whatever
 * setTargetVersion supplied.
 */
package com.renratra.module.updater;

public abstract class VariableAbstractUpdate extends AbstractUpdate implements UpdateModuleVersionChecker
{
	/**
	 * If setTargetVersion is never called, UpdaterLogic.setVersion records -1 for the module.
	 */
	private double targetVersion = -1;

	public VariableAbstractUpdate(double startVersion)
	{
		this(UpdaterProvider.APPLICATION_MODULE_NAME, startVersion, new String[0]);
	}

	public VariableAbstractUpdate(double startVersion, String... descriptions)
	{
		this(UpdaterProvider.APPLICATION_MODULE_NAME, startVersion, descriptions);
	}

	public VariableAbstractUpdate(String module, double startVersion, String... descriptions)
	{
		super(module, startVersion, startVersion, descriptions);
	}

	@Override
	public double getTargetVersion()
	{
		return targetVersion;
	}

	public void setTargetVersion(double targetVersion)
	{
		this.targetVersion = targetVersion;
	}

}
