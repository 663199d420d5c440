/*
 * Implements the people provider with SQL built by the Select2, Insert, Update and Delete builders
 * and run through the inherited EXECUTER. Persons are read and written column by column in
 * PESSOA_FIELDS order, and documents are replaced as a whole set per person. The lists of persons,
 * countries and document types all come from one shared list helper. GenericPessoa calls back into
 * savePessoa, setDocumentosForPessoa and getDocumentosForPessoa, so every person this provider
 * creates stays tied to it. The three search executers share one query that joins each person to
 * their BI document and can leave out persons already in a courses table.
 */
package com.renratra.module.cursos.generic;

import com.renratra.genericpeople.PessoaDocumentoConstants;
import com.renratra.genericpeople.PessoaDocumentoInterface;
import com.renratra.genericpeople.PessoaInterface;
import com.renratra.genericpeople.PessoasProviderInterface;
import com.renratra.genericpeople.beans.PessoasTable;
import com.renratra.utils.arrays.Virtual2DArray;
import com.renratra.utils.data.IDObject;
import com.renratra.utils.data.Mappable;
import com.renratra.utils.data.MappableObject;
import com.renratra.utils.datadb.DefaultDataProvider;
import com.renratra.utils.db.DBException;
import com.renratra.utils.sql.Assignment;
import com.renratra.utils.sql.Delete;
import com.renratra.utils.sql.Expression;
import com.renratra.utils.sql.Field;
import com.renratra.utils.sql.Insert;
import com.renratra.utils.sql.Select;
import com.renratra.utils.sql.Select2;
import com.renratra.utils.sql.Update;
import com.renratra.utils.sql.expression.Par;
import com.renratra.utils.strings.StringPlainer;
import com.renratra.utils.ui.search.SearchDialog;
import com.renratra.utils.ui.search.SearchExecuter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Persons (pessoas), their identity documents (pessoas_documentos), countries (paises) and
 * document types (tipos_documento), created by the courses schema script.
 */
public class GenericPessoasProvider extends DefaultDataProvider implements PessoasProviderInterface {

  /**
   * Order matters: index 0 is the id, and loadPessoa and savePessoa both use the other columns by
   * position. A new column must therefore be added here and in both methods at the same index.
   */
  private static final String[] PESSOA_FIELDS = {"id", "nome", "morada", "cidade", "localidade", "codigo_postal", "email",
      "telefone", "telemovel", "data_nascimento", "naturalidade", "nacionalidade_id", "sexo", "profissao"};
  /**
   * The order matches the result indexes read in getDocumentosForPessoa: 0 type, 1 number, 2 issue
   * date, 3 expiry date, 4 place.
   */
  private static final String[] DOC_FIELDS = {"tipo_id", "numero", "data_emissao", "data_validade", "local_emissao"};
  /**
   * Headers for the six data columns of a search row; the id the search returns in front of them
   * has no header here.
   */
  private static final String[] SEARCH_COLUMNS = {"BI", "Data Nasc.", "Nome", "Localidade", "Telefone", "Email"};

  private final PessoasTable table = new PessoasTable("pessoas", "id", "nome");

  public GenericPessoasProvider() throws DBException {
    super();
  }

  public PessoasTable getPessoasTable() {
    return table;
  }

  public PessoaInterface newPessoa() {
    return new GenericPessoa(this);
  }

  public PessoaDocumentoInterface newPessoaDocumento() {
    return new GenericPessoaDocumento();
  }

  public PessoaInterface loadPessoa(Integer pessoaID) throws Exception {
    if (pessoaID == null) return null;
    // Selects every PESSOA_FIELDS column, so column i of row 0 holds PESSOA_FIELDS[i]. The id is
    // assigned straight to the field because GenericPessoa has no id setter.
    Virtual2DArray a = EXECUTER.executeQuery(new Select2("pessoas", new Field("id").isEqual(pessoaID), PESSOA_FIELDS));
    if (a.columnLength() == 0) return null;
    GenericPessoa p = new GenericPessoa(this);
    p.id = (Integer) a.get(0, 0);
    p.setNome((String) a.get(0, 1));
    p.setMorada((String) a.get(0, 2));
    p.setCidade((String) a.get(0, 3));
    p.setLocalidade((String) a.get(0, 4));
    p.setCodigoPostal((String) a.get(0, 5));
    p.setEmail((String) a.get(0, 6));
    p.setTelefone((String) a.get(0, 7));
    p.setTelemovel((Integer) a.get(0, 8));
    p.setDataNascimento((Date) a.get(0, 9));
    p.setNaturalidade((String) a.get(0, 10));
    p.setNacionalidadeId((Integer) a.get(0, 11));
    p.setSexo((String) a.get(0, 12));
    p.setProfissao((String) a.get(0, 13));
    return p;
  }

