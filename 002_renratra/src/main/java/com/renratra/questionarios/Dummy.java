/*
 * Declares an empty public class that has no fields, constructors or methods.
 */
package com.renratra.questionarios;

public class Dummy {}
