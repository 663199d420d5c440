/*
 * Shows the options of one answer set, loaded through QuestionarioProvider.getElementos. A
 * "multiplos" value of "n" builds a radio-button panel; anything else builds a check-box panel.
 * The chosen panel is kept in a component map under the answer id, and save, fill, clear and
 * setEnabled all go through that map. Saving writes a radio row or one check row per ticked
 * option, and filling reads them back for a given resposta_questionario id.
 */
package com.renratra.questionarios;

import com.renratra.questionarios.data.QstElementoData;
import com.renratra.questionarios.data.QstSetData;
import com.renratra.utils.data.MappableObject;
import com.renratra.utils.dataui.ComponentController;
import com.renratra.utils.dataui.ComponentsHashtable;
import com.renratra.utils.dataui.ControllableComponent;
import com.renratra.utils.error.ErrorLogger;
import com.renratra.utils.ui.panel.CheckBoxPanel;
import com.renratra.utils.ui.panel.RadioButtonPanel;

import java.awt.FlowLayout;
import java.util.Iterator;

import javax.swing.JPanel;

/**
 * This class create a panel to a set with possibilities of answer
 */
public class SetPanel extends JPanel implements ControllableComponent<Object> {

	/**
	 * Generated serial id
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Only one entry is ever put here, under the answer id, holding either radioPanel or
	 * checkPanel.
	 */
	private final ComponentsHashtable components = new ComponentsHashtable();

	/**
	 * Both ids come from the set row and form the key for every save and fill call.
	 */
	public Integer idSet;
	public Integer idResposta;
	private String setMultiple;
	private QstElementoData[] elementosData;
	private final QuestionarioProvider provider;
	/**
	 * One option per element, in getElementos order (ordem, then texto). Both builder methods
	 * write into this shared array.
	 */
	private MappableObject[] mapButtons;
	private final QuestionarioPanel questPanel;

	protected RadioButtonPanel radioPanel;
	protected CheckBoxPanel checkPanel;
	
	/**
	 * Create a panel for the given set
	 * @param qst the set data
	 * @param panel the owning questionario panel
	 */
	public SetPanel(QstSetData qst, QuestionarioPanel panel) throws Exception {
		this.setLayout(new FlowLayout(FlowLayout.LEFT));
		questPanel = panel;
		setMultiple = qst.getMultiplos();
		idResposta = qst.getResposta_id();
		idSet = qst.getId();
		provider = QuestionarioProvider.getProvider();
		elementosData = provider.getElementos(idSet);
		mapButtons = new MappableObject[elementosData.length];

		// Only the exact string "n" means single choice. Any other value gets check boxes.
		if (setMultiple.equals("n")) {
			radioPanel = elementoPanelRadio(elementosData);
			this.add(radioPanel);
			components.putComponent("" + idResposta, radioPanel);
		} else {
			checkPanel = elementoPanelCheck(elementosData);
			this.add(checkPanel);
			components.putComponent("" + idResposta, checkPanel);
		}

	}
	
	/**
	 * Each option pairs an element id with its text. The Integer the radio panel saves is stored
	 * as resposta_radio.
	 */
	public RadioButtonPanel elementoPanelRadio(QstElementoData[] qst){

		for (int i = 0; i < qst.length; i++) {
			mapButtons[i] = new MappableObject(qst[i].getId(),
					 qst[i].getTexto());
		}
		
		return new RadioButtonPanel(mapButtons);
	}

	/**
	 * Same mapping as the radio builder. The Integer[] the check panel saves becomes one
	 * qst_resposta_check row per value.
	 */
	public CheckBoxPanel elementoPanelCheck(QstElementoData[] qst){

		for (int i = 0; i < qst.length; i++) {
			mapButtons[i] = new MappableObject(qst[i].getId(),
					 qst[i].getTexto());
		}
		
		return new CheckBoxPanel(mapButtons);
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public Object save() {
		Iterator<String> en = components.keySet().iterator();
		while (en.hasNext()) {
			try {
				// The key is the answer id stored as a string, so it is parsed back to an Integer
				// for the provider calls.
				Integer idResposta = new Integer(en.next());
				ControllableComponent<Object> botoes = components
						.getSaver("" + idResposta);

				// The component's runtime type decides which table is written.
				if (botoes instanceof RadioButtonPanel) {
					provider.saveRadio(idSet, idResposta,
							(Integer) botoes.save(), questPanel
									.getRespostaQuestionarioID());
				} else if (botoes instanceof CheckBoxPanel) {
					provider.saveCheck(idSet, idResposta, (Integer[]) botoes
							.save(), questPanel.getRespostaQuestionarioID());
				}
				else return null;
				
				// Returns straight after the first successful save. If the save throws, the
				// exception is logged and null is returned.
				return idResposta;
			} catch (Exception ex) {
				ErrorLogger.logException(ex);
				return null;
			}
		}
		// Reached when there was no key to save.
		return questPanel.getRespostaQuestionarioID();
	}

	@Override
	public void clear() {
		ComponentController.clearAll(components);
	}

	@Override
	public void fill(Object toFill) {
		// Every component stored under the answer id. The first one's type decides whether radio
		// or check values are loaded.
		ControllableComponent[] botoes = components.getFiller("" + idResposta);

		if (botoes[0] instanceof RadioButtonPanel) {

			try {

				// A null result from fillRadio, meaning no stored row, is still passed on to each
				// radio panel.
				Integer f = provider.fillRadio((Integer) toFill, idResposta,
						idSet);
				for (ControllableComponent<Integer> botao : botoes) {
					botao.fill(f);
				}

			} catch (Exception ex) {

				ErrorLogger.logException(ex);
			}
		} else {

			try {

				// fillCheck returns an empty array when nothing is stored, so the check panels
				// receive no selections.
				Integer[] f = provider
						.fillCheck((Integer) toFill, idResposta, idSet);
				for (ControllableComponent<Integer[]> botao : botoes) {
					botao.fill(f);
				}

			} catch (Exception ex) {

				ErrorLogger.logException(ex);
			}
		}

	}
	
	@Override
	public void setEnabled(boolean enable) {
		
		// Goes over every stored component array, so all buttons follow the same enabled state.
		Iterator<ControllableComponent[]> en = components.getComponents().iterator();
		while(en.hasNext()){
			ControllableComponent[] botoes = en.next();
		
			for (ControllableComponent botao : botoes) {
					botao.setEnabled(enable);
			}
		}
	}
	
}
