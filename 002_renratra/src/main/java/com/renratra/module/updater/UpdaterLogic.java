/*
 * Runs versioned database updates one at a time and tracks each module's current version through
 * UpdaterProvider. executeUpdate reports progress to UpdaterDialog and pauses UpdaterProvider's
 * version reads. It then wraps doUpdate in a begin/commit on the update's executer, calls the
 * update's own commit, and records the new version. On any failure it rolls the update back,
 * reports, logs and rethrows. getNewUpdatesFrom validates a batch and keeps the updates that are
 * due, caching each module's stored version. One shared instance is created lazily.
 */
package com.renratra.module.updater;

import com.renratra.application.initializer.DefaultDatabaseInitializer;
import com.renratra.utils.db.Executer;
import com.renratra.utils.error.ErrorLogger;
import com.renratra.utils.sql.Begin;
import com.renratra.utils.sql.Commit;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class UpdaterLogic
{
	private static UpdaterLogic	instance = null;

	private UpdaterLogic()
	{
	}

	public static synchronized UpdaterLogic getInstance()
	{
		if (instance == null) instance = new UpdaterLogic();
		return instance;
	}

	protected void executeUpdate(int number, int total, AbstractUpdate update) throws Exception
	{
		Executer executer = update.getExecuter();
		try
		{
			UpdaterDialog.getInstance().setCurrentUpdate(number, total, update);

			// While reads are inhibited, UpdaterProvider.getVersion returns the last version it
			// read instead of querying the table.
			UpdaterProvider.getInstance().inhibitDbAccess(true);

			if (executer != null) executer.executeQuery(new Begin());
			update.doUpdate();
			if (executer != null) executer.executeQuery(Commit.COMMIT);

			//If there is special commit process implemented, call it now
			update.commit();

			UpdaterProvider.getInstance().inhibitDbAccess(false);
			// The version is written only after both commits succeed, so an update that throws
			// leaves the stored version unchanged.
			setVersion(update);	
		}
		catch (Exception e)
		{
			//Desfaz operações sobre repositório
			update.rollback();
			UpdaterDialog.getInstance().setError(number, total, update, e);
			ErrorLogger.logException(e);
			throw e;
		}
	}

	public List<AbstractUpdate> getNewUpdatesFrom(AbstractUpdate updates[])
	{
		List<AbstractUpdate> result = new LinkedList<AbstractUpdate>();
		if (updates != null)
		{
			// Any exception, such as a failed validation, ends the loop and returns only the
			// updates collected before it.
			try
			{
				Map<String, Double> MODULE_VERSIONS = new HashMap<>();
				Double module_version;

				for (AbstractUpdate update : updates)
				{
					validateUpdate(update);

					//Verifica versão do módulo se necessário
					module_version = MODULE_VERSIONS.get(update.getModule());
					if (module_version == null)
					{
						// Each module is looked up at most once per call; a failed lookup yields
						// -1, which every start version of -1 or more passes.
						module_version = getModuleVersion(update);
						//Acumula versão do módulo no mapa
						MODULE_VERSIONS.put(update.getModule(), module_version);
					}
					// Example: with a stored version of 3.0, an update starting at 2.5 is skipped,
					// while updates starting at 3.0 or 3.5 are kept.
					if (update.getStartVersion() >= module_version) result.add(update);
				}

			}
			catch (Exception e)
			{
				ErrorLogger.logException(e);
			}
		}
		return result;
	}

	private void validateUpdate(AbstractUpdate update) throws Exception
	{
		if (update == null) throw new Exception("Invalid update: null");
		if (update.getStartVersion() >= update.getEndVersion())
		{
			// A start version equal to or above the end version is rejected unless the update is
			// an UpdateModuleVersionChecker whose start equals its end. Example: (4, 4) passes for
			// a checker, but (5, 4) never passes.
			if (!(update instanceof UpdateModuleVersionChecker) || (update.getStartVersion() != update.getEndVersion())) throw new Exception("Invalid update: start version >= end version for update " + update.getClass().getName() + ": " + update.toString() + " [" + update.getDescription(", ") + "]");
		}
	}

	public void updatesCompleted(int howMany, List<AbstractUpdate> updates)
	{ 
		// Reads the APPLICATION module's row, or gets -1 if the read fails.
		double finalVersion = getModuleVersion(UpdaterProvider.APPLICATION_MODULE_NAME);
		UpdaterDialog.getInstance().setCompleted(howMany, finalVersion, updates);
	}

	public void updatesCompleted(int howMany, double finalVersion, List<AbstractUpdate> updates)
	{
		UpdaterDialog.getInstance().setCompleted(howMany, finalVersion, updates);
	}

	public double getModuleVersion(AbstractUpdate update)
	{
		return getModuleVersion(update.getModule());
	}


	public double getModuleVersion(String module)
	{
		try
		{
			// selectVersion inserts a row at -1 for a module that has none, so a new module reads
			// as -1 rather than failing.
			return UpdaterProvider.getInstance().selectVersion(module).doubleValue();
		}
		catch (Exception e)
		{
			ErrorLogger.logException(e);
		}
		return -1;
	}

	public void setVersion(AbstractUpdate update) throws Exception
	{
		double targetVersion = update.getEndVersion();
		// For version checkers, the target set at run time replaces the fixed end version.
		if (update instanceof UpdateModuleVersionChecker) targetVersion = ((UpdateModuleVersionChecker)update).getTargetVersion();
		UpdaterProvider.getInstance().setVersion(targetVersion, update.getModule());
	}

	
	public double getVersion()
	{
		try
		{
			// This is the APPLICATION module's version, served from cache while an update runs.
			return UpdaterProvider.getInstance().getVersion();
		}
		catch (Exception e)
		{
			ErrorLogger.logException(e);
		}
		return UpdaterProvider.NO_MODULE_VERSION.doubleValue();
	}

	public boolean isPostgreSQL()
	{
		boolean result = false;
		
		String dbUrl = DefaultDatabaseInitializer.getDatabaseUrlFromProperties();
		// A plain substring test on the configured database URL; a null URL gives false.
		result = dbUrl != null && dbUrl.indexOf("postgresql") > -1;
		
		return result;
	}
	
	public boolean isSQLServer()
	{
		boolean result = false;
		
		String dbUrl = DefaultDatabaseInitializer.getDatabaseUrlFromProperties();
		result = dbUrl != null && dbUrl.indexOf("sqlserver") > -1;
		
		return result;
	}
	
	
}
