/*
 * Abstract Swing panel for managing the documents attached to one entity: a tree of categories and
 * files on the left, the selected file's details on the right, tabs for observations, categories
 * and thumbnails, and a row of action buttons. After construction, init must be called once; it
 * builds the category checkboxes, lays out the components, wires this panel as listener and loads
 * the category-only tree. Selecting a node in the tree runs valueChanged, which records the
 * selected parent node, category and file, loads the file into the fields, and re-enables the
 * buttons. The button handlers save, add, move or delete through methods not defined in this
 * class, such as saveFicheiro, addFicheiro, loadFicheiro and getRoot, and then rebuild the tree
 * for the current entity ID.
 */
package com.renratra.module.gestordocumental;

import com.renratra.utils.data.IDObject;
import com.renratra.utils.data.Mappable;
import com.renratra.utils.error.ErrorLogger;
import com.renratra.utils.images.ImageIconLoader;
import com.renratra.utils.ui.DialogException;
import com.renratra.utils.ui.calendar.JCalendarPanel;
import com.renratra.utils.ui.panel.CheckBoxPanel;
import com.renratra.utils.ui.trees.TreeTools;

import info.clearthought.layout.TableLayout;
import info.clearthought.layout.TableLayoutConstraints;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * The panel is its own listener for every button, the file panel and tree selection, and it passes
 * itself to the thumbnail and file panels as their image browser and loader.
 */
public abstract class GestaoDocumentalPanel extends JPanel implements ActionListener, TreeSelectionListener, ImageBrowser, ImageAuditer, ImagePermissions, ImageLoaderInterface, GestaoDocumentalInterface{

  private static final long serialVersionUID = 1L;
  public static final String GESTAO_DOCUMENTAL_DESCRIPTION = "Gestão Documental";   
      
  /**
   * Starts at the user's home directory and is replaced with the path of each file loaded through
   * the chooser, so the next chooser opens there.
   */
  private String CURRENT_DIR = System.getProperty("user.home");
  
  /**
   * Supplies the entity ID that every refresh, save and add uses; enableActions disables adding
   * and refreshing while this ID is null.
   */
  private final EntidadeComponentInterface entidadeInterface;
  
  
  /**
   * Set only by the second constructor; when it is null, setupComponents puts an empty JPanel in
   * the top row instead.
   */
  private EntidadeComponent entidadePanel;
  
	private final JScrollPane treeScroll=new JScrollPane();
	private final JTree tree=new JTree();
	
	private final JLabel dataLabel=new JLabel("Data:");
	private final JCalendarPanel dataCalendar;

	private final JLabel descricaoLabel=new JLabel("Descrição:");
	private final JTextField descricaoText=new JTextField();

	private final JLabel insertedLabel=new JLabel("Inserido:");
	private final JTextField insertedText=new JTextField();
	
	private final JLabel filenameLabel=new JLabel("Nome:");
	private final JTextField filenameText=new JTextField();

	private final JLabel sizeLabel=new JLabel("Tamanho:");
	private final JTextField sizeText=new JTextField();

	
	private final JTabbedPane tabPanel=new JTabbedPane();
	
	private final JScrollPane observationsScroll=new JScrollPane();
	private final JTextArea observationsText=new JTextArea();

	private CheckBoxPanel categoriasPanel;
	
	/**
	 * Created with a null root; setupTree gives it the category-only tree, and refresh replaces
	 * the root with the entity's file tree.
	 */
	private final GestaoDocumentalModel treeModel=new GestaoDocumentalModel(null);
	
  private final ThumbnailsScrollPanel panelThumbnails;
	
	private final JButton adicionarButton=new JButton("Adicionar");
	private final JButton gravarButton=new JButton("Gravar");
	private final JButton cancelarButton=new JButton("Cancelar");
	private final JButton apagarButton=new JButton("Apagar");
	private final JButton moverButton=new JButton("Mover");
  private final JButton refreshButton=new JButton("Recarregar");
	
  private final FicheiroPanel filePanel=new FicheiroPanel(this);
  
  /**
   * Category IDs that restrict both the initial tree and the file tree; the list is empty when
   * setCategorias gets null.
   */
  private final List<Integer> categorias=new LinkedList<>();
  
