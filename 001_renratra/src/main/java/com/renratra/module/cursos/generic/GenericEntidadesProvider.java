/*
 * Reads rows of the entidades table (id, descricao) through the EXECUTER inherited from
 * DefaultDataProvider and wraps each one as an Entidade, a MappableObject whose value is the
 * description. loadEntidade looks up one row by id, and getEntidades returns every row sorted by
 * description.
 */
package com.renratra.module.cursos.generic;

import com.renratra.genericpeople.EntidadeInterface;
import com.renratra.genericpeople.EntidadesProviderInterface;
import com.renratra.utils.arrays.Virtual2DArray;
import com.renratra.utils.data.IDObject;
import com.renratra.utils.data.MappableObject;
import com.renratra.utils.datadb.DefaultDataProvider;
import com.renratra.utils.db.DBException;
import com.renratra.utils.sql.Field;
import com.renratra.utils.sql.Select2;

/**
 * The trainees' sub-regions, kept in the entidades table of the courses schema.
 */
public class GenericEntidadesProvider extends DefaultDataProvider implements EntidadesProviderInterface {

  public GenericEntidadesProvider() throws DBException {
    super();
  }

  public EntidadeInterface loadEntidade(Integer entidadeID) throws Exception {
    // A null id and an id with no matching row both give null rather than an exception.
    if (entidadeID == null) return null;
    Virtual2DArray a = EXECUTER.executeQuery(new Select2("entidades", new Field("id").isEqual(entidadeID), "id", "descricao"));
    return a.columnLength() == 0 ? null : new Entidade((Integer) a.get(0, 0), (String) a.get(0, 1));
  }

  public IDObject[] getEntidades() throws Exception {
    Virtual2DArray a = EXECUTER.executeQuery(new Select2("entidades", null, new String[] {"id", "descricao"}, new String[] {"descricao"}));
    // columnLength is the number of result rows here, so an empty table yields an empty array, not
    // null.
    IDObject[] result = new IDObject[a.columnLength()];
    for (int i = 0; i < result.length; i++) {
      result[i] = new Entidade((Integer) a.get(i, 0), (String) a.get(i, 1));
    }
    return result;
  }

  /** An id/description pair whose text is the description. */
  private static class Entidade extends MappableObject implements EntidadeInterface {
    Entidade(Integer id, String descricao) {
      super(id, descricao);
    }

    public Integer getId() {
      return getID();
    }

    public String getDescricao() {
      return (String) getValue();
    }
  }
}
