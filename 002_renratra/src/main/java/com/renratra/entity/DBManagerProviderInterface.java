/*
 * Declares one accessor through which an implementing class supplies its DBManager.
 */
package com.renratra.entity;

import com.renratra.utils.db.DBManager;

public interface DBManagerProviderInterface {
    public DBManager getDBManager();
}
