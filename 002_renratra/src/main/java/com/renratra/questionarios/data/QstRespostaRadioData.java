/*
 * Final subclass of QstRespostaRadio that declares no members of its own.
 */
package com.renratra.questionarios.data;

import com.renratra.questionarios.data.inner.QstRespostaRadio;

public final class QstRespostaRadioData extends QstRespostaRadio {
}
