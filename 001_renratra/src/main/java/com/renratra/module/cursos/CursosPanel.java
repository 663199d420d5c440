package com.renratra.module.cursos;

import com.renratra.module.cursos.data.CurCursosData;
import com.renratra.swing.table.EvoTable;
import com.renratra.swing.table.EvoTableAdapter;
import com.renratra.swing.table.EvoTableListener;
import com.renratra.utils.data.IDObject;
import com.renratra.utils.error.ErrorLogger;
import com.renratra.utils.tables.ColumnizedObjectArray;
import com.renratra.utils.tables.VectorTableModel;
import com.renratra.utils.ui.calendar.JCalendarDialog;

import info.clearthought.layout.TableLayout;
import info.clearthought.layout.TableLayoutConstraints;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;

public class CursosPanel extends CursosGeneralPanel {

    private static final long serialVersionUID = 1L;
    /**
     * Produces the 8-character date prefix of the questionnaire codes.
     */
    private static final SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
    private final JRadioButton radioActivos = new JRadioButton("Activos");
    private final JRadioButton radioTodos = new JRadioButton("Todos");
    private final JButton buttonNovo = new JButton("Criar");
    private final JButton buttonDuplicar = new JButton("Duplicar");
    private final JButton buttonAlterar = new JButton("Alterar");
    private final JButton buttonRemover = new JButton("Remover");
    private final CursoDataPanel cursoDataPanel = new CursoDataPanel();
    /**
     * Rows also carry an id through IDObject, which getSelectedCurso uses to reload the full
     * course.
     */
    @SuppressWarnings("unchecked")
    private final VectorTableModel<ColumnizedObjectArray> cursosModel = new VectorTableModel<ColumnizedObjectArray>(new String[]{"Data", "Nome"});
    /**
     * Runs on each single-selection change and reloads the course from the provider instead of
     * reading the row. A lookup failure is logged and treated as no selection, which clears the
     * detail panel and disables Alterar, Remover and Duplicar.
     */
    @SuppressWarnings("unchecked")
    private final EvoTableListener<ColumnizedObjectArray> tableListener = new EvoTableAdapter<ColumnizedObjectArray>() {

        @Override
        public void singleSelectionChanged(ColumnizedObjectArray selected) {
            CurCursosData curso = null;
            boolean isSelected = false;

            try {
                curso = getSelectedCurso();
                isSelected = curso != null;
            } catch (Exception ex) {
                ErrorLogger.logException(ex);
            }
            cursoDataPanel.fill(curso);
            tabs.setCurso(curso);
            buttonAlterar.setEnabled(isSelected);
            buttonRemover.setEnabled(isSelected);
            buttonDuplicar.setEnabled(isSelected);
        }
    };
    /**
     * Field initializers run in declaration order, so this line must stay after cursosModel and
     * tableListener.
     */
    private final EvoTable<ColumnizedObjectArray> table = new EvoTable<ColumnizedObjectArray>(cursosModel, tableListener, true, true);
    private final CursoTabs tabs;
    private final CursosDataProvider cursosProvider;

    /**
     * The provider is assigned first because load, the last step, reads from it; listeners are
     * attached before the first load.
     */
    public CursosPanel() throws Exception {
        this.cursosProvider = CursosDataProvider.getProvider();
        this.tabs = new CursoTabs();
        setupLayout();
        setupComponents();
        placeComponents();
        setupListeners();
        load();
    }

    private void setupLayout() {
        // TableLayout sizes: -1 fills the remaining space, -2 is preferred size and -3 minimum
        // size. Column 6 takes the spare width for the detail panel and tabs, and row 3 takes the
        // spare height.
        double cols[] = {-3, -3, -3, -3, -3, -2, -1};
        double rows[] = {-3, -3, -2, -1, -3};
        TableLayout layout = new TableLayout(cols, rows);
        setLayout(layout);
    }

