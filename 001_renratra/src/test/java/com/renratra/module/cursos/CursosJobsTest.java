/*
 * Runs the courses window's jobs end to end against a newly created test database. installCourses
 * builds the schema through the module updaters and registers the generic providers once for all
 * tests, and dropDatabase disposes the windows and drops the database. Each test makes its own
 * courses and people with distinct names, so all tests share one database without clashing. Tests
 * either call the logic and provider directly or click through Swing panels and dialogs. Component
 * work runs on the event thread through onEdt, while modal dialogs are waited for by polling,
 * because a click that opens one blocks the event thread until it closes.
 */
package com.renratra.module.cursos;

import static com.renratra.testutil.TestDatabase.drop;
import static com.renratra.testutil.TestDatabase.recreate;
import static com.renratra.testutil.TestDatabase.sql;
import static com.renratra.testutil.TestDatabase.url;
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
import com.renratra.module.cursos.dias.CursoDiaTab;
import com.renratra.module.cursos.formadores.FormadoresPanel;
import com.renratra.module.cursos.generic.CursosProviders;
import com.renratra.module.cursos.impressao.CursosImpressaoLogic;
import com.renratra.module.cursos.topicos.TopicoNode;
import com.renratra.module.pedidos.updates.EvoPedidosModule;
import com.renratra.module.updater.Updater;
import com.renratra.module.utilizadores.EvoUsersModule;
import com.renratra.sql.postgresql.PLPGSQLPlain;
import com.renratra.utils.Singleton;
import com.renratra.utils.data.IDObject;
import com.renratra.utils.db.DBManager;
import com.renratra.utils.fop.FOPCreator;
import com.renratra.utils.fop.PDFCreator;
import com.renratra.utils.tables.ColumnizedObjectArray;
import com.renratra.utils.xml.SimpleXMLElement;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeNode;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.jdom.Element;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The jobs of the courses window through its logic and provider, on a throwaway database. */
public class CursosJobsTest {

  private static final String DB = "renratra_test_cursosjobstest";
  /**
   * Every date in the tests is written as yyyy-MM-dd HH:mm; day-only values get " 00:00" appended
   * before parsing.
   */
  private static final SimpleDateFormat DAY = new SimpleDateFormat("yyyy-MM-dd HH:mm");
  private static CursosDataProvider provider;

  @BeforeClass
  public static void installCourses() throws Exception {
    recreate(DB);
    // Points the initializer run next at the test database created just above.
    System.setProperty("db.url.full", url(DB));
    new DefaultDatabaseInitializer().doInit();
    // The print types look up their authoriser (users) and request types (pedidos).
    Updater.getInstance().executeUpdates(EvoUsersModule.getInstance().getInstalationUpdates());
    // Users and requests are installed before courses, in that order.
    Updater.getInstance().executeUpdates(EvoPedidosModule.getInstance().getInstalationUpdates());
    Updater.getInstance().executeUpdates(EvoCursosModule.getInstance().getInstalationUpdates());
    // Loads the plain() database function into the test database; the person search matches
    // through it.
    sql(DB, PLPGSQLPlain.getCreateString()); // plain(), which the person search uses
    // Registered once for the whole class; every test reuses these providers and the data provider
    // fetched below.
    CursosProviders.register();
    // TODAY is fixed to the moment the class starts and is shared by all tests.
    Singleton.setInstance("TODAY", new Date());
    provider = CursosDataProvider.getProvider();
  }

  @AfterClass
  public static void dropDatabase() throws Exception {
    // Windows are disposed on the event thread first, so no open panel remains when the connection
    // closes and the database is dropped.
    SwingUtilities.invokeAndWait(() -> {
      for (Window w : Window.getWindows()) w.dispose();
    });
    ((DBManager) Singleton.getInstance("DEFAULT_DBMANAGER")).close();
    drop(DB);
  }

