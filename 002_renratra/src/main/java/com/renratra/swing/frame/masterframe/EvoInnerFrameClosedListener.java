/*
 * Hooks for closing an inner frame: canClose can veto the close, and closed reports it.
 */
package com.renratra.swing.frame.masterframe;

public interface EvoInnerFrameClosedListener {
	void closed(EvoInnerFrame frame);
	boolean canClose(EvoInnerFrame frame);
}
