/*
 * Date field contract: getDate may throw BadDateException, and listeners can be registered.
 */
package com.renratra.utils.ui.datefield;

import java.util.Date;

public interface DateFieldInterface {
  Date getDate() throws BadDateException;

  void addChangeListener(DateFieldChangeListener listener);

  DateFieldInterface getDateField();
}
