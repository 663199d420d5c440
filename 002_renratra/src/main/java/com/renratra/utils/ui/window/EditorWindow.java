/*
 * A Swing editor frame that gives each editing level seven standard record actions (new, edit,
 * cancel, save, delete, search by name, search by number), plus a close action and any actions a
 * subclass registers, and wires them into a menu bar and toolbar. Every action lives at one flat
 * index shared by parallel vectors: level*7+slot for the defaults, iCountDefault for close, and
 * higher indices for registered actions. The permission matrix decides which default actions
 * exist. One editor manager per level is built on the first showing, together with the menus and
 * toolbar, so registration, renaming and factory or hierarchy setup must happen before that.
 * executeAction routes defaults to the level's manager and other indices to their ActionHandler,
 * while actions() switches enabled states per level.
 */
package com.renratra.utils.ui.window;

import com.renratra.swing.frame.EvoFrame;
import com.renratra.utils.Singleton;
import com.renratra.utils.editormanager.Editor;
import com.renratra.utils.editormanager.EditorManager;
import com.renratra.utils.editormanager.EditorManagerFactory;
import com.renratra.utils.editormanager.EditorManagerInterface;
import com.renratra.utils.menu.MBCreateItem;
import com.renratra.utils.menu.MBSeparatorItem;
import com.renratra.utils.menu.MenuBuilder;
import com.renratra.utils.menu.MenuBuilderItem;
import com.renratra.utils.toolbar.Actionable;
import com.renratra.utils.toolbar.IconButtonToolbar;
import com.renratra.utils.toolbar.ReusableAction;
import com.renratra.utils.tracker.TrackableWindow;
import com.renratra.utils.ui.Locker;
import com.renratra.utils.ui.UserPanelManager;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.Image;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Subclasses supply the record behaviour by overriding the empty hooks below (clear, save, delete,
 * searchByName, newItem and others); the managers call back into them through the Editor
 * interface.
 */
