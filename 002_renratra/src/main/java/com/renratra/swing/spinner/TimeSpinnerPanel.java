/*
 * Combines an hour panel and a minute panel into one field whose value is a Date subtype chosen by
 * returnClass: Time, Timestamp or plain Date. fill splits a date into hour and minute, and save
 * builds a date back from the two. Every change in either spinner makes fireListeners call save
 * and pass the result to each registered listener. The static legacyMode flag, true by default and
 * shared by all instances, picks between a GMT Calendar and the default-zone formatters in both
 * directions, so fill and save should run under the same mode.
 */
package com.renratra.swing.spinner;

import com.renratra.swing.EvoComponentTester;
import com.renratra.swing.component.EvoDateChangedListenerInterface;
import com.renratra.swing.component.EvoSwingFieldComponent;
import com.renratra.swing.initializer.EvoSoberPlafInitializer;
import com.renratra.swing.label.EvoStateLabel;
import com.renratra.ui.component.LabeledComponent;
import com.renratra.utils.dataui.ControllableComponent;
import com.renratra.utils.error.ErrorLogger;

import java.awt.GridLayout;
import java.sql.Time;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.TimeZone;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class TimeSpinnerPanel<DATE_CLASS extends Date> extends EvoSwingFieldComponent<DATE_CLASS>
    implements ControllableComponent<DATE_CLASS>, LabeledComponent<EvoStateLabel> {
	/**
	 * These formatters are used only when legacyMode is off, and they work in the JVM default time
	 * zone.
	 */
	private final DateFormat TIME= new SimpleDateFormat("HH:mm");
	private final DateFormat HOUR= new SimpleDateFormat("HH");
	private final DateFormat MINUTE= new SimpleDateFormat("mm");
  private static final long serialVersionUID = 1L;
  private final Class<DATE_CLASS> returnClass;
  private final EvoHourSpinnerPanel hourSpinnerPanel;
  private final EvoMinuteSpinnerPanel minuteSpinnerPanel;
  private final EvoStateLabel label = new EvoStateLabel();
  private final List<EvoDateChangedListenerInterface> listeners = new LinkedList<EvoDateChangedListenerInterface>();
  /**
   * Static, so setLegacyMode changes the conversion for every panel at once.
   */
  private static boolean legacyMode=true;

  public TimeSpinnerPanel(Class<DATE_CLASS> returnClass) {
    this(returnClass, EvoHourSpinnerPanel.DEFAULT_HOUR_GRANULARITY, EvoMinuteSpinnerPanel.DEFAULT_MINUTE_GRANULARITY);
  }

  public TimeSpinnerPanel(Class<DATE_CLASS> returnClass, Integer hourGranularity, Integer minuteGranularity) {
    this(returnClass, EvoHourSpinnerPanel.DEFAULT_MIN_HOUR, EvoHourSpinnerPanel.DEFAULT_MAX_HOUR, hourGranularity,
        EvoMinuteSpinnerPanel.DEFAULT_MIN_MINUTE, EvoMinuteSpinnerPanel.DEFAULT_MAX_MINUTE, minuteGranularity);
  }

  public TimeSpinnerPanel(Class<DATE_CLASS> returnClass, Integer minHour, Integer maxHour, Integer hourGranularity,
      Integer minMinute, Integer maxMinute, Integer minuteGranularity) {
    this.returnClass = returnClass;
    this.hourSpinnerPanel = new EvoHourSpinnerPanel(minHour, maxHour, hourGranularity);
    this.minuteSpinnerPanel = new EvoMinuteSpinnerPanel(minMinute, maxMinute, minuteGranularity);
    this.setupLayout();
    // Listeners go on the inner spinners, which notify only when a model value really changes.
    hourSpinnerPanel.getHourSpinner().addChangeListener(new ChangeListener() {
      @Override
      public void stateChanged(ChangeEvent evt) {
        fireListeners();
      }
    });
    minuteSpinnerPanel.getMinuteSpinner().addChangeListener(new ChangeListener() {
      @Override
      public void stateChanged(ChangeEvent evt) {
        fireListeners();
      }
    });
  }

  public void addDateChangedListener(EvoDateChangedListenerInterface listener) {
    // null listeners are dropped; the list is locked because fireListeners iterates it under the
    // same lock.
    if (listener != null) {
      synchronized (listeners) {
        listeners.add(listener);
      }
    }
  }

  public void removeListener(EvoDateChangedListenerInterface listener) {
    synchronized (listeners) {
      listeners.remove(listener);
    }
  }

  /**
   * save runs once per listener while the list is locked. During fill or clear the hour panel
   * changes first, so listeners first see the new hour with the old minute: clearing 10:30 reports
   * 00:30 before it reports null.
   */
  private void fireListeners() {
    synchronized (listeners) {
      for (EvoDateChangedListenerInterface listener : listeners) {
        listener.dateChanged(save());
      }
    }
  }

  @Override
  public void setLabel(String label) {
    // Only the text is set; the other state arguments are passed as null.
    this.label.setState(label, null, (EvoStateLabel.LABEL_STATE) null);
  }

  @Override
  public String getLabelText() {
    return label.getText();
  }

  private void setupLayout() {
    this.setLayout(new GridLayout(1, 2));
    add(hourSpinnerPanel);
    add(minuteSpinnerPanel);
  }

  @Override
  public void clear() {
    this.hourSpinnerPanel.clear();
    this.minuteSpinnerPanel.clear();
  }

  @Override
  public void setEnabled(boolean enabled) {
    // Only the two panels are toggled, not this component itself.
    this.hourSpinnerPanel.setEnabled(enabled);
    this.minuteSpinnerPanel.setEnabled(enabled);
  }

  @Override
  public void fill(DATE_CLASS value) {
    Integer hours = null;
    Integer minutes = null;
    if (value != null) {
    	// Legacy mode reads the fields in GMT, matching how save builds the value, so a round trip
    	// returns the same numbers whatever the default zone.
    	if (legacyMode) {
		      Calendar cal = Calendar.getInstance();
		      cal.setTimeZone(TimeZone.getTimeZone("GMT"));
		      cal.setTime(value);
		      hours = cal.get(Calendar.HOUR_OF_DAY);
		      minutes = cal.get(Calendar.MINUTE);
        
    	} else {
    		// The other mode formats in the default zone and parses the two-digit strings back to
    		// integers.
    		hours= Integer.parseInt(HOUR.format(value));
    		minutes= Integer.parseInt(MINUTE.format(value));
    	}
    }
    this.hourSpinnerPanel.fill(hours);
    this.minuteSpinnerPanel.fill(minutes);
  }

  @Override
  public DATE_CLASS save() {
    DATE_CLASS result = null;
    Integer hours = this.hourSpinnerPanel.save();
    Integer minutes = this.minuteSpinnerPanel.save();

    // If only one of them is set, the other one defaults to 0; if both are empty the time is null
    hours = (hours != null) ? hours : (minutes != null) ? 0 : null;
    minutes = (minutes != null) ? minutes : (hours != null) ? 0 : null;

    if (hours != null && minutes != null) {
      Date tmpDate = null;
      if (legacyMode) {
	      Calendar cal = Calendar.getInstance();
	      cal.setTimeZone(TimeZone.getTimeZone("GMT"));
	      // clear resets every field, so only the hour and minute count from the epoch in GMT:
	      // 07:30 becomes 27,000,000 ms.
	      cal.clear();
	      cal.set(Calendar.HOUR_OF_DAY, hours);
	      cal.set(Calendar.MINUTE, minutes);
	      tmpDate = cal.getTime();
      } else {
    	  try {
			// Unpadded text such as "7:5" still parses as 07:05, because SimpleDateFormat ignores
			// pattern letter counts when parsing numbers. A ParseException is logged and leaves
			// tmpDate null, so save returns null.
			tmpDate= TIME.parse(hours+":"+minutes);
		} catch (ParseException e) {
			ErrorLogger.logException(e);
		}
      }
      // isAssignableFrom picks the conversion; for any other class the plain Date is returned
      // unchanged through an unchecked cast.
      if (Time.class.isAssignableFrom(returnClass)) {
        result = (tmpDate == null) ? null : (DATE_CLASS) new Time(tmpDate.getTime());
      } else if (Timestamp.class.isAssignableFrom(returnClass)) {
        result = (tmpDate == null) ? null : (DATE_CLASS) new Timestamp(tmpDate.getTime());
      } else {
        result = (DATE_CLASS) tmpDate;
      }
    }
    return result;
  }

  @Override
  public EvoStateLabel getLabel() {
    return label;
  }

  public static void setLegacyMode(boolean legacy) {
	TimeSpinnerPanel.legacyMode = legacy;
  }

  public void setEditable(boolean editable) {
    this.hourSpinnerPanel.setEditable(editable);
    this.minuteSpinnerPanel.setEditable(editable);
  }

  public EvoHourSpinnerPanel getHourSpinnerPanel() {
    return this.hourSpinnerPanel;
  }

  public EvoMinuteSpinnerPanel getMinuteSpinnerPanel() {
    return this.minuteSpinnerPanel;
  }

  public static void main(String[] args) throws Exception {
    new EvoSoberPlafInitializer().doInit();
    EvoComponentTester.test(new TimeSpinnerPanel(Time.class, 0, 23, 1, 0, 59, 5));
  }
}
