/*
 * Linked list typed to hold data objects of one entity class.
 */
package com.renratra.entity.evo;

import java.util.LinkedList;

public class EvoObjectList<OBJECT_CLASS extends EvoDataObject<?>> extends LinkedList<OBJECT_CLASS> {

	private static final long serialVersionUID = 1L;

}
