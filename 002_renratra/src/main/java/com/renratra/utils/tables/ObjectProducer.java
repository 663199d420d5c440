/*
 * Supplies new row objects; VectorTableModel appends one as its empty row.
 */
package com.renratra.utils.tables;

public interface ObjectProducer<C extends ColumnizedObjectForUpdate> {

    public C getNewObject();

} // ObjectProducer
