package com.renratra.utils.dataui.wrappers;

import com.renratra.utils.dataui.ControllableComponent;

/** Holds a String with no component behind it. clear resets it to null, and enabling is ignored. */
public class StringFillerSaver implements ControllableComponent<String> {
  private String value;

  public StringFillerSaver(String value) {
    this.value = value;
  }

  @Override
  public void fill(String value) {
    this.value = value;
  }

  @Override
  public String save() {
    return value;
  }

  @Override
  public void clear() {
    value = null;
  }

  @Override
  public void setEnabled(boolean enable) {
  }
}
