/*
 * Draws a logo image as a faint square watermark behind the panel's children at 2% opacity, inset
 * from the top-left corner by a margin derived from the panel's size.
 */
package com.renratra.swing.panel;

import com.renratra.utils.image.EvoImageLoader;

import java.awt.AlphaComposite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class EvoWatermarkPanel extends JPanel {
	
	private static final long serialVersionUID = 1L;
	/** O nível de opacidade do plano de fundo */
	private static final float WATERMARK_OPACITY = 0.02f;
	/** O divisor das dimensões do painel usado para calcular a margem do watermark */
	private static final int WATERMARK_MARGIN = 10;
	/** O ficheiro do watermark */
	private static final String backFile = "com/renratra/swing/images/renratra_logo_watermark.png";
	private BufferedImage back = null;
	public EvoWatermarkPanel(){
		setBorder(BorderFactory.createEtchedBorder());
		back = EvoImageLoader.loadImage(backFile);
	}
	
	@Override
    protected void paintComponent(Graphics g)
    {
        super.paintComponent(g);
        // When back is null, only the normal background is painted.
        if(back != null){
        	Graphics2D g2 = (Graphics2D)g;
			g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, WATERMARK_OPACITY));
			int w = getWidth();
			int h = getHeight();
			// The margin is a tenth of the smaller side, and side is the largest square that fits
			// after both margins. For a 400 by 300 panel, margin is 30 and side is 240, so the
			// logo covers (30,30) to (270,270).
			int margin = Math.min(w/WATERMARK_MARGIN, h/WATERMARK_MARGIN);
			int side = Math.min(w-margin*2, h-margin*2);
			g2.drawImage(back, margin, margin, side, side, this);
			// Resets the composite to full opacity once the watermark is drawn.
			g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1f));
        }
    }
}
