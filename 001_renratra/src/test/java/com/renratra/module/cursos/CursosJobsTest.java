package com.renratra.module.cursos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.renratra.application.initializer.DefaultDatabaseInitializer;
import com.renratra.genericpeople.PessoaDocumentoInterface;
import com.renratra.genericpeople.PessoaInterface;
import com.renratra.genericpeople.PessoasProviderFactory;
import com.renratra.genericpeople.TemplateProviderFactory;
import com.renratra.module.cursos.data.CurAulasData;
import com.renratra.module.cursos.data.CurCursosData;
import com.renratra.module.cursos.data.CurDiasData;
import com.renratra.module.cursos.data.CurFormadoresData;
import com.renratra.module.cursos.data.CurFormandosData;
import com.renratra.module.cursos.data.CurTopicosData;
import com.renratra.module.cursos.generic.CursosProviders;
import com.renratra.module.cursos.impressao.CursosImpressaoLogic;
import com.renratra.module.cursos.topicos.TopicoNode;
import com.renratra.module.pedidos.updates.EvoPedidosModule;
import com.renratra.module.updater.Updater;
import com.renratra.module.utilizadores.EvoUsersModule;
import com.renratra.utils.Singleton;
import com.renratra.utils.data.IDObject;
import com.renratra.utils.db.DBManager;
import com.renratra.utils.fop.FOPCreator;
import com.renratra.utils.fop.PDFCreator;
import com.renratra.utils.tables.ColumnizedObjectArray;
import com.renratra.utils.xml.SimpleXMLElement;

import java.io.ByteArrayOutputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The jobs of the courses window through its logic and provider, on a throwaway database. */
public class CursosJobsTest {

  private static final String SERVER = "jdbc:postgresql://127.0.0.1:5432/";
  private static final String DB = "h_jobs_test_" + System.currentTimeMillis();
  private static final SimpleDateFormat DAY = new SimpleDateFormat("yyyy-MM-dd HH:mm");
  private static CursosDataProvider provider;

  @BeforeClass
  public static void installCourses() throws Exception {
    admin("CREATE DATABASE " + DB);
    System.setProperty("db.url.full", SERVER + DB);
    new DefaultDatabaseInitializer().doInit();
    // The print types look up their authoriser (users) and request types (pedidos).
    Updater.getInstance().executeUpdates(EvoUsersModule.getInstance().getInstalationUpdates());
    Updater.getInstance().executeUpdates(EvoPedidosModule.getInstance().getInstalationUpdates());
    Updater.getInstance().executeUpdates(EvoCursosModule.getInstance().getInstalationUpdates());
    CursosProviders.register();
    Singleton.setInstance("TODAY", new Date());
    provider = CursosDataProvider.getProvider();
  }

  @AfterClass
  public static void dropDatabase() throws Exception {
    ((DBManager) Singleton.getInstance("DEFAULT_DBMANAGER")).close();
    admin("DROP DATABASE IF EXISTS " + DB + " WITH (FORCE)");
  }

  @Test
  public void coursesAreListedClonedAndRemovedOnlyWithoutPeople() throws Exception {
    CurCursosData curso = curso("Socorrismo", "2025-02-03 00:00");
    provider.createTopicoForCurso("Feridas", curso);
    CurCursosData copia = new CurCursosData();
    curso.copyTo(copia);
    copia.setNome("Socorrismo II");
    copia.save();
    provider.cloneCurso(curso, copia);
    assertEquals("Feridas", provider.getTopicosTreeForCurso(copia).getChildAt(0).toString());
    assertTrue(nomes(provider.getAllCursosMappable(false), 1).containsAll(List.of("Socorrismo", "Socorrismo II")));

    assertTrue(provider.canRemoveCurso(copia.getId()));
    provider.addFormandoToCurso(formando("Rui Sá"), curso);
    assertFalse(provider.canRemoveCurso(curso.getId()));
  }

