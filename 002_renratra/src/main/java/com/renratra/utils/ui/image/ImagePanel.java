/*
 * Form component that shows image bytes in a label and, while enabled, lets the user replace them
 * by clicking. fill and save move the raw bytes in and out, and clear also empties the path and
 * name holders. A click opens an ImageChooser seeded with the current bytes. Unless the user
 * cancels, it then redraws the label and fills pathControllable and nameControllable with the
 * chosen file's folder and name. getPathControllable and getNameControllable expose these holders
 * for binding.
 */
package com.renratra.utils.ui.image;

import com.renratra.utils.dataui.ControllableComponent;
import com.renratra.utils.dataui.wrappers.StringFillerSaver;
import com.renratra.utils.ui.DialogException;

import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.ByteArrayInputStream;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class ImagePanel extends JPanel  implements ControllableComponent,MouseListener{
    private static final long serialVersionUID = 1L;
    public static final String DEFAULT_EMPTY_STRING="Escolha Imagem";

	protected JLabel imageLabel;
	/**
	 * Text shown when there are no bytes; setEmptyString affects only later redraws.
	 */
	protected String emptyString;
	
	protected byte[] imageBytes;
	
	protected StringFillerSaver pathControllable;
	protected StringFillerSaver nameControllable;
	/**
	 * Tracks whether the mouse listener is registered. It starts false, so a new panel ignores
	 * clicks until setEnabled(true).
	 */
	protected boolean enabled;
	
	/**
	 * Demo: an enabled panel in a small frame.
	 */
	public static void main(String[] args){
	    JFrame frm=new JFrame();
	    frm.getContentPane().setLayout(new GridLayout(1,1));
	    ImagePanel panel=new ImagePanel();
	    frm.getContentPane().add(panel);
	    panel.setEnabled(true);
	    frm.setSize(100,100);
	    frm.setVisible(true);
	}
	
	public ImagePanel(String emptyString){
	    this.emptyString=emptyString;
		setupComponents();
	}
	
	public ImagePanel(){
	    this(ImagePanel.DEFAULT_EMPTY_STRING);
	}
	
	private void setupComponents(){
	    pathControllable=new StringFillerSaver("");
	    nameControllable=new StringFillerSaver("");
		imageLabel=new JLabel(emptyString,SwingConstants.CENTER);
		setLayout(new GridLayout(1,1));
		add(imageLabel);
	}
	
	public void setEmptyString(String emptyString){
	    this.emptyString=emptyString;
	}
	
	public void fill(Object value){
		// The value must be a byte array or null, since the cast throws otherwise. Path and name
		// are left as they were.
		imageBytes=(byte[])value;
		showImage();
	}

	public void clear(){
		imageBytes=null;
		showImage();
		pathControllable.clear();
		nameControllable.clear();
	}

	public Object save(){
		return imageBytes;
	}

	public void setEnabled(boolean enable){
	    // The listener is added or removed only when the state changes, so repeated calls never
	    // register it twice.
	    if(!enabled&&enable){
	        imageLabel.addMouseListener(this);
	    }else if(enabled&&!enable){
	        imageLabel.removeMouseListener(this);
	    }
	    enabled=enable;
	}

	public void mouseClicked(MouseEvent e){
	    // A new chooser is made for each click, so its file and button state start fresh.
	    ImageChooser chooser=new ImageChooser(null);
	    chooser.setLocationRelativeTo(this);
	    // On cancel, getImage hands back the same bytes. The early return then skips the redraw
	    // and keeps path and name.
	    imageBytes=chooser.getImage(imageBytes);
	    final File file=chooser.getChosenFile();
	    if(chooser.getChosenOption()==ImageChooser.CANCEL) return;
	    showImage();
	    // No file comes back after Limpar or after OK without picking one, so path and name are
	    // cleared.
	    if(file==null){
	        pathControllable.clear();
	        nameControllable.clear();
	    }else{
	        pathControllable.fill(file.getParent());
	        nameControllable.fill(file.getName());
	    }
	}

	public void mouseEntered(MouseEvent e){
	}

	public void mouseExited(MouseEvent e){
	}

	public void mousePressed(MouseEvent e){
	}

	public void mouseReleased(MouseEvent e){
	}
	
	private void showImage(){
	    try{
	        if(imageBytes!=null){
				final Image image=ImageIO.read(new ByteArrayInputStream(imageBytes));
				final int maxWidth=imageLabel.getWidth();
				final int maxHeight=imageLabel.getHeight();
				final int width=image.getWidth(imageLabel);
				final int height=image.getHeight(imageLabel);
				final double wrel=(double)width/maxWidth;
				final double hrel=(double)height/maxHeight;
				final Image scaled;
				// Images smaller than the label on both sides, or a label not yet laid out, are
				// shown unscaled. Otherwise the side that overflows more is fitted, and -1 keeps
				// the aspect.
				if((wrel<1&&
				   hrel<1)||maxWidth<=0||maxHeight<=0){
				    scaled=image;
				}else if(wrel>hrel){
				    scaled=image.getScaledInstance(imageLabel.getWidth(),-1,Image.SCALE_FAST);
				}else{
				    scaled=image.getScaledInstance(-1,imageLabel.getHeight(),Image.SCALE_FAST);
				}
				imageLabel.setIcon(new ImageIcon(scaled));
				imageLabel.setText("");
			}else{
				imageLabel.setIcon(null);
				imageLabel.setText(emptyString);
			}
	    }catch(Exception ex){
	        DialogException.showExceptionMessage(ex,"Erro a mostrar imagem.",true);
	    }
	}
	
	/**
	 * Filled with the chosen file's parent folder after a click; cleared by clear() or when no
	 * file comes back.
	 */
	public ControllableComponent getPathControllable(){
	    return pathControllable;
	}
	
	public ControllableComponent getNameControllable(){
	    return nameControllable;
	}
}
