/*
 * Modal one-field input dialog whose text field uses a Document supplied by the caller, such as an
 * IntegerDocument. It returns the field's text once the dialog closes. OK is enabled only for
 * non-blank text, and cancel or closing the window clears the field, so the caller receives an
 * empty string.
 */
package com.renratra.utils.ui;

import com.renratra.utils.documents.IntegerDocument;

import java.awt.Dimension;

public class DocumentInputPane {
  public static String showInputDialog(
      javax.swing.JFrame parent,
      Object      message,
      String      title,
      javax.swing.text.Document doc) {
    final javax.swing.JDialog d = new javax.swing.JDialog(parent, title, true);
    final javax.swing.JTextField jtf = new javax.swing.JTextField();
    jtf.setDocument(doc);
    // Height comes from the field's preferred size, but width is pinned at 70 on all three sizes
    // so the layout can't stretch it.
    int textHeight = jtf.getPreferredSize().height;
    jtf.setPreferredSize(new Dimension(70, textHeight));
    jtf.setMinimumSize(new Dimension(70, textHeight));
    jtf.setMaximumSize(new Dimension(70, textHeight));
    final javax.swing.JButton jOK = new javax.swing.JButton("OK");

    // Both the key and caret listeners re-check the text, so typing and pasted or programmatic
    // changes all update OK.
    jtf.addKeyListener(new java.awt.event.KeyAdapter(){
      public void keyReleased(java.awt.event.KeyEvent ke) {
        jOK.setEnabled(jtf.getText().trim().length() > 0);
      }
    });
    jtf.addCaretListener(new javax.swing.event.CaretListener(){
      public void caretUpdate(javax.swing.event.CaretEvent e) {
        jOK.setEnabled(jtf.getText().trim().length() > 0);
      }

    });
    jtf.addActionListener(new java.awt.event.ActionListener(){
      public void actionPerformed(java.awt.event.ActionEvent ae) {
        // Enter closes the dialog only under the same non-blank rule that enables OK.
        if (jtf.getText().trim().length() > 0) {
          d.setVisible(false);
          d.dispose();
        }
      }
    });

    javax.swing.JPanel p1 = new javax.swing.JPanel(new java.awt.BorderLayout());
    javax.swing.JLabel  messageLabel = new javax.swing.JLabel("" + message);
    p1.add(messageLabel, java.awt.BorderLayout.NORTH);
    p1.add(jtf, java.awt.BorderLayout.SOUTH);

    javax.swing.JPanel p2 = new javax.swing.JPanel(new java.awt.FlowLayout());
    jOK.setEnabled(false);
    jOK.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent e) {
        d.setVisible(false);
        d.dispose();
      }
    });
    p2.add(jOK);

    javax.swing.JButton jCancel = new javax.swing.JButton("Cancelar");
    jCancel.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent e) {
        // Clearing the field is how cancel is signalled: the method returns an empty string, not
        // null.
        jtf.setText("");
        d.setVisible(false);
        d.dispose();
      }
    });

    p2.add(jCancel);

    javax.swing.JPanel p3 = new javax.swing.JPanel(new java.awt.BorderLayout());
    p3.add(new javax.swing.JPanel(), java.awt.BorderLayout.EAST);
    p3.add(new javax.swing.JPanel(), java.awt.BorderLayout.WEST);
    p3.add(p1, java.awt.BorderLayout.CENTER);
    p3.add(p2, java.awt.BorderLayout.SOUTH);
    d.getContentPane().add(p3);
    // Packing before positioning makes getSize report the real dialog size.
    d.pack();

    d.addWindowListener(new java.awt.event.WindowAdapter() {
      public void windowClosing(java.awt.event.WindowEvent e) {
        jtf.setText("");
        d.setVisible(false);
        d.dispose();
      }
    });

    d.setResizable(false);
    if (parent != null) {
      java.awt.Point p = parent.getLocation();
      java.awt.Dimension pd = parent.getSize();
      java.awt.Dimension dd = d.getSize();

      // Example: a parent at (100,100) sized 800x600 and a 300x150 dialog place the dialog at
      // (350, 325).
      d.setLocation(p.x + pd.width / 2 - dd.width / 2, p.y + pd.height / 2 - dd.height / 2);
    } else {
      d.setLocationRelativeTo(null);
    }
    // On a modal dialog setVisible blocks until it is hidden, so the return reads the final text.
    d.setVisible(true);
    return jtf.getText();
  }

  public static void main(String[] arg){
    // A demo with no parent, so the dialog is centred on the screen.
    showInputDialog(
        null,
        "Insira o numero de paciente:",
        "Procurar paciente",
        new IntegerDocument(
            6,
            false
            )
        );
  }
}