  @Test
  public void coursesAreListedWithTheirNameUnderNomeAndDuplicatedWithTheirTopicsAndOwnCodes() throws Exception {
    CurCursosData curso = curso("Socorrismo", "2025-02-03 00:00");
    provider.createTopicoForCurso("Feridas", curso);
    CursosPanel panel = onEdt(CursosPanel::new);
    JTable table = find(panel, JTable.class, t -> true);
    int row = onEdt(() -> rowOf(table, "Socorrismo"));
    onEdt(() -> { table.setRowSelectionInterval(row, row); return null; });

    // Duplicar first asks for confirmation, answered with OK, then opens an input pane for the new
    // name.
    press(click(panel, "Duplicar"), "OK");
    ok(dialog(), "Socorrismo II");
    assertTrue(onEdt(() -> rowOf(table, "Socorrismo II")) >= 0);
    CurCursosData copia = provider.getCursoByID(Integer.valueOf(sql(DB, "SELECT id FROM cur_cursos WHERE nome = 'Socorrismo II'")));
    assertEquals("Feridas", provider.getTopicosTreeForCurso(copia).getChildAt(0).toString());
    String codigo = sql(DB, "SELECT codigo_questionario_antes FROM cur_cursos WHERE id = " + copia.getId());
    // Only the part of the code after its first eight characters is checked: the id padded to
    // seven digits plus A. For example, id 42 must end in 0000042A.
    assertEquals(String.format("%07dA", copia.getId()), codigo.substring(8));
    onEdt(() -> select(table, "Socorrismo"));
    press(click(panel, "Alterar"), "Guardar");
    // coalesce turns a null code into the empty string, so the check holds whether saving the
    // original left it with no code or an empty one.
    assertEquals("", sql(DB, "SELECT coalesce(codigo_questionario_antes, '') FROM cur_cursos WHERE id = " + curso.getId()));

    assertTrue(provider.canRemoveCurso(copia.getId()));
    provider.addFormandoToCurso(formando("Rui Sá"), curso);
    // Once a trainee is enrolled the original course can no longer be removed, while the copy,
    // which has no trainees, still can.
    assertFalse(provider.canRemoveCurso(curso.getId()));
  }

  @Test
  public void aCourseTrainerIsAddedGivenHoursAndOneCertificateNumberAndRemoved() throws Exception {
    CurCursosData curso = curso("Higiene", "2025-03-10 00:00");
    formador("Ana Reis");
    CursoFormadoresTab tab = onEdt(CursoFormadoresTab::new);
    onEdt(() -> { tab.setCurso(curso); return null; });
    JDialog chooser = click(tab, "Adicionar");
    onEdt(() -> select(find(chooser, JTable.class, t -> true), "Ana Reis"));
    press(chooser, "OK");
    JTable table = find(tab, JTable.class, t -> true);
    onEdt(() -> { table.setRowSelectionInterval(0, 0); return null; });

    // Alterar Horas opens an input pane answered with 6; the table's second column must then hold
    // the integer 6.
    ok(click(tab, "Alterar Horas"), "6");
    assertEquals(List.of("Ana Reis", 6), onEdt(() -> List.of(table.getValueAt(0, 0), table.getValueAt(0, 1))));
    onEdt(() -> { table.setRowSelectionInterval(0, 0); return null; });
    String numero = message(click(tab, "Gerar Número de Certificado"));
    // Generating twice for the same trainer must show the same number, not a new one.
    assertEquals(numero, message(click(tab, "Gerar Número de Certificado")));
    ok(click(tab, "Remover"), null);
    assertEquals(0, (int) onEdt(table::getRowCount));
  }

  @Test
  public void aTrainerCertificateListsTheTrainersLessonHoursAndTopics() throws Exception {
    CurCursosData curso = cursoCompleto("Emergência", "2025-04-07");
    CurFormadoresData formador = formador("Paula Neves");
    provider.addFormadorToCurso(formador, curso);
    CurAulasData aula = provider.getAllAulasForDia(provider.getAllDiasForCurso(curso.getId()).get(0)).get(0);
    provider.addFormadorToAula(aula.getId(), formador.getId());
    // This 09:00-11:00 schedule replaces the 09:00-12:00 one set by cursoCompleto, so the
    // certificate reports 2 hours instead of 3.
    provider.setAulaHorario(aula.getId(), DAY.parse("2025-04-07 09:00"), DAY.parse("2025-04-07 11:00"));

    SimpleXMLElement xml = CursosLogic.getInstance().getXMLForImpressao(null, curso, provider.getFormadoresForCurso(curso), true);
    assertEquals("2 horas", xml.getChildText("horas_formador"));
    assertEquals("Paula Neves", xml.getChildText("nome_pessoa"));
    // The topics are nested two levels deep: the first topico child holds one topico element per
    // topic of the trainer's lessons.
    assertEquals("Reanimação", xml.getChild("topico").getChild("topico").getTextTrim());
  }

