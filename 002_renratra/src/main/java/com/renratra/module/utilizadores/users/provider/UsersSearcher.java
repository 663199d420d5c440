/*
 * Plugs user search into the generic search dialog. search forwards the typed pattern and both
 * filters to UsersDataProvider.executeSearch. The dialog labels the result columns from
 * getColumnNames. Row details are not offered.
 */
package com.renratra.module.utilizadores.users.provider;

import com.renratra.utils.arrays.Virtual2DArray;
import com.renratra.utils.ui.search.SearchDialog;
import com.renratra.utils.ui.search.SearchExecuter;

public class UsersSearcher implements SearchExecuter
{   private static String[] SEARCH_COLUMNS = new String[]{"Abreviatura", "Nome", "Email", "Telefone", "Activo"};
    private static String[] SEARCH_COLUMNS_ONLY_ACTIVE = new String[]{"Abreviatura", "Nome", "Email", "Telefone"};
    
    private final boolean onlyActive;
    private final boolean onlyWithoutPersonId;
    private final String[] columns;
    
    public UsersSearcher(boolean onlyActive, boolean onlyWithoutPersonId)
    {   this.onlyActive = onlyActive;
        this.onlyWithoutPersonId = onlyWithoutPersonId;
        
        // With onlyActive every returned user is active, so the header set without Activo is used.
        if(onlyActive)
            this.columns = SEARCH_COLUMNS_ONLY_ACTIVE;
        else
            this.columns = SEARCH_COLUMNS;
    }
    
    public Virtual2DArray search(String pattern) throws Exception
    {   return UsersDataProvider.getProvider().executeSearch(pattern, onlyActive, onlyWithoutPersonId);
    }

    /**
     * Paired with showDetails, which throws UnsupportedOperationException.
     */
    public boolean hasDetails()
    {   return false;
    }

    public void showDetails(SearchDialog dialog, Object selected) throws Exception
    {   throw new UnsupportedOperationException("Not supported yet.");
    }

    public String getSearchTitle()
    {   return "Procurar utilizador";
    }

    public String[] getColumnNames()
    {   return this.columns;
    }
}
