/*
 * Builds one CREATE TABLE IF NOT EXISTS statement per table of an
 * AddressProviderTableConfiguration, in the configuration's table order, typing each column by its
 * field index. The statements are only built as Update objects; running them is left to the
 * caller.
 */
package com.renratra.utils.address.provider;

import com.renratra.utils.sql.Update;

import java.util.Map;

/** CREATE TABLE IF NOT EXISTS statements (PostgreSQL) for every table of a configuration. */
public class AddressDDLCreator implements AddressProviderConstants {
  private final AddressProviderTableConfiguration configuration;

  public AddressDDLCreator(AddressProviderTableConfiguration configuration) {
    this.configuration = configuration;
  }

  public Update[] createDDL() {
    Integer[] tables = configuration.getTableIndexes();
    Update[] result = new Update[tables.length];
    for (int i = 0; i < tables.length; i++) {
      StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + configuration.getTableName(tables[i]) + " (");
      String sep = "";
      for (Map.Entry<Integer, String> f : configuration.getFieldsForTable(tables[i]).entrySet()) {
        // Columns follow the field map's insertion order, named by the configured column and typed
        // by type(); a separator goes before every column but the first.
        sql.append(sep).append(f.getValue()).append(' ').append(type(f.getKey()));
        sep = ", ";
      }
      result[i] = new Update(sql.append(")").toString());
    }
    return result;
  }

  /**
   * Id becomes an auto-increment primary key; order and every reference column become integer, and
   * deleted date timestamp. Any other field, including codes, cp4, cp3 and descriptions, falls
   * through to varchar(255).
   */
  private static String type(int field) {
    switch (field) {
      case ID_FIELD_INDEX: return "serial PRIMARY KEY";
      case ORDER_FIELD_INDEX:
      case DISTRITO_REFERENCE_FIELD_INDEX:
      case CONCELHO_REFERENCE_FIELD_INDEX:
      case LOCALIDADE_REFERENCE_FIELD_INDEX:
      case RUA_REFERENCE_FIELD_INDEX:
      case CODIGO_POSTAL_REFERENCE_FIELD_INDEX: return "integer";
      case DELETED_DATE_FIELD_INDEX: return "timestamp";
      default: return "varchar(255)";
    }
  }
}
