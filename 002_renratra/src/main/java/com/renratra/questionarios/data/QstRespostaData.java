/*
 * Final subclass of QstResposta that declares no members of its own.
 */
package com.renratra.questionarios.data;

import com.renratra.questionarios.data.inner.QstResposta;

public final class QstRespostaData extends QstResposta {
}
