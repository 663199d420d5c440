/*
 * Shows templates from a TemplateLogic in a table, with toolbar buttons to add, edit, delete,
 * download and preview the selected one, and an optional regex search bar. The constructor gives
 * the logic its provider, builds the layout and wires the listeners, but it does not fill the
 * table; only updateTemplateTable does that. updateTemplateTable also runs after a delete and
 * whenever an edit window closes or is hidden. Row actions convert the selected view row through
 * selectedModelRow before reading the Template from the model. The sorter exists only after
 * addTableFilter has been called.
 */
package com.renratra.module.gestortemplates.ui;

import com.renratra.module.gestortemplates.actions.TemplateFOP;
import com.renratra.module.gestortemplates.beans.Template;
import com.renratra.module.gestortemplates.logic.TemplateLogic;
import com.renratra.module.gestortemplates.provider.TemplatesProviderInterface;
import com.renratra.swing.frame.EvoFrame;
import com.renratra.swing.panel.EvoPanel;
import com.renratra.utils.error.ErrorLogger;
import com.renratra.utils.fop.FOPPreviewWindow;
import com.renratra.utils.images.ImageIconLoader;
import com.renratra.utils.ui.DialogException;
import com.renratra.utils.ui.tables.SimpleTable;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.PatternSyntaxException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.RowFilter;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableRowSorter;

import net.miginfocom.swing.MigLayout;

import org.jdom.JDOMException;

public class TemplatesPanel extends EvoPanel {

	private static final long serialVersionUID = 1L;

    // Actions classes
    public static final TemplateFOP templateFOP = TemplateFOP.getInstance();

    private JButton newTemplate;
    private JButton deleteTemplate;
    private JButton editTemplate;
    private JButton printTemplate;
    private JButton downloadTemplate;
    
    private JTextField searchText;

    private final JPanel jToolbarPanel = new JPanel();
	private final JPanel jUpperPanel = new JPanel();
	// components of the screen
	private final JPanel jPanelSearch = new JPanel();

	private SimpleTable<Template> iListaTemplatesTable;

    /**
     * Supplies a fresh TemplateEditPanel for each edit window opened by createEditWindow.
     */
    private final TemplateEditPanelFactory editTemplatePanelFactory;

    private final TemplateLogic templatesLogic;
	private final TemplateTableModel tableModel;

	/**
	 * Stays null until addTableFilter runs, so selectedModelRow must treat view and model indices
	 * as equal while it is null.
	 */
	private TableRowSorter<TemplateTableModel> sorter;


    /**
     * Builds the default edit panel factory from the same logic instance, so edit panels and this
     * panel share one provider.
     */
    public TemplatesPanel(TemplateLogic logic, TemplatesProviderInterface<Template> provider, TemplateTableModel model) throws Exception {
        this(logic, provider, model, new DefaultTemplateEditPanelFactory(logic));
    }

    public TemplatesPanel(TemplateLogic logic, TemplatesProviderInterface<Template> provider, TemplateTableModel model, TemplateEditPanelFactory editFactory) throws Exception {

        this.templatesLogic = logic;
        // The provider is injected before initComponents so the logic is usable by the time any
        // listener fires; callers still need updateTemplateTable to load rows.
        this.templatesLogic.setTemplatesProvider(provider);
		this.tableModel = model;
        editTemplatePanelFactory = editFactory;

		initComponents();
        setupActions();
	}

