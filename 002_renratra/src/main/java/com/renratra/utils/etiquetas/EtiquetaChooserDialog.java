/*
 * Shows a grid of buttons, one per label slot of a sheet, so the user can pick where printing
 * starts. The constructor builds every button first and then centres the dialog. choose() makes it
 * visible and returns the zero-based {row, col} recorded by the last button pressed. If it comes
 * back without any press, the result is null.
 */
package com.renratra.utils.etiquetas;

import com.renratra.utils.ui.CustomJDialog;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

public class EtiquetaChooserDialog extends CustomJDialog implements ActionListener
{
  private static final long serialVersionUID = 1L;

  private int rows;
  private int cols;  
  /**
   * Maps each button to its zero-based {row, col}, so actionPerformed can look up the pressed
   * button without parsing its label.
   */
  private final Map<JButton, int []> positionHash = new HashMap<JButton, int []>();
  private int[] choice;
  
	public EtiquetaChooserDialog (JFrame owner, int rows, int cols)
	{
		super(owner, true);
		this.rows = rows;
		this.cols = cols;
		setupComponents();
      
		if (owner != null)
      centerSuper();
    else
      center();
	}

	private void setupComponents ()
	{
		setTitle("Escolha a posição");
		setSize(cols * 200, rows*50);
		setLayout(new GridLayout(rows,cols));
		for (int r=0; r<rows; r++)
		  for (int c=0; c<cols; c++)
		  {
		    // The caption is one-based for the user, e.g. r=0, c=1 shows "( 1 , 2 )", while the
		    // stored position stays {0,1}.
		    JButton button = new JButton("( "+(r+1)+" , "+(c+1)+" )");
		    add(button);
		    positionHash.put(button, new int [] {r,c});
		    button.addActionListener(this);
		  }
	}
	

  
	protected void close ()
	{
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run() 
			{
				EtiquetaChooserDialog.this.setVisible(false);
				EtiquetaChooserDialog.this.dispose();
			}
		});
	}
  

  public int [] choose ()
  {
    // choice is read only after setVisible returns; it stays null unless a button fired
    // actionPerformed before that.
    setVisible(true);
    return choice;
  }
  
  public void actionPerformed(ActionEvent e) 
  {
    Object source = e.getSource();
    choice = positionHash.get(source);
    close();
  }
  

}
