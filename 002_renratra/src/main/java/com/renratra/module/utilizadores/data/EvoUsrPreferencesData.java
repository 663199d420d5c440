/*
 * Final concrete type over EvoUsrPreferences; it adds no members of its own.
 */
package com.renratra.module.utilizadores.data;

import com.renratra.module.utilizadores.data.inner.EvoUsrPreferences;

public final class EvoUsrPreferencesData extends EvoUsrPreferences {
}
