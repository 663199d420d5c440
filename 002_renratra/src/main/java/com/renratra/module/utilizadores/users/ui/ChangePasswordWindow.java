/*
 * Modal dialog for changing a password, held as one shared instance returned by getDialog. It
 * collects the old password, the new one and its confirmation, and hands all three to
 * UsersLogic.changePassword. It closes only when that call returns true. Because the dialog is
 * application-modal, setVisible(true) blocks until the dialog is hidden. The overridden setVisible
 * then empties all three fields.
 */
package com.renratra.module.utilizadores.users.ui;

import com.renratra.module.utilizadores.users.logic.UsersLogic;
import com.renratra.swing.dialog.EvoDialog;
import com.renratra.utils.error.ErrorLogger;
import com.renratra.utils.images.ImageIconLoader;
import com.renratra.utils.tracker.TrackableWindow;

import info.clearthought.layout.TableLayout;
import info.clearthought.layout.TableLayoutConstraints;

import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JSeparator;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

public class ChangePasswordWindow extends EvoDialog implements TrackableWindow, CaretListener
{   private static final long serialVersionUID = 1L;
    public static final String TITLE = "Alterar palavra-passe";

    /**
     * Shared instance, created on the first getDialog call and reused afterwards.
     */
    private static ChangePasswordWindow dialog = null;

    private final JLabel passAntigaLabel = new JLabel("Palavra-passe antiga");
    private final JLabel passNovaLabel = new JLabel("Palavra-passe nova");
    private final JLabel passNovaCopiaLabel = new JLabel("(confirmação)");

    private final JPasswordField passAntigaPass = new JPasswordField(16);
    private final JPasswordField passNovaPass = new JPasswordField();
    private final JPasswordField passNovaCopiaPass = new JPasswordField();

    private final JButton okButton = new JButton("Alterar");
    private final JButton cancelButton = new JButton("Cancelar");

    private final UsersLogic logic;

    /**
     * The constructor builds the whole window. OK starts disabled and is re-enabled by caretUpdate
     * once the caret moves in any password field.
     */
    private ChangePasswordWindow(Window parent) throws Exception
    {   super(findParentEvoDialog(parent));
        this.setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
        this.logic= UsersLogic.getLogic();

        setupComponents();
        setupActions();
        centerLater();
        setResizable(false);
        okButton.setEnabled(false);
    }

    public static ChangePasswordWindow getDialog() throws Exception
    {   return getDialog(null);
    }
    
    /**
     * The parent matters only on the first call. Later calls return the existing dialog whatever
     * parent they pass.
     */
    public static ChangePasswordWindow getDialog(Window parent) throws Exception
    {   if(ChangePasswordWindow.dialog == null)
            ChangePasswordWindow.dialog = new ChangePasswordWindow(parent);
        return ChangePasswordWindow.dialog;
    }

    private void setupComponents()
    {   setTitle(TITLE);
        // TableLayout size codes: -2.0 is preferred size and -3.0 is minimum size, giving four
        // columns and six rows.
        double cols[]={-3.0,-3.0,-2.0,-3.0};
        double rows[]={-3.0,-2.0,-3.0,-3.0,-3.0,-3.0};

        TableLayout layout=new TableLayout(cols,rows);
        layout.setHGap(5);
        layout.setVGap(5);

        this.setLayout(layout);

        JPanel iconPanel = new JPanel();
        iconPanel.add(new JLabel(ImageIconLoader.loadImageIconSilent("com/renratra/module/utilizadores/icons/key1_edit.png")));

        // The icon sits in column 0 and spans rows 1 to 5. The four-argument constraints read
        // (col1, row1, col2, row2).
        getContentPane().add(iconPanel,new TableLayoutConstraints(0,1,0,5));

        getContentPane().add(passAntigaLabel,new TableLayoutConstraints(1,0));
        getContentPane().add(passAntigaPass,new TableLayoutConstraints(2,0));
        // The separator spans columns 1 to 2 in row 1. Row 2 holds nothing, so the new-password
        // rows start at row 3.
        getContentPane().add(new JSeparator(JSeparator.HORIZONTAL),new TableLayoutConstraints(1,1,2,1));
        
        getContentPane().add(passNovaLabel,new TableLayoutConstraints(1,3));
        getContentPane().add(passNovaPass,new TableLayoutConstraints(2,3));
        getContentPane().add(passNovaCopiaLabel,new TableLayoutConstraints(1,4));
        getContentPane().add(passNovaCopiaPass,new TableLayoutConstraints(2,4));

        
        JPanel panelButtons = new JPanel();
        panelButtons.add(okButton);
        panelButtons.add(cancelButton);
        getContentPane().add(panelButtons,new TableLayoutConstraints(1,5,2,5));

        ((JPanel)this.getContentPane()).setBorder( BorderFactory.createEmptyBorder(10,10,10,10) );
        // pack sizes the dialog to these rows and columns, and setResizable(false) in the
        // constructor keeps that size.
        pack();
    }

    private void setupActions()
    {   okButton.addActionListener(new ActionListener()
        {public void actionPerformed(ActionEvent e)
         {  ChangePasswordWindow.this.mudar();
         }}
        );

        cancelButton.addActionListener(new ActionListener()
        {public void actionPerformed(ActionEvent e)
         {  ChangePasswordWindow.this.setVisible(false);
         }}
        );

        // All three fields report caret moves, so the OK state is recomputed on each edit.
        this.passAntigaPass.addCaretListener(this);
        this.passNovaPass.addCaretListener(this);
        this.passNovaCopiaPass.addCaretListener(this);
    }

    @Override
    public void setVisible(boolean b)
    {   super.setVisible(b);
        passAntigaPass.setText("");
        passNovaPass.setText("");
        passNovaCopiaPass.setText("");
    }

    private void mudar()
    {   try
        {   String passwd = new String(passAntigaPass.getPassword());
            String newPass = new String(passNovaPass.getPassword());
            String newPassCopia = new String(passNovaCopiaPass.getPassword());

            if(this.logic.changePassword(this,passwd, newPass, newPassCopia))
                setVisible(false);
        }
        catch(Exception ex)
        {   ErrorLogger.logExceptionAndShow(ex);
        }
    }

    private boolean canMudar()
    {
        //TODO validar
        return true;
    }

    public void open()
    {   setVisible(true);
    }

    public void refresh()
    {

    }

    /**
     * Reports the window as always closable.
     */
    public boolean closeIfPossible()
    {   return true;
    }

    public void caretUpdate(CaretEvent e)
    {   okButton.setEnabled(canMudar());
    }

    
}
