package com.renratra.metadata;

/**
 * Describes one field of an entity (see EntityMetadata). Nothing reads its members yet.
 */
public class FieldMetadata {
}
