/*
 * Shows a live feed from the first capture device that offers the yuv video format and lets the
 * user take a photo as JPEG bytes. Construction opens and starts the player. The button grabs the
 * current frame, encodes it and opens a preview dialog. Accepting the preview closes the player,
 * stores the bytes and passes them to the parent panel through fill, after which save returns
 * them.
 */
package com.renratra.module.webcam;

import com.renratra.module.gestordocumental.ImagePanel;
import com.renratra.swing.EvoComponentTester;
import com.renratra.swing.dialog.EvoInputDialog;
import com.renratra.swing.dialog.EvoInputDialogListener;
import com.renratra.swing.panel.EvoControllablePanel;
import com.renratra.utils.error.ErrorLogger;
import com.renratra.utils.images.ImageTools;

import info.clearthought.layout.TableLayout;
import info.clearthought.layout.TableLayoutConstraints;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.media.Buffer;
import javax.media.CaptureDeviceInfo;
import javax.media.CaptureDeviceManager;
import javax.media.Manager;
import javax.media.Player;
import javax.media.control.FrameGrabbingControl;
import javax.media.format.VideoFormat;
import javax.media.protocol.DataSource;
import javax.media.util.BufferToImage;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class FotoPanel extends EvoControllablePanel<byte[]> {

	private static final long serialVersionUID = 1L;
	
	/**
	 * The accepted JPEG bytes; null until a preview is confirmed, and fill never changes it.
	 */
	private byte[] picture;
	private CaptureDeviceInfo di = null;
	private DataSource ds = null;
	private Player player = null;
	private JPanel camPanel = new JPanel();
	private JButton buttonTirarFoto = new JButton("Tirar Foto");
	private FlowLayout layoutCam = new FlowLayout();
	private EvoInputDialog<Integer> previewDialog;
	/**
	 * A single column that fills the width; the camera row takes the remaining height and the
	 * button row keeps its minimum height.
	 */
	private TableLayout layout = new TableLayout(new double[] { -1 }, new double[] { -1, -3 });
	private final EvoControllablePanel<byte[]> parent;

	public FotoPanel(EvoControllablePanel<byte[]> parent) {
		this.parent = parent;
		setupComponents();
		setupListeners();
		setupLayout();
	}

//	##	Init		########################################################################

	private void setupComponents() {
		// Only the first matching device is used; with an empty list, di stays null.
		Vector deviceList = CaptureDeviceManager.getDeviceList(new VideoFormat("yuv"));
		if (!deviceList.isEmpty())
			di = (CaptureDeviceInfo) deviceList.firstElement();

		// Any failure while creating the source or the player is logged and leaves player null,
		// which disables the capture button below.
		try {
			ds = Manager.createDataSource(di.getLocator());
			player = Manager.createRealizedPlayer(ds);
		} catch (Exception e) {
			ErrorLogger.logException(e);
		}
		if (player != null) {
			Component visualComponent = player.getVisualComponent();
			camPanel.add(visualComponent);
			player.start();
		}
		buttonTirarFoto.setEnabled(player != null);
	}
	
	private void setupLayout() {
		this.setLayout(layout);
		camPanel.setLayout(layoutCam);
		this.add(camPanel, new TableLayoutConstraints(0, 0));
		this.add(buttonTirarFoto, new TableLayoutConstraints(0, 1));
	}
	
	/** Configurações associadas aos eventos */
	private void setupListeners() {
		buttonTirarFoto.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {

				// Grab a frame
				FrameGrabbingControl frameGrabber = (FrameGrabbingControl) player
						.getControl("javax.media.control.FrameGrabbingControl");
				Buffer buf = frameGrabber.grabFrame();
				// Convert it to an image

				if (buf.getFormat() != null) {
					try {
						Image img = (new BufferToImage((VideoFormat) buf.getFormat()).createImage(buf));

						// Encode it as JPEG

						BufferedImage buffImg = new BufferedImage(img.getWidth(null), img.getHeight(null),
								BufferedImage.TYPE_INT_RGB);

						// Drawing into an RGB BufferedImage sized to the grabbed frame gives
						// ImageIO.write the RenderedImage it needs.
						Graphics2D g = buffImg.createGraphics();
						g.drawImage(img, null, null);
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						ImageIO.write(buffImg, "JPEG", baos);
						baos.close();

						preview(baos.toByteArray());

					} catch (Exception e1) {
						ErrorLogger.logExceptionAndShow(e1);
					}
				}
			}
		});
	}
	
	private void preview(final byte[] pict) {
		ImagePanel imagePanel = new ImagePanel();
		JScrollPane imageScroll = new JScrollPane(imagePanel);
		imageScroll.getViewport().setSize(640, 480);

		imagePanel.setImage(ImageTools.loadImage(pict), 4);
		// Each capture builds a new dialog and replaces previewDialog; cancelling or closing it
		// keeps the live feed running and leaves picture unchanged.
		previewDialog = new EvoInputDialog<Integer>("Preview", null, imageScroll, null);
		previewDialog.setPreferredSize(new Dimension(800, 600));
		previewDialog.packAndCenterLater();
		previewDialog.addEvoInputDialogListener(new EvoInputDialogListener() {
			
			@Override
			public void onOk() {
				// With no parent, as when run from main, confirming does nothing: the player keeps
				// running and no picture is stored.
				if (parent != null) {
					FotoPanel.this.player.close();
					picture = pict;
					// save returns the bytes just stored, so the parent receives this photo.
					parent.fill(save());
				}
			}
			
			@Override
			public void onClose() {
			}

			@Override
			public void onCanceled() {
			}
		});
		previewDialog.setVisible(true);
	}

	@Override
	public void fill(byte[] value) {
	}

	@Override
	public byte[] save() {
		return picture;
	}
	
	public Player getPlayer () {
		return player;
	}
	
	/**
	 * Runs the panel with a null parent through EvoComponentTester.test.
	 */
	public static void main(String[] args) throws Exception {
		FotoPanel panel = new FotoPanel(null);
		EvoComponentTester.test(panel);
	}

}
