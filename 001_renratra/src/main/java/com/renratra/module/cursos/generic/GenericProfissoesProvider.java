/*
 * Fixed profession source holding one entry, ID 1 "Formador".
 */
package com.renratra.module.cursos.generic;

import com.renratra.genericpeople.ProfissoesProviderInterface;
import com.renratra.utils.data.IDObject;
import com.renratra.utils.data.MappableObject;

public class GenericProfissoesProvider implements ProfissoesProviderInterface {
	
	private final IDObject[] PROFISSOES = new IDObject[] { new MappableObject( 1, "Formador" ) };
	
	public GenericProfissoesProvider() { }

	@Override
	public IDObject loadProfissao(Integer entidadeId) throws Exception {
		return PROFISSOES[ 0 ];
	}

	@Override
	public IDObject[] getProfissoes() throws Exception {
		// Returns the shared array itself, so writes into it change what later calls see.
		return PROFISSOES;
	}

}
