package com.renratra.utils.search;

/**
 * Helps when we start building database selection based on search specifications.
 */
public interface DBSearchMakerInterface {
    
    /**
     * Field type codes for makeSearchSelectInTable. A non-null value is only compared with fields
     * whose type it suits, except TYPE_STRING, which takes any value.
     */
    public static final int TYPE_INT = 0;
    public static final int TYPE_REAL = 1;
    public static final int TYPE_DATE = 2;
    /**
     * String fields are compared through plain_like, which must exist in the target database.
     * Dates are written in the default locale's short date format.
     */
    public static final int TYPE_STRING = 3;

    /**
     * makes 'SELECT DISTINCT select FROM foo WHERE ( field1=data[0] OR ... OR fieldN=data[n] )
     * @param tableName name of the table
     * @param join additional join of tables - it shoud be in format<br>
     * JOIN [LEFT/RIGHT] [OUTER] JOIN C<br>
     * ON (A.ID = C.A_ID)
     * @param fields Fields of table that should be checked
     * @param types Types of fields (if types doesn't match searching is skipped)
     * @param data Data that should be searched
     * @param selectField Part of selection. For example DISTINCT foo.id
     * @return The search sql sstring
     */
    public String makeSearchSelectInTable(String tableName, String join, 
            String[] fields, int[] types, Object[] data, String selectField);
    
    /**
     * makes SQL in form SELECT <selectField> FROM <table> WHERE <condition>
     * condition is in format
     * (fields[0]=operator[0]data[0]) AND .. AND (fields[n]=operator[n]data[n])
     * This means that condition looks for all data sets that has all data[i]
     * in fileds[i] for operator[i]. Date is converted to string.
     *
     * @param table table name
     * @param fields array of column names
     * @param data array of data with varying elements at each
     * @param operator logical operator
     * @param selectField the part of the selection, for example 'table.*'
     * @return The sql string of this query
     */
    public String makeSearchSelectInColumns(String table, String[] fields,
            Object[] data, String[] operator, String selectField);
    
    /**
     * Same as makeSearchSelectInColumns, but columns with null data are left out.
     * @see #makeSearchSelectInColumns(String, String[], Object[], String[], String)
     * @param table table name
     * @param data array of data with varying elements at each
     * @param operator logical operator
     * @param fields array of column names
     * @param selectField the part of the selection, for example 'table.*'
     * @return The sql string of this query
     */
    public String makeSearchSelectInColumnsNotNull(String table, String[] fields,
            Object[] data, String[] operator, String selectField);
}
