/*
 * Final, empty subclass; every field and accessor comes from QstQuestionario.
 */
package com.renratra.questionarios.data;

import com.renratra.questionarios.data.inner.QstQuestionario;

public final class QstQuestionarioData extends QstQuestionario {
}
