package com.renratra.metadata;

/**
 * Validates an entity described by an EntityMetadata. Nothing calls it yet.
 */
public interface EntityValidator {
}