  @Test
  public void aCourseTrainerGetsHoursAndOneCertificateNumberAndCannotBeRemovedWhileLinked() throws Exception {
    CurCursosData curso = curso("Higiene", "2025-03-10 00:00");
    CurFormadoresData formador = formador("Ana Reis");
    provider.addFormadorToCurso(formador, curso);
    assertTrue(provider.setHorasForFormadorAndCurso(6, formador.getId(), curso.getId()));
    assertEquals(List.of("Ana Reis"), nomes(provider.getFormadoresForCurso(curso), 0));
    assertEquals(6, ((Number) provider.getFormadoresForCurso(curso).get(0).getValue(1)).intValue());

    Integer numero = CursosLogic.getInstance().getNumeroCertificado(formador.getId(), curso.getId());
    assertEquals(numero, CursosLogic.getInstance().getNumeroCertificado(formador.getId(), curso.getId()));
    assertFalse(provider.canRemoveFormador(formador.getId()));
    provider.removeFormadorFromCurso(formador.getId(), curso);
    assertTrue(provider.getFormadoresForCurso(curso).isEmpty());
    assertTrue(provider.canRemoveFormador(formador.getId()));
  }

  @Test
  public void aTrainerCertificateListsTheTrainersLessonHoursAndTopics() throws Exception {
    CurCursosData curso = cursoCompleto("Emergência", "2025-04-07");
    CurFormadoresData formador = formador("Paula Neves");
    provider.addFormadorToCurso(formador, curso);
    CurAulasData aula = provider.getAllAulasForDia(provider.getAllDiasForCurso(curso.getId()).get(0)).get(0);
    provider.addFormadorToAula(aula.getId(), formador.getId());
    provider.setAulaHorario(aula.getId(), DAY.parse("2025-04-07 09:00"), DAY.parse("2025-04-07 12:00"));

    SimpleXMLElement xml = CursosLogic.getInstance().getXMLForImpressao(null, curso, provider.getFormadoresForCurso(curso), true);
    assertEquals("3 horas", xml.getChildText("horas_formador"));
    assertEquals("Paula Neves", xml.getChildText("nome_pessoa"));
    assertEquals("Reanimação", xml.getChild("topico").getChild("topico").getTextTrim());
  }

  @Test
  public void traineesAreEnrolledWithdrawnRejectedAndKeptWhenTheyPaid() throws Exception {
    CurCursosData curso = curso("Nutrição", "2025-05-05 00:00");
    CurFormandosData a = formando("Carla Dias"), b = formando("Duarte Faria"), c = formando("Eva Gomes");
    for (CurFormandosData f : List.of(a, b, c)) provider.addFormandoToCurso(f, curso);
    provider.desistirFormandoFromCurso(b.getId(), curso);
    provider.rejeitarFormandoFromCurso(c.getId(), curso);
    assertEquals(List.of("Inscrito", "Desistiu", "Rejeitado"), nomes(provider.getFormandosForCurso(curso), 1));

    provider.createPagamento(a.getId(), curso.getId(), 1, 20.0, new Date(), null);
    assertFalse(provider.canRemoveFormandoFromCurso(curso, a.getId()));
    assertTrue(provider.canRemoveFormandoFromCurso(curso, b.getId()));
    provider.removeFormandoFromCurso(b.getId(), curso);
    assertEquals(List.of("Carla Dias", "Eva Gomes"), nomes(provider.getFormandosForCurso(curso), 0));
  }

  @Test
  public void attendanceIsMarkedAndCleared() throws Exception {
    CurCursosData curso = curso("Ergonomia", "2025-06-02 00:00");
    CurFormandosData f = formando("Filipe Gil");
    provider.addFormandoToCurso(f, curso);
    provider.marcarPresencas(new int[] {f.getId()}, curso.getId());
    assertEquals("Sim", provider.getPresencasForCurso(curso).get(0).getValue(1));
    provider.removerPresencas(new int[] {f.getId()}, curso.getId());
    assertEquals("Não", provider.getPresencasForCurso(curso).get(0).getValue(1));
  }

  @Test
  public void daysAndLessonsHoldTrainersAndSubTopicsAndGoAwayTogether() throws Exception {
    CurCursosData curso = cursoCompleto("Trauma", "2025-07-14");
    CurDiasData dia = provider.getAllDiasForCurso(curso.getId()).get(0);
    assertEquals(Integer.valueOf(3), provider.getDuracaoForCurso(curso.getId()));
    provider.addAulaToDia(dia, DAY.parse("2025-07-14 14:00"), DAY.parse("2025-07-14 15:00"));
    CurAulasData tarde = provider.getAllAulasForDia(dia).get(1);
    CurTopicosData pai = provider.getTopicoByID(topicos(curso).get(0));
    provider.createSubTopicoForCurso("Talas", curso, pai);
    Integer talas = ((IDObject) ((TopicoNode) provider.getTopicosTreeForCurso(curso).getChildAt(0).getChildAt(0)).getUserObject()).getID();
    provider.addTopicoToAula(tarde.getId(), talas);
    assertEquals(List.of("Talas"), texts(provider.getAllTopicosForAulaIDObjects(tarde.getId())));
    provider.removeAula(tarde.getId());
    assertEquals(1, provider.getAllAulasForDia(dia).size());

    assertTrue(provider.removeDiaFromCurso(curso.getId(), dia.getDia_date()));
    assertTrue(provider.getAllDiasForCurso(curso.getId()).isEmpty());
  }

