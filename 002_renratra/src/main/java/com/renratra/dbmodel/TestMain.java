/*
 * Prints the schema that ModelProvider reads from the configured database. For each table it
 * prints the name, then each column with an asterisk before primary-key columns, followed by its
 * type. It then lists the tables this table references, with the source columns of each reference,
 * and the tables that reference it.
 */
package com.renratra.dbmodel;

import com.renratra.utils.db.Connector;
import com.renratra.utils.db.DatabaseSettings;

import java.sql.Connection;
import java.util.List;

public class TestMain {
    public static void main(String[] argv) throws Exception {

        String url = DatabaseSettings.url();
        String user = DatabaseSettings.user();
        String password = DatabaseSettings.password();

        Connection con = Connector.getConnection(url, user, password);
        
        ModelProvider provider = ModelProvider.getProvider(con);

        List<DBTable> tables = provider.getTables();
        for(int t = 0; t < tables.size(); t++){
            List<DBColumn> pk = tables.get(t).getPrimaryKey();
            System.out.println("TABLE: " + tables.get(t).get("NAME"));
            List<DBColumn> columns = tables.get(t).getColumns();
            for(int c = 0; c < columns.size(); c++){
                // Each line is a tab, an asterisk if the column is in the primary key, the name, a
                // tab, then the type.
                System.out.println("\t" + (pk.contains(columns.get(c)) ? "*" : "") + columns.get(c).get("NAME") + "\t"+ columns.get(c).get("TYPE"));
            }
            List<DBReference> importedKeys = tables.get(t).getImportedForeignKeys();
            // Headers are printed only when there is at least one reference.
            if(importedKeys.size() > 0){
            	System.out.println("\tReferences: ");
            	for(int i = 0; i < importedKeys.size(); i++){
            		// DEST_TABLE holds a DBTable, so its NAME is printed, followed by the
            		// SRC_COLUMNS names inside braces.
            		System.out.print("\t\t" + ((DBTable)importedKeys.get(i).get("DEST_TABLE")).get("NAME") + " {");
            		List<DBColumn> refColumns = (List<DBColumn>)importedKeys.get(i).get("SRC_COLUMNS");
            		for(int c = 0; c < refColumns.size(); c++){
            			System.out.print(" " + refColumns.get(c).get("NAME"));
            		}
            		System.out.println(" }");
            	}
            }
            List<DBReference> exportedKeys = tables.get(t).getExportedForeignKeys();
            if(exportedKeys.size() > 0){
            	System.out.println("\tReferenced by: ");
            	for(int i = 0; i < exportedKeys.size(); i++){
            		// Only the referencing table's name is printed; its columns are not shown.
            		System.out.println("\t\t" + ((DBTable)exportedKeys.get(i).get("SRC_TABLE")).get("NAME"));
            	}
            }
            System.out.println("");
        }

    }
}
