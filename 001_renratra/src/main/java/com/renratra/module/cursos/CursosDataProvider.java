/*
 * Serves as the data-access layer for a training-course module: courses, their trainers and
 * trainees, days, lessons, topic trees, attendance, payments, hospitals, and yearly certificate
 * numbers. Most methods either build a query from Select2, Insert, Update and Delete expression
 * objects and run it through EXECUTER, or load and save persistent objects through evoProvider.
 * Most methods catch and log failures and return an empty list, null, false or zero; the methods
 * declared with throws (the certificate-number group, isFormandoDeletable, hasPagamentos and the
 * trainer topic tree) let errors through. The topic methods build TopicoNode trees ordered by each
 * topic's ordem and turn them into XML. getNumeroCertificado reads and increases a per-year
 * counter inside a lock and a database transaction, and caches each course's year in the shared
 * singleton.
 */
package com.renratra.module.cursos;

import com.renratra.entity.ProviderInterface;
import com.renratra.entity.evo.EvoDataProvider;
import com.renratra.entity.evo.EvoDataException;
import com.renratra.genericpeople.EntidadeInterface;
import com.renratra.genericpeople.EntidadesProviderFactory;
import com.renratra.genericpeople.PessoaInterface;
import com.renratra.genericpeople.PessoasProviderFactory;
import com.renratra.genericpeople.beans.PessoasTable;
import com.renratra.module.cursos.data.CurArsData;
import com.renratra.module.cursos.data.CurAulasData;
import com.renratra.module.cursos.data.CurCursosData;
import com.renratra.module.cursos.data.CurDiasData;
import com.renratra.module.cursos.data.CurFormadoresData;
import com.renratra.module.cursos.data.CurFormandosData;
import com.renratra.module.cursos.data.CurHospitaisData;
import com.renratra.module.cursos.data.CurPagamentosTiposData;
import com.renratra.module.cursos.data.CurPresencasData;
import com.renratra.module.cursos.data.CurTopicosData;
import com.renratra.module.cursos.pagamentos.DataPagamento;
import com.renratra.module.cursos.topicos.TopicoNode;
import com.renratra.utils.DBDate;
import com.renratra.utils.Singleton;
import com.renratra.utils.arrays.Virtual2DArray;
import com.renratra.utils.data.IDObject;
import com.renratra.utils.data.MappableObject;
import com.renratra.utils.datadb.DefaultDataProvider;
import com.renratra.utils.dataedition.persistence.Persistent;
import com.renratra.utils.date.DateInterval;
import com.renratra.utils.db.DBException;
import com.renratra.utils.error.ErrorLogger;
import com.renratra.utils.sql.Assignment;
import com.renratra.utils.sql.Begin;
import com.renratra.utils.sql.Commit;
import com.renratra.utils.sql.Delete;
import com.renratra.utils.sql.EvoQuery;
import com.renratra.utils.sql.Expression;
import com.renratra.utils.sql.Field;
import com.renratra.utils.sql.Insert;
import com.renratra.utils.sql.Select;
import com.renratra.utils.sql.Select2;
import com.renratra.utils.sql.Update;
import com.renratra.utils.tables.ColumnizedIDObject;
import com.renratra.utils.tables.ColumnizedMappable;
import com.renratra.utils.tables.ColumnizedObjectArray;
import com.renratra.utils.xml.SimpleXMLElement;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * A single instance is reached through getProvider. All methods share that instance's evoProvider,
 * pessoas and year cache. Because every returned list is built fresh, callers may modify it,
 * except the fixed-size list from getAllSubRegiaoIDObjects.
 */
public class CursosDataProvider extends DefaultDataProvider {

  //formando
  public static final int ESTADO_FORMANDO_INSCRITO = 0;
  /**
   * The three ESTADO values are indexes into the three-element boolean arrays returned by
   * getEstadoFormandoCurso and isFormandoInscritoRejeitadoDesistiu: 0 for enrolled, 1 for
   * rejected, 2 for withdrew.
   */
  public static final int ESTADO_FORMANDO_REJEITADO = 1;
  public static final int ESTADO_FORMANDO_DESISTIU = 2;
  
  /**
   * Formats a course's date as an abbreviated Portuguese month and a four-digit year, and is used
   * for the date column of the course lists.
   */
  private static final SimpleDateFormat cursoDateFormat = new SimpleDateFormat("MMM/yyyy", new Locale("pt","PT"));
  /**
   * Maps Calendar.MONTH values, which run from 0 for January to 11 for December, to Portuguese
   * month names; getDiasCursoString looks months up here.
   */
  public static final Map<Integer, String> meses = new HashMap<Integer, String>();
  /**
   * These labels are display values placed in table rows: the three enrolment states from
   * getFormandosForCurso and the yes/no answers for attendance and payment.
   */
  public static final String STRING_REJEITADO = "Rejeitado";
  public static final String STRING_INSCRITO = "Inscrito";
  public static final String STRING_DESISTIU = "Desistiu";
  public static final String STRING_SIM = "Sim";
  public static final String STRING_NAO = "Não";

  static {
    meses.put(0, "Janeiro");
    meses.put(1, "Fevereiro");
    meses.put(2, "Março");
    meses.put(3, "Abril");
    meses.put(4, "Maio");
    meses.put(5, "Junho");
    meses.put(6, "Julho");
    meses.put(7, "Agosto");
    meses.put(8, "Setembro");
    meses.put(9, "Outubro");
    meses.put(10, "Novembro");
    meses.put(11, "Dezembro");
  }

  /**
   * SDF_TIME gives lesson times as hours and minutes on a 24-hour clock; SDF_DATE gives day, month
   * and year for the payment lists.
   */
  private static final SimpleDateFormat SDF_TIME = new SimpleDateFormat("HH:mm");
  private static final SimpleDateFormat SDF_DATE = new SimpleDateFormat("dd/MM/yyyy");

  /**
   * Stays null until a constructor call succeeds; LOCK guards its creation so concurrent first
   * calls build only one instance.
   */
  private static CursosDataProvider instance = null;
  private static final Object LOCK = new Object();
  /** Held while a certificate number is read, increased and stored. */
  private static final Object CERTIFICADO_LOCK = new Object();
  /**
   * The object loader is looked up by name in the Singleton registry when the instance is built,
   * and every load, listLoad and typed lookup in this class goes through it.
   */
  private final ProviderInterface<Persistent, Exception> evoProvider = (ProviderInterface<Persistent, Exception>)Singleton.getInstance("DEFAULT_OBJECT_PROVIDER");
  /**
   * Entries are added by getNumeroCertificado and never removed, so the year used for a course is
   * the one read the first time that course was asked for.
   */
  private final Map<Integer,Integer> ANO_CURSO_BY_ID = new HashMap<Integer, Integer>(); // ID_CURSO => ANO
  /**
   * Describes the people table: its table name, id column and name column are spliced into every
   * join that shows a trainer's or trainee's name.
   */
  private final PessoasTable pessoas;

  /**
   * Fetching the people table here can throw, and getProvider then logs the failure and leaves
   * instance unset.
   */
  private CursosDataProvider() throws Exception
  {
    pessoas = PessoasProviderFactory.getProvider().getPessoasTable();
  }

  /**
   * When construction fails the exception is logged and null is returned; because instance stays
   * null, the next call tries to build it again.
   */
  public static CursosDataProvider getProvider() {
    try {
      synchronized (LOCK) {
        if (instance == null) {
          instance = new CursosDataProvider();
        }
      }
    } catch (Exception ex) {
      ErrorLogger.logException(ex);
    } 
    return instance;
  }

  /** Get a list of all courses. 
   * @throws Exception 
   */
  public List<ColumnizedObjectArray> getAllCursosMappable(boolean archivedToo) throws Exception {
    // Passing null for both bounds leaves the date filter out, so only the deleted and archived
    // filters apply.
    return getAllCursosInDateIntervalMappable(archivedToo, null, null);
  }

  /**
   * Returns one row per course as id, formatted month/year (an empty string when the course has no
   * date) and name. Deleted courses are always left out, archived ones unless archivedToo is set,
   * and each non-null bound adds an inclusive limit on the course date. Rows are sorted by year,
   * then month, then name.
   */
  public List<ColumnizedObjectArray> getAllCursosInDateIntervalMappable(boolean archivedToo, Date dataInicio, Date dataFim) throws Exception {
    List<ColumnizedObjectArray> result = new ArrayList<ColumnizedObjectArray>();
    // Every filter below is joined to this deleted_date test with and, so each non-null argument
    // narrows the result further.
    Expression where = new Field("deleted_date").isEqual(null);
    if (!archivedToo) {
      where = where.and(new Field("archived_date").isEqual(null));
    }
    if (dataInicio != null) {
      where = where.and(new Field("data").isGreaterOrEqual(dataInicio));
    }
    if (dataFim != null) {
      where = where.and(new Field("data").isLessOrEqual(dataFim));
    }
    Select2 select = new Select2(
        new String[]{"cur_cursos"}, 
        new Integer[]{}, 
        new Expression[]{}, 
        new String[]{"id", "nome", "data"}, 
        where, 
        new String[]{"year(data)", "month(data)", "nome"}, 
        null, null, null);
    Virtual2DArray array = EXECUTER.executeQuery(select);
    for (int i=0; i<array.columnLength(); i++) {
      Integer id = (Integer)array.get(i, 0);
      String nome = (String)array.get(i, 1);
      Date data = (Date)array.get(i, 2);
      // The true flag is passed for every row built here; the first element is the course id in
      // each case.
      ColumnizedObjectArray row = new ColumnizedObjectArray(
          new Object[]{
              id, 
              data == null ? "" : cursoDateFormat.format(data),
              nome
          }, true);
      result.add(row);
    }
    return result;
  }

  public CurCursosData getCursoByID(Integer id) throws Exception {
    // Loads the course whose id column equals id; what it returns for an unknown id depends on
    // evoProvider.load.
    return evoProvider.load(CurCursosData.class, id, "id");
  }


  /**
   * Returns an empty string when the trainer is null or no person is found for it, so callers
   * never get null back.
   */
  public String getNomeFormador(CurFormadoresData formador) throws Exception {
    String result = "";
    PessoaInterface pessoa = getPessoaFromFormador(formador);
    if (pessoa != null) {
      result = pessoa.getNome();
    }
    return result;
  }


  /** Get a list of all courses for a given trainer. 
   * @param formador */
  public List<ColumnizedIDObject> getAllCursosColumnizedForFormador(CurFormadoresData formador) {
    // Returns an empty list for a null trainer or on a database error; otherwise one id-name pair
    // per linked course, sorted by course name.
    List<ColumnizedIDObject> result = new ArrayList<ColumnizedIDObject>();
    try {
      if (formador != null) {
        Select2 select = new Select2(
            new String[]{"cur_formadores_cursos", "cur_cursos"}, 
            new Integer[]{Select2.JOIN_INNER}, 
            new Expression[]{
                new Field("curso_id").isEqual(new Field("cur_cursos.id"))
            }, 
            new String[]{"curso_id", "cur_cursos.nome"}, 
            new Field("formador_id").isEqual(formador.get("id")), 
            new String[]{"cur_cursos.nome"}, 
            null, 
            null, 
            null
        );
        Virtual2DArray array = EXECUTER.executeQuery(select);
        for (int i=0; i<array.columnLength(); i++) {
          result.add(
              new ColumnizedMappable(
                  (Integer)array.get(i, 0), 
                  array.get(i, 1)
              )
          );
        }
      }
    } catch (DBException e) {
      ErrorLogger.logException(e);
    }
    return result;
  }

  //#################################
  //####         FORMADOR        ####
  //#################################

  public CurFormandosData getFormandoByPessoaId(Integer pessoaID) throws Exception {
    // Looks the trainee up by the person record it points to, not by its own id;
    // getFormadorByPessoaId below does the same for trainers.
    return evoProvider.load(CurFormandosData.class, pessoaID, "dados_pessoas_id");
  }

  public CurFormadoresData getFormadorByPessoaId(Integer pessoaID) throws Exception {
    return evoProvider.load(CurFormadoresData.class, pessoaID, "dados_pessoas_id");
  }

  /**
   * The person is loaded from the people provider each time it is asked for; a null trainee gives
   * null without any query.
   */
  public PessoaInterface getPessoaFromFormando(CurFormandosData formando) throws Exception {
    PessoaInterface result = null;
    if (formando != null) {
      result = PessoasProviderFactory.getProvider().loadPessoa(formando.getDados_pessoas_id());
    }
    return result;
  }

  public PessoaInterface getPessoaFromResponsavelId(Integer responsavelId) throws Exception {
    PessoaInterface result = null;
    if (responsavelId != null) {
      result = PessoasProviderFactory.getProvider().loadPessoa(responsavelId);
    }
    return result;
  }

  public PessoaInterface getPessoaFromFormador(CurFormadoresData formador) throws Exception {
    PessoaInterface result = null;
    if (formador != null) {
      result = PessoasProviderFactory.getProvider().loadPessoa(formador.getDados_pessoas_id());
    }
    return result;
  }

  /**
   * Builds one row per course the trainee is enrolled in: course id, month/year, name and a yes/no
   * attendance answer. Attendance is looked up with a separate query for each course, so the
   * number of queries grows with the number of enrolments. Returns an empty list for a null
   * trainee or on failure.
   */
  public List<ColumnizedObjectArray> getAllCursosPresencasForFormando(CurFormandosData formando) {
    List<ColumnizedObjectArray> result = new ArrayList<ColumnizedObjectArray>();
    try {
      if (formando != null) { 
        Integer formandoID = formando.getId();
        Select2 select = new Select2(
            new String[]{"cur_formandos_cursos", "cur_cursos"}, 
            new Integer[]{Select2.JOIN_INNER}, 
            new Expression[]{
                new Field("cur_formandos_cursos.curso_id").isEqual(new Field("cur_cursos.id"))
            }, 
            new String[]{"cur_cursos.id", "cur_cursos.data", "cur_cursos.nome"}, 
            new Field("cur_formandos_cursos.formando_id").isEqual(formandoID), 
            null, 
            null, 
            null, 
            null
        );
        Virtual2DArray array = EXECUTER.executeQuery(select);
        for (int i=0; i<array.columnLength(); i++) {
          Integer cursoID = (Integer)array.get(i, 0);
          Date cursoDate = (Date)array.get(i, 1);
          String cursoNome = (String)array.get(i, 2);
          // isFormandoPresente gives null only when an id is null or its query fails, and that
          // case becomes an empty cell instead of a yes or no.
          Boolean presente = isFormandoPresente(formandoID, cursoID); 
          result.add(
              new ColumnizedObjectArray(
                  new Object[]{
                      cursoID, 
                      cursoDate == null ? "" : cursoDateFormat.format(cursoDate), 
                      cursoNome, 
                      presente == null ? "" : (presente ? STRING_SIM : STRING_NAO)
                   }, true
              )
          );
        }
      }
    } catch (DBException e) {
      ErrorLogger.logException(e);
    } catch (Exception e) {
      ErrorLogger.logException(e);
    }
    return result;
  }

  /** Check whether the given formand was present for the course.
   * return null if some param is wrong. 
   * @param cursoID */
  private Boolean isFormandoPresente(Integer formandoID, Integer cursoID) {
    // Returns true when at least one non-deleted attendance row exists for the pair, false when
    // none does, and null when either id is null or the query fails.
    Boolean result = null;
    try {
      if (formandoID != null && cursoID != null) {
        Select2 select = new Select2(
            new String[]{"cur_presencas"}, 
            new Integer[]{}, 
            new Expression[]{}, 
            new String[]{"data_date"}, 
            new Field("formando_id").isEqual(formandoID).and(
                new Field("curso_id").isEqual(cursoID)).and(
                new Field("deleted_date").isEqual(null)), 
            new String[]{"data_date"}, 
            null, 
            null, 
            null);
        Virtual2DArray array = EXECUTER.executeQuery(select);
        result = array.columnLength() > 0;
      }
    } catch (DBException e) {
      ErrorLogger.logException(e);
    } catch (Exception e) {
      ErrorLogger.logException(e);
    }
    return result;
  }

