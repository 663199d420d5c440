package com.renratra.module.contacto.data;

import java.util.HashMap;
import java.util.Map;

/** Contact data of an entity (phones, other contact, email and address parts), by property name. */
public class EvoEntityContactData {
  public static final String[] FIELD_NAMES = {"phone", "phone_mobile", "other", "email", "address", "district", "municipality",
      "civil_parish", "postal_code", "postal_code_area", "postal_code_description"};

  private final Map<String, Object> values = new HashMap<String, Object>();

  public String[] getFieldNames() {
    return FIELD_NAMES.clone();
  }

  /** The values of the named properties (null where unset). */
  public Map<String, Object> getPropertiesValues(String[] names) {
    Map<String, Object> result = new HashMap<String, Object>();
    for (String name : names) result.put(name, values.get(name));
    return result;
  }

  /** Replaces the properties named in data; other keys are ignored. */
  public void setHashData(Map<String, Object> data) {
    for (String name : FIELD_NAMES) {
      if (data.containsKey(name)) values.put(name, data.get(name));
    }
  }
}
