/*
 * Final subclass of CurPagamentosTipos; it declares no members of its own.
 */
package com.renratra.module.cursos.data;

import com.renratra.module.cursos.data.inner.CurPagamentosTipos;

public final class CurPagamentosTiposData extends CurPagamentosTipos {
}
