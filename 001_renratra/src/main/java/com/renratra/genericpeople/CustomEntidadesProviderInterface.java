/*
 * Works like EntidadesProviderInterface, except that getEntidades returns the entities as a List
 * instead of an array.
 */
package com.renratra.genericpeople;

import com.renratra.utils.data.IDObject;

import java.util.List;

public interface CustomEntidadesProviderInterface {

    public EntidadeInterface loadEntidade(Integer entidadeID) throws Exception;

    public List<IDObject> getEntidades() throws Exception;
}
