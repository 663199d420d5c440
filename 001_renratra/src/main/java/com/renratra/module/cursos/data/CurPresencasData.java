/*
 * Final subclass of CurPresencas; it declares no members of its own.
 */
package com.renratra.module.cursos.data;

import com.renratra.module.cursos.data.inner.CurPresencas;

public final class CurPresencasData extends CurPresencas {
}
