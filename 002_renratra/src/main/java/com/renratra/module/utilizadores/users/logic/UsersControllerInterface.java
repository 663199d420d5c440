/*
 * Operations the users view calls on its controller: fetching users and roles, getting the roles
 * as an IDObject array, and reporting the selected table row or null.
 */
package com.renratra.module.utilizadores.users.logic;

import com.renratra.module.utilizadores.data.EvoUsrRoleData;
import com.renratra.module.utilizadores.data.EvoUsrUserData;
import com.renratra.module.utilizadores.users.beans.EvoUserTableBean;
import com.renratra.utils.data.IDObject;

import java.util.List;

public interface UsersControllerInterface
{
    List<EvoUsrUserData> getUsersList();
    
    List<EvoUsrRoleData> getRolesList();
    
    IDObject[] getRolesIDObjects();
    
    void singleUserSelectionChanged(EvoUserTableBean beanSelected);
}
