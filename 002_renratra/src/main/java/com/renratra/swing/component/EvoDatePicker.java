/*
 * Date field built on a SwingX JXDatePicker, with a typed editor restricted by DateDocument, a
 * dd/MM/yyyy format, and a year spinner added to the popup's link panel. The spinner and month
 * view are kept in step. Changing the spinner year moves the month view's selection to that year,
 * and navigating the month view sets the spinner, with the updateSpinner flag stopping the two
 * from feeding each other. The value always comes from the editor text, and each document edit
 * re-parses it and notifies ChangeListeners and fireDataChanged only when the parsed date changes.
 */
package com.renratra.swing.component;

import com.renratra.swing.EvoComponentTester;
import com.renratra.swing.label.EvoStateLabel;
import com.renratra.ui.component.LabeledComponent;
import com.renratra.utils.dataui.ControllableComponent;
import com.renratra.utils.date.DateUtils;
import com.renratra.utils.documents.DateDocument;
import com.renratra.utils.images.ImageIconLoader;

import java.awt.BorderLayout;
import java.awt.Color;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;
import javax.swing.SpinnerModel;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.jdesktop.swingx.JXDatePicker;
import org.jdesktop.swingx.JXMonthView;
import org.jdesktop.swingx.calendar.DateSelectionModel;

