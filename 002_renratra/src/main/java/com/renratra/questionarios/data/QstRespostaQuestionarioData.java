/*
 * Final subclass of QstRespostaQuestionario that declares no members of its own.
 */
package com.renratra.questionarios.data;

import com.renratra.questionarios.data.inner.QstRespostaQuestionario;

public final class QstRespostaQuestionarioData extends QstRespostaQuestionario {
}
