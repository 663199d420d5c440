/*
 * Turns the results of listing queries into row objects. A lazily created shared provider takes
 * the shared executer of the DEFAULT_DBMANAGER singleton and runs a ListingQuery's SQL through it.
 * It then wraps each result row in a ColumnizedObjectArray, passing each cell through its
 * TableField's adapter when one is set.
 */
package com.renratra.statistics.provider;

import com.renratra.utils.Singleton;
import com.renratra.utils.arrays.Virtual2DArray;
import com.renratra.utils.db.DBException;
import com.renratra.utils.db.DBManager;
import com.renratra.utils.db.Executer;
import com.renratra.utils.metadb.MetaProvider;
import com.renratra.utils.tables.ColumnizedObject;
import com.renratra.utils.tables.ColumnizedObjectArray;

import java.text.DateFormat;
import java.util.LinkedList;
import java.util.List;

public class ListagensDataProvider extends MetaProvider {

	/**
	 * Guards the lazy creation in getProvider.
	 */
	private static final Object LOCK = new Object();
	private static ListagensDataProvider instance = null;
	
	private final Executer executer;
	
	/**
	 * Locale-default short date format, exposed for callers.
	 */
	public static final DateFormat DF = DateFormat.getDateInstance( DateFormat.SHORT );
		
	public ListagensDataProvider() throws Exception{
		super();
		DBManager dbm = ( DBManager ) Singleton.getInstance( "DEFAULT_DBMANAGER" );
		// The executer is fixed at construction and used for every query this provider runs.
		executer = dbm.getSharedExecuter( this );
	}
	
	/**
	 * Creation happens inside the lock so two first callers cannot both construct a provider. If
	 * the constructor throws, instance stays null and the next call tries again.
	 */
	public static ListagensDataProvider getProvider() throws Exception{
		synchronized( LOCK ){
			if( instance == null ){
				instance = new ListagensDataProvider();
			}
		}
		return instance;
	}
	
	public List<ColumnizedObject> executeQuery( ListingQuery lq ) throws DBException{
		List<ColumnizedObject> result = new LinkedList<ColumnizedObject>();
		Virtual2DArray array = executer.executeQuery( lq.query );
		// columnLength is the row count, so an empty result gives an empty list.
		for( int r = 0; r < array.columnLength(); r++ ){
			ColumnizedObject row = new ColumnizedObjectArray( getRowArray( lq.fields, array, r ), false );
			result.add( row );
		}
		return result;
	}
	
	private Object[] getRowArray( TableField[] fields, Virtual2DArray array, int r ){
		// The width comes from the query's fields, not from the result, so a 3-field query over a
		// 5-column result keeps only the first 3 cells of each row.
		Object[] result = new Object[ fields.length ];
		for( int c = 0; c < result.length; c++ ){
			Object value = array.get( r, c );
			TableFieldAdapterInterface adapter = fields[ c ].getAdapter();
			// Without an adapter, the raw database value is kept.
			if( adapter != null ){ value = adapter.convert( value ); }
			result[ c ] = value;
		}
		return result;
	}
}
