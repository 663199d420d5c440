/*
 * A panel that shows a course's days as tabs, one CursoDiaTab per day, with buttons to add and
 * remove days or lessons and to print a summary. setCurso stores the course, and load rebuilds the
 * tab list from the provider. refresh then rebuilds the tabbed pane from that list and recomputes
 * which buttons are enabled. Day changes go through CursosDataProvider and update the list only
 * when the provider reports success. Lesson actions are passed to the selected day tab. The
 * summary is built as XML, turned into FO with the "sumarios" template and sent to the printer.
 */
package com.renratra.module.cursos;

import com.renratra.genericpeople.TemplateProviderFactory;
import com.renratra.module.cursos.data.CurAulasData;
import com.renratra.module.cursos.data.CurCursosData;
import com.renratra.module.cursos.data.CurDiasData;
import com.renratra.module.cursos.dias.CursoDiaTab;
import com.renratra.utils.data.IDObject;
import com.renratra.utils.error.ErrorLogger;
import com.renratra.utils.fop.FOPCreator;
import com.renratra.utils.fop.FOPPrinter;
import com.renratra.utils.ui.calendar.JCalendarDialog;
import com.renratra.utils.xml.SimpleXMLElement;

import info.clearthought.layout.TableLayout;
import info.clearthought.layout.TableLayoutConstraints;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class CursoDiasTab extends JPanel {

	private static final long serialVersionUID = 1L;

	private final JButton buttonDiaAdicionar = new JButton("Adicionar Dia");

	private final JButton buttonDiaRemover = new JButton("Remover Dia");

	private final JButton buttonAulaAdicionar = new JButton("Adicionar Aula");

	private final JButton buttonAulaRemover = new JButton("Remover Aula");
	
	private final JButton buttonImprimirSumario = new JButton("Imprimir Sumário");

	private final JTabbedPane tabbedPane = new JTabbedPane();

	/**
	 * The tabbed pane is rebuilt from this list, so changes to the list appear only after refresh.
	 */
	private final List<CursoDiaTab> tabs = new ArrayList<CursoDiaTab>();

	private CurCursosData curso = null;

	private CursosDataProvider cursosProvider = CursosDataProvider.getProvider();

	public CursoDiasTab() {
		startupComponents();
		setupComponents();
		setupLayout();
		placeComponents();
		setupListeners();
	}

	private void startupComponents() {
		buttonDiaAdicionar.setEnabled(false);
		buttonDiaRemover.setEnabled(false);
		buttonAulaAdicionar.setEnabled(false);
		buttonAulaRemover.setEnabled(false);
		buttonImprimirSumario.setEnabled(false);
	}

	private void setupComponents() {
		// Tabs are re-added in list order: loaded days first, then days appended in this session.
		tabbedPane.removeAll();
		for (CursoDiaTab tab : tabs) {
			tabbedPane.addTab(tab.getDataString(), tab);
		}
		buttonDiaAdicionar.setEnabled(canAdicionarDia());
		buttonDiaRemover.setEnabled(canRemoverDia());
		buttonAulaAdicionar.setEnabled(canAdicionarAula());
		buttonAulaRemover.setEnabled(canRemoverAula());
		// Printing needs at least one day.
		buttonImprimirSumario.setEnabled(tabs.size() > 0);
	}

	private void setupLayout() {
		final double[] cols = { TableLayout.FILL, 3.0 * TableLayout.FILL };
		final double[] rows = {
				3.0 * TableLayout.FILL, // 0
				2.0 * TableLayout.FILL, // 1
				3.0 * TableLayout.FILL, // 2
				3.0 * TableLayout.FILL, // 3
				2.0 * TableLayout.FILL, // 4
				3.0 * TableLayout.FILL, // 5
				3.0 * TableLayout.FILL, // 6
				TableLayout.FILL // 7
		};
		final TableLayout layout = new TableLayout(cols, rows);
		setLayout(layout);
	}

	private void placeComponents() {

		// The tabbed pane spans rows 0 to 7 of column 0. Column 1 holds one button per row, with
		// separators in rows 1 and 4.
		add(tabbedPane, new TableLayoutConstraints(0, 0, 0, 7));

		add(buttonImprimirSumario, new TableLayoutConstraints(1, 0));

		add(new JSeparator(), new TableLayoutConstraints(1, 1));

		add(buttonDiaAdicionar, new TableLayoutConstraints(1, 2));
		add(buttonDiaRemover, new TableLayoutConstraints(1, 3));

		add(new JSeparator(), new TableLayoutConstraints(1, 4));

		add(buttonAulaAdicionar, new TableLayoutConstraints(1, 5));
		add(buttonAulaRemover, new TableLayoutConstraints(1, 6));
	}

	private void setupListeners() {
		buttonDiaAdicionar.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				adicionarDia();
			}
		});
		buttonDiaRemover.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				removerDia();
			}
		});
		buttonAulaAdicionar.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				adicionarAula();
			}
		});
		buttonAulaRemover.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				removerAula();
			}
		});
		// Only the lesson buttons depend on which day is selected, so a selection change
		// re-evaluates just those two.
		tabbedPane.addChangeListener(new ChangeListener() {

			@Override
			public void stateChanged(ChangeEvent e) {
				buttonAulaAdicionar.setEnabled(canAdicionarAula());
				buttonAulaRemover.setEnabled(canRemoverAula());
			}
		});
		buttonImprimirSumario.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				imprimirSumario();
			}
		});
	}

	/**
	 * Returns null when nothing is selected or the selected component is not a day tab.
	 */
	private CursoDiaTab getSelectedDiaTab() {
		CursoDiaTab result = null;
		Component tab = tabbedPane.getSelectedComponent();
		if (tab != null && tab instanceof CursoDiaTab) {
			result = (CursoDiaTab) tab;
		}
		return result;
	}

	/**
	 * Selects the tab whose day matches and reports whether one was found; a null day or no match
	 * returns false.
	 */
	private boolean setSelectedDiaTab(CurDiasData dia) {
		boolean result = false;
		if (dia != null) {
			CursoDiaTab tab = null;
			for (CursoDiaTab current : tabs) {
				if (current.isDia(dia)) {
					tab = current;
					break;
				}
			}
			if (tab != null) {
				tabbedPane.setSelectedComponent(tab);
				result = true;
			}
			return result;
		}
		return result;
	}

	private boolean canAdicionarAula() {
		boolean result = false;
		CursoDiaTab tab = getSelectedDiaTab();
		if (tab != null) {
			result = tab.canAdicionarAula();
		}
		return result;
	}

	/**
	 * Adding a day requires a loaded course.
	 */
	private boolean canAdicionarDia() {
		return curso != null;
	}

	private void adicionarDia() {
		JCalendarDialog dialog;
		if (curso != null) {
			// The date picker opens on the course's start date.
			Calendar cal = Calendar.getInstance();
			cal.setTime((Date) curso.get("data"));
			dialog = new JCalendarDialog(null, cal);
		} else {
			dialog = new JCalendarDialog(null);
		}
		Calendar selected = dialog.getCalendar();
		if (selected != null) {
			CurDiasData dia = cursosProvider.addDiaToCurso(curso, selected.getTime());
			// If the provider returns a day that already has a tab, that tab is just selected.
			// Otherwise a tab is appended and the pane rebuilt, and the selection happens
			// afterwards because the new tab is in the pane only once refresh has run.
			if (dia != null && !setSelectedDiaTab(dia)) {
				placeDia(dia);
				refresh();
				setSelectedDiaTab(dia);
			}
		}
	}

	private boolean canRemoverDia() {
		return tabs.size() > 0 && tabbedPane.getSelectedIndex() > -1;
	}

	private void removerDia() {
		CursoDiaTab tab = getSelectedDiaTab();
		// Proceeds only on the YES answer (0) of the confirmation dialog.
		if (tab != null && 0 == JOptionPane.showConfirmDialog(null, "Tem a certeza que deseja remover o dia seleccionado?\n'" + tab.getDataString() + "'")) {
			// The tab is dropped only when the provider confirms the removal, which keeps the tabs
			// in step with the stored days.
			if (cursosProvider.removeDiaFromCurso((Integer) curso.get("id"), tab.getDate())) {
				tabs.remove(tab);
				refresh();
			}
		}
	}

	private void placeDia(CurDiasData dia) {
		if (dia != null) {
			CursoDiaTab tab = new CursoDiaTab(dia);
			tabs.add(tab);
		}
	}
	
	private void imprimirSumario() {
		try {
			if (curso != null) {
				SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
				SimpleXMLElement xml = new SimpleXMLElement("SUMARIOS");
				SimpleXMLElement body = new SimpleXMLElement("BODY");
				// A null name stays null; any other name is trimmed.
				String cursoName = curso.getNome() == null ? null : curso.getNome().trim();
				body.addContent(new SimpleXMLElement("NOME", cursoName));
				Integer duracao = cursosProvider.getDuracaoForCurso(curso.getId());
				// String concatenation turns a null duration into the text "null".
				body.addContent(new SimpleXMLElement("DURACAO", duracao + ""));
				String dataString = cursosProvider.getDiasCursoString(curso);
				body.addContent(new SimpleXMLElement("DATA", dataString));
				String horaString = cursosProvider.getHorasCursoString(curso);
				// Courses with no hour string print "-".
				if (horaString == null) {
					horaString = "-";
				}
				body.addContent(new SimpleXMLElement("HORA", horaString));
				// The location is fixed text, not taken from the course.
				String localString = "Rua Central, 10 - Vila Nova";
				body.addContent(new SimpleXMLElement("LOCAL", localString));
				// One AULA element is added for each lesson of each day, in tab order, carrying
				// the day's date as dd/MM/yyyy and its topics.
				for (CursoDiaTab tab : tabs) {
					CurDiasData dia = tab.getDia();
					if (dia != null) {
						for (CurAulasData aula : cursosProvider.getAllAulasForDia(dia)) {
							SimpleXMLElement aulaNode = new SimpleXMLElement("AULA");
							SimpleXMLElement topicosNode = new SimpleXMLElement("TOPICOS");
							Date date = dia.getDia_date();
							for (IDObject topico : cursosProvider.getAllTopicosForAulaIDObjects(aula.getId())) {
								SimpleXMLElement topicoNode = new SimpleXMLElement("TOPICO", topico.toString());
								topicosNode.addContent(topicoNode);
							}
							aulaNode.addContent(new SimpleXMLElement("DATA", format.format(date)));
							aulaNode.addContent(topicosNode);
							body.addContent(aulaNode);
						}
					}
				}
				xml.addContent(body);
				// The FO is rendered into memory and then passed to the printer as an input
				// stream.
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				FOPCreator creator = FOPCreator.getFOPCreator();
				creator.createFOfromXML(xml, TemplateProviderFactory.getProvider().getTemplate("sumarios"), out);
				FOPPrinter.getFOPPrinter().printFO(new ByteArrayInputStream(out.toByteArray()), true, true);
			}
		} catch (Exception e) {
			ErrorLogger.logException(e);
		}
	}

	/**
	 * The button is enabled only while canAdicionarAula finds a selected day tab that allows it.
	 */
	private void adicionarAula() {
		getSelectedDiaTab().adicionarAula();
	}

	private boolean canRemoverAula() {
		boolean result = false;
		CursoDiaTab tab = getSelectedDiaTab();
		if (tab != null) {
			result = tab.canRemoverAula();
		}
		return result;
	}

	private void removerAula() {
		getSelectedDiaTab().removerAula();
	}

	private void refresh() {
		setupComponents();
	}

	/**
	 * Rebuilds only the list, not the pane; setCurso calls refresh afterwards to show it.
	 */
	private void load() {
		tabs.clear();
		if (curso != null) {
			for (CurDiasData dia : cursosProvider.getAllDiasForCurso((Integer) curso.get("id"))) {
				placeDia(dia);
			}
		}
	}

	/**
	 * A null course leaves no tabs, and refresh then disables every button.
	 */
	public void setCurso(CurCursosData curso) {
		this.curso = curso;
		load();
		refresh();
	}
}
