/*
 * A marker interface with no members.
 */
package com.renratra.genericpeople;

public interface PessoalInterface {
}