  @Test
  public void aTrainerCertificateListsTheLessonsSubTopicUnderItsParentWithoutItsSiblings() throws Exception {
    CurCursosData curso = cursoCompleto("Reanimação Avançada", "2025-04-14");
    CurTopicosData pai = provider.getTopicoByID(topicos(curso).get(0));
    provider.createSubTopicoForCurso("Compressões", curso, pai);
    provider.createSubTopicoForCurso("Desfibrilhação", curso, pai);
    Integer compressoes = id(provider.getTopicosTreeForCurso(curso).getChildAt(0).getChildAt(0));
    CurAulasData aula = provider.getAllAulasForDia(provider.getAllDiasForCurso(curso.getId()).get(0)).get(0);
    // The parent comes off the lesson and only one of its two sub-topics goes on. The certificate
    // must still show the parent as context, with just that sub-topic under it.
    provider.removeTopicoFromAula(aula.getId(), pai.getId());
    provider.addTopicoToAula(aula.getId(), compressoes);
    CurFormadoresData formador = formador("Tiago Vaz");
    provider.addFormadorToCurso(formador, curso);
    provider.addFormadorToAula(aula.getId(), formador.getId());

    SimpleXMLElement xml = CursosLogic.getInstance().getXMLForImpressao(null, curso, provider.getFormadoresForCurso(curso), true);
    Element topico = xml.getChild("topico").getChild("topico");
    assertEquals("Reanimação", topico.getTextTrim());
    assertEquals(1, topico.getChildren("topico").size());
    assertEquals("Compressões", topico.getChild("topico").getTextTrim());
  }

  @Test
  public void editingATrainerShowsAndKeepsTheStoredTrainerFields() throws Exception {
    CurFormadoresData formador = formador("Luís Maia");
    formador.setNome_profissional("Dr. Luís Maia");
    formador.setHabilitacao("Licenciatura");
    formador.setCap("CAP 123");
    formador.save();
    FormadoresPanel panel = onEdt(FormadoresPanel::new);
    onEdt(() -> { panel.refresh(); return select(find(panel, JTable.class, t -> true), "Luís Maia"); });
    JDialog dialog = click(panel, "Alterar");
    // The edit dialog must show the stored professional name in one of its text fields.
    assertTrue(onEdt(() -> find(dialog, JTextField.class, t -> "Dr. Luís Maia".equals(t.getText())) != null));
    press(dialog, "Guardar");
    assertEquals("Dr. Luís Maia;Licenciatura;CAP 123",
        sql(DB, "SELECT nome_profissional || ';' || habilitacao || ';' || cap FROM cur_formadores WHERE id = " + formador.getId()));

    Integer helena = pessoa("Helena Lima").getId();
    JDialog procura = click(panel, "Adicionar");
    onEdt(() -> {
      // Lower-case search text must still find "Helena Lima" through the case-insensitive search.
      find(procura, JTextField.class, t -> true).setText("helena lima");
      find(procura, JButton.class, b -> "Pesquisar".equals(b.getText())).doClick();
      find(procura, JButton.class, b -> "OK".equals(b.getText())).doClick();
      return null;
    });
    closed(procura);
    JDialog outraVez = click(panel, "Adicionar");
    // Helena is already a trainer, so the search leaves her out. When OK leaves the dialog open
    // because nothing can be chosen, the dialog is cancelled instead.
    onEdt(() -> { find(outraVez, JButton.class, b -> "OK".equals(b.getText())).doClick(); return null; });
    if (outraVez.isShowing()) press(outraVez, "Cancelar");
    closed(outraVez);
    assertEquals("a person already added is not offered again", "1", sql(DB, "SELECT count(*) FROM cur_formadores WHERE dados_pessoas_id = " + helena));
  }

