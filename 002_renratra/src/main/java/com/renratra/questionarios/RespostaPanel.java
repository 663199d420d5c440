/*
 * Builds the input widget for a single answer from its tipo and saves, fills, clears and enables
 * it through one shared component map keyed by the answer id. "CHAR" gets a scrolling text area
 * and "INT" gets a numeric text field; both are persisted through QuestionarioProvider.saveText or
 * saveInt and refilled with fillResposta. Any other tipo delegates to a nested SetPanel. Every
 * save needs the owning QuestionarioPanel to supply the current resposta_questionario id.
 */
package com.renratra.questionarios;

import com.renratra.questionarios.data.QstRespostaData;
import com.renratra.utils.dataui.ComponentsHashtable;
import com.renratra.utils.dataui.ControllableComponent;
import com.renratra.utils.documents.IntegerDocument;
import com.renratra.utils.error.ErrorLogger;

import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * This class create a panel to a resposta with 3 types: INT, CHAR and SET(with possibilities of answer)
 */
public class RespostaPanel extends JPanel implements ControllableComponent<Object> {

	/**
	 * Generated serial id
	 */
	private static final long serialVersionUID = 1L;
	
	public static final String TYPE_CHAR = "CHAR";
	public static final String TYPE_INT = "INT";
	
	/**
	 * Holds exactly one entry, stored under idResposta.toString(), which every method below looks
	 * up.
	 */
	private final ComponentsHashtable components = new ComponentsHashtable();
	
	/**
	 * Only set when tipo is neither CHAR nor INT.
	 */
	private SetPanel setPan;
	
	private String tipo;
	private QuestionarioProvider provider;
	private Integer idResposta;
	private JScrollPane scrollPane;
	private final QuestionarioPanel questPanel;

	
	/**
	 * Create a panel for the given resposta
	 * @param qst the resposta data
	 * @param panel the owning questionario panel
	 */
	public RespostaPanel(QstRespostaData qst, QuestionarioPanel panel) {
		questPanel = panel;
		this.setLayout(new FlowLayout(FlowLayout.LEFT));
		// The answer id becomes the component key, and the tipo picks which widget is built below.
		idResposta = (Integer)qst.get("id");
		tipo = (String)qst.get("tipo");
		
		if(TYPE_CHAR.equals(tipo)){
			scrollPane = new JScrollPane();
			scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			// The vertical bar is always shown, and the 300x100 preferred size keeps the area
			// small within the flow layout.
			scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
			JTextArea charText = new JTextArea();
			scrollPane.setViewportView(charText);
			scrollPane.setPreferredSize(new Dimension(300, 100));
			this.add(scrollPane);
			// The text area itself, not the scroll pane, is registered, so save and fill act on
			// the text.
			components.putComponent(idResposta.toString(), charText);
		}else if(TYPE_INT.equals(tipo)){
			JTextField intText = new JTextField();
			IntegerDocument integerdocument = new IntegerDocument(6, false);
			intText.setDocument(integerdocument);
			intText.setPreferredSize(new Dimension(100, 20));
			this.add(intText);
			components.putComponent(idResposta.toString(),intText);
		}else{
			// If loading the set fails, the stack trace is printed and the panel stays without a
			// set component.
			try{
				provider = QuestionarioProvider.getProvider();
				setPan = new SetPanel(provider.getSetResposta(idResposta), panel);
				components.putComponent(idResposta.toString(),setPan);
				this.add(setPan);
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}
	}

	@Override
	public Object save() {
		System.out.println("A resposta tem o valor: " + idResposta + "e a relacao com a respostaQuestionario: " + questPanel.getRespostaQuestionarioID());
		
		// The saver for this answer's key. Its save() yields a String for CHAR, an Integer for
		// INT, or, for sets, the SetPanel result.
		ControllableComponent comp = components.getSaver(idResposta.toString());
		
		if(TYPE_CHAR.equals(tipo)){
			try{
				QuestionarioProvider provider = QuestionarioProvider.getProvider();
				provider.saveText(idResposta, (String)comp.save(), questPanel.getRespostaQuestionarioID());
			}catch(Exception ex){
				ErrorLogger.logExceptionAndShow(ex);
				return null;
			}
			// Returns the resposta_questionario id only once saveText has succeeded.
			return (questPanel.getRespostaQuestionarioID());
		}
		else if(TYPE_INT.equals(tipo)){
			try{
				QuestionarioProvider provider = QuestionarioProvider.getProvider();
				provider.saveInt(idResposta, (Integer)comp.save(), questPanel.getRespostaQuestionarioID());
			}catch(Exception ex){
				ErrorLogger.logExceptionAndShow(ex);
				return null;
			}
			return (questPanel.getRespostaQuestionarioID());
		}
		else{
			// Set answers are written by SetPanel itself, so its return value is passed through
			// unchanged.
			return comp.save();
		}
		
	}

	@Override
	public void clear() {
		ControllableComponent comp = components.getSaver(idResposta.toString());
		comp.clear();
	}

	@Override
	public void fill(Object toFill) {
		
		if(TYPE_CHAR.equals(tipo) || TYPE_INT.equals(tipo)){
			try{
				QuestionarioProvider provider = QuestionarioProvider.getProvider();
				ControllableComponent comp = components.getSaver(idResposta.toString());
				comp.fill(provider.fillResposta((Integer)toFill, idResposta, tipo));
			}catch(Exception ex){
				ex.printStackTrace();
			}
			
		}else{
			// Set answers reload their radio or check selection themselves.
			setPan.fill(toFill);
		}
		
	}

	
	@Override
	public void setEnabled(boolean enable) {
		ControllableComponent comp = components.getSaver(idResposta.toString());
		
		comp.setEnabled(enable);
		
	}

}
