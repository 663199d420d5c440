/*
 * Shared user constants: numeric access levels, their display labels as MappableObject pairs, the
 * reserved root and admin logins, and an access key name.
 */
package com.renratra.module.utilizadores.users;

import com.renratra.utils.data.MappableObject;

public interface UserConstants
{    
    /**
     * Lower numbers mean more privilege; deleting a user is allowed only when the acting user's
     * level is strictly smaller.
     */
    int USER_LEVEL_ROOT = 0;
    int USER_LEVEL_ADMIN = 1;
    int USER_LEVEL_USER = 2;
    
    
    MappableObject levelUser = new MappableObject(USER_LEVEL_USER, "Utilizador");
    MappableObject levelAdmin = new MappableObject(USER_LEVEL_ADMIN, "Administrador");
    MappableObject levelRoot = new MappableObject(USER_LEVEL_ROOT, "Root");
    
    String USER_ROOT_LOGIN = "root";
    String USER_ADMIN_LOGIN = "admin";
    
    String ACESSO_EDITAR = "acesso_editar";
    
}
