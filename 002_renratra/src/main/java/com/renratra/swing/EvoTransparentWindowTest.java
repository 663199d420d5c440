/*
 * Manual demo that shows a component in an always-on-top frame. The frame fades to 33% opacity
 * while the mouse is outside it and returns to full opacity when it enters. test shows the empty
 * frame first, then adds and packs the component on the event dispatch thread. main attaches the
 * mouse listener to the returned frame.
 */
package com.renratra.swing;

import com.renratra.swing.component.EvoBIComponent;
import com.renratra.swing.frame.EvoFrame;

import java.awt.BorderLayout;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

public class EvoTransparentWindowTest {
	/** Test a Component within a new JFrame. */
	public static EvoFrame test(final JComponent component) {
		final EvoFrame f = new EvoFrame();
		try {
			f.getContentPane().setLayout(new BorderLayout());
			f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			f.pack();
			f.centerLater();
			f.setAlwaysOnTop(true);
			f.setVisible(true);

			// invokeAndWait blocks until the component is added and the frame repacked, so the
			// returned frame already contains it. It must not be called from the event dispatch
			// thread.
			SwingUtilities.invokeAndWait(new Runnable() {
				@Override
				public void run() {
					f.getContentPane().add(component, BorderLayout.CENTER);
					f.pack();
				}
			});
		} catch (Exception e) {
			e.printStackTrace(System.out);
		}
		return f;
	}

	public static void main(String[] args) {
		final JFrame window = test(new EvoBIComponent());

		window.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseEntered(MouseEvent e) {
				setTransparent(window, false);
			}

			@Override
			public void mouseExited(MouseEvent e) {
				setTransparent(window, true);
			}
		});

	}

	private static void setTransparent(Window window, boolean transparent) {
		try {
			// AWTUtilities is reached by reflection, so the class is needed only at run time. If
			// the class or method is missing, the exception is printed and the opacity stays
			// unchanged.
			Class<?> awtUtilitiesClass = Class.forName("com.sun.awt.AWTUtilities");
			
			Method mSetWindowOpacity = awtUtilitiesClass.getMethod("setWindowOpacity", Window.class, float.class);
			mSetWindowOpacity.invoke(null, window, transparent 
													? 0.33f
													: 1f);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
