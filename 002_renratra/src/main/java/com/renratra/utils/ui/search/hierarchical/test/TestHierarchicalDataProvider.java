/*
 * Builds a fixed in-memory tree of TestElement arrays and serves it to the hierarchical search
 * panel. TEST_DATA maps a parent to its child array: KEY maps to the top level, and each element
 * that has children maps to their array. getSubLevelData descends one level per call, and
 * getFilteredData returns one fixed level whatever the filter says. The upward and full-level
 * navigation methods return null.
 */
package com.renratra.utils.ui.search.hierarchical.test;

import com.renratra.utils.ui.search.hierarchical.HierarchicalDataProviderInterface;

import java.util.HashMap;

public class TestHierarchicalDataProvider implements HierarchicalDataProviderInterface<TestKey, TestElement> {

	/**
	 * Shared key instance: TestMain passes it to the panel as the filter key, and it is also the
	 * map key of the top level.
	 */
	public static final TestKey KEY = new TestKey(new Integer(0));

	/**
	 * TestElement does not override equals, so lookups match only the very element instances
	 * stored here, not equal-looking copies.
	 */
	private final HashMap<Object, TestElement[]> TEST_DATA = new HashMap<Object, TestElement[]> ();

	/**
	 * Each provider fills its own map, so element instances are not shared between providers.
	 */
	public TestHierarchicalDataProvider() {
		initializeTestData();
	}

	protected void initializeTestData() {
		TestElement t01 = new TestElement("T01", TestElement.TIPO_GRUPO, true);
		TestElement t02 = new TestElement("T02", TestElement.TIPO_EMBALAGEM, false);
		TestElement t03 = new TestElement("T03", TestElement.TIPO_EMBALAGEM, false);
		TestElement t04 = new TestElement("T04", TestElement.TIPO_EMBALAGEM, false);
		TestElement t05 = new TestElement("T05", TestElement.TIPO_EMBALAGEM, false);
		TestElement t06 = new TestElement("T06", TestElement.TIPO_EMBALAGEM, false);
		// Top level: only T01 leads further down; T02 to T06 are flagged as having no children and
		// have no entry.
		TestElement[] t0 = {t01, t02, t03, t04, t05, t06};
		TEST_DATA.put(KEY, t0);

		// Children of T01. All are flagged as having sub-elements, but only T0102 and T0106 have
		// entries, so asking for any of the others yields null.
		TestElement t0101 = new TestElement("T0101", TestElement.TIPO_EMBALAGEM, true);
		TestElement t0102 = new TestElement("T0102", TestElement.TIPO_MEDICAMENTO, true);
		TestElement t0103 = new TestElement("T0103", TestElement.TIPO_EMBALAGEM, true);
		TestElement t0104 = new TestElement("T0104", TestElement.TIPO_EMBALAGEM, true);
		TestElement t0105 = new TestElement("T0105", TestElement.TIPO_EMBALAGEM, true);
		TestElement t0106 = new TestElement("T0106", TestElement.TIPO_PRINCIPIO_ACTIVO, true);
		TestElement t0107 = new TestElement("T0107", TestElement.TIPO_EMBALAGEM, true);
		TestElement t0108 = new TestElement("T0108", TestElement.TIPO_EMBALAGEM, true);
		TestElement t0109 = new TestElement("T0109", TestElement.TIPO_EMBALAGEM, true);
		TestElement t0110 = new TestElement("T0110", TestElement.TIPO_EMBALAGEM, true);
		TestElement t0111 = new TestElement("T0111", TestElement.TIPO_EMBALAGEM, true);
		TestElement t0112 = new TestElement("T0112", TestElement.TIPO_EMBALAGEM, true);
		TestElement[] t01A = {t0101, t0102, t0103, t0104, t0105, t0106, t0107, t0108, t0109, t0110, t0111, t0112};
		TEST_DATA.put(t01, t01A);

		TestElement t010201 = new TestElement("T010201", TestElement.TIPO_EMBALAGEM, true);
		TestElement t010202 = new TestElement("T010202", TestElement.TIPO_EMBALAGEM, true);
		TestElement t010203 = new TestElement("T010203", TestElement.TIPO_EMBALAGEM, true);
		TestElement t010204 = new TestElement("T010204", TestElement.TIPO_EMBALAGEM, true);
		TestElement t010205 = new TestElement("T010205", TestElement.TIPO_EMBALAGEM, true);
		TestElement[] t0102A = {t010201, t010202, t010203, t010204, t010205};
		TEST_DATA.put(t0102, t0102A);

		TestElement t010601 = new TestElement("T010601", TestElement.TIPO_EMBALAGEM, true);
		TestElement t010602 = new TestElement("T010602", TestElement.TIPO_MEDICAMENTO, true);
		TestElement t010603 = new TestElement("T010603", TestElement.TIPO_EMBALAGEM, true);
		TestElement t010604 = new TestElement("T010604", TestElement.TIPO_EMBALAGEM, true);
		TestElement t010605 = new TestElement("T010605", TestElement.TIPO_EMBALAGEM, true);
		TestElement[] t0106A = {t010601, t010602, t010603, t010604, t010605};
		TEST_DATA.put(t0106, t0106A);

		// Deepest level, under T010602; none of these has an entry of its own.
		TestElement t01060201 = new TestElement("T01060201", TestElement.TIPO_EMBALAGEM, true);
		TestElement t01060202 = new TestElement("T01060202", TestElement.TIPO_EMBALAGEM, true);
		TestElement t01060203 = new TestElement("T01060203", TestElement.TIPO_EMBALAGEM, true);
		TestElement t01060204 = new TestElement("T01060204", TestElement.TIPO_EMBALAGEM, true);
		TestElement t01060205 = new TestElement("T01060205", TestElement.TIPO_EMBALAGEM, true);
		TestElement[] t010602A = {t01060201, t01060202, t01060203, t01060204, t01060205};
		TEST_DATA.put(t010602, t010602A);
	}

	/**
	 * A null superElement stands for the root and returns the top-level array; otherwise the array
	 * stored for that exact instance is returned, or null if there is none. Example: the T01
	 * instance taken from the root array gives the 12 elements T0101 to T0112.
	 */
	public TestElement[] getSubLevelData(TestKey key, TestElement superElement)
			throws Exception {
		TestElement[] result = null;
		if (KEY.equals(KEY)) {
			if (superElement == null) {
				result = TEST_DATA.get(KEY);
			} else {
				result = TEST_DATA.get(superElement);
			}
		}
		return result;
	}

	/**
	 * This method and the two after it provide no navigation and return null for any input.
	 */
	public TestElement[] getFullElementLevel(TestKey key, TestElement element)
			throws Exception {
		return null;
	}

	public TestElement[] getSuperLevelData(TestKey key, TestElement subElement)
			throws Exception {
		return null;
	}

	public TestElement getSuperElement(TestKey key, TestElement element)
			throws Exception {
		return null;
	}

	/**
	 * The filter text is ignored: the first top-level element (T01) is looked up, so any input
	 * returns its 12 children.
	 */
	public TestElement[] getFilteredData(TestKey key, String filter) throws Exception {
		return TEST_DATA.get(TEST_DATA.get(KEY)[0]);
	}

}
