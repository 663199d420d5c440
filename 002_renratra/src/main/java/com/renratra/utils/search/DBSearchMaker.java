/*
 * Builds SQL SELECT strings by concatenating text. makeSearchSelectInTable ORs one condition for
 * each pairing of a searchable field with a value whose type fits that field.
 * makeSearchSelectInColumns ANDs one condition per column with its own operator, and the NotNull
 * variant first drops columns whose value is null. groupSearch joins finished selects with UNION.
 * addField writes most conditions: strings become '%...%' literals, dates become to_date calls and
 * two-element arrays become two bounds joined by AND, with single quotes inside values doubled.
 */
package com.renratra.utils.search;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Vector;

/**
 * Helps when we start building database selection based on search specifications.
 */
public class DBSearchMaker implements DBSearchMakerInterface {

    public DBSearchMaker() {
    }

    /**
     * Wraps search[0] and each later non-null entry in parentheses joined by UNION, then sorts by
     * the first column. For example, {"A", null, "B"} gives "( A ) UNION ( B ) ORDER BY 1". An
     * empty array throws ArrayIndexOutOfBoundsException.
     */
    public String groupSearch(String[] search) {
        StringBuffer buff = new StringBuffer("( ");
        buff.append(search[0]);
        for (int i = 1; i < search.length; i++) {
            if (search[i] != null) {
                buff.append(" ) UNION ( ");
                buff.append(search[i]);
            }
        }
        buff.append(" ) ORDER BY 1");
        return buff.toString();
    }

    public String makeSearchSelectInTable(DBTable table, Object[] data, String selectField) {
        // An empty join leaves only spaces between the table name and WHERE.
        return makeSearchSelectInTable(table, "", data, selectField);
    }

    /**
     * makes 'SELECT DISTINCT select FROM foo WHERE ( field1=data[0] OR ... OR fieldN=data[n] )
     * @param table A table that describes both SearchFields of table and tablename
     * @param join additional join of tables - it shoud be in format<br>
     * JOIN [LEFT/RIGHT] [OUTER] JOIN C<br>
     * ON (A.ID = C.A_ID)
     * @param data Data that should be searched
     * @param selectField Part of selection. For example DISTINCT foo.id
     * @return The search sql sstring
     */
    public String makeSearchSelectInTable(DBTable table, String join,
                                          Object[] data, String selectField) {
        String[] fields = table.getSearchFields();
        int[] types = table.getSearchTypes();
        // types is read at the same index as fields, so it needs at least as many entries as
        // fields.
        return makeSearchSelectInTable(table.TABLE_NAME, join, fields, types, data,
                                       selectField);
    }

    /**
     * @inheritDoc
     */
    @Override
    public String makeSearchSelectInTable(String table, String join, String[] fields,
                                          int[] types, Object[] data, String selectField) {
        // A null join becomes empty so that concatenation does not write the text null into the
        // FROM clause.
        if (join == null) {
            join = "";
        }
        StringBuffer buff = new StringBuffer("SELECT DISTINCT ");
        buff.append(selectField + " FROM " + table + " " + join + " WHERE ( ");
        // started decides whether an OR is needed before the next condition, and valid records
        // that some condition was written. A type outside the four constants appends nothing but
        // still sets both flags.
        boolean started = false;
        boolean valid = false;
        // Every field is tried against every value. For example, fields {a, b} typed INT and
        // STRING with data {5, "x"} on table T give "( a = 5 OR plain_like( T.b, '5' ) OR
        // plain_like( T.b, 'x' ) )", because text fields accept any value while integer fields
        // skip "x".
        for (int i = 0; i < fields.length; i++) {
            for (int j = 0; j < data.length; j++) {
                // A null value yields an IS NULL test for every field, whatever its type.
                if (data[j] == null) {
                    if (started) {
                        buff.append(" OR ");
                    }
                    if (table != null) {
                        // The table prefix is added only when the field contains both '|' and '(';
                        // plain names stay unqualified.
                        if ( (fields[i].indexOf("|") != -1) && (fields[i].indexOf("(") != -1)) {
                            buff.append(table);
                            buff.append(".");
                        }
                    }
                    buff.append(fields[i]);
                    buff.append(" IS NULL");
                }
                else {
                    switch (types[i]) {
                        case TYPE_INT:
                            if (data[j] instanceof Integer) {
                                if (started) {
                                    buff.append(" OR ");
                                }
                                addField(buff, table, fields[i],  " = ", data[j]);
                            }
                            else {
                                // continue skips the flag updates at the end of the loop, so a
                                // value of the wrong type adds neither a condition nor an OR.
                                continue;
                            }                            
                            break;
                        case TYPE_REAL:
                            // Any Number fits a real field, Integer included.
                            if (data[j] instanceof Number) {
                                if (started) {
                                    buff.append(" OR ");
                                }
                                addField(buff, table, fields[i],  " = ", data[j]);
                            }
                            else {
                                continue;
                            }
                            break;
                        case TYPE_DATE:
                            if (data[j] instanceof Date) {
                                if (started) {
                                    buff.append(" OR ");
                                }
                                // The date is passed on as a Date, so addField writes it as a
                                // to_date expression.
                                addField(buff, table, fields[i],  " = ", data[j]);
                            }
                            else {
                                continue;
                            }
                            break;
                        case TYPE_STRING:
                            if (started) {
                                buff.append(" OR ");
                            }
                            String s;
                            if (data[j] instanceof Date) {
                                // A date searched in a text field is written in the default
                                // locale's short date format.
                                s = DateFormat.getDateInstance(DateFormat.SHORT).
                                    format( (Date) data[j]);
                            }
                            else {
                                s = data[j].toString();
                            }
                            // Unlike addField, this writes the table prefix whenever table is
                            // non-null.
                            buff.append("plain_like( ");
                            if (table != null) {
                                buff.append(table);
                                buff.append(".");
                            }
                            buff.append(fields[i]);
                            buff.append(", '");
                            // Doubling single quotes keeps the value inside the SQL string
                            // literal.
                            buff.append(s.replace("'", "''"));
                            buff.append("' ) ");
                            break;
                    }
                }
                started = true;
                valid = true;
            }

        }
        buff.append(") ");
        // With no condition written the result is null, because "WHERE ( )" would not be valid
        // SQL. This happens with empty fields or data, or when no value fits any field's type.
        return (valid) ?  buff.toString() : null;
    }

