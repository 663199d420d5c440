/*
 * Builds a login frame that shows an optional logo column, name and password fields with connect
 * and exit buttons, an optional caller-supplied right panel, and a tree that stays hidden until a
 * connection succeeds. All work is delegated to the Connector. connectAction switches between
 * connecting and disconnecting through it and fills the tree from connector.getTree(). A double
 * click on a tree row hands the selected node to executeAction, and closing the window or pressing
 * exit calls connector.exit(). The constructor builds components before wiring listeners, and when
 * both user and password are given it queues an automatic connect.
 */
package com.renratra.utils.ui.window;

import com.renratra.swing.frame.EvoFrame;
import com.renratra.utils.error.ErrorLogger;
import com.renratra.utils.images.ImageIconLoader;
import com.renratra.utils.ui.DialogException;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageFilter;
import java.awt.image.ImageProducer;
import java.awt.image.RGBImageFilter;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class LoginWindow extends EvoFrame {

private static final long serialVersionUID = 1L;
private final Connector connector;
private final ImageIcon logoIcon;
private final String[] description;
private final String[] version;
private final JTextField nameText = new JTextField();
private final JPasswordField passwordField = new JPasswordField();
private final JTree tree = new JTree(new DefaultMutableTreeNode("ROOT"));
private final JButton buttonConnect;
private final JButton buttExit = new JButton("Sair");
private JPanel rightPanel;
private JScrollPane scroll = new JScrollPane();
/**
 * Tracks whether the last connect succeeded; connectAction branches on it and sets it back to
 * false only when disconnect returns true.
 */
private boolean connected = false;
/**
 * When false, the name and password rows are not built and the connect button reads "Ligar"
 * instead of "OK"; connect still reads whatever text the unbuilt fields hold.
 */
private boolean showLoginFields = true;
private JPanel left;

/**
 * Convenience constructor with no preset credentials and no right panel, with login fields shown.
 */
public LoginWindow(Connector conn, String logoName, String[] desc,
	String[] vers, String defaultUser) {
    this(conn, logoName, desc, vers, defaultUser, null, null, null, true);
}

public LoginWindow(Connector conn, ImageIcon logoIcon, String[] desc,
	String[] vers, String defaultUser) {
    this(conn, logoIcon, desc, vers, defaultUser, null, null, null, true);
}

/**
 * A null logo name gives no logo column; otherwise the icon is loaded through
 * ImageIconLoader.loadImageIconSilent before delegating.
 */
public LoginWindow(Connector conn, String logoName, String[] desc,
	String[] vers, String defaultUser, String user, String password,
	JPanel rightPanel, boolean showLoginFields) {
    this(conn, logoName == null ? null : 
	ImageIconLoader.loadImageIconSilent(logoName), desc, vers, 
	defaultUser, user, password, rightPanel, showLoginFields);
}

@SuppressWarnings("deprecation")
public LoginWindow(Connector conn, ImageIcon logoIcon, String[] desc,
	String[] vers, String defaultUser, String user, String password,
	JPanel rightPanel, boolean showLoginFields) {
    connector = conn;
    this.logoIcon = logoIcon;
    // Null description or version arrays become empty arrays so setupComponents can loop over them
    // without null checks.
    if (desc == null) {
	this.description = new String[0];
    }
    else {
	this.description = desc;
    }
    if (vers == null) {
	this.version = new String[0];
    }
    else {
	this.version = vers;
    }
    this.buttonConnect = new JButton(showLoginFields ? "OK" : "Ligar");
    // With no default user the connect button starts disabled until checkNameLengthAction sees a
    // non-blank name; a user passed later fills the field but does not re-enable the button.
    if (defaultUser != null) {
	nameText.setText(defaultUser);
    }
    else {
	buttonConnect.setEnabled(false);
    }
    this.rightPanel = rightPanel;
    this.showLoginFields = showLoginFields;
    // Components must exist and be laid out before setupActions attaches listeners to them.
    setupComponents();
    setupActions();
    if (user != null) {
	nameText.setText(user);
    }
    if (password != null) {
	passwordField.setText(password);
    }
    // The connect is deferred with invokeLater so it runs on the event thread after the
    // constructor has returned and the frame is fully built.
    if (user != null && password != null) {
	SwingUtilities.invokeLater(new Runnable() {
	    public void run() {
		connectAction();
	    }
	});
    }
}

public JButton getButtOK() {
    return buttonConnect;
}

@SuppressWarnings("deprecation")
private void setupComponents() {
    // One column for the login area plus one each for the logo and the right panel; for example,
    // logo and right panel give 3 columns and a 900x500 window, one extra gives 600x500, and none
    // gives 500x500.
    int columnCount = 1;
    columnCount += ((logoIcon != null ? 1 : 0) + (rightPanel != null ? 1 : 0));
    if (columnCount > 1) {
	setSize(new Dimension(columnCount * 300, 500));
    }
    else {
	setSize(new Dimension(500, 500));
    }
    // center() reads getSize(), so it must follow setSize.
    center();
    JPanel main;
    main = new JPanel();
    getContentPane().add(main);
    main.setLayout(new BorderLayout(5, 5));
    if (logoIcon != null) {
	left = new JPanel();
	main.add(left, BorderLayout.WEST);
	GridBagLayout bagLayout = new GridBagLayout();
	GridBagConstraints constraints = new GridBagConstraints();
	constraints.fill = GridBagConstraints.HORIZONTAL;
	constraints.insets = new Insets(5, 5, 5, 5);
	// REMAINDER puts each label on its own row: descriptions first, then the logo, then the
	// version lines.
	constraints.gridwidth = GridBagConstraints.REMAINDER;
	constraints.weightx = 1;
	constraints.weighty = 0;
	left.setLayout(bagLayout);
	for (int i = 0; i < description.length; i++) {
	    JLabel label = new JLabel(description[i]);
	    label.setHorizontalAlignment(JLabel.CENTER);
	    label.setVerticalAlignment(JLabel.CENTER);
	    left.add(label);
	    bagLayout.setConstraints(label, constraints);
	}
	// Only the logo row gets vertical weight, so it absorbs extra height while the text rows keep
	// their preferred height.
	constraints.weighty = 1;
	try {
	    ImageIcon icon = logoIcon;
	    Image image = icon.getImage();
	    image = makeColorTransparent(image, Color.white);
	    icon = new ImageIcon(image);
	    JLabel label = new JLabel(icon);
	    int maxWidth = 280;
	    int maxHeight = 400; 
	    int width = image.getWidth(label);
	    int height = image.getHeight(label);
	    // Scale factors against a 280x400 box: a 560x200 image gives wrel 2 and hrel 0.5, so the
	    // width branch scales to 280 wide and -1 keeps the aspect ratio, giving 280x100. An image
	    // smaller than the box in both directions is shown unscaled.
	    double wrel = width / (double)maxWidth;
	    double hrel = height / (double)maxHeight;
	    
	    Image scaled;
	    if (wrel < 1 && hrel < 1) {
		scaled = image;
	    }
	    else {
		scaled = 
		    wrel > hrel ?
			image.getScaledInstance(280, -1, Image.SCALE_FAST) :
			image.getScaledInstance(-1, 400, Image.SCALE_FAST);
	    }
	    label.setIcon(new ImageIcon(scaled));
	    left.add(label);
	    bagLayout.setConstraints(label, constraints);
	}
	catch (Exception ex) {
	    // A failure while building the logo is shown in a dialog and the window is still built,
	    // without the logo label.
	    DialogException.showException(ex);
	}
	constraints.weighty = 0;
	for (int i = 0; i < version.length; i++) {
	    JLabel label = new JLabel(version[i]);
	    label.setHorizontalAlignment(JLabel.CENTER);
	    label.setVerticalAlignment(JLabel.CENTER);
	    left.add(label);
	    bagLayout.setConstraints(label, constraints);
	}
    }
    // The logo panel sits in BorderLayout WEST, so this grid holds only the login area and the
    // optional right panel side by side.
    JPanel centerAndLeft = new JPanel(new GridLayout(1, columnCount - 1));
    JPanel center = new JPanel();
    centerAndLeft.add(center);
    if (rightPanel != null) {
	centerAndLeft.add(rightPanel);
    }
    main.add(centerAndLeft, BorderLayout.CENTER);
    // From here main refers to the login area panel, so the layout below applies to it and not to
    // the outer panel.
    main = center;
    JPanel top = new JPanel();
    top.setBorder(BorderFactory.createEtchedBorder());
    GridBagLayout gridbag = new GridBagLayout();
    GridBagConstraints constraints = new GridBagConstraints();
    top.setLayout(gridbag);
    constraints.fill = GridBagConstraints.HORIZONTAL;
    constraints.insets = new Insets(5, 5, 0, 0);
    if (showLoginFields) {
	// Each RELATIVE then REMAINDER pair puts a label and its field on one row, and only the field
	// stretches horizontally.
	constraints.gridwidth = GridBagConstraints.RELATIVE;
	constraints.weightx = 0;
	JLabel nomeLabel = new JLabel("Nome:");
	gridbag.setConstraints(nomeLabel, constraints);
	top.add(nomeLabel);
	constraints.gridwidth = GridBagConstraints.REMAINDER;
	constraints.weightx = 1;
	gridbag.setConstraints(nameText, constraints);
	top.add(nameText);
	constraints.gridwidth = GridBagConstraints.RELATIVE;
	constraints.weightx = 0;
	JLabel codigoLabel = new JLabel("Código:");
	gridbag.setConstraints(codigoLabel, constraints);
	top.add(codigoLabel);
	constraints.gridwidth = GridBagConstraints.REMAINDER;
	constraints.weightx = 1;
	gridbag.setConstraints(passwordField, constraints);
	top.add(passwordField);
    }
    // The button panel takes the last row and all remaining vertical space of the top panel.
    constraints.gridheight = GridBagConstraints.REMAINDER;
    constraints.weighty = 1;
    constraints.gridwidth = GridBagConstraints.REMAINDER;
    constraints.weightx = 1;
    JPanel buttonPanel = new JPanel();
    gridbag.setConstraints(buttonPanel, constraints);
    top.add(buttonPanel);
    gridbag = new GridBagLayout();
    constraints = new GridBagConstraints();
    buttonPanel.setLayout(gridbag);
    constraints.fill = GridBagConstraints.HORIZONTAL;
    constraints.insets = new Insets(5, 5, 5, 5);
    constraints.gridwidth = GridBagConstraints.RELATIVE;
    constraints.weightx = .5;
    gridbag.setConstraints(buttonConnect, constraints);
    buttonPanel.add(buttonConnect);
    constraints.gridwidth = GridBagConstraints.REMAINDER;
    gridbag.setConstraints(buttExit, constraints);
    buttonPanel.add(buttExit);
    gridbag = new GridBagLayout();
    constraints = new GridBagConstraints();
    main.setLayout(gridbag);
    constraints.fill = GridBagConstraints.BOTH;
    constraints.insets = new Insets(5, 5, 5, 5);
    constraints.gridwidth = GridBagConstraints.REMAINDER;
    constraints.weightx = 1;
    // top gets no vertical weight, while bottom, added last with weighty 1, takes all extra height
    // for the tree.
    constraints.gridheight = GridBagConstraints.RELATIVE;
    constraints.weighty = 0;
    gridbag.setConstraints(top, constraints);
    main.add(top);
    JPanel bottom = new JPanel();
    bottom.setLayout(new BorderLayout());
    tree.getSelectionModel().setSelectionMode(
	TreeSelectionModel.SINGLE_TREE_SELECTION);
    tree.setShowsRootHandles(true);
    // A toggle count this high keeps double clicks from expanding or collapsing nodes, leaving
    // them to the mouse listener that runs selectItemAction.
    tree.setToggleClickCount(99);
    tree.setCellRenderer(new LoginWindowTreeRenderer());
    scroll.setHorizontalScrollBarPolicy(30);
    scroll.setVerticalScrollBarPolicy(22);
    bottom.add(scroll, BorderLayout.CENTER);
    constraints.gridheight = GridBagConstraints.REMAINDER;
    constraints.weighty = 1;
    gridbag.setConstraints(bottom, constraints);
    main.add(bottom);
}

private void setupActions() {
    nameText.addKeyListener(new KeyAdapter() {
	public void keyReleased(KeyEvent e) {
	    checkNameLengthAction();
	}
    });
    nameText.addActionListener(new ActionListener() {
	public void actionPerformed(ActionEvent e) {
	    connectAction();
	}
    });
    passwordField.addActionListener(new ActionListener() {
	public void actionPerformed(ActionEvent e) {
	    connectAction();
	}
    });
    buttonConnect.addActionListener(new ActionListener() {
	public void actionPerformed(ActionEvent e) {
	    connectAction();
	}
    });
    // Closing the window is routed to exitAction instead of hiding or disposing the frame, so
    // connector.exit() decides what happens.
    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    addWindowListener(new WindowAdapter() {
	public void windowClosing(WindowEvent e) {
	    exitAction();
	}
    });
    buttExit.addActionListener(new ActionListener() {
	public void actionPerformed(ActionEvent e) {
	    exitAction();
	}
    });
    tree.addMouseListener(new MouseAdapter() {
	public void mousePressed(MouseEvent e) {
	    // Only a double click that lands on an actual row (getRowForLocation not -1) triggers the
	    // action; the wait cursor is restored in finally even if the action throws.
	    int selRow = tree.getRowForLocation(e.getX(), e.getY());
	    if (selRow != -1) {
		if (e.getClickCount() == 2) {
		    try {
			setCursor(new Cursor(Cursor.WAIT_CURSOR));
			selectItemAction();
		    }
		    finally {
			setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		    }
		}
	    }
	}
    });
}

private void center() {
    Dimension size = getSize();
    Toolkit toolkit = Toolkit.getDefaultToolkit();
    Dimension d = toolkit.getScreenSize();
    setLocation(
	(int)(d.getWidth() - size.getWidth()) / 2,
	(int)(d.getHeight() - size.getHeight()) / 2);
}

public void exitAction() {
    connector.exit();
}

/**
 * Runs on each key release; the button is enabled only while the trimmed name is non-empty, so a
 * name of spaces keeps it disabled.
 */
public void checkNameLengthAction() {
    buttonConnect.setEnabled(nameText.getText().trim().length() != 0);
}

/**
 * Switches the session state. When connected, a true result from disconnect re-enables the fields,
 * restores the button label and replaces the tree with an empty panel. Otherwise, a true result
 * from connect disables the fields, relabels the button "Desligar" and installs
 * connector.getTree() as the tree root. A false result changes nothing, exceptions are logged
 * instead of thrown, and the null cursor in finally makes the frame use its parent's cursor again.
 */
public void connectAction() {
    try {
	setCursor(new Cursor(Cursor.WAIT_CURSOR));
	if (connected) {
	    if (connector.disconnect()) {
		connected = false;
		nameText.setEnabled(true);
		passwordField.setEnabled(true);
		buttonConnect.setText(showLoginFields ? "OK" : "Ligar");
		scroll.setViewportView(new JPanel());
	    }
	}
	else {
	    if (connector.connect(
		nameText.getText(), new String(passwordField.getPassword()))) {
		connected = true;
		nameText.setEnabled(false);
		passwordField.setEnabled(false);
		buttonConnect.setText("Desligar");
		((DefaultTreeModel)tree.getModel()).setRoot(
		    connector.getTree());
		scroll.setViewportView(tree);
	    }
	}
    }
    catch (Exception e) {
	ErrorLogger.logException(e);
    }
    finally {
	setCursor((Cursor) null);
    }
}

/**
 * Passes the last component of the current selection path, the selected node, to the connector.
 */
private void selectItemAction() {
    TreePath tp = tree.getSelectionPath();
    connector.executeAction((DefaultMutableTreeNode)
	tp.getLastPathComponent());
}

/**
 * Routes the image's pixels through an RGBImageFilter and builds a new Image from the filtered
 * producer; filterRGB here returns every pixel value as it receives it.
 */
public static Image makeColorTransparent(Image im, final Color color) {
    ImageFilter filter = new RGBImageFilter() {
	public final int filterRGB(int x, int y, int rgb) {
	    return rgb;
	}
    };
    ImageProducer ip = new FilteredImageSource(im.getSource(), filter);
    return Toolkit.getDefaultToolkit().createImage(ip);
}

public JPanel getLeftPanel() {
    return left;
}

/**
 * Walks rows from last to first because expanding a row inserts its children below it, so the
 * indices still to visit stay unchanged. Rows revealed by an expansion are not themselves expanded
 * in this pass.
 */
public void expandAll() {
    int count = tree.getRowCount();
    for (int n = count - 1; n >= 0; n--) {
	tree.expandRow(n);
    }
}

public void setRootVisible(boolean rootVisible) {
    tree.setRootVisible(rootVisible);
}

/**
 * After the frame is shown, the look and feel is reapplied to the whole component tree on a later
 * event-thread turn, and any error is logged.
 */
public void setVisible(boolean isVisible) {
    super.setVisible(isVisible);
    if (isVisible) {
	SwingUtilities.invokeLater(new Runnable() {
	    public void run() {
		try {
		    SwingUtilities.updateComponentTreeUI(LoginWindow.this);
		}
		catch (Exception ez) {
		    ErrorLogger.logException(ez);
		}
	    }
	});
    }
}
}
