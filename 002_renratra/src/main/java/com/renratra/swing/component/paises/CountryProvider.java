/*
 * Singleton that loads country and nationality lists from the paises table through the
 * DEFAULT_DBMANAGER shared executer. Each list is cached on its first request, and the combo
 * components in this package read those caches. getNationalityID runs a fresh query on every call.
 * Failures are logged with ErrorLogger and are not thrown to the caller.
 */
package com.renratra.swing.component.paises;

import com.renratra.utils.Singleton;
import com.renratra.utils.arrays.Virtual2DArray;
import com.renratra.utils.data.IDObject;
import com.renratra.utils.data.MappableObject;
import com.renratra.utils.db.DBManager;
import com.renratra.utils.db.SQLExecuter;
import com.renratra.utils.error.ErrorLogger;
import com.renratra.utils.sql.Select;

import java.util.Vector;

public class CountryProvider {

	private static CountryProvider instance;
	private Vector<IDObject> countryList;
	private Vector<IDObject> nationalityList;
	
	private CountryProvider() {}
	
	/**
	 * Synchronized so that concurrent first calls create a single instance; the list caches
	 * themselves are filled without locking.
	 */
	public static synchronized CountryProvider getInstance() {
		if (instance == null) {
			instance = new CountryProvider();
		}
		return instance;
	}
	
	protected Vector<IDObject> getCountryList() {
		if (countryList == null) {
			try {
				// The list is assigned before the query runs. If the query throws, the empty or
				// partly filled list stays cached, and later calls return it without retrying.
				countryList = new Vector<>();
				DBManager dbm = (DBManager)Singleton.getInstance("DEFAULT_DBMANAGER");
				SQLExecuter EXECUTER = (SQLExecuter)dbm.getSharedExecuter(this);
				
				Select select = new Select("select id, descricao from paises order by descricao;");
				Virtual2DArray array = EXECUTER.executeQuery(select);
				for (int i=0; i<array.columnLength(); i++) {
					IDObject ido = new MappableObject((Integer)array.get(i, 0),  (String)array.get(i, 1));
					countryList.add(ido);
				}
			} catch (Exception e) {
				ErrorLogger.logException(e);
			}
		} 
		return countryList;
	}


	protected Vector<IDObject> getNationalityList() {
		if (nationalityList == null) {
			try {
				nationalityList = new Vector<>();
				DBManager dbm = (DBManager)Singleton.getInstance("DEFAULT_DBMANAGER");
				SQLExecuter EXECUTER = (SQLExecuter)dbm.getSharedExecuter(this);
				
				// Rows with an empty nacionalidade are excluded, so this list can be shorter than
				// the country list. Entries are sorted by nationality rather than by country name.
				Select select = new Select("select id, nacionalidade from paises where nacionalidade != '' order by nacionalidade;");
				Virtual2DArray array = EXECUTER.executeQuery(select);
				for (int i=0; i<array.columnLength(); i++) {
					IDObject ido = new MappableObject((Integer)array.get(i, 0),  (String)array.get(i, 1));
					nationalityList.add(ido);
				}
			} catch (Exception e) {
				ErrorLogger.logException(e);
			}
		} 
		return nationalityList;
	}
	
	/**
	 * A null name becomes the text null through String.valueOf before it is put into the query.
	 */
	public IDObject getNationalityID(String name){
		IDObject nationality=null;
		try {
			DBManager dbm = (DBManager)Singleton.getInstance("DEFAULT_DBMANAGER");
			SQLExecuter EXECUTER = (SQLExecuter)dbm.getSharedExecuter(this);
			
			// quotes are doubled so the name cannot break out of the SQL literal
			String escapedName = String.valueOf(name).replace("'", "''");
			Select select = new Select("select id, nacionalidade from paises where nacionalidade='"+escapedName+"'");
			Virtual2DArray array = EXECUTER.executeQuery(select);
			// Only the first row is read. Any exception from the query or from reading that row is
			// logged, and null is returned.
			nationality= new MappableObject((Integer)array.get(0, 0),  (String)array.get(0, 1));
		}catch (Exception e) {
			ErrorLogger.logException(e);
		} 
		return nationality;
	}
}