  /**
   * Same three-way result as isFormandoPresente, but it counts any payment row for the trainee and
   * course; payments have no deleted filter here.
   */
  private Boolean isFormandoPagou(Integer formandoID, Integer cursoID) {
    Boolean result = null;
    try {
      if (formandoID != null && cursoID != null) {
        Select2 select = new Select2(
            new String[]{"cur_pagamentos"}, 
            new Integer[]{}, 
            new Expression[]{}, 
            new String[]{"id"}, 
            new Field("formando_id").isEqual(formandoID).and(
                new Field("curso_id").isEqual(cursoID)), 
            new String[]{"data_date"}, 
            null, 
            null, 
            null);
        Virtual2DArray array = EXECUTER.executeQuery(select);
        result = array.columnLength() > 0;
      }
    } catch (DBException e) {
      ErrorLogger.logException(e);
    } catch (Exception e) {
      ErrorLogger.logException(e);
    }
    return result;
  }

  public List<CurFormandosData> getAllFormandos() throws Exception {
    // The one-element null array matched against deleted_date restricts the list to trainees that
    // are not deleted.
    return evoProvider.listLoad(CurFormandosData.class,new Object[]{null}, new String[]{"deleted_date"}, null);
  }

  public String getNomeFormando(CurFormandosData formando) throws Exception {
    String result = "";
    PessoaInterface pessoa = getPessoaFromFormando(formando);
    if (pessoa != null) {
      result = pessoa.getNome();
    }
    return result;
  }

  /**
   * Returns the hours recorded on the trainer-course link, taken from the first row found. It
   * returns 0 when either id is null, when there is no link, or when the query fails.
   */
  public int countHorasForFormandorAndCurso(Integer formadorID, Integer cursoID) {
    Integer result = 0;
    if (formadorID != null && cursoID != null) {
      try {
        Select2 select = new Select2(
            new String[]{"cur_formadores_cursos", "cur_formadores"}, 
            new Integer[]{Select2.JOIN_INNER}, 
            new Expression[]{
                new Field("cur_formadores_cursos.formador_id").isEqual(new Field("cur_formadores.id"))
            }, 
            new String[]{"cur_formadores_cursos.horas"}, 
            new Field("cur_formadores_cursos.curso_id").isEqual(cursoID).and(
                new Field("cur_formadores_cursos.formador_id").isEqual(formadorID)), 
            null, 
            null, 
            null, 
            null);
        Virtual2DArray array = EXECUTER.executeQuery(select);
        if (array.columnLength() > 0) {
          result = (Integer)array.get(0, 0);
        }
      } catch (DBException e) {
        ErrorLogger.logException(e);
      } catch (Exception e) {
        ErrorLogger.logException(e);
      }
    }
    return result;
  }

  /**
   * Returns true once the update statement has run, whether or not a link row matched; it returns
   * false only for a null id or a failure.
   */
  public boolean setHorasForFormadorAndCurso(Integer horas, Integer formadorID, Integer cursoID) {
    boolean result = false;
    if (formadorID != null && cursoID != null) {
      try {
        Update update = new Update(
            "cur_formadores_cursos", 
            new Assignment[]{
                new Assignment("horas", horas)
            }, 
            new Field("curso_id").isEqual(cursoID).and(new Field("formador_id").isEqual(formadorID))
        );
        EXECUTER.executeQuery(update);
        result = true;
      } catch (DBException e) {
        ErrorLogger.logException(e);
      } catch (Exception e) {
        ErrorLogger.logException(e);
      }
    }
    return result;
  }

  /**
   * A null course gives an empty list rather than a query.
   */
  public List<ColumnizedObjectArray> getFormadoresForCurso(CurCursosData curso) {
    if (curso != null) {
      return getFormadoresForCurso(curso.getId());
    }
    return new ArrayList<ColumnizedObjectArray>();
  }

  /**
   * Rows are trainer id, person name and hours on the link, sorted by name; trainers with a
   * deleted_date are left out, while the link rows themselves are not filtered.
   */
  public List<ColumnizedObjectArray> getFormadoresForCurso(Integer cursoID) {
    List<ColumnizedObjectArray> result = new ArrayList<ColumnizedObjectArray>();
    try {
      if (cursoID != null) {
        // The second join reaches the people table through the trainer's dados_pessoas_id, so a
        // trainer without a matching person row drops out of the result.
        Select2 select = new Select2(
            new String[]{
                "cur_formadores_cursos", 
                "cur_formadores", 
                pessoas.tableName
            }, 
            new Integer[]{
                Select2.JOIN_INNER, 
                Select2.JOIN_INNER  
            }, 
            new Expression[]{
                new Field("cur_formadores_cursos.formador_id").isEqual(new Field("cur_formadores.id")), 
                new Field("cur_formadores.dados_pessoas_id").isEqual(new Field(pessoas.idField)) 
            }, 
            new String[]{
                "cur_formadores.id", 
                pessoas.nomeField, 
                "cur_formadores_cursos.horas"
            }, 
            new Field("cur_formadores_cursos.curso_id").isEqual(cursoID).and(
                new Field("cur_formadores.deleted_date").isEqual(null)), 
            new String[]{pessoas.nomeField}, 
            null, 
            null, 
            null
        );
        Virtual2DArray array = EXECUTER.executeQuery(select);
        for (int i=0; i<array.columnLength(); i++) {
          Integer formadorID = (Integer)array.get(i, 0);
          String nome = (String)array.get(i, 1);
          Integer horas = (Integer)array.get(i, 2);
          result.add(
              new ColumnizedObjectArray(
                  new Object[]{
                      formadorID, 
                      nome,
                      horas
                  }, true
              )
          );
        }
      }
    } catch (DBException e) {
      ErrorLogger.logException(e);
    } catch (Exception e) {
      ErrorLogger.logException(e);
    }
    return result;
  }

  /**
   * Rows are trainee id, person name and an enrolment state label, sorted by name. The
   * inscrito_date column is selected but only the rejected and withdrew dates decide the label.
   */
  public List<ColumnizedObjectArray> getFormandosForCurso(CurCursosData curso) {
    List<ColumnizedObjectArray> result = new ArrayList<ColumnizedObjectArray>();
    try {
      if (curso != null) {
        Select2 select = new Select2(
            new String[]{
                "cur_formandos_cursos", 
                "cur_formandos", 
                pessoas.tableName
            }, 
            new Integer[]{
                Select2.JOIN_INNER, 
                Select2.JOIN_INNER 
            }, 
            new Expression[]{
                new Field("cur_formandos_cursos.formando_id").isEqual(new Field("cur_formandos.id")), 
                new Field("cur_formandos.dados_pessoas_id").isEqual(new Field(pessoas.idField))
            }, 
            new String[]{
                "cur_formandos.id", 
                pessoas.nomeField,
                "cur_formandos_cursos.inscrito_date", 
                "cur_formandos_cursos.rejeitado_date", 
                "cur_formandos_cursos.desistiu_date"
            }, 
            new Field("cur_formandos_cursos.curso_id").isEqual(curso.getId()), 
            new String[]{pessoas.nomeField}, 
            null, 
            null, 
            null
        );
        Virtual2DArray array = EXECUTER.executeQuery(select);
        for (int i=0; i<array.columnLength(); i++) {
          Integer formandoID = (Integer)array.get(i, 0);
          String nome = (String)array.get(i, 1);
          Date rejeitado = (Date)array.get(i, 3);
          Date desistiu = (Date)array.get(i, 4);
          // A null date becomes the epoch, so it always loses to a real date in the comparison
          // below.
          rejeitado = rejeitado == null ? new Date(0) : rejeitado;
          desistiu = desistiu == null ? new Date(0) : desistiu;
          // The later of the two dates wins: with only desistiu_date set the label is Desistiu,
          // with only rejeitado_date set it is Rejeitado, and with both null they are equal and
          // the label is Inscrito.
          String estado = rejeitado.after(desistiu) ? STRING_REJEITADO : (
                                    desistiu.after(rejeitado) ? STRING_DESISTIU : STRING_INSCRITO); 
          result.add(
              new ColumnizedObjectArray(
                  new Object[]{
                      formandoID, 
                      nome, 
                      estado
                  }, true
              )
          );
        }
      }
    } catch (DBException e) {
      ErrorLogger.logException(e);
    } catch (Exception e) {
      ErrorLogger.logException(e);
    }
    return result;
  }

  /** Get all trainers in the table converted to string list. */
  public List<ColumnizedIDObject> getAllFormadoresColumnized() {
    List<ColumnizedIDObject> result = new ArrayList<ColumnizedIDObject>();
    try {
      // Joins every trainer to its person row and skips trainers with a deleted_date, giving
      // id-name pairs sorted by name; an error gives an empty list.
      Select2 select = new Select2(
          new String[]{
              "cur_formadores", 
              pessoas.tableName
          }, 
          new Integer[]{
              Select2.JOIN_INNER
          }, 
          new Expression[]{
              new Field(pessoas.idField).isEqual(new Field("cur_formadores.dados_pessoas_id"))
          }, 
          new String[]{
              "cur_formadores.id", 
              pessoas.nomeField
          }, 
          new Field("cur_formadores.deleted_date").isEqual(null),
          new String[]{pessoas.nomeField}, 
          null, 
          null, 
          null
      );
      Virtual2DArray array = EXECUTER.executeQuery(select);
      for (int i=0; i<array.columnLength(); i++) {
        Integer id = (Integer)array.get(i, 0);
        String nome = (String)array.get(i, 1);
        result.add(
            new ColumnizedMappable(
                id, 
                nome
            )
        );
      }
    } catch (DBException e) {
      ErrorLogger.logException(e);
    } catch (Exception e) {
      ErrorLogger.logException(e);
    }
    return result;
  }

  /**
   * Lists non-deleted trainees with no link row for the course in any state (enrolled, rejected or
   * withdrew), as id-name pairs sorted by name.
   */
  public List<IDObject> getAllFormandosIDObjectsNaoInscritos(CurCursosData curso)
  {
    List<IDObject> result = new ArrayList<IDObject>();
    try {

      // A null course throws here, and the general catch turns that into an empty list.
      Integer cursoID = curso.getId();
      // The notIn sub-select collects every formando_id linked to this course, and the outer query
      // keeps only trainees outside that set.
      Select2 select = new Select2(
          new String[]{"cur_formandos", pessoas.tableName}, 
          new Integer[]{Select2.JOIN_INNER}, 
          new Expression[]{
              new Field(pessoas.idField).isEqual(new Field("cur_formandos.dados_pessoas_id"))
          }, 
          new String[]{
              "cur_formandos.id", 
              pessoas.nomeField
          }, 
          new Field("cur_formandos.deleted_date").isEqual(null).and(
                    new Field("cur_formandos.id").notIn(
                        new Select2(new String[] { "cur_formandos_cursos"}, null, null, 
                            new String[] {"cur_formandos_cursos.formando_id"}, 
                            new Field("cur_formandos_cursos.curso_id").isEqual(cursoID),
                            null, null, null, null))),
          new String[]{pessoas.nomeField}, 
          null, 
          null, 
          null
      );
      Virtual2DArray array = EXECUTER.executeQuery(select);
      for (int i=0; i<array.columnLength(); i++) {
        Integer id = (Integer)array.get(i, 0);
        String nome = (String)array.get(i, 1);
        result.add(
            new MappableObject(
                id, 
                nome
            )
        );
      }
   
    } catch (DBException e) {
      ErrorLogger.logException(e);
    } catch (Exception e) {
      ErrorLogger.logException(e);
    }
    
    return result;
  }
  
  /** Get all trainees in the table as an IDObject list. */
  public List<IDObject> getAllFormandosIDObjects()
  {
    // Same join as getAllFormadoresColumnized, but over trainees, and it returns MappableObject
    // pairs.
    List<IDObject> result = new ArrayList<IDObject>();
    try {
      Select2 select = new Select2(
          new String[]{
              "cur_formandos", 
              pessoas.tableName
          }, 
          new Integer[]{
              Select2.JOIN_INNER
          }, 
          new Expression[]{
              new Field(pessoas.idField).isEqual(new Field("cur_formandos.dados_pessoas_id"))
          }, 
          new String[]{
              "cur_formandos.id", 
              pessoas.nomeField
          }, 
          new Field("cur_formandos.deleted_date").isEqual(null),
          new String[]{pessoas.nomeField}, 
          null, 
          null, 
          null
      );
      Virtual2DArray array = EXECUTER.executeQuery(select);
      for (int i=0; i<array.columnLength(); i++) {
        Integer id = (Integer)array.get(i, 0);
        String nome = (String)array.get(i, 1);
        result.add(
            new MappableObject(
                id, 
                nome
            )
        );
      }
    } catch (DBException e) {
      ErrorLogger.logException(e);
    } catch (Exception e) {
      ErrorLogger.logException(e);
    }
    return result;
  }

  /**
   * A null id returns null without calling the loader; getFormandoByID below follows the same
   * rule.
   */
  public CurFormadoresData getFormadorByID(Integer id) throws Exception {
    CurFormadoresData result = null;
    if (id != null) {
      result = evoProvider.load(CurFormadoresData.class, id, "id");  
    }
    return result;
  }

  public CurFormandosData getFormandoByID(Integer id) throws Exception {
    CurFormandosData result = null;
    if (id != null) {
      result = evoProvider.load(CurFormandosData.class, id, "id");  
    }
    return result;
  }

  //#################################
  //####          ARS            ####
  //#################################

  public CurArsData getARSByID(Integer id) throws Exception {
    // No null check here, so a null id goes straight to the loader.
    return evoProvider.load(CurArsData.class, id, "id");
  }

  /**
   * Inserts a trainer-course link with no hours. It returns true when the insert ran and false for
   * null arguments, null ids or a failure.
   */
  public boolean addFormadorToCurso(CurFormadoresData formador, CurCursosData curso) {
    boolean result = false;
    if (formador != null && curso != null) {
      Integer formadorID = formador.getId();
      Integer cursoID = curso.getId();
      if (formadorID != null && cursoID != null) {
        try {
          Insert insert = new Insert(
              "cur_formadores_cursos", 
              new Assignment[]{
                  new Assignment(new Field("formador_id"), formadorID), 
                  new Assignment(new Field("curso_id"), cursoID)
              }
          );
          EXECUTER.executeQuery(insert);
          result = true;
        } catch (Exception e) {
          ErrorLogger.logException(e);
        }
      }
    }
    return result;
  }

  /**
   * Same link insert with an hours value; failures are only logged, so the caller gets no signal.
   */
  public void addFormadorToCurso(Integer formadorID, Integer cursoID, Integer horas) {
    if (formadorID != null && cursoID != null) {
      try {
        Insert insert = new Insert(
            "cur_formadores_cursos", 
            new Assignment[]{
                new Assignment(new Field("formador_id"), formadorID), 
                new Assignment(new Field("curso_id"), cursoID), 
                new Assignment(new Field("horas"), horas)
            }
        );
        EXECUTER.executeQuery(insert);
      } catch (Exception e) {
        ErrorLogger.logException(e);
      }
    }
  }

  /**
   * Enrols the trainee with inscrito_date set to now. The ids are read through the generic
   * get("id") accessor, and a failed insert, such as a repeated enrolment rejected by the
   * database, returns false.
   */
  public boolean addFormandoToCurso(CurFormandosData formando, CurCursosData curso) {
    boolean result = false;
    if (formando != null && curso != null) {
      Integer formandoID = (Integer)formando.get("id");
      Integer cursoID = (Integer)curso.get("id");
      if (formandoID != null && cursoID != null) {
        try {
          Insert insert = new Insert(
              "cur_formandos_cursos", 
              new Assignment[]{
                  new Assignment(new Field("formando_id"), formandoID), 
                  new Assignment(new Field("curso_id"), cursoID),
                  new Assignment(new Field("inscrito_date"), new Date())
              }
          );
          EXECUTER.executeQuery(insert);
          result = true;
        } catch (Exception e) {
          ErrorLogger.logException(e);
        }
      }
    }
    return result;
  }

  /**
   * Removes the link row outright rather than marking it, and returns true once the delete ran
   * even if no row matched.
   */
  public boolean removeFormadorFromCurso(Integer formadorId, CurCursosData curso) {
    boolean result = false;
    if (curso != null) {
      Integer cursoID = curso.getId();
      if (formadorId != null && cursoID != null) {
        try {
          Delete delete = new Delete(
              "cur_formadores_cursos", 
              new Field("formador_id").isEqual(formadorId).and(
                  new Field("curso_id").isEqual(cursoID)
              )
          );
          EXECUTER.executeQuery(delete);
          result = true;
        } catch (Exception e) {
          ErrorLogger.logException(e);
        }  
      }
    }

    return result;
  }

