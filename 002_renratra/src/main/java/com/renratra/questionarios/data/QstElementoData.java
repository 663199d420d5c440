/*
 * Final, empty subclass; every field and accessor comes from QstElemento.
 */
package com.renratra.questionarios.data;

import com.renratra.questionarios.data.inner.QstElemento;

public final class QstElementoData extends QstElemento {
}
