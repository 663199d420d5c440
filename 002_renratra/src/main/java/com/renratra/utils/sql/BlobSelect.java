/*
 * Builds and runs a single-column SELECT that reads one field from a table under an optional WHERE
 * expression. After execute(provider) stores the result, getObjects copies the first value of each
 * row into an n-by-1 array.
 */
package com.renratra.utils.sql;

import com.renratra.utils.arrays.Object2DArray;
import com.renratra.utils.arrays.Virtual2DArray;
import com.renratra.utils.db.ExecuterProvider;
import com.renratra.utils.sql.backend.Backend;

public class BlobSelect implements SQLQuery {

    /**
     * Filled only by execute(provider); getObjects and getCursorObjects read it, so they need that
     * call first.
     */
    private Virtual2DArray res = null;
    private String tableName;
    private String fieldName;
    private Expression whereExpression;
    /**
     * Caches the built SQL; once set, later backend changes no longer affect the text.
     */
    private String statement = null;
    private Backend backend=null;

    public BlobSelect(String tableName, String fieldName, Expression whereExpression) {
        this.tableName = tableName;
        this.fieldName = fieldName;
        this.whereExpression = whereExpression;
    }

    @Override
    public void execute() throws Exception {
        throw new Exception("BlobUpdate.execute() not implemented");
    }

    @Override
    public void execute(ExecuterProvider provider) throws Exception {
        res = provider.getExecuter().executeQuery(this);
    }

    @Override
    public Virtual2DArray getCursorObjects() {
        return new Object2DArray(getObjects());
    }

    @Override
    public Object[][] getObjects() {
        // columnLength is used as the row count here, so three result rows give a 3x1 array
        // holding each row's column 0.
        Object[][] objects = new Object[res.columnLength()][1];
        for (int n = 0; n < res.columnLength(); n++) {
            objects[n][0] = res.get(n, 0);
        }

        return objects;
    }

    /**
     * SELECT <first_column>
     * FROM <table_name>
     * WHERE <condition>
     */
    @Override
    public String toString() {
        if (statement != null) return statement;
        // A missing or empty table or field name yields an empty statement and nothing is cached.
        if (tableName == null || tableName.length() == 0 || fieldName == null || fieldName.length() == 0) return "";

        statement = "SELECT " + fieldName + " FROM " + tableName + " ";

        if (whereExpression != null) {
            // The backend is passed down before rendering so the condition uses the same SQL
            // flavour as this query.
            whereExpression.setBackend(backend);
            String wClause = whereExpression.toString();
            if (!wClause.isEmpty()) {
                statement += "WHERE " + wClause + " ";
            }
        }
        
        return statement;
    }


    @Override
    public void setBackend(Backend backend) {
        this.backend=backend;
    }
}
