/*
 * Declares an empty public class with no fields or methods.
 */
package com.renratra.utils;

public class EVUtilsImageLib {

}
