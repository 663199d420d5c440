/*
 * Shows an image held as bytes in a bordered thumbnail, scaled to fit while keeping its
 * proportions, and lets the user replace it from a file chooser, take one through a webcam dialog,
 * or remove it. Every change goes through fill, which stores the bytes, falls back to the resource
 * at defaultImgPath when given null, and rescales the label icon. save hands the bytes back only
 * when they are not that fallback. A double left click opens the chooser and a right click shows
 * the popup menu, both only while the panel is enabled.
 */
package com.renratra.swing.panel;

import com.renratra.module.webcam.FotoPanel;
import com.renratra.swing.EvoSwingIcon;
import com.renratra.swing.dialog.EvoInputDialog;
import com.renratra.swing.dialog.EvoInputDialogListener;
import com.renratra.ui.icon.EvoIcon;
import com.renratra.utils.error.ErrorLogger;
import com.renratra.utils.files.ReadFile;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;

import javax.media.CaptureDeviceManager;
import javax.media.format.VideoFormat;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;

public class EvoThumbnailPanel extends EvoControllablePanel<byte[]> implements MouseListener {

	private static final long serialVersionUID = 1L;
	private String defaultImgPath;
	/**
	 * True while currentImage holds the fallback loaded from defaultImgPath rather than an image
	 * the user supplied; save reads it to return null in that case.
	 */
	private boolean defaultImg = false;
	private static final int DEFAULT_WIDTH = 64;
	private static final int DEFAULT_HEIGHT = 64;
	private int thumbWidth = DEFAULT_WIDTH;
	private int thumbHeight = DEFAULT_HEIGHT;
	
	/** O label com a imagem */
	private final JLabel labelIcon = new JLabel("");
	
	/** O menu popup para as opções */
	private JPopupMenu menuPopup = null;
	private JMenuItem itemAlterar, itemLimpar, itemTirarFoto;
	
	/** O dialog para usar a webcam*/
	private EvoInputDialog<byte[]> dialogPicture = null;
	
	private byte[] currentImage;
	
	public EvoThumbnailPanel() {
		this(DEFAULT_WIDTH, DEFAULT_HEIGHT);
	}
	
	/**
	 * The sizes set the preferred size and the box that scaleImage fits images into; no image is
	 * shown until fill or clear is called.
	 */
	public EvoThumbnailPanel(int w, int h){
		thumbWidth = w;
		thumbHeight = h;
		setOpaque(false);
		addMouseListener(this);
	    setupLayout();
		setPreferredSize(new Dimension(thumbWidth, thumbHeight));
		setupPopupMenu();
	}
	
