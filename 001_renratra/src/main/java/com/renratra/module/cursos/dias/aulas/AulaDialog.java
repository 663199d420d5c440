/*
 * Modal dialog for choosing the start and end time of day (hour and minute) of an aula, returned
 * as Dates. The constructor builds four wrap-around spinners and seeds them from the given dates,
 * or from 09:00 and 10:00. It then shows the dialog; because the dialog is modal, the constructor
 * returns only after the dialog is hidden. OK copies the spinner values into the inicio and fim
 * calendars, while Cancelar or closing the window nulls them, so the getters return null. Every
 * spinner change runs validateFields, which keeps the end from falling before the start.
 */
package com.renratra.module.cursos.dias.aulas;

import info.clearthought.layout.TableLayout;
import info.clearthought.layout.TableLayoutConstraints;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JSeparator;
import javax.swing.JSpinner;
import javax.swing.SpinnerListModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class AulaDialog extends JDialog implements ChangeListener {
	private static final long serialVersionUID = 1L;
	
	private static final String TITLE = "Aula";

	/**
	 * Filled by setupModels; each entry equals its index.
	 */
	private final Integer[] hours = new Integer[24];
	private final Integer[] minutes = new Integer[60];

	/**
	 * One model per spinner, so each keeps its own current value while two of them share the same
	 * array.
	 */
	private final SpinnerCircularListModel modelHoursInicio;
	private final SpinnerCircularListModel modelHoursFim;
	private final SpinnerCircularListModel modelMinutesInicio;
	private final SpinnerCircularListModel modelMinutesFim;

	private final JSpinner fieldHoursInicio;
	private final JSpinner fieldHoursFim;
	private final JSpinner fieldMinutesInicio;
	private final JSpinner fieldMinutesFim;
	
	private final JButton buttonOK = new JButton("OK");
	private final JButton buttonCancelar = new JButton("Cancelar");
	
	/**
	 * Set to null by cancel, which the getters report as null.
	 */
	private Calendar inicio = null;
	private Calendar fim = null;
	
	public AulaDialog(Date inicioDate, Date fimDate) {
		// Must run first, because the spinner models below are built from these arrays.
		setupModels();
		
		modelHoursInicio = new SpinnerCircularListModel(hours);
		modelHoursFim = new SpinnerCircularListModel(hours);
		modelMinutesInicio = new SpinnerCircularListModel(minutes);
		modelMinutesFim = new SpinnerCircularListModel(minutes);

		fieldHoursInicio = new JSpinner(modelHoursInicio);
		fieldHoursFim = new JSpinner(modelHoursFim);
		fieldMinutesInicio = new JSpinner(modelMinutesInicio);
		fieldMinutesFim = new JSpinner(modelMinutesFim);
		
		inicio = Calendar.getInstance();
		fim = Calendar.getInstance();
		// clear zeroes every field, so with a null date only the hour is set. For example, inicio
		// becomes 09:00:00.000 and fim becomes 10:00:00.000.
		inicio.clear();
		fim.clear();
		
		if (inicioDate != null) {
			inicio.setTime(inicioDate);
		} else {
			inicio.set(Calendar.HOUR_OF_DAY, 9);
		}
		if (fimDate != null) {
			fim.setTime(fimDate);
		} else {
			fim.set(Calendar.HOUR_OF_DAY, 10);
		}

		setupLayout();
		setupComponents();
		placeComponents();
		setupListeners();
		
		pack();
		setLocationRelativeTo(null);
		// setModal comes before setVisible, so setVisible(true) blocks until close() or the
		// window-closing path hides the dialog.
		setModal(true);
		setVisible(true);
	}
	
	private void setupModels() {
		// A single counter fills both arrays for 0 to 23, then the second loop fills minutes only
		// for 24 to 59.
		int i = 0;
		while (i < 24) {
			hours[i] = i;
			minutes[i] = i;
			i++;
		}
		while (i < 60) {
			minutes[i] = i;
			i++;
		}
	}
	
	private void setupLayout() {
		double[] cols = new double[] { TableLayout.FILL, TableLayout.MINIMUM, TableLayout.MINIMUM };
    	// Row 2 holds the separator across columns 0 and 1, and row 3 holds the buttons.
    	double[] rows = new double[] { TableLayout.MINIMUM, TableLayout.MINIMUM, TableLayout.PREFERRED, TableLayout.MINIMUM };
		TableLayout layout = new TableLayout(cols, rows);
		setLayout(layout);
	}
	
	private void setupComponents() {
		setTitle(TITLE);
		// The seeded values are always list members, 0 to 23 for hours and 0 to 59 for minutes,
		// which SpinnerListModel requires.
		fieldHoursInicio.setValue(inicio.get(Calendar.HOUR_OF_DAY));
		fieldHoursFim.setValue(fim.get(Calendar.HOUR_OF_DAY));
		fieldMinutesInicio.setValue(inicio.get(Calendar.MINUTE));
		fieldMinutesFim.setValue(fim.get(Calendar.MINUTE));

		((JSpinner.DefaultEditor) fieldHoursInicio.getEditor()).getTextField().setEditable(false);
		((JSpinner.DefaultEditor) fieldHoursFim.getEditor()).getTextField().setEditable(false);
		((JSpinner.DefaultEditor) fieldMinutesInicio.getEditor()).getTextField().setEditable(false);
		((JSpinner.DefaultEditor) fieldMinutesFim.getEditor()).getTextField().setEditable(false);
	}
	
	private void placeComponents() {
		add(new JLabel("Início"), new TableLayoutConstraints(0,0));
		add(fieldHoursInicio, new TableLayoutConstraints(1,0));
		add(fieldMinutesInicio, new TableLayoutConstraints(2,0));
		add(new JLabel("Fim"), new TableLayoutConstraints(0,1));
		add(fieldHoursFim, new TableLayoutConstraints(1,1));
		add(fieldMinutesFim, new TableLayoutConstraints(2,1));
		add(new JSeparator(), new TableLayoutConstraints(0,2,1,2));
		add(buttonOK, new TableLayoutConstraints(1,3));
		add(buttonCancelar, new TableLayoutConstraints(2,3));
	}
	
	private void setupListeners() {
		buttonCancelar.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The fields are updated before hiding, so they are final by the time the
				// constructor returns.
				cancel();
				close();
			}
		});
		buttonOK.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				ok();
				close();
			}
		});
		// Closing the window is a cancel, like the Cancelar button. The dialog then hides itself.
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				cancel();
			}
		});
		fieldHoursInicio.addChangeListener(this);
		fieldHoursFim.addChangeListener(this);
		fieldMinutesInicio.addChangeListener(this);
		fieldMinutesFim.addChangeListener(this);
		
	}
	
	private void close() {
		setVisible(false);
	}

	/**
	 * Only the hour and minute are replaced. The date, seconds and milliseconds of the Dates
	 * passed in are kept.
	 */
	private void ok() {
		inicio.set(Calendar.HOUR_OF_DAY, (Integer) fieldHoursInicio.getValue());
		inicio.set(Calendar.MINUTE, (Integer) fieldMinutesInicio.getValue());
		
		fim.set(Calendar.HOUR_OF_DAY, (Integer) fieldHoursFim.getValue());
		fim.set(Calendar.MINUTE, (Integer) fieldMinutesFim.getValue());
	}
	
	private void cancel() {
		inicio = null;
		fim = null;
	}

	public Date getInicio() {
		return inicio == null ? null : inicio.getTime();
	}
	
	public Date getFim() {
		return fim == null ? null : fim.getTime();
	}

	private class SpinnerCircularListModel extends SpinnerListModel {
		private static final long serialVersionUID = 1L;

		public SpinnerCircularListModel(Object[] items) {
			super(items);
		}

		@Override
		public Object getNextValue() {
			// Wraps past the last item to the first. For example, minute 59 goes to 0, and hour 23
			// goes to 0.
			int index = getList().indexOf(getValue());
			index = index >= (getList().size() - 1) ? 0 : index + 1;
			return getList().get(index);
		}
		
		@Override
		public Object getPreviousValue() {
			// Wraps the other way: 0 goes to 23 for hours, or to 59 for minutes.
			int index = getList().indexOf(getValue());
			index = index <= 0 ? getList().size() - 1 : index - 1;
			return getList().get(index);
		}
		
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		validateFields();
	
	}

	private void validateFields() {
		// Listeners are detached so that the setValue calls below do not re-enter stateChanged.
		fieldHoursInicio.removeChangeListener(this);
		fieldHoursFim.removeChangeListener(this);
		fieldMinutesInicio.removeChangeListener(this);
		fieldMinutesFim.removeChangeListener(this);
		
		Integer hi = (Integer) fieldHoursInicio.getValue();
		Integer hf = (Integer) fieldHoursFim.getValue();
		Integer mi = (Integer) fieldMinutesInicio.getValue();
		Integer mf = (Integer) fieldMinutesFim.getValue();
		
		// Only the end is adjusted. Start 14:30 with end 13:45 becomes 14:45, since the hour is
		// lifted and minute 45 is kept. Start 10:50 with end 09:20 becomes 10:50, since both the
		// hour and the minute are lifted.
		if (hf < hi) {
			hf = hi;
		}
		if (hf == hi) {
			if (mf < mi) {
				mf = mi;
			}
		}
		
		// The start values are written back unchanged.
		fieldHoursInicio.setValue(hi);
		fieldHoursFim.setValue(hf);
		fieldMinutesInicio.setValue(mi);
		fieldMinutesFim.setValue(mf);
		
		fieldHoursInicio.addChangeListener(this);
		fieldHoursFim.addChangeListener(this);
		fieldMinutesInicio.addChangeListener(this);
		fieldMinutesFim.addChangeListener(this);

	}
}
