/*
 * A top-level frame whose single TableLayout cell holds one JTabbedPane with the Cursos,
 * Formadores and Formandos panels, plus Pagamentos only when Config.showTabPagamentos is set. The
 * constructor runs layout, tab creation, placement and listener setup in that order, under a wait
 * cursor. Selecting a tab, or calling refresh(), refreshes only the panel currently shown, by
 * casting it to CursosGeneralPanel. The close handler and closeIfPossible only hide the frame, and
 * open() shows it again.
 */
package com.renratra.module.cursos;

import com.renratra.module.cursos.formadores.FormadoresPanel;
import com.renratra.module.cursos.formandos.FormandosPanel;
import com.renratra.module.cursos.pagamentos.PagamentosPanel;
import com.renratra.swing.frame.EvoFrame;
import com.renratra.utils.tracker.TrackableWindow;

import info.clearthought.layout.TableLayout;
import info.clearthought.layout.TableLayoutConstraints;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class CursosWindow 
extends EvoFrame implements TrackableWindow {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Read once when the class is initialized, so a UILabels replacement installed after that does
	 * not change the title.
	 */
	public static final String TITLE = UILabels.getLabels().NOME_MODULO;
	
	public static final String FORMANDO_CREATED = "FORMANDO_CREATED";
	public static final String FORMADOR_CREATED = "FORMADOR_CREATED";
	
	private final CursosGeneralPanel cursosPanel = new CursosPanel();
	private final CursosGeneralPanel formadoresPanel = new FormadoresPanel();
	/**
	 * Assigned in the constructor body, which still runs before setupComponents adds it as the
	 * third tab.
	 */
	private final CursosGeneralPanel formandosPanel;
	private final CursosGeneralPanel pagamentosPanel = new PagamentosPanel();
	
	private final JTabbedPane pane = new JTabbedPane();
	
	protected CursosWindow() throws Exception {
		
		this.formandosPanel = new FormandosPanel();
		
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		
		setupLayout();
		setupComponents();
		placeComponents();
		setupListeners();
		
		setTitle(TITLE);
		setSize(new Dimension(1024, 700));
		
		setCursor(Cursor.getDefaultCursor());
	}

	/**
	 * Every visibility change, hiding included, is followed by EvoFrame's centerLater.
	 */
	public void setVisible(boolean b) {
		super.setVisible(b);
		centerLater();
	}

	private void setupLayout() {
		
		double[] cols = { TableLayout.FILL };
		double[] rows = { TableLayout.FILL };
		
		TableLayout layout = new TableLayout(cols, rows);
		setLayout(layout);
	}
	
	private void setupComponents() {
		
		pane.addTab("Cursos", cursosPanel);
		pane.addTab("Formadores", formadoresPanel);
		pane.addTab("Formandos", formandosPanel);
		
		// Pagamentos is added last, so the first three tabs keep indices 0 to 2 whether or not it
		// is shown.
		if (Config.showTabPagamentos) {
			pane.addTab("Pagamentos", pagamentosPanel);
		}
		
	}
	
	private void placeComponents() {
		add(pane, new TableLayoutConstraints(0,0));
	}
	
	private void setupListeners() {
		
		// Registered only after the tabs exist, so adding them during construction does not
		// trigger a refresh.
		pane.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				refreshSelected();
			}
		});
		
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				closeIfPossible();
			}
		});
		
	}
	
	private void refreshSelected() {
		
		pane.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		
		// Every tab added in setupComponents is a CursosGeneralPanel, which is what lets the cast
		// below hold.
		Component comp = pane.getSelectedComponent();
		
		((CursosGeneralPanel)comp).refresh();
		
		pane.setCursor(Cursor.getDefaultCursor());
	}
	
	/**
	 * Always reports success after hiding the frame.
	 */
	public boolean closeIfPossible() {
		setVisible(false);
		return true;
	}

	public void open() {
		setVisible(true);
	}

	public void refresh() {
		refreshSelected();
	}

}