  /** Inserts a new person (taking the generated id) or updates a stored one. */
  void savePessoa(GenericPessoa p) throws Exception {
    // Values are listed in PESSOA_FIELDS order starting at index 1, so v[i] pairs with
    // PESSOA_FIELDS[i + 1]. For example, v[0], the name, goes to nome and v[12] goes to profissao;
    // the id column is never assigned.
    Object[] v = {p.getNome(), p.getMorada(), p.getCidade(), p.getLocalidade(), p.getCodigoPostal(), p.getEmail(),
        p.getTelefone(), p.getTelemovel(), p.getDataNascimento(), p.getNaturalidade(), p.getNacionalidadeId(), p.getSexo(),
        p.getProfissao()};
    Assignment[] values = new Assignment[v.length];
    for (int i = 0; i < v.length; i++) {
      values[i] = new Assignment(PESSOA_FIELDS[i + 1], v[i]);
    }
    if (p.id == null) {
      // The insert's result is read as a table whose first cell is the new id. Storing it on the
      // person makes the next save an update instead of a second insert.
      p.id = (Integer) EXECUTER.executeQuery(new Insert("pessoas", values)).get(0, 0);
    } else {
      EXECUTER.executeQuery(new Update("pessoas", values, new Field("id").isEqual(p.id)));
    }
  }

  /** Replaces the person's stored documents with the given ones that carry any data. */
  public void setDocumentosForPessoa(Integer pessoaId, PessoaDocumentoInterface[] documentos) throws Exception {
    // The delete runs before the null check, so passing null or an empty array removes every
    // stored document of the person.
    EXECUTER.executeQuery(new Delete("pessoas_documentos", new Field("pessoa_id").isEqual(pessoaId)));
    if (documentos == null) return;
    for (PessoaDocumentoInterface d : documentos) {
      // A document is skipped when it has no type, or when its number, place and both dates are
      // all null. For example, a type with only a number is stored, while a type with nothing else
      // is dropped.
      if (d == null || d.getTipo_id() == null
          || (d.getNumero() == null && d.getLocal_emissao() == null && d.getData_emissao() == null && d.getData_validade() == null)) {
        continue;
      }
      EXECUTER.executeQuery(new Insert("pessoas_documentos", new Assignment[] {
          new Assignment("pessoa_id", pessoaId), new Assignment("tipo_id", d.getTipo_id()),
          new Assignment("numero", d.getNumero()), new Assignment("data_emissao", d.getData_emissao()),
          new Assignment("data_validade", d.getData_validade()), new Assignment("local_emissao", d.getLocal_emissao())}));
    }
  }

  /** The stored documents in type order, or null when the person has none. */
  public PessoaDocumentoInterface[] getDocumentosForPessoa(Integer pessoaId) throws Exception {
    if (pessoaId == null) return null;
    // Ordered by type, then by row id, so documents of the same type come back in insertion order.
    Virtual2DArray a = EXECUTER.executeQuery(new Select2("pessoas_documentos", new Field("pessoa_id").isEqual(pessoaId),
        DOC_FIELDS, new String[] {"tipo_id", "id"}));
    // No rows give null rather than an empty array, so GenericPessoa's cached copy stays null and
    // is queried again next time.
    if (a.columnLength() == 0) return null;
    PessoaDocumentoInterface[] result = new PessoaDocumentoInterface[a.columnLength()];
    for (int i = 0; i < result.length; i++) {
      result[i] = newPessoaDocumento();
      result[i].setTipo_id((Integer) a.get(i, 0));
      result[i].setNumero((String) a.get(i, 1));
      result[i].setData_emissao((Date) a.get(i, 2));
      result[i].setData_validade((Date) a.get(i, 3));
      result[i].setLocal_emissao((String) a.get(i, 4));
    }
    return result;
  }

  /** True when another person (any person, for a null id) holds a BI with this number. */
  public boolean biAlreadyExists(Integer pessoaID, String numBI) throws Exception {
    // Matches BI-type rows with this number. Excluding the given person lets a stored person keep
    // their own BI without a clash.
    Expression where = new Field("tipo_id").isEqual(PessoaDocumentoConstants.TIPO_DOCUMENTO_BI)
        .and(new Field("numero").isEqual(numBI));
    if (pessoaID != null) where = where.and(new Field("pessoa_id").isDifferent(pessoaID));
    return EXECUTER.executeQuery(new Select2("pessoas_documentos", where, "id")).columnLength() > 0;
  }