  @Test
  public void topicsAreCreatedReorderedAndRemovedUnlessALessonUsesThem() throws Exception {
    CurCursosData curso = curso("Primeiros Socorros", "2025-08-04 00:00");
    provider.createTopicoForCurso("Hemorragias", curso);
    provider.createTopicoForCurso("Queimaduras", curso);
    List<Integer> ids = topicos(curso);
    provider.changeTopicOrder(provider.getTopicoByID(ids.get(1)), provider.getTopicoByID(ids.get(0)));
    assertEquals(List.of("Queimaduras", "Hemorragias"), texts(topicosNodes(curso)));

    CurDiasData dia = provider.addDiaToCurso(curso, DAY.parse("2025-08-04 00:00"));
    provider.addAulaToDia(dia, DAY.parse("2025-08-04 09:00"), DAY.parse("2025-08-04 10:00"));
    provider.addTopicoToAula(provider.getAllAulasForDia(dia).get(0).getId(), ids.get(0));
    assertFalse(provider.removeTopicoCascaded(ids.get(0)));
    assertTrue(provider.removeTopicoCascaded(ids.get(1)));
    assertEquals(List.of("Hemorragias"), texts(topicosNodes(curso)));
  }

  @Test
  public void trainersAndTraineesAreListedWithTheirPickers() throws Exception {
    CurFormadoresData formador = formador("Gil Horta");
    assertTrue(nomes(provider.getAllFormadoresColumnized(), 0).contains("Gil Horta"));
    CurFormandosData formando = formando("Helena Isla");
    assertTrue(texts(provider.getAllFormandosIDObjects()).contains("Helena Isla"));
    assertEquals("Sub-Região de Saúde de Aveiro", texts(provider.getAllSubRegiaoIDObjects()).get(0));
    assertEquals("ARS Algarve", provider.getARSByID(formando.getArs_id()).getNome());
    assertEquals("Hospital de Faro", provider.getHospitalByID(formando.getHospital_id()).getNome());
    assertTrue(provider.isFormandoDeletable(formando.getId()));
    formando.delete();
    assertFalse(texts(provider.getAllFormandosIDObjects()).contains("Helena Isla"));
    formador.delete();
  }

  @Test
  public void aPaymentMovesTheCourseFromPendingToDone() throws Exception {
    CurCursosData curso = curso("Gestão de Stress", "2025-09-01 00:00");
    curso.setValor(30.0);
    curso.save();
    CurFormandosData f = formando("Igor Jesus");
    provider.addFormandoToCurso(f, curso);
    assertTrue(provider.isFormandoDevedor(f.getId()));
    assertEquals(1, provider.getPagamentosPendentesForFormando(f.getId()).size());
    Integer cheque = provider.getAllPagamentosTipos().get(1).getID();
    provider.createPagamento(f.getId(), curso.getId(), cheque, 30.0, new Date(), "cheque 12");
    assertFalse(provider.isFormandoDevedor(f.getId()));
    assertTrue(provider.getPagamentosPendentesForFormando(f.getId()).isEmpty());
    assertEquals(1, provider.getPagamentosEfectuadosForFormando(f.getId()).size());
  }

