package com.renratra.swing.spinner;

import com.renratra.swing.frame.EvoFrame;
import com.renratra.swing.initializer.EvoSoberPlafInitializer;
import com.renratra.utils.documents.IntegerDocument;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * An integer spinner that can be left blank, i.e. set to null. It starts
 * with a null value.
 */
public class EvoNullableIntegerSpinner extends JSpinner {
  private static final long serialVersionUID = 1L;

  private final EvoNullableIntegerSpinnerModel model;
  private final JTextField editor;

  /**
   * min, max and step are unboxed, so none of them may be null.
   */
  public EvoNullableIntegerSpinner(Integer min, Integer max, Integer step) {

    this.model = new EvoNullableIntegerSpinnerModel(min, max, step);
    this.setModel(model);
    // Create the editor JTextField with the IntegerDocument with the desired number of digits
    // depending on the values of min/max.
    int maxDigits = 1 + (int) Math.log10((double) max);
    // Passes true as the second argument only when min is negative.
    this.editor = new JTextField(new IntegerDocument(maxDigits, min < 0), "", maxDigits);
    this.setEditor(editor);
    // Keeps the text in step with the model, and a null value shows as blank.
    model.addChangeListener(new ChangeListener() {
      @Override
      public void stateChanged(ChangeEvent event) {
        editor.setText((model.getValue() == null) ? "" : model.getValue().toString());
      }
    });
    // A caret listener reverts the text to the model value whenever the typed text is not valid.
    editor.addCaretListener(new CaretListener() {
      @Override
      public void caretUpdate(CaretEvent event) {
        if (!model.isValid(editor.getText())) {
          // Deferred because Swing forbids changing a document while its own change notifications
          // run, and caret updates arrive during them.
          SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
              editor.setText((model.getValue() == null) ? null : model.getValue().toString());
            }
          });
        }
      }
    });
    // Initialize with a null value
    this.setValue(null);
  }

  /**
   * The editor is also made non-editable, so a disabled spinner cannot be typed into.
   */
  @Override
  public void setEnabled(boolean enabled) {
    super.setEnabled(enabled);
    editor.setEnabled(enabled);
    editor.setEditable(enabled);
  }

  public static void main(String[] args) throws Exception {
    new EvoSoberPlafInitializer().doInit();
    EvoFrame frame = new EvoFrame();
    frame.setDefaultCloseOperation(EvoFrame.EXIT_ON_CLOSE);
    frame.setLayout(new BorderLayout());
    final EvoNullableIntegerSpinner spinner = new EvoNullableIntegerSpinner(8, 18, 1);
    JButton button = new JButton("Click Me !");
    // we add an action to print the value
    button.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        System.out.println(spinner.getValue());
      }
    });
    frame.add(spinner, BorderLayout.NORTH);
    frame.add(button, BorderLayout.CENTER);
    frame.packAndCenterLater();
    frame.setVisible(true);

  }
}
