/*
 * Callback that receives the DateFieldInterface whose value was reported as changed.
 */
package com.renratra.utils.ui.datefield;

public interface DateFieldChangeListener {
  void dateFieldChanged(DateFieldInterface source);
}
