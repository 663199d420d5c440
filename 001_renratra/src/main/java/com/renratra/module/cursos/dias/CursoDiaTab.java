/*
 * Shows one dia of a curso: a table of its aulas, a button to change the selected aula's hours,
 * and tabs with formador and tópico panels for that aula. Selecting a row loads the aula from
 * CursosDataProvider and hands it to both panels; clearing the selection hands them null. Adding,
 * removing and rescheduling aulas go through the provider and are followed by load, which rebuilds
 * the table from the provider's list for the dia. The public methods expose the dia's date and let
 * other code add or remove aulas or compare the dia.
 */
package com.renratra.module.cursos.dias;

import com.renratra.module.cursos.CursosDataProvider;
import com.renratra.module.cursos.data.CurAulasData;
import com.renratra.module.cursos.data.CurDiasData;
import com.renratra.module.cursos.dias.aulas.AulaDialog;
import com.renratra.utils.data.IDObject;
import com.renratra.utils.tables.BaseTable;
import com.renratra.utils.tables.VectorTableModel;

import info.clearthought.layout.TableLayout;
import info.clearthought.layout.TableLayoutConstraints;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class CursoDiaTab extends JPanel
{
	private static final long serialVersionUID = 1L;

	/**
	 * Formats dates as a two-digit day, a two-digit month and a four-digit year separated by
	 * dashes.
	 */
	private static final SimpleDateFormat SDF = new SimpleDateFormat("dd-MM-yyyy");
	
	private final VectorTableModel<IDObject> modelAulas = new VectorTableModel<IDObject>(new String[] { "Aulas" });
	private final BaseTable tableAulas = new BaseTable(modelAulas);
	private final JScrollPane scrollAulas = new JScrollPane(tableAulas);
	
	private final JButton buttonAulaAlterar = new JButton("Alterar hora");

	private final JTabbedPane tabsFormadoresAndTopicos = new JTabbedPane();
	/**
	 * Created with no aula, so their buttons start disabled until an aula is selected here.
	 */
	private final CursoDiaTopicosTab panelTopicos = new CursoDiaTopicosTab(null);
	private final CursoDiaFormadoresTab panelFormadores = new CursoDiaFormadoresTab(null);
	
	private final CursosDataProvider cursosProvider = CursosDataProvider.getProvider();
	
	private final CurDiasData dia;
	
	public CursoDiaTab( final CurDiasData dia )
	{
		this.dia = dia;
		
		startupComponents();
		setupLayout();
		placeComponents();
		setupListeners();
		
		load();
	}
	
	public CurDiasData getDia() { return dia; }
	
	private void startupComponents()
	{
		scrollAulas.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);	
		scrollAulas.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		// Only the width counts: column 0 uses the preferred size (-2.0), so the aulas list is
		// about 150 pixels wide while row 0 fills the height.
		scrollAulas.setPreferredSize(new Dimension(150, 0));
		
		tableAulas.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		
		buttonAulaAlterar.setEnabled(false);
		
		tabsFormadoresAndTopicos.addTab("Formadores", panelFormadores);
		tabsFormadoresAndTopicos.addTab("T\u00f3picos", panelTopicos);
		
		this.setBorder(BorderFactory.createEtchedBorder());
	}
	
	private void setupLayout()
	{
		final double cols[] = {
			-2.0,		//0: aulas
			-1.0,		//1: formadores e tópicos
		};
		
		final double rows[] = {
			-1.0,		//0: tabela aulas e formadores
			-3.0,		//1: botão alterar hora
		};
		
		final TableLayout layoutManager = new TableLayout(cols, rows);
		
		setLayout(layoutManager);
	}
	
	private void placeComponents()
	{
		add(scrollAulas, new TableLayoutConstraints(0, 0));
		add(buttonAulaAlterar, new TableLayoutConstraints(0, 1));
		
		// The tabs span both rows of column 1, beside the table and the button.
		add(tabsFormadoresAndTopicos, new TableLayoutConstraints(1, 0, 1, 1));
	}
	
	private void setupListeners()
	{
		buttonAulaAlterar.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) { alterarAula(); }
		});
		
		tableAulas.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(final ListSelectionEvent e) {
				if (!e.getValueIsAdjusting()) {
					// The aula is fetched from the provider on each completed selection. Null is
					// passed on when nothing is selected, so the sub-panels clear.
					CurAulasData aula = null;
					final Integer aulaID = getSelectedAulaID();
					if (aulaID != null)
						aula = cursosProvider.getAulaByID(aulaID);
					
					panelTopicos.setAula(aula);
					panelFormadores.setAula(aula);
					
					enableButtons();
				}
			}
		});
	}
	
	private void enableButtons()
	{
		final Integer aulaID = getSelectedAulaID();
		
		buttonAulaAlterar.setEnabled(aulaID != null);
	}
	
	private void alterarAula()
	{
		final Integer aulaID = getSelectedAulaID();
		
		if (aulaID != null) {
			Date inicio = cursosProvider.getAulaInicio(aulaID);
			Date fim = cursosProvider.getAulaFim(aulaID);
			
			// Only aulas with both a start and an end can be edited, and the dialog opens on the
			// current values.
			if (inicio != null && fim != null) {
				final AulaDialog dialog = new AulaDialog(inicio, fim);
				
				// Values are read from the dialog right after it is constructed; a null start or
				// end means nothing is stored.
				inicio = dialog.getInicio();
				fim = dialog.getFim();
				
				if ((inicio != null) && (fim != null)) {
					cursosProvider.setAulaHorario(aulaID, inicio, fim);
					
					load();
				}
			}
		}
	}
	
	/**
	 * Both this and canRemoverAula only require a dia; the selected aula is not consulted.
	 */
	public boolean canAdicionarAula()
	{
		return dia != null;
	}
	
	public boolean canRemoverAula()
	{
		return dia != null;
	}
	
	public Date getDate()
	{
		return (Date)dia.get("dia_date");
	}
	
	public String getDataString()
	{
		final Date date = (Date)dia.get("dia_date");
		
		// A missing date shows as a placeholder in the same shape as the formatted text.
		return date == null ? "??-??-????" : SDF.format(date);
	}
	
	/**
	 * Matches by the id field rather than by object identity, so two different CurDiasData objects
	 * for the same row count as the same dia. A null argument matches only a tab whose dia is
	 * null.
	 */
	public boolean isDia( final CurDiasData dia )
	{
		boolean result = false;
		
		if (dia == null)
			result = this.dia == null;
		else
			result = this.dia != null && dia.get("id").equals(this.dia.get("id"));
		
		return result;
	}
	
	public void adicionarAula()
	{
		// Opens the dialog with no preset times; the aula is added to this dia only when both
		// start and end come back.
		final AulaDialog dialog = new AulaDialog(null, null);
		
		final Date inicio = dialog.getInicio();
		final Date fim = dialog.getFim();
		
		if ((inicio != null) && (fim != null)) {
			cursosProvider.addAulaToDia(dia, inicio, fim);
			
			load();
		}
	}
	
	public void removerAula()
	{
		// Removes whichever aula is selected, then reloads.
		cursosProvider.removeAula(getSelectedAulaID());
		
		load();
	}
	
	private Integer getSelectedAulaID()
	{
		Integer result = null;
		
		final int index = tableAulas.getSelectedRow();
		if (index > -1) {
			final IDObject idObject = modelAulas.getRowAt(index);
			
			result = idObject.getID(); 
		}
		
		return result;
	}
	
	private void load()
	{
		modelAulas.clearAll();
		// Rebuilds the list from the provider each time, so the table shows the provider's current
		// aulas after any add, remove or time change.
		modelAulas.setValues(cursosProvider.getAllAulasIDObjectForDia(dia));
	}
}
