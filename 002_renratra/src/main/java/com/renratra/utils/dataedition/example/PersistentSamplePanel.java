/*
 * Example Swing form for editing a Persistent record. The constructor first lays out five labelled
 * fields, then registers the input components in a ComponentsHashtable under SamplePersistent's
 * field keys. That table is handed to ComponentController for clear, fill, save and setEnabled.
 * fill keeps the given object and passes its hash data to ComponentController.fill. save passes
 * that same map to ComponentController.save and stores it back, creating a SamplePersistent first
 * if nothing was filled.
 */
package com.renratra.utils.dataedition.example;

import com.renratra.utils.dataedition.logic.PersistentControllableInterface;
import com.renratra.utils.dataedition.persistence.Persistent;
import com.renratra.utils.dataui.ComponentController;
import com.renratra.utils.dataui.ComponentsHashtable;
import com.renratra.utils.error.ErrorLogger;
import com.renratra.utils.ui.calendar.JCalendarPanel;

import info.clearthought.layout.TableLayout;
import info.clearthought.layout.TableLayoutConstraints;

import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class PersistentSamplePanel extends JPanel implements PersistentControllableInterface{


	private static final long serialVersionUID = 1L;
	private final JLabel nomeLabel = new JLabel("Nome");
	private final JTextField nomeText = new JTextField();
	
	private final JLabel idadeLabel = new JLabel("Idade");
	private final JTextField idadeText = new JTextField();

	private final JLabel corFavoritaLabel = new JLabel("Cor favorita");
	private final JTextField corFavoritaText = new JTextField();

	private final JLabel diaLabel = new JLabel("Dia");
	private final JCalendarPanel diaCalendar = new JCalendarPanel(null);

	private final JLabel estacaoLabel = new JLabel("Estacao");
	private final JComboBox estacaoCombo = new JComboBox();
	
	private final ComponentsHashtable components = new ComponentsHashtable();
	/**
	 * The record being edited; it stays null until fill or save sets it, and getCurrentPersistent
	 * returns it as is.
	 */
	private Persistent object = null;
	
	public PersistentSamplePanel() {
		super();
		setupComponents();
		setupComponentsMap();
	}
	
	private void setupComponents(){
		
		// In TableLayout, -3 means minimum and -1 means fill: the label column takes its minimum
		// width, the field column takes the rest, and each row takes its minimum height.
		double[] cols = new double[]{-3, -1};
		double[] rows = new double[]{-3, -3, -3, -3, -3};
		TableLayout layout = new TableLayout(cols, rows);
		layout.setVGap(10);
		layout.setHGap(10);
		setLayout(layout);
		
		add(nomeLabel, new TableLayoutConstraints(0, 0));
		add(nomeText, new TableLayoutConstraints(1, 0));
		add(idadeLabel, new TableLayoutConstraints(0, 1));
		add(idadeText, new TableLayoutConstraints(1, 1));
		add(corFavoritaLabel, new TableLayoutConstraints(0, 2));
		add(corFavoritaText, new TableLayoutConstraints(1, 2));
		add(diaLabel, new TableLayoutConstraints(0, 3));
		add(diaCalendar, new TableLayoutConstraints(1, 3));
		add(estacaoLabel, new TableLayoutConstraints(0, 4));
		add(estacaoCombo, new TableLayoutConstraints(1, 4));
	}
	
	/**
	 * Labels are not registered, so clear, fill, save and setEnabled reach only the input
	 * components.
	 */
	private void setupComponentsMap(){
		components.putComponent(SamplePersistent.NOME, nomeText);
		components.putComponent(SamplePersistent.IDADE, idadeText);
		components.putComponent(SamplePersistent.COR_FAVORITA, corFavoritaText);
		components.putComponent(SamplePersistent.DIA, diaCalendar);
		components.putComponent(SamplePersistent.ESTACAO, estacaoCombo);
	}
	
	@Override
	public void clear() {
		ComponentController.clearAll(components);
	}

	@Override
	public void fill(Object value) {
		// A value that is not a Persistent throws ClassCastException; a null value leads to a
		// NullPointerException at getHashData.
		object = (Persistent) value;
		ComponentController.fill(object.getHashData(), components);
	}

	@Override
	public Object save() {
		// Instantiation errors are only logged, so if no object was filled before, the method
		// returns null instead of throwing.
		try {
			if (object == null){
				// A new instance starts with SamplePersistent's constructor values, and the saved
				// fields are written over them.
				object = (Persistent) SamplePersistent.class.newInstance();
			}
			
			Map<String, Object> map = object.getHashData();
			ComponentController.save(map, components);
			object.setHashData(map);
		} catch (InstantiationException ex) {
			ErrorLogger.logException(ex);
		} catch (IllegalAccessException ex) {
			ErrorLogger.logException(ex);
		}
		
		return object;
	}

	@Override
	public Class<? extends Persistent> getDataClass(){
		return SamplePersistent.class;
	}

	@Override
	public Persistent getCurrentPersistent() {
		return object;
	}

	/**
	 * Enables or disables only the registered fields through ComponentController; the panel's own
	 * enabled state is left unchanged.
	 */
	@Override
	public void setEnabled(boolean enable) {
		ComponentController.setEnabled(enable, components);
	}
}