  @Test
  public void courseTraineesAreEnrolledWithdrawnRejectedAndKeptWhenTheyPaid() throws Exception {
    CurCursosData curso = curso("Nutrição", "2025-05-05 00:00");
    CurFormandosData a = formando("Carla Dias");
    formando("Duarte Faria");
    formando("Eva Gomes");
    CursoFormandosTab tab = onEdt(CursoFormandosTab::new);
    onEdt(() -> { tab.setCurso(curso); return null; });
    JDialog chooser = click(tab, "Adicionar");
    // All three rows are selected at once, so the chooser adds the three trainees in one step.
    onEdt(() -> select(find(chooser, JTable.class, t -> true), "Carla Dias", "Duarte Faria", "Eva Gomes"));
    press(chooser, "OK");
    JTable table = find(tab, JTable.class, t -> true);
    onEdt(() -> select(table, "Duarte Faria"));
    ok(click(tab, "Desistiu"), null);
    onEdt(() -> select(table, "Eva Gomes"));
    ok(click(tab, "Rejeitar"), null);
    // Column 1 holds each trainee's state, in the order Carla, Duarte, Eva.
    assertEquals(List.of("Inscrito", "Desistiu", "Rejeitado"), nomes(provider.getFormandosForCurso(curso), 1));

    // A payment made by Carla means removing her together with Duarte shows a message naming her.
    // She stays enrolled, while Duarte is removed.
    provider.createPagamento(a.getId(), curso.getId(), 1, 20.0, new Date(), null);
    onEdt(() -> select(table, "Carla Dias", "Duarte Faria"));
    ok(click(tab, "Remover"), null);
    assertTrue(message(dialog()).contains("Carla Dias"));
    assertEquals(List.of("Carla Dias", "Eva Gomes"), nomes(provider.getFormandosForCurso(curso), 0));
  }

  @Test
  public void attendanceIsMarkedAndCleared() throws Exception {
    CurCursosData curso = curso("Ergonomia", "2025-06-02 00:00");
    CurFormandosData f = formando("Filipe Gil");
    provider.addFormandoToCurso(f, curso);
    provider.marcarPresencas(new int[] {f.getId()}, curso.getId());
    // Column 1 of a trainee's attendance row reads Sim once marked and Não once cleared.
    assertEquals("Sim", provider.getPresencasForCurso(curso).get(0).getValue(1));
    provider.removerPresencas(new int[] {f.getId()}, curso.getId());
    assertEquals("Não", provider.getPresencasForCurso(curso).get(0).getValue(1));
  }

  @Test
  public void daysAndLessonsHoldTrainersAndSubTopicsAndGoAwayTogether() throws Exception {
    CurCursosData curso = cursoCompleto("Trauma", "2025-07-14");
    CurDiasData dia = provider.getAllDiasForCurso(curso.getId()).get(0);
    // The duration is the lesson time: the single 09:00-12:00 lesson from cursoCompleto gives 3.
    assertEquals(Integer.valueOf(3), provider.getDuracaoForCurso(curso.getId()));
    provider.addAulaToDia(dia, DAY.parse("2025-07-14 14:00"), DAY.parse("2025-07-14 15:00"));
    // The new 14:00 lesson is expected at index 1, after the 09:00 one.
    CurAulasData tarde = provider.getAllAulasForDia(dia).get(1);
    CurTopicosData pai = provider.getTopicoByID(topicos(curso).get(0));
    provider.createSubTopicoForCurso("Talas", curso, pai);
    Integer talas = id(provider.getTopicosTreeForCurso(curso).getChildAt(0).getChildAt(0));
    provider.addTopicoToAula(tarde.getId(), talas);
    assertEquals(List.of("Talas"), texts(provider.getAllTopicosForAulaIDObjects(tarde.getId())));
    provider.removeAula(tarde.getId());
    assertEquals(1, provider.getAllAulasForDia(dia).size());
    CursoDiaTab tab = onEdt(() -> new CursoDiaTab(dia));
    // invokeLater, because adicionarAula opens a modal dialog that would block an onEdt call until
    // the dialog closes.
    SwingUtilities.invokeLater(tab::adicionarAula);
    JDialog aula = dialog();
    // Closes the window through its close event rather than a button, the path a user takes with
    // the window's close control.
    onEdt(() -> { aula.dispatchEvent(new WindowEvent(aula, WindowEvent.WINDOW_CLOSING)); return null; });
    closed(aula);
    assertEquals("closing the lesson window adds no lesson", 1, provider.getAllAulasForDia(dia).size());

    assertTrue(provider.removeDiaFromCurso(curso.getId(), dia.getDia_date()));
    assertTrue(provider.getAllDiasForCurso(curso.getId()).isEmpty());
  }

