/*
 * Shows the topics attached to one class session (aula) in a one-column table, and lets the user
 * attach or detach topics through the shared CursosDataProvider. Each add or remove goes to the
 * provider first. loadTopicos then rebuilds the table from the provider, so the table never holds
 * edits of its own. Adicionar is enabled whenever an aula is set, and Remover only while a row is
 * selected. setAula swaps the session and refreshes both the table and the buttons.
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
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class CursoDiaTopicosTab extends JPanel {
	private static final long serialVersionUID = 1L;
	
	private final VectorTableModel<IDObject> modelTopicos = new VectorTableModel<IDObject>(new String[] { "Topicos" });
	private final BaseTable tableTopicos = new BaseTable(modelTopicos);
	private final JScrollPane scrollTopicos = new JScrollPane(tableTopicos);
	
	private final JButton buttonTopicoAdicionar = new JButton("Adicionar");
	private final JButton buttonTopicoRemover = new JButton("Remover");
	
    private final CursosDataProvider cursosProvider = CursosDataProvider.getProvider();
    
    /**
     * May be null. loadTopicos and enableButtons handle null; adicionarTopico is reached only
     * through Adicionar, which is disabled while this is null.
     */
    private CurAulasData aula;

	/**
	 * setupLayout must install the TableLayout before placeComponents adds children with
	 * TableLayoutConstraints. The listeners are attached before the first load, so the load's
	 * selection changes already update the buttons.
	 */
	public CursoDiaTopicosTab(CurAulasData aula) {
		this.aula = aula;
		startupComponents();
		setupLayout();
		placeComponents();
		setupListeners();
		loadTopicos();
	}

	/**
	 * Reloading empties the table, which drops any selection. enableButtons then re-evaluates both
	 * buttons against the new aula.
	 */
	public void setAula(CurAulasData aula) {
		this.aula = aula;
		loadTopicos();
		enableButtons();
	}

	
	private void startupComponents() {
		// Left and right margins shrink to a third of the button's default insets, while top and
		// bottom stay the same. Both buttons share these values, so they get the same padding.
		int top = buttonTopicoAdicionar.getInsets().top;
		int left = buttonTopicoAdicionar.getInsets().left / 3;
		int bottom = buttonTopicoAdicionar.getInsets().bottom;
		int right = buttonTopicoAdicionar.getInsets().right / 3;
		buttonTopicoAdicionar.setMargin(new Insets(top, left, bottom, right));
		buttonTopicoRemover.setMargin(new Insets(top, left, bottom, right));
	
		scrollTopicos.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		scrollTopicos.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		tableTopicos.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	
		// Runs with an empty table, so Remover starts disabled.
		enableButtons();
	}

	private void setupLayout() {
		// The two FILL columns around the two MINIMUM button columns center the buttons below the
		// table. The table spans all four columns in row 0.
		double[] cols = new double[] { TableLayout.FILL, TableLayout.MINIMUM, TableLayout.MINIMUM, TableLayout.FILL };
		double[] rows = new double[] { TableLayout.FILL, TableLayout.MINIMUM };
		TableLayout layoutManager = new TableLayout(cols, rows);
		setLayout(layoutManager);
	}

	private void placeComponents() {
		add(scrollTopicos, new TableLayoutConstraints(0, 0, 3, 0));
		add(buttonTopicoAdicionar, new TableLayoutConstraints(1, 1));
		add(buttonTopicoRemover, new TableLayoutConstraints(2, 1));
	}

	private void setupListeners() {
		buttonTopicoAdicionar.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				adicionarTopico();
			}
		});
		
		buttonTopicoRemover.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				removerTopico();
			}
		});

		tableTopicos.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent e) {
				// Skips the intermediate events fired while a selection is still being dragged.
				if (!e.getValueIsAdjusting()) {
					enableButtons();
				}
			}
		});
	}

	private void enableButtons() {
		Integer topicoID = getSelectedTopicoID();
		buttonTopicoAdicionar.setEnabled(aula != null);
		buttonTopicoRemover.setEnabled(topicoID != null);
	}
	
	
	/**
	 * Walks from the session's cur_dia_id to its course, then asks for that course's topics not
	 * yet in this aula. It offers them in a choice dialog with the first one preselected. A null
	 * at any step, or a cancelled dialog, silently does nothing. An empty list shows the notice
	 * below instead.
	 */
	private void adicionarTopico() {
		Integer diaID = (Integer) aula.get("cur_dia_id");
		if (diaID != null) {
			Integer cursoID = cursosProvider.getCursoIDForDiaID(diaID);
			if (cursoID != null) {
				IDObject objects[] = cursosProvider.getTopicosIDObjectsForCursoNotIn(cursoID, aula.getId());
				if (objects != null && objects.length > 0) {
					IDObject topico = (IDObject) JOptionPane.showInputDialog(this, "Escolha o tópico do curso", "Tópico", JOptionPane.QUESTION_MESSAGE, null, objects, objects[0]);
					if (topico != null) {
						Integer topicoID = topico.getID();
						// The insert is keyed by the "id" field, while the exclusion query above
						// uses aula.getId().
						Integer aulaID = aula == null ? null : (Integer) aula.get("id");
						if ((aulaID != null) && (topicoID != null)) {
							cursosProvider.addTopicoToAula(aulaID, topicoID);
							loadTopicos();
						}
					}

				} else {
					JOptionPane.showMessageDialog(this, "Não existem mais tópicos disponíveis para esta aula.", "Aviso", JOptionPane.INFORMATION_MESSAGE, null);
				}
			}
		}
	}
	
	private void removerTopico() {
		Integer topicoID = getSelectedTopicoID();
		Integer aulaID = aula == null ? null : (Integer) aula.get("id");

		if ((topicoID != null) && (aulaID != null)) {
			cursosProvider.removeTopicoFromAula(aulaID, topicoID);
			loadTopicos();
		}
	}
	
	
	/**
	 * getSelectedRow gives -1 when nothing is selected, which yields null and disables Remover.
	 */
	private Integer getSelectedTopicoID() {
		Integer result = null;
		int index = tableTopicos.getSelectedRow();
		if (index > -1) {
			result = modelTopicos.getRowAt(index).getID();
		}
		return result;
	}

	private void loadTopicos() {
		// Cleared first, so a null aula leaves an empty table.
		modelTopicos.clearAll();
		if (aula != null) {
			modelTopicos.setValues(cursosProvider.getAllTopicosForAulaIDObjects((Integer) aula.get("id")));
		}
	}

}