  @Test
  public void aTraineeCertificateGoesThroughItsTemplateIntoAPdfWithTheName() throws Exception {
    CurCursosData curso = cursoCompleto("Suporte de Vida", "2025-10-06");
    CurFormandosData f = formando("João Lima");
    provider.addFormandoToCurso(f, curso);
    List<ColumnizedObjectArray> rows = provider.getFormandosForCurso(curso);
    SimpleXMLElement xml = TemplateProviderFactory.getProvider().getXMLForImpressaoFormando(false, curso, null, rows);
    assertNotNull(xml);

    ByteArrayOutputStream fo = new ByteArrayOutputStream();
    String xsl = CursosImpressaoLogic.Tipo.TIPO_CERTIFICADO_FORMANDO.getXslFileName();
    FOPCreator.getFOPCreator().createFOfromXML(xml, getClass().getClassLoader().getResourceAsStream(xsl), fo);
    try (PDDocument pdf = PDDocument.load(PDFCreator.getPDFCreator().createPdfFromFo(fo.toByteArray()))) {
      String text = new PDFTextStripper().getText(pdf);
      assertTrue(text, text.contains("João Lima"));
      assertTrue(text, text.contains("Suporte de Vida"));
    }
  }

  /** A course with one day, one 09:00-12:00 lesson and one topic on it. */
  private static CurCursosData cursoCompleto(String nome, String dia) throws Exception {
    CurCursosData curso = curso(nome, dia + " 00:00");
    CurDiasData d = provider.addDiaToCurso(curso, DAY.parse(dia + " 00:00"));
    provider.addAulaToDia(d, DAY.parse(dia + " 09:00"), DAY.parse(dia + " 12:00"));
    provider.createTopicoForCurso("Reanimação", curso);
    provider.addTopicoToAula(provider.getAllAulasForDia(d).get(0).getId(), topicos(curso).get(0));
    return curso;
  }

  private static CurCursosData curso(String nome, String data) throws Exception {
    CurCursosData curso = new CurCursosData();
    curso.setNome(nome);
    curso.setData(DAY.parse(data));
    curso.save();
    return curso;
  }

  private static PessoaInterface pessoa(String nome) throws Exception {
    PessoaInterface p = PessoasProviderFactory.getProvider().newPessoa();
    p.setNome(nome);
    p.setSexo("f");
    p.setProfissao("Enfermeira");
    p.setNaturalidade("Faro");
    p.setDataNascimento(DAY.parse("1985-01-20 00:00"));
    p.setNacionalidadeId(PessoasProviderFactory.getProvider().getPaises()[0].getID());
    p.save();
    PessoaDocumentoInterface bi = PessoasProviderFactory.getProvider().newPessoaDocumento();
    bi.setTipo_id(1);
    bi.setNumero(String.valueOf(nome.hashCode()));
    p.setDocumentosIdentificacao(new PessoaDocumentoInterface[] {bi});
    return p;
  }

  private static CurFormadoresData formador(String nome) throws Exception {
    CurFormadoresData f = new CurFormadoresData();
    f.setDados_pessoas_id(pessoa(nome).getId());
    f.save();
    return f;
  }

  private static CurFormandosData formando(String nome) throws Exception {
    CurFormandosData f = new CurFormandosData();
    f.setDados_pessoas_id(pessoa(nome).getId());
    f.setHospital_id(provider.createEntidade("Hospital de Faro").getId());
    f.setSub_regiao_id(provider.getAllSubRegiaoIDObjects().get(0).getID());
    f.setArs_id(provider.getAllARSIDObjects().get(1).getID());
    f.save();
    return f;
  }

  private static List<Integer> topicos(CurCursosData curso) {
    List<Integer> ids = new ArrayList<Integer>();
    for (IDObject o : topicosNodes(curso)) ids.add(o.getID());
    return ids;
  }

  private static List<IDObject> topicosNodes(CurCursosData curso) {
    List<IDObject> result = new ArrayList<IDObject>();
    TopicoNode root = provider.getTopicosTreeForCurso(curso);
    for (int i = 0; i < root.getChildCount(); i++) result.add((IDObject) ((TopicoNode) root.getChildAt(i)).getUserObject());
    return result;
  }

  private static List<String> texts(List<? extends Object> objects) {
    List<String> result = new ArrayList<String>();
    for (Object o : objects) result.add(o.toString());
    return result;
  }

  private static List<Object> nomes(List<? extends com.renratra.utils.tables.ColumnizedObject> rows, int column) {
    List<Object> result = new ArrayList<Object>();
    for (com.renratra.utils.tables.ColumnizedObject row : rows) result.add(row.getValue(column));
    return result;
  }

  private static void admin(String sql) throws Exception {
    try (Connection c = DriverManager.getConnection(SERVER + "postgres", "postgres", "")) {
      c.createStatement().execute(sql);
    }
  }
}
