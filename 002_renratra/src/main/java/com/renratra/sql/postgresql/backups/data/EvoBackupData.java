/*
 * Final subclass that adds no members to EvoBackup.
 */
package com.renratra.sql.postgresql.backups.data;

import com.renratra.sql.postgresql.backups.data.inner.EvoBackup;

public final class EvoBackupData extends EvoBackup {
}
