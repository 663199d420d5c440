/*
 * Concrete final label format built with the Etiquetas no-argument constructor, whose dimensions
 * EtiquetaPrinter reads.
 */
package com.renratra.utils.etiquetas.data;

import com.renratra.utils.etiquetas.data.inner.Etiquetas;

public final class EtiquetasData extends Etiquetas
{
    public EtiquetasData()
    {
        super();
    }
}