public class EditorWindow extends EvoFrame implements Editor,
		 Actionable, ActionHandler,
		TrackableWindow,RobotWindow {

	private static final long serialVersionUID = 1L;

	// instance fields
	
	protected static final int DEFAULT_WIDTH = 780;
	protected static final int DEFAULT_HEIGHT = 580;

	/**
	 * Slot positions inside each level's block of seven actions; they also index the columns of
	 * the permission matrix.
	 */
	public static final int NEW_INDEX = 0;
	public static final int EDIT_INDEX = 1;
	public static final int CANCEL_INDEX = 2;
	public static final int SAVE_INDEX = 3;
	public static final int DELETE_INDEX = 4;
	public static final int SELECT_BYNAME_INDEX = 5;
	public static final int SELECT_BYNUMBER_INDEX = 6;

	/**
	 * Width of each permission row and the stride between levels in the flat action index.
	 */
	public static final int DEFAULT_ACTION_COUNT = 7;

	/**
	 * Handlers for the non-default actions; element k serves flat index iCountDefault+k, and
	 * element 0 is this window, which handles close.
	 */
	private Vector<ActionHandler> iActionHandlers; // of ActionHandlers
	/**
	 * Holds a name for every flat index, including default slots that are not permitted, so it
	 * stays aligned with iActions.
	 */
	private Vector<String> iActionNames; // of String
	private Vector<String> iActionTooltips; // of String
	private Vector<String> iActionIcons; // of String
	/**
	 * A null entry marks a default slot whose permission is false; callers test for null before
	 * using a default action.
	 */
	private Vector<ReusableAction> iActions; // of ReusableAction
	/**
	 * Registered actions that asked for a toolbar button; created on the first such request.
	 */
	private Vector<ReusableAction> iActionsForToolbar=null;
	/**
	 * For each level, the flat indices of its non-default actions; level 0 always starts with the
	 * close action.
	 */
	private Vector<Integer>[] iActionsPerLevel;
	private boolean[][] iPermittedActions;
	/**
	 * Menu titles: index 0 is the main menu, the others stay "sub"+n unless changeGroupName
	 * replaces them before the window is shown.
	 */
	private String[] iGroupNames;
	/**
	 * Levels times seven, which is also the flat index of the close action; with two levels the
	 * defaults use 0..13 and close is 14.
	 */
	private int iCountDefault;
	protected EditorManagerInterface iEditorManagers[];

	protected JPanel iToolbarPanel;
	private IconButtonToolbar iToolbar;
	private JPanel iContentPane;

	/**
	 * Set by the first show; after that, registration, renaming and group renaming are ignored.
	 */
	private boolean iShown;
	private EditorManagerFactory editorManagerFactory;
	/**
	 * Parent level for each level, used by setupEditorManagers when its length matches the number
	 * of levels.
	 */
	private int editorManagerHierarchy[];
	private JLabel logoLabel	= null;

	private boolean mainToolbarVisible=true;
	
	// instance methods

	/**
	 * @param permArray
	 *            is an array of same size as the number of editors; each entry
	 *            must have 7 positions (the default actions) where boolean will
	 *            indicate if the action is permitted or not.
	 */
	public EditorWindow(boolean[][] permArray) throws Exception {
		
		// Only the first row's length is checked here; every later row is read with the same seven
		// slots.
		iPermittedActions = permArray;
		if (iPermittedActions == null || iPermittedActions.length == 0
				|| iPermittedActions[0].length != DEFAULT_ACTION_COUNT)
			throw new RuntimeException(
					"Erro na cria\u00e7\u00e3o da janela.\nDimens\u00e3o das permiss\u00f5es inv\u00e1lida.");
		// setupActions must run before any registerAction call, because it creates the vectors and
		// the per-level lists that registration appends to.
		setupComponents();
		setupActions();
		// Default factory; setEditorManagerFactory can replace it before the first showing, when
		// the managers are created.
		editorManagerFactory = EditorManager.getEditorManagerFactory();
		iShown = false;
		Locker.lockFrame(this);
		centerLater();
	}
	/**
	 * Flat indices of actions added through registerSearch, stored as both key and value;
	 * setupMenuBar keeps them out of the main menu and lists them under the search menu.
	 */
	private final Hashtable<Integer, Integer> PROCURAS=new Hashtable<Integer, Integer>();

	public EditorWindow() throws Exception {
		// One level with every default denied, so only the close action and registered actions
		// exist.
		this(new boolean[][] { { false, false, false, false, false, false,
				false } });
	}

	public EditorWindow(int[][] p) throws Exception {

		// Converts lists of permitted slot numbers; for example {{0,3}} gives one level where only
		// New and Save exist.
		this(createPermissions(p));

	}

	public void setLogo(Image i) {
		// The scaled image is placed on the toolbar panel only in setupToolbar, so it must be set
		// before the first showing.
		this.logoLabel = new JLabel(new ImageIcon(i.getScaledInstance(90, 20,
				Image.SCALE_SMOOTH)));
	}

	/*
	 * Must be set before
	 */
	public void setEditorManagerFactory(EditorManagerFactory factory) {
		this.editorManagerFactory = factory;
	}

	/*
	 * the editorManagerHierarchy, when used, must be set before
	 */
	public void setEditorManagerHierarchy(int[] hierarchy) {
		this.editorManagerHierarchy = hierarchy;
	}

	protected void setupEditorManagers() {
		// Managers for subordinate levels must exist before the manager that receives them, which
		// decides the creation order in both branches.
		iEditorManagers = new EditorManagerInterface[iPermittedActions.length];

		if (this.editorManagerHierarchy != null
				&& editorManagerHierarchy.length == iPermittedActions.length) {
			@SuppressWarnings("unchecked")
			Vector<Integer>[] managers = new Vector[iPermittedActions.length];

			// A parent equal to n marks a level with no parent; a smaller parent records n as its
			// child.
			for (int n = 0; n < iPermittedActions.length; n++) {
				int parent = this.editorManagerHierarchy[n];
				// The reverse loop below creates higher indices first, so a parent with a higher
				// index than its child would not yet exist when the child is created.
				if (parent > n)
					throw new RuntimeException("Erro na ordem dos EditorManagers");
				if (parent < n) {
					if (managers[parent] == null)
						managers[parent] = new Vector<Integer>();
					managers[parent].add(new Integer(n));
				}
			}

			// Example with hierarchy {0,0,1}: level 2 is built with no subordinates, level 1
			// receives manager 2, and level 0 receives manager 1.
			for (int n = managers.length - 1; n >= 0; n--) {
				if (managers[n] != null) {
					EditorManagerInterface[] sub = new EditorManagerInterface[managers[n]
							.size()];
					for (int s = 0; s < sub.length; s++)
						sub[s] = iEditorManagers[managers[n].elementAt(s)
								.intValue()];
					iEditorManagers[n] = editorManagerFactory.createEditorManager(
							this, n, sub);
				} else
					iEditorManagers[n] = editorManagerFactory.createEditorManager(
							this, n);
			}
		} else {
			// Without a usable hierarchy, levels 1 onward become flat subordinates of level 0.
			if (iEditorManagers.length > 1) {
				// primeiro crio os Editors subordinados
				for (int n = 1; n < iEditorManagers.length; n++) {
					iEditorManagers[n] = editorManagerFactory.createEditorManager(
							this, n);
				}
				// depois o Editor principal, passando todos os subordinados
				EditorManagerInterface[] sub = new EditorManagerInterface[iEditorManagers.length - 1];
				System.arraycopy(iEditorManagers, 1, sub, 0, sub.length);
				iEditorManagers[0] = editorManagerFactory.createEditorManager(
						this, 0, sub);
			} else {
				iEditorManagers[0] = editorManagerFactory.createEditorManager(
						this, 0);
			}
		}
	}

	/**
	 * show and setVisible run the same one-time setup; managers come first because setupMenuBar
	 * enables manager 0, and iShown is set before the menus are built.
	 */
	public final void show() {
		if (!iShown) {
			setupEditorManagers();
			iShown = true;
			setupMenuBar();
			setupToolbar();
			postSetup();
		}
		super.show();
	}

	@Override
	public final void setVisible(boolean b) {
		// Only the first request to become visible builds everything; hiding the window does not.
		if (b && !iShown) {
			setupEditorManagers();
			iShown = true;
			setupMenuBar();
			setupToolbar();
			postSetup();
		}
		super.setVisible(b);
	}

	public void setMainToolbarVisible(boolean toolbar){
		this.mainToolbarVisible=toolbar;
		// Removing first keeps the panel from being added twice; removing a component that is not
		// a child leaves the container unchanged.
		super.getContentPane().remove(iToolbarPanel);
		if(mainToolbarVisible)
			super.getContentPane().add(iToolbarPanel, BorderLayout.NORTH);
	}
	
	private void setupComponents() {
		setSize(DEFAULT_WIDTH, DEFAULT_HEIGHT);
		super.getContentPane().setLayout(new BorderLayout());

		iToolbarPanel = new JPanel();
		iToolbar = new IconButtonToolbar();

		// The user names are read from the Singleton store and cast to String for the user panel
		// on the right of the toolbar.
		String user =(String) Singleton.getInstance("USERNAME");
		String username= (String) Singleton.getInstance("USERNAME_FULL");
		UserPanelManager userPanelManager=new UserPanelManager(username,user,2);
		
		iToolbarPanel = new JPanel();
		iToolbarPanel.setSize(100, 20);
		iToolbarPanel.setLayout(new BorderLayout());
		iToolbarPanel.add(iToolbar, BorderLayout.WEST);
		iToolbarPanel.add(userPanelManager.getPanel(), BorderLayout.EAST);
		iToolbarPanel.setBorder(BorderFactory.createEtchedBorder());

		super.getContentPane().add(iToolbarPanel, BorderLayout.NORTH);
		iContentPane = new JPanel();
		super.getContentPane().add(iContentPane, BorderLayout.CENTER);

		// The window's close button goes through close(), which can refuse or ask the user while
		// editing is in progress.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				close();
			}
		});

	}

	/**
	 * Subclasses that add components to the content pane reach this inner center panel below the
	 * toolbar; the frame's own layout is reached through super.getContentPane().
	 */
	public Container getContentPane() {
		return iContentPane;
	}

	private void setupActions() throws Exception {

		iGroupNames = new String[iPermittedActions.length];
		iGroupNames[0] = "Ficheiro";
		for (int n = 1; n < iGroupNames.length; n++)
			iGroupNames[n] = "sub" + n;

		iCountDefault = iPermittedActions.length * DEFAULT_ACTION_COUNT;
		iActionHandlers = new Vector<ActionHandler>();
		iActionNames = new Vector<String>();
		iActionTooltips = new Vector<String>();
		iActionIcons = new Vector<String>();
		iActions = new Vector<ReusableAction>();

		int n, line, actionIndex;
		// line is the level and actionIndex the slot; with two levels, n=10 gives level 1 and slot
		// 3 (Save).
		for (n = 0; n < iCountDefault; n++) {
			line = n / DEFAULT_ACTION_COUNT;
			actionIndex = n % DEFAULT_ACTION_COUNT;
			switch (actionIndex) {
			case NEW_INDEX:
				iActionNames.add("Novo");
				iActionTooltips.add("Novo");
				iActionIcons.add("new");
				break;
			case EDIT_INDEX:
				iActionNames.add("Editar");
				iActionTooltips.add("Editar");
				iActionIcons.add("edit");
				break;
			case CANCEL_INDEX:
				iActionNames.add("Anular Edi\u00e7\u00e3o");
				iActionTooltips.add("Anular Edi\u00e7\u00e3o");
				iActionIcons.add("cancel");
				break;
			case SAVE_INDEX:
				iActionNames.add("Gravar");
				iActionTooltips.add("Gravar");
				iActionIcons.add("save");
				break;
			case DELETE_INDEX:
				iActionNames.add("Apagar");
				iActionTooltips.add("Apagar");
				iActionIcons.add("delete");
				break;
			case SELECT_BYNAME_INDEX:
				iActionNames.add("Procurar por nome...");
				iActionTooltips.add("Procurar por nome");
				iActionIcons.add("search");
				break;
			case SELECT_BYNUMBER_INDEX:
				iActionNames.add("Procurar por n\u00famero...");
				iActionTooltips.add("Procurar por n\u00famero");
				iActionIcons.add("search");
				break;
			}
			// A null is still added for denied slots so that every later flat index keeps its
			// position.
			if (iPermittedActions[line][actionIndex])
				iActions.add(new ReusableAction(this, n));
			else
				iActions.add(null);
		}

		// Unchecked generic array of per-level lists; each level starts with an empty list.
		iActionsPerLevel = new Vector[iPermittedActions.length];
		for (int l = 0; l < iActionsPerLevel.length; l++)
			iActionsPerLevel[l] = new Vector<Integer>();

		// After the loop n equals iCountDefault, so close gets that index with no icon and this
		// window as its handler at position 0 of iActionHandlers.
		iActionNames.add("Fechar");
		iActionTooltips.add("Fechar");
		iActionIcons.add(null);
		iActions.add(new ReusableAction(this, n));

		iActionHandlers.add(this);
		iActionsPerLevel[0].add(new Integer(n));
	}

	private void setupToolbar() {
		ReusableAction toolbarAction;

		// Only level 0 actions go on the main toolbar, in the order New, Edit, Save, Cancel,
		// Delete.
		if ((toolbarAction = iActions
				.elementAt(NEW_INDEX)) != null
				)
			iToolbar.add(toolbarAction);
		if ((toolbarAction = iActions
				.elementAt(EDIT_INDEX)) != null
				)
			iToolbar.add(toolbarAction);
		if ((toolbarAction = iActions
				.elementAt(SAVE_INDEX)) != null
				)
			iToolbar.add(toolbarAction);
		if ((toolbarAction = iActions
				.elementAt(CANCEL_INDEX)) != null
				)
			iToolbar.add(toolbarAction);
		if ((toolbarAction = iActions
				.elementAt(DELETE_INDEX)) != null
				)
			iToolbar.add(toolbarAction);

		// At most one search button is added, preferring search by number when both are permitted.
		if (iPermittedActions[0][SELECT_BYNUMBER_INDEX])
			iToolbar.add(iActions
					.elementAt(SELECT_BYNUMBER_INDEX));
		else if (iPermittedActions[0][SELECT_BYNAME_INDEX])
			iToolbar.add(iActions
					.elementAt(SELECT_BYNAME_INDEX));

		iToolbar.addSeparator();
		// Registered toolbar actions of every level follow the separator, in registration order.
		if (iActionsForToolbar != null) {
			for (int n = 0; n < iActionsForToolbar.size(); n++) {
				iToolbar.add(iActionsForToolbar.elementAt(n));
			}
		}
		
		if (this.logoLabel != null) 
			iToolbarPanel.add(this.logoLabel, BorderLayout.EAST);
		
	}

	private void setupMenuBar() {
		Vector<ReusableAction> rav = new Vector<ReusableAction>();
		// The main menu takes permitted level 0 defaults except the two searches, which get their
		// own menu.
		for (int n = 0; n < DEFAULT_ACTION_COUNT; n++)
			if (n != SELECT_BYNAME_INDEX
					&& n != SELECT_BYNUMBER_INDEX
					&& iPermittedActions[0][n] && !PROCURAS.containsKey(new Integer(n)))
				rav.add(iActions.elementAt(n));
		int count = rav.size();
		// Starts at 1 to skip the close action, which is added separately at the bottom.
		for (int n = 1; n < iActionsPerLevel[0].size(); n++) {
			ReusableAction act = iActions.elementAt(iActionsPerLevel[0]
					.elementAt(n).intValue());
			if (!PROCURAS.containsKey(iActionsPerLevel[0].elementAt(n)))
				rav.add(act);
		}
		// Room for the items, a closing separator and close, plus a separator between defaults and
		// registered actions when any exist. Example: New, Save and one registered action give
		// count 2 and six items: New, Save, separator, registered, separator, close.
		int mbiCount = rav.size() + 2 + (rav.size() > count ? 1 : 0);
		MenuBuilderItem[] mbi = new MenuBuilderItem[mbiCount];
		for (int n = 0; n < count; n++)
			mbi[n] = new MBCreateItem(rav.elementAt(n));
		if (rav.size() > count) {
			mbi[count] = new MBSeparatorItem();
			for (int n = count; n < rav.size(); n++)
				mbi[n + 1] = new MBCreateItem(rav.elementAt(n));
		}

		mbi[mbi.length - 2] = new MBSeparatorItem();
		// Close takes the last item with the W key passed to the builder.
		mbi[mbi.length - 1] = new MBCreateItem(iActions
				.elementAt(iCountDefault), KeyEvent.VK_W);

		JMenu mainMenu = MenuBuilder
				.buildMenu(iGroupNames[0], 'f', mbi);
		JMenuBar menuBar = new JMenuBar();
		menuBar.add(mainMenu);

		// Menu para o select!
		if (iPermittedActions[0][SELECT_BYNAME_INDEX]
				|| iPermittedActions[0][SELECT_BYNUMBER_INDEX]
				|| PROCURAS.size() > 0) {
			Vector<MBCreateItem> selectActions = new Vector<MBCreateItem>();
			// The else belongs to this inner check; the two checks after it run whatever the
			// by-name permission, and the third argument is passed to the by-name item only when
			// both searches are permitted.
			if (iPermittedActions[0][SELECT_BYNAME_INDEX])
				if (iPermittedActions[0][SELECT_BYNUMBER_INDEX]) {
					selectActions.add(new MBCreateItem(iActions
							.elementAt(SELECT_BYNAME_INDEX),
							KeyEvent.VK_F, true));
				} else {
					selectActions.add(new MBCreateItem(iActions
							.elementAt(SELECT_BYNAME_INDEX),
							KeyEvent.VK_F));
				}
				if (iPermittedActions[0][SELECT_BYNUMBER_INDEX])
					selectActions.add(new MBCreateItem(iActions
							.elementAt(SELECT_BYNUMBER_INDEX),
							KeyEvent.VK_F));
				if (PROCURAS.size() != 0){
					// Registered searches are listed in the Hashtable's enumeration order, which
					// need not match registration order.
					for(Enumeration<Integer> keys=PROCURAS.keys(); keys.hasMoreElements(); ){
						ReusableAction act = iActions.elementAt(keys.nextElement());
						selectActions.add(new MBCreateItem(act));
					}
				}
			JMenu procurarMenu = MenuBuilder.buildMenu("Procurar", 'p',
					selectActions.toArray(new MenuBuilderItem[selectActions.size()]));
			menuBar.add(procurarMenu);
		}

		// Each further level gets a menu of its permitted defaults followed by its registered
		// actions.
		for (int g = 1; g < iPermittedActions.length; g++) {
			Vector<MenuBuilderItem> ja = new Vector<MenuBuilderItem>();
			for (int n = 0; n < DEFAULT_ACTION_COUNT; n++)
				if (iPermittedActions[g][n]) {
					// A separator goes before search by name, and before search by number only
					// when search by name is absent, so the two searches stay together.
					if (n == SELECT_BYNAME_INDEX
							// quando estao juntos nao separo p/ ficar Novo,
							// Ler, Gravar, Anular, Apagar até ao Limite
							|| (n == SELECT_BYNUMBER_INDEX && !iPermittedActions[g][n - 1]))
						ja.add(new MBSeparatorItem());
					ja.add(new MBCreateItem(iActions.elementAt(g
							* DEFAULT_ACTION_COUNT + n)));
				}
			count = ja.size();
			for (int n = 0; n < iActionsPerLevel[g].size(); n++) {
				ja.add(new MBCreateItem(iActions.elementAt(iActionsPerLevel[g]
						.elementAt(n).intValue())));
			}
			// One extra separator slot is reserved when the level has registered actions.
			mbiCount = ja.size() + (ja.size() > count ? 1 : 0);
			mbi = new MenuBuilderItem[mbiCount];
			for (int n = 0; n < count; n++)
				mbi[n] = ja.elementAt(n);
			if (ja.size() > count) {
				mbi[count] = new MBSeparatorItem();
				for (int n = count; n < ja.size(); n++)
					mbi[n + 1] = ja.elementAt(n);
			}
			JMenu groupMenu = MenuBuilder.buildMenu(iGroupNames[g], 'f', mbi);
			menuBar.add(groupMenu);
		}
		setJMenuBar(menuBar);

		// Level 0 is enabled only after the menus exist, which is why the managers are created
		// before this method runs.
		iEditorManagers[0].enable();
	}

	// implementation of Editor interface

	public void clear(int level) {
		// needs to be implemented on descendants
	}

	public boolean save(int level) {
		// needs to be implemented on descendants
		return false;
	}

	public void postSave(int level) {
		// may by implemented on descendants
	}

	public boolean delete(int level) {
		// needs to be implemented on descendants
		return false;
	}

	protected final void refresh(int level) {
		// Delegates to the level's manager; the level must be below the number of levels.
		iEditorManagers[level].refresh();
	}

	public void reload(int level) {
		// may be implemented on descendants
	}

	public void enableComponents(int level, boolean one) {
		// may by implemented on descendants
	}

	/*
	 * Normalmente quando ocorrem dois selects seguidos: Por utilizador e por
	 * Número seria em caso de cancel no primeiro não faz o segundo
	 */
	public boolean searchByName() {
		// may by implemented on descendants
		return true;
	}

	public boolean searchByName(int level) {
		// OJO se for utilizado num nível diferente de 0 tem que ser
		// implementado
		return true;
	}

	public boolean searchByNumber() {
		// may by implemented on descendants
		return true;
	}

	public void actions(int level, boolean newEnabled, boolean editEnabled, boolean cancelEnabled,
			boolean saveEnabled, boolean deleteEnabled, boolean selectEnabled) {

		// The level's block starts at 7*level; for level 1 the defaults are indices 7 to 13, and
		// denied slots are skipped as null.
		int startPosition = DEFAULT_ACTION_COUNT * level;

		ReusableAction na = (ReusableAction) iActions.elementAt(startPosition	+ NEW_INDEX);
		if (na != null)
			na.setEnabled(newEnabled);

		ReusableAction ea = (ReusableAction) iActions.elementAt(startPosition	+ EDIT_INDEX);
		if (ea != null)
			ea.setEnabled(editEnabled);

		ReusableAction ca = (ReusableAction) iActions.elementAt(startPosition	+ CANCEL_INDEX);
		if (ca != null)
			ca.setEnabled(cancelEnabled);

		ReusableAction sa = (ReusableAction) iActions.elementAt(startPosition	+ SAVE_INDEX);
		if (sa != null)
			sa.setEnabled(saveEnabled);

		ReusableAction da = (ReusableAction) iActions.elementAt(startPosition	+ DELETE_INDEX);
		if (da != null)
			da.setEnabled(deleteEnabled);

		ReusableAction selectByNameAction = (ReusableAction) iActions
				.elementAt(startPosition + SELECT_BYNAME_INDEX);
		if (selectByNameAction != null)
			selectByNameAction.setEnabled(selectEnabled);

		// Both search actions follow the same flag selectEnabled.
		ReusableAction selectByNumberAction = (ReusableAction) iActions
				.elementAt(startPosition + SELECT_BYNUMBER_INDEX);
		if (selectByNumberAction != null)
			selectByNumberAction.setEnabled(selectEnabled);

		// Only level 0's list holds the close action, so only calls for level 0 change whether the
		// window may close.
		for (int n = 0; n < iActionsPerLevel[level].size(); n++) {
			int actionIndex = iActionsPerLevel[level].elementAt(n).intValue();
			ReusableAction action = (ReusableAction) iActions
					.elementAt(actionIndex);
			// Registered actions are enabled by their own handler from the same flags. For the
			// close action this returns selectEnabled.
			ActionHandler handler = (ActionHandler) iActionHandlers
					.elementAt(actionIndex - iCountDefault);
			action.setEnabled(handler.activate(newEnabled, editEnabled, cancelEnabled, saveEnabled, deleteEnabled, selectEnabled));
		}

		enableSelect(level, selectEnabled);
	}

	protected void enableSelect(int level, boolean enabled) {
		// may by implemented on descendants
	}

	// implementation of Actionable interface

	public int getNumberOfActions() {
		// Counts defaults, denied slots, close and registered actions.
		return iActionNames.size();
	}

	public void executeAction(int index) {
		// Defaults decompose into level and slot; index 9 gives level 1, slot 2, which cancels on
		// manager 1.
		if (index < iCountDefault) {
			int line = index / DEFAULT_ACTION_COUNT;
			int action = index % DEFAULT_ACTION_COUNT;

			// ignore overridden action if action is disabled
			if (!((ReusableAction) iActions.elementAt(index)).isEnabled()) {
				System.err.println("Action NOT enabled: " + action
						+ " - ignoring.");
				return;
			}

			try {
				// The finally block restores the normal cursor even when a manager or hook throws.
				setCursor(new Cursor(Cursor.WAIT_CURSOR));
				switch (action) {
				case NEW_INDEX:
					// The newItem hook can veto creation by returning false.
					if (newItem(line))
						iEditorManagers[line].newItem();
					break;
				case EDIT_INDEX:
					iEditorManagers[line].editItem();
					break;
				case CANCEL_INDEX:
					iEditorManagers[line].cancelItem();
					break;
				case SAVE_INDEX:
					iEditorManagers[line].saveItem();
					break;
				case DELETE_INDEX:
					iEditorManagers[line].deleteItem();
					break;
				case SELECT_BYNAME_INDEX:
					// Level 0 uses the no-argument search hook, other levels the level variant;
					// either returning false skips the manager's select.
					if (line == 0) {
						if (searchByName()) {
							iEditorManagers[0].select();
						}
					} else {
						if (searchByName(line)) {
							iEditorManagers[line].select();
						}
					}
					break;
				case SELECT_BYNUMBER_INDEX:
					// The no-argument number hook is used for every level.
					if (searchByNumber()) {
						iEditorManagers[line].select();
					}
					break;
				}
			} finally {
				setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			}
		} else {
			// delegate to another action handler
			int actionIndex = index - iCountDefault;
			ActionHandler handler = (ActionHandler) iActionHandlers
					.elementAt(actionIndex);
			handler.execute();
		}
	}

	public String getActionName(int index) {
		return (String) iActionNames.elementAt(index);
	}

	public String getActionTooltipText(int index) {
		return (String) iActionTooltips.elementAt(index);
	}

	public String getActionIcon(int index) {
		return (String) iActionIcons.elementAt(index);
	}

	public boolean close() {
		// verifica se posso fechar
		if (((ReusableAction) iActions.elementAt(iCountDefault)).isEnabled()) {
			// Hiding and disposing are deferred to a later event, so true is returned before the
			// window is gone.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					EditorWindow.this.setVisible(false);
					EditorWindow.this.dispose();
				}
			});
			return true;
		} else {
			JOptionPane pane = new JOptionPane(
					"A janela est\u00e1 em Edi\u00e7\u00e3o.",
					JOptionPane.WARNING_MESSAGE);
			String[] options = new String[] { "Guardar", "Cancelar a edi\u00e7\u00e3o",
					"Cancelar" };
			pane.setOptions(options);
			JDialog dialog = pane.createDialog(this, "Aviso");
			dialog.setVisible(true);
			Object selectedValue = pane.getValue();
			// A null value means the dialog was closed without choosing an option, which keeps the
			// window open.
			if (selectedValue == null) {
				return false;
			} else if (options[0].equals(selectedValue)) {
				// Saves every editing level, then re-checks by calling close() again; if close is
				// still disabled afterwards, the dialog appears again.
				for (int i = 0; i < iEditorManagers.length; i++) {
					if (iEditorManagers[i].isEditing()) {
						iEditorManagers[i].saveItem();
					}
				}
				return close();
			} else if (options[1].equals(selectedValue)) {
				// Cancels editing on every level, then re-checks through close() the same way.
				for (int i = 0; i < iEditorManagers.length; i++) {
					if (iEditorManagers[i].isEditing()) {
						iEditorManagers[i].cancelItem();
					}
				}
				return close();
			} else if (options[2].equals(selectedValue)) {
				return false;
			}
		}
		return false;
	}

	public int registerAction(ActionHandler handler, String actionName,
			String longDescription, String icon, int panel,
			boolean addToToolbar) throws Exception {
		// Registration after the first showing is refused with -1, since the menus and toolbar are
		// already built.
		if (iShown)
			return -1;
		iActionHandlers.add(handler);
		iActionNames.add(actionName);
		iActionTooltips.add(longDescription);
		iActionIcons.add(icon);
		// panel indexes iActionsPerLevel, so it must be below the number of levels; the new
		// action's flat index follows all existing ones, so with one level the first registration
		// gets 8.
		iActionsPerLevel[panel].add(new Integer(iActions.size()));
		ReusableAction action = new ReusableAction(this, iActions.size());
		iActions.add(action);
		if (addToToolbar) {
			if (iActionsForToolbar == null) {
				iActionsForToolbar = new Vector<ReusableAction>();
			}
			iActionsForToolbar.add(action);
		}
		return iActions.size() - 1;
	}
	
	public int registerSearch(ActionHandler handler, String actionName,
			String longDescription, String icon, int panel,
			boolean addToToolbar) throws Exception {
		// The returned index is recorded as a search so the menu bar places it under the search
		// menu.
		Integer i=new Integer(registerAction(handler,actionName,longDescription,icon,panel,addToToolbar));
		PROCURAS.put(i, i);
		return i.intValue();
	}	

	// implementation of ActionHandler interface

	public void execute() {
		close();
	}

	public boolean activate(boolean newEnabled, boolean editEnabled, boolean cancelEnabled, boolean saveEnabled,
			boolean deleteEnabled, boolean selectEnabled) {
		// closing is enabled whenever selection is enabled
		return selectEnabled;
	}

	// others

	public void setActionName(int panel,int index,String name){
		if(iShown)
			return ;
		// Only default slots can be renamed, and only before showing; panel 1, index 3 gives id
		// 10, the Save action of level 1.
		int id=DEFAULT_ACTION_COUNT*panel+index;
		if(id>=this.iCountDefault)
			return ;
		// The stored name and the live Action are both updated; a denied slot keeps only the
		// stored name.
		iActionNames.setElementAt(name, id);
		Action a=(Action)this.iActions.elementAt(id);
		if (a != null)
			a.putValue(Action.NAME, name);
		return;
	}

	public void setActionTooltip(int panel,int index,String tooltip){
		if(iShown)
			return ;
		int id=DEFAULT_ACTION_COUNT*panel+index;
		if(id>=this.iCountDefault)
			return ;
		iActionTooltips.setElementAt(tooltip, id);
		Action a=(Action)this.iActions.elementAt(id);
		if (a != null)
			a.putValue(Action.LONG_DESCRIPTION, tooltip);
		return;
	}

	public void setActionIcon(int index,String icon){
		// Works for any flat index and also after showing; for a denied slot the null entry throws
		// on setIconPrefix, and the empty catch ignores it.
		iActionIcons.setElementAt(icon, index);
		try{
			ReusableAction a=(ReusableAction)this.iActions.elementAt(index);
			a.setIconPrefix(icon);
		}catch(Exception ex){}
	}

	public void changeGroupName(int index,String name){
		// Group names feed setupMenuBar, so changes after showing are ignored.
		if(iShown||index>=iGroupNames.length)
			return ;
		iGroupNames[index]=name;
		return ;
	}

	// to allow for enabling/disabling actions

	public Action getAction(int index) {
		// Returns null past the end and also for denied default slots.
		if (index < iActions.size())
			return (Action) iActions.elementAt(index);
		return null;
	}

	public JPanel getToolbarPanel(int panel) {
		// Each call builds a fresh toolbar for one level, with the same button order and search
		// choice as the main toolbar.
		IconButtonToolbar toolbar = new IconButtonToolbar();
		JPanel toolbarPanel;
		int start;

		toolbarPanel = new JPanel();
		toolbarPanel.setSize(100, 20);
		toolbarPanel.setLayout(new BorderLayout());
		toolbarPanel.add(toolbar, BorderLayout.WEST);
		start = DEFAULT_ACTION_COUNT * panel;
		ReusableAction toolbarAction;

		// the toolbar buttons
		if ((toolbarAction = (ReusableAction) iActions.elementAt(start
				+ NEW_INDEX)) != null)
				toolbar.add(toolbarAction);
		if ((toolbarAction = (ReusableAction) iActions
				.elementAt(start + EDIT_INDEX)) != null)
				toolbar.add(toolbarAction);
		if ((toolbarAction = (ReusableAction) iActions
				.elementAt(start + SAVE_INDEX)) != null)
				toolbar.add(toolbarAction);
		if ((toolbarAction = (ReusableAction) iActions
				.elementAt(start + CANCEL_INDEX)) != null)
				toolbar.add(toolbarAction);
		if ((toolbarAction = (ReusableAction) iActions
				.elementAt(start + DELETE_INDEX)) != null)
				toolbar.add(toolbarAction);
		if (iPermittedActions[panel][SELECT_BYNUMBER_INDEX])
			toolbar.add(iActions.elementAt(start
					+ SELECT_BYNUMBER_INDEX));
		else if (iPermittedActions[panel][SELECT_BYNAME_INDEX])
			toolbar.add(iActions.elementAt(start
					+ SELECT_BYNAME_INDEX));

		toolbar.addSeparator();

		if (iActionsForToolbar != null) {
			for (int n = 0; n < iActionsForToolbar.size(); n++) {
				ReusableAction ra = (ReusableAction) iActionsForToolbar
						.elementAt(n);
				int idx = iActions.indexOf(ra);
				// Only registered toolbar actions that belong to this level are added; contains
				// compares the boxed index by equality.
				if (iActionsPerLevel[panel].contains(idx)) {
					toolbar.add(ra);
				}
			}
		}
		return toolbarPanel;
	}

	public boolean closeIfPossible() {
		return close();
	}

	public void open() {
		setVisible(true);
	}

	public static boolean[][] createPermissions(int[][] p) {
		// Each row lists permitted slot numbers from 0 to 6; a number outside that range throws
		// ArrayIndexOutOfBoundsException, and duplicates are harmless. Example: {{0,1,3},{}}
		// permits New, Edit and Save on level 0 and nothing on level 1.
		boolean[][] permissions = new boolean[p.length][7];
		for (int l = 0; l < permissions.length; l++) {
			for (int p2 = 0; p2 < 7; p2++) {
				permissions[l][p2] = false;
			}
		}
		for (int l = 0; l < p.length; l++) {
			// Sorts the caller's rows in place.
			Arrays.sort(p[l]);
			for (int p2 = 0; p2 < p[l].length; p2++) {
				permissions[l][p[l][p2]] = true;
			}
		}

		return permissions;
	}

	// utility methods for subclasses

	protected void select(int level) {
		// Only the upper bound is checked; a negative level fails on the array access.
		if (level >= iEditorManagers.length)
			throw new RuntimeException("Invalid level: " + level + ">="
					+ iEditorManagers.length);
		iEditorManagers[level].select();
	}

	protected void edit(int level) {
		if (level >= iEditorManagers.length)
			throw new RuntimeException("Invalid level: " + level + ">="
					+ iEditorManagers.length);
		iEditorManagers[level].editItem();
	}

	protected void cancel(int level) {
		if (level >= iEditorManagers.length)
			throw new RuntimeException("Invalid level: " + level + ">="
					+ iEditorManagers.length);
		iEditorManagers[level].cancelItem();
	}

	protected void lock(int level) {
		if (level >= iEditorManagers.length)
			throw new RuntimeException("Invalid level: " + level + ">="
					+ iEditorManagers.length);
		iEditorManagers[level].lock(false);
	}

	protected void unselect(int level) {
		// No bounds check here; an invalid level throws on the array access.
		iEditorManagers[level].unselect();
	}

	protected void unlock(int level) {
		iEditorManagers[level].unlock(false);
	}

	protected boolean newItem(int index) {
		// Hook consulted before the manager creates a new item; returning false cancels it.
		return true;
	}

	public void refresh() {
		// Reloads level 0 through the reload hook.
		reload(0);
	}

	// utility methods for subclass
	public void postSetup() {

	}

	// to delegate code
	public void executeAction(int level, int action) {
		// Subclasses that rely on this entry point must override it; the base version always
		// throws.
		throw new RuntimeException("This method should be overrided in the subclass");
	}

	// to delegate code
	public void load(Object[] id) {
		throw new RuntimeException("This method should be overrided in the subclass");
	}

	public void maximize() {
		// The OR keeps any other state bits while adding maximized in both directions.
		setExtendedState(getExtendedState() | Frame.MAXIMIZED_BOTH);
	}
	public void maximizeOnNextActivate() {
		// One-shot listener that maximizes on the next activation and then removes itself.
		addWindowListener(new WindowAdapter() {
			public void windowActivated(WindowEvent e) {
				maximize();
				removeWindowListener(this);
			}
		});
	}
}
