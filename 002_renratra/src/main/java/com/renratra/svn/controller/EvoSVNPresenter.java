package com.renratra.svn.controller;

import com.renratra.svn.EvoSVNBean;

/** Actions an SVN view asks of its controller. */
public interface EvoSVNPresenter {
  void doCheckout(EvoSVNBean bean);
  void chooseRepository(EvoSVNBean bean);
}
