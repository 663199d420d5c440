/*
 * Lets an implementor be handed a CurCursosData record through setCurso.
 */
package com.renratra.module.cursos;

import com.renratra.module.cursos.data.CurCursosData;

public interface CursosRelated {
    void setCurso(CurCursosData data);
}