  /**
   * Selection state written by valueChanged: the selected node, or the parent of a selected file
   * node; the nearest ancestor that is a category; and the file ID read after the fields are
   * loaded.
   */
  private DefaultMutableTreeNode selectedParentNode=null;
  private DefaultMutableTreeNode selectedCategory=null;
  private Integer selectedFicheiroID=null;
	

  /**
   * Passed unchanged to getRoot every time the file tree is rebuilt.
   */
  private final boolean showFileDescriptionOnly;
  
	/**
	 * Constructs a new GestaoDocumental component.
	 *  
	 */
  public GestaoDocumentalPanel(JFrame parent, EntidadeComponentInterface entidadeInterface, boolean showFileDescriptionOnly) throws Exception {            
    this.entidadeInterface=entidadeInterface;
    this.showFileDescriptionOnly=showFileDescriptionOnly;
    // The panel is passed twice because it fills both of the thumbnail panel's callback roles.
    this.panelThumbnails=new ThumbnailsScrollPanel(this, this, true);
    
    this.dataCalendar=new JCalendarPanel(parent);	
  }
  
  public GestaoDocumentalPanel(JFrame parent, EntidadeComponent entidadePanel, boolean showFileDescriptionOnly) throws Exception {
    // The EntidadeComponent is cast to EntidadeComponentInterface, so any object passed here must
    // also implement that interface or a ClassCastException is thrown.
    this(parent, (EntidadeComponentInterface)entidadePanel, showFileDescriptionOnly);
    this.entidadePanel=entidadePanel;    
  }
  
  /**
   * Must run once before the panel is shown, and in this order: setCategorias fills the filter
   * that setupTree reads, and categoriasPanel must exist before setupComponents adds it as a tab
   * and enableActions enables it.
   */
  protected void init(Integer ...categorias) {
    
    setCategorias(categorias);
    
    List<IDObject> list=getCategorias();
    this.categoriasPanel=new CheckBoxPanel(list.toArray(new IDObject[ list.size() ]), 0, 5, 0, true);
    
    tree.setCellRenderer(new GestaoDocumentalCellRenderer());
    setupIcons();
    setupComponents();
    setupActions();
    setupTree();  
    enableActions();
    
  }
  
  
	public void setCategorias(Integer ...categorias) {
		this.categorias.clear();
		if(categorias!=null) {
			this.categorias.addAll(Arrays.asList(categorias));
		}
	}  
  
	private void setupIcons() {
		try {
			refreshButton.setIcon(ImageIconLoader.loadImageIcon("images/16/nav_refresh_green.png"));
			adicionarButton.setIcon(ImageIconLoader.loadImageIcon("images/document_add.png"));
			gravarButton.setIcon(ImageIconLoader.loadImageIcon("images/disk_blue.png"));
			apagarButton.setIcon(ImageIconLoader.loadImageIcon("images/document_delete.png"));
			cancelarButton.setIcon(ImageIconLoader.loadImageIcon("images/document_stop.png"));
			moverButton.setIcon(ImageIconLoader.loadImageIcon("images/document_move.png"));
		} catch (Exception ex) {
			ErrorLogger.logException(ex);
		}
	}
	
