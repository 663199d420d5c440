package com.renratra.swing.label;

import com.renratra.ui.icon.EvoIcon;
import com.renratra.utils.images.ImageIconLoader;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * EvoLabel displays a text with an additional label displaying a state icon (help, info, valid, warning, error).
 * Typically it is used in forms as a label of input field, which reflects the state of the field.
 *
 */
public class EvoStateLabel extends JComponent {

    /**
     * serialVersionUID.
     */
    private static final long serialVersionUID = 1L;

    /**
     * States and their icons
     */
    public enum LABEL_STATE {

        HELP("help.png"),
        INFO("information.png"),
        VALID("check.png"),
        WARNING("warning.png"),
        ERROR("error.png");

        private final Icon icon;

        private LABEL_STATE(String iconName) {
            // Each icon is loaded once, when the enum is initialized, and is shared by all labels.
            this.icon = ImageIconLoader.loadImageIconSilent("com/renratra/swing/icons/" + iconName);
        }
    }
    // components

    /**
     * Label containing the description.
     */
    private final JLabel labelText = new JLabel();
    /**
     * Label displaying the state icon. The icon may be null.
     */
    private final JLabel labelIcon = new JLabel();

    /**
     * Constructor.
     */
    public EvoStateLabel() {
        // Starts with no text, no tooltip and no icon.
        this(null, null, null);
    }

    /**
     * Create label with given text in the INFO state.
     * @param text
     * @param tooltip  
     */
    public EvoStateLabel(String text, String tooltip) {
        this(text, tooltip, LABEL_STATE.INFO);
    }

    /**
     * Create label
     * @param text
     * @param tooltip
     * @param initialState    
     */
    public EvoStateLabel(String text, String tooltip, LABEL_STATE initialState) {
        setupLayout();
        setState(text, tooltip, initialState);
    }

    /**
     * Places icon to the left or to the right of the text.
     * @param leftText   
     */
    public void setLeftText(boolean leftText) {
        // BorderLayout holds one component per region, so the icon is removed before being
        // re-added at the other edge. leftText true puts the icon EAST, which leaves the text on
        // the left.
        remove(labelIcon);
        add(labelIcon, leftText ? BorderLayout.EAST : BorderLayout.WEST);
    }

    public JLabel getLabelText() {
        return labelText;
    }

    /**
     * Setup layout
     */
    private void setupLayout() {
        setLayout(new BorderLayout(5, 5));
        add(labelText, BorderLayout.CENTER);
        // By default the icon sits to the right of the text.
        add(labelIcon, BorderLayout.EAST);
    }

    /**
     * Sets the label state using predefined set of states.
     * @param text
     * @param tooltip
     * @param newState
     */
    public void setState(String text, String tooltip, LABEL_STATE newState) {
        // A null state clears the icon.
        setState(text, tooltip, newState == null ? null : newState.icon);
    }

    /**
     * Sets the state with given EvoIcon
     * @param icon
     */
    public void setState(String text, String tooltip, EvoIcon icon) {
        // EvoIcons are always shown at SMALL size.
        setState(text, tooltip, icon == null ? null : icon.getIcon(EvoIcon.EvoIconSize.SMALL));
    }

    /**
     * All setState overloads end here. The tooltip goes on both labels, so hovering either one
     * shows it.
     */
    public void setState(String text, String tooltip, Icon icon) {
        labelText.setText(text);
        labelText.setToolTipText(tooltip);
        labelIcon.setToolTipText(tooltip);
        labelIcon.setIcon(icon);
        // A new text or icon can change the preferred size, so the layout is recomputed.
        revalidate();
    }

    public String getText() {
        return labelText.getText();
    }

    /**
     * Sets state without text.
     * @param tooltip
     * @param newState   
     */
    public void setState(String tooltip, LABEL_STATE newState) {
        setState(null, tooltip, newState);
    }

    /**
     * Sets text alignment
     * @param alignment
     */
    public void setTextAlignment(int alignment) {
        labelText.setHorizontalAlignment(alignment);
    }

    @Override
    public Font getFont() {
        // Field initializers run only after the superclass constructor. If that constructor calls
        // this, labelText is still null.
        return labelText == null ? null : labelText.getFont();
    }

    @Override
    public void setFont(Font font) {
        if (labelText != null) {
            labelText.setFont(font);
        }
    }

    @Override
    public void setForeground(Color fg) {
        // Also forwarded to the text label, so the visible text follows this component's color.
        super.setForeground(fg);
        labelText.setForeground(fg);
    }

    @Override
    public void setOpaque(boolean isOpaque) {
        super.setOpaque(isOpaque);
        // Applied to both children, because they draw their own backgrounds over this component.
        labelText.setOpaque(isOpaque);
        labelIcon.setOpaque(isOpaque);
    }
}
