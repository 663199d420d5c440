/*
 * Final subclass of CurTopicos; it declares no members of its own.
 */
package com.renratra.module.cursos.data;

import com.renratra.module.cursos.data.inner.CurTopicos;

public final class CurTopicosData extends CurTopicos {
}
