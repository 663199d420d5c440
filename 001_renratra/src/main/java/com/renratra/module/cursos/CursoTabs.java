/*
 * Shows a course's sub-panels as tabs and keeps them all pointed at the same course. setCurso
 * stores the course and pushes it to all five panels. Afterwards, each change of the selected tab
 * calls refresh, which pushes the stored course again to just the newly visible panel so that
 * panel reloads its data.
 */
package com.renratra.module.cursos;

import com.renratra.module.cursos.data.CurCursosData;
import com.renratra.module.cursos.topicos.TopicosPanel;

import java.awt.Component;

import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class CursoTabs extends JTabbedPane {

	private static final long serialVersionUID = 1L;
	private final CursoFormadoresTab	formadoresTab					= new CursoFormadoresTab();
	private final CursoFormandosTab		formandosTab					= new CursoFormandosTab();
	private final CursoPresencasTab		presencasTab;
	private final CursoDiasTab			horarioTab						= new CursoDiasTab();
	private final TopicosPanel			topicosTab						= new TopicosPanel();
	private CurCursosData 				curso							= null;
	
	public CursoTabs() throws Exception {
		super();
		presencasTab = new CursoPresencasTab();
		placeComponents();
		setupListeners();
	}

	private void setupListeners() {
		addChangeListener(new ChangeListener() {

			public void stateChanged(ChangeEvent e) {
				refresh();
			}
		});
	}
	
	private void placeComponents() {
		addTab("Formadores", formadoresTab);
		addTab("Formandos", formandosTab);
		// When this flag is false, the attendance tab is built but never shown, yet setCurso still
		// updates it.
		if(Config.showCursoTabPresencas)
			addTab("Presencas", presencasTab);
		addTab("Dias", horarioTab);
		addTab("Tópicos", topicosTab);
	}

	public void setCurso(CurCursosData curso) {
		this.curso = curso;
		formadoresTab.setCurso(curso);
		formandosTab.setCurso(curso);
		presencasTab.setCurso(curso);
		horarioTab.setCurso(curso);
		topicosTab.setCurso(curso);
	}

	private void refresh() { 
		// Matched by instanceof; a selected component that is none of these types is left alone.
		Component comp = getSelectedComponent();
		if(comp instanceof CursoFormadoresTab) {
			((CursoFormadoresTab) comp).setCurso(curso);
		}
		else if(comp instanceof CursoFormandosTab) {
			((CursoFormandosTab) comp).setCurso(curso);
		}
		else if(comp instanceof CursoPresencasTab) {
			((CursoPresencasTab) comp).setCurso(curso);
		}
		else if(comp instanceof CursoDiasTab) {
			((CursoDiasTab) comp).setCurso(curso);
		}
		else if(comp instanceof TopicosPanel) {
			((TopicosPanel)comp).setCurso(curso);
		}
	}
}