	private void setupComponents() {
    // TableLayout sizes: -1 fills the remaining space, -2 uses the preferred size and -3 the
    // minimum size. Column 0 holds the tree, and columns 1 to 4 hold the detail fields across
    // seven rows.
    double cols[] = { -2, -3, -1, -3, -1 },
           rows[] = { -3, -3, -3, -3, -1, -2, -3 };
    
    TableLayout layout=new TableLayout(cols, rows);
    layout.setVGap(5);
    layout.setHGap(5);
    
    Container cont=this;
    cont.setLayout(layout);
    
    // Row 0 spans all five columns.
    cont.add( entidadePanel!=null?entidadePanel:new JPanel(), new TableLayoutConstraints(0, 0, 4, 0));
    
    treeScroll.setPreferredSize(new Dimension(250, 250));
    treeScroll.setVerticalScrollBarPolicy( JScrollPane.VERTICAL_SCROLLBAR_ALWAYS );
    treeScroll.setViewportView(tree);
    
    JPanel treeScrollPanel=new JPanel(new BorderLayout());
    treeScrollPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "Ficheiros"));
    treeScrollPanel.add(treeScroll, BorderLayout.CENTER);
    
    tree.setRootVisible(false);
    tree.setModel(treeModel);
    // The tree occupies column 0 from row 1 to row 5; the refresh button sits under it in row 6.
    cont.add(treeScrollPanel, new TableLayoutConstraints(0, 1, 0, 5));
    
    
    cont.add(descricaoLabel, new TableLayoutConstraints(1, 1));
    cont.add(descricaoText, new TableLayoutConstraints(2, 1, 4, 1));
    
    cont.add(dataLabel, new TableLayoutConstraints(1, 2));
    cont.add(refreshButton, new TableLayoutConstraints(0, 6));
    cont.add(dataCalendar, new TableLayoutConstraints(2, 2));
    cont.add(insertedLabel, new TableLayoutConstraints(3, 2));
    insertedText.setEnabled(false);
    cont.add(insertedText, new TableLayoutConstraints(4, 2));
    
    cont.add(filenameLabel, new TableLayoutConstraints(1, 3));
    filenameText.setEnabled(false);
    cont.add(filenameText, new TableLayoutConstraints(2, 3));
    cont.add(sizeLabel, new TableLayoutConstraints(3, 3));
    sizeText.setEnabled(false);
    cont.add(sizeText, new TableLayoutConstraints(4, 3));
    
    cont.add(filePanel, new TableLayoutConstraints(1, 4, 4, 4));
    
    observationsScroll.setVerticalScrollBarPolicy( JScrollPane.VERTICAL_SCROLLBAR_ALWAYS );
    observationsScroll.setHorizontalScrollBarPolicy( JScrollPane.HORIZONTAL_SCROLLBAR_NEVER );
    observationsScroll.setViewportView(observationsText);
    tabPanel.add("Observações", observationsScroll);
    tabPanel.add("Categorias", categoriasPanel);
    tabPanel.add("Miniaturas", panelThumbnails);
    tabPanel.setPreferredSize(new Dimension(300, 130));
    cont.add(tabPanel, new TableLayoutConstraints(1, 5, 4, 5));
    
    JPanel buttonPanel=new JPanel();
    buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 0));
    buttonPanel.add(adicionarButton);
    buttonPanel.add(apagarButton);
    buttonPanel.add(gravarButton);
    buttonPanel.add(cancelarButton);
    buttonPanel.add(moverButton);
    cont.add( buttonPanel , new TableLayoutConstraints(1, 6, 4, 6));
    
    
    // With single selection, valueChanged only ever has to follow one lead path.
    tree.getSelectionModel().setSelectionMode( TreeSelectionModel.SINGLE_TREE_SELECTION    ); 
		
	}  

	private void setupActions() {
    tree.getSelectionModel().addTreeSelectionListener(this);
		gravarButton.addActionListener(this);
		adicionarButton.addActionListener(this);
		apagarButton.addActionListener(this);
		cancelarButton.addActionListener(this);
		moverButton.addActionListener(this);		
		refreshButton.addActionListener(this);
		filePanel.addActionListener(this);
		
	}  
	

	/**
	 * Dispatches on the identity of the event source. Move and delete rebuild the tree afterwards;
	 * cancel only reloads the fields from the selected node, which discards unsaved edits.
	 */
	public void actionPerformed(ActionEvent e) {
		
		if(gravarButton==e.getSource()) {
			saveFicheiro();
		} else if(cancelarButton==e.getSource()) {
      
      refreshFile();
      
		} else if(moverButton==e.getSource()) {
		  
      moverFicheiro();
			refresh(entidadeInterface.getEntidadeID());
      
		} else if(adicionarButton==e.getSource()) {
		  
      addFicheiro();
      
		} else if(apagarButton==e.getSource()) {
      
      deleteFicheiro();
			refresh(entidadeInterface.getEntidadeID());
      
		} else if(refreshButton==e.getSource()) {
			
		  refresh(entidadeInterface.getEntidadeID());
		  
		} else if(filePanel==e.getSource()) {
			
		  // An event from the file panel means its file content changed, so size (array length in
		  // bytes), name and date are copied into the detail fields.
		  if(filePanel.getFile()!=null) {
        sizeText.setText(""+filePanel.getFile().length);
			} else {
			  sizeText.setText("");
			}

		  if(filePanel.getFilename()!=null) {
        filenameText.setText(filePanel.getFilename());
      } else {
        filenameText.setText("");
      }
      
			dataCalendar.fill(filePanel.getFileDate());
		
		}
    
	}
	
	
	
	protected void  imageChanged() {
	}	
	
	/**
	 * The calendar's value is cast to Date and the checkbox selection to Integer[]; on any failure
	 * the error is only logged and the tree is not rebuilt.
	 */
	private void saveFicheiro() {
	  try {
	    saveFicheiro(entidadeInterface.getEntidadeID(), filePanel.getFilename(), (Date)dataCalendar.save(), filePanel.getFile(), descricaoText.getText(), observationsText.getText(), (Integer[])categoriasPanel.save());
	    refresh(entidadeInterface.getEntidadeID());
	  } catch (Exception ex) {
	    ErrorLogger.logException(ex);
	  }
	}
	
	
	
  /**
   * Only an explicit Yes returns true; No, Cancel or closing the dialog return false.
   */
  public boolean confirm(String message) {
    return JOptionPane.YES_OPTION==JOptionPane.showConfirmDialog(  this, message, "Confirmação", JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null );
  }	
	
	private void addFicheiro() {
	  
    // With nothing selected, the first visible row is selected; tree selection listeners run
    // synchronously, so valueChanged has set selectedParentNode before the next check. On an empty
    // tree nothing happens.
    if(selectedParentNode==null) { 
      tree.setSelectionInterval(0, 0);
    }
      
	  if(selectedParentNode!=null) {
      
      // Clears the previous file's fields, and resets selectedFicheiroID, before a new file is
      // chosen.
      clearFile();

      //get selected category
      TreePath path=tree.getSelectionPath();     
      if(path!=null && path.getPath().length>0) {
        // Because the root is hidden, element 1 of the path is the top-level node above the
        // selection, and its ID pre-checks that category.
        DefaultMutableTreeNode node=(DefaultMutableTreeNode)path.getPath()[1];
        IDObject cat=(IDObject)node.getUserObject();
        if(cat.getID()!=null) {
          categoriasPanel.fill(new Integer[]{cat.getID()});
        }
      }

      JFileChooser dialog=new JFileChooser(CURRENT_DIR);
      // Only an approved choice is loaded. Cancelling loads nothing, even with a file highlighted.
      File toLoad=dialog.showOpenDialog(this)==JFileChooser.APPROVE_OPTION ? dialog.getSelectedFile() : null;
      
      if(toLoad!=null) {
        try {
        
          CURRENT_DIR=toLoad.getPath();
          
          Integer pessoaID=entidadeInterface.getEntidadeID();
          // The whole file is read into an array sized from its length. read may return fewer
          // bytes than requested, so the loop continues until the array is full or read returns 0
          // or -1; for example, 10,000 bytes might arrive as 8,192 and then 1,808.
          byte[] fileBytes=new byte[ (int)toLoad.length() ];
          FileInputStream reader=new FileInputStream(toLoad);
          int pos=0;
          int readBytes=0;
          try {
          do {
            readBytes=reader.read(fileBytes, pos, fileBytes.length-pos);
            pos+=readBytes;
          } while(fileBytes.length-pos>0 && readBytes>0);
          
          } finally {
          reader.close();
          }
          
          // The new file gets the ID of the nearest category above the selection, or no category
          // if that node's ID is null.
          Integer[] selectedCategories=null;

          Mappable cat=(Mappable)selectedCategory.getUserObject();

          if( cat.getID()!=null ) {
            selectedCategories=new Integer[]{ cat.getID() };
          }
          
          // The date comes from the calendar when one is set, or else from the file's
          // last-modified time.
          Integer fileID=addFicheiro( pessoaID, toLoad.getName(), (dataCalendar.getDate()!=null)?dataCalendar.getDate():new Date(toLoad.lastModified()), fileBytes, selectedCategories );
          // The fields are filled from the stored record, and then doClick runs the refresh branch
          // of actionPerformed to rebuild the tree.
          if(fileID!=null){
            fillFileID(fileID);
            refreshButton.doClick();
          } 
        } catch (Exception e) {
          // Errors are both shown to the user and logged.
          DialogException.showException(e);
          ErrorLogger.logException(e);
        }
      }
		}
	}
	
	/**
	 * A null entity ID does nothing. If building the root fails, the error is logged, but the tree
	 * is still redrawn and the fields are reloaded from the current selection.
	 */
	protected void refresh(Integer pessoaID) {
	  if(pessoaID!=null) {
	    try {
	      treeModel.setRoot(getRoot(pessoaID, showFileDescriptionOnly, categorias.toArray(new Integer[ categorias.size() ])));
      } catch (Exception ex) {
        ErrorLogger.logException(ex);
      }
	    TreeTools.refreshTree(tree, (DefaultMutableTreeNode)treeModel.getRoot(), true);
	    refreshFile();
	  }
	}
	
	
	
	private void setupTree() {	  
    try {
      // Before any entity is loaded, the tree shows only the filtered categories.
      treeModel.setRoot(getTreeCategorias( categorias.toArray(new Integer[ categorias.size() ])));
    } catch (Exception ex) {
      ErrorLogger.logException(ex);
    }
	}
	
	private boolean isCategoryNode(DefaultMutableTreeNode node) {
	  // A category is any node whose user object is an IDObject but not a Ficheiro.
	  return node!=null && !(node.getUserObject() instanceof Ficheiro) && (node.getUserObject() instanceof IDObject);
	}
	
	public void valueChanged(TreeSelectionEvent e) {
	  
	  try {

      setCursor(new Cursor(Cursor.WAIT_CURSOR));
      
      
      // All three selection fields are reset first, so a cleared selection, where the path is
      // null, leaves them null.
      selectedParentNode=null;
      selectedFicheiroID=null;
      selectedCategory=null;
      
      TreePath path=e.getNewLeadSelectionPath();

      if(path!=null && path.getPath()!=null) {
        DefaultMutableTreeNode selected=(DefaultMutableTreeNode)path.getLastPathComponent();
        
        // For a file node, the parent node is the file's container; any other node is its own
        // parent node.
        selectedParentNode= (DefaultMutableTreeNode)(selected==null?null:(selected.getUserObject() instanceof Ficheiro)?selected.getParent():selected);
        
        // Walks up from the selected node to the first category node. For a file under category A,
        // both selectedParentNode and selectedCategory are A; with no category ancestor,
        // selectedCategory stays null.
        while(selected!=null) {
          if(isCategoryNode(selected)) {           
            selectedCategory=selected;
            break;
          } 
          selected=(DefaultMutableTreeNode)selected.getParent(); 
        }
      }
      
      
      refreshFile();
      // Assigned after refreshFile, because clearFile, which refreshFile may call, resets this
      // field.
      selectedFicheiroID = getFicheiroID();  
      
      panelThumbnails.setNode(selectedParentNode, selectedFicheiroID);
      enableActions();
      
    } catch(Exception ex) {
      
      // On failure all three selection fields are reset, and the finally block restores the cursor
      // that was set to wait.
      ErrorLogger.logException(ex);
      selectedParentNode=null;
      selectedCategory=null;
      selectedFicheiroID=null;
      
    } finally {
      setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }
	}
	
	
	/**
	 * Loads the selected node into the fields when it holds a Ficheiro; otherwise, or with no
	 * selection, clears them.
	 */
	private void refreshFile() {
	  
    TreePath path = tree.getSelectionModel().getSelectionPath();
    if (path != null) {
      DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) path.getLastPathComponent();
      Object object = selectedNode.getUserObject();
      if (object instanceof Ficheiro) {
        fillFile((Ficheiro) object);
      } else {
        
        clearFile();
      }      
    } else {
      
      clearFile();
    }
	}	
	
	
  public void setDetails(String details) {
    filePanel.setDetails(details);
  }	
	
	/**
	 * Loads the record by ID and fills every field. The size shown is the length of
	 * getFicheiroPreviewLarge's data, or 0 when that is null. A missing record clears only the
	 * file panel. The finally block resets the cursor that valueChanged set to wait.
	 */
	private void fillFileID(Integer fileID) {
	  try {
	    filePanel.setDetails("");
	    
	    Ficheiro ficheiro=loadFicheiro(fileID);  
	    if (ficheiro != null) {
	      
	      dataCalendar.fill(ficheiro.getDate());
	      descricaoText.setText(ficheiro.getComentario());
	      observationsText.setText(ficheiro.getObservacoes());
	      
	      String username=getUserDescription();
	      
	      insertedText.setText(username);
	      
	      filenameText.setText(ficheiro.getName());
	      byte[] data = getFicheiroPreviewLarge();
	      
	      int size=0;
	      if(data!=null){
	        size=data.length;
	      }
	      sizeText.setText(""+size);	   	      
	      categoriasPanel.fill(getCategoriesForFicheiro(fileID));
	      filePanel.fill(fileID, ficheiro.getName(), ficheiro.getMimetype(), ficheiro.getDate(), data, ficheiro.getPessoaID());
	    } else {
	      filePanel.clear();	      
	    }
      
	    // Hook for subclasses; it runs after every fill that does not throw, whether or not a
	    // record was found.
	    imageChanged();
	    
	  } catch (Exception ex) {
      ErrorLogger.logException(ex);
    } finally {
      setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }
	}
	
	
	private void fillFile(Ficheiro f) {
	  if(f!=null) {
	    fillFileID(f.getID());
	  } else {
	    clearFile();
	  }
	}

	
	/**
	 * Also resets selectedFicheiroID and calls enableActions, so the file buttons follow the
	 * cleared state.
	 */
	private void clearFile() {
	  selectedFicheiroID=null;
		filePanel.clear();
		descricaoText.setText("");
    observationsText.setText("");
    categoriasPanel.fill(null);
		dataCalendar.fill(null);
		insertedText.setText("");
		sizeText.setText("");
    filenameText.setText("");
    setDetails(null);
    enableActions();
	}
	

  protected void enableActions() {
    // Adding and refreshing need an entity ID; saving, cancelling, deleting, moving and editing
    // depend on isFileSelected.
    boolean enable=entidadeInterface.getEntidadeID()!=null;
    adicionarButton.setEnabled(enable);    
    refreshButton.setEnabled(enable);
    
    boolean enableFile=isFileSelected();
    apagarButton.setEnabled(enableFile);
    cancelarButton.setEnabled(enableFile);
    gravarButton.setEnabled(enableFile);
    descricaoText.setEnabled(enableFile);
    observationsText.setEnabled(enableFile);
    categoriasPanel.setEnabled(enableFile);    
    filePanel.setEnabled(enableFile);
    moverButton.setEnabled(enableFile);
  }

	
  public void selectImage(Integer imageID) {
    if(imageID!=null) {
      DefaultMutableTreeNode root=(DefaultMutableTreeNode)treeModel.getRoot();
      // Searches the tree with a Ficheiro that holds only the ID. When a node is found, selecting
      // its path fires valueChanged, which loads the file; an unknown ID changes nothing.
      DefaultMutableTreeNode found=TreeTools.findNodeWithUserObject(new Ficheiro(imageID, null, null, null), root);
      if(found!=null) {
        TreePath path=TreeTools.getPathFor(found);
        if(path!=null) {
          tree.setSelectionPath(path);
        }
      }
    }
  }
  
  
  public Integer getSelectedImageID() {
    // Returns the ID recorded at the last selection change, or null after a clear or a failed
    // selection.
    return selectedFicheiroID;
  }

  
  
  public DefaultMutableTreeNode getSelectedParentNode(){
    return selectedParentNode;
  } 
  
  public DefaultMutableTreeNode getSelectedCategory(){
    return selectedCategory;
  } 
  
  
  public void enableImageButtons(boolean enable) {
    filePanel.enableImageButtons(enable);
  }
 
}
