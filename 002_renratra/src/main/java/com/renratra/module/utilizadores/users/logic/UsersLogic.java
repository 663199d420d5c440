/*
 * Process-wide user logic, held as a lazily created singleton. It tracks the logged-in user,
 * performs login through the users data provider, changes passwords and checks them against
 * length, letter and digit rules. The rule settings are static and shared by every caller, and a
 * null setting turns its rule off. The methods that take only a password rely on setCurrentUser or
 * doLogin having set the current user first.
 */
package com.renratra.module.utilizadores.users.logic;

import com.renratra.module.utilizadores.data.EvoUsrPreferencesData;
import com.renratra.module.utilizadores.data.EvoUsrUserData;
import com.renratra.module.utilizadores.users.UserConstants;
import com.renratra.module.utilizadores.users.provider.UsersDataProvider;
import com.renratra.module.utilizadores.users.ui.ChangePasswordWindow;
import com.renratra.utils.crypt.MD5;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JOptionPane;

public class UsersLogic
{
    private static UsersLogic logic = null;
    /**
     * Set by doLogin or by either setCurrentUser; canLogin(String) and changePassword read it
     * directly.
     */
    private EvoUsrUserData currentUser = null;
    private static Integer minSizePassword = null;
    private static Integer maxSizePassword = null;
    private static Boolean enforceLettersPassword = null;
    private static Boolean enforceNumbersPassword = null;

    private UsersLogic()
    {        
    }

    public void setCurrentUser(String username) throws Exception
    {
        EvoUsrUserData user = UsersDataProvider.getProvider().load(username);
        setCurrentUser(user);
    }
    
    public void setCurrentUser(EvoUsrUserData user)
    {
        currentUser = user;
    }

    /**
     * Synchronized so that two threads calling at the same moment cannot each create an instance.
     */
    public synchronized static UsersLogic getLogic()
    {
        if (logic == null)
            logic = new UsersLogic();

        return logic;
    }
    
    public void setMinimumPasswordSize(Integer sz)
    {
        minSizePassword = sz;
    }
    
    public void setMaximumPasswordSize(Integer sz)
    {
        maxSizePassword = sz;
    }
    
    public void setEnforceLettersOnPassword(Boolean enforce)
    {
        enforceLettersPassword = enforce;
    }
    
    public void setEnforceNumbersOnPassword(Boolean enforce)
    {
        enforceNumbersPassword = enforce;
    }
    
    public boolean passIsMD5(String user) throws Exception
    {
        // The comparison ignores case, so a stored type of "MD5" also counts.
        return UsersDataProvider.getProvider().getHashType(user).equalsIgnoreCase("md5");    
    }

    public boolean canLogin(String passwd) throws Exception
    {
        return canLogin(currentUser.getLogin(), passwd);
    }

    public boolean canLogin(String user, String passwd) throws Exception
    {
        // Passes "plain" as the hash type, so the given password goes to the provider unhashed;
        // the result is true when the provider finds a user for these credentials.
        return UsersDataProvider.getProvider().loadUserByUsernamePasswordActive(user, passwd, "plain") != null;
    }
    
    public EvoUsrUserData doLogin(String abrev, String password) throws Exception
    {
        return doLogin(abrev, password, "plain");
    }
    
    public EvoUsrUserData doLogin(String abrev, String password, String hash) throws Exception
    {
        // The provider's result always replaces the current user, so a null result clears it.
        currentUser = UsersDataProvider.getProvider().loadUserByUsernamePasswordActive(abrev, password, hash);
        return  currentUser;
    }

    public boolean changePassword(ChangePasswordWindow owner, String passwd, String newPass, String newPassCopia) throws Exception
    {
        boolean result = false;
        // Checks run in order: the current password, then that both new entries match, then the
        // rules. The first failure shows a dialog and returns false.
        if (canLogin(passwd))
        {
            if (newPass.equals(newPassCopia))
            {
                try 
                {
                    // Applies the rules every time, unlike securityRulesCheckPassword(Integer,
                    // String), which skips a password that has not changed.
                    securityRulesCheckPassword(newPass);
                    currentUser.setPassword(MD5.getMD5(newPass));     
                    currentUser.setHash_type("md5");
                    UsersDataProvider.getProvider().save(currentUser);
                    JOptionPane.showMessageDialog(owner, "Palavra passe alterada.", "Informação", JOptionPane.INFORMATION_MESSAGE);
                    result = true;
                } 
                catch (Exception ex) 
                {
                    JOptionPane.showMessageDialog(owner, ex.getMessage(), "Informação", JOptionPane.WARNING_MESSAGE);
                }
            }
            else
            {
                JOptionPane.showMessageDialog(owner, "Palavra passe nova não coincide!", "Erro", JOptionPane.WARNING_MESSAGE);
            }
        }
        else
        {
            JOptionPane.showMessageDialog(owner, "Palavra passe actual errada!", "Erro", JOptionPane.ERROR_MESSAGE);
        }

        return result;
    }
    
