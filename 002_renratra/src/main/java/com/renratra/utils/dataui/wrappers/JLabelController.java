/*
 * Shows a value in a JLabel, as a scaled image when it is a byte array, Image or ImageIcon and as
 * text otherwise, and reads back the text or, when there is no text, the icon. Image values are
 * scaled to the label's height so they fit the space laid out for them.
 */
package com.renratra.utils.dataui.wrappers;

import com.renratra.utils.dataui.ControllableComponent;
import com.renratra.utils.error.ErrorLogger;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JLabel;

/**
 * A class that allows the filling of JLabel component with images (byte arrays, Image or ImageIcon) or text.<br>
 * <br>
 * <b>Usage Notes:</b>
 * <ul>
 * <li>The mechanism used to scale the image is getScaledInstance and the algorithm is SCALE_SMOOTH.</li>
 * </ul>
 */
public class JLabelController implements ControllableComponent<Object> {

    protected final JLabel label;

    public JLabelController(JLabel jLabel) {
        if (jLabel == null) throw new RuntimeException("JLabel can't be null.");
        this.label = jLabel;
    }

    @Override
    public void fill(Object value) {
        if (value == null) {
            clear();
        } else {
            if (value instanceof byte[]) {
                byte imageBytes[] = (byte[]) value;
                // An empty array leaves the label as it was; decoding errors are logged and also
                // leave it unchanged.
                if (imageBytes.length > 0) {
                    try {
                        BufferedImage image = ImageIO.read(new ByteArrayInputStream(imageBytes));
                        setImage(image);
                    } catch (Exception ex) {
                        ErrorLogger.logException(ex);
                    }
                }
            } else if (value instanceof Image) {
                setImage((Image) value);
            } else if (value instanceof ImageIcon) {
                setImage(((ImageIcon) value).getImage());
            } else {
                label.setText(value.toString());
            }
        }
    }

    private void setImage(Image image) {
        // Width -1 tells getScaledInstance to keep the aspect ratio, so a 200x100 image in a label
        // 50 pixels high becomes 100x50. Before layout the height is 0, so the preferred height is
        // used instead; if that is also 0 the image is shown unscaled.
        int height = label.getSize().height;
        if (height == 0) {
            ErrorLogger.logException(new Exception("Size not working ! using preferred height: " + height));
            height = label.getPreferredSize().height;
        }
        ImageIcon icon = new ImageIcon(height > 0 ? image.getScaledInstance(-1, height, Image.SCALE_SMOOTH) : image);
        label.setIcon(icon);
    }

    @Override
    public Object save() {
        String str = label.getText();
        Object returnValue;
        // fill does not clear the text when it sets an icon, nor the icon when it sets text, so a
        // label holding both saves its text.
        if (str.length() == 0) {
            returnValue = label.getIcon();
        } else {
            returnValue = str;
        }
        return returnValue;
    }

    @Override
    public void clear() {
        label.setText("");
        label.setIcon(null);
    }

    @Override
    public void setEnabled(boolean enable) {
        label.setEnabled(enable);
    }
}
