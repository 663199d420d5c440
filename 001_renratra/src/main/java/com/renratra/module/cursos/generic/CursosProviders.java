package com.renratra.module.cursos.generic;

import com.renratra.genericpeople.AutorizacaoLogicFactory;
import com.renratra.genericpeople.AutorizacaoProviderFactory;
import com.renratra.genericpeople.EntidadesProviderFactory;
import com.renratra.genericpeople.PessoasProviderFactory;
import com.renratra.genericpeople.ProfissoesProviderFactory;
import com.renratra.genericpeople.TemplateProviderFactory;
import com.renratra.module.cursos.generic.templates.DemoTemplateProvider;
import com.renratra.utils.db.DBException;

/**
 * Sets every provider the courses window needs. Call it once the database is set up
 * (DEFAULT_DBMANAGER and DEFAULT_OBJECT_PROVIDER) and before the courses window is built.
 */
public class CursosProviders {

  public static void register() throws DBException {
    ProfissoesProviderFactory.setProvider(new GenericProfissoesProvider());
    PessoasProviderFactory.setProvider(new GenericPessoasProvider());
    EntidadesProviderFactory.setProvider(new GenericEntidadesProvider());
    AutorizacaoProviderFactory.setProvider(new GenericAutorizacaoProvider());
    AutorizacaoLogicFactory.setLogic(new GenericAutorizacaoLogic());
    // Last: the template provider takes CursosDataProvider, which needs the people provider.
    TemplateProviderFactory.setProvider(new DemoTemplateProvider());
  }
}
