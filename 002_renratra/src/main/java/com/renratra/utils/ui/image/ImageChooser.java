/*
 * Modal, undecorated dialog that lets a user pick an image file and returns its bytes. getImage
 * seeds the dialog with an old image, shows it and blocks until a button closes it, then returns
 * new, old or no bytes depending on the button recorded in pressed. Clicking the preview runs
 * searchFile, which reads the chosen file into image and file, and then refresh, which redraws the
 * preview. setVisible also refreshes before showing, and getChosenOption and getChosenFile report
 * how the last showing ended.
 */
package com.renratra.utils.ui.image;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.border.BevelBorder;

public class ImageChooser extends JDialog{
	private static final long serialVersionUID = 1L;
	public static final int OK=0;
	public static final int CANCEL=1;
	public static final int CLEAN=2;
	public static final int ABOVE=0;
	public static final int BELOW=1;
	public static final int RIGHT = 0;
	public static final int LEFT = 1;
	
	private final JButton okButton=new JButton("OK");
	private final JButton cancelarButton=new JButton("Cancelar");
	private final JButton limparButton=new JButton("Limpar");
	private final JLabel imageLabel=new JLabel();
	
	/**
	 * Button that closed the dialog: OK, CANCEL or CLEAN; -1 until the first showing.
	 */
	private int pressed;
	
	private File file=null;
	
	/**
	 * Bytes of the image being previewed; getImage seeds them and searchFile replaces them.
	 */
	private byte[] image=null;
	
	private JFileChooser chooser=null;
	
	public ImageChooser(JFrame parent){
		super(parent);
		
		setModal(true);
		pressed=-1;
		setupComponents();
		setUndecorated(true);
	}
	
	private void setupComponents(){
		setSize(300,300);
		setLocation(300,300);
		GridBagLayout gridbag=new GridBagLayout();
		GridBagConstraints constraints=new GridBagConstraints();
		getContentPane().setLayout(gridbag);
		// First row: the preview spans every column and takes all extra width and height.
		constraints.gridwidth=GridBagConstraints.REMAINDER;
		constraints.weightx=1;
		constraints.gridheight=1;
		constraints.weighty=1;
		constraints.fill=GridBagConstraints.BOTH;
		gridbag.setConstraints(imageLabel,constraints);
		getContentPane().add(imageLabel);
		imageLabel.addMouseListener(new MouseAdapter(){
			public void mouseClicked(MouseEvent e){
				searchFile();
				refresh();
			}
		});
		okButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				pressed=OK;
				close();
			}
		});
		cancelarButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				pressed=CANCEL;
				close();
			}
		});
		limparButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				pressed=CLEAN;
				image=null;
				close();
			}
		});
		// Second row: the three buttons share the width equally and keep their own height.
		constraints.gridwidth=1;
		constraints.weightx=1;
		constraints.gridheight=1;
		constraints.weighty=0;
		constraints.fill=GridBagConstraints.HORIZONTAL;
		constraints.gridwidth=1;
		gridbag.setConstraints(okButton,constraints);
		gridbag.setConstraints(cancelarButton,constraints);
		gridbag.setConstraints(limparButton,constraints);
		getContentPane().add(okButton);
		getContentPane().add(cancelarButton);
		getContentPane().add(limparButton);
		((JComponent)getContentPane()).setBorder(BorderFactory.createCompoundBorder(BorderFactory.createBevelBorder(
		         BevelBorder.RAISED),BorderFactory.createBevelBorder(BevelBorder.LOWERED)));
	}
	
	/**
	 * Hiding the modal dialog returns control to the setVisible(true) call in getImage.
	 */
	private void close(){
		this.setVisible(false);
		this.dispose();
	}
	
	public byte[] getImage(){
		return getImage(null);
	}
	
	public byte[] getImage(byte[] oldImage){
		image=oldImage;
		// Preset, so any way of closing other than OK or Limpar counts as cancel and returns
		// oldImage.
		pressed=CANCEL;
		// Blocks here, because the dialog is modal, until close() hides it.
		setVisible(true);
		switch(pressed){
			case OK:
				// These are the bytes searchFile last read, or oldImage if no file was picked.
				// They are null if the file chooser was cancelled.
				return image;
			case CANCEL:
				return oldImage;
			case CLEAN:
				return null;
		}
		return oldImage;
	}
	
	public int getChoosedOption(){
	    return getChosenOption();
	}
	
	public int getChosenOption(){
		return pressed;
	}
	
	/**
	 * A file is returned only for OK, and it is whatever searchFile last stored.
	 */
	public File getChosenFile(){
		switch(pressed){
			case OK:
				return file;
			case CANCEL:
				return null;
			case CLEAN:
				return null;
		}
		return null;
	}
	
	/**
	 * Shows the dialog with no initial image and returns the last file searchFile stored,
	 * whichever button closed it.
	 */
	public File getFile(){
	    getImage();
	    return file;
	}
	
	/**
	 * Any exception while decoding shows error text instead of a preview. Null bytes show the
	 * prompt text.
	 */
	private void refresh(){
		if(image!=null){
			try{
				Image img=ImageIO.read(new ByteArrayInputStream(image));
				imageLabel.setIcon(new ImageIcon(img));
				imageLabel.setText("");
			}catch(Exception e){
				imageLabel.setText("Erro a carregar imagem.");
				e.printStackTrace();
			}
		}else{
			imageLabel.setIcon(null);
			imageLabel.setText("Clique aqui para escolher uma imagem.");
		}
	}
	
	/**
	 * Created once and reused, so later searches open in the folder used last.
	 */
	private void initChooser(){
		if(chooser==null){
			chooser=new JFileChooser();
			chooser.setFileHidingEnabled(false);
			chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
			chooser.setMultiSelectionEnabled(false);
			chooser.setDialogType(JFileChooser.OPEN_DIALOG);
			chooser.setDialogTitle("Escolha uma imagem:");
		}
	}
	
	private void searchFile(){
		initChooser();
		// Cancelling the file chooser empties both image and file, so the preview returns to the
		// prompt.
		if(chooser.showOpenDialog(this)==JFileChooser.APPROVE_OPTION){
			File selected=chooser.getSelectedFile();
			try(FileInputStream fis=new FileInputStream(selected)){
				// The array is sized by available(). A shorter read is only logged, and the bytes
				// are kept either way.
				int size=fis.available();
				byte[] data=new byte[size];
				if(fis.read(data)!=size)System.err.println("Error Reading FOTO: "+selected.getName());
				image=data;
				file=selected;
			}catch(IOException e){
				e.printStackTrace();
			}
		}else{
			file=null;
			image=null;
		}
	}
	
	/**
	 * Refreshing first makes the preview match the image that getImage set, before the dialog
	 * appears.
	 */
	public void setVisible(boolean visible){
		refresh();
		super.setVisible(visible);
	}
}
