/*
 * Final subclass of the cur_aulas row class; it adds nothing.
 */
package com.renratra.module.cursos.data;

import com.renratra.module.cursos.data.inner.CurAulas;

public final class CurAulasData extends CurAulas {
}