  @Test
  public void topicsAreCreatedReorderedAndRemovedUnlessALessonUsesThem() throws Exception {
    CurCursosData curso = curso("Primeiros Socorros", "2025-08-04 00:00");
    provider.createTopicoForCurso("Hemorragias", curso);
    provider.createTopicoForCurso("Queimaduras", curso);
    List<Integer> ids = topicos(curso);
    // Moving the second topic before the first swaps them, which the tree order then shows.
    provider.changeTopicOrder(provider.getTopicoByID(ids.get(1)), provider.getTopicoByID(ids.get(0)));
    assertEquals(List.of("Queimaduras", "Hemorragias"), texts(topicosNodes(curso)));

    CurDiasData dia = provider.addDiaToCurso(curso, DAY.parse("2025-08-04 00:00"));
    provider.addAulaToDia(dia, DAY.parse("2025-08-04 09:00"), DAY.parse("2025-08-04 10:00"));
    provider.addTopicoToAula(provider.getAllAulasForDia(dia).get(0).getId(), ids.get(0));
    // Hemorragias, ids[0], is on the lesson, so its removal is refused, while Queimaduras, ids[1],
    // is not on any lesson and goes.
    assertFalse(provider.removeTopicoCascaded(ids.get(0)));
    assertTrue(provider.removeTopicoCascaded(ids.get(1)));
    assertEquals(List.of("Hemorragias"), texts(topicosNodes(curso)));

    // A topic whose sub-topic a lesson uses is refused, and nothing of the topics changes.
    provider.createTopicoForCurso("Anatomia", curso);
    // Index 1, because Hemorragias is still the first root topic.
    CurTopicosData anatomia = provider.getTopicoByID(topicos(curso).get(1));
    provider.createSubTopicoForCurso("Músculos", curso, anatomia);
    provider.createSubTopicoForCurso("Nervos", curso, anatomia);
    provider.createTopicoForCurso("Fisiologia", curso);
    // Anatomia is the second root node, and its first child is Músculos.
    Integer musculos = id(provider.getTopicosTreeForCurso(curso).getChildAt(1).getChildAt(0));
    provider.addTopicoToAula(provider.getAllAulasForDia(dia).get(0).getId(), musculos);
    // A snapshot of each topic's description and order, compared after the refused removal to show
    // that nothing was deleted or renumbered.
    String topics = "SELECT string_agg(descricao || ordem, ',' ORDER BY id) FROM cur_topicos WHERE curso_id = " + curso.getId();
    String before = sql(DB, topics);
    assertFalse(provider.removeTopicoCascaded(anatomia.getId()));
    assertEquals(before, sql(DB, topics));
  }

  @Test
  public void trainersAreListedWithTheirCoursesAndRemovedOnceUnlinked() throws Exception {
    CurFormadoresData formador = formador("Gil Horta");
    assertTrue(nomes(provider.getAllFormadoresColumnized(), 0).contains("Gil Horta"));
    assertEquals("Gil Horta", provider.getPessoaFromFormador(formador).getNome());
    CurCursosData curso = curso("Pediatria", "2025-08-18 00:00");
    provider.addFormadorToCurso(formador, curso);
    assertEquals(List.of("Pediatria"), nomes(provider.getAllCursosColumnizedForFormador(formador), 0));
    assertFalse(provider.canRemoveFormador(formador.getId()));
    provider.removeFormadorFromCurso(formador.getId(), curso);
    // The trainer can be deleted only after being unlinked from the course.
    formador.delete();
    assertFalse(nomes(provider.getAllFormadoresColumnized(), 0).contains("Gil Horta"));
  }

