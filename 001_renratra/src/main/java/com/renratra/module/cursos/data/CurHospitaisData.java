/*
 * Final subclass of CurHospitais; it declares no members of its own.
 */
package com.renratra.module.cursos.data;

import com.renratra.module.cursos.data.inner.CurHospitais;

public final class CurHospitaisData extends CurHospitais {
}
