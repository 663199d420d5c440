/*
 * Final subclass of QstSet that declares no members of its own.
 */
package com.renratra.questionarios.data;

import com.renratra.questionarios.data.inner.QstSet;

public final class QstSetData extends QstSet {
}
