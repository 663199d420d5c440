/*
 * Shows and edits one formando: a PessoaDataPanel for the personal data, plus buttons that choose
 * a workplace entity, a sub-region and an ARS. setFormando looks each linked record up by its
 * stored ID. getFormando works in the opposite direction: it saves the person and copies the
 * chosen IDs back into the formando, creating one if needed. Callers should check isFormandoValid
 * before getFormando. The panel starts read-only until setEditable(true) is called.
 */
package com.renratra.module.cursos.formandos;

import com.renratra.genericpeople.EntidadeInterface;
import com.renratra.genericpeople.PessoaInterface;
import com.renratra.genericpeople.PessoasProviderFactory;
import com.renratra.genericpeople.PessoasProviderInterface;
import com.renratra.module.cursos.Config;
import com.renratra.module.cursos.CursosDataProvider;
import com.renratra.module.cursos.UILabels;
import com.renratra.module.cursos.ars.ARSButton;
import com.renratra.module.cursos.data.CurArsData;
import com.renratra.module.cursos.data.CurFormandosData;
import com.renratra.module.cursos.data.CurHospitaisData;
import com.renratra.module.cursos.entidades.EntidadeButton;
import com.renratra.module.cursos.pessoa.PessoaDataPanel;
import com.renratra.module.cursos.subregiao.SubRegiaoButton;
import com.renratra.utils.error.ErrorLogger;

import info.clearthought.layout.TableLayout;
import info.clearthought.layout.TableLayoutConstraints;

import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.CaretListener;

public class FormandoDataPanel extends JPanel {
    private static final long serialVersionUID = 1L;

    /**
     * Null means getFormando will create a new CurFormandosData.
     */
    private CurFormandosData formando = null;

    private final PessoaDataPanel pessoaPanel;

    private final EntidadeButton fieldEntidade = new EntidadeButton();
    private final SubRegiaoButton fieldSubRegiao = new SubRegiaoButton();
    private final ARSButton fieldARS = new ARSButton();

    private final CursosDataProvider cursosProvider = CursosDataProvider.getProvider();
    private final PessoasProviderInterface pessoasProvider;


    /**
     * The caret listener is passed on to the person panel. startup runs last because setFormando
     * needs pessoaPanel and cursosProvider to be set already.
     */
    public FormandoDataPanel(CurFormandosData formando, CaretListener listener) throws Exception {
        super();

        this.formando = formando;

        pessoaPanel = new PessoaDataPanel(null, listener);

        pessoasProvider = PessoasProviderFactory.getProvider();

        startup();
    }

    private void startup() throws Exception {
        // Read-only by default; FormandoDialog switches the panel to editable.
        setEditable(false);

        setFormando(formando);
        setupLayout();
        setupComponents();
        placeComponents();
    }

    private void setupComponents() {
    	fieldARS.setMargin(new Insets(3, 3, 3, 3));
    	fieldEntidade.setMargin(new Insets(3, 3, 3, 3));
    	fieldSubRegiao.setMargin(new Insets(3, 3, 3, 3));

    	fieldSubRegiao.setPreferredSize(new Dimension(120, 0));
    }

    private void setupLayout() {
        // Sizes are TableLayout constants: -1 fill, -2 preferred, -3 minimum. The person panel row
        // takes all extra height, and the middle column keeps its preferred width.
        double[] cols = new double[] { -1, -2, -1 };
        double[] rows = new double[] { -1, -3, -3 };

        TableLayout layout = new TableLayout(cols, rows);

        setLayout(layout);
    }

    private void placeComponents() {
        add(pessoaPanel, new TableLayoutConstraints(0, 0, 2, 0));
        add(new JLabel(UILabels.getLabels().LOCAL_TRABALHO), new TableLayoutConstraints(0, 1));
        add(fieldEntidade, new TableLayoutConstraints(0, 2));
        
        // When this is off, the two controls are never added, yet setFormando still fills them and
        // getFormando still writes their IDs.
        if (Config.showArs) {
        	add(new JLabel("Sub-região"), new TableLayoutConstraints(1, 1));
        	add(fieldSubRegiao, new TableLayoutConstraints(1, 2));
        	add(new JLabel("ARS"), new TableLayoutConstraints(2, 1));
        	add(fieldARS, new TableLayoutConstraints(2, 2));
        }
    }

