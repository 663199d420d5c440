package com.renratra.ui.component;

import com.renratra.utils.EvoFieldChangedListener;
import com.renratra.utils.EvoValidatorController;
import com.renratra.utils.dataui.ControllableComponent;

/**
 * A field holding a value that validates it and tells its listeners when the user edits it.
 */
public interface EvoFieldControllerInterface<T> extends ControllableComponent<T>, EvoValidatorController<T> {

  void registerControllerListener(EvoFieldChangedListener listener);

  void unregisterControllerListener(EvoFieldChangedListener listener);

}
