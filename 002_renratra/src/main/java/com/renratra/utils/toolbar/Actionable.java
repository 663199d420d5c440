/*
 * Contract for a window that offers indexed actions, each with a name, tooltip, icon and an
 * executor.
 */
package com.renratra.utils.toolbar;

public interface Actionable {
  
  public int getNumberOfActions();
  public void executeAction(int index);
  
  public String getActionName(int index);
  public String getActionTooltipText(int index);
  public String getActionIcon(int index);

}