  /**
   * Deletes the enrolment row itself; desistirFormandoFromCurso and rejeitarFormandoFromCurso
   * below keep the row and change its dates instead.
   */
  public boolean removeFormandoFromCurso(Integer formandoId, CurCursosData curso) {
    boolean result = false;
    if (curso != null) {
      Integer cursoID = curso.getId();
      if (formandoId != null && cursoID != null) {
        try {
          Delete delete = new Delete(
              "cur_formandos_cursos", 
              new Field("formando_id").isEqual(formandoId).and(
                  new Field("curso_id").isEqual(cursoID)
              )
          );
          EXECUTER.executeQuery(delete);
          result = true;
        } catch (Exception e) {
          ErrorLogger.logException(e);
        }
      }
    }
    return result;
  }

  /**
   * Sets desistiu_date to now and clears rejeitado_date, so getFormandosForCurso will then show
   * the trainee as withdrawn.
   */
  public boolean desistirFormandoFromCurso(Integer formandoId, CurCursosData curso) {
    boolean result = false;
    if (curso != null) {
      Integer cursoID = curso.getId();
      if (formandoId != null && cursoID != null) {
        try {
          Update update = new Update(
              "cur_formandos_cursos", 
              new Assignment[]{
                  new Assignment(new Field("desistiu_date"),new Date()),
                  new Assignment(new Field("rejeitado_date"), null)
              }, 
              new Field("formando_id").isEqual(formandoId).and(
                  new Field("curso_id").isEqual(cursoID)
              )
          );
          EXECUTER.executeQuery(update);
          result = true;
        } catch (Exception e) {
          ErrorLogger.logException(e);
        }
      }
    }
    return result;    
  }

  /**
   * The mirror of desistirFormandoFromCurso: sets rejeitado_date to now and clears desistiu_date.
   */
  public boolean rejeitarFormandoFromCurso(Integer formandoId, 
      CurCursosData curso) 
  {
    boolean result = false;
    if (curso != null) {
      Integer cursoID = curso.getId();
      if (formandoId != null && cursoID != null) {
        try {
          Update update = new Update(
              "cur_formandos_cursos", 
              new Assignment[]{
                  new Assignment(new Field("rejeitado_date"),new Date()),
                  new Assignment(new Field("desistiu_date"), null)
              }, 
              new Field("formando_id").isEqual(formandoId).and(
                  new Field("curso_id").isEqual(cursoID)
              )
          );
          EXECUTER.executeQuery(update);
          result = true;
        } catch (Exception e) {
          ErrorLogger.logException(e);
        }
      }
    }
    return result;    
  }

  /**
   * Returns null for a null id or a failed load, and logs the failure.
   */
  public CurTopicosData getTopicoByID(Integer id) {
    CurTopicosData result = null;
    if (id != null) {
      try {
        result = evoProvider.load(CurTopicosData.class, id, "id");
      } catch (Exception e) {
        ErrorLogger.logException(e);
      }
    }
    return result;
  }

  // create cur_topicos register
  public void createTopicoForCurso(String topico, CurCursosData curso) {
    // A null parent makes the new topic a top-level topic of the course.
    createSubTopicoForCurso(topico, curso, null);
  }

  /** Create a new subtopico and store it in the database.<br>
   * @param topicoString The topico description.
   * @param curso The course the topico belongs to.
   * @param parentTopico The parent topico, or null for a top-level topico. */
  public void createSubTopicoForCurso(String topicoString, 
      CurCursosData curso, CurTopicosData parentTopico) 
  {
    // Blank or whitespace-only descriptions and a null course are ignored without any message.
    if (topicoString != null && !topicoString.trim().equals("") && curso != null) {
      try {
        CurTopicosData subTopico = new CurTopicosData();
        if (parentTopico != null) {
          subTopico.setParent_id((Integer)parentTopico.getId());
        } else {
          subTopico.setParent_id(null);
        }
        subTopico.setCurso_id(curso.getId());
        subTopico.setDescricao(topicoString);
        // The new topic goes after its current siblings: getTopicoNextOrder returns one more than
        // the largest ordem under the same parent in the same course.
        subTopico.setOrdem(getTopicoNextOrder(curso, parentTopico));
        subTopico.save();
      } catch (Exception e) {
        ErrorLogger.logException(e);
      }
    }
  }

  /** Swap the order of the two topicos. */
  public void changeTopicOrder(CurTopicosData topico, 
      CurTopicosData swapTopico)
  {
    // Swaps the ordem values of the two topics with two separate saves. A null swapTopico throws
    // before anything is saved, and the failure is logged.
    if (topico != null) {
      try {
        Integer ordemOrigem = (Integer)topico.getOrdem();
        topico.setOrdem((Integer)swapTopico.getOrdem());
        topico.save();
        swapTopico.setOrdem(ordemOrigem);
        swapTopico.save();
      } catch (Exception e) {
        ErrorLogger.logException(e);
      }
    }
  }

  /** returns the order for the new topico.
   * @param curso
   * @param parent */
  private int getTopicoNextOrder(CurCursosData curso, CurTopicosData parent) {
    // Starts at 1 so that the first topic at a level gets ordem 1; it also stays 1 when the query
    // fails.
    int result = 1;
    try {
      // Sibling topics are those with the same parent id (null for top level) in the same course;
      // deleted siblings are counted too.
      Select2 query = new Select2(
          new String[]{"cur_topicos"}, 
          null, 
          null, 
          new String[]{"max(ordem)"}, 
          new Field("parent_id").isEqual(parent == null ? null : parent.get("id")).and(
              new Field("curso_id").isEqual(curso.get("id"))), 
          null, 
          null, 
          null, 
          null);
      Virtual2DArray returned = EXECUTER.executeQuery(query);
      if (returned.columnLength() > 0) {
        Integer maxOrdem = (Integer)returned.get(0, 0);
        // max over no rows comes back as null, which gives 1; for example, siblings with ordem 1,
        // 2 and 3 give 4.
        result = maxOrdem == null ? 1 : maxOrdem + 1;
      }
    } catch (Exception e) {
      ErrorLogger.logException(e);
    }
    return result;
  }

  /** Get the topic tree for a given course.
   * @param curso. 
   * @return The ROOT node of the topic tree. */
  public TopicoNode getTopicosTreeForCurso(CurCursosData curso) {
    // The root carries an empty string and is not a topic; its children are the course's top-level
    // topics, in ordem order.
    TopicoNode root = new TopicoNode("");
    if (curso != null) {
      // The ordem ordering of this list becomes the order of the root's children, because each
      // node is appended in turn.
      List<Integer> parentTopicosIDs = getParentTopicosIDsForCursoID(curso.getId());
      for (Integer parentID : parentTopicosIDs) {
        CurTopicosData parent = getTopicoByID(parentID);
        String descricao = parent.getDescricao();
        TopicoNode parentNode = new TopicoNode(new MappableObject(parentID, descricao == null ? "" : descricao));
        // Fills in the whole subtree below this topic before it is attached, through the recursion
        // in setChildrenTopicos.
        setChildrenTopicos(parentNode, parentID);
        root.add(parentNode);
      }
    }
    return root;
  }

  /** Get the topic tree for a given course and trainer.
   * @param curso. 
   * @return The ROOT node of the topic tree. */
  public TopicoNode getTopicosTreeForCursoAndFormador(CurCursosData curso, Integer formadorID) throws Exception {
    // Builds the tree only from topics linked to this trainer's lessons in this course, plus their
    // sub-topics and ancestors. A topic linked to several lessons arrives several times and is
    // added once. inserted, keyed by topic id, keeps a topic reached again from getting a second
    // node. Throws if the lesson or topic queries fail.
    TopicoNode root = new TopicoNode("");
    if (curso != null) {
      List<Integer> topicosIDs = getTopicosIDsForCursoIDAndFormadorID(curso.getId(), formadorID);
      Map<Integer,TopicoNode> inserted = new HashMap<Integer, TopicoNode>();
      for (Integer topicoID : new LinkedHashSet<Integer>(topicosIDs)) {
        CurTopicosData topico = getTopicoByID(topicoID);
        addTopicoToTree(topico, root, inserted, true);
      }
    }
    return root;
  }

  /**
   * Adds topico under its parent's node. When the parent is not in the tree yet, the parent (and,
   * recursively, its ancestors) is added first, so a topic linked to a lesson always appears with
   * its full path from the root. With withSubTopicos its sub-topics follow it, also when it is in
   * the tree already; an ancestor added for the path comes without its other sub-topics. Returns
   * the new node, or null when the topic was already in inserted.
   */
  private TopicoNode addTopicoToTree(CurTopicosData topico, TopicoNode tree, Map<Integer,TopicoNode> inserted, boolean withSubTopicos) {
    TopicoNode node = null;
    // A topic already in inserted gets no new node, but the sub-topic pass after this block still
    // runs when withSubTopicos is set.
    if (!inserted.containsKey(topico.getId())) {
      String descricao = topico.getDescricao();
      TopicoNode insertTo = tree;
      node = new TopicoNode(new MappableObject((Integer)topico.getId(), descricao == null ? "" : descricao));
      if (topico.getParent_id() != null) {
        // The parent's node comes from inserted, so only a parent already placed in this tree can
        // be reused.
        insertTo = inserted.get((Integer)topico.getParent_id());
        if (insertTo == null) {
          insertTo = addTopicoToTree(getTopicoByID((Integer)topico.getParent_id()), tree, inserted, false);
        }
      }
      // Registered before the sub-topic recursion below, so any later call that reaches this
      // topic again adds no second node.
      inserted.put((Integer)topico.getId(), node);
      // check for position
      boolean wasInserted = false;
      // Keeps siblings sorted by ordem: the node goes in front of the first child whose ordem is
      // greater than or equal to its own. For example, with children at ordem 1, 3 and 5, a topic
      // with ordem 4 goes in at index 2.
      for (int i=0; i<insertTo.getChildCount(); i++) {
        TopicoNode currentNode = (TopicoNode)insertTo.getChildAt(i);
        MappableObject obj = (MappableObject)currentNode.getUserObject();
        Integer currentTopicoId = obj.getID();
        // Each existing sibling is loaded again by id to read its ordem, so every placement costs
        // one load per sibling.
        CurTopicosData currentTopico = getTopicoByID(currentTopicoId);
        if (topico.getOrdem() <= currentTopico.getOrdem()) {
          insertTo.insert(node, i);
          wasInserted = true;
          break;
        }
      }
      // No sibling had an equal or larger ordem, so the node becomes the last child.
      if (!wasInserted) {
        insertTo.add(node);
      }
    }
    // Sub-topics are added through the same method, so each one is placed by ordem under this
    // topic's node and brings its own sub-topics with it.
    List<CurTopicosData> subTopicos = withSubTopicos ? getTopicosForParentID((Integer)topico.getId()) : new ArrayList<CurTopicosData>();
    for (CurTopicosData subTopico : subTopicos) {
      addTopicoToTree(subTopico, tree, inserted, true);
    }
    return node;
  }

  /**
   * Returns the ids of the course's top-level topics sorted by ordem; it is empty for a null
   * course id or a failed query.
   */
  private List<Integer> getParentTopicosIDsForCursoID(Integer cursoID) {
    List<Integer> result = new ArrayList<Integer>();
    if (cursoID != null) {
      try {
        Select2 select = new Select2(
            new String[]{"cur_topicos"}, 
            new Integer[]{}, 
            new Expression[]{}, 
            new String[]{"id"}, 
            new Field("curso_id").isEqual(cursoID).and(
                new Field("parent_id").isEqual(null)), 
            new String[]{"ordem"}, 
            null, 
            null, 
            null);
        Virtual2DArray array = EXECUTER.executeQuery(select);
        for (int i=0; i<array.columnLength(); i++) {
          result.add((Integer)array.get(i, 0));
        }
      } catch (DBException e) {
        ErrorLogger.logException(e);
      } catch (Exception e) {
        ErrorLogger.logException(e);
      }
    }
    return result;
  }

  /**
   * Collects the ids of the course's lessons that have a trainer link, found by joining lessons to
   * the day rows of the course. A lesson with several linked trainers appears once per link, and a
   * null course id gives an empty list.
   */
  private List<Integer> getAulasIdsForCursoAndFormador(Integer cursoID, Integer formadorID) throws Exception {
    List<Integer> result = new LinkedList<Integer>();
    if (cursoID != null) {
      Expression whereExp = new Field("cur_dias.curso_id").isEqual(cursoID);
      // Without a trainer filter every linked trainer counts, so the lessons of all trainers are
      // returned.
      if (formadorID != null) {
        whereExp = whereExp.and(
            new Field("cur_aulas_formadores.formador_id").isEqual(formadorID));
      }
      Select2 select = new Select2(
          new String[]{"cur_aulas_formadores", "cur_aulas", "cur_dias"}, 
          new Integer[]{Select2.JOIN_INNER, Select2.JOIN_INNER}, 
          new Expression[]{
              new Field("cur_aulas_formadores.aula_id").isEqual(new Field("cur_aulas.id")),
              new Field("cur_dias.id").isEqual(new Field("cur_aulas.cur_dia_id"))
          }, 
          new String[]{"cur_aulas.id"}, 
          whereExp, null, null, null, null);
      Virtual2DArray array = EXECUTER.executeQuery(select);
      for (int i=0; i<array.columnLength(); i++) {
        result.add((Integer)array.get(i, 0));
      }
    }
    return result;
  }
  
  private List<Integer> getTopicosIDsForCursoIDAndFormadorID(Integer cursoID, Integer formadorID) throws Exception {
    // A null trainer is only logged; the method goes on and returns topics for the lessons of
    // every trainer.
    if (formadorID == null) {
      ErrorLogger.logException(new Exception("formadorID should not be NULL!"));
    }
    List<Integer> result = new ArrayList<Integer>();
    if (cursoID != null) {
      List<Integer> aulas = getAulasIdsForCursoAndFormador(cursoID, formadorID);
      for (Integer aulaID : aulas) {
        // One query per lesson; a topic linked to several lessons is added once per lesson, and
        // the caller removes the duplicates.
        Select2 select = new Select2(
            new String[]{"cur_topicos_aulas", "cur_topicos"}, 
            new Integer[]{Select2.JOIN_INNER}, 
            new Expression[]{
                new Field("cur_topicos_aulas.topico_id").isEqual(new Field("cur_topicos.id"))
            }, 
            new String[]{"cur_topicos.id"}, 
            new Field("cur_topicos_aulas.aula_id").isEqual(aulaID), 
            new String[]{}, 
            null, null, null);
        Virtual2DArray array = EXECUTER.executeQuery(select);
        for (int i=0; i<array.columnLength(); i++) {
          result.add((Integer)array.get(i, 0));
        }
      }
    }
    return result;
  }
  
  /**
   * Lists the course's non-deleted topics, sorted by ordem, that are not already linked to the
   * given lesson. It returns null for a null course id or on failure.
   */
  public IDObject[] getTopicosIDObjectsForCursoNotIn(Integer cursoID, Integer aulaID) {
    IDObject[] result = null;
    if (cursoID != null) {
      // When this lookup fails it returns null, and when the lesson has no topics it returns an
      // empty array; in both cases no topic is excluded.
      Integer[] ids = getAllTopicosForAulaFlatIDs(aulaID);
      try {
        Expression where = new Field("curso_id").isEqual(cursoID).and(
            new Field("deleted_date").isEqual(null)
        );
        if (ids != null && ids.length > 0) {
          where = where.and(
              new Field("id").notIn(ids)
          );
        }
        Select2 select = new Select2(
            new String[]{"cur_topicos"}, 
            new Integer[]{}, 
            new Expression[]{}, 
            new String[]{
                "id", 
                "descricao"
            }, 
            where, 
            new String[]{"ordem"}, 
            null, 
            null, 
            null
        );
        Virtual2DArray array = EXECUTER.executeQuery(select);
        // The array is sized by the row count before rows are read, so any skipped row below
        // leaves a null entry at its position.
        result = new MappableObject[array.columnLength()];
        for (int i=0; i<array.columnLength(); i++) {
          Integer id = (Integer)array.get(i, 0);
          String descricao = (String)array.get(i, 1);
          // A row with a null id or description is skipped, leaving result[i] null; callers must
          // allow for null elements.
          if (id == null || descricao == null) {
            continue;
          }
          IDObject current = new MappableObject(id, descricao == null ? "" : descricao);
          result[i] = current;
        }
      } catch (DBException e) {
        ErrorLogger.logException(e);
      } catch (Exception e) {
        ErrorLogger.logException(e);
      }
    }
    return result;
  }

