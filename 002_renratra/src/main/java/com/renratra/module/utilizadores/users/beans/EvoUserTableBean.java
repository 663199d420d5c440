/*
 * Adapts a user record into a table row for a columnized list. The row array is built once in the
 * constructor from the record, with the type label taken from UsersLogic. The record is kept so
 * selection handlers can get it back, and equality compares the wrapped records.
 */
package com.renratra.module.utilizadores.users.beans;

import com.renratra.module.utilizadores.data.EvoUsrUserData;
import com.renratra.module.utilizadores.users.logic.UsersLogic;
import com.renratra.utils.tables.ColumnizedObjectArray;

public class EvoUserTableBean extends ColumnizedObjectArray
{
    public static final String[] COLUMNS = new String[]
    {
        "Abreviatura",
        "Nome",
        "Tipo",
        "Activo"
    };

    public static final int 
            INDEX_ABREVIATURA = 0,
            INDEX_NOME = 1,
            INDEX_TIPO = 2,
            INDEX_ACTIVO = 3
            ;
    
    private final EvoUsrUserData userData;
    
    public EvoUserTableBean(EvoUsrUserData userData)
    {
        super(buildArray(userData), true);
        
        this.userData = userData;
    }

    /**
     * Puts the id first, then the login, name, type label and active flag in the order of COLUMNS;
     * a null record gives a null array.
     */
    private static Object[] buildArray(EvoUsrUserData userData)
    {
        Object[] obj = null;
        
        if(userData != null)
        {
            String tipo = UsersLogic.getLogic().getUserType(userData);
            
            obj = new Object[]
                {
                    userData.getId(),
                    userData.getLogin(),
                    userData.getName(),
                    tipo,
                    userData.getActive(),
                                        
                };
        }
        
        return obj;
    }

    public EvoUsrUserData getUserData()
    {
        return userData;
    }

    @Override
    public boolean equals(Object obj)
    {
        // A row that wraps a null record is never equal to anything, not even to itself.
        boolean isEqual = false;
        
        if(obj != null && obj instanceof EvoUserTableBean && getUserData() != null)
            isEqual = getUserData().equals(((EvoUserTableBean)obj).getUserData());
        
        return isEqual;
    }
}