public class EvoDatePicker extends EvoSwingFieldComponent<Date>
		implements ControllableComponent<Date>, LabeledComponent<EvoStateLabel> {

	private static final long serialVersionUID = 1L;

	private static final String ICON_NAME = "calendar.png";
	private static final String DATE_FORMAT = "dd/MM/yyyy";
	private SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT, new Locale("pt"));
	private static final String TOOLTIP_TEXT = "Escolha uma data (dd/mm/aaaa)";
	private static final Color WEEKEND_COLOR = Color.RED;
	private static final DateSelectionModel.SelectionMode SELECTION_MODE = DateSelectionModel.SelectionMode.SINGLE_SELECTION;

	private final List<ChangeListener> changeListeners;
	private final EvoStateLabel label;
	private Locale locale;
	private JXDatePicker datePicker;
	private JFormattedTextField editor;
	private JSpinner spinner;
	/**
	 * False only while updateSpinner pushes a date into the spinner, so the spinner's change
	 * listener does not write that year back into the month view selection.
	 */
	private boolean updateSpinner;

	private Date oldValue;
	private String labelText;

	public EvoDatePicker() {
		this("");

	}

	public EvoDatePicker(String label) {
		super();

		this.changeListeners = new LinkedList<>();
		this.label = new EvoStateLabel();
		this.locale = new Locale("PT");
		this.editor = new JFormattedTextField();
		this.updateSpinner = true;
		this.oldValue = null;

		// UIManager defaults are shared application-wide, so this arrow icon reaches every
		// JXDatePicker whose UI is installed afterwards.
		UIManager.put("JXDatePicker.arrowIcon", ImageIconLoader.loadImageIconSilent("com/renratra/swing/icons/" + ICON_NAME));

		setLabel(label);

		spinner = buildYearSpinner();
		datePicker = new JXDatePicker(locale);
		datePicker.setEditor(editor);
		datePicker.setToolTipText(TOOLTIP_TEXT);
		datePicker.setFormats(new DateFormat[] { dateFormat });
		datePicker.setLinkDay(new Date(), new MessageFormat("Hoje é {0, date}").toPattern());
		datePicker.getEditor().setBorder(UIManager.getBorder("TextField.border"));
		// Installed before setupListeners runs, because the document listener attaches to whatever
		// editor.getDocument() returns at that point; a document swapped in later would not be
		// listened to.
		editor.setDocument(new DateDocument());

		// The picker's own link panel is wrapped together with the year spinner, and the wrapper
		// is set back as the link panel, so the spinner sits beside the original content.
		JPanel sp = new JPanel(new BorderLayout());
		sp.add(datePicker.getLinkPanel(), BorderLayout.CENTER);
		sp.add(spinner, BorderLayout.EAST);
		datePicker.setLinkPanel(sp);

		configMonthView(datePicker.getMonthView());

		setLayout(new BorderLayout());
		add(datePicker, BorderLayout.CENTER);

		setupListeners();

		editor.setColumns(8);
	}

	private JSpinner buildYearSpinner() {
		Calendar cal = Calendar.getInstance();
		Date now = cal.getTime();
		// The range runs from 1000 years before now to the same day and time in year 2999, because
		// set replaces the year outright where add shifts it. The spinner steps by year, and its
		// editor shows only the year.
		cal.add(Calendar.YEAR, -1000);
		Date startDate = cal.getTime();
		cal.set(Calendar.YEAR, 2999);
		Date endDate = cal.getTime();
		SpinnerModel model = new SpinnerDateModel(now, startDate, endDate, Calendar.YEAR);
		final JSpinner sp = new JSpinner(model);
		JComponent editor = new JSpinner.DateEditor(sp, "yyyy");
		sp.setEditor(editor);

		return sp;
	}

	private void configMonthView(JXMonthView month) {
		//Navegação no calendário
		month.setTraversable(true);
		month.setShowingLeadingDays(true);
		month.setShowingTrailingDays(true);
		month.setZoomable(true);

		month.setSelectionMode(SELECTION_MODE);
		month.setDayForeground(Calendar.SATURDAY, WEEKEND_COLOR);
		month.setDayForeground(Calendar.SUNDAY, WEEKEND_COLOR);
	}

	private void setupListeners() {
		spinner.addChangeListener(new ChangeListener() {

			@Override
			public void stateChanged(ChangeEvent e) {
				updateCalendar();
			}
		});

		datePicker.getMonthView().addPropertyChangeListener(new PropertyChangeListener() {

			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				// A change of first displayed day, as when the user moves between months, updates
				// the spinner's year.
				if (evt.getPropertyName().equals("firstDisplayedDay")) {
					updateSpinner((Date) evt.getNewValue());
				}
			}
		});

		editor.getDocument().addDocumentListener(new DocumentListener() {

			// Each insert, remove or attribute change in the editor, and so each keystroke,
			// re-parses the text in fireChangeListener.
			@Override
			public void removeUpdate(DocumentEvent e) {
				fireChangeListener();

			}

			@Override
			public void insertUpdate(DocumentEvent e) {
				fireChangeListener();
			}

			@Override
			public void changedUpdate(DocumentEvent e) {
				fireChangeListener();
			}
		});
	}

	private void updateSpinner(Date newDate) {
		updateSpinner = false;
		try {
			Date d = newDate;

			Calendar dateCal = Calendar.getInstance();
			// A null displayed day sets the spinner to today. commitEdit failures are printed, and
			// the flag is reset after the catch so later spinner edits work again.
			dateCal.setTime(d == null ? new Date() : d);
			spinner.setValue(dateCal.getTime());
			spinner.commitEdit();
		} catch (Exception e) {
			e.printStackTrace(System.out);
		}
		updateSpinner = true;
	}

	private void updateCalendar() {
		if (updateSpinner) {
			Calendar cal = Calendar.getInstance();
			cal.setTime((Date) spinner.getValue());
			int spinnerYear = cal.get(Calendar.YEAR);
			// The selected day, or today if none is selected, takes the spinner's year. For
			// example, 29 February moved to a non-leap year becomes 1 March under the default
			// lenient Calendar.
			Date d = datePicker.getMonthView().getSelectionDate();
			Calendar dateCal = Calendar.getInstance();
			dateCal.setTime(d == null ? new Date() : d);
			dateCal.set(Calendar.YEAR, spinnerYear);
			datePicker.getMonthView().setSelectionDate(dateCal.getTime());
		}
	}

	public void setLabel(String text) {
		labelText = text;
		// The cast picks the LABEL_STATE overload of setState, since a bare null would also match
		// the overload that takes an Icon.
		label.setState(text, null, (EvoStateLabel.LABEL_STATE) null);
	}

	public String getLabelText() {
		return labelText;
	}

	public EvoStateLabel getLabel() {
		return label;
	}

	@Override
	public void setLocale(Locale locale) {
		// A null locale is ignored. Only the month view takes the new locale; the editor's
		// dd/MM/yyyy format keeps its own.
		if (locale != null) {
			this.locale = locale;
			datePicker.getMonthView().setLocale(locale);
		}
	}

	@Override
	public Locale getLocale() {
		return locale;
	}

	@Override
	public void setToolTipText(String toolTipText) {
		datePicker.setToolTipText(toolTipText);
	}

	@Override
	public void clear() {
		fill(null);
	}

	@Override
	public void fill(Date value) {
		// Remembered so fireChangeListener can compare the typed value against the last filled
		// or reported one.
		oldValue = value;
		datePicker.getMonthView().setSelectionDate(value);
	}

	@Override
	public Date save() {
		// Parsed from the editor text through DateUtils.guessDate, not from the month view
		// selection, so typed text counts as soon as it is in the field.
		return DateUtils.guessDate(datePicker.getEditor().getText());
	}

	@Override
	public void setEnabled(boolean enabled) {
		datePicker.setEnabled(enabled);
		// Disabling also makes the editor read-only, while setEditable alone changes only whether
		// text can be typed.
		datePicker.setEditable(enabled);
	}

	public void setEditable(boolean editable) {
		datePicker.setEditable(editable);
	}

	public void addChangeListener(ChangeListener listener) {
		changeListeners.add(listener);
	}

	public void removeChangeListener(ChangeListener listener) {
		changeListeners.remove(listener);
	}

	private void fireChangeListener() {
		Date newValue = save();
		// Fires when the value, null included, differs from the last filled or reported one.
		if (newValue == null ? oldValue != null : !newValue.equals(oldValue)) {
			// oldValue is updated before listeners run, so a listener that causes another document
			// event with the same parsed date triggers no second notification. fireDataChanged
			// runs whether or not any ChangeListener is registered.
			oldValue = newValue;
			if (!changeListeners.isEmpty()) {
				ChangeEvent e = new ChangeEvent(this);

				for (ChangeListener listener : changeListeners) {
					listener.stateChanged(e);
				}
			}
			fireDataChanged();
		}
	}

	public static void main(String[] args) {
		EvoDatePicker p = new EvoDatePicker();
		EvoComponentTester.test(p);
		p.fill(new Date());
		System.out.println(p.save());
	}
}