    /**
     * Each linked record is fetched only when both formando and its ID are non-null; otherwise the
     * control gets null. So a formando without a hospital clears the entidade button.
     */
    public void setFormando(CurFormandosData formando) throws Exception {
        this.formando = formando;

        pessoaPanel.fill(formando == null ? null : cursosProvider.getPessoaFromFormando(formando));

        CurHospitaisData entidade = null;
        if (formando != null) {
			Integer entidadeID = formando.getHospital_id();

            if (entidadeID != null) {
                entidade = cursosProvider.getHospitalByID(entidadeID);
            }
        }
        fieldEntidade.setEntidade(entidade);

        EntidadeInterface subRegiao = null;
        CurArsData ars = null;
        if (formando != null) {
        	Integer arsID = formando.getArs_id();
        	Integer subRegiaoID = formando.getSub_regiao_id();
        	
            if (subRegiaoID != null) {
            	subRegiao = cursosProvider.getSubRegiaoByID(subRegiaoID);
            }
            if (arsID != null) {
            	ars = cursosProvider.getARSByID(arsID);
            }
        }
        fieldSubRegiao.setSubRegiao(subRegiao);
        fieldARS.setARS(ars);
    }

    public CurFormandosData getFormando() {
        // A null from the person panel makes the panel drop its formando and return null.
        // Otherwise the person is saved before getId is read, so the new formando links to the
        // saved id. The formando itself is not saved here.
        try {
            PessoaInterface pessoa = pessoaPanel.save();

            if (pessoa != null) {
                pessoa.save();
                pessoa.setDocumentosIdentificacao(pessoaPanel.saveDocumentos());

                if (formando == null) {
                    formando = new CurFormandosData();
                }

                formando.setDados_pessoas_id(pessoa.getId());
                formando.setHospital_id(fieldEntidade.getEntidade() != null
                		? fieldEntidade.getEntidade().getId()
                		: null);
                formando.setSub_regiao_id(fieldSubRegiao.getSubRegiao() != null ? fieldSubRegiao.getSubRegiao().getId() : null);
                formando.setArs_id(fieldARS.getARS() != null ? fieldARS.getARS().getId() : null);
            } else {
                formando = null;
            }
        } catch (Exception e) {
            ErrorLogger.logException(e);
            JOptionPane.showMessageDialog(this, "Erro ao gravar os dados.", "Erro", JOptionPane.ERROR_MESSAGE);
            return null;
        }

        return formando;
    }

    private boolean checkBIOK(String bi) throws Exception {
        boolean result = true;

        // Passes the formando's pessoa id, or null when there is no formando. It shows an error
        // and returns false when the provider reports the B.I. as taken.
        if (pessoasProvider.biAlreadyExists(formando == null ? null : formando.getDados_pessoas_id(), bi)) {
            result = false;

            JOptionPane.showMessageDialog(this, "B.I. já existente.", "Erro", JOptionPane.ERROR_MESSAGE, null);
        }

        return result;
    }

    public void setEditable(boolean editable) {
        pessoaPanel.setEnabled(editable);
        fieldEntidade.setEnabled(editable);
        fieldSubRegiao.setEnabled(editable);
        fieldARS.setEnabled(editable);
    }

    public boolean isFormandoValid() {
        // Short-circuits: if the person data is invalid, the entity check and its message are
        // skipped.
        return pessoaPanel.isPessoaValida() && isEntidadeValid();
    }

    private boolean isEntidadeValid() {
        boolean result = false;

        // For example, if an entity is required and none is chosen, the result is false and a
        // message is shown; when none is required the result is always true.
        result = !Config.entidadeRequired || fieldEntidade.getEntidade() != null;

        if (!result) {
            JOptionPane.showMessageDialog(this, "O campo " + UILabels.getLabels().LOCAL_TRABALHO + " é obrigatório.", "Erro", JOptionPane.ERROR_MESSAGE);
        }

        return result;
    }

}
