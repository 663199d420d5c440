/*
 * Final subclass of CurDias; it declares no members of its own.
 */
package com.renratra.module.cursos.data;

import com.renratra.module.cursos.data.inner.CurDias;

public final class CurDiasData extends CurDias {
}
