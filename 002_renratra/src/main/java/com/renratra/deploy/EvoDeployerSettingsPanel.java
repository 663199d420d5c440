/*
 * Side panel that collects the deploy username and password and lets the user choose which jars
 * from the project folder's lib directory ship with an app. fill rebuilds the jar check boxes from
 * that folder, sorts them with EvoLibraryComparator and preselects the libraries it recognises.
 * Each check box's ID is the jar's position in the jars list, and getSelectedJars uses those IDs
 * to map the selection back to files. Edits to the name, the password or the jar choice call
 * fireDataChanged, which the main panel uses to decide whether Deploy is enabled.
 */
package com.renratra.deploy;

import com.renratra.ant.EvoLibraryComparator;
import com.renratra.svn.EvoSVNConstants;
import com.renratra.swing.component.password.EvoLabeledPasswordField;
import com.renratra.swing.layout.TableLayoutUtils;
import com.renratra.swing.panel.EvoControllablePanel;
import com.renratra.swing.panel.EvoPanel;
import com.renratra.swing.text.EvoLabeledTextField;
import com.renratra.ui.component.EvoFieldControllerInterface;
import com.renratra.utils.EvoFieldChangedListener;
import com.renratra.utils.data.IDObject;
import com.renratra.utils.data.MappableObject;
import com.renratra.utils.ui.button.EvoButtonFactory;
import com.renratra.utils.ui.panel.CheckBoxPanel;

import info.clearthought.layout.TableLayout;
import info.clearthought.layout.TableLayoutConstraints;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;

public class EvoDeployerSettingsPanel extends EvoControllablePanel<File> {

	private static final long serialVersionUID = 1L;

	private final EvoLabeledTextField 			fieldUser = new EvoLabeledTextField("Username", null, 15, false);
	private final EvoLabeledPasswordField		fieldPass = new EvoLabeledPasswordField("Password");
	private final CheckBoxPanel					fieldJars = new CheckBoxPanel(null, 0, 1, 1, true);
	private final JButton						buttonAll = EvoButtonFactory.createButton("All", (String)null, null);
	private final JButton						buttonNone = EvoButtonFactory.createButton("None", (String)null, null);
	private final JButton						buttonInvert = EvoButtonFactory.createButton("Invert", (String)null, null);
	/**
	 * Jars in display order. Positions in this list are the check-box IDs, so the list must not
	 * change between setupPanel and getSelectedJars unless the panel is rebuilt.
	 */
	private final List<File>					jars = new LinkedList<>();
	private File								projectDir = null;
	
	protected EvoDeployerSettingsPanel() {
		super("Settings");
		setupComponents();
		setupLayout();
		setupListeners();
	}

	private void setupComponents() {
		fieldJars.setBorder(BorderFactory.createTitledBorder("Jars"));
		registerComponent("pass", fieldPass);
		registerComponent("user", fieldUser);
		fieldUser.fill(EvoSVNConstants.DEFAULT_USERNAME);
	}
	
	private void setupLayout() {
		// In TableLayout, -3 is minimum size, so the three selection buttons sit side by side at
		// their minimum width.
		TableLayout layoutButtons = new TableLayout(new double[] { -3, -3, -3 }, new double[] { -3});
		layoutButtons.setVGap(5);
		layoutButtons.setHGap(5);
		EvoPanel panelButtons = new EvoPanel(layoutButtons);
		panelButtons.add(buttonAll, new TableLayoutConstraints(0, 0, 0, 0));
		panelButtons.add(buttonNone, new TableLayoutConstraints(1, 0, 1, 0));
		panelButtons.add(buttonInvert, new TableLayoutConstraints(2, 0, 2, 0));
		
		EvoPanel panelJars = new EvoPanel(new BorderLayout(5, 5));
		panelJars.setLabel("Targets");
		panelJars.add(panelButtons, BorderLayout.NORTH);
		panelJars.add(fieldJars, BorderLayout.CENTER);
		
		// The label column stays at minimum width while the field column fills the remaining
		// width. The user and password rows stay minimal, and the jar panel takes the last row,
		// which fills the remaining height.
		double[]cols = {
				-3,
				-1,
		};
		double[]rows = {
				-3,
				-3,
				-1,
		};
		TableLayoutUtils.getInstance().setupLayout(this, cols, rows);
		int row = 0;
		TableLayoutUtils.getInstance().add(this, fieldUser.getLabel(), 0, row);
		TableLayoutUtils.getInstance().add(this, fieldUser, 1, row);
		++row;
		TableLayoutUtils.getInstance().add(this, fieldPass.getLabelPassword(), 0, row);
		TableLayoutUtils.getInstance().add(this, fieldPass, 1, row);
		++row;
		TableLayoutUtils.getInstance().add(this, panelJars, 0, row, 1, row);
	}
	
