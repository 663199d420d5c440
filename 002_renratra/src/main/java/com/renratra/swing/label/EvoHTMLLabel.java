/*
 * Shows strings in a plain-font label as HTML with newlines turned into line breaks; save always
 * returns null.
 */
package com.renratra.swing.label;

import com.renratra.utils.dataui.ControllableComponent;

import java.awt.Font;

import javax.swing.JLabel;

public class EvoHTMLLabel extends JLabel implements ControllableComponent<String> {

    private static final long serialVersionUID = 1L;

    /** Creates a new label with plain font */
    public EvoHTMLLabel() {
        setFont(getFont().deriveFont(Font.PLAIN));
    }

    @Override
    public void clear() {
        setText("");
    }

    @Override
    public void fill(String object) {
        // Null leaves the current text as it is; for example "a\nb" is shown as
        // <html>a<br>b</html>.
        if (object != null) {
            String str = object.toString();
            str = str.replaceAll("\n", "<br>");
            setText("<html>" + str + "</html>");
        }
    }

    @Override
    public String save() {
       return null;
    }
}
