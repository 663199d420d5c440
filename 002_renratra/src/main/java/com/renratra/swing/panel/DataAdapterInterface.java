package com.renratra.swing.panel;

/**
 * Interface implemented by a converter that transforms data objects from one class to another.
 * The conversion is performed both ways using the transformFrom and transformTo methods.
 *
 * @param <FROM>
 * @param <TO>
 */
public interface DataAdapterInterface<FROM, TO> {

    /**
     * Transforms the object of FROM class to TO class.
     * The object of FROM class is present in controller.
     * @param object the object contained in controller, the object to be transformed
     * @return the object to be contained in a controlled
     */
    public TO transformFrom(FROM object);

    /**
     * Transforms the object of TO class to FROM class.
     * The object of TO class is present in controlled.
     *
     * @param object the object contained in controlled, the object to be transformed.
     * @return the object to be contained in controller
     */
    public FROM transformTo(TO object);
}
