/*
 * Runs as a stand-alone window that loads one questionnaire from the database and lets a user
 * answer it. main sets the user name, loads the database settings and installs the questionnaire
 * tables, then builds the window. The constructor calls fillQuest, which loads questionnaire id
 * through QuestionarioProvider, puts the resulting QuestionarioPanel in a scroll pane and adds the
 * Gravar and Limpar buttons below it. The window listens to its own buttons and passes save and
 * clear down to the panel, which in turn reaches every group and question.
 */
package com.renratra.questionarios;

import com.renratra.application.initializer.DefaultDatabaseInitializer;
import com.renratra.module.updater.Updater;
import com.renratra.questionarios.updates.EvoQuestionariosModule;
import com.renratra.utils.Singleton;
import com.renratra.utils.db.DatabaseSettings;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;

public class QuestWindow extends JFrame implements ActionListener {
    private static final long serialVersionUID = 1L;
    protected JTextField nomeQuestionario;
    protected JTextField idQuestionario;
    public static String nome = "Questionario teste";
    /**
     * fillQuest reads this static when the window is built, so changing it only affects windows
     * created afterwards.
     */
    public static Integer id = new Integer(1);
    private JScrollPane scrollPane;
    
    private JButton gravarButton = new JButton("Gravar");
    private JButton limparButton = new JButton("Limpar");

    private QuestionarioPanel panel;

    public QuestWindow(String nomeQ) throws Exception {
	super();

	String pg_url = "jdbc:postgresql://db.example/app_db?prepareThreshold=2";
	String pg_user = "DB_USER_PLACEHOLDER";
	String pg_passwd = "DB_PASSWORD_PLACEHOLDER";
    // The questionnaire is loaded during construction, so the database must already be set up, and
    // any provider error propagates out of the constructor.
    fillQuest();

    }

    public static void main(String[] args) throws Exception {
	Singleton.setInstance("USERNAME", "exampleuser");
	// Database from the program settings, as the program's start does; the questionnaire tables
	// are installed here because no program start lists them.
	DatabaseSettings.load();
	new DefaultDatabaseInitializer().doInit();
	Updater.getInstance().executeUpdates(EvoQuestionariosModule.getInstance().getInstalationUpdates());
	QuestWindow quest = new QuestWindow("Questionário");
	quest.setSize(800, 1000);
	quest.setVisible(true);
	quest.setTitle("Questionário");
    }

    private void fillQuest() throws Exception {
	QuestionarioProvider qProvider = QuestionarioProvider.getProvider();
	  panel = new QuestionarioPanel(qProvider.getQuestionario (id));
	
	scrollPane = new JScrollPane();
	scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
	getContentPane().setLayout(new BorderLayout());
        getContentPane().add(scrollPane, BorderLayout.CENTER);
        // The panel is the scroll pane's view, so a long questionnaire scrolls vertically while
        // the buttons in the south region stay visible.
        scrollPane.setViewportView(panel);
        
        panelBotoes();
    }

    /*********************************************************************************************************************
     *  Monta os botões Gravar Limpar
     *********************************************************************************************************************/
    private void panelBotoes() {
        // Grid
        GridBagLayout gridbag = new GridBagLayout();
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.insets = new Insets(1, 1, 1, 1); // Margin of top, left, bottom, right.
        constraints.fill = GridBagConstraints.HORIZONTAL;

        JPanel panelButton = new JPanel();
        gravarButton.setEnabled(true);
        // Both buttons report to this window's actionPerformed, which tells them apart by event
        // source.
        gravarButton.addActionListener(this);
        
        limparButton.setEnabled(true);
        limparButton.addActionListener(this);

        constraints.weightx = 0.5;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.weighty = 0.0;
        constraints.gridheight = 1;

        gridbag.setConstraints(gravarButton, constraints);
        panelButton.add(gravarButton);

        gridbag.setConstraints(limparButton, constraints);
        panelButton.add(limparButton);
        
        getContentPane().add(panelButton, BorderLayout.SOUTH);
    }

    
    
	public void actionPerformed(ActionEvent e) {
	    Object source = e.getSource();
	    // Events come only from the two buttons registered in panelBotoes; any other source is
	    // ignored.
	    if ( source.equals(gravarButton) ) {
		save();
	    } else if ( source.equals(limparButton) ) {
		clear();
	    }
	}



    public void save() {
	panel.save();
    }

    public void clear() {
	panel.clear();
    }

    /**
     * Forwards the flag to the questionnaire panel instead of changing the frame's own enabled
     * state.
     */
    public void setEnabled(boolean enable) {
	panel.setEnabled(enable);
    }
}