  /**
   * Same shape as getTopicosIDObjectsForCursoNotIn without the lesson exclusion: null for a null
   * course id, and null entries for rows missing an id or description.
   */
  public IDObject[] getTopicosIDObjectsForCurso(Integer cursoID) {
    IDObject[] result = null;
    if (cursoID != null) {
      try {
        Select2 select = new Select2(
            new String[]{"cur_topicos"}, 
            new Integer[]{}, 
            new Expression[]{}, 
            new String[]{
                "id", 
                "descricao"
            }, 
            new Field("curso_id").isEqual(cursoID).and(
                new Field("deleted_date").isEqual(null)
            ), 
            new String[]{"ordem"}, 
            null, 
            null, 
            null
        );
        Virtual2DArray array = EXECUTER.executeQuery(select);
        result = new MappableObject[array.columnLength()];
        for (int i=0; i<array.columnLength(); i++) {
          Integer id = (Integer)array.get(i, 0);
          String descricao = (String)array.get(i, 1);
          if (id == null || descricao == null) {
            continue;
          }
          IDObject current = new MappableObject(id, descricao == null ? "" : descricao);
          result[i] = current;
        }
      } catch (DBException e) {
        ErrorLogger.logException(e);
      } catch (Exception e) {
        ErrorLogger.logException(e);
      }
    }
    return result;
  }

  /**
   * Gives id-name pairs for the non-deleted trainers linked to the course, with no sort order
   * requested. As with the topic arrays, the result is null for a null id or on failure, and a row
   * missing a field leaves a null slot.
   */
  public IDObject[] getFormadoresIDObjectsForCurso(Integer cursoID) {
    IDObject[] result = null;
    if (cursoID != null) {
      try {
        Select2 select = new Select2(
            new String[]{
                "cur_formadores_cursos", 
                "cur_formadores", 
                pessoas.tableName
            }, 
            new Integer[]{
                Select2.JOIN_INNER, 
                Select2.JOIN_INNER
            }, 
            new Expression[]{
                new Field("cur_formadores_cursos.formador_id").isEqual(new Field("cur_formadores.id")),
                new Field("cur_formadores.dados_pessoas_id").isEqual(new Field(pessoas.idField))
            }, 
            new String[]{
                "cur_formadores.id", 
                pessoas.nomeField
            }, 
            new Field("cur_formadores_cursos.curso_id").isEqual(cursoID).and(
                new Field("cur_formadores.deleted_date").isEqual(null)
            ), 
            new String[]{}, 
            null, 
            null, 
            null);
        Virtual2DArray array = EXECUTER.executeQuery(select);
        result = new MappableObject[array.columnLength()];
        for (int i=0; i<array.columnLength(); i++) {
          Integer id = (Integer)array.get(i, 0);
          String descricao = (String)array.get(i, 1);
          if (id == null || descricao == null) {
            continue;
          }
          IDObject current = new MappableObject(id, descricao == null ? "" : descricao);
          result[i] = current;
        }
      } catch (DBException e) {
        ErrorLogger.logException(e);
      } catch (Exception e) {
        ErrorLogger.logException(e);
      }
    }
    return result;
  }

  /**
   * Recurses depth first: each child's subtree is complete before the child is attached to
   * parentNode, and children are attached in ordem order.
   */
  private void setChildrenTopicos(TopicoNode parentNode, Integer parentID) {
    if (parentNode != null && parentID != null) {
      List<CurTopicosData> children = getTopicosForParentID(parentID);
      for (CurTopicosData child : children) {
        Integer childID = (Integer)child.getId();
        String childDescricao = child.getDescricao();
        TopicoNode currentNode = new TopicoNode(new MappableObject(childID, childDescricao == null ? "" : childDescricao));
        setChildrenTopicos(currentNode, childID);
        parentNode.add(currentNode);
      }
    }
  }

  /**
   * Loads every direct child by id, including deleted ones, because the query has no deleted_date
   * filter. An entry is null if its load fails.
   */
  private List<CurTopicosData> getTopicosForParentID(Integer id) {
    List<CurTopicosData> topicos = new ArrayList<CurTopicosData>();
    if (id != null) {
      try {
        Select2 select = new Select2(
            new String[]{"cur_topicos"}, 
            new Integer[]{}, 
            new Expression[]{}, 
            new String[]{"id"}, 
            new Field("parent_id").isEqual(id), 
            new String[]{"ordem"}, 
            null, 
            null, 
            null
        );
        Virtual2DArray array = EXECUTER.executeQuery(select);
        for (int i=0; i<array.columnLength(); i++) {
          topicos.add(
              getTopicoByID((Integer)array.get(i, 0))
          );
        }
      } catch (DBException e) {
        ErrorLogger.logException(e);
      } catch (Exception e) {
        ErrorLogger.logException(e);
      }
    }
    return topicos;
  }

  private boolean isTopicoReferenced(Integer id) throws DBException 
  {
    // True when any lesson links the topic or one of its sub-topics. COUNT without grouping always
    // returns one row, so cell (0, 0) is always present.
    boolean result = false;
    Select2 select = new Select2(
        new String[]{"cur_topicos_aulas"}, 
        new Integer[]{}, 
        new Expression[]{}, 
        new String[]{"count(cur_topicos_aulas.topico_id)"}, 
        new Field("cur_topicos_aulas.topico_id").isEqual(id), 
        null, 
        null, 
        null, 
        null
    );
    Virtual2DArray array = EXECUTER.executeQuery(select);
    result = ((Number)array.get(0, 0)).intValue() > 0;
    for (CurTopicosData subTopico : getTopicosForParentID(id)) {
      result = result || isTopicoReferenced((Integer)subTopico.getId());
    }
    return result;
  }

  /** If it's allowed to delete the topico, return true and:
   * Prepares the deletion of a topico, changing the topico order to -1 and all
   * topicos of the same level to order = (old order - 1). 
   * Return false if it's not possible to delete the topico.
   * @param topicoID
   */
  private boolean prepareToDelete(Integer topicoID) {
    // Returns false, and changes nothing, when the topic cannot be loaded or when it or any
    // descendant is linked to a lesson.
    boolean result = false;
    try {
      CurTopicosData topico = getTopicoByID(topicoID);
      if (topico != null && !isTopicoReferenced(topicoID)) {
        Integer cursoID = (Integer)topico.getCurso_id();
        Integer parentID = (Integer)topico.getParent_id();
        Integer ordem = (Integer)topico.getOrdem();
        // Moving the topic to ordem -1 takes it out of the sibling range before the shift below.
        Update query = new Update(
            "cur_topicos", 
            new Assignment[]{new Assignment("ordem", -1)}, 
            new Field("id").isEqual(topicoID)
        );
        EXECUTER.executeQuery(query);
        // Closes the gap left by the removed topic. For example, siblings at ordem 1, 2, 3 and 4
        // with 2 removed end up as 1, 2 and 3.
        query = new Update(
            "cur_topicos", 
            new Assignment[]{new Assignment("ordem", new Field("ordem - 1"))}, 
            new Field("curso_id").isEqual(cursoID).and(
                new Field("parent_id").isEqual(parentID)).and(
                    new Field("ordem").isGreater(ordem)
                )
        );
        EXECUTER.executeQuery(query);
        result = true;
      }
    } catch (Exception e) {
      ErrorLogger.logException(e);
    }
    return result;
  }

  /** Remove the topico and all descendence. */
  public boolean removeTopicoCascaded(Integer topicoID) {
    // The cascade runs only after prepareToDelete has confirmed that nothing in the subtree is
    // linked to a lesson and has renumbered the siblings.
    boolean result = false;
    if (topicoID != null) {
      result = prepareToDelete(topicoID);
      if (result) {
        result = removeTopicosCascaded(new int[] {topicoID});
      }
    }
    return result;
  }

  /**
   * Removes each listed topic after its children, depth first. An empty or null array returns true
   * without doing anything.
   */
  private boolean removeTopicosCascaded(int[] ids) {
    boolean result = true;
    if (ids != null && ids.length > 0) {
      try {
        for (int topicoID : ids) {
          Select2 select = new Select2(
              new String[]{"cur_topicos"}, 
              new Integer[]{}, 
              new Expression[]{}, 
              new String[]{"id"}, 
              new Field("parent_id").isEqual(topicoID), 
              null, 
              null, 
              null, 
              null
          );
          Virtual2DArray array = EXECUTER.executeQuery(select);
          int[] pendingIDs = new int[array.columnLength()];
          for (int i=0; i<array.columnLength(); i++) {
            pendingIDs[i] = (Integer)array.get(i, 0);
          }
          // Children go first, so a topic is deleted only after its whole subtree has been
          // handled.
          removeTopicosCascaded(pendingIDs);
          result &= deleteTopico(topicoID);
        }
      } catch (Exception e) {
        ErrorLogger.logException(e);
      }
    }
    return result;
  }

  /**
   * A topic that cannot be loaded makes delete throw; the failure is logged and false is returned.
   */
  private boolean deleteTopico(Integer id) {
    boolean result = false;
    if (id != null) {
      try {
        CurTopicosData topico = getTopicoByID(id);
        topico.delete();
        result = true;
      } catch (Exception e) {
        ErrorLogger.logException(e);
      }
    }
    return result;
  }

  /**
   * Rows are trainee id, the second value of the enrolment row, and yes/no for attendance and
   * payment, in the name order of getFormandosForCurso. A null course gives an empty list because
   * getFormandosForCurso returns no rows for it.
   */
  public List<ColumnizedObjectArray> getPresencasForCurso(CurCursosData curso) {
    List<ColumnizedObjectArray> result = new ArrayList<ColumnizedObjectArray>();
    List<ColumnizedObjectArray> formandos = getFormandosForCurso(curso);
    for (ColumnizedObjectArray formando : formandos) {
      // Two extra queries per trainee, one for attendance and one for payment.
      Boolean presente = isFormandoPresente(formando.getID(), curso.getId());
      Boolean pago = isFormandoPagou(formando.getID(), curso.getId());
      String presenteString = presente == null ? "" : (presente ? STRING_SIM : STRING_NAO);
      String pagoString = pago == null ? "" : (pago ? STRING_SIM : STRING_NAO);
      result.add(
          new ColumnizedObjectArray(
              new Object[]{
                  formando.getID(), 
                  formando.getValue(0), 
                  presenteString, 
                  pagoString
              }, true
          )
      );
    }
    return result;
  }

  /**
   * Each trainee gets its own try block, so one failed insert or update does not stop the rest of
   * the array.
   */
  public void marcarPresencas(int[] formandosIDs, Integer cursoID) {
    if (formandosIDs != null && formandosIDs.length > 0 && cursoID != null) {
      for (int formandoID : formandosIDs) {
        try {
          Boolean presente = isFormandoPresente(formandoID, cursoID); 
          // A trainee already marked present has its attendance time moved to now; otherwise,
          // including when the lookup failed, a new row is inserted.
          if (presente != null && presente) {
            Update update = new Update(
                "cur_presencas", 
                new Assignment[]{
                    new Assignment(new Field("data_date"), new Date())
                }, 
                new Field("formando_id").isEqual(formandoID).and(
                    new Field("curso_id").isEqual(cursoID)
                )
            );
            EXECUTER.executeQuery(update);
          } else {
            Insert insert = new Insert(
                "cur_presencas", 
                new Assignment[]{
                    new Assignment(new Field("formando_id"), formandoID), 
                    new Assignment(new Field("curso_id"), cursoID),
                    new Assignment(new Field("data_date"), new Date())
                }
            );
            EXECUTER.executeQuery(insert);
          }
        } catch (Exception e) {
          ErrorLogger.logException(e);
        }
      }
    }
  }

  /**
   * Deletes the attendance rows only for trainees that currently show as present; the others are
   * left unchanged.
   */
  public void removerPresencas(int[] formandosIDs, Integer cursoID) {
    if (formandosIDs != null && formandosIDs.length > 0 && cursoID != null) {
      for (int formandoID : formandosIDs) {
        try {
          Boolean presente = isFormandoPresente(formandoID, cursoID); 
          if (presente != null && presente) {
            Delete delete = new Delete(
                "cur_presencas", new Field("formando_id").isEqual(formandoID).and(
                    new Field("curso_id").isEqual(cursoID)
                )
            );
            EXECUTER.executeQuery(delete);
          }
        } catch (Exception e) {
          ErrorLogger.logException(e);
        }
      }
    }
  }

  /**
   * Reads the ids first and then loads each payment type through evoProvider to get its
   * description, so each type costs a separate load.
   */
  public List<IDObject> getAllPagamentosTipos() {
    List<IDObject> result = new ArrayList<IDObject>();
    try {
      Select2 select = new Select2(
          new String[]{"cur_pagamentos_tipos"}, 
          new Integer[]{}, 
          new Expression[]{}, 
          new String[]{
              "id"
          }, 
          null, 
          null, 
          null, 
          null, 
          null
      );
      Virtual2DArray array = EXECUTER.executeQuery(select);
      for (int i=0; i<array.columnLength(); i++) {
        Integer id = (Integer)array.get(i, 0);
        CurPagamentosTiposData jdo = evoProvider.load(CurPagamentosTiposData.class, id);
        IDObject object = new MappableObject(id, jdo.getDescricao());
        result.add(object);
      }
    } catch (DBException e) {
      ErrorLogger.logException(e);
    } catch (Exception e) {
      ErrorLogger.logException(e);
    }
    return result;
  }


  public CurPagamentosTiposData getPagamentoTipo(Integer id) {
    CurPagamentosTiposData result = null;
    if (id != null) {
      try {
        result = evoProvider.load(CurPagamentosTiposData.class, id, "id");
      } catch (Exception e) {
        ErrorLogger.logException(e);
      }
    }
    return result;
  }

  /**
   * The first id is written to the formando_id column. The payment is stored only when the id,
   * course, value and date are all non-null; the payment type and the notes may be null.
   */
  public void createPagamento(Integer formadorID, Integer cursoID, Integer metodoPagamentoID, Number valor, 
      Date date, String observacoes) {
    if (formadorID != null && cursoID != null && valor != null && date != null) {
      try {
        Insert insert = new Insert(
            "cur_pagamentos", 
            new Assignment[]{
                new Assignment(new Field("formando_id"), formadorID), 
                new Assignment(new Field("curso_id"), cursoID),
                new Assignment(new Field("valor"), valor),
                new Assignment(new Field("data_date"), date),
                new Assignment(new Field("tipo_id"), metodoPagamentoID),
                new Assignment(new Field("observacoes"), observacoes)
            }
        );
        EXECUTER.executeQuery(insert);
      } catch (Exception e) {
        ErrorLogger.logException(e);
      }
    }
  }

  /**
   * Rows are payment id, payment time as a DataPagamento, course date and name joined by a space,
   * and the amount, sorted by course date and then payment date. A null payment date becomes time
   * 0.
   */
  public List<ColumnizedObjectArray> getPagamentosEfectuadosForFormando(Integer formandoID) {
    List<ColumnizedObjectArray> result = new ArrayList<ColumnizedObjectArray>();
    try {
      Select2 select = new Select2(
          new String[]{"cur_pagamentos", "cur_cursos"}, 
          new Integer[]{Select2.JOIN_INNER},
          new Expression[]{
              new Field("cur_cursos.id").isEqual(new Field("cur_pagamentos.curso_id"))
          }, 
          new String[]{
              "cur_pagamentos.id", 
              "cur_pagamentos.data_date", 
              "cur_cursos.nome", "cur_pagamentos.valor", "cur_cursos.data"}, 
              new Field("cur_pagamentos.formando_id").isEqual(formandoID), 
              new String[]{
              "cur_cursos.data",
              "cur_pagamentos.data_date"}, 
              new String[]{}, 
              null, 
              null
      );
      Virtual2DArray array = EXECUTER.executeQuery(select);
      for (int i=0; i<array.columnLength(); i++) {
        Integer pagamentoID = (Integer)array.get(i, 0);
        Date date = (Date)array.get(i, 1);
        DataPagamento pagamentoDate = new DataPagamento();
        pagamentoDate.setTime(date == null ? 0 : date.getTime());
        Date cursoDate = (Date)array.get(i, 4);
        // A course with no date gives an empty date part, so the label starts with a space.
        String cursoDateString = cursoDate == null ? "" : SDF_DATE.format(cursoDate);
        String cursoNome = (String)array.get(i, 2);
        Number pagamentoValor = (Number)array.get(i, 3);
        ColumnizedObjectArray object = new ColumnizedObjectArray(
            new Object[]{
                pagamentoID, 
                pagamentoDate, 
                cursoDateString + " " + cursoNome,
                pagamentoValor
            }, true
        );
        result.add(object);
      }
    } catch (Exception e) {
      ErrorLogger.logException(e);
    }
    return result;
  }

