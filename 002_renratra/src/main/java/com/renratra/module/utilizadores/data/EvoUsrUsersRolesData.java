/*
 * Final concrete type over EvoUsrUsersRoles; it adds no members of its own.
 */
package com.renratra.module.utilizadores.data;

import com.renratra.module.utilizadores.data.inner.EvoUsrUsersRoles;

public final class EvoUsrUsersRolesData extends EvoUsrUsersRoles {
}