    /**
     * @inheritDoc
     */
    @Override
    public String makeSearchSelectInColumns(String table, String[] fields,
                                            Object[] data,
                                            String[] operator, String selectField) {
        // Returns null when there are no fields. operator and data are read at the same index as
        // fields, so each needs at least as many entries.
        if (fields.length > 0) {
            StringBuffer buff = new StringBuffer("SELECT ");
            buff.append(selectField + " FROM " + table + " WHERE ");
            int i = 0;
            // The loop stops one short so the last condition is written after it without a
            // trailing AND. For example, fields {a, b}, operators {" = ", " > "} and data {1, 2}
            // give "WHERE a = 1 AND b > 2".
            for (; i < fields.length - 1; i++) {
                addField(buff, table, fields[i], operator[i], data[i]);
                buff.append(" AND ");
            }
            //add the last one
            addField(buff, table, fields[i], operator[i], data[i]);
            return buff.toString();
        }

        return null;
    }

    /**
     * @inheritDoc
     */
    @Override
    public String makeSearchSelectInColumnsNotNull(String table, String[] fields,
                                                   Object[] data,
                                                   String[] operator, String selectField) {

        // The values are copied into Vectors so entries can be removed while all three lists stay
        // aligned by index.
        Vector vf = new Vector();vf.addAll(Arrays.asList(fields));
        Vector vd = new Vector();vd.addAll(Arrays.asList(data));
        Vector vo = new Vector();vo.addAll(Arrays.asList(operator));
        for (int i = 0; i < vd.size(); i++) {
            if (vd.elementAt(i) == null) {
                vf.removeElementAt(i);
                vd.removeElementAt(i);
                vo.removeElementAt(i);
                // Stepping back after a removal stops the element that shifted into position i
                // from being skipped. For example, data {null, null, 3} loses both nulls and
                // leaves {3}.
                i--;
            }
        }

        // The arrays are rebuilt only when something was removed. If every value was null, empty
        // arrays reach makeSearchSelectInColumns, which then returns null.
        if (vd.size() != data.length) {
            fields = (String[]) vf.toArray(new String[vf.size()]);
            data = vd.toArray(new Object[vd.size()]);
            operator = (String[]) vo.toArray(new String[vo.size()]);
        }

        return makeSearchSelectInColumns(table, fields, data, operator, selectField);
    }

    /**
     * Writes the field, then the operator and the value. A null value writes IS NULL in place of
     * both, so the operator is not used.
     */
    private static void addField(StringBuffer buffer, String table, String field, String operator, Object data) {
        if (table !=  null) {
            if (field.indexOf("|") != -1 && field.indexOf("(") != -1) {
                buffer.append(table);
                buffer.append(".");
            }
        }
        buffer.append(field);
        if (data != null) {
            buffer.append(operator);
            if (data instanceof String) {
                // Strings are wrapped in % wildcards whatever the operator is.
                buffer.append("'%"+((String) data).replace("'", "''")+"%'");

            } else if (data instanceof Object[]) {
                // A two-element array gives a range written as "low AND high". For example,
                // operator " BETWEEN " with {1, 5} gives "field BETWEEN  1 AND 5 ". Only d[0]
                // decides whether both bounds are formatted as dates, and any elements after index
                // 1 are ignored.
                Object[] d = (Object[])data;
                String[] s = new String[2];
                if (d[0] instanceof Date) {
                    s[0] = formatDate((Date)d[0]);
                    s[1] = formatDate((Date)d[1]);

                    // The 'DD/MM/YY' pattern reads the day, month and four-digit year that
                    // formatDate writes.
                    buffer.append(" to_date( '" + s[0] + "', 'DD/MM/YY' ) " +
                         " AND " +
                         " to_date( '" + s[1] + "', 'DD/MM/YY' ) ");
                } else {
                    s[0] = toLiteral(d[0]);
                    s[1] = toLiteral(d[1]);
                    buffer.append(" "+s[0]+" AND "+s[1]+" ");
                }
            }
            else if (data instanceof Date) {
                String s = formatDate((Date)data);
                buffer.append(" to_date( '" + s + "', 'DD/MM/YY' ) ");
            } else {
                buffer.append(toLiteral(data));
            }
        } else {
            buffer.append("IS NULL ");
        }
    }

    private static String formatDate(Date date) {
        // A fresh formatter is made on each call, so no SimpleDateFormat, a class that is not
        // thread-safe, is shared. It writes day/month/four-digit year.
        return new SimpleDateFormat("dd/MM/yyyy").format(date);
    }

    private static String toLiteral(Object value) {
        // Numbers and Booleans are written bare; anything else becomes a quoted string with its
        // single quotes doubled.
        if (value instanceof Number || value instanceof Boolean) {
            return value.toString();
        }
        return "'" + String.valueOf(value).replace("'", "''") + "'";
    }
}
