/*
 * Final, empty subclass; every field and accessor comes from QstQuestao.
 */
package com.renratra.questionarios.data;

import com.renratra.questionarios.data.inner.QstQuestao;

public final class QstQuestaoData extends QstQuestao {
}
