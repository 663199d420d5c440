/*
 * Command-line job that rewrites a text column in place, turning each "u00" plus two hex digits
 * into the character they name. The table, id column, text column and optional connection settings
 * come from a Properties file. connect builds a fresh JDBCManager, registers it and takes a shared
 * executer. apply selects id and text for rows that match the caller's filter and have a non-null
 * column, then writes each decoded value back by id. disconnect closes the registered manager and
 * clears the registry.
 */
package com.renratra.utils.db;

import com.renratra.utils.Singleton;
import com.renratra.utils.arrays.Virtual2DArray;
import com.renratra.utils.jdbc.DBStatementExecuter;
import com.renratra.utils.jdbc.StatementExecuterFactory;
import com.renratra.utils.sql.Assignment;
import com.renratra.utils.sql.Expression;
import com.renratra.utils.sql.Field;
import com.renratra.utils.sql.SQLQuery;
import com.renratra.utils.sql.Select;
import com.renratra.utils.sql.Update;
import com.renratra.utils.strings.UnicodeChecker;
import com.renratra.utils.ui.DialogException;

import java.io.FileInputStream;
import java.util.Calendar;
import java.util.Properties;

public class DatabaseFieldUnicodeCorrector {
	
	/**
	 * Property keys read from the loaded file. URL_DB, USER_DB and PASSWORD_DB fall back to
	 * DatabaseSettings when absent.
	 */
	public static String URL_DB = "URL_DB";
	public static String USER_DB = "USER_DB";
	public static String PASSWORD_DB = "PASSWORD_DB";
	public static String TABLE = "TABLE";
	public static String ID_FIELD = "ID_FIELD";
	public static String FIELD = "FIELD";
	
	public static void main(String[] args) throws Exception {
		Properties p = new Properties();
		// The first argument, if given, names the properties file; otherwise a fixed path is used.
		String propsFile = args.length >0?args[0]:"c:\\documents and settings\\user\\project\\evutils\\com\\renratra\\utils\\db\\unicode_corrector.props";
		p.load(new FileInputStream(propsFile));
		p.list(System.out);
		
		DatabaseFieldUnicodeCorrector corrector = new DatabaseFieldUnicodeCorrector(p);
		// The time is reset to the start of the day, so rows with data after today
		// 00:00:00 are selected.
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);

		UnicodeChecker.setUseDoubleSlash(true);
		if(corrector.apply(new Field("data").isGreater(cal.getTime())))
			System.out.println("\nDONE");
		else
			System.out.println("ERROR");		
	}	
	
	private Executer executer;

	private Properties props;
		
	public DatabaseFieldUnicodeCorrector(Properties props) {
		this.props = props;
	}
	

	public boolean apply(Expression filter){
		if(!connect())
			return false;

		String table = props.getProperty(TABLE);
		String idField = props.getProperty(ID_FIELD);
		String field = props.getProperty(FIELD);
		
		Virtual2DArray array;
		try {
			// With a null filter only the not-null test on the text column remains; otherwise the
			// two conditions are joined with and.
			Expression whereExpression = 
				filter != null ? filter.and(new Field(field).isDifferent(null)) : 
					new Field(field).isDifferent(null);  

			Select select = new Select(new String[] { table },
					new String[] { idField, field},
					whereExpression);			
			array = executer.executeQuery(select);
		} catch (DBException ex) {
			DialogException.showExceptionMessage(ex,
					"Não foi possível receber os dados.", false);
			disconnect();
			return false;
		}
		Number id; String text;
		for(int n=0; n<array.columnLength(); n++){
			id = null;
			try{
				id = (Number) array.get(n, 0);
				text = (String) array.get(n, 1);
				// Any "u00" is decoded, with no backslash needed. For example, "cau00e7a" becomes
				// "caça". Fewer than two following characters, or characters that are not hex,
				// throw an exception, and the row is reported and skipped. The search
				// restarts from the beginning after each replacement.
				int index;
				// replaces each "u00XX" sequence with the character of hex code XX
				while((index = text.indexOf("u00")) != -1)
					text = text.substring(0, index) + (char)Integer.parseInt(text.substring(index + 3, index + 5),16) + text.substring(index + 5, text.length());
				// Prints the original and the decoded value of each row before it is written back.
				System.out.println(array.get(n, 1)+": "+text);				
				Update update = new Update(table,
						new Assignment[]{ new Assignment(field, text)},
						new Field(idField).isEqual(id)); 
				executer.executeQuery(update);
			}
			catch(DBException | RuntimeException ex){
				System.err.println("erro:"+(id != null ? " id:" + id : " idx:" + n));
			}
		}		
		disconnect();
		return true;
	}
	
	
	public boolean connect(){
		try {			
				// Each call builds a new manager and replaces the one registered as
				// DEFAULT_DBMANAGER. getSharedExecuter is called twice for this object, once for
				// the statement factory and once for the executer that apply uses.
				SQLQuery[] initQuery = new SQLQuery[] {};
				int nRequest = 10;
				int nResult = 8;
				int nStatement = 8;
				String url = props.getProperty(URL_DB, DatabaseSettings.url());
				String user = props.getProperty(USER_DB, DatabaseSettings.user());
				String password = props.getProperty(PASSWORD_DB, DatabaseSettings.password()); 
				DBManager dbm = new JDBCManager(url, user, password,
						nRequest, nResult, nStatement, initQuery);

				Singleton.setInstance("DEFAULT_DBMANAGER", dbm);
				StatementExecuterFactory
						.initialize(new DBStatementExecuter(dbm
								.getSharedExecuter(this)));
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
	
	/**
	 * Closes whatever manager is registered under DEFAULT_DBMANAGER and then clears the registry.
	 * If closing fails, the error is shown and false is returned.
	 */
	public boolean disconnect() {
		try {
			((DBManager) Singleton.getInstance("DEFAULT_DBMANAGER"))
					.close();
			Singleton.clear();
		} catch (DBException ex) {
			DialogException.showException(ex);
			return false;
		}
		return true;
	}
	
}
