package com.renratra.utils.dataedition.ui.loading;

/** Work run while a LoadingDialog is shown. */
public interface LoadAction {
  void run() throws Exception;
}
