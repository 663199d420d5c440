/*
 * Final subclass of CurPrecedenciasTipos adding no members; it inherits every field and accessor
 * unchanged.
 */
package com.renratra.module.cursos.data;

import com.renratra.module.cursos.data.inner.CurPrecedenciasTipos;

public final class CurPrecedenciasTiposData extends CurPrecedenciasTipos {
}
