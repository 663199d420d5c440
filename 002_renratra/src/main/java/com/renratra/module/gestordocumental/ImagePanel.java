/*
 * Transparent panel that draws a BufferedImage centred, scaled to fit its parent's width and by a
 * zoom factor, with a white details string drawn over the image's top-left corner. setImage
 * chooses whether to scale and sets the preferred size to the result, so a surrounding scroll pane
 * can size itself; paintComponent then draws the stored image and the details. A separate text
 * label sits in the layout grid.
 */
package com.renratra.module.gestordocumental;

import com.renratra.swing.panel.EvoPanel;

import info.clearthought.layout.TableLayout;
import info.clearthought.layout.TableLayoutConstraints;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;

import javax.swing.JLabel;

public class ImagePanel extends EvoPanel {

  private static final long serialVersionUID = 1L;
  
  private JLabel labelDetails=new JLabel("");
  private JLabel labelText=new JLabel("");
  private BufferedImage panelImage=null;
  private String details="";
  
  /**
   * Index into FicheiroPanel.ZOOM_LEVELS; 4 is the value that setImage treats as the default and
   * clear restores.
   */
  protected int zoomIndex=4; 

  public ImagePanel() {    
    setupLayout();
    setOpaque(false);
    setBackground(new Color(0, 0, 0, 0));
    labelDetails.setForeground(Color.WHITE);
  }
  
  private void setupLayout(){
  
    // -3 gives the label cells their minimum size and -1 gives the remaining space to the other
    // cells.
    TableLayout tabela=new TableLayout( new double[]{ -3, -1, -3, -1 }, new double[]{ -3, -1, -3, -1}  );
    setLayout(tabela);
    
    add(labelDetails, new TableLayoutConstraints(0, 0));
    add(labelText, new TableLayoutConstraints(2, 2));
  }
  

  
  public void clear() {
    setDetails(null);
    setText(null);
    setImage(null, 4);
  }


  public void setImage(BufferedImage image, int zoomIndex) {    
    this.zoomIndex=zoomIndex;
    
    // Reference size: the parent's size when there is a parent, otherwise the image's own size,
    // otherwise 480×320.
    Dimension d=(getParent()!=null)?getParent().getSize():(image!=null?new Dimension(image.getWidth(), image.getHeight()):new Dimension(480, 320));
    
    if(image!=null) {
      // Scales when the zoom is not the default or the image is at least as wide as the reference.
      // For example, a 1200-pixel image in an 800-pixel parent at index 4 is resized; a 600-pixel
      // image is kept as it is.
      if(zoomIndex!=4 || d.width<=image.getWidth()) {
        panelImage=resizeImage(image);
      } else {
        panelImage=image;
      }          
    } else {
      panelImage=image;
    }
    // The preferred size is the final image size, or 0×0 with no image; revalidate makes the
    // layout pick up the change.
    int width=(panelImage==null)?0:panelImage.getWidth();
    int height=(panelImage==null)?0:panelImage.getHeight();
    Dimension size= new Dimension(width, height);
    
    setPreferredSize(size);
    revalidate();
  }


  @Override
  public void setDetails(String text) {
    details=text==null?"":text;
    repaint();
  }
  
  public void setText(String text) {
    labelText.setText(text==null?"":text);
    repaint();
  }

  
  @Override
  protected void paintComponent(Graphics g) {
    super.paintComponent(g);
    
    if(panelImage!=null) {
    
      // Centres the image; the offsets go negative when the image is larger than the panel.
      int x=(getWidth()-panelImage.getWidth())/2;
      int y=(getHeight()-panelImage.getHeight())/2;
      g.drawImage(panelImage, x, y, this);
      
      Font font=getFont();
      FontMetrics metrics=getFontMetrics(font);
      // The text starts 1% of the horizontal offset to the right of the image edge, with its
      // baseline one line height below the image's top edge. It is drawn only when there is an
      // image.
      int xShift=(int)(x*0.01);
      int yShift=metrics.getHeight();
      g.setColor(Color.WHITE);
      g.drawString (details , x+xShift , y+yShift );
    }
  }
  
  private BufferedImage resizeImage(BufferedImage img) {
    
    // Shrinks only when the parent is narrower than the image; a parent width of 0, before layout,
    // keeps a factor of 1. For example, a 600-pixel parent and a 1200-pixel image give 0.5,
    // multiplied by the zoom level; filter with a null target returns a new image.
    Dimension d=(getParent()!=null)?getParent().getSize():new Dimension(img.getWidth(), img.getHeight());
    
    double screenFactor=1;
    if(d.width>0 && d.width<img.getWidth()) {
      screenFactor = ((double)d.width)/img.getWidth();
    }
    
    AffineTransform af = AffineTransform.getScaleInstance(screenFactor*FicheiroPanel.ZOOM_LEVELS[zoomIndex], screenFactor*FicheiroPanel.ZOOM_LEVELS[zoomIndex]);
    AffineTransformOp afOp = new AffineTransformOp(af, AffineTransformOp.TYPE_BICUBIC);
    return afOp.filter(img, null);
  }
  
}