    private void setupComponents() {
        buttonAlterar.setEnabled(false);
        buttonRemover.setEnabled(false);
        buttonDuplicar.setEnabled(false);
        ButtonGroup bg = new ButtonGroup();
        bg.add(radioActivos);
        bg.add(radioTodos);
        radioActivos.setSelected(true);
        table.fixColumnWidth(0, 70);
    }

    private void placeComponents() {
        add(radioActivos, new TableLayoutConstraints(0, 0, 2, 0));
        add(radioTodos, new TableLayoutConstraints(3, 0, 5, 0));
        // Four-value constraints are first column, first row, last column, last row, so the table
        // spans columns 0 to 5 and rows 1 to 3, beside the detail area in column 6.
        add(table, new TableLayoutConstraints(0, 1, 5, 3));
        add(cursoDataPanel, new TableLayoutConstraints(6, 1));
        add(buttonNovo, new TableLayoutConstraints(0, 4));
        add(buttonDuplicar, new TableLayoutConstraints(1, 4));
        add(buttonAlterar, new TableLayoutConstraints(2, 4));
        add(buttonRemover, new TableLayoutConstraints(3, 4));
        add(new JSeparator(), new TableLayoutConstraints(6, 2));
        add(tabs, new TableLayoutConstraints(6, 3));
    }

