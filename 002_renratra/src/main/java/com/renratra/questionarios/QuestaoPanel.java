/*
 * Shows one question's text above the answer widget built for it, and passes form actions on to
 * that widget. The constructor reads the text and id from the question record. It asks
 * QuestionarioProvider for the question's answer data and wraps it in a RespostaPanel, passing the
 * enclosing QuestionarioPanel along. save, clear, fill and setEnabled all delegate to that
 * RespostaPanel.
 */
package com.renratra.questionarios;

import com.renratra.questionarios.data.QstQuestaoData;
import com.renratra.utils.dataui.ControllableComponent;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class QuestaoPanel
        extends JPanel
        implements ControllableComponent<Object>
{
  private static final long serialVersionUID = 1L;
  private GridBagLayout gridbag = new GridBagLayout();
  public Integer idGrupo; 
  private RespostaPanel resposta;
  //COMPONENTES
  private QuestionarioProvider provider;
  protected JLabel qstLblQuestao;
  private JLabel espacos = new JLabel(" ");
  //  -----------------------------------------------------------------------
  public QuestaoPanel(QstQuestaoData qst, QuestionarioPanel panel)
  {
    //Dimensiona espacos    
    Dimension dm = new Dimension(200, 2);
    espacos.setPreferredSize(dm);
    
    // Grid
    setLayout(gridbag); 
    // One constraints object is changed and reused. GridBagLayout.setConstraints stores a copy, so
    // later changes do not alter components already placed.
    GridBagConstraints constraints = new GridBagConstraints();
    constraints.insets = new Insets(1,1,1,1); // Margin of top, left, bottom, right.
    constraints.fill = GridBagConstraints.HORIZONTAL ;

    //Questão
    qstLblQuestao = new JLabel ((String) qst.get("texto"));
    Integer idQuestao = (Integer)qst.get("id");
    constraints.gridwidth = GridBagConstraints.REMAINDER;
    constraints.weightx = 1;
    constraints.weighty = 0.0;
    gridbag.setConstraints(qstLblQuestao, constraints);
    add(qstLblQuestao);

    // On any failure the stack trace is printed, resposta stays null and the panel shows only the
    // question text; the null checks below cover that case.
    try {
      provider = QuestionarioProvider.getProvider();
      // Respostas
      resposta = new RespostaPanel(provider.getResposta(idQuestao),panel);

      constraints.gridwidth = GridBagConstraints.REMAINDER;
      constraints.weightx = 0;
      constraints.weighty = 1;
      gridbag.setConstraints(resposta, constraints);
      add(resposta);
      // An empty pad row with both weights set to 1 takes a share of any extra space.
      JPanel pad = new JPanel();
      constraints.weightx = 1;
      constraints.weighty = 1;
      gridbag.setConstraints(pad, constraints);
      add(pad);
    }
    catch(Exception ex)
    {
      ex.printStackTrace();
    }
  }

  @Override
public Object save()
  {
    return resposta == null ? null : resposta.save();
  }

  @Override
public void clear()
  {
    if (resposta != null) resposta.clear();
  }

  @Override
public void fill(Object toFill)
  {
    if (resposta != null) resposta.fill(toFill);
  }

  @Override
public void setEnabled(boolean enable)
  {
    if (resposta != null) resposta.setEnabled(enable);
  }
}