  @Test
  public void traineesGetTheirPickersAndAreRemovedOnlyWhenNotEnrolled() throws Exception {
    CurFormandosData formando = formando("Helena Isla");
    assertTrue(texts(provider.getAllFormandosIDObjects()).contains("Helena Isla"));
    // The expected values follow from formando(): the first sub-region, the second ARS and a
    // hospital created under that name.
    assertEquals("Aveiro", provider.getSubRegiaoByID(formando.getSub_regiao_id()).getDescricao());
    assertEquals("ARS Algarve", provider.getARSByID(formando.getArs_id()).getNome());
    assertEquals("Hospital de Faro", provider.getHospitalByID(formando.getHospital_id()).getNome());
    CurCursosData curso = curso("Geriatria", "2025-08-25 00:00");
    provider.addFormandoToCurso(formando, curso);
    assertFalse(provider.isFormandoDeletable(formando.getId()));
    provider.removeFormandoFromCurso(formando.getId(), curso);
    assertTrue(provider.isFormandoDeletable(formando.getId()));
    formando.delete();
    assertFalse(texts(provider.getAllFormandosIDObjects()).contains("Helena Isla"));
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
    // Paying the full course value of 30.0 moves the course from pending to done for this trainee.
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
    // Turns the XML into FO with the trainee certificate's XSL, loaded from the classpath, then
    // into a PDF whose extracted text must contain the name.
    FOPCreator.getFOPCreator().createFOfromXML(xml, getClass().getClassLoader().getResourceAsStream(xsl), fo);
    try (PDDocument pdf = PDDocument.load(PDFCreator.getPDFCreator().createPdfFromFo(fo.toByteArray()))) {
      String text = new PDFTextStripper().getText(pdf);
      assertTrue(text, text.contains("João Lima"));
    }
  }

