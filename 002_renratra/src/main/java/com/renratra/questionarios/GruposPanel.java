/*
 * Builds one titled section of the questionnaire form for a single group record, and passes the
 * form's actions on to it. The constructor asks the shared QuestionarioProvider for the group's
 * questions. It stacks one QuestaoPanel per question and hands each one the enclosing
 * QuestionarioPanel. After that, save, clear, fill and setEnabled loop over those question panels
 * in order, so the group keeps no answer state of its own.
 */
package com.renratra.questionarios;

import com.renratra.questionarios.data.QstGrupoData;
import com.renratra.questionarios.data.QstQuestaoData;
import com.renratra.utils.dataui.ControllableComponent;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class GruposPanel
      extends JPanel
      implements ControllableComponent<Object>
{
   private static final long serialVersionUID = 1L;
   /**
    * The same layout instance is installed by setLayout and used for setConstraints, so the
    * constraints set for each child take effect.
    */
   private GridBagLayout gridbag = new GridBagLayout();
   protected JLabel qstLblGrupo;
   //COMPONENTES
   public Integer idQuestionario;
   
 private QuestaoPanel[] questoesPanel;
 private QstQuestaoData[] questoesData;
 private QuestionarioProvider provider;
//  -----------------------------------------------------------------------
  public GruposPanel(QstGrupoData grupo, QuestionarioPanel panel)
  {
    // Grid
    setLayout(gridbag);
    GridBagConstraints constraints = new GridBagConstraints();
    constraints.insets = new Insets(1,1,1,1); // Margin of top, left, bottom, right.
    constraints.fill = GridBagConstraints.HORIZONTAL ;
    // REMAINDER ends the row after each component, so the question panels stack one per row, and
    // the horizontal fill stretches each to the panel's width.
    constraints.gridwidth = GridBagConstraints.REMAINDER;
    constraints.weightx = 0.5;
    constraints.weighty = 0.5;

    
    // Nome do grupo e id
    Integer idGrupo = (Integer)grupo.get("id");
    TitledBorder titleGrupo = BorderFactory.createTitledBorder
                 (BorderFactory.createEtchedBorder()
                 , (String) grupo.get("nome"));
    titleGrupo.setTitleJustification(TitledBorder.CENTER);
    setBorder(titleGrupo);
    
    // If the provider or a question panel throws, the stack trace is printed and the group shows
    // only its border. When that happens before the array is allocated, questoesPanel stays null,
    // which the methods below check.
    try {
      provider = QuestionarioProvider.getProvider();
      // Questoes por grupo
      questoesData = provider.getQuestoes(idGrupo);

      questoesPanel = new QuestaoPanel[questoesData.length];
      for (int i = 0; i < questoesData.length; i++)
      {
        questoesPanel[i] = new QuestaoPanel(questoesData[i], panel);
        gridbag.setConstraints(questoesPanel[i], constraints);
        add(questoesPanel[i]);
      }
    }
    catch(Exception ex)
    {
      ex.printStackTrace();
    }
  }

  @Override
public Object save(){
    // Each question saves on its own; their results are dropped, and the group always returns
    // null.
    if (questoesPanel == null) return null;
    for (int i = 0; i < questoesPanel.length; i++)
    {
      questoesPanel[i].save();
    }
    return null;
  }
  @Override
  public void clear(){
    if (questoesPanel == null) return;
    for (int i = 0; i < questoesPanel.length; i++)
    {
      questoesPanel[i].clear();
    }
  }
  @Override
public void fill(Object toFill){
    if (questoesPanel == null) return;
    for (int i = 0; i < questoesPanel.length; i++)
    {
      questoesPanel[i].fill(toFill);
    }
  }

  @Override
public void setEnabled(boolean enable){
    if (questoesPanel == null) return;
    for (int i = 0; i < questoesPanel.length; i++)
    {
      questoesPanel[i].setEnabled(enable);
    }
  }
}
