/*
 * Binds a Swing text component to typed values: fill shows a value as text according to the
 * component's document type, and save parses the text back into an Integer, Long, Float, Double,
 * String or formatted value. A document listener added in the constructor turns every text change,
 * including those made by fill, save and clear, into a fireDataChanged notification for the
 * registered field listeners.
 */
package com.renratra.utils.dataui.wrappers;

import com.renratra.utils.AgeCalculator;
import com.renratra.utils.Singleton;
import com.renratra.utils.documents.AsTextDocument;
import com.renratra.utils.documents.DoubleDocument;
import com.renratra.utils.documents.FloatDocument;
import com.renratra.utils.documents.IdadeDocument;
import com.renratra.utils.documents.IntegerDocument;
import com.renratra.utils.documents.LongDocument;
import com.renratra.utils.documents.SexoDocument;
import com.renratra.utils.documents.ValidatorDocument;
import com.renratra.utils.error.ErrorLogger;

import java.text.DateFormat;
import java.util.Date;

import javax.swing.JFormattedTextField;
import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

public class JTextController extends EvoAbstractFieldController<Object> {

    protected final JTextComponent jtc;

    public JTextController(JTextComponent jText) {
        if (jText == null) throw new RuntimeException("JTextComponent can't be null.");

        this.jtc = jText;

        setupListeners();
    }

    private void setupListeners() {
        // Only the document present at construction is observed; a document installed later gets
        // no listener.
        if (jtc.getDocument() != null) {
            jtc.getDocument().addDocumentListener(new DocumentListener() {

                @Override
                public void removeUpdate(DocumentEvent e) {
                    fireDataChanged();
                }

                @Override
                public void insertUpdate(DocumentEvent e) {
                    fireDataChanged();
                }

                @Override
                public void changedUpdate(DocumentEvent e) {
                    fireDataChanged();
                }
            });
        }
    }

    /**
     * Short date format used to display dates.
     */
    private static final DateFormat DATE_FORMAT = DateFormat.getDateInstance(DateFormat.SHORT);

    @Override
    public void fill(Object value) {
        // Values for a text area must be Strings and are trimmed before any other handling.
        if (jtc instanceof JTextArea && value!=null) {
			value = ((String)value).trim();
		}

        if (jtc.getDocument() instanceof SexoDocument) {
            if (value == null) {
                jtc.setText("");
            } else if (((String) value).length() != 1) {
                jtc.setText((String) value);
            } else {
                // Values for a SexoDocument field must be Strings; a one-letter code is expanded,
                // so "f" or "F" shows "Feminino" and "m" or "M" shows "Masculino", and any other
                // value is shown as given.
                switch (((String) value).charAt(0)) {
                    case 'f':
                    case 'F':
                        jtc.setText("Feminino");
                        break;
                    case 'm':
                    case 'M':
                        jtc.setText("Masculino");
                        break;
                    default:
                        jtc.setText((String) value);
                        break;
                }
            }
        } else if (jtc.getDocument() instanceof IdadeDocument) {
            // Age fields expect a Date and show AgeCalculator.computeAge against the "TODAY"
            // singleton, or against the current date when that singleton is not set.
            Date today = (Date) Singleton.getInstance("TODAY");
            if (today == null) {
                today = new Date();
            }
            jtc.setText((value == null) ? "" : "" + AgeCalculator.computeAge((Date) value, today));
        } else if (value != null && value instanceof Date) {
            jtc.setText(DATE_FORMAT.format((Date) value));
        } else {
            jtc.setText((value == null) ? "" : value.toString());
        }
    }

    @Override
    public Object save() {
        String str = jtc.getText();
        Object returnValue = str;

        // When a ValidatorDocument rejects the text, save returns null and empties the field,
        // which also notifies the listeners.
        if (jtc.getDocument() instanceof ValidatorDocument) {
            final ValidatorDocument doc = (ValidatorDocument) jtc.getDocument();
            returnValue = doc.isValid(str) ? str : null;
        }

        if (returnValue != null) {
            // Document types are checked in this order and the first match decides. Empty text
            // gives null and other text is parsed, so "42" in an IntegerDocument saves Integer 42,
            // while text that does not parse throws NumberFormatException.
            if (jtc.getDocument() instanceof IntegerDocument) {
                returnValue = (str.equals("")) ? null : new Integer(str);
            } else if (jtc.getDocument() instanceof LongDocument) {
                returnValue = (str.equals("")) ? null : new Long(str);
            } else if (jtc.getDocument() instanceof FloatDocument) {
                returnValue = (str.equals("")) ? null : new Float(str);
            } else if (jtc.getDocument() instanceof DoubleDocument) {
                returnValue = (str.equals("")) ? null : new Double(str);
            } else if (jtc.getDocument() instanceof AsTextDocument) {
                // Empty text becomes null only when the AsTextDocument asks for it; otherwise the
                // string is returned as it is.
                returnValue = (str.equals("")) ? (((AsTextDocument) jtc.getDocument()).isEmptyStringNull()) ? null : str : str;
            } else if (jtc instanceof JFormattedTextField) {
                JFormattedTextField formatted = (JFormattedTextField) jtc;
                try {
                    // commitEdit turns the text into the field's value; if that fails, the error
                    // is logged and the text is cleared before the field's value is read.
                    formatted.commitEdit();
                } catch (Exception ex) {
                    ErrorLogger.logException(ex);
                    formatted.setText("");
                }
                returnValue = formatted.getValue();
            }
        } else {
            jtc.setText("");
        }

        return returnValue;
    }

    @Override
    public void clear() {
        jtc.setText("");
    }

    @Override
    public void setEnabled(boolean enable) {
    	jtc.setEnabled(enable);
    }
}