	private void setupLayout() {
		this.setBorder(BorderFactory.createLineBorder(Color.BLACK));
		this.setLayout(new BorderLayout());
		add(labelIcon, BorderLayout.CENTER);
	}

	
	private void setupPopupMenu() {
		menuPopup = new JPopupMenu("Opções");
		
		itemAlterar = new JMenuItem("Alterar Imagem", EvoSwingIcon.replace.getIcon(EvoIcon.EvoIconSize.SMALL));
		itemAlterar.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				alterarImagem();
			}
		});
		menuPopup.add(itemAlterar);
		
		itemLimpar = new JMenuItem("Remover Imagem", EvoSwingIcon.delete.getIcon(EvoIcon.EvoIconSize.SMALL));
		itemLimpar.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				fill(null);
			}
		});
		menuPopup.add(itemLimpar);
		
		itemTirarFoto = new JMenuItem("Tirar Fotografia", EvoSwingIcon.camera.getIcon(EvoIcon.EvoIconSize.SMALL));
		itemTirarFoto.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				try{
					// Crio o painel com o display da webcam
					final FotoPanel panelFoto = new FotoPanel(EvoThumbnailPanel.this);
					// A new dialog and webcam panel are built on each click, and the panel
					// receives this thumbnail.
					dialogPicture = new EvoInputDialog<byte[]>("", panelFoto, panelFoto, EvoThumbnailPanel.this);
					dialogPicture.setEnabled(false);
					dialogPicture.addEvoInputDialogListener(new EvoInputDialogListener() {
						@Override
						public void onOk() { }
						
						@Override
						public void onCanceled() {
							// Cancelling closes the webcam panel's player; OK and close do nothing
							// here.
							panelFoto.getPlayer().close();
						}
						
						@Override
						public void onClose() {}
					});	
					dialogPicture.setVisible(true);
				}
				catch(Exception ex){
					ErrorLogger.logException(ex);
				}
			}
		});
		menuPopup.add(itemTirarFoto);
		// The photo item is disabled only when all three hold: no YUV capture device is listed,
		// the OS name lacks Windows, and the architecture name lacks 64. If any one fails, the
		// item stays enabled.
		if(CaptureDeviceManager.getDeviceList(new VideoFormat(VideoFormat.YUV)).isEmpty() && 
				!System.getProperty("os.name").contains("Windows") && 
				!System.getProperty("os.arch").contains("64"))
			itemTirarFoto.setEnabled(false);
		
		// The popup gets the same listener, so entering and leaving the menu also switches the
		// cursor.
		menuPopup.addMouseListener(this);
	}	
	
	@Override
	public void clear() {
		fill(null);
	}
	
	private void clearLabel(){
		labelIcon.setIcon(null);
	}

	/**
	 * Reads defaultImgPath as a classpath resource, passing the length and name of a File built
	 * from the same path. Returns null when no path is set, or when reading throws after the
	 * exception is logged.
	 */
	private byte[] getDefaultByteArray() {
		byte[] result = null;
		try {
			if (defaultImgPath != null) {
				File temp = new File(defaultImgPath);
				result = ReadFile.readStreamToByteArray(this.getClass().getClassLoader().getResourceAsStream(defaultImgPath),
						temp.length(), temp.getName());
			}
		} catch (Exception e) {
			ErrorLogger.logException(e);
		}

		return result;
	}
	
	@Override
	public void fill(byte[] value) {
		clearLabel();
		this.currentImage = value;
		
		// Se o value é null, carrega imagem padrão
		if (currentImage == null) {
			try {
				defaultImg = true;
				this.currentImage = getDefaultByteArray();
			} catch (Exception e) {
				ErrorLogger.logException(e);
			}
		} else {
			defaultImg = false;
		}
		
		if(currentImage != null){
			if(dialogPicture != null)dialogPicture.setVisible(false);
			ImageIcon icon = scaleImage(currentImage);
			labelIcon.setIcon(icon);
			labelIcon.setHorizontalAlignment(SwingConstants.CENTER);
		}
	}
	
	/**
	 * Fits the image inside thumbWidth by thumbHeight keeping its aspect ratio. For example, a 200
	 * by 100 image in 64 by 64 has ratio 2.0, which is not below 1.0, so it becomes 64 by 32; a
	 * 100 by 200 image (ratio 0.5) becomes 32 by 64.
	 */
	private ImageIcon scaleImage(byte[] bytes){
		ImageIcon icon = new ImageIcon(bytes);
		// Mantém a proporção da imagem dentro das dimensões do thumbnail
		double imageRatio = (double)icon.getIconWidth()/icon.getIconHeight();
		double componentRatio = (double)thumbWidth/thumbHeight;
		int w = componentRatio > imageRatio ? (int)Math.round(thumbHeight*imageRatio) : thumbWidth;
		int h = componentRatio > imageRatio ? thumbHeight : (int)Math.round(thumbWidth/imageRatio);
		return new ImageIcon(icon.getImage().getScaledInstance(w, h, Image.SCALE_SMOOTH));
	}

	@Override
	public byte[] save() {
		return defaultImg ? null : currentImage;
	}
	
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
	}
	
	private void alterarImagem(){
		JFileChooser fc = new JFileChooser();
    	int returned = fc.showOpenDialog(this);
		if(JFileChooser.APPROVE_OPTION == returned){
			changeImage(fc.getSelectedFile());
		}	
	}
	
	/**
	 * On a read failure it prints the trace and shows an error message; fill is not called, so the
	 * current image is kept.
	 */
	private void changeImage(File file){
		try {
			byte[] bytes = ReadFile.readFileToByteArray(file);
			fill(bytes);
		} catch (Exception e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(this, "Não foi possível ler o ficheiro selecionado.", "Erro", JOptionPane.ERROR_MESSAGE);
		}
	}
	
	@Override
	public void mouseClicked(MouseEvent e) {
		if(isEnabled()){
			if(e.getClickCount() == 2 && e.getButton() == MouseEvent.BUTTON1){
				alterarImagem();
			}
			else{
				itemLimpar.setEnabled(currentImage != null);
				if(e.getButton() == MouseEvent.BUTTON3) menuPopup.show(e.getComponent(), e.getX(), e.getY());
			}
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

	@Override public void mousePressed(MouseEvent e) {}
	@Override public void mouseReleased(MouseEvent e) {}

	private void setThumbWidth(int thumbWidth) {
		this.thumbWidth = thumbWidth;
	}

	private void setThumbHeight(int thumbHeight) {
		this.thumbHeight = thumbHeight;
	}
	
	/**
	 * Changes only the fit box and preferred size; the current icon keeps its old scale until the
	 * next fill.
	 */
	public void setThumbSize(int width, int height) {
		setThumbWidth(width);
		setThumbHeight(height);
		this.setPreferredSize(new Dimension(width, height));
	}

	/**
	 * The path is only read on the next fill(null) or clear.
	 */
	public void setDefaultImgPath(String path) {
		this.defaultImgPath = path;
	}
}