  /**
   * Lists enrolled courses that have no payment from this trainee, as course id, dated name and
   * course price. The enrolment state is not checked, so withdrawn and rejected enrolments are
   * listed too.
   */
  public List<ColumnizedObjectArray> getPagamentosPendentesForFormando(Integer formandoID) {
    List<ColumnizedObjectArray> result = new ArrayList<ColumnizedObjectArray>();
    try {
      Select2 select = new Select2(
          new String[]{"cur_formandos_cursos", "cur_cursos"}, 
          new Integer[]{Select2.JOIN_INNER},
          new Expression[]{
              new Field("cur_cursos.id").isEqual(new Field("cur_formandos_cursos.curso_id"))
          }, 
          new String[]{
              "cur_cursos.id", 
              "cur_cursos.nome", 
              "cur_cursos.valor", 
              "cur_cursos.data"
          }, 
          new Field("cur_formandos_cursos.formando_id").isEqual(formandoID).and(
              prepareStatementPagamentoPendente(formandoID)), 
          new String[]{}, 
          new String[]{}, 
          null, null
      );
      Virtual2DArray array = EXECUTER.executeQuery(select);
      for (int i=0; i<array.columnLength(); i++) {
        Integer cursoID = (Integer)array.get(i, 0);
        String cursoNome = (String)array.get(i, 1);
        Number cursoValor = (Number)array.get(i, 2);
        Date cursoData = (Date)array.get(i, 3);
        String dataString = cursoData == null ? "" : SDF_DATE.format(cursoData);
        cursoNome = dataString + " " + cursoNome;
        ColumnizedObjectArray object = new ColumnizedObjectArray(
            new Object[]{
                cursoID, 
                cursoNome, 
                cursoValor
            }, true
        );
        result.add(object);
      }
    } catch (Exception e) {
      ErrorLogger.logException(e);
    }
    return result;
  }

  /**
   * Correlated sub-query: for each enrolment row it looks for a payment by this trainee for that
   * row's course, and the notIn test keeps the row only when no such payment exists.
   */
  private Expression prepareStatementPagamentoPendente(Integer formandoID) {
    return new Field("cur_formandos_cursos.formando_id").notIn(
                new Select2(
                    new String[]{"cur_pagamentos"}, 
                    null, 
                    null, 
                    new String[]{"cur_pagamentos.formando_id"}, 
                    new Field("cur_pagamentos.formando_id").isEqual(formandoID).and(
                        new Field("cur_pagamentos.curso_id").isEqual(new Field("cur_formandos_cursos.curso_id"))), 
                    null, null, null, null));
  }

  /**
   * Reads the hospital row that shares the entity's id into a new object, then hands it to the
   * two-argument overload, which creates the row when none was found.
   */
  public CurHospitaisData updateEntidade(EntidadeInterface entidadeI)
  {
    CurHospitaisData result = null;
    try {
      Select query = new Select(
          new String[]{"cur_hospitais"},
          new String[]{
              "id",  "nome"
          },
          new Field("id").isEqual(entidadeI.getId())
      );
      Virtual2DArray res = EXECUTER.executeQuery(query);
      // When the lookup finds no row or fails, result stays null and the overload below inserts a
      // new hospital row.
      if (res != null && res.columnLength() > 0) {
        result = new CurHospitaisData();
        result.setId((Integer)res.get(0, 0));
        result.setNome((String)res.get(0, 1));
      }
    } catch (Exception e) {
      ErrorLogger.logException(e);
    }
    return updateEntidade(result, entidadeI);
  }
  
  /**
   * With no existing row it inserts one with the entity's id and name; otherwise it saves only
   * when the name changed. The entity's description is called with equals, so a null description
   * throws.
   */
  public CurHospitaisData updateEntidade(CurHospitaisData result, EntidadeInterface entidadeI)
  {
    if (result == null) {
      result = createEntidade(entidadeI);
    } else {
      if (!entidadeI.getDescricao().equals(result.getNome())) {
        result.setNome(entidadeI.getDescricao());
        try {
          result.save();
        } catch (EvoDataException e) {
          ErrorLogger.logException(e);
        }
      }
    }
    return result;
  }

  /**
   * Inserts the hospital with the entity's own id, so that hospital ids match entity ids. It then
   * reloads the row, but only when the executor returns a non-empty array for the insert.
   */
  public CurHospitaisData createEntidade(EntidadeInterface entidade) {
    CurHospitaisData result = null;
    try {
      Insert insert = new Insert(
          "cur_hospitais", 
          new Assignment[]{
              new Assignment(new Field("id"), entidade.getId()), 
              new Assignment(new Field("nome"), entidade.getDescricao())
          }
      );
      Virtual2DArray returned = EXECUTER.executeQuery(insert);
      if (returned != null && returned.columnLength() > 0) {
        result = getHospitalByID(entidade.getId());
      }
    } catch (Exception e) {
      ErrorLogger.logException(e);
    } 
    return result;
  }
  
  
  /**
   * Lets the database assign the id and expects the executor to return the new key in the first
   * cell, which is then used to load the row. Only DBException is caught here.
   */
  public CurHospitaisData createEntidade(String nome) {
    CurHospitaisData result = null;
    try {
      Insert insert = new Insert(
          "cur_hospitais", 
          new Assignment[]{
              new Assignment(new Field("nome"), nome)
          }
      );
      Virtual2DArray returned = EXECUTER.executeQuery(insert);
      if (returned != null && returned.columnLength() > 0) {
        Integer id = (Integer)returned.get(0, 0);
        result = getHospitalByID(id);
      }
    } catch (DBException e) {
      ErrorLogger.logException(e);
    }
    return result;
  }

  public CurHospitaisData getHospitalByID(Integer id) {
    CurHospitaisData result = null;
    if (id != null) {
      try {
        result = evoProvider.load(CurHospitaisData.class, id, "id");
      } catch (Exception e) {
        ErrorLogger.logException(e);
      }
    }
    return result;
  }

  /**
   * Returns all hospitals as id-name pairs sorted by name; there is no deleted filter on this
   * table.
   */
  public List<IDObject> getAllHospitaisIDObjects() {
    List<IDObject> result = new ArrayList<IDObject>();
    try {
      Select2 select = new Select2(
          new String[]{"cur_hospitais"}, 
          new Integer[]{}, 
          new Expression[]{}, 
          new String[]{
              "id", 
              "nome"
          }, 
          null, 
          new String[]{"nome"}, 
          null, 
          null, 
          null
      );
      Virtual2DArray array = EXECUTER.executeQuery(select);
      for (int i=0; i<array.columnLength(); i++) {
        Integer id = (Integer)array.get(i, 0);
        String nome = (String)array.get(i, 1);
        result.add(
            new MappableObject(
                id, 
                nome
            )
        );
      }
    } catch (DBException e) {
      ErrorLogger.logException(e);
    } catch (Exception e) {
      ErrorLogger.logException(e);
    }
    return result;
  }

  /**
   * Sub-regions come from the external entity provider, not from these course tables.
   */
  public EntidadeInterface getSubRegiaoByID(Integer subRegiaoID) {
    EntidadeInterface result = null;
    if (subRegiaoID != null) {
      try {
        result = EntidadesProviderFactory.getProvider().loadEntidade(subRegiaoID);
      } catch (Exception e) {
        ErrorLogger.logException(e);
      }
    }
    return result;
  }

  /**
   * Arrays.asList gives a fixed-size list backed by the provider's array. A null array becomes an
   * empty list, and a failure returns null.
   */
  public List<IDObject> getAllSubRegiaoIDObjects() {
    List<IDObject> result = null;
    try {
      IDObject[] returned = EntidadesProviderFactory.getProvider().getEntidades();
      if (returned != null) {
        result = Arrays.asList(returned);
      } else {
        result = new ArrayList<IDObject>();
      }
    } catch (Exception e) {
      ErrorLogger.logException(e);
    }
    return result; 
  }

  /**
   * Lists every regional health administration as id-name pairs sorted by name; a failure gives an
   * empty list.
   */
  public List<IDObject> getAllARSIDObjects() {
    List<IDObject> result = new ArrayList<IDObject>();
    try {
      Select2 select = new Select2(
          new String[]{"cur_ars"}, 
          null, 
          null, 
          new String[]{
              "cur_ars.id", 
              "cur_ars.nome"
          }, 
          null, 
          new String[]{"cur_ars.nome"}, 
          null, 
          null, 
          null
      );
      Virtual2DArray array = EXECUTER.executeQuery(select);
      for (int i=0; i<array.columnLength(); i++) {
        Integer id = (Integer)array.get(i, 0);
        String nome = (String)array.get(i, 1);
        result.add(
            new MappableObject(
                id, 
                nome
            )
        );
      }
    } catch (Exception e) {
      ErrorLogger.logException(e);
    }
    return result;
  }

  public CurPresencasData getPresencaByID(Integer id) {
    CurPresencasData result = null;
    if (id != null) {
      try {
        result = evoProvider.load(CurPresencasData.class, id);
      } catch (Exception e) {
        ErrorLogger.logException(e);
      }
    }
    return result;
  }

  //buscar tds os cursos q um formando n pagou e contar o número
  public boolean isFormandoDevedor(Integer formandoID) {
    // countPagamentosPendentesForFormandoID returns 0 for a null id or a failed query, so those
    // cases count as not owing.
    return countPagamentosPendentesForFormandoID(formandoID) > 0;
  }

  /**
   * Counts the courses the trainee is enrolled in but has not paid for, using the same
   * pending-payment test as getPagamentosPendentesForFormando. The count is read as a Long.
   */
  private Long countPagamentosPendentesForFormandoID(Integer formandoID) {
    Long result = 0L;
    if (formandoID != null) {
      try {
        Select2 select = new Select2(
            new String[]{"cur_formandos_cursos", "cur_cursos"}, 
            new Integer[]{Select2.JOIN_INNER},
            new Expression[]{
                new Field("cur_cursos.id").isEqual(new Field("cur_formandos_cursos.curso_id"))
            }, 
            new String[]{
                "count( cur_cursos.id )"
            }, 
            new Field("cur_formandos_cursos.formando_id").isEqual(formandoID).and(
                prepareStatementPagamentoPendente(formandoID)), 
            new String[]{}, 
            new String[]{}, 
            null, 
            null
        );
        Virtual2DArray array = EXECUTER.executeQuery(select);
        if (array.columnLength() > 0) {
          result = (Long)array.get(0, 0);
        }
      } catch (Exception e) {
        ErrorLogger.logException(e);
      }
      return result;
    }
    return result;
  }

  /**
   * Adds a day to the course, or returns the existing one: when a day with exactly this date and
   * time value already exists, no insert happens.
   */
  public CurDiasData addDiaToCurso(CurCursosData curso, Date time) {
    CurDiasData result = null;
    if (time != null && curso != null) {
      Integer cursoID = (Integer)curso.getId();
      if (cursoID != null) {
        try {
          result = getDiaForCursoAndDate(cursoID, time);
          if (result == null) {
            Insert insert = new Insert(
                "cur_dias", 
                new Assignment[]{
                    new Assignment(new Field("curso_id"), cursoID), 
                    new Assignment(new Field("dia_date"), time)
                }
            );
            EXECUTER.executeQuery(insert);
            // The new row is found again by course and date, because the insert's return value is
            // not used.
            result = getDiaForCursoAndDate(cursoID, time);
          }
        } catch (Exception e) {
          ErrorLogger.logException(e);
        }
      }
    }
    return result;
  }

  /**
   * Returns the course's day rows sorted by dia_date, loading each one by id; deleted days are
   * included because there is no deleted filter.
   */
  public List<CurDiasData> getAllDiasForCurso(Integer cursoID) {
    List<CurDiasData> result = new ArrayList<CurDiasData>();
    if (cursoID != null) {
      try {
        Select2 select = new Select2(
            new String[]{"cur_dias"}, 
            new Integer[]{}, 
            new Expression[]{}, 
            new String[]{"id"}, 
            new Field("curso_id").isEqual(cursoID), 
            new String[]{"dia_date"}, 
            null, 
            null, 
            null
        );
        Virtual2DArray array = EXECUTER.executeQuery(select);
        for (int i=0; i<array.columnLength(); i++) {
          Integer diaId = (Integer)array.get(i, 0);
          if (diaId != null) {
            CurDiasData dia = getDiaByID(diaId);
            result.add(dia);
          }
        }
      } catch (DBException e) {
        ErrorLogger.logException(e);
      } catch (Exception e) {
        ErrorLogger.logException(e);
      }
    }
    return result;
  }

  /**
   * Returns the day's lessons sorted by start time; getHorasCursoString relies on the first and
   * last entries being the earliest and latest lessons.
   */
  public List<CurAulasData> getAllAulasForDia(CurDiasData dia) {
    List<CurAulasData> result = new ArrayList<CurAulasData>();
    if (dia != null) {
      try {
        Select2 select = new Select2(
            new String[]{"cur_aulas"}, 
            new Integer[]{}, 
            new Expression[]{}, 
            new String[]{"id"}, 
            new Field("cur_dia_id").isEqual(dia.getId()), 
            new String[]{"inicio_date"}, 
            null, 
            null, 
            null
        );
        Virtual2DArray array = EXECUTER.executeQuery(select);
        for (int i=0; i<array.columnLength(); i++) {
          Integer aulaId = (Integer)array.get(i, 0);
          if (aulaId != null) {
            CurAulasData aula = getAulaByID(aulaId);
            result.add(aula);
          }
        }
      } catch (DBException e) {
        ErrorLogger.logException(e);
      } catch (Exception e) {
        ErrorLogger.logException(e);
      }
    }
    return result;
  }

  /**
   * Matches the date on equality with the full Date value, so a different time of day on the same
   * day finds nothing.
   */
  private CurDiasData getDiaForCursoAndDate(Integer cursoID, Date time) {
    CurDiasData result = null;
    try {
      Select2 select = new Select2(
          new String[]{"cur_dias"}, 
          new Integer[]{}, 
          new Expression[]{}, 
          new String[]{"id"}, 
          new Field("curso_id").isEqual(cursoID).and(
              new Field("dia_date").isEqual(time)), 
          null, 
          null, 
          null, 
          null);
      Virtual2DArray array = EXECUTER.executeQuery(select);
      if (array.columnLength() > 0) {
        Integer id = (Integer)array.get(0, 0);
        result = getDiaByID(id);
      }
    } catch (DBException e) {
      ErrorLogger.logException(e);
    } catch (Exception e) {
      ErrorLogger.logException(e);
    }
    return result;
  }

  private CurDiasData getDiaByID(Integer id) {
    CurDiasData result = null;
    if (id != null) {
      try {
        result = evoProvider.load(CurDiasData.class, id);
      } catch (Exception e) {
        ErrorLogger.logException(e);
      }
    }
    return result;
  }

  /**
   * Removes every lesson of the day, including each lesson's trainer and topic links, before
   * deleting the day itself. Returns false when no day matches the course and date.
   */
  public boolean removeDiaFromCurso(Integer cursoID, Date date) {
    boolean result = false;
    CurDiasData dia = getDiaForCursoAndDate(cursoID, date);
    if (dia != null) {
      try {
        List<CurAulasData> aulas = getAllAulasForDia(dia);
        for (CurAulasData aula : aulas) {
          removeAula((Integer)aula.getId());
        }
        dia.delete();
        result = true;
      } catch (Exception e) {
        ErrorLogger.logException(e);
      }
    }
    return result;
  }

