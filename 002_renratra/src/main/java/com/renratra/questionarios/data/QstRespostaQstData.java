/*
 * Final subclass of QstRespostaQst that declares no members of its own.
 */
package com.renratra.questionarios.data;

import com.renratra.questionarios.data.inner.QstRespostaQst;

public final class QstRespostaQstData extends QstRespostaQst {
}
