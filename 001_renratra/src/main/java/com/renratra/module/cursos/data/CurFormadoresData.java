/*
 * Final subclass of CurFormadores; it declares no members of its own.
 */
package com.renratra.module.cursos.data;

import com.renratra.module.cursos.data.inner.CurFormadores;

public final class CurFormadoresData extends CurFormadores {
}
