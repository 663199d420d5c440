/*
 * Panel that browses images supplied by an ImageListHandler. It has a toolbar with zoom and rotate
 * buttons on top, a column with one button per list entry on the left, and the current image in
 * the centre. showList asks the handler for entries and maps each button to its ID in imageHash.
 * actionPerformed serves both the toolbar and the list buttons, loading bytes through the handler.
 * The decoded image is kept in current, and every zoom or rotation redraws it through doRotation
 * and then doZoom, using the zoom level and the quarter-turn count.
 */
package com.renratra.utils.ui.image;

import com.renratra.utils.data.IDObject;
import com.renratra.utils.ui.DialogException;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.Hashtable;

import javax.imageio.ImageIO;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

public class ImageListViewer extends JPanel implements ActionListener{

    private static final long serialVersionUID = 1L;
    private static final int DEFAULT_ZOOM = 100;
	public static final boolean IN=true;
    public static final boolean OUT=false;
    
	private JPanel toolbarPanel;
	private JLabel imageLabel;
	private JScrollPane imageListScroll;
	// Toolbar Components
	//  Zoom in/out button
	private JButton zoominButton;
	private JButton zoomoutButton;
	//  Rotate 90 degree button
	private JButton rotateButton;
	private ImageListHandler handler;
	/**
	 * Maps each list button to the ID of its entry; showList rebuilds it.
	 */
	private final Hashtable imageHash;
	/**
	 * Fixed area that images are fitted into; null means the label's visible area is used.
	 */
	private final Dimension imageDimension;
	/**
	 * Percentage applied to the fit area; 100 means the image fits exactly.
	 */
	private int zoom;
	
	// Current viewed image
	private BufferedImage current;
	
	/**
	 * Number of quarter turns applied to current. It is reset when a new image is loaded.
	 */
	private int rotations=0;
	
	public ImageListViewer(ImageListHandler handler){
		this(handler, null);
	}
	
	public ImageListViewer(ImageListHandler handler, Dimension imageDimension){
		 this.handler=handler;
		 this.imageDimension=imageDimension;
		 this.imageHash=new Hashtable();
		 this.zoom=DEFAULT_ZOOM;
		 setupComponents();
	}
	
