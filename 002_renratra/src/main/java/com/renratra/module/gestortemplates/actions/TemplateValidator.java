package com.renratra.module.gestortemplates.actions;

import com.renratra.module.gestortemplates.beans.Template;
import com.renratra.module.gestortemplates.logic.TemplateLogic;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JTextArea;

import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

/**
 * Classe do tipo Thread que executa de 5 em 5 segundos a validação do template.
 * 
 * Esta classe muda constantemente o valor dos JLabels consoante a validade do template.
 * 
 * É então livre qualquer componente utilizar esta classe fornecendo os JLabels com o efeio pretendido
 * desta validação.
 */
public class TemplateValidator extends Thread {
    private final JLabel _validateLabel, _verificateLabel, _foLabel;
    private final JTextArea templateText;
    private boolean running;
    private final SAXBuilder validate_XSL_Builder, verificate_XSL_Builder, validate_FO_Builder;
    private final TemplateFOP templateFOP;
    
    
    /**
     * Construtor da classe <code> com.renratra.module.gestortemplates.actions.TemplateValidator </code>
     * atribuindo os componentes JLabel e JTextArea que preenche(m) os valores das validações efectuadas ao template.
     * 
     * @param verificateLabel - JLabel correspondente à validade do ficheiro formato XML
     * @param validateLabel - JLabel correspondente à validade da Transformação XSL do ficheiro template
     * @param foLabel - JLabel correspondente à validade do ficheiro formato XSL-FO (final)
     * @param carta - JTextArea correspondente ao template a validar
     */
    public TemplateValidator(JLabel verificateLabel, JLabel validateLabel, JLabel foLabel, JTextArea carta) {
        this._validateLabel = validateLabel;
        this._verificateLabel = verificateLabel;
        this._foLabel = foLabel;
        this.templateText =  carta;
        this.running = true;
        // A validating builder: the template must satisfy the DTD it declares, not just be well
        // formed.
        this.validate_XSL_Builder = new SAXBuilder(true);
        // Used only for the well-formedness check, so it does not validate.
        this.verificate_XSL_Builder = new SAXBuilder();
        // Não resolve entidades externas ao verificar a formatação
        this.verificate_XSL_Builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
        this.verificate_XSL_Builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        // Also validating, applied to the FO output of the transform.
        this.validate_FO_Builder = new SAXBuilder(true);
        this.templateFOP = TemplateFOP.getInstance();
    }
    
    /**
     * Método que pára a execução desta thread.
     */
    public void stopThread() {
        // The loop only sees this after the current sleep ends, so the thread can run for up to 5
        // more seconds.
        this.running = false;
    }
    
    /**
     * Mètodo que executa a thread.
     * 
     * Os labels são reescritos de 5 em 5 segundos valorando a validade de template JLabel a JLabel.
     */
    public void run() {
        // The three checks run in order, and each runs only if the previous one passed. When one
        // fails, its label shows the error and the labels of the later checks are cleared.
        while(this.running) {
            // A throwaway template with ID -1 that only carries the current text of the text area.
            Template template = new Template (new Integer (-1),null,null,null);
            template.setDados(this.templateText.getText());
            try {
                verificateXSL (template);
                _verificateLabel.setText ("XML bem formado.");
                try {
                    validateXSL (template);
                    _validateLabel.setText ("XML válido.");
                    try {
                        validateFO (template);
                        _foLabel.setText (".FO válido.");
                    } catch (JDOMException e1) {
                        _foLabel.setText (e1.getMessage());
                    } catch (IOException e1) {
                        _foLabel.setText (e1.getMessage());
                    } catch (Exception e1) {
                        _foLabel.setText (e1.getMessage());
                    }
                } catch (JDOMException e1) {
                    _validateLabel.setText (e1.getMessage());
                    _foLabel.setText ("");
                } catch (IOException e1) {
                    _validateLabel.setText (e1.getMessage());
                    _foLabel.setText ("");
                }
            } catch (JDOMException e1) {
                _verificateLabel.setText (e1.getMessage());
                _validateLabel.setText ("");
                _foLabel.setText ("");
            } catch (IOException e1) {
                _verificateLabel.setText (e1.getMessage());
                _validateLabel.setText ("");
                _foLabel.setText ("");
            }
            try {
                // An interruption does not end the loop: the message goes to the well-formedness
                // label and the next pass still runs while running is true.
                Thread.sleep (5000);
            } catch (InterruptedException e) {
                _validateLabel.setText ("");
                _verificateLabel.setText (e.getMessage());
                _foLabel.setText ("");
            }
        }
    }
    
    /**
     * Método que verifica se o template é XML bem formado.
     * 
     * @param carta - O template a verificar a formatação
     * @throws JDOMException
     * @throws IOException
     */
    private void verificateXSL(Template carta) throws JDOMException, IOException {
        Reader r = new StringReader(carta.getDados());
        this.verificate_XSL_Builder.build((r));
    }
    
    /**
     * Método que valida o template com um parser validador.
     * 
     * @param carta
     * @throws JDOMException
     * @throws IOException
     */
    private void validateXSL(Template carta) throws JDOMException, IOException {
        Reader r = new StringReader(carta.getDados());
        // Namespace awareness is set again on every call, before the validating parse.
        this.validate_XSL_Builder.setFeature("http://xml.org/sax/features/namespaces",true);
        this.validate_XSL_Builder.build((r));
    }
    
    /**
     * Método que gera o XSL-FO a partir do template e valida o resultado.
     * 
     * @param carta
     * @throws JDOMException
     * @throws IOException
     * @throws Exception
     */
    private void validateFO(Template carta) throws JDOMException, IOException, Exception {
        Map<String,String> dt = new HashMap<String, String>();
       // Every xsl:value-of gets a "#name#" placeholder, so the transform can run without real
       // data.
       TemplateLogic.getLogic().parseCartaVars (dt, carta);
        byte [] data = this.templateFOP.camposTemplateFOP(dt, carta);
        // The bytes are decoded with the platform default charset.
        Reader r = new StringReader(new String(data));
        this.validate_FO_Builder.build((r));
    }
}