  /**
   * Each lesson's label is its start and end time, for example "09:00 - 12:30", and lessons are
   * sorted by start time.
   */
  public List<IDObject> getAllAulasIDObjectForDia(CurDiasData dia) {
    List<IDObject> result = new ArrayList<IDObject>();
    if (dia != null) {
      Select2 select = new Select2(
          new String[]{"cur_aulas"}, 
          new Integer[]{}, 
          new Expression[]{}, 
          new String[]{
              "id", 
              "inicio_date", 
              "fim_date"
          }, 
          new Field("cur_dia_id").isEqual(dia.getId()), 
          new String[]{"inicio_date"}, 
          null, 
          null, 
          null
      );
      try {
        Virtual2DArray returned = EXECUTER.executeQuery(select);
        for (int i=0; i<returned.columnLength(); i++) {
          Integer id = (Integer)returned.get(i, 0);
          Date inicio = (Date)returned.get(i, 1);
          Date fim = (Date)returned.get(i, 2);
          String dateString = SDF_TIME.format(inicio) + " - " 
              + SDF_TIME.format(fim);
          IDObject current = new MappableObject(id, dateString);
          result.add(current);
        }
      } catch (DBException e) {
        ErrorLogger.logException(e);
      }
    }
    return result;
  }

  /**
   * Both times are wrapped in DBDate with the same arguments that setAulaHorario uses.
   */
  public void addAulaToDia(CurDiasData dia, Date start, Date end)
  {
    if (dia != null && start != null && end != null) {
      Integer diaID = (Integer)dia.getId();
      try {
        Insert insert = new Insert(
            "cur_aulas", 
            new Assignment[]{
                new Assignment(new Field("cur_dia_id"), diaID),
                new Assignment(new Field("inicio_date"), new DBDate(start, 2, true)),
                new Assignment(new Field("fim_date"), new DBDate(end, 2, true))
            }
        );
        EXECUTER.executeQuery(insert);
      } catch (Exception e) {
        ErrorLogger.logException(e);
      }
    }
  }

  /**
   * The link rows in cur_aulas_formadores and cur_topicos_aulas are deleted before the lesson, so
   * none is left pointing at a removed lesson.
   */
  public void removeAula(Integer aulaID) {
    CurAulasData aula = getAulaByID(aulaID);
    if (aula != null) {
      try {
        // The lesson id is placed straight into the SQL text; it is an Integer here, so only
        // digits can end up in the statement.
        Delete delete = new Delete( //delete cur_aulas_formadores
            "delete from cur_aulas_formadores where aula_id=" + aulaID + ";"
        );
        EXECUTER.executeQuery(delete);
        delete = new Delete( //delete cur_topicos_aulas
            "delete from cur_topicos_aulas where aula_id=" + aulaID + ";"
        );
        EXECUTER.executeQuery(delete);
        aula.delete();
      } catch (Exception e) {
        ErrorLogger.logException(e);
      }
    }
  }

  public CurAulasData getAulaByID(Integer id) {
    CurAulasData result = null;
    if (id != null) {
      try {
        result = evoProvider.load(CurAulasData.class, id, "id");
      } catch (Exception e) {
        ErrorLogger.logException(e);
      }
    }
    return result;
  }

  /**
   * Links a topic to a lesson. A repeated link is not checked for here, so whether it is allowed
   * depends on the database.
   */
  public void addTopicoToAula(Integer aulaID, Integer topicoID) {
    if (aulaID != null && topicoID != null) {
      try {
        Insert insert = new Insert(
            "cur_topicos_aulas", 
            new Assignment[]{
                new Assignment(new Field("topico_id"), topicoID), 
                new Assignment(new Field("aula_id"), aulaID)
            }
        );
        EXECUTER.executeQuery(insert);
      } catch (Exception e) {
        ErrorLogger.logException(e);
      }
    }
  }

  public void removeTopicoFromAula(Integer aulaID, Integer topicoID) {
    if (aulaID != null && topicoID != null) {
      try {
        Delete delete = new Delete(
            "cur_topicos_aulas", 
            new Field("aula_id").isEqual(aulaID).and(
                new Field("topico_id").isEqual(topicoID))
        );
        EXECUTER.executeQuery(delete);
      } catch (Exception e) {
        ErrorLogger.logException(e);
      }
    }
  }

  /**
   * Adds parent and then, in pre-order, its sub-topics that are linked to the same lesson, sorted
   * by ordem. The join condition keeps only children of parent, so unlinked sub-topics and
   * everything below them are skipped.
   */
  private void addToTopicosForAula(List<IDObject> result, IDObject parent, Integer aulaID) throws DBException {
    if (parent != null) {
      result.add(parent);
      Select2 select = new Select2(
          new String[]{"cur_topicos_aulas", "cur_topicos"}, 
          new Integer[]{Select2.JOIN_INNER}, 
          new Expression[]{
              new Field("cur_topicos.id").isEqual(new Field("cur_topicos_aulas.topico_id")).and(new Field("cur_topicos.parent_id").isEqual(parent.getID()))
          }, 
          new String[]{
              "cur_topicos.id", 
              "cur_topicos.descricao"
          }, 
          new Field("cur_topicos_aulas.aula_id").isEqual(aulaID), 
          new String[]{
              "cur_topicos.ordem"
          }, 
          null, 
          null, 
          null);
      Virtual2DArray returned = EXECUTER.executeQuery(select);
      for (int i=0; i<returned.columnLength(); i++) {
        Integer id = (Integer)returned.get(i, 0);
        String descricao = (String)returned.get(i, 1);
        IDObject current = new MappableObject(id, descricao);
        addToTopicosForAula(result, current, aulaID);
      }
    }
  }
  
  /**
   * Returns the ids of every topic linked to the lesson, at any level; it returns null when the
   * query fails. The description is selected but not used.
   */
  private Integer[] getAllTopicosForAulaFlatIDs(Integer aulaID) {
    Integer[] result = null;
    try {
      Select2 select = new Select2(
          new String[]{"cur_topicos_aulas", "cur_topicos"}, 
          new Integer[]{Select2.JOIN_INNER}, 
          new Expression[]{
              new Field("cur_topicos.id").isEqual(new Field("cur_topicos_aulas.topico_id"))
          }, 
          new String[]{
              "cur_topicos.id", 
              "cur_topicos.descricao"
          }, 
          new Field("cur_topicos_aulas.aula_id").isEqual(aulaID), 
          new String[]{
              "cur_topicos.ordem"
          }, 
          null, 
          null, 
          null);
      Virtual2DArray returned = EXECUTER.executeQuery(select);
      result = new Integer[returned.columnLength()];
      for (int i=0; i<returned.columnLength(); i++) {
        result[i] = (Integer)returned.get(i, 0);
      }
    } catch (DBException e) {
      ErrorLogger.logException(e);
    }
    return result;
  }

  public List<IDObject> getAllTopicosForAulaIDObjects(Integer aulaID) {
    // A flat list in tree pre-order, starting from the lesson's linked topics whose parent is not linked.
    List<IDObject> result = new ArrayList<IDObject>();
    try {
      // Each starting topic brings its linked descendants right after it, so the list keeps the
      // tree order.
      List<IDObject> parents = getAllParentTopicosForAulaIDObjects(aulaID);
      for (IDObject parent : parents) {
        addToTopicosForAula(result, parent, aulaID);
      }
    } catch (DBException e) {
      ErrorLogger.logException(e);
    }
    return result;
  }

  private List<IDObject> getAllParentTopicosForAulaIDObjects(Integer aulaID) throws DBException {
    // Linked topics whose parent is not linked to the lesson (top-level ones included), in ordem
    // order; empty for a null id.
    List<IDObject> result = new ArrayList<IDObject>();
    if (aulaID != null) {
      // Sub-select of the topic ids linked to this lesson; a topic whose parent is in it is
      // reached through that parent instead.
      Select2 linked = new Select2("cur_topicos_aulas", new Field("aula_id").isEqual(aulaID), "topico_id");
      Select2 select = new Select2(
          new String[]{"cur_topicos_aulas", "cur_topicos"}, 
          new Integer[]{Select2.JOIN_INNER}, 
          new Expression[]{
              new Field("cur_topicos.id").isEqual(new Field("cur_topicos_aulas.topico_id")).and(
                  new Field("cur_topicos.parent_id").isEqual(null).or(new Field("cur_topicos.parent_id").notIn(linked)))
          }, 
          new String[]{
              "cur_topicos.id", 
              "cur_topicos.descricao"
          }, 
          new Field("cur_topicos_aulas.aula_id").isEqual(aulaID), 
          new String[]{
              "cur_topicos.ordem"
          }, 
          null, 
          null, 
          null);
      Virtual2DArray returned = EXECUTER.executeQuery(select);
      for (int i=0; i<returned.columnLength(); i++) {
        Integer id = (Integer)returned.get(i, 0);
        String descricao = (String)returned.get(i, 1);
        IDObject current = new MappableObject(id, descricao);
        result.add(current);
      }
    }
    return result;
  }

  /**
   * Returns the lesson's start time, or null for a null id, a missing lesson or a failed query.
   */
  public Date getAulaInicio(Integer aulaID) {
    Date result = null;
    if (aulaID != null) {
      Select2 select = new Select2(
          new String[]{"cur_aulas"}, 
          new Integer[]{}, 
          new Expression[]{}, 
          new String[]{
              "inicio_date"
          }, 
          new Field("id").isEqual(aulaID), 
          null, 
          null, 
          null, 
          null);
      try {
        Virtual2DArray returned = EXECUTER.executeQuery(select);
        if (returned.columnLength() > 0) {
          result = (Date)returned.get(0, 0);
        }
      } catch (DBException e) {
        ErrorLogger.logException(e);
      }
    } 
    return result;
  }

  /**
   * The same lookup as getAulaInicio, for the end time.
   */
  public Date getAulaFim(Integer aulaID) {
    Date result = null;
    if (aulaID != null) {
      Select2 select = new Select2(
          new String[]{"cur_aulas"}, 
          new Integer[]{}, 
          new Expression[]{}, 
          new String[]{
              "fim_date"
          }, 
          new Field("id").isEqual(aulaID), 
          null, 
          null, 
          null, 
          null);
      try {
        Virtual2DArray returned = EXECUTER.executeQuery(select);
        if (returned.columnLength() > 0) {
          result = (Date)returned.get(0, 0);
        }
      } catch (DBException e) {
        ErrorLogger.logException(e);
      }
    }
    return result;
  }

  public void setAulaHorario(Integer aulaID, Date inicio, Date fim) {
    if (aulaID != null && inicio != null && fim != null) {
      try {
        Update update = new Update(
            "cur_aulas", 
            new Assignment[]{
                new Assignment(new Field("inicio_date"), new DBDate(inicio, 2, true)),
                new Assignment(new Field("fim_date"), new DBDate(fim, 2, true))
            }, 
            new Field("id").isEqual(aulaID)
        );
        EXECUTER.executeQuery(update);
        // The row changed under the object cache: a lesson loaded before must be read again.
        ((EvoDataProvider) Singleton.getInstance("DEFAULT_EVO_DATA_PROVIDER")).clearCache(CurAulasData.class);
      } catch (Exception e) {
        ErrorLogger.logException(e);
      }
    }
  }

  /**
   * Returns an empty string rather than null when the payment has no notes, no row exists, or the
   * query fails.
   */
  public String getObservacoesForPagamento(Integer pagamentoID) {
    String result = "";
    try {
      Select2 select = new Select2(
          new String[]{"cur_pagamentos"}, 
          new Integer[]{}, 
          new Expression[]{}, 
          new String[]{"observacoes"}, 
          new Field("id").isEqual(pagamentoID), 
          null, 
          null, 
          null, 
          null
      );
      Virtual2DArray array = EXECUTER.executeQuery(select);
      if (array.columnLength() > 0) {
        String got = (String)array.get(0, 0);
        result += got == null ? "" : got;
      }
    } catch (DBException e) {
      ErrorLogger.logException(e);
    } catch (Exception e) {
      ErrorLogger.logException(e);
    }
    return result;
  }

  /**
   * Returns the first non-deleted trainer link found for the lesson; with several trainers, which
   * one comes first is not specified because no sort order is given.
   */
  public Integer getFormadorIDForAula(Integer aulaID) {
    Integer result = null;
    if (aulaID != null) {
      try {
        Select2 query = new Select2(
            new String[]{"cur_aulas_formadores"}, 
            null, 
            null, 
            new String[]{
                "formador_id"
            }, 
            new Field("aula_id").isEqual(aulaID).and(
                new Field("deleted_date").isEqual(null)), 
            null, 
            null, 
            null, 
            null);
        Virtual2DArray select = EXECUTER.executeQuery(query);
        if (select.columnLength() > 0) {
          result = (Integer)select.get(0, 0);
        }
      } catch (Exception e) {
        ErrorLogger.logException(e);
      }
    }
    return result;
  }

  /**
   * Builds a Portuguese list of the course days, putting the year only after the last day. A null
   * course throws before any query.
   */
  public String getDiasCursoString(CurCursosData curso) {
    String result = null;
    List<CurDiasData> dias = getAllDiasForCurso((Integer)curso.getId());
    if (dias != null) {
      LinkedList<Date> dates = new LinkedList<Date>();
      for (CurDiasData dia : dias) {
        dates.add((Date)dia.getDia_date());
      }
      // Sorting here orders the days even though getAllDiasForCurso already sorts them by
      // dia_date.
      Collections.sort(dates);
      if (!dates.isEmpty()) {
        result = "";
        for (int i=0; i<dates.size(); i++) {
          Date currentDate = dates.get(i);
          Calendar cal = Calendar.getInstance();
          cal.setTime(currentDate);
          // Day as two digits, then " de " and the month name from meses; for example, a day in
          // March gives "05 de Março".
          String dateString = new SimpleDateFormat("dd").format(currentDate) + " de " + meses.get(cal.get(Calendar.MONTH)); 
          // Only the last date gets the year, and it is joined with " e " unless it is the only
          // date. For example, days 3, 5 and 10 of March give "03 de Março, 05 de Março e 10 de
          // Março de" followed by the year.
          if (i+1 == dates.size()) {
            dateString += " de " + new SimpleDateFormat("yyyy").format(currentDate);
            result += ((i == 0) ? "" : " e ") + dateString;
          } else if (i>0) {
            result += ", " + dateString;
          } else {
            result += dateString;
          }
        }
      }
    }
    return result;
  }

  /** Return the duration as rounded hours. 
   * @return An Integer enclosed in a string. */
  public String getCursoDuracaoString(CurCursosData curso) {
    // Adds up the hour-and-minute span of every lesson on every day of the course and rounds the
    // total to whole hours.
    double result = 0.0;
    List<CurDiasData> dias = getAllDiasForCurso((Integer)curso.get("id"));
    if (dias != null) {
      for (CurDiasData dia : dias) {
        List<CurAulasData> aulas = getAllAulasForDia(dia);
        if (aulas != null) {
          for (CurAulasData aula : aulas) {
            Date inicioDate = (Date)aula.get("inicio_date");
            Date fimDate = (Date)aula.get("fim_date");
            if (inicioDate != null && fimDate != null) {
              Calendar inicio = Calendar.getInstance();
              inicio.setTime(inicioDate);
              Calendar fim = Calendar.getInstance();
              fim.setTime(fimDate);
              double horaInicio = inicio.get(Calendar.HOUR_OF_DAY);
              double minInicio = inicio.get(Calendar.MINUTE);
              double horaFim = fim.get(Calendar.HOUR_OF_DAY);
              double minFim = fim.get(Calendar.MINUTE);
              // Only the clock fields are used, so each lesson counts as if it started and ended
              // on the same day. For example, 09:00–12:30 gives 3.5 and 14:00–17:45 gives 3.75,
              // for a total of 7.25, which rounds to "7".
              result += (horaFim + (minFim/60)) - (horaInicio + (minInicio/60));
            }
          }
        }
      }
    }
    return Math.round(result) + "";
  }

  /**
   * Returns null when the day id is null, no non-deleted day matches, or the query fails.
   */
  public Integer getCursoIDForDiaID(Integer diaID) {
    Integer result = null;
    if (diaID != null) {
      try {
        Select2 query = new Select2(
            new String[]{"cur_dias"}, 
            null, 
            null, 
            new String[]{
                "curso_id"
            }, 
            new Field("id").isEqual(diaID).and(
                new Field("deleted_date").isEqual(null)), 
            null, 
            null, 
            null, 
            null);
        Virtual2DArray select = EXECUTER.executeQuery(query);
        if (select.columnLength() > 0) {
          result = (Integer)select.get(0, 0);
        }
      } catch (Exception e) {
        ErrorLogger.logException(e);
      }

    }
    return result;
  }

