/*
 * Swing panel that edits an SVN checkout's URL, username, password and destination folder and
 * hands them to an EvoSVNPresenter. The constructor sets defaults, wires the two buttons and lays
 * out a three-row grid. Both buttons first copy the widget values into the shared bean field
 * through updateBean, then call the presenter. Until setController has been called, the buttons do
 * nothing. fill pushes a bean into the widgets and keeps that same instance, so save and the
 * button actions later write into it in place.
 */
package com.renratra.svn.ui;

import com.renratra.adt.EvoListUtils;
import com.renratra.svn.EvoSVNBean;
import com.renratra.svn.EvoSVNConstants;
import com.renratra.svn.controller.EvoSVNPresenter;
import com.renratra.swing.EvoSwingIcon;
import com.renratra.swing.component.password.EvoLabeledPasswordField;
import com.renratra.swing.filechooser.EvoFileChooserField;
import com.renratra.swing.panel.EvoControllablePanel;
import com.renratra.swing.text.EvoLabeledTextField;
import com.renratra.ui.icon.EvoIcon;

import info.clearthought.layout.TableLayout;
import info.clearthought.layout.TableLayoutConstraints;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.LinkedList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;

public class EvoSVNSimplePanel extends EvoControllablePanel<EvoSVNBean> implements EvoSVNInterface {
	private static final long serialVersionUID = 1L;

	/**
	 * Stays null until setController is called; while it is null, both button actions are ignored.
	 */
	private EvoSVNPresenter controller = null;
	private final EvoLabeledTextField textUrl = new EvoLabeledTextField("URL");
	private final JButton buttonChooseURL = new JButton(EvoSwingIcon.search.getIcon(EvoIcon.EvoIconSize.SMALL));
	private final EvoLabeledTextField textUsername = new EvoLabeledTextField("Username");
	private final EvoLabeledPasswordField textPassword = new EvoLabeledPasswordField("Password");
	private final JButton buttonCheckout = new JButton(EvoSwingIcon.importFile.getIcon(EvoIcon.EvoIconSize.SMALL));
	private final EvoFileChooserField chooserDestination = new EvoFileChooserField(true, true);
	
	/**
	 * Holds the bean last passed to fill, or one created lazily by updateBean. clear resets it to
	 * null, so the next save builds a fresh instance.
	 */
	private EvoSVNBean bean = null;
	
	public EvoSVNSimplePanel() {
		setupComponents();
		setupListeners();
		setupLayout();
	}
	
	private void setupComponents() {
		// The destination chooser takes a list of files, so the single default folder is wrapped
		// in one.
		List<File> defaultDestination = new LinkedList<File>();
	     	defaultDestination.add(new File(EvoSVNConstants.DEFAULT_DESTINATION));
	     	
		chooserDestination.fill(defaultDestination);
		
		buttonCheckout.setToolTipText("Checkout project");
		buttonChooseURL.setToolTipText("Search repository");
		
		textUrl.fill("https://repo.example/svn/");
		
		textUsername.fill(EvoSVNConstants.DEFAULT_USERNAME);
		
		setBorder(BorderFactory.createTitledBorder("SVN"));
	}
	
	private void setupListeners() {
		buttonCheckout.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				doCheckout();
			}
		});
		
		buttonChooseURL.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				chooseRepository();
			}
		});
	}
	
	private void setupLayout() {
		// In TableLayout, -1.0 is FILL and -3.0 is MINIMUM. The six columns hold label, field,
		// label, field and the two buttons, with only the field columns stretching. All three rows
		// keep their minimum height.
		TableLayout thisLayout = new TableLayout(new double[] { 
				-3.0,
				-1.0,
				-3.0,
				-1.0,
				-3.0, -3.0 },
				new double[] {
				-3.0, 
				-3.0,
				-3.0 });
		
		thisLayout.setHGap(5);
		thisLayout.setVGap(5);
		
		setLayout(thisLayout);
		
		add(textUrl.getLabel(),				new TableLayoutConstraints(0, 0, 0, 0));
		// The URL field spans columns 1 to 3, reaching under the password label so it lines up
		// with both text fields of row 1.
		add(textUrl,					new TableLayoutConstraints(1, 0, 3, 0));
		                                                                      	
		add(buttonChooseURL,				new TableLayoutConstraints(4, 0, 4, 0));
		add(buttonCheckout,				new TableLayoutConstraints(5, 0, 5, 0));
		
		add(textUsername.getLabel(),		new TableLayoutConstraints(0, 1, 0, 1));
		add(textUsername,					new TableLayoutConstraints(1, 1, 1, 1));
		                                                                      		
		add(textPassword.getLabelPassword(),new TableLayoutConstraints(2, 1, 2, 1));
		add(textPassword,					new TableLayoutConstraints(3, 1, 3, 1));
		
		// The destination chooser spans all six columns of the last row.
		add(chooserDestination,				new TableLayoutConstraints(0, 2, 5, 2));
	}

	@Override
	public Container asContainer() {
		return this;
	}

	@Override
	public void setEnabled(boolean enabled) {
		// Only the two buttons and the chooser are toggled; the text fields and the panel's own
		// enabled flag are left as they are.
		buttonCheckout.setEnabled(enabled);
		chooserDestination.setEnabled(enabled);
		buttonChooseURL.setEnabled(enabled);
	}

	@Override
	public void clear() {
		super.clear();
		bean = null;
	}
	
	@Override
	public void fill(EvoSVNBean value) {
		// The reference is kept even when it is null; in that case the widgets keep whatever they
		// showed before.
		bean = value;
		
		if (bean != null) {
			textUrl.fill(bean.getUrl());
			textUsername.fill(bean.getUsername());
			textPassword.fill(bean.getPassword());
			
			List<File> dest = new LinkedList<File>();
			dest.add(bean.getDestinationPath());
			chooserDestination.fill(dest);
		}
	}
	
	@Override
	public EvoSVNBean save() {
		// When fill supplied a bean, this returns that same instance, now overwritten with the
		// widget values.
		updateBean();
		return bean;
	}
	
	@Override
	public void setController(EvoSVNPresenter controller) {
		this.controller = controller;
	}
	
	private void updateBean() {
		String url = textUrl.save();
		String username = textUsername.save();
		String password = textPassword.save();
		List<File> files = chooserDestination.save();
		// Only the first chosen file is used, so the chooser must hold at least one, or get(0)
		// throws.
		File destination = files.get(0);
		
		if (bean == null) {
			bean = new EvoSVNBean();
		}
		
		bean.setDestination(destination);
		bean.setPassword(password);
		bean.setUrl(url);
		bean.setUsername(username);
	}
	
	private void doCheckout() {
		if (controller != null) {
			updateBean();
			controller.doCheckout(bean);
		}
	}
	
	private void chooseRepository() {
		if (controller != null) {
			updateBean();
			controller.chooseRepository(bean);
			// The URL is read back from the bean, so a URL the presenter set on it during
			// chooseRepository appears in the field.
			textUrl.fill(bean.getUrl());
		}
	}
    
	@Override
	public void refreshProjectDir(File... projectDir) {
		// Replaces the chooser's contents with the given directories, which then become the
		// destination used by the next updateBean.
		chooserDestination.fill(EvoListUtils.wrap(projectDir));
	}
}
