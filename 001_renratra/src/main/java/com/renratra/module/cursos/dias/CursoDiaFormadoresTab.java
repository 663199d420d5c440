/*
 * Lets the user view, add and remove the formadores linked to one aula, shown as IDObjects in a
 * one-column table. Add and Remove call CursosDataProvider and then reload the table from it, so
 * the table mirrors the provider rather than local edits. setAula swaps the aula, reloads and
 * refreshes the button states; with a null aula the table is empty and Add is disabled. Remove is
 * enabled only while a row is selected.
 */
package com.renratra.module.cursos.dias;

import com.renratra.module.cursos.CursosDataProvider;
import com.renratra.module.cursos.data.CurAulasData;
import com.renratra.utils.data.IDObject;
import com.renratra.utils.tables.BaseTable;
import com.renratra.utils.tables.VectorTableModel;

import info.clearthought.layout.TableLayout;
import info.clearthought.layout.TableLayoutConstraints;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class CursoDiaFormadoresTab extends JPanel
{
	private static final long serialVersionUID = 1L;

	private final VectorTableModel<IDObject> modelFormadores = new VectorTableModel<IDObject>(new String[] { "Formadores" });
	private final BaseTable tableFormadores = new BaseTable(modelFormadores);;
	private final JScrollPane scrollFormadores = new JScrollPane(tableFormadores);
	
	private final JButton buttonFormadorAdicionar = new JButton("Adicionar");
	private final JButton buttonFormadorRemover = new JButton("Remover");
	
	private final CursosDataProvider cursosProvider = CursosDataProvider.getProvider();
	
	/**
	 * May be null, as when the panel is created before any aula is selected.
	 */
	private CurAulasData aula;
	
	public CursoDiaFormadoresTab( final CurAulasData aula )
	{
		this.aula = aula;
		
		// Components are configured before layout and placement, and listeners are attached last
		// so that building the panel does not trigger them.
		startupComponents();
		setupLayout();
		placeComponents();
		setupListeners();
		
		loadFormadores();
	}

	public void setAula( final CurAulasData aula )
	{
		this.aula = aula;
		loadFormadores();
		enableButtons();
	}
	
	private void startupComponents()
	{
		// Keeps the button's vertical insets but cuts the horizontal ones to a third by integer
		// division, so a left inset of 14 becomes 4.
		final int top = buttonFormadorAdicionar.getInsets().top;
		final int left = buttonFormadorAdicionar.getInsets().left / 3;
		final int bottom = buttonFormadorAdicionar.getInsets().bottom;
		final int right = buttonFormadorAdicionar.getInsets().right / 3;
		
		buttonFormadorAdicionar.setMargin(new Insets(top, left, bottom, right));
		buttonFormadorRemover.setMargin(new Insets(top, left, bottom, right));
		
		scrollFormadores.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);	
		scrollFormadores.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		
		tableFormadores.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
						
		enableButtons();
	}
	
	private void setupLayout()
	{
		// In TableLayout, -1.0 fills and shares leftover space and -3.0 takes the minimum size, so
		// the two button columns sit centred between equal gaps.
		final double cols[] = {
			-1.0,		//0: gap
			-3.0,		//1: botão adicionar
			-3.0,		//2: botão remover
			-1.0,		//3: gap
		};
		
		final double rows[] = {
			-1.0,		//0: table
			-3.0,		//1: botões
		};
		
		final TableLayout layoutManager = new TableLayout(cols, rows);
		
		setLayout(layoutManager);
	}
	
	private void placeComponents()
	{
		// The scroll pane spans columns 0 through 3 of row 0, the full width above the buttons.
		add(scrollFormadores, new TableLayoutConstraints(0, 0, 3, 0));
		
		add(buttonFormadorAdicionar, new TableLayoutConstraints(1, 1));
		add(buttonFormadorRemover, new TableLayoutConstraints(2, 1));
	}
	
	private void setupListeners()
	{
		buttonFormadorAdicionar.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) { adicionarFormador(); }
		});
		
		buttonFormadorRemover.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) { removerFormador(); }
		});
		
		tableFormadores.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(final ListSelectionEvent e) {
				// Waits for the final event of a selection change so the button states are
				// recomputed once.
				if (!e.getValueIsAdjusting()) enableButtons(); 
			}
		});
	}
	
	private void enableButtons()
	{
		final Integer formadorID = getSelectedFormadorID();
		
		buttonFormadorAdicionar.setEnabled(aula != null);
		buttonFormadorRemover.setEnabled(formadorID != null);
	}
	
	private void adicionarFormador()
	{
		// Reached only through the Add button, which is enabled only when aula is not null. The
		// choices come from the curso that owns the aula's dia: dia id, then curso id, then that
		// curso's formadores. A null at any step, or an empty list, ends the method without a
		// dialog.
		final Integer diaID = (Integer)aula.get("cur_dia_id");
		if (diaID != null) {
			final Integer cursoID = cursosProvider.getCursoIDForDiaID(diaID);
			if (cursoID != null) {
				final IDObject[] formadores = cursosProvider.getFormadoresIDObjectsForCurso(cursoID);
				if (formadores != null && formadores.length > 0) {
					// Preselects the first formador; cancelling returns null and nothing is saved.
					final IDObject formador = (IDObject)JOptionPane.showInputDialog(
							this, "Escolha o formador", "Formadores",
							JOptionPane.QUESTION_MESSAGE, null, formadores, formadores[0]);
					
					if (formador != null) {
						final Integer formadorID = formador.getID();
						final Integer aulaID = aula == null ? null : (Integer)aula.get("id");
						if (aulaID != null && formadorID != null) {
							cursosProvider.addFormadorToAula(aulaID, formadorID);
							
							loadFormadores();
						}
					}
				}
			}
		}
	}
	
	private void removerFormador()
	{
		final Integer formadorID = getSelectedFormadorID();
		final Integer aulaID = aula == null ? null : (Integer)aula.get("id");
		
		if (formadorID != null && aulaID != null) {
			cursosProvider.removeFormadorFromAula(aulaID, formadorID);
			
			loadFormadores();
		}
	}
		
	private Integer getSelectedFormadorID()
	{
		Integer result = null;
		
		final int index = tableFormadores.getSelectedRow();
		// getSelectedRow gives -1 when nothing is selected, which maps to a null id.
		if (index > -1) {
			final IDObject idObject = modelFormadores.getRowAt(index);
			result = idObject.getID();
		}
		
		return result;
	}
	
	private void loadFormadores()
	{
		// Cleared first so that a null aula leaves the table empty instead of showing the previous
		// aula's formadores.
		modelFormadores.clearAll();
		if (aula != null)
			modelFormadores.setValues(cursosProvider.getAllFormadoresForAulaIDObjects((Integer)aula.get("id")));
	}
}