  /** A course with one day, one 09:00-12:00 lesson and one topic on it. */
  private static CurCursosData cursoCompleto(String nome, String dia) throws Exception {
    // Every course built here has one day, one three-hour lesson and the topic Reanimação on that
    // lesson, which the tests above index as element 0.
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
    // The person is saved before the document is set, so the document is written at once under the
    // person's new id.
    PessoaInterface p = PessoasProviderFactory.getProvider().newPessoa();
    p.setNome(nome);
    p.setSexo("f");
    p.setProfissao("Enfermeira");
    p.setNaturalidade("Faro");
    p.setDataNascimento(DAY.parse("1985-01-20 00:00"));
    // The first country's id is used as the nationality, since nationalities are looked up by
    // country id.
    p.setNacionalidadeId(PessoasProviderFactory.getProvider().getPaises()[0].getID());
    p.save();
    PessoaDocumentoInterface cc = PessoasProviderFactory.getProvider().newPessoaDocumento();
    cc.setTipo_id(2);
    // The number comes from the name's hash, so differently named people normally get different
    // numbers.
    cc.setNumero(String.valueOf(nome.hashCode()));
    p.setDocumentosIdentificacao(new PessoaDocumentoInterface[] {cc});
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
    // Each call creates one more hospital entity named Hospital de Faro.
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

  /** The topic id a node of the topics tree holds. */
  private static Integer id(TreeNode node) {
    // The node's user object is the topic's IDObject; the cast fails for a node that is not a
    // TopicoNode.
    return ((IDObject) ((TopicoNode) node).getUserObject()).getID();
  }

  private static List<IDObject> topicosNodes(CurCursosData curso) {
    List<IDObject> result = new ArrayList<IDObject>();
    TopicoNode root = provider.getTopicosTreeForCurso(curso);
    // Only the root's direct children are read, so sub-topics are left out.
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

  /** The row whose "Nome" column holds the text, or -1. */
  private static int rowOf(JTable table, String nome) {
    // getColumnIndex throws when the table has no Nome column.
    int column = table.getColumnModel().getColumnIndex("Nome");
    for (int i = 0; i < table.getRowCount(); i++) if (nome.equals(String.valueOf(table.getValueAt(i, column)))) return i;
    return -1;
  }

  private static Void select(JTable table, String... nomes) {
    // The selection is cleared first, so only the given names end up selected.
    table.clearSelection();
    for (String nome : nomes) table.addRowSelectionInterval(rowOf(table, nome), rowOf(table, nome));
    return null;
  }

  /** Clicks the button later on the event thread and returns the modal dialog it opens. */
  private static JDialog click(Container root, String text) throws Exception {
    JButton button = find(root, JButton.class, b -> text.equals(b.getText()));
    assertNotNull(text, button);
    // invokeLater rather than invokeAndWait: the modal dialog the click opens would keep the call
    // from returning, so the test thread polls for the dialog instead.
    SwingUtilities.invokeLater(button::doClick);
    return dialog();
  }

  private static JDialog dialog() throws Exception {
    // Polls every 50 ms for up to 10 seconds for any showing modal dialog. With several open, the
    // first in Window.getWindows order is returned.
    for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(50)) {
      for (Window w : Window.getWindows()) if (w instanceof JDialog && ((JDialog) w).isModal() && w.isShowing()) return (JDialog) w;
    }
    throw new AssertionError("no dialog opened");
  }

  /** Presses a button of the dialog and waits until the dialog is gone and the event thread idle. */
  private static void press(JDialog dialog, String text) throws Exception {
    // The click runs on the event thread; a dialog that opens another modal dialog would block
    // here.
    onEdt(() -> { find(dialog, JButton.class, b -> text.equals(b.getText())).doClick(); return null; });
    closed(dialog);
  }

  /** Answers an option pane with OK, giving it the input when there is one. */
  private static void ok(JDialog dialog, Object input) throws Exception {
    onEdt(() -> {
      JOptionPane pane = find(dialog, JOptionPane.class, p -> true);
      // With null the pane keeps its input value, as in the message panes.
      if (input != null) pane.setInputValue(input);
      // Setting the value closes the dialog the option pane belongs to, just as clicking its OK
      // button would.
      pane.setValue(JOptionPane.OK_OPTION);
      return null;
    });
    closed(dialog);
  }

  /** The text of a message pane, which is then closed. */
  private static String message(JDialog dialog) throws Exception {
    String text = onEdt(() -> String.valueOf(find(dialog, JOptionPane.class, p -> true).getMessage()));
    ok(dialog, null);
    return text;
  }

  private static void closed(JDialog dialog) throws Exception {
    // Polls every 50 ms and fails after 10 seconds if the dialog is still showing.
    for (long end = System.currentTimeMillis() + 10000; dialog.isShowing(); Thread.sleep(50)) {
      if (System.currentTimeMillis() > end) throw new AssertionError("dialog stays open");
    }
    // An empty task on the event thread returns only after the events queued before it, such as
    // the work that follows the closing button.
    onEdt(() -> null);
  }

  private static <T> T onEdt(Callable<T> task) throws Exception {
    AtomicReference<T> result = new AtomicReference<T>();
    AtomicReference<Exception> failure = new AtomicReference<Exception>();
    // invokeAndWait blocks the test thread. An exception from the task is kept and rethrown here
    // as it was, instead of arriving wrapped in an InvocationTargetException.
    SwingUtilities.invokeAndWait(() -> {
      try {
        result.set(task.call());
      } catch (Exception e) {
        failure.set(e);
      }
    });
    if (failure.get() != null) throw failure.get();
    return result.get();
  }

  /**
   * Depth-first search in component order that returns the first match, or null. The root itself
   * is never tested.
   */
  private static <T extends Component> T find(Container root, Class<T> type, Predicate<T> test) {
    for (Component c : root.getComponents()) {
      if (type.isInstance(c) && test.test(type.cast(c))) return type.cast(c);
      T found = c instanceof Container ? find((Container) c, type, test) : null;
      if (found != null) return found;
    }
    return null;
  }
}
