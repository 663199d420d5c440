/*
 * Shows an Axis camera's picture in a Swing component. run() is a Runnable loop for a
 * caller-supplied thread, while toggleFreeze, endCapture and painting happen on other threads. For
 * that reason the flags and the current image are volatile.
 */
package com.renratra.axis.camera;

import com.renratra.utils.error.ErrorLogger;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import javax.imageio.ImageIO;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Live view of an Axis IP camera: run() fetches the camera's JPEG snapshot URL over and over and
 * paints the latest picture scaled to width x height. While frozen no picture is fetched;
 * endCapture() ends run(). getImage() is the last picture fetched.
 */
public class AxisCameraJPG extends JComponent implements Runnable {

	private static final long serialVersionUID = 1L;
	private static final int PAUSE_MILLIS = 100;
	private static final int ERROR_PAUSE_MILLIS = 1000;
	private static final int TIMEOUT_MILLIS = 5000;

	private final JPanel parent;
	private final int width;
	private final int height;
	private final String url;
	private volatile boolean capturing = true;
	private volatile boolean frozen = false;
	private volatile BufferedImage image;

	public AxisCameraJPG(JPanel parent, int width, int height, String url) {
		this.parent = parent;
		this.width = width;
		this.height = height;
		this.url = url;
		setPreferredSize(new Dimension(width, height));
	}

	@Override
	public void run() {
		while (capturing) {
			// Each round waits 100 ms, or 1 s after a failed fetch.
			long pause = PAUSE_MILLIS;
			if (!frozen) {
				try {
					BufferedImage next = fetch();
					// The flags are checked again after the fetch, which can take up to the 5 s
					// timeouts, so a picture that arrives after freeze or end is discarded.
					// ImageIO.read returns null when no reader fits, and that keeps the old
					// picture.
					if (capturing && !frozen && next != null) {
						image = next;
						// The parent panel is repainted, not only this component.
						parent.repaint();
					}
				} catch (IOException e) {
					ErrorLogger.logException(e);
					pause = ERROR_PAUSE_MILLIS;
				}
			}
			try {
				Thread.sleep(pause);
			} catch (InterruptedException e) {
				// An interrupt during the pause also ends the loop.
				return;
			}
		}
	}

	private BufferedImage fetch() throws IOException {
		URLConnection connection = new URL(url).openConnection();
		connection.setConnectTimeout(TIMEOUT_MILLIS);
		connection.setReadTimeout(TIMEOUT_MILLIS);
		try (InputStream in = connection.getInputStream()) {
			return ImageIO.read(in);
		}
	}

	public void toggleFreeze() {
		frozen = !frozen;
	}

	public void endCapture() {
		capturing = false;
	}

	public BufferedImage getImage() {
		return image;
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		// A local copy keeps the null check and the drawing on the same picture, even if run()
		// swaps it in between.
		BufferedImage shown = image;
		if (shown != null) {
			g.drawImage(shown, 0, 0, width, height, null);
		}
	}
}