	private void setupListeners() {
		fieldUser.registerControllerListener(new EvoFieldChangedListener() {
			@Override
			public void fieldDataChanged(EvoFieldControllerInterface<?> sourceController) {
				fireDataChanged();
			}
		});
		fieldPass.registerControllerListener(new EvoFieldChangedListener() {
			@Override
			public void fieldDataChanged(EvoFieldControllerInterface<?> sourceController) {
				fireDataChanged();
			}
		});
		fieldJars.registerControllerListener(new EvoFieldChangedListener() {
			@Override
			public void fieldDataChanged(EvoFieldControllerInterface<?> sourceController) {
				fireDataChanged();
			}
		});
		buttonAll.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				selectAll();
			}
		});
		buttonNone.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				selectNone();
			}
		});
		buttonInvert.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				invertSelection();
			}
		});
	}
	
	public String getUsername() {
		return fieldUser.save();
	}
	
	public String getPassword() {
		return fieldPass.save();
	}

	@Override
	public void clear() {
		super.clear();
		jars.clear();
		fieldJars.clear();
		fieldUser.fill(EvoSVNConstants.DEFAULT_USERNAME);
	}
	
	@Override
	public void fill(File projectDir) {
		clear();
		this.projectDir = projectDir;
		if (projectDir!=null) {
			jars.clear();
			File propertiesDir = getLibDir();
			
			if (propertiesDir!=null && propertiesDir.isDirectory() && propertiesDir.exists()) {
				for (File f : propertiesDir.listFiles()) {
					if (f.isFile() && !f.isHidden() && f.getName().toUpperCase().endsWith("JAR")) {
						jars.add(f);
					}
				}
			}
			// Sorting comes before setupPanel so that the check-box IDs, which are list positions,
			// follow the sorted order.
			Collections.sort(jars, new EvoLibraryComparator());
			
			fieldJars.setupPanel(getJars(), 0, 1, 1, true);
			
			// preselect the in-house libraries
			LinkedList<Integer> toSelect = new LinkedList<>();
			// These indexes are the same IDs that getJars gave the check boxes.
			for (int i=0; i<jars.size(); i++) {
				if (EvoLibraryComparator.isEvoLibrary(jars.get(i).getName())) {
					toSelect.add(new Integer(i));
				}
			}
			fieldJars.addSelected(toSelect);
		}
	}

	@Override
	public File save() {
		return null;
	}
	
	private File getLibDir() {
		return new File(projectDir, "lib");
	}
	
	/**
	 * For example, jars [a.jar, b.jar] become (0, "a.jar") and (1, "b.jar").
	 */
	private IDObject[] getJars() {
		IDObject[] result = new IDObject[jars.size()];
		int i = 0;
		for (File f : jars) {
			result[i] = new MappableObject(Integer.valueOf(i), f.getName());
			i++;
		}
		return result;
	}
	
	/**
	 * Each selected ID is used as an index into jars, so selection {0, 2} returns the first and
	 * third jar. When no selection comes back, the result is an empty list.
	 */
	protected List<File> getSelectedJars() {
		List<File> result = new LinkedList<>();
		Integer[] selectedIndexes = (Integer[]) fieldJars.save();
		File propertiesDir = getLibDir();
		if (selectedIndexes!=null && propertiesDir!=null) {
			for (Integer i : selectedIndexes) {
				result.add(jars.get(i.intValue()));
			}
		}
		return result;
	}
	
	private void selectAll() {
		fieldJars.selectAll();
	}
	
	private void selectNone() {
		fieldJars.unselectAll();
	}
	
	private void invertSelection() {
		fieldJars.invertSelection();
	}

}
