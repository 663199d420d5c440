/*
 * Date field built on a single-month SwingX JXMonthView. fill selects a date and scrolls to it,
 * and save reads back the earliest selected date. Registered EvoDateChangedListenerInterface
 * listeners are told of selection changes, but the selection listener uses the ajusting flag to
 * hold notifications back while the user is mid-adjustment and sends one when the adjustment
 * stops. The flag, colour and day-of-week methods pass straight through to the month view.
 */
package com.renratra.swing.component;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.SortedSet;

import javax.swing.BorderFactory;

import org.jdesktop.swingx.JXMonthView;
import org.jdesktop.swingx.event.DateSelectionEvent;
import org.jdesktop.swingx.event.DateSelectionListener;

public class EvoDateMonthPicker extends EvoSwingFieldComponent<Date> {

	private static final long serialVersionUID = 1L;

	private final JXMonthView calendarPanel;
	private final List<EvoDateChangedListenerInterface> listeners;
	private final Locale locale;
	/**
	 * True between ADJUSTING_STARTED and ADJUSTING_STOPPED events; only the selection listener
	 * reads or writes it.
	 */
	private boolean ajusting;

	public EvoDateMonthPicker() {
		super();

		this.calendarPanel = new JXMonthView(new Date());
		this.listeners = new LinkedList<>();
		this.locale = new Locale("PT");
		this.ajusting = false;

		setLayout(new BorderLayout(0, 0));
		add(calendarPanel);

		calendarPanel.setLocale(locale);
		calendarPanel.setTraversable(true);
		calendarPanel.setZoomable(true);
		calendarPanel.setDayForeground(Calendar.SATURDAY, Color.RED);
		calendarPanel.setDayForeground(Calendar.SUNDAY, Color.RED);
		// One row and one column of months, so a single month is shown at a time.
		calendarPanel.setPreferredRowCount(1);
		calendarPanel.setPreferredColumnCount(1);

		calendarPanel.setShowingLeadingDays(true);
		calendarPanel.setShowingTrailingDays(true);
		calendarPanel.setBoxPaddingX(3);
		calendarPanel.setBoxPaddingY(2);

		calendarPanel.getSelectionModel().addDateSelectionListener(new DateSelectionListener() {
			@Override
			public void valueChanged(DateSelectionEvent evt) {
				// While adjusting, DATES_SET events are ignored. For example, STARTED, DATES_SET,
				// DATES_SET, STOPPED yields one dateChanged call, made at STOPPED with the final
				// selection. Other event types send nothing.
				if (DateSelectionEvent.EventType.ADJUSTING_STARTED.equals(evt.getEventType())) {
					ajusting = true;
				} else if (DateSelectionEvent.EventType.DATES_SET.equals(evt.getEventType()) && !ajusting) {
					fireDateChanged();
				} else if (DateSelectionEvent.EventType.ADJUSTING_STOPPED.equals(evt.getEventType())) {
					ajusting = false;
					fireDateChanged();
				}
			}
		});
	}

	@Override
	public void setEnabled(boolean enabled) {
		// Only the month view is toggled; this panel's own enabled state is left as it was.
		calendarPanel.setEnabled(enabled);
	}

	@Override
	public void clear() {
		calendarPanel.cancelSelection();
	}

	@Override
	public void fill(Date value) {
		if (value != null) {
			calendarPanel.setSelectionInterval(value, value);
			calendarPanel.ensureDateVisible(value);
		} else {
			clear();
		}
	}

	public void setLabel(String label) {
		setBorder(BorderFactory.createTitledBorder(label));
	}

	@Override
	public Date save() {
		Date result = null;

		SortedSet<Date> span = calendarPanel.getSelection();
		if (span != null && !span.isEmpty()) {
			// The selection set is sorted, so first() is the earliest date when several are
			// selected.
			result = span.first();
		}

		return result;
	}

	public void addDateChangedListener(EvoDateChangedListenerInterface listener) {
		if (listener != null) {
			// Add, remove and dispatch share this lock, so a list change from another thread waits
			// until a dispatch has finished.
			synchronized (listeners) {
				listeners.add(listener);
			}
		}
	}

	public void removeDateChangedListener(EvoDateChangedListenerInterface listener) {
		synchronized (listeners) {
			listeners.remove(listener);
		}
	}

	private void fireDateChanged() {
		synchronized (listeners) {
			// Read once before the loop, so every listener gets the same value, null when the
			// selection is empty.
			Date date = save();
			for (EvoDateChangedListenerInterface listener : listeners) {
				listener.dateChanged(date);
			}
		}
	}

	public void setFlag(Date... day) {
		calendarPanel.setFlaggedDates(day);
	}

	public void addFlag(Date... day) {
		calendarPanel.addFlaggedDates(day);
	}

	public void setFlaggedColor(Color c) {
		calendarPanel.setFlaggedDayForeground(c);
	}

	public void clearFlaggedDates() {
		calendarPanel.clearFlaggedDates();
	}

	@Override
	public void setToolTipText(String text) {
		calendarPanel.setToolTipText(text);
	}

	public void setDaysOfWeek(String... days) {
		calendarPanel.setDaysOfTheWeek(days);
	}

	public void setFirstDayOfWeek(int day) {
		calendarPanel.setFirstDayOfWeek(day);
	}
}
