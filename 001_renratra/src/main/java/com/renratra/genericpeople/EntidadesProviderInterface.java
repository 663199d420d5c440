/*
 * Loads one entity by id, or lists all entities as an IDObject array.
 */
package com.renratra.genericpeople;

import com.renratra.utils.data.IDObject;

public interface EntidadesProviderInterface {

    public EntidadeInterface loadEntidade(Integer entidadeID) throws Exception;

    public IDObject[] getEntidades() throws Exception;
}
