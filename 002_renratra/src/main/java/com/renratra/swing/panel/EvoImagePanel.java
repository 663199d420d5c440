/*
 * Image field that stores picture bytes and shows them shrunk to fit a fixed box, 64×64 in
 * thumbnail mode or 512×512 otherwise. fill decodes bytes, and changeImage reads a user-chosen
 * file, into two copies: image keeps full resolution for save, while scaledImage is reduced by
 * scaleImage and centred by paintComponent. While the panel is enabled, a left click opens a file
 * chooser and a right click opens a popup to replace or remove the picture. save re-encodes the
 * full image as PNG, so the bytes returned can differ in format and size from those filled.
 */
package com.renratra.swing.panel;

import com.renratra.utils.dataui.ControllableComponent;
import com.renratra.utils.error.ErrorLogger;
import com.renratra.utils.images.ImageIconLoader;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.awt.image.ConvolveOp;
import java.awt.image.Kernel;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

public class EvoImagePanel extends JPanel implements MouseListener, ControllableComponent<byte[]>{
	private static final long serialVersionUID = 1L;
	
	private static final String ICONS_PATH = "com/renratra/swing/icons/";
	private static final String ICON_REFRESH = "replace2.png";
	private static final String ICON_DELETE = "delete2.png";
	
	public static final int WIDTH_THUMBNAIL = 64;
    public static final int HEIGHT_THUMBNAIL = 64;
    public static final int WIDTH_FULL = 512;
    public static final int HEIGHT_FULL = 512;
	
	/**
	 * Size of the box the image must fit; reset from the component's current size on each fill and
	 * used to centre the picture when painting.
	 */
	private int w, h;
	private boolean thumb = false; 
	/**
	 * Display copy, shrunk in place by scaleImage; image stays untouched for save.
	 */
	private BufferedImage scaledImage = null;
	private BufferedImage image = null;
	
	private JPopupMenu menuPopup = null;
	private JMenuItem itemAlterar;
	private JMenuItem itemLimpar;
	
	public EvoImagePanel(){
		this(true);
	}
	
	/**
	 * setSize must come before clear(): clear calls fill, which reads w and h back from getSize,
	 * so a zero size would give a 0×0 box.
	 */
	public EvoImagePanel(boolean thumbnail){
		super();
		thumb = thumbnail;
		w = thumb ? WIDTH_THUMBNAIL : WIDTH_FULL;
		h = thumb ? HEIGHT_THUMBNAIL : HEIGHT_FULL;
		
		setupPopupMenu();
		
		setSize(new Dimension(w, h));
		setPreferredSize(new Dimension(w, h));
		setOpaque(false);
		setLayout(new BorderLayout());
		addMouseListener(this);
		setToolTipText("Alterar Imagem");
		clear();
	}
	
