/*
 * Final member-less subclass of CurTiposCurso; CurPrecedenciasTipos foreign keys and to* accessors
 * target this type.
 */
package com.renratra.module.cursos.data;

import com.renratra.module.cursos.data.inner.CurTiposCurso;

public final class CurTiposCursoData extends CurTiposCurso {
}
