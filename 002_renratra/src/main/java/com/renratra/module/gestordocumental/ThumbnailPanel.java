/*
 * Shows one 70×70 tile that holds either a decoded thumbnail image or, when no bytes are given, a
 * PDF icon, with an optional date drawn over the image. Mouse events come only from the inner icon
 * label. In select mode, hover and press recolour the tile, and a press reports the tile's ID to
 * the owning ImageBrowser. In drag mode the colours stay fixed, and a press starts a copy drag of
 * the label's icon.
 */
package com.renratra.module.gestordocumental;

import com.renratra.swing.EvoSwingIcon;
import com.renratra.ui.icon.EvoIcon;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.TransferHandler;

public class ThumbnailPanel extends JPanel implements MouseListener {
    private static final long serialVersionUID = 1L;
    private static final int THUMBNAIL_SIZE = 64;
    private static final Color BORDER_COLOR_DEFAULT = Color.DARK_GRAY.brighter();
    private static final Color BORDER_COLOR_HIGHLIGHT = Color.DARK_GRAY.darker();
    private static final Color BORDER_COLOR_CLICK = Color.WHITE;
    /**
     * The default and click backgrounds reuse the matching border colours, so in those states fill
     * and border read as one block of colour.
     */
    private static final Color COLOR_DEFAULT = BORDER_COLOR_DEFAULT;
    private static final Color COLOR_HIGHLIGHT = Color.WHITE.darker();
    private static final Color COLOR_CLICK = BORDER_COLOR_CLICK;
    private static final int BORDER_THICKNESS = 3;
    public static final Dimension SIZE = new Dimension(70, 70);

    private final BufferedImage image;
    private Integer imageID;
    /**
     * When true the tile is a drag source, and hover and press leave its colours alone.
     */
    private boolean drag = false;
    private final JLabel labelImage = new JLabel();
    private final ImageBrowser parent;
    private final String date;

    private int textX = 0;
    private int textY = 0;

    public ThumbnailPanel(ThumbnailsScrollPanel parent, Integer imageID, String date, String description, byte[] imageBytes, boolean selected, boolean drag) throws IOException {
        super();
        this.parent = parent;
        this.drag = drag;
        this.date = date;
        setSize(SIZE);
        setPreferredSize(SIZE);
        // The selected flag only sets the starting look; later hovers and presses replace it.
        setBorder(BorderFactory.createLineBorder(selected ? BORDER_COLOR_CLICK : BORDER_COLOR_DEFAULT, BORDER_THICKNESS));
        setBackground(selected ? COLOR_CLICK : COLOR_DEFAULT);
        this.imageID = imageID;
        if (imageBytes != null) {
            this.image = ImageIO.read(new ByteArrayInputStream(imageBytes));
            ImageIcon image = new ImageIcon(this.image);
            // The icon's description carries the ID as text, or null when there is no ID. It is
            // part of the icon that the label's transfer handler exports.
            image.setDescription(imageID == null ? null : imageID.toString());
            labelImage.setIcon(image);
        } else {
            this.image = null;
            // Without image bytes there is no decoded image, so image stays null and
            // paintComponent skips the date for this fallback icon.
            ImageIcon image = EvoSwingIcon.GESTOR_DOCUMENTAL.pdf.getIcon(EvoIcon.EvoIconSize.ORIGINAL);
            image.setDescription(imageID == null ? null : imageID.toString());
            labelImage.setIcon(image);
        }
        setToolTipText(description);
        // mousePressed uses this handler on the label's icon property to export the icon in drag
        // mode.
        labelImage.setTransferHandler(new TransferHandler("icon"));
        // Only the label listens, so hover and press react over the icon area and not over the
        // tile's border margin.
        labelImage.addMouseListener(this);
        add(labelImage);

        if (date != null) {
            FontMetrics fm = getFontMetrics(getFont());
            int w = fm.stringWidth(date);
            // Centres the date across the tile width. For example, a 50-pixel-wide string gives
            // (70 - 50) / 2 = 10. The baseline sits 3 pixels above the bottom edge.
            textX = Math.abs(w - SIZE.width) / 2;
            textY = SIZE.height - 3;
        }
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (image != null && date != null) {
            g.setColor(Color.BLACK);
            // The black copy, one pixel down and to the right, acts as a shadow so the white text
            // stands out against the image.
            g.drawString(date, textX+1, textY+1);
            g.setColor(Color.WHITE);
            g.drawString(date, textX, textY);
        }

    }

    public Integer getImageID() {
        return imageID;
    }

    @Override
    public void mouseClicked(MouseEvent e) {

    }

    @Override
    public void mouseEntered(MouseEvent e) {
        if (!drag) {
            setBackground(COLOR_HIGHLIGHT);
            setBorder(BorderFactory.createLineBorder(BORDER_COLOR_HIGHLIGHT, BORDER_THICKNESS));
        }
    }

    @Override
    public void mouseExited(MouseEvent e) {
        if (!drag) {
            setBackground(COLOR_DEFAULT);
            setBorder(BorderFactory.createLineBorder(BORDER_COLOR_DEFAULT, BORDER_THICKNESS));
        }
    }

    @Override
    public void mousePressed(MouseEvent e) {
        if (!drag) {
            setBackground(COLOR_CLICK);
            setBorder(BorderFactory.createLineBorder(BORDER_COLOR_CLICK, BORDER_THICKNESS));
            // The selection goes up to the parent, which forwards it to its own browser when it
            // has one.
            parent.selectImage(imageID);
        } else {
            labelImage.getTransferHandler().exportAsDrag(labelImage, e, TransferHandler.COPY);
        }
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        // Release switches to the hover look and replaces the click colours set on press; in drag
        // mode nothing changes.
        mouseEntered(e);
    }


}
