package com.renratra.utils.dataui.wrappers;

import com.renratra.utils.dataui.ControllableComponent;
import com.renratra.utils.documents.DoubleDocument;
import com.renratra.utils.documents.FloatDocument;
import com.renratra.utils.documents.IntegerDocument;
import com.renratra.utils.strings.StringPlainer;

import javax.swing.text.JTextComponent;

/**
 * This computable wraps a {@code JTextComponent} object and when the component
 * is asked to save the value it plains it.
 * <p>
 * For numeric documents ({@link IntegerDocument}, {@link FloatDocument}, {@link DoubleDocument}) this class will
 * throw a <code>RunTimeException</code>.
 * 
 */
public class JTextComponentPlainFillerSaver extends Object implements ControllableComponent<Object>{

    /**
     * Save-only wrapper: fill, clear and setEnabled leave the component untouched.
     */
    private final JTextComponent jtc;

    public JTextComponentPlainFillerSaver(JTextComponent jText) {
        this.jtc=jText;
    }

    public void fill(Object value) {
    }

    public Object save() {
        String str = jtc.getText();        
        // Numeric documents are rejected with a RuntimeException before any text is converted. Use
        // JTextController for those.
        if (jtc.getDocument() instanceof IntegerDocument) {
        	throw new RuntimeException("Wrong Document Format in JTextComponentPlainFillerSaver: "+jtc.getDocument().getClass());
		}
        if (jtc.getDocument() instanceof FloatDocument) {
        	throw new RuntimeException("Wrong Document Format in JTextComponentPlainFillerSaver: "+jtc.getDocument().getClass());
		}
        if (jtc.getDocument() instanceof DoubleDocument) {
        	throw new RuntimeException("Wrong Document Format in JTextComponentPlainFillerSaver: "+jtc.getDocument().getClass());
		} 
        return StringPlainer.convertString(str, false, false);
    }

	public void clear() {
		//Do nothing
	}

	public void setEnabled(boolean enable) {
		//Do nothing
	}
}
