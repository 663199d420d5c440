/*
 * Edits one FileBean through a form with a name field, a file-chooser button, a category combo and
 * a details field. fill loads an existing bean and locks the name field and the chooser, and clear
 * resets the form to a blank new entry. save checks the name through the registered validator,
 * then writes the fields into the bean given to fill, or into a new bean when there was none. It
 * returns null when validation fails.
 */
package com.renratra.module.gestordocumental.simple;

import com.renratra.module.gestordocumental.simple.bean.FileBean;
import com.renratra.swing.combobox.EvoCombo;
import com.renratra.swing.panel.EvoControllablePanel;
import com.renratra.swing.text.EvoLabeledTextField;
import com.renratra.ui.icon.EvoIcon;
import com.renratra.utils.EvoValidatorController;
import com.renratra.utils.data.IDObject;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;

import net.miginfocom.swing.MigLayout;

public class AddFilePanel extends EvoControllablePanel<FileBean> {

    private static final long serialVersionUID = 1L;

    private final EvoLabeledTextField textNome = new EvoLabeledTextField("Ficheiro");
    private final JButton buttonSearch = new JButton(new EvoIcon("images/filemanager/document_add.png").getIcon(EvoIcon.EvoIconSize.SMALL));
    private final EvoLabeledTextField textDetalhes = new EvoLabeledTextField("Detalhes");
    private final JLabel labelCategoria = new JLabel("Categoria");
    private final EvoCombo<IDObject> comboCategorias = new EvoCombo<IDObject>();

    /**
     * Set only by an approved choice in searchFile; clear and fill reset it.
     */
    private File fileSelected = null;

    /**
     * The bean being edited. When it is null, save creates a new one.
     */
    private FileBean currentFile = null;

    private final GestaoDocumentalExtendedInterface provider;

    public AddFilePanel(GestaoDocumentalExtendedInterface provider) {
        super();
        this.provider = provider;
        setupComponents();
        setupListeners();
        setupLayout();
    }

    private void setupComponents() {
        // Categories are loaded from the provider once, at construction; with no provider the
        // combo gets null.
        this.comboCategorias.setValues(provider == null ? null : provider.getCategorias());
        // The name must contain at least one non-whitespace character, and a new entry needs a
        // chosen file. Registering the field makes validateAndShow check it.
        textNome.setValidator(new EvoValidatorController<String>() {
            @Override
            public boolean isValid(String object) {
                return object != null
                        && !"".equals(object.trim())
                        && (fileSelected != null || currentFile != null);
            }

            @Override
            public String getDataHelp() {
                return "Tem de escolher um ficheiro e um nome.";
            }

            @Override
            public String getDataDescription() {
                return "Nome";
            }
        });
        registerComponent("nome", textNome);
    }

    private void setupListeners() {
        this.buttonSearch.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                //show a file selection dialog
                searchFile();
            }
        });
    }

    private void setupLayout() {
        // There are three columns: label, growing field and search button. wrap starts a new row
        // after three cells, so each spanx 2 control fills the rest of its row.
        MigLayout thisLayout = new MigLayout(
                "fill, wrap",
                "[][fill, grow][]",
                "[][][]");
        setLayout(thisLayout);
        add(textNome.getLabel(), "");
        add(textNome.getTextField(), "");
        add(buttonSearch, "");
        add(labelCategoria, "");
        add(comboCategorias, "spanx 2");
        add(textDetalhes.getLabel(), "");
        add(textDetalhes.getTextField(), "spanx 2");
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Applies the same state to every control, including the name field and chooser that fill
        // locks. clear then derives those two from this state.
        textNome.setEnabled(enabled);
        buttonSearch.setEnabled(enabled);
        comboCategorias.setEnabled(enabled);
        textDetalhes.setEnabled(enabled);
    }

    @Override
    public void clear() {
        super.clear();
        currentFile = null;
        fileSelected = null;
        textNome.clear();
        textDetalhes.clear();
        comboCategorias.setSelectedRow(null);
        // fill disables these for an existing bean. A new entry must be able to choose its file.
        textNome.setEnabled(isEnabled());
        buttonSearch.setEnabled(isEnabled());
    }

    @Override
    public void fill(FileBean value) {
        // Clearing first drops any file chosen for a previous entry before the new bean is shown.
        clear();
        this.currentFile = value;
        if (currentFile != null) {
            // For an existing bean the name field shows its stored path. Because fileSelected
            // stays null, the validator relies on currentFile.
            textNome.fill(currentFile.getFilePath());
            textDetalhes.fill(currentFile.getFileDetails());
            comboCategorias.fill(currentFile.getFileCategory());
            textNome.setEnabled(false);
            buttonSearch.setEnabled(false);
        }
    }

    @Override
    public FileBean save() {
        if (validateAndShow()) {
            if (currentFile == null) {
                // Reached only when a file was chosen, because without a bean the validator
                // requires one.
                currentFile = new FileBean();
            }

            // The path is taken from the name field's text, which searchFile sets to the chosen
            // file's bare name and which the user may edit.
            currentFile.setFilePath(textNome.save());
            currentFile.setFileDetails(textDetalhes.save());
            currentFile.setFileCategory(comboCategorias.getSelectedRow());

            // An edit without a new choice keeps whatever file the bean already had.
            if (fileSelected != null) {
                currentFile.setFileSelected(fileSelected);
            }
            return currentFile;
        }
        return null;
    }

    private void searchFile() {
        // The chooser opens in the user's home directory.
        JFileChooser dialog = new JFileChooser(System.getProperty("user.home"));

        // Only an approved choice of an existing file counts. Cancelling keeps the previous one.
        if (dialog.showOpenDialog(this) == JFileChooser.APPROVE_OPTION && dialog.getSelectedFile().isFile()) {
            fileSelected = dialog.getSelectedFile();
            textNome.fill(fileSelected.getName());
        }
    }
}
