/*
 * Empty abstract type that declares no members.
 */
package com.renratra.entity.evo;

public abstract class EvoDataObjectEnumeration
{
}
