/*
 * Freezes a layout by setting each component's preferred size to its current size, working
 * depth-first through children. lockFrame waits for the frame's first activation, when sizes are
 * real, and then removes its listener so the lock runs only once.
 */
package com.renratra.utils.ui;

import java.awt.Component;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JScrollPane;

public class Locker {
	
	public static void lockFrame(final JFrame frame) {
		frame.addWindowListener(
			new WindowAdapter(){
				public void windowActivated(WindowEvent e){
					Locker.lockComponent((JComponent)frame.getContentPane());
					frame.removeWindowListener(this);
				}
			}
		);
	}
	
	public static void lockComponent(JComponent component) {
		Component[]	sub = component.getComponents();
		
		// For a scroll pane only the children of the viewport's view are visited; the view itself
		// and the scroll bars are not locked.
		if(component instanceof JScrollPane && sub.length > 0) {
			sub = ((JScrollPane)component).getViewport().getComponents();
			if(sub.length > 0 && sub[0] instanceof JComponent) {
				sub = ((JComponent)sub[0]).getComponents();
			} else {
				sub = new Component[0];
			}
		} 
		
		for(int n = 0 ; n < sub.length ; n++) {
			if(sub[n] instanceof JComponent) {
				Locker.lockComponent((JComponent)sub[n]);
			}
		}
		// Children are locked before their parent.
		component.setPreferredSize(component.getSize());
	}
}
