/*
 * Keeps the actions a toolbar shows in the order given to the constructor and then to add;
 * getCount and getAt let callers walk them by index. Duplicates are kept as given.
 */
package com.renratra.utils.actions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.Action;

/**
 * Ordered list of actions (UIActions and separators) for a toolbar.
 */
public class UIActionGroup {

  private final List<Action> actions = new ArrayList<Action>();

  public UIActionGroup(Action... actions) {
    this.actions.addAll(Arrays.asList(actions));
  }

  public void add(Action action) {
    actions.add(action);
  }

  public int getCount() {
    return actions.size();
  }

  public Action getAt(int index) {
    return actions.get(index);
  }
}
