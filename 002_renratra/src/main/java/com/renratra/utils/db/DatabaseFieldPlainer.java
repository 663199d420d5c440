/*
 * Batch job that reads each row of a table whose input column is not null, converts its text with
 * StringPlainer and writes the result into an output column of the same row, matched by the id
 * column. apply connects, runs the select, issues one update per row and then disconnects. Given
 * credentials, it builds and registers its own JDBCManager and closes it afterwards; given a
 * DBManager, it only borrows an executer from it.
 */
package com.renratra.utils.db;

import com.renratra.utils.Singleton;
import com.renratra.utils.arrays.Virtual2DArray;
import com.renratra.utils.jdbc.DBStatementExecuter;
import com.renratra.utils.jdbc.StatementExecuterFactory;
import com.renratra.utils.sql.Assignment;
import com.renratra.utils.sql.Field;
import com.renratra.utils.sql.SQLQuery;
import com.renratra.utils.sql.Select;
import com.renratra.utils.sql.Update;
import com.renratra.utils.strings.StringPlainer;
import com.renratra.utils.ui.DialogException;

public class DatabaseFieldPlainer {
	
	public static void main(String[] args) {
		DatabaseFieldPlainer plainer = new DatabaseFieldPlainer(DatabaseSettings.url(), DatabaseSettings.user(), DatabaseSettings.password());
		// Sample run on a fixed table and its columns, using DatabaseSettings credentials.
		if(plainer.apply("infarmed_dcipt", "id", "descr", "descr_plain"))
			System.out.println("\nDONE");
		else
			System.out.println("ERROR");		
	}	
	
	private Executer executer;

	private DBManager dbm;
	/**
	 * True only when this object builds the manager from credentials, which tells disconnect
	 * whether it may close the registered manager.
	 */
	private boolean privateDbm;
	
	private String url;
	private String user;
	private String password;
	
	public DatabaseFieldPlainer(String url, String user, String password) {
		this.url = url;
		this.user = user;
		this.password = password;
		privateDbm = true;
	}
	
	public DatabaseFieldPlainer(DBManager dbm) {
		this.dbm = dbm;		
		privateDbm = false;
	}
	

	public boolean apply(String table, String idField, String inField, String outField){
		if(!connect())
			return false;
		Virtual2DArray array;
		try {
			Select select = new Select(new String[] { table },
					new String[] { idField, inField},
					new Field(inField).isDifferent(null));			
			array = executer.executeQuery(select);
		} catch (DBException ex) {
			DialogException.showExceptionMessage(ex,
					"Não foi possível receber os dados.", false);
			disconnect();
			return false;
		}
		String strPlain;
		Number id; String text;
		// columnLength serves as the row count. A failing update is logged by id and the loop
		// continues, so apply still returns true when some rows fail.
		for(int n=0; n<array.columnLength(); n++){
			id = null;
			try{
				id = (Number) array.get(n, 0);
				text = (String) array.get(n, 1);
				
				strPlain = StringPlainer.convertString(text, false, false);
				
				Update update = new Update(table,
						new Assignment[]{ new Assignment(outField, strPlain)},
						new Field(idField).isEqual(id)); 
				executer.executeQuery(update);
			}
			catch(DBException ex){
				System.err.println("erro:"+(id != null ? " id:" + id : " idx:" + n));
			}
		}		
		disconnect();
		return true;
	}
	
	
	public boolean connect(){
		try {			
			if (dbm == null) {
				SQLQuery[] initQuery = new SQLQuery[] {};
				int nRequest = 10;
				int nResult = 8;
				int nStatement = 8;
				dbm = new JDBCManager(url, user, password,
						nRequest, nResult, nStatement, initQuery);

				// The manager is registered under DEFAULT_DBMANAGER because disconnect later
				// fetches it from that registry to close it. The statement factory is also
				// initialised with a shared executer.
				Singleton.setInstance("DEFAULT_DBMANAGER", dbm);
				StatementExecuterFactory
						.initialize(new DBStatementExecuter(dbm
								.getSharedExecuter(DatabaseFieldPlainer.class)));
			}
			executer = dbm.getSharedExecuter(this);			
		} catch (DBException ex) {
			DialogException
					.showExceptionMessage(
							ex,
							"Não foi possível estabelecer a ligação à base de dados,\n por favor verifique o nome de utilizador e o código.",
							false);
			return false;
		}
		return true;
	}
	
	public boolean disconnect() {
		if (privateDbm) {
			try {
				((DBManager) Singleton.getInstance("DEFAULT_DBMANAGER"))
						.close();
				Singleton.clear();
			} catch (DBException ex) {
				DialogException.showException(ex);
				return false;
			}
		}
		return true;
	}
	
}
