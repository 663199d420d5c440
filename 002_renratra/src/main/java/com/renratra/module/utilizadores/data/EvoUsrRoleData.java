/*
 * Final concrete type over EvoUsrRole; it adds no members of its own.
 */
package com.renratra.module.utilizadores.data;

import com.renratra.module.utilizadores.data.inner.EvoUsrRole;

public final class EvoUsrRoleData extends EvoUsrRole {
}
