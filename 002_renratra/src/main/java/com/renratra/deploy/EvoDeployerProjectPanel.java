/*
 * Lists a project's deploy targets as checkboxes and reports the ones ticked. fill scans the
 * properties folder, keeps the sorted target folders, and shows each one as an item whose id is
 * its index in that list. getSelectedTargets maps the ticked ids back through the same list, so it
 * is only valid against the last fill. Any change to the checkboxes is passed on as a data change.
 */
package com.renratra.deploy;

import com.renratra.properties.EvoDefaultPropertiesLoader;
import com.renratra.swing.panel.EvoControllablePanel;
import com.renratra.ui.component.EvoFieldControllerInterface;
import com.renratra.utils.EvoFieldChangedListener;
import com.renratra.utils.data.IDObject;
import com.renratra.utils.data.MappableObject;
import com.renratra.utils.ui.panel.CheckBoxPanel;

import java.awt.BorderLayout;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * The deploy targets of a project: each folder under its properties folder (setting
 * deploy.properties.dir, default "properties") that holds an app.properties. The build file is the
 * setting deploy.build.file (default build.xml), relative to the project folder.
 */
public class EvoDeployerProjectPanel extends EvoControllablePanel<File> {
  private static final long serialVersionUID = 1L;

  private final CheckBoxPanel fieldTargets = new CheckBoxPanel(null, 0, 1, 1, true);
  private final List<File> targets = new ArrayList<File>();
  private File projectDir = null;

  public EvoDeployerProjectPanel() {
    super("Targets");
    setLayout(new BorderLayout());
    add(fieldTargets, BorderLayout.CENTER);
    fieldTargets.registerControllerListener(new EvoFieldChangedListener() {
      @Override
      public void fieldDataChanged(EvoFieldControllerInterface<?> sourceController) {
        fireDataChanged();
      }
    });
  }

  private static String setting(String key, String defaultValue) {
    return EvoDefaultPropertiesLoader.getInstance().findProperty(key, defaultValue);
  }

  @Override
  public void fill(File projectDir) {
    this.projectDir = projectDir;
    targets.clear();
    // listFiles returns null when the folder is missing or not a directory, and then the list
    // stays empty.
    File[] dirs = projectDir == null ? null : new File(projectDir, setting("deploy.properties.dir", "properties")).listFiles();
    if (dirs != null) {
      for (File d : dirs) {
        if (d.isDirectory() && !d.isHidden() && new File(d, "app.properties").isFile()) targets.add(d);
      }
    }
    // The targets are sorted by File order, and the checkbox ids follow that order.
    Collections.sort(targets);
    IDObject[] items = new IDObject[targets.size()];
    // The id is the index into targets. Reordering targets after this point would make a selection
    // point at the wrong folder.
    for (int i = 0; i < items.length; i++) items[i] = new MappableObject(Integer.valueOf(i), targets.get(i).getName());
    fieldTargets.setupPanel(items, 0, 1, 1, true);
    fireDataChanged();
  }

  @Override
  public File save() {
    // Nothing is edited here, so the project folder from the last fill is returned.
    return projectDir;
  }

  public List<File> getSelectedTargets() {
    List<File> result = new LinkedList<File>();
    // getSelected may return null, and the result is then an empty list.
    Integer[] selected = fieldTargets.getSelected();
    if (selected != null) {
      for (Integer i : selected) result.add(targets.get(i.intValue()));
    }
    return result;
  }

  public File getAntFile() {
    File f = new File(setting("deploy.build.file", "build.xml"));
    // A relative build file is resolved against the project, so "build.xml" with project /p gives
    // /p/build.xml. An absolute path is used as is. With no project, the relative path is left as
    // it is.
    return f.isAbsolute() || projectDir == null ? f : new File(projectDir, f.getPath());
  }
}