    public EvoUsrUserData getCurrentUser()
    {
        return currentUser;
    }
    
    public Integer getNumActiveUsers() throws Exception
    {
        return UsersDataProvider.getProvider().getNumberOfActiveUsers();
    }
    
    public String getUserType(EvoUsrUserData userData)
    {
        String tipo = null;
        
        if(userData != null)
        {
            // A missing level counts as a plain user; a level outside 0–2 leaves the result null.
            int level = userData.getUser_level() == null ? UserConstants.USER_LEVEL_USER : userData.getUser_level();
            
            switch(level)
            {
                case UserConstants.USER_LEVEL_ROOT:
                    tipo = UserConstants.levelRoot.toString();
                    break;
                case UserConstants.USER_LEVEL_ADMIN:
                    tipo = UserConstants.levelAdmin.toString();
                    break;               
                case UserConstants.USER_LEVEL_USER:
                    tipo = UserConstants.levelUser.toString();
                    break;               
            }
        }                
        
        return tipo;
    }
    
    public boolean isPasswordChanged(Integer userID, String newPassword) throws Exception
    {
        boolean changed = false;
        if (userID == null || newPassword == null)
            return false;
        
        // A null or blank password counts as unchanged, and the database is not queried.
        if (!newPassword.trim().isEmpty())
        {
            String password = UsersDataProvider.getProvider().getDbPassword(userID);

            // The comparison with the stored value ignores case. A field that still holds the
            // loaded stored password compares equal, while newly typed text normally differs.
            changed = !newPassword.equalsIgnoreCase(password);
        }
        
        return changed;
    }
    
    public boolean isPasswordChanged(EvoUsrUserData user, String newPassword) throws Exception
    {              
        return isPasswordChanged(user.getId(), newPassword);
    }
    
    public void securityRulesCheckPassword(Integer userID, String password) throws Exception
    {
        if(isPasswordChanged(userID, password)) 
            securityRulesCheckPassword(password);
    }
    
    private void securityRulesCheckPassword(String password) throws Exception
    {
        // With a minimum of 8, "abc1234" (7 characters) is rejected; both length bounds are
        // inclusive.
        if(minSizePassword != null && minSizePassword > password.length())
            throw new Exception("A palavra passe tem de ter no mínimo " + minSizePassword + " caractéres.");
        
            
        if(maxSizePassword != null && maxSizePassword < password.length())
            throw new Exception("A palavra passe tem de ter no máximo " + maxSizePassword + " caractéres.");
        
        if (enforceLettersPassword != null && enforceLettersPassword)
        {
            if (!password.matches(".*[\\p{Alpha}].*"))
            {
                // \p{Alpha} only covers ASCII letters, so accented letters are checked separately
                boolean ok = false;
                // For example, "çã123" fails the pattern above but is accepted by this loop.
                for (char c : password.toCharArray())
                {
                    if (Character.isLetter(c))
                    {
                        ok = true;
                        break;
                    }
                }
                if (!ok)
                    throw new Exception("A palavra passe tem de ter letras.");
            }
        }
        
        
        if(enforceNumbersPassword != null && enforceNumbersPassword)
        {
            // Without a Unicode flag, \d matches only the ASCII digits 0–9.
            if(!password.matches(".*[\\d].*"))
                throw new Exception("A palavra passe tem de ter números.");
        }
    }
    
    public Map<String, String> loadPreferences(EvoUsrUserData user)
    {
        Map<String, String> preferences = new HashMap<>();
        
        // If two preferences share a property name, the one that comes later in the iteration
        // wins.
        for (EvoUsrPreferencesData preference : user.fromEvoUsrPreferences_user_id())
            preferences.put(preference.getProperty(), preference.getValue());
        
        return preferences;
    }
    
    public void setPreference(Integer userId, String key, String value) throws Exception
    {
        UsersDataProvider.getProvider().setPreference(userId, key, value);
    }       
    
    /**
     * Sample run: "12345678a" has 9 characters, which is within 8–16, and contains a letter and a
     * digit, so no exception is thrown.
     */
    public static void main(String[] arg) throws Exception
    {
        getLogic().setMinimumPasswordSize(8);
        getLogic().setMaximumPasswordSize(16);
        getLogic().setEnforceLettersOnPassword(Boolean.TRUE);
        getLogic().setEnforceNumbersOnPassword(Boolean.TRUE);
        
        getLogic().securityRulesCheckPassword("12345678a");
    }

    

                
}
