/*
 * Contract for controllers that fill, save, clear and enable a value.
 */
package com.renratra.utils.dataui;

public interface ControllableComponent<ObjClass>
{
    public void fill(ObjClass o);
    public ObjClass save();
    public void setEnabled(boolean enabled);
    public void clear();
}
