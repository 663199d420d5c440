/*
 * Prints RTF text on an A4 page. The constructor parses the string into a styled document, puts it
 * in a text pane and calls print at once, so a print dialog appears if printDialog is true.
 * paintGraphics draws that pane within the page's printable area.
 */
package com.renratra.utils.rtf;

import com.renratra.utils.print.A4Page;
import com.renratra.utils.print.AbstractPrintHandler;

import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.io.ByteArrayInputStream;

import javax.swing.JTextPane;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.StyledDocument;
import javax.swing.text.rtf.RTFEditorKit;

public class RTFFilePrinter extends AbstractPrintHandler {

    private JTextPane iTextPane;

    public RTFFilePrinter(String rtfData, boolean printDialog)throws Exception{
        super(new A4Page(), printDialog);
        RTFEditorKit ek = new RTFEditorKit();
        StyledDocument sd = new DefaultStyledDocument();
        ek.read(new ByteArrayInputStream(rtfData.getBytes()), sd, 0);

        iTextPane = new JTextPane(sd);
        iTextPane.setLocation(0,0);
        
        print();
   }


    @Override
    protected void paintGraphics(Graphics g, PageFormat pf, int index) {
        // The origin moves to the printable area's corner and is moved back afterwards, so the
        // Graphics leaves with its original origin.
        g.translate((int)pf.getImageableX(), (int)pf.getImageableY());
        iTextPane.setSize((int)pf.getImageableWidth(), (int)pf.getImageableHeight());
        iTextPane.paint(g);
        g.translate(-(int)pf.getImageableX(), -(int)pf.getImageableY());
    }

}
