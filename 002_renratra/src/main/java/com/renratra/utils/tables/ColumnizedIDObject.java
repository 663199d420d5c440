package com.renratra.utils.tables;

import com.renratra.utils.data.IDObject;

/**
 * A table row that also carries an id.
 */
public interface ColumnizedIDObject extends ColumnizedObject, IDObject {
}
