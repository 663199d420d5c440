/*
 * Loads one profession by id, or lists all professions as IDObject entries.
 */
package com.renratra.genericpeople;

import com.renratra.utils.data.IDObject;

public interface ProfissoesProviderInterface {

    public IDObject loadProfissao(Integer profissaoID) throws Exception;

    public IDObject[] getProfissoes() throws Exception;
}