	private void setupComponents(){
		setLayout(new BorderLayout());
        // ToolBar Panel
        toolbarPanel=new JPanel();
        toolbarPanel.setPreferredSize(new Dimension(200,40));
        // Main Area
        imageLabel=new JLabel((Icon)null,SwingConstants.CENTER);
        if(imageDimension!=null){
            imageLabel.setSize(imageDimension);
        }
        final JScrollPane imageScroll=new JScrollPane(imageLabel,JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
        // Left components
        imageListScroll=new JScrollPane(null,JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        add(toolbarPanel,BorderLayout.NORTH);
        add(imageListScroll,BorderLayout.WEST);
        add(imageScroll,BorderLayout.CENTER);
        // Create components
        zoominButton=new JButton("Ampliar");
        zoominButton.addActionListener(this);
        zoomoutButton=new JButton("Diminuir");
        zoomoutButton.addActionListener(this);
        rotateButton=new JButton("Rodar 90\u00b0");
        rotateButton.addActionListener(this);
        
        toolbarPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
        toolbarPanel.add(zoominButton);
        toolbarPanel.add(zoomoutButton);
        toolbarPanel.add(rotateButton);
	}
	
	/**
	 * The view and the list are emptied before the handler is asked, so a null handler or a null
	 * or empty list leaves an empty viewer.
	 */
	public void showList(Object params){
	    current=null;
	    imageLabel.setIcon(null);
		imageListScroll.setViewportView(null);
		imageHash.clear();
		if(handler==null)return;
		IDObject[] list=handler.loadList(params);
		if(list!=null&&list.length!=0){
			JPanel imageListPanel=new JPanel();
			imageListPanel.setLayout(new BoxLayout(imageListPanel,BoxLayout.Y_AXIS));
			for(int n=0;n<list.length;n++){
				JButton button=new JButton(list[n].toString());
				// The button itself is the key, so actionPerformed can find the ID from the event
				// source.
				imageHash.put(button,list[n].getID());
				imageListPanel.add(button);
				button.addActionListener(this);
			}
			imageListScroll.setViewportView(imageListPanel);
		}
	}

	public void actionPerformed(ActionEvent e){
		// Toolbar buttons are checked first; any other source is treated as a list button.
		final Object source=e.getSource();
		if(source==null)return;
		if(source.equals(zoominButton)){
		    setZoom(IN);
		    return;
		}else if(source.equals(zoomoutButton)){
		    setZoom(OUT);
		    return;
		}else if(source.equals(rotateButton)){
		    rotate();
		    return;
		}
		// IDs are cast to Integer, so handlers must return Integer IDs. A source that is not in
		// the map is ignored.
		Integer id=(Integer)imageHash.get(source);
		if(id==null)return;
		
		// A new image starts unrotated, while the zoom level carries over.
		rotations=0;
		final byte[] imageBytes=handler.loadImage(id);
		if(imageBytes==null){
		    // Missing bytes and a decoding failure both end in showImage(null), which shows the
		    // error text. A failure also opens an exception dialog.
		    showImage(null);
		}else{
			try{
			    showImage(ImageIO.read(new ByteArrayInputStream(imageBytes)));
			}catch(Exception ex){
			    DialogException.showExceptionMessage(ex,"ERRO",true);
			    showImage(null);
			}
		}
	}
	
	private void showImage(BufferedImage image){
	    current=image;
	    if(image==null){
			imageLabel.setIcon(null);
			imageLabel.setText("Erro a carregar a imagem");
			return;
		}
		imageLabel.setText(null);
		// Both steps start again from the original current image, so repeated zooms and turns
		// don't compound the resampling.
		imageLabel.setIcon(new ImageIcon(doZoom(doRotation(image))));
	}
	
	public void setZoom(boolean direction){
	    if(direction==IN){
	        // Truncating to int means in and out don't always cancel: 100 zoomed out gives 83, and
	        // zooming in again gives 99.
	        zoom=(int)(zoom*1.2);
	    }else{
	        zoom=(int)(zoom/1.2);
	    }
	    if(current!=null)showImage(current);
	    // Zoom in stays enabled below 250 (100 goes 120, 144, 172, 206, 247, then 296 disables
	    // it). Zoom out stays enabled above 25.
	    zoominButton.setEnabled(zoom<250);
	    zoomoutButton.setEnabled(zoom>25);
	}
	
	protected void rotate(){
	    // Only the count changes here; doRotation reduces it modulo 4.
	    rotations++;
	    if(current!=null)showImage(current);
	}
	
	// Scales the image to fit the available area, enlarged or reduced by the zoom percentage
	protected BufferedImage doZoom(BufferedImage image){
	    int maxWidth;
	    int maxHeight;
	    // The area is imageDimension when given, else the label's visible area.
	    if(imageDimension!=null){
	        maxWidth=(int)imageDimension.getWidth();
	        maxHeight=(int)imageDimension.getHeight();
	    }else{
	        maxWidth=imageLabel.getVisibleRect().width;
	        maxHeight=imageLabel.getVisibleRect().height;
	    }
	    // For example, an area of 400x300 at zoom 120 becomes 480x360.
	    if(zoom!=DEFAULT_ZOOM){
	        double dzoom=zoom/100.0;
	        maxWidth=(int)(dzoom*maxWidth);
	        maxHeight=(int)(dzoom*maxHeight);
	    }
	    final int width=image.getWidth(imageLabel);
	    final int height=image.getHeight(imageLabel);
	    final double scale;
	    double wrel=(double)width/maxWidth;
	    double hrel=(double)height/maxHeight;
	    // The side that overflows more sets one scale for both axes, so the aspect is kept. A
	    // 960x540 image in 480x360 gives wrel 2 and hrel 1.5, so the scale is 0.5 and the result
	    // is 480x270. Smaller images are enlarged the same way.
	    if(wrel>hrel){
	        scale=(double)maxWidth/width;
	    }else{
	        scale=(double)maxHeight/height;
	    }
	    final AffineTransformOp afOp=new AffineTransformOp(AffineTransform.getScaleInstance(scale,scale),AffineTransformOp.TYPE_BILINEAR);
	    return afOp.filter(image,afOp.createCompatibleDestImage(image,image.getColorModel()));
	}
	
	protected BufferedImage doRotation(BufferedImage image){
	    // Reducing modulo 4 keeps the count small; 5 turns draw like 1.
	    rotations=rotations%4;
	    if(rotations==0){
	        return image;
	    }
	    final int width=image.getWidth(imageLabel);
	    final int height=image.getHeight(imageLabel);
	    final double anchorx=width/2.0;
	    final double anchory=height/2.0;
	    // theta is PI/2 for each turn, so it is always a multiple of 90 degrees.
	    final double theta=Math.PI*(rotations/2.0);
	    final AffineTransform af=new AffineTransform();
	    // The transform moves the image centre to the origin, rotates it, then moves it to the
	    // centre of the destination, whose sides swap on odd turns. A 200x100 image turned once
	    // lands centred at (50,100) in a 100x200 image.
	    af.setToTranslation((rotations%2==0?anchorx:anchory),
	            (rotations%2==0?anchory:anchorx));
	    af.rotate(theta);
		af.translate(-anchorx,-anchory);
	    final AffineTransformOp afOp=new AffineTransformOp(af,AffineTransformOp.TYPE_BILINEAR);
	    // TYPE_CUSTOM cannot be passed to the BufferedImage constructor, so such images are drawn
	    // into an ARGB image.
	    return afOp.filter(
	            image,new BufferedImage((rotations%2==0?width:height),(rotations%2==0?height:width),image.getType()==BufferedImage.TYPE_CUSTOM?BufferedImage.TYPE_INT_ARGB:image.getType()));
	}
}