    private void setupListeners() {
        buttonNovo.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                CursosDialog dialog = new CursosDialog(null);
                CurCursosData newCurso = dialog.getCurso();
                // A null from the dialog, or a course without a name or date, does nothing
                // further. The first save is needed so the course has the id that
                // gerarCodigosQuestionarios requires, and the second save stores the codes. If
                // code generation fails, an error is shown and the course stays saved without
                // codes.
                if (newCurso != null && validCurso(newCurso)) {
                    try {
                        newCurso.save();
                        if (!gerarCodigosQuestionarios(newCurso)) {
                            erro("Erro ao tentar gerar os códigos de questionários!");
                        } else {
                            newCurso.save();
                        }
                        load();
                    } catch (Exception e1) {
                        ErrorLogger.logException(e1);
                    }
                }
            }
        });
        buttonDuplicar.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                duplicarCurso();
            }
        });
        buttonAlterar.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                try {
                    CursosDialog dialog = new CursosDialog(getSelectedCurso());
                    CurCursosData curso = dialog.getCurso();
                    if (curso != null) {
                        curso.save();
                        // Refills the detail panel from a fresh lookup of the selected row, then
                        // refresh reloads the table.
                        cursoDataPanel.fill(getSelectedCurso());
                        refresh();
                    }
                } catch (Exception e1) {
                    ErrorLogger.logException(e1);
                }
            }
        });
        buttonRemover.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                removerCurso();
            }
        });
        radioActivos.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                refresh();
            }
        });
        radioTodos.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                refresh();
            }
        });
    }

    private void erro(String errorMessage) {
        JOptionPane.showMessageDialog(this, errorMessage, "Erro", JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Asks for a name, prefilled with "(cópia) " and the old name, and for a date; a cancelled or
     * blank name, or no date, stops before anything is saved. The copy is saved to get an id,
     * given new codes, saved again even if generation failed, and only then passed to cloneCurso
     * together with the original.
     */
    private void duplicarCurso() {
        try {
            CurCursosData old = getSelectedCurso();
            if (old != null) {
                JCalendarDialog calDialog = new JCalendarDialog(null);
                String nome = JOptionPane.showInputDialog("Nome do curso", "(cópia) " + old.getNome());
                if (nome != null && nome.trim().length() > 0) {
                    Calendar cal = calDialog.getCalendar();
                    if (cal != null) {
                        Date date = cal == null ? null : cal.getTime();
                        CurCursosData newCurso = new CurCursosData();
                        old.copyTo(newCurso);
                        newCurso.setData(new Timestamp(date.getTime()));
                        newCurso.setNome(nome.trim());
                        newCurso.save();
                        if (!gerarCodigosQuestionarios(newCurso)) {
                            erro("Erro ao tentar gerar os códigos de questionários!");
                        }
                        newCurso.save();
                        cursosProvider.cloneCurso(old, newCurso);
                        load();
                    }
                }
            }
        } catch (Exception e1) {
            ErrorLogger.logException(e1);
        }
    }

    /**
     * Builds each code from the yyyyMMdd date, the 7-character id and the suffix A, B or C; id 42
     * gives the 8 date digits, then 0000042, then the suffix. It returns false and leaves the
     * course unchanged when the id or date is null or a length differs, as with a year that is not
     * four digits.
     */
    private boolean gerarCodigosQuestionarios(CurCursosData curso) {
        boolean result = false;
        Integer cursoID = curso.getId();
        Date cursoDate = curso.getData();
        if (cursoID != null && cursoDate != null) {
            String dateString = sdf.format(cursoDate);
            String idString = getStringFromID(cursoID);
            if (dateString.length() == 8 && idString.length() == 7) {
                String codigoBase = dateString + idString;
                curso.setCodigo_questionario_antes(codigoBase + "A");
                curso.setCodigo_questionario_durante(codigoBase + "B");
                curso.setCodigo_questionario_depois(codigoBase + "C");
                result = true;
            }
        }
        return result;
    }

    // Keeps the last 7 digits of the id, left-padded with zeros
    private String getStringFromID(Integer id) {
        // For example, 12345678 becomes 2345678 and 42 becomes 0000042.
        String result = id.toString();
        while (result.length() > 7) {
            result = result.substring(1, result.length());
        }
        while (result.length() < 7) {
            result = "0" + result;
        }
        return result;
    }

    /**
     * Checks the name first, then the data field read by key, so only the first missing field is
     * reported.
     */
    private boolean validCurso(CurCursosData curso) {
        boolean result = true;
        if (curso.getNome() == null || "".equals(curso.getNome().trim())) {
            erro("O campo \"nome\" é obrigatório.");
            result = false;
        } else if (curso.get("data") == null) {
            erro("O campo \"data\" é obrigatório.");
            result = false;
        }
        return result;
    }

    /**
     * Removal is a soft delete: deleted_date is set to now and saved, then the list reloads.
     */
    private void removerCurso() {
        try {
            CurCursosData curso = getSelectedCurso();
            if (curso != null && confirmar(curso, "Tem a certeza que deseja remover o curso seleccionado?\n" + "\"" + curso.getNome() + "\"")) {
                curso.setDeleted_date(new Timestamp(System.currentTimeMillis()));
                curso.save();
                load();
            }
        } catch (Exception e1) {
            ErrorLogger.logException(e1);
        }
    }

    /**
     * When the provider reports that the course cannot be removed, no dialog appears and false is
     * returned, so the removal is skipped without a message.
     */
    private boolean confirmar(CurCursosData curso, String str) {
        int returned = JOptionPane.CANCEL_OPTION;
        if (cursosProvider.canRemoveCurso(curso.getId())) {
            returned = JOptionPane.showConfirmDialog(this, str, "Confirmar", JOptionPane.OK_CANCEL_OPTION);
        }
        return returned == JOptionPane.OK_OPTION;
    }

    private CurCursosData getSelectedCurso() throws Exception {
        CurCursosData result = null;
        IDObject idObject = (IDObject) table.getSelectedRow();
        if (idObject != null) {
            result = cursosProvider.getCursoByID(idObject.getID());
        }
        return result;
    }

    private void load() throws Exception {
        table.setValues(cursosProvider.getAllCursosMappable(radioTodos.isSelected()));
    }

    /**
     * Reload failures are logged rather than thrown, so the radio and button listeners can call
     * this without handling exceptions.
     */
    @Override
    public void refresh() {
        try {
            load();
        } catch (Exception ex) {
            ErrorLogger.logException(ex);
        }
    }

}
