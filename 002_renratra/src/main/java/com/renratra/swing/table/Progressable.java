/*
 * Reports progress as a boxed Integer, so an implementation may return null.
 */
package com.renratra.swing.table;

public interface Progressable {
	public Integer getProgress();
}
