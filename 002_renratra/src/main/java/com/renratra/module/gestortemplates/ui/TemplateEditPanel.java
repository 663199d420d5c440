/*
 * Editor for one template: a data panel on top, and tabs below for the template text and a
 * rendered preview. Editing a loaded template changes that same object on save, and a new template
 * is created on its first save. A daemon validator thread watches the text area and updates three
 * status labels. Selecting the Preview tab renders the current text through TemplateFOP. Leaving
 * the tab drops the rendered page. Import buttons replace the editor text, either with XSL
 * converted from an ODT file or with a plain file's contents.
 */
package com.renratra.module.gestortemplates.ui;

import com.renratra.fo.openoffice.OpenOffice2FoConverter;
import com.renratra.fo.openoffice.OpenOffice2FoWindow;
import com.renratra.fo.openoffice.OpenOfficeFile;
import com.renratra.fo.openoffice.OpenOfficeFileReader;
import com.renratra.fo.openoffice.xsl.XSLTemplateCreator;
import com.renratra.module.gestortemplates.TemplateImpl;
import com.renratra.module.gestortemplates.actions.TemplateFOP;
import com.renratra.module.gestortemplates.actions.TemplateValidator;
import com.renratra.module.gestortemplates.beans.Template;
import com.renratra.module.gestortemplates.logic.TemplateLogic;
import com.renratra.swing.panel.EvoPanel;
import com.renratra.utils.fop.FOPPreviewWindow;
import com.renratra.utils.ui.DialogException;
import com.renratra.utils.ui.text.CopyPasteHandler;

import java.awt.BorderLayout;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.fop.render.awt.viewer.PreviewPanel;
import org.jdom.JDOMException;

public class TemplateEditPanel extends EvoPanel {
	private static final long serialVersionUID = 8541871320230964360L;

	/**
	 * Tab positions follow the order in which setupComponents adds the Editor and Preview tabs;
	 * the change listener relies on the Preview tab being at index 1.
	 */
	public static final int INDEX_EDITOR= 0;
	public static final int INDEX_PREVIEW = 1;

	private final JTextArea templateText = new JTextArea();

	private final JButton importButton = new JButton("Importar ODT");
	private final JButton saveButton = new JButton("Guardar");
	private final JButton restoreButton = new JButton("Reverter");	
	private final JButton closeButton = new JButton("Fechar");
	private final JButton chooseFileButton = new JButton("Importar Ficheiro");
	
        private JLabel isValidXML;
	private JLabel isWellFormedXML;
	private JLabel isValidDoc;

	private JPanel previewTab;
	private final JTabbedPane tabPane = new JTabbedPane();
	private TemplateDataPanel templatePanel;
	private TemplateValidator validate_and_verificate;
	/**
	 * Null means the editor holds a new template; saveTemplate then creates one, and
	 * restoreTemplate empties the text.
	 */
	private Template template = null;
	private TemplateLogic templateLogic;
	private JFrame window;
	/**
	 * Defaults to the shared TemplateFOP instance; setTemplateFOP can swap it for previews.
	 */
	private TemplateFOP templateFOP = TemplateFOP.getInstance();

	public TemplateEditPanel(TemplateLogic logic) {
		templateLogic = logic;
		setupComponents();
		setupListeners();
	}

	/**
	 * Neither setupComponents nor setupListeners runs here, so the caller must call both, in that
	 * order; setupComponents then keeps the given data panel instead of making a new one.
	 */
	public TemplateEditPanel(TemplateLogic logic, TemplateDataPanel dataPanel) {
		templateLogic = logic;
		templatePanel = dataPanel;
	}

