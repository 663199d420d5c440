/*
 * Declares how a roles view is given its users controller.
 */
package com.renratra.module.utilizadores.users.ui;

import com.renratra.module.utilizadores.users.logic.UsersControllerInterface;

public interface RolesViewInterface
{   public void setController(UsersControllerInterface controller);
}
