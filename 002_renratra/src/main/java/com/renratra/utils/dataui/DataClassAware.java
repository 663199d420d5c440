/*
 * Controller that also reports the class of the data it handles.
 */
package com.renratra.utils.dataui;

public interface DataClassAware<ObjClass> extends ControllableComponent<ObjClass>
{
  public Class<? extends Object> getDataClass();
}
