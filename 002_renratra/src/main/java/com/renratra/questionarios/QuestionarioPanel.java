/*
 * Forms the top of the questionnaire form: a centred title row followed by one GruposPanel per
 * group of the questionnaire. Construction reads the name and id from the questionnaire record and
 * fetches its groups through QuestionarioProvider; errors there propagate to the caller. save
 * first creates a response record for the current user and keeps its id in respostaQuestionarioID,
 * then saves every group. This panel is handed down through the groups and questions to each
 * RespostaPanel. clear, fill and setEnabled loop over the groups.
 */
package com.renratra.questionarios;

import com.renratra.questionarios.data.QstGrupoData;
import com.renratra.questionarios.data.QstQuestionarioData;
import com.renratra.utils.Singleton;
import com.renratra.utils.dataui.ControllableComponent;
import com.renratra.utils.error.ErrorLogger;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class QuestionarioPanel
      extends JPanel
      implements ControllableComponent<Object>
{
  private static final long serialVersionUID = 1L;
  //COMPONENTES
  protected JLabel qstLblQuestionario;
  protected JLabel qstLblGrupo;
  protected JTextField caixaResposta;
  private final GridBagLayout gridbag = new GridBagLayout();
  private GruposPanel[] gruposPanel;
  private QstGrupoData[] gruposData;
  //REFERENCIAS
  private Integer respostaQuestionarioID;
  private Integer idQuestionario;
  private QuestionarioProvider provider;
  //  -----------------------------------------------------------------------
  public QuestionarioPanel(QstQuestionarioData qstQuest) throws Exception
  {
    provider = QuestionarioProvider.getProvider();
    panelQuestionario(qstQuest);
  }

//  -----------------------------------------------------------------------------
//Monta o painel do questionário a que os demais se acoplam
  //  -----------------------------------------------------------------------------
  private void panelQuestionario(QstQuestionarioData qstQuest) throws Exception
  {

    // The title label sits in its own inner panel, which takes the first full-width row of the
    // grid.
    JPanel thePanel = new JPanel();
    setLayout(gridbag);
    GridBagConstraints constraints = new GridBagConstraints();
    constraints.insets = new Insets(1, 1, 1, 1); // Margin of top, left, bottom, right.
    constraints.fill = GridBagConstraints.HORIZONTAL;

    qstLblQuestionario = new JLabel((String) qstQuest.get("nome"), SwingConstants.CENTER);
    idQuestionario = (Integer) qstQuest.get("id");

    constraints.weightx = 0.2;
    constraints.gridwidth = GridBagConstraints.REMAINDER;
    constraints.weighty = 0.2;

    gridbag.setConstraints(qstLblQuestionario, constraints);
    thePanel.add(qstLblQuestionario);

    gridbag.setConstraints(thePanel, constraints);
    add(thePanel);
    
// Grupos
    gruposData = provider.getGrupos(idQuestionario);

    gruposPanel = new GruposPanel[gruposData.length];
    // The same constraints end each row, so the groups stack vertically below the title in the
    // order the provider returns them.
    for (int i = 0; i < gruposData
        .length; i++)
    {
      gruposPanel[i] = new GruposPanel(gruposData[i], this);
      gridbag.setConstraints(gruposPanel[i], constraints);
      add(gruposPanel[i]);
    }
  }

  protected Integer getRespostaQuestionarioID()
  {
    return respostaQuestionarioID;
  }

  @Override
public Object save()
  {

    // The response record is created before any group saves, so the new id is already stored while
    // the groups run. If creation fails, the error is shown, the groups do not save, and null is
    // returned.
    try
    {
      // The user id is looked up in the Singleton registry under USER_ID each time save runs.
      respostaQuestionarioID =
          provider.saveRespostaQuestionario((Integer) Singleton.getInstance("USER_ID"), idQuestionario)
              ;
    }
    catch (Exception ex)
    {
      ErrorLogger.logExceptionAndShow(ex);
      return null;
    }

    for (int i = 0; i < gruposPanel.length; i++)
    {
      gruposPanel[i].save();
    }

    // Returns the id created by this save.
    return getRespostaQuestionarioID();
  }

  @Override
public void clear()
  {
    // gruposPanel is set in the constructor, which throws instead of finishing if the groups
    // cannot be loaded.
    for (int i = 0; i < gruposPanel.length; i++)
    {
      gruposPanel[i].clear();
    }
  }

  @Override
public void fill(Object toFill)
  {
    for (int i = 0; i < gruposPanel.length; i++)
    {
      gruposPanel[i].fill(toFill);
    }
  }

  @Override
public void setEnabled(boolean enable)
  {
    for (int i = 0; i < gruposPanel.length; i++)
    {
      gruposPanel[i].setEnabled(enable);
    }
  }
}
