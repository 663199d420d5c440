/*
 * Final subclass of QstRespostaCheck that declares no members of its own.
 */
package com.renratra.questionarios.data;

import com.renratra.questionarios.data.inner.QstRespostaCheck;

public final class QstRespostaCheckData extends QstRespostaCheck {
}