  public List<IDObject> getAllPessoasIDObjects() throws Exception {
    // Persons are both valued and ordered by name, while countries and document types below are
    // ordered by id.
    return list("pessoas", "nome", "nome");
  }

  public Mappable[] getPaises() throws Exception {
    List<IDObject> paises = list("paises", "nome", "id");
    return paises.toArray(new Mappable[paises.size()]);
  }

  public List<IDObject> getTiposDocumento() throws Exception {
    return list("tipos_documento", "descricao", "id");
  }

  public String getNacionalidadeByPaisID(Integer paisID) throws Exception {
    if (paisID == null) return null;
    Virtual2DArray a = EXECUTER.executeQuery(new Select2("paises", new Field("id").isEqual(paisID), "nacionalidade"));
    return a.columnLength() == 0 ? null : (String) a.get(0, 0);
  }

  /** A nationality is kept on its country's row, so its id is the country id. */
  public String getNacionalidadeByID(Integer nacionalidadeID) throws Exception {
    return getNacionalidadeByPaisID(nacionalidadeID);
  }

  /**
   * Reads the id plus one value column from the whole table, ordered by the given column, and
   * wraps each row as a MappableObject; an empty table gives an empty list.
   */
  private List<IDObject> list(String tableName, String valueField, String order) throws Exception {
    Virtual2DArray a = EXECUTER.executeQuery(new Select2(tableName, null, new String[] {"id", valueField}, new String[] {order}));
    List<IDObject> result = new ArrayList<IDObject>();
    for (int i = 0; i < a.columnLength(); i++) {
      result.add(new MappableObject((Integer) a.get(i, 0), a.get(i, 1)));
    }
    return result;
  }

  /** Persons who are not trainers yet. */
  public SearchExecuter getFormadoresSearcher() {
    return new Searcher("Procurar formador", "cur_formadores");
  }

  /** Persons who are not trainees yet. */
  public SearchExecuter getFormandosSearcher() {
    return new Searcher("Procurar formando", "cur_formandos");
  }

  public SearchExecuter getResponsavelSearcher() {
    // With no exclude table, every person matching the pattern is offered.
    return new Searcher("Procurar responsável", null);
  }

  /**
   * Searches persons by name or BI number (accents and case ignored). Row: id, BI, birth date, name,
   * locality, phone, e-mail. With a courses table given, persons already in it are left out.
   */
  private class Searcher implements SearchExecuter {
    private final String title, excludeTable;

    Searcher(String title, String excludeTable) {
      this.title = title;
      this.excludeTable = excludeTable;
    }

    public Virtual2DArray search(String pattern) throws Exception {
      // The pattern is wrapped in % on both sides, so it matches anywhere in the name or number; a
      // null pattern is treated as an empty one.
      String like = "%" + StringPlainer.convertString(pattern == null ? "" : pattern) + "%";
      // The or is grouped in Par so that the exclusion added below with and applies to both
      // alternatives, not only to the BI match.
      Expression where = new Par(new Field("pessoas.nome").isLike(like).or(new Field("bi.numero").isLike(like)));
      // Only live rows of the table exclude a person: deleted_date must be null, so removed
      // trainers or trainees can be found again. dados_pessoas_id must also be non-null, because a
      // null in a NOT IN subquery makes the test match no one in SQL.
      if (excludeTable != null) {
        where = where.and(new Field("pessoas.id").notIn(new Select(new String[] {excludeTable}, new String[] {"dados_pessoas_id"},
            new Field("deleted_date").isEqual(null).and(new Field("dados_pessoas_id").isDifferent(null)))));
      }
      // A left outer join on the BI document keeps persons without a BI, with a null number. A
      // person with several BI rows appears once per row. The columns are the id, then the six in
      // SEARCH_COLUMNS order, sorted by name.
      return EXECUTER.executeQuery(new Select2(new String[] {"pessoas", "pessoas_documentos bi"}, new Integer[] {Select2.JOIN_LEFT_OUTER},
          new Expression[] {new Field("bi.pessoa_id").isEqual(new Field("pessoas.id"))
              .and(new Field("bi.tipo_id").isEqual(PessoaDocumentoConstants.TIPO_DOCUMENTO_BI))},
          new String[] {"pessoas.id", "bi.numero", "pessoas.data_nascimento", "pessoas.nome", "pessoas.localidade", "pessoas.telefone",
              "pessoas.email"}, where, new String[] {"pessoas.nome"}, null, null, null));
    }

    public boolean hasDetails() {
      // No details view, so showDetails below does nothing.
      return false;
    }

    public void showDetails(SearchDialog dialog, Object id) {
    }

    public String getSearchTitle() {
      return title;
    }

    public String[] getColumnNames() {
      return SEARCH_COLUMNS;
    }
  }
}
