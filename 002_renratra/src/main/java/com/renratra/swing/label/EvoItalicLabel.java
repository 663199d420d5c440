package com.renratra.swing.label;

import java.awt.Font;

import javax.swing.JLabel;

public class EvoItalicLabel extends JLabel {

    /**
     * serialVersionUID.
     */
    private static final long serialVersionUID = 1L;
    /** Label text */
    private String title = null;

    /**
     * Creates a new label with the given text in italic font.
     * @param title 
     */
    public EvoItalicLabel(String title) {
        this.title = title;
        setupComponent();
    }

    private void setupComponent() {    
        // ITALIC is OR-ed into the current style, so a bold default font becomes bold italic and
        // keeps its weight.
        Font italicFont = getFont().deriveFont(getFont().getStyle() | Font.ITALIC);
        setText(title);
        setFont(italicFont);
    }
}
