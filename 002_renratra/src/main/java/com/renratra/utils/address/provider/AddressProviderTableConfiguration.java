/*
 * Maps table indexes to table names and, per table, field indexes to column names; the constructor
 * fills the morada_* layout. Distrito is the top table. Concelho references distrito, while
 * localidade, freguesia and rua reference both, and rua also references localidade and holds the
 * street name parts. The postal code table is tied to distrito, concelho, localidade and rua
 * through four link tables, each pairing a postal code id with one reference.
 */
package com.renratra.utils.address.provider;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Names of the address tables and their columns. The default names the morada_* tables that
 * AddressDDLCreator creates; a field without a column gives null, and the provider then leaves it
 * out. Subclasses may rename with setTable/setField.
 */
public class AddressProviderTableConfiguration implements AddressProviderConstants {
  /**
   * LinkedHashMap keeps tables in insertion order, so getTableIndexes and the generated DDL list
   * them in the order the constructor adds them.
   */
  private final Map<Integer, String> tables = new LinkedHashMap<Integer, String>();
  /**
   * Each inner map is a LinkedHashMap created in setTable, so a table's columns keep the order
   * they were set.
   */
  private final Map<Integer, Map<Integer, String>> fields = new HashMap<Integer, Map<Integer, String>>();

  public AddressProviderTableConfiguration() {
    int[] named = {ID_FIELD_INDEX, CODIGO_FIELD_INDEX, DESCRIPTION_FIELD_INDEX, DESCRIPTION_PLAIN_FIELD_INDEX, DELETED_DATE_FIELD_INDEX};
    setTable(DISTRITO_TABLE_INDEX, "morada_distrito", named);
    setTable(CONCELHO_TABLE_INDEX, "morada_concelho", named);
    setField(CONCELHO_TABLE_INDEX, DISTRITO_REFERENCE_FIELD_INDEX, "distrito_id");
    // These three tables share the standard fields plus distrito_id and concelho_id.
    for (int t : new int[] {LOCALIDADE_TABLE_INDEX, FREGUESIA_TABLE_INDEX, RUA_TABLE_INDEX}) {
      setTable(t, t == LOCALIDADE_TABLE_INDEX ? "morada_localidade" : t == FREGUESIA_TABLE_INDEX ? "morada_freguesia" : "morada_rua", named);
      setField(t, DISTRITO_REFERENCE_FIELD_INDEX, "distrito_id");
      setField(t, CONCELHO_REFERENCE_FIELD_INDEX, "concelho_id");
    }
    setField(RUA_TABLE_INDEX, LOCALIDADE_REFERENCE_FIELD_INDEX, "localidade_id");
    setField(RUA_TABLE_INDEX, TIPO_ARTERIA_FIELD_INDEX, "tipo_arteria");
    setField(RUA_TABLE_INDEX, PRIMEIRA_PREPOSICAO_FIELD_INDEX, "primeira_preposicao");
    setField(RUA_TABLE_INDEX, TITULO_FIELD_INDEX, "titulo");
    setField(RUA_TABLE_INDEX, SEGUNDA_PREPOSICAO_FIELD_INDEX, "segunda_preposicao");
    setField(RUA_TABLE_INDEX, DESIGNACAO_ARTERIA_FIELD_INDEX, "designacao");
    setField(RUA_TABLE_INDEX, LOCAL_ARTERIA_FIELD_INDEX, "local");
    setField(RUA_TABLE_INDEX, TROCO_FIELD_INDEX, "troco");
    // The postal code table takes only id and deleted date from the standard fields; its data are
    // cp4, cp3 and the postal locality name.
    setTable(CODIGO_POSTAL_TABLE_INDEX, "morada_codigo_postal", new int[] {ID_FIELD_INDEX, DELETED_DATE_FIELD_INDEX});
    setField(CODIGO_POSTAL_TABLE_INDEX, CP4_FIELD_INDEX, "cp4");
    setField(CODIGO_POSTAL_TABLE_INDEX, CP3_FIELD_INDEX, "cp3");
    setField(CODIGO_POSTAL_TABLE_INDEX, LOCALIDADE_FIELD_INDEX, "localidade");
    link(CODIGO_POSTAL_DISTRITO_TABLE_INDEX, "morada_codigo_postal_distrito", DISTRITO_REFERENCE_FIELD_INDEX, "distrito_id");
    link(CODIGO_POSTAL_CONCELHO_TABLE_INDEX, "morada_codigo_postal_concelho", CONCELHO_REFERENCE_FIELD_INDEX, "concelho_id");
    link(CODIGO_POSTAL_LOCALIDADE_TABLE_INDEX, "morada_codigo_postal_localidade", LOCALIDADE_REFERENCE_FIELD_INDEX, "localidade_id");
    link(CODIGO_POSTAL_RUA_TABLE_INDEX, "morada_codigo_postal_rua", RUA_REFERENCE_FIELD_INDEX, "rua_id");
  }

  /**
   * Builds a link table with id, deleted date, codigo_postal_id and one reference column;
   * morada_codigo_postal_rua, for example, pairs codigo_postal_id with rua_id.
   */
  private void link(int table, String name, int reference, String column) {
    setTable(table, name, new int[] {ID_FIELD_INDEX, DELETED_DATE_FIELD_INDEX});
    setField(table, CODIGO_POSTAL_REFERENCE_FIELD_INDEX, "codigo_postal_id");
    setField(table, reference, column);
  }

  /**
   * Replaces any field map already held for the table, so calling it again drops fields set
   * earlier. Standard columns are looked up in the array by the field index itself, so each
   * standard field constant passed must be a valid index into it.
   */
  private void setTable(int table, String name, int[] standardFields) {
    tables.put(table, name);
    fields.put(table, new LinkedHashMap<Integer, String>());
    String[] columns = {"id", "descricao", "descricao_plain", "deleted_date", "ordem", "codigo"};
    for (int f : standardFields) setField(table, f, columns[f]);
  }

  /**
   * The table must already be registered through setTable, or fields.get gives null and put throws
   * NullPointerException. Setting a field again replaces its column but keeps its place in the
   * order.
   */
  protected void setField(int table, int field, String column) {
    fields.get(table).put(field, column);
  }

  /**
   * A new array on each call, in insertion order.
   */
  public Integer[] getTableIndexes() {
    return tables.keySet().toArray(new Integer[0]);
  }

  public String getTableName(Integer table) {
    return tables.get(table);
  }

  /**
   * Null both for an unknown table and for a field the table lacks.
   */
  public String getFieldNameForTable(Integer table, Integer field) {
    Map<Integer, String> f = fields.get(table);
    return f == null ? null : f.get(field);
  }

  /**
   * Returns the held map itself, so changes to it alter this configuration; null for an unknown
   * table.
   */
  public Map<Integer, String> getFieldsForTable(Integer table) {
    return fields.get(table);
  }
}
