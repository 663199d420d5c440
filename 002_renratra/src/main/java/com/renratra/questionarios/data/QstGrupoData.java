/*
 * Final, empty subclass; every field and accessor comes from QstGrupo.
 */
package com.renratra.questionarios.data;

import com.renratra.questionarios.data.inner.QstGrupo;

public final class QstGrupoData extends QstGrupo {
}
