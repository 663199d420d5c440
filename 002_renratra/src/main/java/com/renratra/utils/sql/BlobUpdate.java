/*
 * Builds an UPDATE that writes one column through a single "?" placeholder, limited by a WHERE
 * expression. The value travels separately, as a byte array or an InputStream depending on the
 * constructor, and the executer reads it through getBytes or getInputStream. Running it goes
 * through an ExecuterProvider, whose result is kept for getObjects and getCursorObjects.
 */
package com.renratra.utils.sql;

import com.renratra.utils.arrays.Virtual2DArray;
import com.renratra.utils.db.ExecuterProvider;
import com.renratra.utils.sql.backend.Backend;

import java.io.InputStream;

public class BlobUpdate implements UpdateQuery {

    private String              iStatement  = null;
    private final String        iTableName;
    private final String        iColumn;
    /** here is passed a LOB value as a byte array */
    private final byte[]        iBytes;

    /** here is passed a LOB streaming input */
    private final InputStream iInput;

    private final Expression    iWhere;
    private Virtual2DArray      res         = null;
    private Backend             backend     = null;

    public BlobUpdate(String table, String col, byte[] bytes, Expression whereExpression) {
        this.iTableName = table;
        this.iColumn = col;
        // Exactly one of the stream and the byte array is set; the other stays null.
        this.iInput=null;
        this.iBytes = bytes;
        this.iWhere = whereExpression;
    }
    
    public BlobUpdate(String table, String col, InputStream input, Expression whereExpression) {
        this.iTableName = table;
        this.iColumn = col;
        this.iInput=input;
        this.iBytes = null;
        this.iWhere = whereExpression;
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
    public String[] getBatch() {
        // Not a batch, so no batch statements are handed out.
        return new String[0];
    }

    @Override
    public Virtual2DArray getCursorObjects() {
        return res;
    }

    @Override
    public Object[][] getObjects() {
        Virtual2DArray r = getCursorObjects();
        if (r == null) return null;
        return r.getObjects();
    }

    @Override
    public boolean isBatch() {
        return false;
    }

    @Override
    public String toString() {
        // The first built statement is cached and returned on every later call.
        if (iStatement != null) return iStatement;

        //we have not any WHERE clause
        if (iTableName == null || iColumn == null || iWhere == null) return "";

        iStatement = "UPDATE " + iTableName + " SET ";

        // The placeholder is bound by the executer from getBytes or getInputStream, not by
        // fillParameters.
        iStatement += iColumn + " = ? ";
        iWhere.setBackend(backend);
        String wClause = iWhere.toString();
        // An empty condition drops the WHERE keyword but keeps the SET part.
        if (wClause.length() > 0) iStatement += "WHERE " + wClause + " ";
        return iStatement;
    }

    public byte[] getBytes() {
        return iBytes;
    }
    
    public InputStream getInputStream() {
        return iInput;
    }

    @Override
    public void fillParameters(Object stm) {
    }

    @Override
    public void setBackend(Backend backend) {
        this.backend=backend;
    }
}
