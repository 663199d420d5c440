/*
 * A panel that shows the topic tree of one course (CurCursosData) and lets the user add, sub-add,
 * edit, remove, reorder and print topics. Every change goes through CursosDataProvider and then
 * calls refresh(). refresh() rebuilds the tree from the provider, reselects the previously
 * selected topic by ID, and resets which buttons are enabled. Buttons that need a selection follow
 * the tree's selection listener. "New topic" and "Print" follow whether a course is set.
 */
package com.renratra.module.cursos.topicos;

import com.renratra.genericpeople.TemplateProviderFactory;
import com.renratra.module.cursos.CursosDataProvider;
import com.renratra.module.cursos.data.CurCursosData;
import com.renratra.module.cursos.data.CurTopicosData;
import com.renratra.utils.data.IDObject;
import com.renratra.utils.error.ErrorLogger;
import com.renratra.utils.fop.FOPPrinter;
import com.renratra.utils.images.ImageIconLoader;
import com.renratra.utils.xml.SimpleXMLElement;

import info.clearthought.layout.TableLayout;
import info.clearthought.layout.TableLayoutConstraints;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class TopicosPanel extends JPanel{
private static final long serialVersionUID = 1L;

	private TopicoNode root = new TopicoNode("");

	private final DefaultTreeModel treeModel = new DefaultTreeModel(root);

	private final TopicosTree tree = new TopicosTree(treeModel);

	private final JPanel panelNovo = new JPanel();
	private final JPanel panelOrdem = new JPanel();
	private JButton buttonOrdemCima;
	private JButton buttonOrdemBaixo;
	
	private final JButton buttonNovoTopico = new JButton("Tópico");
	private final JButton buttonNovoSubTopico = new JButton("Sub-tópico");
	
	private final JButton buttonRemoverTopico = new JButton("Remover");

	private final JButton buttonEditarTopico = new JButton("Editar");
	
	private final JButton buttonImprimirTopicos = new JButton("Imprimir");

	private final JLabel labelTitle = new JLabel("Tópicos");
	
	private final JScrollPane scroll = new JScrollPane(tree);

	private final CursosDataProvider cursosProvider = CursosDataProvider.getProvider();
	private final FOPPrinter fopPrinter = FOPPrinter.getFOPPrinter();
	
	/**
	 * When this is null there is no course: the tree stays empty and every action button is
	 * disabled.
	 */
	private CurCursosData curso;
	
public TopicosPanel(){
		super();
		startup(null);
	}
	
	public TopicosPanel(CurCursosData curso){
		super();
		startup(curso);
	}

	/**
	 * setCurso runs refresh(), which touches every button, so it must come after the components
	 * exist. The listeners are attached last.
	 */
	private void startup(CurCursosData curso){
		setupLayout();
		startupComponents();
		placeComponents();
		setCurso(curso);
		setupListeners();
	}

	private void setupLayout(){
		setupPanelNovoLayout();
		setupPanelOrdemLayout();
		double[] cols = new double[]{TableLayout.FILL, TableLayout.MINIMUM};
		// Row 0 holds the title. The tree scroll spans rows 1 to 6, with row 6 as FILL. The right
		// column's rows 1 to 5 hold the order arrows, the "Novo" box, Print, Edit and Remove.
		double[] rows = new double[]{TableLayout.MINIMUM, TableLayout.MINIMUM, TableLayout.MINIMUM, TableLayout.MINIMUM, TableLayout.MINIMUM, TableLayout.MINIMUM, TableLayout.FILL};
		TableLayout layout = new TableLayout(cols, rows);
		layout.setHGap(5);
		setLayout(layout);
	}
	
	private void setupPanelNovoLayout(){
		double[] cols = new double[]{TableLayout.MINIMUM};
		double[] rows = new double[]{TableLayout.MINIMUM, TableLayout.MINIMUM};
		TableLayout layout = new TableLayout(cols, rows);
		panelNovo.setLayout(layout);
	}
	
	private void setupPanelOrdemLayout(){
		double[] cols = new double[]{TableLayout.MINIMUM, TableLayout.MINIMUM, TableLayout.FILL};
		double[] rows = new double[]{TableLayout.MINIMUM};
		TableLayout layout = new TableLayout(cols, rows);
		panelOrdem.setLayout(layout);
	}
	
	private void startupComponents(){
		try {
			buttonOrdemCima= new JButton(ImageIconLoader.loadImageIcon("com/renratra/module/cursos/topicos/up.png"));
			buttonOrdemCima.setMargin(new Insets(0, 0, 0, 0));
			buttonOrdemBaixo = new JButton(ImageIconLoader.loadImageIcon("com/renratra/module/cursos/topicos/down.png"));
			buttonOrdemBaixo.setMargin(new Insets(0, 0, 0, 0));
		} catch (Exception e) {
			ErrorLogger.logException(e);
		}
		panelNovo.setBorder(BorderFactory.createTitledBorder("Novo"));
		tree.setEditable(false);
		// The root is hidden, so a course's top-level topics appear as the first rows.
		tree.setRootVisible(false);
		// Every action starts disabled. The first refresh() from setCurso enables them according
		// to the course and the selection.
		buttonOrdemCima.setEnabled(false);
		buttonOrdemBaixo.setEnabled(false);
		buttonNovoTopico.setEnabled(false);
		buttonNovoSubTopico.setEnabled(false);
		buttonRemoverTopico.setEnabled(false);
		buttonEditarTopico.setEnabled(false);
		buttonImprimirTopicos.setEnabled(false);
		tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		scroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		scroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
	}
	
	private void placeComponents(){
		panelNovo.add(buttonNovoTopico,new TableLayoutConstraints(0,0));
		panelNovo.add(buttonNovoSubTopico,new TableLayoutConstraints(0,1));
		panelOrdem.add(buttonOrdemCima,new TableLayoutConstraints(0,0));
		panelOrdem.add(buttonOrdemBaixo,new TableLayoutConstraints(1,0));
		// An empty filler panel in the FILL column keeps the two arrow buttons packed to the left.
		panelOrdem.add(new JPanel(),new TableLayoutConstraints(2,0));

		add(labelTitle, new TableLayoutConstraints(0,0));
		add(scroll, new TableLayoutConstraints(0,1,0,6));
		add(panelOrdem, new TableLayoutConstraints(1,1));
		add(panelNovo, new TableLayoutConstraints(1,2));
		add(buttonImprimirTopicos, new TableLayoutConstraints(1,3));
		add(buttonEditarTopico, new TableLayoutConstraints(1,4));
		add(buttonRemoverTopico, new TableLayoutConstraints(1,5));
	}
	
	/**
	 * The selected ID is captured before clearing, because rebuilding the tree drops the
	 * selection. For example, after editing topic 7 the reloaded tree selects topic 7 again.
	 */
	private void setupComponents(){
		Integer id = getSelectedTopicoID();
		clearTree();
		fillTree();
		setSelectedTopicoID(id);
	}
	
	private void setSelectedTopicoID(Integer id){
		if (id != null){
			// Only visible rows are searched, which finds nested topics because fillTree has
			// already expanded every path. The first row with a matching ID wins.
			for (int i = 0;i < tree.getRowCount();i++){
				TreePath path = tree.getPathForRow(i);
				TopicoNode node = (TopicoNode) path.getLastPathComponent();
				IDObject topicoIDObject = (IDObject) node.getUserObject();
				if (id.equals(topicoIDObject.getID())){
					tree.setSelectionPath(path);
					break;
				}
			}
		}
	}
	
	private void setupListeners(){
		buttonNovoTopico.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// A null parent makes the new topic a top-level topic of the course.
				createTopicoForCurso(null);
				refresh();
			}
		});
		buttonNovoSubTopico.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Integer topicoID = getSelectedTopicoID();
				if (topicoID != null){
					createTopicoForCurso(cursosProvider.getTopicoByID(topicoID));
					refresh();
				}
			}
		});
		buttonRemoverTopico.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Integer topicoID = getSelectedTopicoID();
				// Removal happens only when a topic is selected and the user answers Yes.
				if (topicoID != null && confirmarRemocaoTopico(topicoID)){
					removeTopicoFromCurso(topicoID);
					refresh();
				}
			}
		});;
		buttonEditarTopico.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Integer topicoID = getSelectedTopicoID();
				if (topicoID != null){
					editTopico(topicoID);
					refresh();
				}
			}
		});;
		buttonImprimirTopicos.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				imprimirTopicos();
			}
		});;
		buttonOrdemCima.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				changeTopicOrder(true);
			}
		});;
		buttonOrdemBaixo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				changeTopicOrder(false);
			}
		});;
		tree.addTreeSelectionListener(new TreeSelectionListener() {
			public void valueChanged(TreeSelectionEvent e) {
				setupEnable();
			}
		});;
	}
	
	/**
	 * The selected topic swaps places with its previous or next sibling through the provider, then
	 * the tree is reloaded. This relies on a selection existing, and the arrow buttons are enabled
	 * only while one does.
	 */
	private void changeTopicOrder(boolean up){
		TreePath path = tree.getSelectionPath();
		TopicoNode selectedNode = (TopicoNode) path.getLastPathComponent();
		TopicoNode parentNode = (TopicoNode) selectedNode.getParent();
		int index = parentNode.getIndex(selectedNode);
		TopicoNode swapNode = null;
		// At an edge no swap node is found and nothing happens. For example, with three siblings
		// and index 2 selected, Down fails the check 2 < 2.
		if (index > 0 && up){
			index--;
			swapNode = (TopicoNode) parentNode.getChildAt(index);
		}else if (index < parentNode.getChildCount()-1 && !up){
			index++;
			swapNode = (TopicoNode) parentNode.getChildAt(index);
		}
		if (swapNode != null){
			Integer selectedID = ((IDObject)selectedNode.getUserObject()).getID();
			Integer swapID = ((IDObject)swapNode.getUserObject()).getID();
			cursosProvider.changeTopicOrder(cursosProvider.getTopicoByID(selectedID), cursosProvider.getTopicoByID(swapID));
			refresh();
		}
	}
	
	private void imprimirTopicos(){
		try {
			String cursoName = curso.getNome() == null ? null : curso.getNome();
			// The XML holds TOPICOS with a TITLE (the course name) and a SUBTITLE, then nested
			// TOPICO elements. They are built from a tree fetched fresh from the provider, not
			// from the displayed tree. The XML is rendered with the "topicos_file" template, and
			// any failure is only logged.
			SimpleXMLElement xml = new SimpleXMLElement("TOPICOS");
			xml.addContent(new SimpleXMLElement("TITLE", cursoName));
			xml.addContent(new SimpleXMLElement("SUBTITLE", "(tópicos)"));
			getTopicosElement(xml, cursosProvider.getTopicosTreeForCurso(curso));
			fopPrinter.print(TemplateProviderFactory.getProvider().getTemplate("topicos_file"), xml, true, true);
		} catch (Exception e) {
			ErrorLogger.logException(e);
		}
	}
	
	/**
	 * A depth-first walk over the tree. A child A with a sub-child A1 becomes TOPICO(TEXTO "A",
	 * TOPICO(TEXTO "A1")). Children whose user object is null are skipped together with their
	 * whole subtree.
	 */
	private void getTopicosElement(SimpleXMLElement rootXml, TopicoNode rootNode){
		if (rootXml != null && rootNode != null){
			for (int i = 0;i < rootNode.getChildCount();i++){
				TopicoNode childNode = (TopicoNode) rootNode.getChildAt(i);
				if (childNode.getUserObject() != null){
					SimpleXMLElement text = new SimpleXMLElement("TEXTO",childNode.getUserObject().toString());
					SimpleXMLElement childXML = new SimpleXMLElement("TOPICO");
					childXML.addContent(text);
					getTopicosElement(childXML, childNode);
					rootXml.addContent(childXML);
				}
			}
		}
	}
	
	/**
	 * Only the buttons that need a selected topic are set here. The up and down arrows stay
	 * enabled at the edges, where changeTopicOrder does nothing.
	 */
	private void setupEnable(){
		TreePath[] selection = tree.getSelectionPaths();
		boolean enable = selection != null && selection.length > 0;
		buttonEditarTopico.setEnabled(enable);
		buttonRemoverTopico.setEnabled(enable);
		buttonNovoSubTopico.setEnabled(enable);
		buttonOrdemCima.setEnabled(enable);
		buttonOrdemBaixo.setEnabled(enable);
	}
	
	private boolean confirmarRemocaoTopico(Integer topicoID){
		boolean result = false;
		if (topicoID != null){
			CurTopicosData topico = cursosProvider.getTopicoByID(topicoID);
			String descricao = (String) topico.get("descricao");
			// showConfirmDialog returns 0 for Yes, so any other answer, including closing the
			// dialog, counts as a refusal.
			result = 0 == JOptionPane.showConfirmDialog(this, "Tem a certeza que deseja remover o tópico seleccionado?\n\"" + descricao + "\"\n(todos os sub-tópicos serão também removidos)", "Confirmação", JOptionPane.YES_NO_OPTION);
		}
		return result;
	}
	
	private void editTopico(Integer topicoID){
		if (topicoID != null){
			CurTopicosData topico = cursosProvider.getTopicoByID(topicoID);
			if (topico != null){
				// The input is prefilled with the current description. A cancel (null) or blank
				// input leaves the topic untouched, and save errors are only logged.
				String topicoString = JOptionPane.showInputDialog("Descrição do novo tópico:", topico.get("descricao"));
				if (topicoString != null && topicoString.trim().length() > 0){
					try {
						topico.setDescricao(topicoString);
						topico.save();
					} catch (Exception e) {
						ErrorLogger.logException(e);
					}
				}
			}
		}
	}
	
	private void removeTopicoFromCurso(Integer topicoID){
		if (topicoID != null){
			// When the cascaded removal reports failure, an error dialog is shown, and the caller
			// still refreshes the tree.
			if (!cursosProvider.removeTopicoCascaded(topicoID)){
				JOptionPane.showMessageDialog(this, "Erro ao remover tópicos.\nVerifique se estes não estão em uso.", "Erro", JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	private void createTopicoForCurso(CurTopicosData parentTopico){
		// The text is passed on unchanged, including null when the user cancels.
		String mensagem = JOptionPane.showInputDialog("Descrição do novo tópico:");
		if (parentTopico == null){
			cursosProvider.createTopicoForCurso(mensagem, curso);
		}else{
			cursosProvider.createSubTopicoForCurso(mensagem, curso, parentTopico);
		}
	}
	
	private Integer getSelectedTopicoID(){
		Integer result = null;
		TreePath selection = tree.getSelectionPath();
		if (selection != null){
			Object selectedNode = ((TopicoNode)selection.getLastPathComponent()).getUserObject();
			// A node whose user object is not an IDObject, such as the empty placeholder root,
			// yields null.
			if (selectedNode instanceof IDObject){
				result = ((IDObject)selectedNode).getID();
			}
		}
		return result;
	}

	/**
	 * The tree is rebuilt before setupEnable, so the enabled buttons match the restored selection.
	 */
	private void refresh(){
		setupComponents();
		buttonNovoTopico.setEnabled(curso != null);
		buttonImprimirTopicos.setEnabled(curso != null);
		setupEnable();
	}

	private void clearTree() {
		((TopicoNode)treeModel.getRoot()).removeAllChildren();
		refreshTree();
	}

	private void fillTree(){
		if (curso != null){
			TopicoNode node = cursosProvider.getTopicosTreeForCurso(curso);
			// The provider's tree becomes the model root. If it returns null, an empty placeholder
			// root is used instead, and the root field is kept equal to the model's root.
			treeModel.setRoot(node == null ? new TopicoNode("") : node);
			root = (TopicoNode) treeModel.getRoot();
			refreshTree();
		}
	}
	
	private void refreshTree(){
		// nodeStructureChanged is needed because the nodes were changed outside the model's insert
		// and remove methods, and the JTree would otherwise show stale rows.
		treeModel.nodeStructureChanged((TopicoNode)treeModel.getRoot());
		expandTree();
	}
	
	private void expandTree(){
	    // getRowCount grows as each path expands, so this loop also reaches and expands every
	    // deeper level.
	    for (int i = 0; i < tree.getRowCount(); i++){
	    	tree.expandPath(tree.getPathForRow(i));
	    }

	}
	
	/**
	 * Switches the displayed course and runs a full refresh. Passing null empties the tree and
	 * disables all seven action buttons.
	 */
	public void setCurso(CurCursosData curso){
		this.curso = curso;
		root = new TopicoNode(curso);
		refresh();
	}
	
	
}
