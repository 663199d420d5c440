/*
 * Base class for one database upgrade step, which moves a module (APPLICATION by default) from a
 * start version to an end version. Subclasses implement doUpdate. They run SQL through the
 * protected helpers, which send either a single resource file or each entry of a zipped resource
 * to the executer from UpdaterProvider. The natural ordering puts steps in run order:
 * UpdaterInitial steps first, then legacy steps, then steps for modules other than APPLICATION,
 * then APPLICATION steps. Within each group, steps are ordered by start version and then by end
 * version.
 */
package com.renratra.module.updater;

import com.renratra.resources.EvoResourceLoader;
import com.renratra.utils.arrays.Virtual2DArray;
import com.renratra.utils.db.DBException;
import com.renratra.utils.db.Executer;
import com.renratra.utils.sql.SQLQuery;
import com.renratra.utils.sql.Update;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public abstract class AbstractUpdate implements Comparable<AbstractUpdate> {

	private final String module;
	private final double startVersion;
	private double endVersion;
	private final String[] changes;
	private boolean isLegacy = false;

	protected AbstractUpdate(double startVersion, double endVersion, String... updateDescription) {
		this("APPLICATION", startVersion, endVersion, updateDescription);
	}

	protected AbstractUpdate(String module, double startVersion, double endVersion, String... updateDescription) {
		this.module = module;
		this.startVersion = startVersion;
		this.endVersion = endVersion;
		this.changes = updateDescription;
	}

	public abstract void doUpdate() throws Exception;

	/**
	 * Every query helper comes through here and fetches the executer from
	 * UpdaterProvider.getInstance() on each call.
	 */
	protected Executer getExecuter() throws DBException {
		return UpdaterProvider.getInstance().getExecuter();
	}

	public String getModule() {
		return module;
	}

	public double getStartVersion() {
		return startVersion;
	}

	public double getEndVersion() {
		return endVersion;
	}

	public String[] listChanges() {
		return changes;
	}

	public String getDescription() {
		return getDescription("\n");
	}

	public boolean isLegacy() {
		return this.isLegacy;
	}

	public void setLegacy(boolean isLegacy) {
		this.isLegacy = isLegacy;
	}

	/**
	 * Joins the changes with newLine and then removes the trailing separator. For example,
	 * {"a","b"} with "\n" builds "a\nb\n" and returns "a\nb". A null or empty changes array gives
	 * "".
	 */
	public String getDescription(String newLine) {
		String result = "";
		if (changes != null) {
			for (String change : changes)
				result += change + newLine;
		}
		int i = result.lastIndexOf(newLine);
		if (i > -1) result = result.substring(0, result.lastIndexOf(newLine));
		return result;
	}

	protected final void runQueryFile(String filePath) throws Exception {
		String file = EvoResourceLoader.loadResourceAsString(filePath);
		getExecuter().executeQuery(new Update(file));
	}

	protected final void runZippedQueries(String filePath) throws Exception {
		InputStream is = EvoResourceLoader.loadResource(filePath);
		ZipInputStream zin = new ZipInputStream(new BufferedInputStream(is));
		try {
			// Each zip entry is read whole as one query text and run as a separate Update, in the
			// archive's entry order.
			for (ZipEntry entry = zin.getNextEntry(); entry != null; entry = zin.getNextEntry()) {
				String query = EvoResourceLoader.loadStreamAsString(zin);
				executeQuery(new Update(query));
				zin.closeEntry();
			}
		} finally {
			// Closing the zip stream in finally also closes the resource stream it wraps, even
			// when a query fails.
			zin.close();
		}
	}

	protected final Virtual2DArray executeQuery(SQLQuery query) throws DBException {
		return getExecuter().executeQuery(query);
	}

	public void commit() {
	}

	public void rollback() {
	}

	@Override
	public String toString() {
		return "Update [" + getModule() + "]: " + getStartVersion() + "->" + getEndVersion() + (isLegacy() ? "(legacy)" : "");
	}

	private int compareVersions(AbstractUpdate next) {
		// A legacy step sorts before a non-legacy one. Ties fall to start version, then end
		// version; for example, 1.0->1.1 against 1.0->1.2 gives -1 from the end versions.
		int result = this.isLegacy()
				? (next.isLegacy() ? 0 : -1)
				: (next.isLegacy() ? 1 : 0);
		result = result == 0
				? new Double(startVersion).compareTo(new Double(next.startVersion))
				: result;
		result = result == 0
				? new Double(endVersion).compareTo(new Double(next.endVersion))
				: result;
		return result;
	}

	@Override
	public int compareTo(AbstractUpdate next) {
		int result = 0;

		// Any module name other than APPLICATION, including null, counts as a module step.
		boolean thisIsModule = !"APPLICATION".equals(this.getModule());
		boolean nextIsModule = !"APPLICATION".equals(next.module);
		// The order of the checks sets precedence: UpdaterInitial outranks legacy, and legacy
		// outranks module grouping. For example, a legacy APPLICATION step sorts before a
		// non-legacy module step, and a module step sorts before an APPLICATION step.
		if (this instanceof UpdaterInitial && next instanceof UpdaterInitial) {
			result = compareVersions(next);
		} else if (this instanceof UpdaterInitial) {
			result = -1;
		} else if (next instanceof UpdaterInitial) {
			result = 1;
		} else if (this.isLegacy() && next.isLegacy()) {
			result = compareVersions(next);
		} else if (this.isLegacy()) {
			result = -1;
		} else if (next.isLegacy()) {
			result = 1;
		} else if (thisIsModule && nextIsModule) {
			result = compareVersions(next);
		} else if (thisIsModule) {
			result = -1;
		} else if (nextIsModule) {
			result = 1;
		} else {
			result = compareVersions(next);
		}
		return result;
	}
}