	private void setupPopupMenu(){
		menuPopup = new JPopupMenu("Opções");
		itemAlterar = new JMenuItem("Alterar Imagem");
		itemAlterar.setIcon(ImageIconLoader.loadImageIconSilent(ICONS_PATH+ICON_REFRESH));
		itemAlterar.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				alterarImagem();
				
			}
		});
		menuPopup.add(itemAlterar);
		itemLimpar = new JMenuItem("Remover Imagem");
		itemLimpar.setIcon(ImageIconLoader.loadImageIconSilent(ICONS_PATH+ICON_DELETE));
		itemLimpar.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				fill(null);
			}
		});
		menuPopup.add(itemLimpar);
		// The popup shares this listener, so hovering over it also switches the cursor.
		menuPopup.addMouseListener(this);
	}
	
	@Override
	public void fill(byte[] object) {
		// w and h follow the component's actual size, so a panel resized by its layout scales its
		// picture to the new box.
		w = getSize().width;
        h = getSize().height;
        image = null;
		scaledImage = null;
		if (object != null){
			// The bytes are decoded twice to get two independent images. ImageIO.read returns null
			// for bytes that no reader understands, which leaves the panel empty just like a null
			// argument. An IOException is logged and also leaves it empty.
			try{
				ByteArrayInputStream input = new ByteArrayInputStream(object);
				scaledImage = ImageIO.read(input);
				input = new ByteArrayInputStream(object);
				image = ImageIO.read(input);
				
			}catch(IOException e){
				ErrorLogger.logException(e);
			}
		}
		refresh();
	}
	
	private void changeImage(File file){
		image = null;
		scaledImage = null;
        try {
            // A null, missing or directory path clears the current picture rather than keeping it.
            if (file != null && file.exists() && file.isFile()){
	            scaledImage = ImageIO.read(file);
	            image = ImageIO.read(file);
	        }
        } catch (IOException e) {
            ErrorLogger.logException(e);
        }
        refresh();
	}
	
	/**
	 * Only shrinks, never enlarges, and each pass scales both axes by one factor so the aspect
	 * ratio is kept. E.g. 1024×512 in a 64×64 box: the width pass uses factor 64/1024 and gives
	 * 64×32, and since 32 ≤ 64 there is no height pass. Each shrink is preceded by a blur. The
	 * gray frame is shown only when there is no picture.
	 */
	private void scaleImage(){
        
        if (scaledImage != null) { 
            setBorder(BorderFactory.createEmptyBorder());
            // scale the image down
            
            if (scaledImage.getWidth() > w){
            	scaledImage = blurImage( scaledImage );
	            AffineTransform af = AffineTransform.getScaleInstance( w / (double) scaledImage.getWidth(), w / (double) scaledImage.getWidth() );
	            AffineTransformOp afOp = new AffineTransformOp( af, getRenderingHints() );
	            scaledImage = afOp.filter( scaledImage, null );
            }
            
            if (scaledImage.getHeight() > h){
            	scaledImage = blurImage( scaledImage );
	            AffineTransform af = AffineTransform.getScaleInstance( h / (double) scaledImage.getHeight(), h / (double) scaledImage.getHeight() );
	            AffineTransformOp afOp = new AffineTransformOp( af, getRenderingHints() );
	            scaledImage = afOp.filter( scaledImage, null );
            }
        }else{
            setBorder(BorderFactory.createLineBorder(Color.GRAY, 1));
        }
    }
	
	/**
	 * 3×3 box blur: every output pixel is the mean of nine neighbours, and the weights sum to 1 so
	 * brightness is kept; EDGE_NO_OP copies the one-pixel edge unchanged. On Linux, or if
	 * filtering throws, the input is returned as is.
	 */
	private static BufferedImage blurImage( BufferedImage image )
    {
        // Kernel defines how image will be blurred
        float ninth = 1.0f / 9.0f; // divide by 9 (number of pixels)
        float[] blurKernel =
        {
          ninth, ninth, ninth,
          ninth, ninth, ninth,
          ninth, ninth, ninth
        };
        BufferedImage rgbImage = image;
        BufferedImage dest = image;
        if (!System.getProperty("os.name").equals("Linux")){
	        try
	        {
	          BufferedImageOp op = new ConvolveOp( new Kernel( 3, 3, blurKernel ), ConvolveOp.EDGE_NO_OP, getRenderingHints() );
	          dest = op.filter( rgbImage, null );
	        }
	        catch( Exception ex )
	        {
	            System.out.println("Image: " + ex.getMessage() ); 
	        }
        }
        return dest; // if blurring fails, returns original image     
    }
	
	/**
	 * Bicubic interpolation, quality rendering and antialiasing, shared by the blur and by the
	 * AffineTransformOp in scaleImage, which takes its interpolation type from these hints.
	 */
	private static RenderingHints getRenderingHints(){
		Map map = new HashMap();
	    map.put(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC); 
	    map.put(RenderingHints.KEY_RENDERING,RenderingHints.VALUE_RENDER_QUALITY);
	    map.put(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
	    return new RenderingHints(map);
	}
	
	private void refresh(){
 		scaleImage();
 		repaint();
 	}

	/**
	 * Returns the superclass's answer unchanged; while the superclass still wants updates, the
	 * picture is rescaled and repainted.
	 */
	@Override
	public boolean imageUpdate(Image img, int infoflags, int x, int y, int w, int h) {
        boolean loaded = ! super.imageUpdate(img, infoflags, x, y, w, h);
        if (!loaded)
            refresh();
        return !loaded;
    }
	
	@Override
	protected void paintComponent(Graphics g){
        super.paintComponent(g);
        
        if (scaledImage != null){
            
            // Centres the picture in the w×h box: a 64×32 image in a 64×64 box is drawn at (0,
            // 16).
            int shiftX = (w - scaledImage.getWidth())/2;
            int shiftY = (h - scaledImage.getHeight())/2;
            
            g.drawImage(scaledImage, 0 + shiftX, 0 + shiftY, scaledImage.getWidth(), scaledImage.getHeight(), this);
        }
    }

	@Override
	public void mouseClicked(MouseEvent e) {
		if (isEnabled()){
			// Remove is offered only when there is a picture to remove.
			itemLimpar.setEnabled(scaledImage != null);
			if ( e.getButton() == MouseEvent.BUTTON1 ){
				alterarImagem();
			}else if ( e.getButton() == MouseEvent.BUTTON3 ){
	            menuPopup.show(e.getComponent(), e.getX(), e.getY());
	        }
		}
	}
	
	private void alterarImagem(){
		JFileChooser fc = new JFileChooser();
        final int returned = fc.showOpenDialog(this);
        // 0 is JFileChooser.APPROVE_OPTION; a cancelled or failed dialog leaves the current
        // picture.
        if (0 == returned){
        	changeImage(fc.getSelectedFile());
        }
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		setCursor(new Cursor(Cursor.HAND_CURSOR));
	}

	@Override
	public void mouseExited(MouseEvent e) {
		setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	}

	@Override
	public void mousePressed(MouseEvent e) {
		//NO-OP
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		//NO-OP
	}
	
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
	}
	
	/**
	 * Declared final because the constructor calls it, so no subclass override can run before that
	 * subclass's fields are set.
	 */
	@Override
	public final void clear() {
		fill(null);
	}

	/**
	 * Encodes the full-resolution image as PNG, not the scaled copy; returns null when the panel
	 * is empty or when encoding throws, in which case the error is logged.
	 */
	@Override
	public byte[] save() {
		byte[] result = null;
		if (image != null){
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				ImageIO.write(image, "PNG", out);
				result = out.toByteArray();
			} catch (IOException e) {
				ErrorLogger.logException(e);
			}
		}
		return result;
	}

}
