package com.renratra.ui.component;

/**
 * Marker for the object holding the components of a view; T is the view's root component type.
 */
public interface EvoComponentStash<T> {
}