	private void initComponents() throws Exception {

		jToolbarPanel.setSize(new Dimension(580, 30));
		jToolbarPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));

        iListaTemplatesTable = new SimpleTable<>(tableModel);
		iListaTemplatesTable.setBorder(BorderFactory.createEtchedBorder());
		iListaTemplatesTable.getTable().setTableCellEnR();
		iListaTemplatesTable.getTable().setNonResizableNorReordable();

		jUpperPanel.setLayout(new BorderLayout());
		jPanelSearch.setLayout(new BorderLayout());

        // One growing column and four rows in order: toolbar, upper panel fixed at 30 pixels,
        // search panel, and the table, whose row absorbs the remaining height.
        MigLayout layout = new MigLayout("fill, wrap", "[ grow 100 ]", "[][][][grow 100]");
		setLayout(layout);

		add(jToolbarPanel, "growx 100, wrap");

		add(jUpperPanel, "growx 100, h 30, wrap");
		
		add(jPanelSearch, "growx 100, wrap");

		add(iListaTemplatesTable, "grow 100");

		// adicionar as funções à barra de ferramentas da janela
        newTemplate = new JButton();
        newTemplate.setToolTipText("Novo Template");

        deleteTemplate = new JButton();
        deleteTemplate.setToolTipText("Apagar Template");

        editTemplate = new JButton();
        editTemplate.setToolTipText("Editar Template");

        printTemplate = new JButton();
        printTemplate.setToolTipText("Pré-visualizar Template...");

        downloadTemplate = new JButton();
		downloadTemplate.setToolTipText("Descarregar Template...");

        jToolbarPanel.add(newTemplate);
        jToolbarPanel.add(editTemplate);
        jToolbarPanel.add(deleteTemplate);
        jToolbarPanel.add(downloadTemplate);
        jToolbarPanel.add(printTemplate);

		// Only the new-template button starts enabled, because every other action needs a selected
		// row; the selection listener turns the rest on.
		enableButtons(false);

		setupIcons();
	}

    private void setupActions() throws Exception {

        newTemplate.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				load();
			}
		});
        deleteTemplate.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				remove();
			}
		});
        editTemplate.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				editTemplate();
			}
		});

        printTemplate.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				print();
			}
		});
        downloadTemplate.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				unload();
			}
		});

        iListaTemplatesTable.addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent e) {
				// Adjusting events are skipped so the buttons are toggled once, when the selection
				// settles.
				if (!e.getValueIsAdjusting()) {
					enableButtons(iListaTemplatesTable.getTable().getSelectedRow() != -1);
				}
			}
		});

        iListaTemplatesTable.getTable().addMouseListener(new MouseAdapter() {

            @Override
            public void mouseClicked(MouseEvent e) {
                // A double click reuses the same path as the edit button, so it acts on whichever
                // row is selected at that moment.
                if (e.getClickCount() == 2) {
                    editTemplate();
                }
            }
        });
    }

    private void setupIcons() {

		// If any icon fails to load, the icons set before it keep their images, the later ones are
		// skipped, and the error is shown in a dialog.
		try {
            newTemplate.setIcon(ImageIconLoader.loadImageIcon("images/novoTemplate.png"));
            deleteTemplate.setIcon(ImageIconLoader.loadImageIcon("images/apagarTemplate.png"));
            editTemplate.setIcon(ImageIconLoader.loadImageIcon("images/editarTemplate.png"));
            printTemplate.setIcon(ImageIconLoader.loadImageIcon("images/preVisualizarTemplate.png"));
            downloadTemplate.setIcon(ImageIconLoader.loadImageIcon("images/descarregarTemplate.png"));
		} catch (Exception e) {
			DialogException.showException(e);
		}
	}

    public void load() {
        // Passing a null template opens the edit panel for a new entry instead of an existing one.
        EvoFrame frame = createEditWindow("Adicionar Template", null);
        frame.centerLater();
		frame.setVisible(true);

	}

    private EvoFrame createEditWindow(String title, Template template) {
        EvoFrame editTemplateWindow = new EvoFrame();

        editTemplateWindow.setTitle(title);

        // The panel gets its window before its template, so it can refer to the window while
        // loading that template.
        TemplateEditPanel panel = editTemplatePanelFactory.getNewPanel();
        editTemplateWindow.add(panel);
        panel.setWindow(editTemplateWindow);
        panel.setTemplate(template);

		editTemplateWindow.setSize(800, 600);
		editTemplateWindow.setVisible(true);
		// Both closing and hiding clear the panel and reload the table, so saved changes appear
		// whichever way the window goes away.
		editTemplateWindow.addWindowListener(new WindowAdapter()

		{
			@Override
			public void windowClosing(WindowEvent e) {
                panel.clear();
                dialogClosed();
			}
		});
		editTemplateWindow.addComponentListener(new ComponentAdapter()

		{
			@Override
			public void componentHidden(ComponentEvent e) {
                panel.clear();
                dialogClosed();
			}

		});

        return editTemplateWindow;
	}

	/**
	 * Reloads the whole table from the logic, not just the row that was edited.
	 */
	private void dialogClosed() {
		updateTemplateTable();

	}

	public void unload() {
		int idx = selectedModelRow();
		if (idx != -1) {
			Template ctemplate = (Template) iListaTemplatesTable.getModel().getRowAt(idx);
			// Templates with no stored content cannot be downloaded; the user gets a message
			// instead of an empty file.
			if (ctemplate.getDados() == null) {
				JOptionPane.showMessageDialog(this, "Este template ainda não tem nenhum ficheiro associado.");
				return;
			}

			FileDialog fd = new FileDialog((JFrame) null, "Gravar o template", FileDialog.SAVE);
			fd.setVisible(true);

			String directory = fd.getDirectory();
			String file = fd.getFile();
			// A cancelled dialog returns null for the directory and the file, so nothing is
			// written.
			if (directory != null && file != null) {
				try {
					File f = new File(directory + File.separator + file);
					// FileWriter uses the platform default charset to write the stored text, and
					// try-with-resources closes it even if the write fails.
					try (FileWriter fw = new FileWriter(f)) {
						fw.write(ctemplate.getDados());
					}

				} catch (IOException ex) {
					DialogException.showException(ex);
				}
			}
		}

	}

	public void remove() {
		int idx = selectedModelRow();
		if (idx != -1) {

			JOptionPane pane = new JOptionPane("Tem a certeza que deseja apagar o template ?", JOptionPane.WARNING_MESSAGE);
			String[] options = new String[2];
			options[0] = "Apagar";
			options[1] = "Cancelar";
			pane.setOptions(options);
			JDialog dialog = pane.createDialog(this, "Aviso");
			dialog.setVisible(true);
			// getValue returns the clicked option string, or a different value when the dialog is
			// closed another way, so only an explicit "Apagar" click deletes.
			Object selectedValue = pane.getValue();
			if (options[0].equals(selectedValue)) {
				// clicou em sim
				Integer tmpID = ((Template) iListaTemplatesTable.getModel().getRowAt(idx)).getID();
				try {
                    templatesLogic.deleteTemplate(tmpID);
				} catch (Exception e) {
					// A failed delete is only logged; the table is still reloaded, so the row
					// stays visible if the delete did not happen.
					ErrorLogger.logException(e);
				}

				updateTemplateTable();
			}
		}
	}

	/**
	 * Replaces the selected template's content with the text of a chosen file and saves it through
	 * the logic; the table is not reloaded afterwards.
	 */
	public void reload() {
		int idx = selectedModelRow();
		if (idx != -1) {
            FileDialog fd = new FileDialog((JFrame) null, "Indique qual o ficheiro com o template", FileDialog.LOAD);
			fd.setVisible(true);

			try {
				String directory = fd.getDirectory();
				String file = fd.getFile();
				if (directory != null && file != null) {
					String fullName = directory + File.separator + file;
					File f = new File(fullName);
					StringBuilder data = new StringBuilder();
					try (FileReader fr = new FileReader(f)) {
						int c;
						// The file is read one char at a time with the default charset until read
						// returns -1, which builds the whole content as a single string.
						while ((c = fr.read()) != -1) {
							data.append((char) c);
						}
					}
					Template template = (Template) iListaTemplatesTable.getModel().getRowAt(idx);
					template.setDados(data.toString());
                    templatesLogic.saveTemplate(template);

				}
			} catch (Exception ex) {
				DialogException.showException(ex);
			}
		}
	}

	public void print() {
		Template template = null;
		int idx = selectedModelRow();
		if (idx != -1) {
			try {
				template = (Template) iListaTemplatesTable.getModel().getRowAt(idx);
				Map<String, String> dt = new HashMap<String, String>();

				// Content that is null, empty or only whitespace is treated as no file, so no
				// preview is attempted.
				if (template.getDados() != null && !template.getDados().trim().isEmpty()) {

                    // parseCartaVars fills the empty map with variable values for this template,
                    // and camposTemplateFOP then merges them into the FOP output shown in the
                    // preview.
                    templatesLogic.parseCartaVars(dt, template);
					byte[] data = templateFOP.camposTemplateFOP(dt, template);

                    FOPPreviewWindow previewWindow = new FOPPreviewWindow(data, true, null);
					previewWindow.setVisible(true);

				} else {
					JOptionPane.showMessageDialog(this, "Este template ainda não tem nenhum ficheiro associado.");
				}
			} catch (NullPointerException ex) {
				DialogException.showExceptionMessage(null, ex, "Nenhum template seleccionado.", true);
			} catch (JDOMException ex) {
				DialogException.showExceptionMessage(null, ex, "Ocorreu um erro a ler o template...", true);
			} catch (IOException ex) {
				DialogException.showExceptionMessage(null, ex, "Ocorreu um erro a ler o template...", true);
			} catch (Exception ex) {
				DialogException.showException(ex);
			}
		}

	}

	public void messageUpdate() {
	}

	/**
	 * Maps the selected view row to a model row so filtered or sorted views act on the right
	 * template; for example, if the filter shows only model rows 3 and 7, selecting view row 1
	 * returns 7.
	 */
	private int selectedModelRow() {
		int row = iListaTemplatesTable.getTable().getSelectedRow();
		if (row == -1 || sorter == null) {
			return row;
		}
		return sorter.convertRowIndexToModel(row);
	}

	private void editTemplate() {
		int idx = selectedModelRow();
		if (idx != -1) {
			Template template = (Template) iListaTemplatesTable.getModel().getRowAt(idx);
            EvoFrame frame = createEditWindow("Editar template: " + template.getDescricao(), template);
            frame.centerLater();
			frame.setVisible(true);
		}
	}

	public void addUpperPanel(JPanel panel) {
		this.jUpperPanel.add(panel, BorderLayout.CENTER);
	}

	public void removeUpperPanel() {
		this.jUpperPanel.removeAll();
		// updateUI makes the emptied panel repaint at once.
		this.jUpperPanel.updateUI();
	}

	public void updateTemplateTable() {

		try {
			// Buttons are disabled first because clearing the model drops the selection, which
			// would otherwise leave actions enabled with no row selected.
			enableButtons(false);
			List<Template> list = templatesLogic.getAllTemplates();
			// Sorts in place using Template's natural ordering, so the rows arrive ordered
			// whatever order the logic returns.
			Collections.sort(list);
			// Clearing before setValues stops rows from a previous load from being kept alongside
			// the new ones.
			iListaTemplatesTable.getModel().clearAll();
			iListaTemplatesTable.getModel().setValues(list);
			iListaTemplatesTable.updateUI();
		} catch (Exception e) {
			DialogException.showException(e);
		}
	}

	public void setupTableColumnSize(int col, int size) {
		// Column indices here are model columns, as passed straight to the wrapped table.
		iListaTemplatesTable.getTable().fixColumnWidth(col, size);
	}

	public void setColumnRenderer(int col, TableCellRenderer renderer) {
		iListaTemplatesTable.getTable().setColumnRenderer(col, renderer);
	}

	private void enableButtons(boolean enable) {
		// The new-template button is not touched here, so adding stays available with or without a
		// selection.
		this.editTemplate.setEnabled(enable);
		this.printTemplate.setEnabled(enable);
		this.downloadTemplate.setEnabled(enable);
		this.deleteTemplate.setEnabled(enable);
	}

	/**
	 * Devolve o panel de pesquisa à sua situação inicial, ie. Sem nada e sem o
	 * jTextField de pesquisa
	 */
	public void removeTableFilter() {
		if (sorter != null) {
			sorter.setRowFilter(null);
		}
		// The sorter stays installed with no filter, so selectedModelRow keeps converting indices;
		// setting searchText to null lets addTableFilter build a new bar.
		jPanelSearch.removeAll();
		searchText = null;
	}

	/**
	 * Adiciona ao panel a barra de pesquisa, caso ainda não exista
	 */
	public void addTableFilter() {
		// The guard stops a second search field and a second sorter from being added while one is
		// already shown.
		if (searchText == null) {
			JLabel searchLabel = new JLabel("Procurar:");
			searchText = new JTextField();

			// Create a TableRowSorter and set it on the table
			sorter = new TableRowSorter<TemplateTableModel>((TemplateTableModel) iListaTemplatesTable.getModel());

			iListaTemplatesTable.getTable().setRowSorter(sorter);

			jPanelSearch.add(searchLabel, BorderLayout.NORTH);
			jPanelSearch.add(searchText, BorderLayout.CENTER);

			// Every insert, removal or attribute change reapplies the filter, so the table narrows
			// as the user types.
			searchText.getDocument().addDocumentListener(new DocumentListener() {

				@Override
				public void changedUpdate(DocumentEvent e) {
					filterTable();
				}

				@Override
				public void insertUpdate(DocumentEvent e) {
					filterTable();
				}

				@Override
				public void removeUpdate(DocumentEvent e) {
					filterTable();
				}

			});
		}
	}

	/**
	 * Filtra os registos da tabela pelo padrao presente no campo de pesquisa
	 */
	private void filterTable() {
		// With no column indices, regexFilter tests every column and accepts a row if any cell
		// contains a match; for example, "^A" keeps rows where some column starts with a capital
		// A, because matching is case-sensitive.
		String text = searchText.getText();
		if (text.isEmpty()) {
			sorter.setRowFilter(null);
		} else {
			try {
				// Filters rows whose entries match the specified regular expression
				sorter.setRowFilter(RowFilter.regexFilter(text));
			} catch (PatternSyntaxException pse) {
				System.out.println("Bad regex pattern");
				ErrorLogger.logException(pse);
			}
		}
    }
}