	@SuppressWarnings("serial")
	public void setupComponents() {

		setLayout(new BorderLayout());

		if (templatePanel == null) {
			templatePanel = new TemplateDataPanel();
		}
		templatePanel.setBorder(BorderFactory.createEtchedBorder());

		add(templatePanel, "North");
		add(tabPane, "Center");

		JPanel editTab = new JPanel();
                editTab.setLayout(new BorderLayout());
                previewTab = new JPanel();
                previewTab.setLayout(new BorderLayout());
                
		tabPane.add("Editor", editTab);
		tabPane.add("Preview", previewTab);

                new CopyPasteHandler(templateText);
                templateText.setTabSize(2);
		JScrollPane cartaScroll = new JScrollPane(templateText);

		JPanel editorBottomPanel = new JPanel();
		editorBottomPanel.setLayout(new GridLayout(2, 1));
		
		JPanel editorBottomPanel_firstRow = new JPanel();
		editorBottomPanel_firstRow.setLayout(new FlowLayout());
		editorBottomPanel_firstRow.add(importButton);
		editorBottomPanel_firstRow.add(chooseFileButton);
		editorBottomPanel_firstRow.add(saveButton);
		editorBottomPanel_firstRow.add(restoreButton);
		editorBottomPanel_firstRow.add(closeButton);
		
		JPanel editorBottomPanel_secondRow = new JPanel();
		editorBottomPanel_secondRow.setLayout(new GridLayout(1, 3));
		isWellFormedXML = new JLabel("XSL: válido");
		editorBottomPanel_secondRow.add(isWellFormedXML);
		isValidXML = new JLabel("XML: válido");
		editorBottomPanel_secondRow.add(isValidXML);
		isValidDoc = new JLabel("Documento: válido");
		editorBottomPanel_secondRow.add(isValidDoc);
		
		editorBottomPanel.add(editorBottomPanel_firstRow);
		editorBottomPanel.add(editorBottomPanel_secondRow);

		editTab.add("Center", cartaScroll);
                editTab.add("South",editorBottomPanel);

		// background thread that keeps the status labels updated from the editor text
		validate_and_verificate = new TemplateValidator(isWellFormedXML, isValidXML, isValidDoc, templateText);
		validate_and_verificate.setName("Template Validator");
		// As a daemon, the validator thread does not keep the JVM running after the last
		// non-daemon thread ends.
		validate_and_verificate.setDaemon(true);
		validate_and_verificate.start();
	}

	/**
	 * The window is the parent of error dialogs and is what the close button hides, so set it
	 * before the close button is used.
	 */
	public final void setWindow(JFrame xwindow) {
		this.window = xwindow;
	}

	public void setupListeners() {
		tabPane.addChangeListener(new ChangeListener() {
                    @Override
			public void stateChanged(ChangeEvent event) {
				if (tabPane.getSelectedIndex() == INDEX_PREVIEW) {
					previewTemplate();
				} else {
					// With the toolbar shown, the preview tab holds the toolbar at index 0 and the
					// page at index 1, so this removes only the rendered page.
					if (previewTab.getComponentCount() > 1) {
						previewTab.remove(1);
					}
				}
			}
		});

		importButton.addActionListener(new ActionListener() {
                    @Override
			public void actionPerformed(ActionEvent e) {
				OpenOffice2FoWindow oo2fo = new OpenOffice2FoWindow();
				// A null result means no file was chosen; otherwise the second element is read as
				// the file to import.
				String[] odf_file = oo2fo.chooseFile();
				if (odf_file == null) {
					return;
				}
				OpenOfficeFile[] files = new OpenOfficeFile[1];
				try {
					files[0] = OpenOfficeFileReader.read(odf_file[1]);
					// The ODT is converted to FO and then to an XSL template, and the bytes are
					// decoded with the platform default charset.
					byte[] fo = new OpenOffice2FoConverter().convertToFo(files, false); 
					byte[] xsl = new XSLTemplateCreator().createTemplate(fo, "Marcacao");
					templateText.setText(new String(xsl));
				} catch (Exception e1) {
					DialogException.showExceptionMessage(window, e1, "Ocorreu um erro a importar o ficheiro.", false);
				}                         
			}
		});

		saveButton.addActionListener(new ActionListener() {
                    @Override
			public void actionPerformed(ActionEvent e) {
				try {
					saveTemplate();
				} catch (Exception ex) {
					DialogException.showExceptionMessage(window, ex, "Ocorreu um erro a gravar ...", true);
				}
			}
		});

		closeButton.addActionListener(new ActionListener() {
                    @Override
			public void actionPerformed(ActionEvent e) {
				closeWindow();
			}
		});
		
		restoreButton.addActionListener(new ActionListener() {
                    @Override
			public void actionPerformed(ActionEvent e) {
				boolean confirmed = ask("Tem a certeza que deseja reverter todas as alterações?");
				// Reverting throws away unsaved edits, so it runs only after the user confirms.
				if (confirmed == true) {
					restoreTemplate();
				}
			}
		});
        chooseFileButton.addActionListener(new ActionListener() {
            @Override
			public void actionPerformed(ActionEvent e) {
            	try {
					openFileDialog();
				} catch (IOException e1) {
					DialogException.showException(e1);
				}
			}
		});
	}

	private void closeWindow() {
		window.setVisible(false);
	}

