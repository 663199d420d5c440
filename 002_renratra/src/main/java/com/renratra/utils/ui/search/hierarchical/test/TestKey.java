/*
 * Key wrapping an Integer, equal to another TestKey with an equal value; keyValue must be
 * non-null, and other must be null or a TestKey.
 */
package com.renratra.utils.ui.search.hierarchical.test;

public class TestKey {

	protected Integer keyValue;

	public TestKey(Integer keyValue) {
		this.keyValue = keyValue;
	}

	public boolean equals(Object other) {
		return (other != null && this.keyValue.equals(((TestKey)other).keyValue));
	}
}
