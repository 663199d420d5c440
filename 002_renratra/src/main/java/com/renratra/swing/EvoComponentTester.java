/*
 * Development helpers for inspecting Swing components: one prints a component tree to standard
 * output, the others show a component alone in a fresh frame. The test overloads that take a look
 * and feel install it through UIManager first. If that fails, they log the error and still show
 * the frame. printComponentHierarchy recurses through printComponent, indenting one tab per level.
 */
package com.renratra.swing;

import com.renratra.swing.frame.EvoFrame;
import com.renratra.utils.error.ErrorLogger;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class EvoComponentTester {

	public static void printComponentHierarchy(Component component) {
		if(component != null) {
			printComponent(component, 0);
		} else {
			System.out.println("NULL");
		}
	}

	private static void printComponent(Component component, boolean node, int ident) {
		// Aplicar identacao
		for(int i=0; i<ident; i++) {
			System.out.print("\t");
		}
		
		System.out.println((node?"+ ":"|- ") + component.getClass().getName());
	}
	
	private static void printComponent(Component cont, int ident) {
		// A container with no children is printed as a leaf. Example: a JPanel holding one JButton
		// prints "+ javax.swing.JPanel" and then, one tab in, "|- javax.swing.JButton".
		if(cont instanceof Container && ((Container)cont).getComponentCount() > 0) {
			// Tem componentes filhos
			printComponent(cont, true, ident);
			ident++;
			for(Component c : ((Container)cont).getComponents()) {
				printComponent(c, ident);
			}
			
			
		} else {
			// nao tem componentes filhos
			printComponent(cont, false, ident);
		}
	}
	
	/** Test a Component within a new JFrame. */
	public static EvoFrame test(JComponent component, Class<? extends LookAndFeel> plafClass) {
		setPlaf(plafClass.getName());
		return test(component);
	}
	
	/** Test a Component within a new JFrame. */
	public static EvoFrame test(JComponent component, String plafClassName) {
		setPlaf(plafClassName);
		return test(component);
	}
	
	/** Test a Component within a new JFrame. */
	public static EvoFrame test(JComponent component, LookAndFeel plaf) {
		setPlaf(plaf);
		return test(component);
	}
	
	private static void setPlaf(LookAndFeel plaf) {
		try {
			UIManager.setLookAndFeel(plaf);
		} catch (Exception e) {
			ErrorLogger.logException(e);
		}
	}
	
	private static void setPlaf(String plafClassName) {
		try {
			UIManager.setLookAndFeel(plafClassName);
		} catch (Exception e) {
			ErrorLogger.logException(e);
		}
	}
	
	/**
	 * Returns the frame at once; building and showing it is queued on the event dispatch thread.
	 * The caller may therefore get the frame before it is packed or visible. Closing the frame
	 * ends the whole JVM.
	 */
	public static EvoFrame test(final JComponent component) {
		final EvoFrame f = new EvoFrame();
		try {
			SwingUtilities.invokeLater(new Runnable() {
				// Needed to run this in the event dispatch thread (EDT).
				@Override
				public void run() {
					f.getContentPane().setLayout(new BorderLayout());
					f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
					f.setTitle("Component Tester - "
							+ component.getClass().getSimpleName());
					f.getContentPane().add(component, BorderLayout.CENTER);
					f.pack();
					f.setLocationRelativeTo(null);
					f.setVisible(true);
				}
			});
		} catch (Exception e) {
			e.printStackTrace(System.out);
		}
		return f;
	}
}
