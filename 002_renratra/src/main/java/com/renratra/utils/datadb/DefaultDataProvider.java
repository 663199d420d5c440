package com.renratra.utils.datadb;

import com.renratra.utils.Singleton;
import com.renratra.utils.db.DBException;
import com.renratra.utils.db.DBManager;
import com.renratra.utils.db.Executer;

/**
 * Base of the providers that write their own SQL: EXECUTER is a shared executer of the
 * DEFAULT_DBMANAGER.
 */
public class DefaultDataProvider {

  protected final Executer EXECUTER;

  public DefaultDataProvider() throws DBException {
    DBManager dbm = (DBManager) Singleton.getInstance("DEFAULT_DBMANAGER");
    if (dbm == null) throw new DBException("Não foi possível ligar à base de dados!");
    EXECUTER = dbm.getSharedExecuter(this);
  }
}
