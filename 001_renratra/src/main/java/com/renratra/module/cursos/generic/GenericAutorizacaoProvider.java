package com.renratra.module.cursos.generic;

import com.renratra.genericpeople.AutorizacaoProviderInterface;
import com.renratra.module.cursos.impressao.CursosImpressaoLogic;
import com.renratra.properties.EvoDefaultPropertiesLoader;

/**
 * The authoriser of course prints comes from the program's settings (key cursos.autorizador.id, a
 * user id); with none set, documents go straight to the printer. The request sub-types are the
 * course print types, numbered from 1 in the order of CursosImpressaoLogic.Tipo.
 */
public class GenericAutorizacaoProvider implements AutorizacaoProviderInterface {

  public static final String AUTORIZADOR_KEY = "cursos.autorizador.id";

  public Integer getAutorizadorCursos() {
    return EvoDefaultPropertiesLoader.getInstance().findProperty(AUTORIZADOR_KEY, (Integer) null);
  }

  public Integer getSubTipoIDForDescricao(String subTipoDescricao) {
    for (CursosImpressaoLogic.Tipo tipo : CursosImpressaoLogic.Tipo.values()) {
      if (tipo.getTitle().equals(subTipoDescricao)) return tipo.ordinal() + 1;
    }
    return null;
  }
}
