package com.renratra.utils.dataedition.uimanagement;

import com.renratra.utils.dataui.ComponentController;
import com.renratra.utils.dataui.ComponentsHashtable;

import java.util.Map;

public class UIDataRetriever {
  /** The values of the named fields, read from their components into data (the same job as ComponentController.save). */
  public static Map<String, Object> retrieveFieldData(String[] names, Map<String, Object> data, ComponentsHashtable components) {
    return ComponentController.save(names, data, components);
  }
}
