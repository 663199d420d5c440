/*
 * Equality test that selectMatchingRow applies as areEqual(listItem, soughtValue).
 */
package com.renratra.swing.combobox;

public interface Matcher<OBJECT_CLASS> {
    public boolean areEqual(OBJECT_CLASS object1, OBJECT_CLASS object2);
}
