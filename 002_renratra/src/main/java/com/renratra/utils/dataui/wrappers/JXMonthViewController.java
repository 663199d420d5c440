/*
 * Binds a JXMonthView to a single date: fill selects one day from a Date or Calendar, and save
 * returns the first selected day as a Date or, when constructed with calendar set to true, as a
 * Calendar.
 */
package com.renratra.utils.dataui.wrappers;

import com.renratra.utils.dataui.ControllableComponent;

import java.util.Calendar;
import java.util.Date;
import java.util.SortedSet;

import org.jdesktop.swingx.JXMonthView;

/**
 * Transform a {@link JXMonthView} object to a {@link Date} or {@link Calendar} object.
 */
public class JXMonthViewController implements ControllableComponent<Object> {

    private final JXMonthView calendarPanel;

    /**
     * If true use a calendar instead of a date.
     */
    private boolean useCalendar;

    public JXMonthViewController(JXMonthView panel) {
        this.calendarPanel = panel;
        this.useCalendar = false;
    }

    public JXMonthViewController(JXMonthView panel, boolean calendar) {
        this.calendarPanel = panel;
        this.useCalendar = calendar;
    }

    @Override
    public void fill(Object value) {
        if (value != null) {
            // Restrict to a single date.
            if (value instanceof Calendar) {
                value = ((Calendar) value).getTime();
            }
            // Any non-null value that is not a Calendar must be a Date, otherwise this cast fails.
            Date d = (Date) value;
            calendarPanel.setSelectionInterval(d, d);
        } else {
            clear();
        }
    }

    @Override
    public Object save() {
        SortedSet<Date> span = calendarPanel.getSelection();
        Object o = null;
        // The selection is a SortedSet, so first() is its earliest date; an empty or null
        // selection saves null.
        if (span != null && !span.isEmpty()){
            if (useCalendar) {
                // Calendar.getInstance uses the default time zone and locale, and only the instant
                // is copied from the selected date.
                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(span.first().getTime());
                o = cal;
            } else {
                o = span.first();
            }
        }
        return o;
    }

    @Override
    public void clear() {
        calendarPanel.setSelectionInterval(null, null);
    }

    @Override
    public void setEnabled(boolean enable) {
        calendarPanel.setEnabled(enable);
    }
}
