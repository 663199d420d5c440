/*
 * Final subclass of the cur_ars row class; it adds nothing.
 */
package com.renratra.module.cursos.data;

import com.renratra.module.cursos.data.inner.CurArs;

public final class CurArsData extends CurArs {
}
