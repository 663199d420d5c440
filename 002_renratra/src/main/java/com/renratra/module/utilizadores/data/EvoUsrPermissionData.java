/*
 * Final concrete permission row type; every column and mapping come from EvoUsrPermission.
 */
package com.renratra.module.utilizadores.data;

import com.renratra.module.utilizadores.data.inner.EvoUsrPermission;

public final class EvoUsrPermissionData extends EvoUsrPermission {
}
