/*
 * Final subclass that adds no members to EvoBackupConf.
 */
package com.renratra.sql.postgresql.backups.data;

import com.renratra.sql.postgresql.backups.data.inner.EvoBackupConf;

public final class EvoBackupConfData extends EvoBackupConf {
}
