package com.renratra.utils.fop;

import java.awt.Component;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.JScrollPane;

import org.apache.fop.apps.FOPException;
import org.apache.fop.apps.FOUserAgent;
import org.apache.fop.apps.MimeConstants;
import org.apache.fop.render.awt.AWTRenderer;
import org.apache.fop.render.awt.viewer.PageChangeEvent;
import org.apache.fop.render.awt.viewer.PageChangeListener;
import org.apache.fop.render.awt.viewer.PreviewPanel;
import org.apache.fop.render.awt.viewer.Renderable;

/**
 * Builds the FOP page viewer of a preview window, with the window's display mode and scroll
 * step.
 */
public class FOPPageRender {

  private static final int LOAD_TIMEOUT_SECONDS = 60;

  private final FOPPreviewWindow window;

  public FOPPageRender(FOPPreviewWindow window) {
    this.window = window;
  }

  public PreviewPanel getPagePanel(final byte[] fo) throws Exception {
    FOUserAgent agent = FOPCreator.FOP_FACTORY.newFOUserAgent();
    AWTRenderer renderer = new AWTRenderer(agent);
    agent.setRendererOverride(renderer);
    Renderable renderable = new Renderable() {
      @Override
      public void renderTo(FOUserAgent userAgent, String outputFormat) throws FOPException {
        try {
          FOPCreator.render(fo, FOPCreator.FOP_FACTORY.newFop(outputFormat, userAgent));
        } catch (FOPException e) {
          throw e;
        } catch (Exception e) {
          throw new FOPException(e);
        }
      }
    };
    // The viewer only (re)loads pages from a renderer that has finished a first rendering. Its
    // loader thread ends by showing a page; the panel is returned after that, once it holds the
    // pages, since laying out an empty continuous view divides by zero inside FOP.
    renderable.renderTo(agent, MimeConstants.MIME_FOP_AWT_PREVIEW);
    PreviewPanel panel = new PreviewPanel(agent, renderable, renderer);
    final CountDownLatch loaded = new CountDownLatch(1);
    PageChangeListener listener = new PageChangeListener() {
      @Override
      public void pageChanged(PageChangeEvent e) {
        loaded.countDown();
      }
    };
    panel.addPageChangeListener(listener);
    if (panel.getDisplayMode() == window.getDisplay_mode()) {
      panel.reload();
    } else {
      panel.setDisplayMode(window.getDisplay_mode());
    }
    loaded.await(LOAD_TIMEOUT_SECONDS, TimeUnit.SECONDS);
    panel.removePageChangeListener(listener);
    for (Component c : panel.getComponents()) {
      if (c instanceof JScrollPane) {
        ((JScrollPane) c).getVerticalScrollBar().setUnitIncrement(window.getScrollbar_increment());
      }
    }
    return panel;
  }
}
