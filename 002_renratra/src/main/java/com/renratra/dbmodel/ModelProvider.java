/*
 * Builds an in-memory model of one schema's tables. getTables first collects every table, then
 * reads each table's columns and ordered primary key. Only after that does it read the foreign
 * keys, which is why every destination table already exists when the keys are linked. Each foreign
 * key becomes one DBReference, shared by both ends.
 */
package com.renratra.dbmodel;

import com.renratra.utils.db.Connector;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Reads the tables of the connection's application schema (see Connector.getSchema) from
 * DatabaseMetaData: columns, primary keys and the foreign keys between those tables.
 */
public class ModelProvider {

  private final Connection connection;

  private ModelProvider(Connection connection) {
    this.connection = connection;
  }

  public static ModelProvider getProvider(Connection connection) {
    return new ModelProvider(connection);
  }

  /**
   * Tables in name order. Each call reads the metadata again.
   */
  public List<DBTable> getTables() throws SQLException {
    DatabaseMetaData meta = connection.getMetaData();
    // The schema is taken from the connection URL, and every metadata call below is limited to it.
    String schema = Connector.getSchema(meta.getURL());
    // Keyed by name, keeping the order in which the metadata returned the tables.
    Map<String, DBTable> tables = new LinkedHashMap<String, DBTable>();
    try (ResultSet rs = meta.getTables(null, schema, "%", new String[] { "TABLE" })) {
      while (rs.next()) tables.put(rs.getString("TABLE_NAME"), new DBTable(rs.getString("TABLE_NAME")));
    }
    // The first loop must finish before this pass so that getColumn can find every column the keys
    // name.
    for (DBTable table : tables.values()) {
      String name = (String) table.get("NAME");
      try (ResultSet rs = meta.getColumns(null, schema, name, "%")) {
        while (rs.next()) {
          int size = rs.getInt("COLUMN_SIZE");
          table.columns.add(new DBColumn(rs.getString("COLUMN_NAME"), rs.getString("TYPE_NAME"), rs.wasNull() ? null : size));
        }
      }
      // Sorting by KEY_SEQ puts the key columns in key order whatever order the rows arrive in.
      // For example, seq 2 "b" read before seq 1 "a" gives [a, b].
      Map<Short, DBColumn> pk = new TreeMap<Short, DBColumn>();
      try (ResultSet rs = meta.getPrimaryKeys(null, schema, name)) {
        while (rs.next()) pk.put(rs.getShort("KEY_SEQ"), table.getColumn(rs.getString("COLUMN_NAME")));
      }
      table.primaryKey.addAll(pk.values());
    }
    for (DBTable table : tables.values()) readForeignKeys(meta, schema, table, tables);
    return new ArrayList<DBTable>(tables.values());
  }

  /**
   * One DBReference per foreign key constraint (rows grouped by FK_NAME, in KEY_SEQ order), added
   * to the source table's imported and the destination table's exported keys.
   */
  private void readForeignKeys(DatabaseMetaData meta, String schema, DBTable table, Map<String, DBTable> tables) throws SQLException {
    // The grouping key is the constraint name plus the target table, so the rows of one constraint
    // form a single reference.
    Map<String, DBTable> dest = new LinkedHashMap<String, DBTable>();
    Map<String, List<DBColumn>> srcColumns = new LinkedHashMap<String, List<DBColumn>>();
    try (ResultSet rs = meta.getImportedKeys(null, schema, (String) table.get("NAME"))) {
      while (rs.next()) {
        DBTable target = tables.get(rs.getString("PKTABLE_NAME"));
        // Keys that point at tables outside the schema's table list are skipped.
        if (target == null) continue;
        String key = rs.getString("FK_NAME") + "/" + target.get("NAME");
        dest.put(key, target);
        srcColumns.computeIfAbsent(key, k -> new ArrayList<DBColumn>()).add(table.getColumn(rs.getString("FKCOLUMN_NAME")));
      }
    }
    for (String key : dest.keySet()) {
      DBReference ref = new DBReference(table, srcColumns.get(key), dest.get(key));
      table.imported.add(ref);
      // The same DBReference object goes into both the source's imported list and the target's
      // exported list.
      dest.get(key).exported.add(ref);
    }
  }
}
