/*
 * Sets PostgreSQL sequences to the current maximum of an id column with setval, so the next
 * generated value follows existing rows. Sequence names either follow the table_field_seq pattern
 * or are found from database metadata by getSequencesForTable, which fixAllSequencesForTable then
 * applies per serial key column. fixAllSequencesForClass first derives the table name from the
 * class name.
 */
package com.renratra.utils.db;

import com.renratra.utils.sql.SQLQuery;
import com.renratra.utils.sql.Select;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class PSQLSequenceUtils {
	
	public static SQLQuery getSQLToFixSequence( String table, String idField )
	{
		// For table "items" and idField "id" this yields SELECT setval('items_id_seq', (SELECT
		// max(id) FROM items)); names are joined directly into the SQL text.
		Select select = new Select( "SELECT setval( '" + table + "_" + idField + "_seq', ( SELECT max( " + idField + " ) FROM " + table + " ) )" );
		
		return select;
	}
	
	
	public static void fixSequence( String table, String idField ) throws Exception
	{
		fixSequence( table, idField, table + "_" + idField + "_seq" );
	}
	
	
	public static void fixSequence( String table, String idField, String sequenceName ) throws Exception
	{
		Select select = new Select( "SELECT setval( '" + sequenceName + "', ( SELECT max( " + idField + " ) FROM " + table + " ) )" );
		// Runs through Select.execute rather than a given connection.
		select.execute();
	}
	
	
	public static void fixSequence( String table, String idField, String sequenceName, Connection connection ) throws Exception
    {
        // The statement is closed in finally even when execute throws.
        Statement stmt = connection.createStatement();
        try
        {
            stmt.execute( "SELECT setval( '" + sequenceName + "', ( SELECT max( " + idField + " ) FROM " + table + " ) )" );
        }
        finally
        {
            stmt.close();
        }
    }
	
	
	public static void fixAllSequencesForTable( String table, Connection connection ) throws Exception
	{
		// One setval is run per serial primary-key column the lookup returns.
		Map<String, String> seqs = getSequencesForTable( table, connection );
		
		Iterator<String> iter = seqs.keySet().iterator();
		
		while ( iter.hasNext() )
		{
			String idField = iter.next();
			String seq = seqs.get( idField );
			Statement stmt = connection.createStatement();
			try
			{
				stmt.execute( "SELECT setval( '" + seq + "', ( SELECT max( " + idField + " ) FROM " + table + " ) )" );
			}
			finally
			{
				stmt.close();
			}
		}
	}
	
	
	public static void fixAllSequencesForClass( Class<?> clazz, Connection connection ) throws Exception
	{
		String table = getTableNameForClass( clazz );
		fixAllSequencesForTable( table, connection );
	}
	
	
	public static Map<String, String> getSequencesForTable( String table, Connection connection ) throws SQLException
	{
		Map<String, String> seqs = new HashMap<String, String>();
		List<String> v = new LinkedList<String>();
		// The schema is fixed to "public", and only the first primary-key row is read.
		ResultSet keys = connection.getMetaData().getPrimaryKeys( null, "public", table );
		
		if ( keys.next() )
			v.add( keys.getString( 4 ) );
		
		keys.close();
		
		List<String> pkv = new LinkedList<String>();
		List<String> names = new LinkedList<String>();
		
		for ( int i = 0; i < v.size(); i++ )
		{
			System.out.println( "KEYS: " + v.get( i ) );
			ResultSet cols = connection.getMetaData().getColumns( null, "public", table, v.get( i ) );
			cols.next();
			// column 6 is TYPE_NAME
			String typeName = cols.getString( 6 );
			
			// Only columns whose TYPE_NAME is exactly "serial" are kept; names stays index-aligned
			// with pkv.
			if ( "serial".equals( typeName ) )
			{
				pkv.add( v.get( i ) );
				// column 13 is COLUMN_DEF
				names.add( cols.getString( 13 ) );
				System.out.println( "SERIAL: " + v.get( i ) );
			}
			cols.close();
		}
		
		for ( int i = 0; i < pkv.size(); i++ )
		{
			PreparedStatement stm = connection.prepareStatement( "SELECT pg_get_serial_sequence( ?, ? )" );
			try
			{
				stm.setString( 1, table );
				stm.setString( 2, pkv.get( i ) );
				ResultSet cols = stm.executeQuery();
				cols.next();
				
				String seq = cols.getString( 1 );
				// Fallback parses COLUMN_DEF: nextval('items_id_seq'::regclass) splits on quotes
				// to items_id_seq.
				if ( seq == null )
					seq = names.get( i ).split( "'" )[1];
				// A schema prefix is stripped: "public.items_id_seq" becomes "items_id_seq".
				if ( seq.contains( "." ) )
				{
					String[] tokens = seq.split( "\\." );
					seq = tokens[tokens.length - 1];
				}
				seqs.put( pkv.get( i ), seq );
				cols.close();
			}
			finally
			{
				stm.close();
			}
		}
		
		return seqs;
	}
	
	
	/**
	 * Turns a CamelCase simple name into snake case; "OrderItem" becomes "order_item" and "ABTest"
	 * becomes "a_b_test", since every uppercase letter after the first gets an underscore.
	 */
	private static String getTableNameForClass( Class<?> clazz )
	{
		String className = clazz.getSimpleName();
		String tableName = "";
		
		boolean first = true;
		
		for ( int i = 0; i < className.length(); i++ )
		{
			char x = className.charAt( i );
			
			if ( Character.isUpperCase( x ) )
			{
				if ( first )
				{
					first = false;
					tableName += Character.toLowerCase( x );
				}
				else
				{
					tableName += "_" + Character.toLowerCase( x );
				}
			}
			else
			{
				tableName += x;
			}
		}
		
		return tableName;
	}
	
	
}