  /**
   * Lists the trainers linked to the lesson as id-name pairs, with no sort order requested; link
   * rows with a deleted_date are included.
   */
  public List<IDObject> getAllFormadoresForAulaIDObjects(Integer aulaID) {
    List<IDObject> result = new ArrayList<IDObject>();
    if (aulaID != null) {
      Select2 select = new Select2(
          new String[]{
              "cur_aulas_formadores", 
              "cur_formadores", 
              pessoas.tableName
          }, 
          new Integer[]{
              Select2.JOIN_INNER, 
              Select2.JOIN_INNER
          }, 
          new Expression[]{
              new Field("cur_aulas_formadores.formador_id").isEqual(new Field("cur_formadores.id")),
              new Field("cur_formadores.dados_pessoas_id").isEqual(new Field(pessoas.idField))
          }, 
          new String[]{
              "cur_formadores.id", 
              pessoas.nomeField
          }, 
          new Field("cur_aulas_formadores.aula_id").isEqual(aulaID), 
          new String[]{}, 
          null, 
          null, 
          null);
      try {
        Virtual2DArray returned = EXECUTER.executeQuery(select);
        for (int i=0; i<returned.columnLength(); i++) {
          Integer id = (Integer)returned.get(i, 0);
          String descricao = (String)returned.get(i, 1);
          IDObject current = new MappableObject(id, descricao);
          result.add(current);
        }
      } catch (DBException e) {
        ErrorLogger.logException(e);
      }
    }
    return result;
  }

  public void removeFormadorFromAula(Integer aulaID, Integer formadorID) {
    if (aulaID != null && formadorID != null) {
      try {
        Delete delete = new Delete(
            "cur_aulas_formadores", 
            new Field("aula_id").isEqual(aulaID).and(
                new Field("formador_id").isEqual(formadorID))
        );
        EXECUTER.executeQuery(delete);
      } catch (Exception e) {
        ErrorLogger.logException(e);
      }
    }
  }

  public void addFormadorToAula(Integer aulaID, Integer formadorID) {
    if (aulaID != null && formadorID != null) {
      try {
        Insert insert = new Insert(
            "cur_aulas_formadores", 
            new Assignment[]{
                new Assignment(new Field("formador_id"), formadorID),
                new Assignment(new Field("aula_id"), aulaID)
            }
        );
        EXECUTER.executeQuery(insert);
      } catch (Exception e) {
        ErrorLogger.logException(e);
      }
    }
  }

  public SimpleXMLElement getTopicosTreeXML(CurCursosData curso, Integer formadorID) throws Exception {
    // With a trainer, only that trainer's lesson topics, their sub-topics and ancestors are
    // included; without one, the whole course tree. Returns null for a null curso.
    SimpleXMLElement result = null;
    if (curso != null) {
      TopicoNode root = null;
      if (formadorID != null) {
        root = getTopicosTreeForCursoAndFormador(curso, formadorID);
      } else {
        root = getTopicosTreeForCurso(curso);
      }
      if (root != null) {
        result = getXMLForNode(root);
      }
    }
    return result;
  }

  /**
   * Builds the element for node and then one child element for each child node, in order, so the
   * XML follows the tree's shape and ordem order.
   */
  private static SimpleXMLElement getXMLForNode(TopicoNode node) {
    SimpleXMLElement result = topicoNodeToXML(node);
    if (node != null) {
      for (int i=0; i<node.getChildCount(); i++) {
        SimpleXMLElement child = getXMLForNode((TopicoNode)node.getChildAt(i));
        if (node != null) {
          result.addContent(child);
        }
      }
    }
    return result;
  }

  /**
   * The element is named topico and its text is the user object's toString; a node without a user
   * object gives null.
   */
  private static SimpleXMLElement topicoNodeToXML(TopicoNode node) {
    SimpleXMLElement result = null;
    if (node != null) {
      Object userObject = node.getUserObject();
      result = userObject == null ? null : new SimpleXMLElement("topico", userObject.toString()); 
    }
    return result;
  }

  /** Returns a boolean array with 3 elements with the course state for a given formando.
   * [0] Inscrito<br>
   * [1] Rejeitado<br>
   * [2] Desistiu<br> 
   * @param formando
   * @param curso
   */
  public boolean[] getEstadoFormandoCurso(CurFormandosData formando,
      CurCursosData curso) {
    // Starts with all three flags false, which is also the result when there is no enrolment row
    // or when either argument is null (that throws and the catch logs it).
    boolean[] result = new boolean[]{false,false,false};
    try {
      Select2 select = new Select2(
          new String[]{"cur_formandos_cursos"}, 
          new Integer[]{}, 
          new Expression[]{}, 
          new String[]{
              "inscrito_date", 
              "rejeitado_date", 
              "desistiu_date"}, 
          new Field("formando_id").isEqual(formando.get("id")).and(
              new Field("curso_id").isEqual(curso.get("id"))), 
          null, 
          null, 
          null, 
          null
      );
      Virtual2DArray array = EXECUTER.executeQuery(select);
      if (array.columnLength() > 0) {
        Date inscrito = (Date)array.get(0, 0);
        Date rejeitado = (Date)array.get(0, 1);
        Date desistiu = (Date)array.get(0, 2);
        result[ESTADO_FORMANDO_INSCRITO] = (inscrito != null);
        result[ESTADO_FORMANDO_REJEITADO] = (rejeitado != null);
        result[ESTADO_FORMANDO_DESISTIU] = (desistiu != null);
      }
    } catch (Exception e) {
      ErrorLogger.logException(e);
    }
    return result;
  }

  /**
   * Describes the course's daily schedule from the first day only: the start of its earliest
   * lesson and the end of its latest lesson. Returns null when the course has no days or the first
   * day has no lessons.
   */
  public String getHorasCursoString(CurCursosData curso) {
    String result = null;
    List<CurDiasData> dias = getAllDiasForCurso((Integer)curso.get("id"));
    if (dias != null && dias.size() > 0) {
      CurDiasData dia = dias.get(0);
      List<CurAulasData> aulas = getAllAulasForDia(dia);
      if (aulas != null && aulas.size() > 0) {
        CurAulasData aulaInicio = aulas.get(0);
        CurAulasData aulaFim = aulas.get(aulas.size()-1);
        // For example, lessons from 09:00 to 13:00 give "das 09:00 às 13:00". Each time is read
        // again from the database by lesson id.
        result = "das " 
            + SDF_TIME.format(getAulaInicio((Integer)aulaInicio.getId()))
            + " " + '\u00E0' + "s " // à
            + SDF_TIME.format(getAulaFim((Integer)aulaFim.getId()));
      }
    }
    return result;
  }

  /**
   * Cloning copies only the topic tree; trainers, trainees, days and lessons stay with the old
   * course.
   */
  public void cloneCurso(CurCursosData old, CurCursosData newCurso) 
  {
    cloneTopicos(old, newCurso);
  }

  /**
   * Copies the old course's non-deleted topics in two passes: the first saves each copy under the
   * new course with no trainer and records the old-to-new id, and the second points each copy at
   * the copy of its old parent. Each topic has its own try block, so one failure skips only that
   * topic.
   */
  private void cloneTopicos(CurCursosData old, CurCursosData newCurso) {
    try {
      EvoQuery query = new EvoQuery(
          EXECUTER, 
          new Select2(
              new String[]{"cur_topicos"}, 
              new Integer[]{}, 
              new Expression[]{}, 
              new String[]{
                  "cur_topicos.id"}, 
                  new Field("cur_topicos.curso_id").isEqual(old.getId()).and(
                      new Field("cur_topicos.deleted_date").isEqual(null)), 
                      new String[]{}, 
                      null, 
                      null, 
                      null
          )
      );
      List<Integer> topicosIDs = query.getColumn(0);
      Map<CurTopicosData,CurTopicosData> newTopicoToOldTopicoTranslation = new HashMap<CurTopicosData, CurTopicosData>();
      Map<Integer,Integer> oldIDToNewIDTranslation = new HashMap<Integer, Integer>();
      for (Integer topicoID : topicosIDs) {
        try {
          CurTopicosData newTopico = new CurTopicosData();
          CurTopicosData oldTopico = getTopicoByID(topicoID);
          oldTopico.copyTo(newTopico);
          newTopico.setCurso_id((Integer)newCurso.getId());
          newTopico.setFormador_id(null);
          newTopico.save();
          newTopicoToOldTopicoTranslation.put(newTopico, oldTopico);
          oldIDToNewIDTranslation.put(
              (Integer)oldTopico.getId(), 
              (Integer)newTopico.getId());
        } catch (Exception e) {
          ErrorLogger.logException(e);
        }
      }
      // For example, old topic 10 at the top level and old topic 11 under 10, copied as 20 and 21,
      // end with 21 under 20. When the old parent has no copy, the copy keeps the parent_id set by
      // copyTo.
      for (CurTopicosData newTopico : newTopicoToOldTopicoTranslation.keySet()) {
        try {
          CurTopicosData oldTopico = newTopicoToOldTopicoTranslation.get(newTopico);
          if (oldTopico != null && oldTopico.getParent_id() != null) {
            Integer newParentID = oldIDToNewIDTranslation.get((Integer)oldTopico.getParent_id());
            if (newParentID != null) {
              newTopico.setParent_id(newParentID);
              newTopico.save();
            }
          }
        } catch (Exception e) {
          ErrorLogger.logException(e);
        }
      }
    } catch (Exception e) {
      ErrorLogger.logException(e);
    }
  }

  /**
   * True only when the course has neither trainer links nor trainee links. Both sub-queries are
   * limited to this course, so the count is 0 or 1. A failure returns false.
   */
  public boolean canRemoveCurso(Integer cursoID) {
    boolean result = false;
    try {
      Select2 selectFormadores = new Select2(
          new String[]{"cur_formadores_cursos"}, 
          new Integer[]{}, 
          new Expression[]{}, 
          new String[]{"cur_formadores_cursos.curso_id"}, 
          new Field("cur_formadores_cursos.curso_id").isEqual(cursoID), 
          new String[]{}, 
          null, 
          null, 
          null);
      Select2 selectFormandos = new Select2(
          new String[]{"cur_formandos_cursos"},
          new Integer[]{}, 
          new Expression[]{}, 
          new String[]{"cur_formandos_cursos.curso_id"}, 
          new Field("cur_formandos_cursos.curso_id").isEqual(cursoID), 
          new String[]{}, null, null, null);
      Select2 select = new Select2(
          new String[]{"cur_cursos"}, 
          new Integer[]{}, 
          new Expression[]{}, 
          new String[]{"count(cur_cursos.id)"}, 
          new Field("cur_cursos.id").in(selectFormadores).or(
              new Field("cur_cursos.id").in(selectFormandos)), 
              new String[]{}, 
              null, 
              null, 
              null);
      Virtual2DArray array = EXECUTER.executeQuery(select);
      result = (array.get(0, 0) == null || 0 == ((Number)array.get(0, 0)).intValue());
    } catch (Exception e) {
      ErrorLogger.logException(e);
    }
    return result;
  }

  /**
   * A trainee can be removed from a course only while no payment exists for that pair; a null
   * course or a failure returns false.
   */
  public boolean canRemoveFormandoFromCurso(CurCursosData curso, Integer formandoID) {
    boolean result = false;
    try {
      if (curso != null) {
        Select2 select = new Select2(
            new String[]{
                "cur_pagamentos"
            }, 
            new Integer[]{}, 
            new Expression[]{}, 
            new String[]{"cur_pagamentos.id"}, 
            new Field("cur_pagamentos.formando_id").isEqual(formandoID).and(
                new Field("cur_pagamentos.curso_id").isEqual(curso.getId())), new String[]{}, null, null, null);
        Virtual2DArray array = EXECUTER.executeQuery(select);
        result = array.columnLength() == 0;
      }
    } catch (Exception e) {
      ErrorLogger.logException(e);
    }
    return result;
  }

  /**
   * True when the trainer has no course links at all; the link rows are counted without any
   * deleted filter.
   */
  public boolean canRemoveFormador(Integer formadorID) {
    boolean result = false;
    try {
      Select2 select = new Select2(
          new String[]{"cur_formadores_cursos"}, 
          new Integer[]{}, 
          new Expression[]{}, 
          new String[]{"COUNT(cur_formadores_cursos.curso_id)"}, 
          new Field("cur_formadores_cursos.formador_id").isEqual(formadorID), 
          new String[]{}, 
          null, 
          null, 
          null);
      Virtual2DArray array = EXECUTER.executeQuery(select);
      result = array.get(0, 0) == null || 0 == ((Number)array.get(0, 0)).intValue();
    } catch (Exception e) {
      ErrorLogger.logException(e);
    }
    return result;
  }

  /**
   * Adds up whole hours over the course's non-deleted lessons on non-deleted days, using only the
   * hour-of-day fields.
   */
  public Integer getDuracaoForCurso(Integer cursoID) {
    Integer result = 0;
    try {
      Select2 select = new Select2(
          new String[]{"cur_cursos", "cur_dias", "cur_aulas"},
          new Integer[]{Select2.JOIN_INNER, Select2.JOIN_INNER, Select2.JOIN_INNER}, 
          new Expression[]{
              new Field("cur_cursos.id").isEqual(new Field("cur_dias.curso_id")), 
              new Field("cur_dias.id").isEqual(new Field("cur_aulas.cur_dia_id"))
          }, 
          new String[]{
              "cur_aulas.inicio_date", 
              "cur_aulas.fim_date"
          }, 
          new Field("cur_aulas.deleted_date").isEqual(null).and(
              new Field("cur_dias.deleted_date").isEqual(null)).and(
                  new Field("cur_cursos.id").isEqual(cursoID)
          ), new String[]{}, 
          null, 
          null, 
          null
      );
      Virtual2DArray array = EXECUTER.executeQuery(select);
      for (int i=0; i<array.columnLength(); i++) {
        Date start = (Date)array.get(i, 0);
        Date end = (Date)array.get(i, 1);
        // Lessons with a missing time, or whose end is not after their start, add nothing.
        if (start == null || end == null || !start.before(end)) {
          continue;
        }
        Calendar startCal = Calendar.getInstance();
        Calendar endCal = Calendar.getInstance();
        startCal.setTime(start);
        endCal.setTime(end);
        // Minutes are ignored, so 09:50–10:10 counts as 1 hour and 09:10–09:50 counts as 0.
        result += (endCal.get(Calendar.HOUR_OF_DAY) - 
            startCal.get(Calendar.HOUR_OF_DAY));
      }
    } catch (Exception e) {
      ErrorLogger.logException(e);
    }
    return result;
  }

  //#################################
  //####       ESTATISTICAS      ####
  //#################################

  /** Returns the number of 'inscritos' in the given period. */
  public Double getNumeroInscritos(DateInterval periodo) {
    // Counts enrolment rows whose inscrito_date falls in the period, for courses that are not
    // deleted. A trainee enrolled in two courses is counted twice. Returns null on failure.
    Double result = null;
    try {
      Select2 select = new Select2(
          new String[]{
              "cur_formandos_cursos", 
              "cur_cursos"
          }, 
          new Integer[]{
              Select2.JOIN_INNER
          }, 
          new Expression[]{
              new Field("cur_formandos_cursos.curso_id").isEqual(new Field("cur_cursos.id"))
          }, 
          new String[]{
              "count(cur_formandos_cursos.formando_id)"
          }, 
          new Field("cur_formandos_cursos.inscrito_date").between(periodo.getDateArray()).and(
              new Field("cur_cursos.deleted_date").isEqual(null)), 
              new String[]{}, 
              null, null, null);
      Virtual2DArray array = EXECUTER.executeQuery(select);
      result = array.get(0, 0) == null ? null : ((Number)array.get(0, 0)).doubleValue();
    } catch (Exception e) {
      ErrorLogger.logException(e);
    }
    return result;
  }

  /** Returns the number of 'inscritos rejeitados' in the given period. */
  public Double getNumeroInscritosRejeitados(DateInterval periodo) {
    // Same count as getNumeroInscritos, restricted to rows with a rejeitado_date; the period still
    // applies to the enrolment date, not to the rejection date.
    Double result = null;
    try {
      Select2 select = new Select2(
          new String[]{
              "cur_formandos_cursos", 
              "cur_cursos"
          }, 
          new Integer[]{
              Select2.JOIN_INNER
          }, 
          new Expression[]{
              new Field("cur_formandos_cursos.curso_id").isEqual(new Field("cur_cursos.id"))
          }, 
          new String[]{
              "count(cur_formandos_cursos.formando_id)"
          }, 
          new Field("cur_formandos_cursos.inscrito_date").between(periodo.getDateArray()).and(
              new Field("cur_cursos.deleted_date").isEqual(null)).and(
                  new Field("cur_formandos_cursos.rejeitado_date").isDifferent(null)),
          new String[]{}, 
          null, null, null);
      Virtual2DArray array = EXECUTER.executeQuery(select);
      result = array.get(0, 0) == null ? null : ((Number)array.get(0, 0)).doubleValue();
    } catch (Exception e) {
      ErrorLogger.logException(e);
    }
    return result;
  }

