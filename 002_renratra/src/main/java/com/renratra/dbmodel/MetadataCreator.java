/*
 * Copies the schema that ModelProvider reads from the configured database into the
 * metadata_tabelas and metadata_colunas tables of the same database, printing each table and
 * column as it goes. Each table gets a row looked up by name; if none exists, one is inserted with
 * empty descriptions and activa set to y. Each column gets a row keyed by that table id and the
 * column name. Existing rows are never changed, so a rerun only adds tables and columns that are
 * new.
 */
package com.renratra.dbmodel;

import com.renratra.utils.Singleton;
import com.renratra.utils.arrays.Virtual2DArray;
import com.renratra.utils.db.Connector;
import com.renratra.utils.db.DBManager;
import com.renratra.utils.db.DatabaseSettings;
import com.renratra.utils.db.Executer;
import com.renratra.utils.db.JDBCManager;
import com.renratra.utils.sql.Assignment;
import com.renratra.utils.sql.Expression;
import com.renratra.utils.sql.Field;
import com.renratra.utils.sql.Insert;
import com.renratra.utils.sql.SQLQuery;
import com.renratra.utils.sql.Select;
import com.renratra.utils.sql.Select2;

import java.sql.Connection;
import java.util.List;

public class MetadataCreator {
    public static void main(String[] argv) throws Exception {

        String url = DatabaseSettings.url();
        String user = DatabaseSettings.user();
        String password = DatabaseSettings.password();

        Connection con = Connector.getConnection(url, user, password);

        ModelProvider provider = ModelProvider.getProvider(con);

        List<DBTable> tables = provider.getTables();

		// The metadata lookups and inserts go through this JDBCManager executer; con is used only
		// to read the schema.
		DBManager dbm = new JDBCManager(url, user, password, 2, 1, 1, new SQLQuery[0]);
	    Executer executer = dbm.getSharedExecuter(MetadataCreator.class);
        Singleton.setInstance("DEFAULT_DBMANAGER", dbm);
	    
        for(int t = 0; t < tables.size(); t++){
            List<DBColumn> pk = tables.get(t).getPrimaryKey();
            System.out.println("TABLE: " + tables.get(t).get("NAME"));
            
            String tableName = tables.get(t).get("NAME").toString();
            // Selects id from metadata_tabelas where tabela equals the table name; the trailing
            // nulls leave the remaining query parts unset.
            Select select = new Select2(
            		new String[]{"metadata_tabelas"},
            		new Integer[]{},
            		new Expression[]{},
            		new String[]{"id"},
            		new Field("tabela").isEqual(tableName),
            		null,
            		null,
            		null,
            		null);
        	Virtual2DArray array = executer.executeQuery(select);
        	Integer idTabela = null;
        	// A result whose columnLength is zero is treated as "no row yet", so the table is
        	// inserted.
        	if(array.columnLength() == 0){
        		Insert insert = new Insert("metadata_tabelas", new Assignment[]{
        				new Assignment("tabela", tableName),
        				new Assignment("descricao", ""),
        				new Assignment("descricao_longa", ""),
        				new Assignment("activa", "y")
	        		});
        		// The new id is read from the first cell of the insert's result, and the cast
        		// requires it to be an Integer.
        		idTabela = (Integer)executer.executeQuery(insert).get(0, 0);
        	} else {
        		idTabela = (Integer)array.get(0, 0);
        	}
        	
            List<DBColumn> columns = tables.get(t).getColumns();
            for(int c = 0; c < columns.size(); c++){
            	// The column is marked y when the table's primary-key list contains it, otherwise
            	// n.
            	String columnPK = pk.contains(columns.get(c))?"y":"n";
            	String columnName = (String)columns.get(c).get("NAME");
            	String columnType = (String)columns.get(c).get("TYPE");
            	Integer columnLength = (Integer)columns.get(c).get("LENGTH");
                System.out.println("\t" + (pk.contains(columns.get(c)) ? "*" : "") + columns.get(c).get("NAME") + "\t"+ columns.get(c).get("TYPE"));
                select = new Select2(
                		new String[]{"metadata_colunas"},
                		new Integer[]{},
                		new Expression[]{},
                		new String[]{"id"},
                		new Field("tabela_id").isEqual(idTabela).and(new Field("coluna").isEqual(columnName)),
                		null,
                		null,
                		null,
                		null);
            	array = executer.executeQuery(select);
            	// Only missing columns are inserted. For example, table orders with column id gets
            	// full_name orders.id.
            	if(array.columnLength() == 0){
            		Insert insert = new Insert("metadata_colunas", new Assignment[]{
            				new Assignment("coluna", columnName),
            				new Assignment("descricao", ""),
            				new Assignment("descricao_longa", ""),
            				new Assignment("tipo", columnType),
            				new Assignment("dimensao", columnLength),
            				new Assignment("tabela_id", idTabela),
            				new Assignment("pk", columnPK),
            				new Assignment("full_name", tableName + "." + columnName)
                		});
            		// The insert's result is not needed here.
            		executer.executeQuery(insert);
            	}
            }

        	System.out.println("");
        }

    }
}
