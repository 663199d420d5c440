/*
 * Final subclass of the cur_cursos row class; it adds nothing.
 */
package com.renratra.module.cursos.data;

import com.renratra.module.cursos.data.inner.CurCursos;

public final class CurCursosData extends CurCursos {
}
