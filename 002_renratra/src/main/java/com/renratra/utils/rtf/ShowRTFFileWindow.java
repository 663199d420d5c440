/*
 * Displays RTF text read-only in a dialog with a scroll pane and two buttons. Fechar hides and
 * disposes the dialog, and Imprimir prints the same RTF through RTFFilePrinter. The constructor
 * builds the components, sets the size, centers and shows the dialog, then calls dispose once
 * setVisible returns.
 */
package com.renratra.utils.rtf;

import com.renratra.utils.ui.CustomJDialog;
import com.renratra.utils.ui.DialogException;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.io.ByteArrayInputStream;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.text.rtf.RTFEditorKit;

public class ShowRTFFileWindow extends CustomJDialog{

    private static final long serialVersionUID = 1L;

    public ShowRTFFileWindow(JFrame frame, String rtfData)throws Exception{

        super(frame, true);

        initComponents(rtfData);
        setSize(700, 500);
        center();
        setVisible(true);
        dispose();

    }

    private void initComponents(final String rtfData)throws Exception{

         final String data = rtfData;
         JTextPane jtp = new JTextPane();
         RTFEditorKit ek = new RTFEditorKit();

         // The RTF kit must be set before jtp.read at the end of initComponents, because read uses
         // the pane's kit to parse the bytes as RTF into its document.
         jtp.setEditorKit(ek);
         jtp.setEditable(false); 

         JButton fechar = new JButton("Fechar");
         fechar.addActionListener(new ActionListener(){

                    public void actionPerformed(ActionEvent e){  
                        setVisible(false);                       
                        dispose();
                    }
                    
         });
        fechar.setSize(100, 30);
            

         JButton imprimir = new JButton("Imprimir");
         imprimir.addActionListener(new ActionListener(){

                    public void actionPerformed(ActionEvent e){
                         try{

                            // Each click parses the RTF again and prints it with a print dialog.
                            // Any exception, including an RTF parse error, is shown in a message
                            // instead of propagating out of the listener.
                            new RTFFilePrinter(data, true);

                         }catch(Exception ex){
                             DialogException.showExceptionMessage(ex, "Erro a imprimir...", true);
                         }
                    }

         });

         imprimir.setSize(100, 30);

         JPanel buttonPanel = new JPanel();
         buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
         buttonPanel.add(fechar);
         buttonPanel.add(imprimir);

         JScrollPane sc = new JScrollPane();
         // The vertical bar is always shown, so the viewport width stays the same whether or not
         // the text overflows.
         sc.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
         sc.setViewportView(jtp);

         getContentPane().setLayout(new BorderLayout());
         getContentPane().add(sc, BorderLayout.CENTER);
         getContentPane().add(buttonPanel, BorderLayout.SOUTH);
         // The bytes come from the platform default charset; if reading fails, the exception
         // propagates out of the constructor.
         jtp.read(new ByteArrayInputStream(rtfData.getBytes()), jtp.getDocument());

         addWindowListener(new WindowAdapter(){

                        public void windowClosing(){
                            setVisible(false);
                        }

        });

    }
  

}
