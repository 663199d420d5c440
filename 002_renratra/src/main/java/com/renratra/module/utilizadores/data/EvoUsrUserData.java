/*
 * Final user type that logins and requests load; adds nothing to EvoUsrUser.
 */
package com.renratra.module.utilizadores.data;

import com.renratra.module.utilizadores.data.inner.EvoUsrUser;

public final class EvoUsrUserData extends EvoUsrUser {
}
