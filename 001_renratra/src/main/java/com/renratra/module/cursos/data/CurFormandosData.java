/*
 * Final subclass of CurFormandos; it declares no members of its own.
 */
package com.renratra.module.cursos.data;

import com.renratra.module.cursos.data.inner.CurFormandos;

public final class CurFormandosData extends CurFormandos {
}
