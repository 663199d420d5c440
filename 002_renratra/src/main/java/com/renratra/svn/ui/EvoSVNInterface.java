package com.renratra.svn.ui;

import com.renratra.svn.EvoSVNBean;
import com.renratra.svn.controller.EvoSVNPresenter;

import java.awt.Container;
import java.io.File;

/** View of a checkout: edits an EvoSVNBean and hands the user's actions to its presenter. */
public interface EvoSVNInterface {
  Container asContainer();
  void setController(EvoSVNPresenter controller);
  void refreshProjectDir(File... projectDir);
  void fill(EvoSVNBean bean);
  EvoSVNBean save();
  void setEnabled(boolean enabled);
}
