/*
 * Final subclass of QstRespostaText that declares no members of its own.
 */
package com.renratra.questionarios.data;

import com.renratra.questionarios.data.inner.QstRespostaText;

public final class QstRespostaTextData extends QstRespostaText {
}
