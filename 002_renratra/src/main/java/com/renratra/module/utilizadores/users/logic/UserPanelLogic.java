/*
 * Editing actions for the users panel, forwarded to the view supplied at construction. save takes
 * the edited bean from the view and checks the password rules only if the password differs from
 * the stored one; it then persists the bean and reloads the table. delete checks that the
 * logged-in user outranks the selected one before asking for confirmation. Every action does
 * nothing when the view is null, and failures are shown in dialogs rather than thrown.
 */
package com.renratra.module.utilizadores.users.logic;

import com.renratra.module.utilizadores.data.EvoUsrUserData;
import com.renratra.module.utilizadores.users.beans.EvoUserBean;
import com.renratra.module.utilizadores.users.ui.UsersViewInterface;
import com.renratra.utils.dataedition.logic.EditorInterface;
import com.renratra.utils.error.ErrorLogger;
import com.renratra.utils.ui.DialogException;

import javax.swing.JOptionPane;

public class UserPanelLogic implements EditorInterface
{
    private final UsersViewInterface view;

    public UserPanelLogic(UsersViewInterface view)
    {
        this.view = view;
    }
    
    

    
    @Override
    public void print()
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public boolean search()
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void clear()
    {
        if(view != null)
            view.clear();
    }

    @Override
    public boolean save()
    {
        boolean saved = false;
        
        if(view != null)
        {
            
            // A null bean from the view means there is nothing to save, and false is returned.
            EvoUserBean userBean = view.save();
            
            if(userBean != null)
            {           
                boolean passOk = true;
                
                try 
                {     
                    // Runs before userBean.save, so the rules see the plain text the user typed
                    // before it is hashed; an unchanged password passes without any checks.
                    UsersLogic.getLogic().securityRulesCheckPassword(userBean.getUser().getId(), userBean.getUser().getPassword());
                } 
                catch (Exception ex) 
                {
                    passOk = false;
                    JOptionPane.showMessageDialog(null, ex.getMessage(), "Informação", JOptionPane.WARNING_MESSAGE);
                    // The record is reverted after a rejected password. Any failure from revert is
                    // only shown, and the method still returns false.
                    try {
                        userBean.getUser().revert();
                    } catch (Exception ex1) {
                        
                        DialogException.showException(ex1);
                    }
                }

                if (passOk)
                {
                    try 
                    {                    
                        // Hashing and rewriting of the role links happen inside this call; saved
                        // becomes true only if both the save and the reload finish without an
                        // exception.
                        userBean.save();

                        reload();

                        saved = true;
                    }
                    catch (Exception e) 
                    {
                        ErrorLogger.logExceptionAndShow(e);
                    }
                }
            }
        }
        
        return saved;
    }

    @Override
    public boolean delete()
    {
        boolean deleted = false;
        
        if(view != null)
        {
            EvoUserBean userBean = view.getCurrentUser();
            EvoUsrUserData selectedUser = userBean == null ? null : userBean.getUser();
        
            if(userBean != null && selectedUser != null)
            {       
                try
                {     
                    EvoUsrUserData userLogged = UsersLogic.getLogic().getCurrentUser();
                    
                    if(userLogged != null)
                    {
                        // A lower level number means more privilege. For example, an admin (1) may
                        // delete a plain user (2) but not another admin (1) or root (0), so equal
                        // levels are refused.
                        if(userLogged.getUser_level() < selectedUser.getUser_level())
                        {
                            int opt = JOptionPane.showConfirmDialog(view.asContainer(),
                                    "Tem a certeza que quer apagar o utilizador seleccionado?",
                                    "Aviso",
                                    JOptionPane.YES_NO_OPTION);

                            if (opt == JOptionPane.YES_OPTION)
                            {
                                // This only marks the user as deleted; the table is then reloaded
                                // so the change shows.
                                userBean.delete();
                                reload();                        

                                deleted = true;
                            }
                        }
                        else
                        {
                            JOptionPane.showMessageDialog(view.asContainer(),
                                    "Não tem permissão para apagar o utilizador seleccionado.",
                                    "Erro",
                                    JOptionPane.ERROR_MESSAGE);
                        }
                    }
                    else
                    {
                        JOptionPane.showMessageDialog(view.asContainer(),
                                "Não tem permissão para apagar o utilizador seleccionado.",
                                "Erro",
                                JOptionPane.ERROR_MESSAGE);
                    }                    
                }
                catch(Exception e)
                {
                    ErrorLogger.logExceptionAndShow(e);
                }
            }
            else
            {
                JOptionPane.showMessageDialog(view.asContainer(),
                        "Nenhum utilizador seleccionado.",
                        "Erro", JOptionPane.ERROR_MESSAGE);
            }
        }
        
        return deleted;
    }

    @Override
    public void reload()
    {
        if(view != null)
            view.reloadTable();
    }

    @Override
    public void enableComponents(boolean enable)
    {
        if(view != null)
            view.setEnabled(enable);
    }    
    
}
