/*
 * Shows an undecorated dialog with a live camera picture, from which the user takes a photo,
 * cancels, or asks to clear it. Construction lays out the view and starts the AxisCameraJPG on its
 * own thread. Each of the three lower buttons ends the capture and closes the dialog; the caller
 * then reads getImage and getLimpar. The top toggle only calls the camera's toggleFreeze and
 * leaves the dialog open.
 */
package com.renratra.axis.camera;

import com.renratra.properties.EvoDefaultPropertiesLoader;
import com.renratra.utils.db.DatabaseSettings;
import com.renratra.utils.ui.CustomJDialog;

import info.clearthought.layout.TableLayout;
import info.clearthought.layout.TableLayoutConstraints;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;

public class FotografarDialog extends CustomJDialog implements ActionListener {

	// Fields
	// ------------------------------------------------------------------
	private static final long serialVersionUID = 1L;
	protected final String url;
	protected AxisCameraJPG camera;
	protected JToggleButton freezeButton;
	protected JButton aceitarButton, cancelarButton, limparButton;
	/**
	 * Stays null unless Fotografar closed the dialog; it is read from the camera after endCapture.
	 */
	protected BufferedImage image;
	/**
	 * True only when Limpar closed the dialog; Fotografar and Cancelar set it back to false.
	 */
	protected boolean limpar;


	// Test
	// ------------------------------------------------------------------
	/** The setting (app.properties or -Dkey=value) with the camera's JPEG snapshot URL. */
	public static final String CAMERA_URL_KEY = "axis.camera.url";

	public static void main(String[] args) throws Exception {
	    // Settings are loaded first. The camera URL then comes from CAMERA_URL_KEY, falling back
	    // to the literal default given to findProperty.
	    DatabaseSettings.load();
	    FotografarDialog dialog = new FotografarDialog(null,
	    		EvoDefaultPropertiesLoader.getInstance().findProperty(CAMERA_URL_KEY, "http://camera.example/jpg/image.jpg"));
	    dialog.setVisible(true);
	    
	}


	public FotografarDialog(JFrame owner, String cameraURL) {
		super(owner, true);
		this.url = cameraURL;
		// This also starts the camera thread, so the feed runs from construction, before the
		// dialog is shown.
		this.setupComponents();
		if (owner != null) {
			this.centerSuper();
		} else {
			this.center();
		}
	}


	private void setupComponents() {
		this.setTitle("Fotografar");
		this.setUndecorated(true);
		this.setSize(300,300);

		this.freezeButton = new JToggleButton("Parar");
		this.freezeButton.addActionListener(this);
		this.aceitarButton = new JButton("Fotografar");
		this.aceitarButton.addActionListener(this);
		this.cancelarButton = new JButton("Cancelar");
		this.cancelarButton.addActionListener(this);
		this.limparButton = new JButton("Limpar");
		this.limparButton.addActionListener(this);

		JPanel imagemPanel = new JPanel();
		JPanel buttonPanel = new JPanel();

		// The camera is both a component in the panel and a Runnable; its 160x220 size matches the
		// fixed panel size below.
		this.camera = new AxisCameraJPG(imagemPanel, 160, 220, this.url);
		imagemPanel.setLayout(new GridLayout(1,1));
		imagemPanel.add(this.camera);
		imagemPanel.setMaximumSize(new Dimension(160,220));
		imagemPanel.setMinimumSize(new Dimension(160,220));
		imagemPanel.setPreferredSize(new Dimension(160,220));


		// With TableLayout, -1 means fill and -3 means minimum. The image column takes its minimum
		// and the two side columns share the rest, which centres the image. The top and bottom
		// rows take their minimum, and the middle row fills the remaining height.
		TableLayout tabLayout = new TableLayout(new double[] {-1, -3, -1},new double[] {-3,-1,-3});
		tabLayout.setHGap(5);
		tabLayout.setVGap(5);
		this.setLayout(tabLayout);
		this.add(this.freezeButton,new TableLayoutConstraints(0,0,2,0));
		this.add(new JLabel(),new TableLayoutConstraints(0,1));
		this.add(imagemPanel,new TableLayoutConstraints(1,1));
		this.add(new JLabel(),new TableLayoutConstraints(2,1));
		this.add(buttonPanel,new TableLayoutConstraints(0,2,2,2));
		buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
		buttonPanel.add(this.aceitarButton);
		buttonPanel.add(this.cancelarButton);
		buttonPanel.add(this.limparButton);

		// Started last, once the camera already sits in the layout.
		new Thread(camera).start();
	}


	@Override
	public void actionPerformed(ActionEvent e) {
		Object source  = e.getSource();
		if (source.equals(this.freezeButton)) {
			this.camera.toggleFreeze();
		} else if (source.equals(this.aceitarButton)) {
			this.limpar = false;
			// endCapture runs before getImage, so the stored image is the one held when capture
			// ends.
			this.camera.endCapture();
			this.image = this.camera.getImage();
			this.close();
		} else if (source.equals(this.cancelarButton)) {
			this.limpar = false;
			this.camera.endCapture();
			this.close();
		} else if (source.equals(this.limparButton)) {
			this.limpar = true;
			this.camera.endCapture();
			this.close();
		}
	}


	public BufferedImage getImage() {
	    return this.image;
	}
	
	
	public boolean getLimpar() {
		return this.limpar;
	}
	
	protected void close() {
	    // Deferred with invokeLater, so hiding and disposal happen after the current button event
	    // finishes.
	    SwingUtilities.invokeLater(new Runnable() {
	        public void run() {
	    	    FotografarDialog.this.setVisible(false);
	    	    FotografarDialog.this.dispose();
	        }
	    });
	}
}