	private void openFileDialog() throws IOException {
		FileDialog   fd  = new FileDialog((JFrame)null, "Indique qual o ficheiro com template.", FileDialog.LOAD);
        fd.setVisible(true);
        String directory = fd.getDirectory();
        String file = fd.getFile();
        // A null directory or file name means the dialog was cancelled, and the editor text stays
        // as it was.
        if(directory == null || file == null){
            return;
        }
        String fullName = directory + File.separator + file;
        File f = new File(fullName);
        StringBuilder data = new StringBuilder();
        FileReader fr = new FileReader(f);
        try {
            int c;
            // The file is read one character at a time with the platform default charset and
            // replaces the whole editor text.
            while ( ( c = fr.read() ) != -1 ) {
                data.append((char) c);
            }
        } finally {
            fr.close();
        }
        templateText.setText(data.toString());
	}

	public void setTemplate(Template tmp) {
		this.template = tmp;
		// fill clears the data panel for null, but the editor text is only replaced for a non-null
		// template, so a null leaves the previous text in place.
		templatePanel.fill(this.template);
		if (template != null) {
			templateText.setText(template.getDados());
			templateText.setCaretPosition(0);
		}
	}

        public Template getTemplate(){
            return template;
        }
	/**
	 * Each visit rebuilds the preview from the unsaved editor text. A throwaway Template with id 0
	 * is filled, parseCartaVars puts variables into the map, and TemplateFOP renders the map and
	 * template to bytes for FOPPreviewWindow to show.
	 */
	private void previewTemplate() {
		try {
			// Removing everything first stops repeated visits to the tab from stacking pages.
			previewTab.removeAll();
			Template templateTmp = new Template(0, null, null, null);
			templateTmp.setDados(templateText.getText());
			Map<String, String> dt = new HashMap<String,String>();
			TemplateLogic.getLogic().parseCartaVars(dt, templateTmp);
			byte[] data = templateFOP.camposTemplateFOP(dt, templateTmp);
                        boolean showToolbar = true;
			FOPPreviewWindow previewWindow = new FOPPreviewWindow(data, showToolbar, null);
			JPanel toolbarPanel = previewWindow.getToolbar();
			PreviewPanel previewPanel = previewWindow.getPage();
                        if( showToolbar){
                            previewTab.add(BorderLayout.NORTH, toolbarPanel);
                        }
			previewTab.add(BorderLayout.CENTER, previewPanel);
		} catch (NullPointerException ex) {
			DialogException.showExceptionMessage(window, ex, "Nenhuma carta seleccionada.", true);
		} catch (JDOMException ex) {
			DialogException.showExceptionMessage(window, ex, "Ocorreu um erro a ler a carta...", true);
		} catch (IOException ex) {
			DialogException.showExceptionMessage(window, ex, "Ocorreu um erro a ler a carta...", true);
		} catch (Exception ex) {
			DialogException.showException(window, ex);
		}
	}

	/**
	 * Goes back to the text set by setTemplate or by the last save, since saveTemplate writes into
	 * the same object; a new template goes back to empty text.
	 */
	private void restoreTemplate() {
		if (template == null) {
			templateText.setText("");
			return;
		}
		templateText.setText(template.getDados());
		templateText.setCaretPosition(0);
	}

	public String getDados() {
		return templateText.getText();
	}

	public void clear() {
		// If this changes the selected tab, the change listener also removes any rendered preview
		// page.
		tabPane.setSelectedIndex(INDEX_EDITOR);
		template = null;
		templatePanel.clear();
		templateText.setText("");
	}

	protected void saveTemplate() throws Exception {
		if (templatePanel.isTemplateValid()) {
			// A new template starts with id -1, and later saves in this editor update that same
			// object in place.
			if (template == null) {
				template = new TemplateImpl(-1, templatePanel.getDescricao(), templatePanel.getAbreviatura(),
						templatePanel.getActive(), templateText.getText());
			} else {
				template.setAbreviatura(templatePanel.getAbreviatura());
				template.setDescricao(templatePanel.getDescricao());
				template.setDados(templateText.getText());	
				template.setActive(templatePanel.getActive());
			}
			// The object is passed to TemplateLogic even when it already existed; an in-place
			// update also becomes the text that restore returns to.
			templateLogic.saveTemplate(template);
		} else {
			// With both fields blank, nothing is changed or saved and only this message is shown.
			JOptionPane.showMessageDialog(this, " Pelo menos um dos campos, abreviatura ou a descrição, tem que estar preenchido!");
		}

	}

	public void setTemplateFOP(TemplateFOP fop) {
		// Null is ignored, so the current renderer is kept.
		this.templateFOP = fop != null ? fop : this.templateFOP;
	}

	public void addTab(String tabTitle, EvoPanel view) {
		// Added tabs come after Editor and Preview, at index 2 and beyond; selecting one also
		// removes the preview page.
		tabPane.add(tabTitle, view);
	}

}
