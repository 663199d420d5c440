package com.renratra.utils.search;

/** A table that DBSearchMaker searches: its name and the fields searched, with their DBSearchMakerInterface types. */
public class DBTable {
  public final String TABLE_NAME;
  private final String[] searchFields;
  private final int[] searchTypes;

  public DBTable(String tableName, String[] searchFields, int[] searchTypes) {
    TABLE_NAME = tableName;
    this.searchFields = searchFields;
    this.searchTypes = searchTypes;
  }

  public String[] getSearchFields() { return searchFields; }
  public int[] getSearchTypes() { return searchTypes; }
}