  /**
   * Counts distinct non-deleted courses with at least one non-deleted day in the period, so a
   * course running over several days in the period counts once.
   */
  public Double getNumeroAccoesFormacaoProfissionais(DateInterval periodo) {
    Double result = null;
    try {
      Select2 select = new Select2(
          new String[]{
              "cur_dias", 
              "cur_cursos"
          }, 
          new Integer[]{
              Select2.JOIN_INNER
          }, 
          new Expression[]{
              new Field("cur_dias.curso_id").isEqual(new Field("cur_cursos.id"))
          }, 
          new String[]{
              "count(distinct cur_cursos.id)"
          }, 
          new Field("cur_dias.dia_date").between(periodo.getDateArray()).and(
              new Field("cur_cursos.deleted_date").isEqual(null)).and(
                  new Field("cur_dias.deleted_date").isEqual(null)), 
                  new String[]{}, 
                  null, null, null);
      Virtual2DArray array = EXECUTER.executeQuery(select);
      result = array.get(0, 0) == null ? null : ((Number)array.get(0, 0)).doubleValue();
    } catch (Exception e) {
      ErrorLogger.logException(e);
    }
    return result;
  }

  /** Looks up the courses with days in the given interval and computes their
   * durations; the durations are not summed, so the result is always null.
   * @param periodo
   * @param interno not used.
   */
  public Double getNumeroHorasFormacaoProfissionais(DateInterval periodo, boolean interno) {
    Double result = null;
    try {
      Select2 select = new Select2(
          new String[]{
              "cur_dias", 
              "cur_cursos"
          }, 
          new Integer[]{
              Select2.JOIN_INNER
          }, 
          new Expression[]{
              new Field("cur_dias.curso_id").isEqual(new Field("cur_cursos.id"))
          }, 
          new String[]{
              "distinct cur_cursos.id"
          }, 
          new Field("cur_dias.dia_date").between(periodo.getDateArray()).and(
              new Field("cur_cursos.deleted_date").isEqual(null)).and(
                  new Field("cur_dias.deleted_date").isEqual(null)), 
                  new String[]{}, 
                  null, 
                  null, 
                  null);
      Virtual2DArray array = EXECUTER.executeQuery(select);
      for (int i=0; i<array.columnLength(); i++) {
        getDuracaoForCurso((Integer)array.get(0, 0));
      }
    } catch (Exception e) {
      ErrorLogger.logException(e);
    }
    return result;
  }

  /**
   * Returns the latest non-deleted day of the course, or null when there is none. A null course
   * throws, and the failure is logged.
   */
  public Date getCursoDataFim(CurCursosData curso) {
    Date result = null;
    try {
      Select2 select = new Select2(
          new String[]{"cur_dias", "cur_cursos"}, 
          new Integer[]{Select2.JOIN_INNER}, 
          new Expression[]{
              new Field("cur_dias.curso_id").isEqual(new Field("cur_cursos.id"))
          }, 
          new String[]{"cur_dias.dia_date"}, 
          new Field("cur_dias.curso_id").isEqual(curso.getId()).and(
              new Field("cur_dias.deleted_date").isEqual(null)), 
              new String[]{}, 
              null, 
              null, 
              null);
      Virtual2DArray array = EXECUTER.executeQuery(select);
      // A null first value leaves result null, so the next row replaces it; later null values are
      // skipped.
      for (int i=0; i<array.columnLength(); i++) {
        Date currentDateFim = (Date)array.get(i, 0);
        if (result == null) {
          result = currentDateFim;
        } else {
          if (currentDateFim != null && currentDateFim.after(result)) {
            result = currentDateFim;
          }
        }
      }
    } catch (Exception e) {
      ErrorLogger.logException(e);
    }
    return result;
  }

  /** Returs an array of 3 booleans [inscrito,rejeitado,desistiu].
   * 
   * @param cursoID
   * @param formandoID
   */
  public boolean[] isFormandoInscritoRejeitadoDesistiu(Integer cursoID, Integer formandoID) {
    // Same three flags as getEstadoFormandoCurso, taken from ids; a null id returns all false
    // without any query.
    boolean[] result = new boolean[]{false,false,false};
    try {
      if (cursoID != null && formandoID != null) {
        Select2 select = new Select2(new String[]{"cur_formandos_cursos"}, 
            new Integer[]{}, 
            new Expression[]{}, 
            new String[]{"cur_formandos_cursos.inscrito_date", 
            "cur_formandos_cursos.rejeitado_date", 
            "cur_formandos_cursos.desistiu_date"}, 
            new Field("cur_formandos_cursos.curso_id").isEqual(cursoID).and(
                new Field("cur_formandos_cursos.formando_id").isEqual(formandoID)), 
                null, 
                null, 
                null, 
                null);
        Virtual2DArray array = EXECUTER.executeQuery(select);
        if (array.columnLength() > 0) {
          Date inscrito = (Date)array.get(0, 0);
          Date rejeitado = (Date)array.get(0, 1);
          Date desistiu = (Date)array.get(0, 2);
          result[ESTADO_FORMANDO_INSCRITO] = (inscrito != null);
          result[ESTADO_FORMANDO_REJEITADO] = (rejeitado != null);
          result[ESTADO_FORMANDO_DESISTIU] = (desistiu != null);
        }
      }
    } catch (Exception e) {
      ErrorLogger.logException(e);
    }
    return result;
  }


  /**
   * Returns the certificate number of a trainee (formando true) or trainer enrolment, creating the
   * next number for the course's year on first use. For a trainee, withdrawn and rejected
   * enrolments are not matched. Errors are passed to the caller.
   */
  public Integer getNumeroCertificado(Integer formId, Integer cursoId, boolean formando) throws Exception {
    Expression expr = new Field("curso_id").isEqual(cursoId).and(
        new Field(formando ? "formando_id" : "formador_id").isEqual(formId));
    if (formando) {
      expr = expr.and(new Field("desistiu_date").isEqual(null)).and(
          new Field("rejeitado_date").isEqual(null));
    }
    Select select = new Select2(
        new String[]{
            formando ? "cur_formandos_cursos" : "cur_formadores_cursos"
        }, 
        new Integer[]{}, 
        new Expression[]{}, 
        new String[]{"numero_certificado"}, 
        expr, null, null, null, null);
    Virtual2DArray array = EXECUTER.executeQuery(select);
    // No matching enrolment, or only a withdrawn or rejected one for a trainee, gives null and
    // uses no number.
    if (array.columnLength() == 0) {
      return null;
    }
    // A number that is already stored is returned again, so repeated calls never use up new
    // numbers for the same enrolment.
    if (array.get(0, 0) != null) {
      return (Integer)array.get(0, 0);
    }
    // ANO
    if (!ANO_CURSO_BY_ID.containsKey(cursoId)) {
      // The year is taken from the course's date column; a course with no row throws here, and the
      // exception goes to the caller.
      select = new Select2(
          new String[]{"cur_cursos"}, 
          new Integer[]{}, new Expression[]{}, new String[]{"data"}, 
          new Field("id").isEqual(cursoId), 
          null, null, null, null);
      Virtual2DArray dataArray = EXECUTER.executeQuery(select);
      Calendar cal = Calendar.getInstance();
      cal.setTime((Date)dataArray.get(0, 0));
      ANO_CURSO_BY_ID.put(cursoId, cal.get(Calendar.YEAR));
    }
    Integer ano = ANO_CURSO_BY_ID.get(cursoId);
    // - ANO
    // CRITICAL SECTION - GET increase and store the last number
    int numero;
    // The Java lock orders callers inside this process, and the transaction with the row lock
    // below orders them across processes sharing the database.
    synchronized (CERTIFICADO_LOCK) {
    EXECUTER.executeQuery(Begin.BEGIN);
    // Touching the year's counter row first holds its row lock until COMMIT, so another
    // transaction waits here before it reads the counter.
    EXECUTER.executeQuery(new Update(
        formando ? "cur_numero_certificado" : "cur_numero_certificado_formador",
        new Assignment[]{new Assignment("ultimo_numero", new Field("ultimo_numero"))},
        new Field("ano").isEqual(ano)));
    // For example, a stored last number of 41 gives 42. The first certificate of a year reads 0
    // from the missing counter row and gets 1, which makes the next call insert the row.
    numero = getUltimoCertificadoPorAno(ano, formando);
    numero++;
    actualizarNumeroCertificadoParaAno(ano, numero, formando);
    // - CRITICAL SECTION
    EXECUTER.executeQuery(Commit.COMMIT);
    }
    // save the current numeroCertificado to the course insc / dados
    Update update = new Update(
        formando ? "cur_formandos_cursos" : "cur_formadores_cursos",
        new Assignment[]{
            new Assignment(new Field("numero_certificado"), numero)
        },
        new Field("curso_id").isEqual(cursoId).and(
            new Field(formando ? "formando_id" : "formador_id").isEqual(formId)));
    // The number is written to the enrolment row after COMMIT, so the counter can already have
    // moved on before this update runs.
    EXECUTER.executeQuery(update);
    return numero;
  }

  /**
   * Returns the last number used for the year, or 0 when the year has no counter row yet.
   */
  public Integer getUltimoCertificadoPorAno(Integer ano, boolean formando) throws Exception {
    Select select = new Select2(
        new String[]{formando ? "cur_numero_certificado" : "cur_numero_certificado_formador"}, 
        new Integer[]{}, 
        new Expression[]{}, 
        new String[]{"ultimo_numero"}, 
        new Field("ano").isEqual(ano), 
        null, null, null, null);
    Virtual2DArray numeroArray = EXECUTER.executeQuery(select);
    int numero = 0;
    if (numeroArray.columnLength() > 0) {
      numero = (Integer)numeroArray.get(0, 0);
    }
    return numero;
  }

  /**
   * Number 1 is taken to mean the year's counter row does not exist yet, so it is inserted; any
   * other number updates the existing row.
   */
  public void actualizarNumeroCertificadoParaAno(Integer ano, Integer numero, boolean formando) throws Exception {
    if (numero == 1) {
      Insert insert = new Insert(
          formando ? "cur_numero_certificado" : "cur_numero_certificado_formador",
              new Assignment[]{
                  new Assignment(new Field("ultimo_numero"), numero),
                  new Assignment(new Field("ano"), ano)});
      EXECUTER.executeQuery(insert);
    } else {
      Update update = new Update(
          formando ? "cur_numero_certificado" : "cur_numero_certificado_formador",
          new Assignment[]{
              new Assignment(new Field("ultimo_numero"), numero)
          }, 
          new Field("ano").isEqual(ano)
      );
      EXECUTER.executeQuery(update);
    }
  }

  /**
   * Adds up the trainer's lesson time in the course, keeping hours and minutes as separate sums
   * and then balancing them. Returns null when the total is zero.
   */
  public String getHorasCursoFormadorString(Integer cursoID, Integer formadorID) {
    String result = null;
    int hours = 0;
    int mins = 0;
    List<CurAulasData> aulas = getAllAulasForCursoAndFormador(cursoID, formadorID);
    for (CurAulasData aula : aulas) {
      Calendar calInicio = Calendar.getInstance();
      Calendar calFim = Calendar.getInstance();
      Date inicio = aula.getInicio_date();
      Date fim = aula.getFim_date();
      if (inicio != null && fim != null) {
        calInicio.setTime(inicio);
        calFim.setTime(fim);
        // Minute differences can be negative, as in 09:45–11:15, which adds 2 hours and -30
        // minutes.
        mins += (calFim.get(Calendar.MINUTE) - calInicio.get(Calendar.MINUTE));
        hours += (calFim.get(Calendar.HOUR_OF_DAY) - calInicio.get(Calendar.HOUR_OF_DAY));
      }
    }
    // These loops move whole hours between the two sums until the minutes lie between -59 and 59.
    while (mins > 59) {
      hours++;
      mins -= 60;
    }
    while (mins < -59) {
      hours--;
      mins += 60;
    }
    // A negative remainder borrows one hour: 2 hours and -30 minutes become 1 hour and 30 minutes,
    // shown as "1 horas e 30 minutos".
    if (mins < 0) {
      hours--;
      mins = Math.abs(mins);
    }
    // The minute part is left out when it is zero, giving, for example, "3 horas".
    result = (hours == 0 && mins == 0) ? null: (
        "" 
            + hours 
            + " horas"  
            + (mins > 0 ? " e " + mins + " minutos" : ""));
    return result;
  }

  /**
   * Loads the lessons the trainer teaches in the course, sorted by day date. Links, lessons, days
   * and courses with a deleted_date are all excluded, and a null id gives an empty list.
   */
  public List<CurAulasData> getAllAulasForCursoAndFormador(Integer cursoID, Integer formadorID) {
    List<CurAulasData> result = new ArrayList<CurAulasData>();
    if (cursoID != null && formadorID != null) {
      try {
        Select2 select = new Select2(
            new String[]{
                "cur_aulas_formadores", 
                "cur_aulas", 
                "cur_dias", 
                "cur_cursos"
            }, 
            new Integer[]{
                Select2.JOIN_INNER, 
                Select2.JOIN_INNER, 
                Select2.JOIN_INNER
            }, 
            new Expression[]{
                new Field("cur_aulas_formadores.aula_id").isEqual(new Field("cur_aulas.id")), 
                new Field("cur_aulas.cur_dia_id").isEqual(new Field("cur_dias.id")), 
                new Field("cur_dias.curso_id").isEqual(new Field("cur_cursos.id"))
            }, 
            new String[]{"cur_aulas.id"}, 
            new Field("cur_aulas_formadores.formador_id").isEqual(formadorID).and(
                new Field("cur_cursos.id").isEqual(cursoID)).and(
                    new Field("cur_aulas_formadores.deleted_date").isEqual(null)).and(
                        new Field("cur_aulas.deleted_date").isEqual(null)).and(
                            new Field("cur_dias.deleted_date").isEqual(null)).and(
                                new Field("cur_cursos.deleted_date").isEqual(null)), 
                                new String[]{"dia_date"}, 
                                null, 
                                null, 
                                null);
        Virtual2DArray array = EXECUTER.executeQuery(select);
        for (int i=0; i<array.columnLength(); i++) {
          Integer aulaID = (Integer)array.get(i, 0);
          if (aulaID != null) {
            CurAulasData dia = getAulaByID(aulaID);
            result.add(dia);
          }
        }
      } catch (DBException e) {
        ErrorLogger.logException(e);
      } catch (Exception e) {
        ErrorLogger.logException(e);
      }
    }
    return result;
  }

  // Check whether can delete completely the formando.
  // Returns true is is deletable, or false is not deletable.
  public boolean isFormandoDeletable(Integer formandoID) throws DBException {
    // The left join keeps every enrolment row whether or not a payment matches, so the result is
    // true only when the trainee has no row in cur_formandos_cursos.
    Select select = new Select2(
        new String[]{"cur_formandos_cursos", "cur_pagamentos"},
        new Integer[]{Select2.JOIN_LEFT_OUTER},
        new Expression[]{new Field("cur_formandos_cursos.formando_id").isEqual(new Field("cur_pagamentos.formando_id"))},
        new String[]{"cur_formandos_cursos.formando_id"},
        new Field("cur_formandos_cursos.formando_id").isEqual(formandoID),
        null, null, null, null
    );
    Virtual2DArray result = EXECUTER.executeQuery(select);
    return result.columnLength() == 0;
  }

  // Returns if given formando (with given ID) has payments
  // for the specified course ID.
  public boolean hasPagamentos(Integer cursoID, Integer formandoID) throws DBException {
    // True when at least one payment row exists for the pair; errors are passed to the caller
    // instead of being logged.
    Select select = new Select2(
        new String[]{"cur_pagamentos"},
        new Integer[]{},
        new Expression[]{},
        new String[]{"id"},
        new Field("formando_id").isEqual(formandoID).and(new Field("curso_id").isEqual(cursoID)),
        null,
        null,
        null,
        null
    );
    Virtual2DArray result = EXECUTER.executeQuery(select);
    return result.columnLength() > 0;
  }
}
