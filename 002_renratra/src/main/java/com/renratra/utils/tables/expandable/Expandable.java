/*
 * Contract for a tree node shown as a table row: it holds sub-nodes and a level, and its expanded
 * flag decides whether descendants count as visible.
 */
package com.renratra.utils.tables.expandable;



public interface Expandable extends Cloneable
{

  public void setSubObjects(Expandable[] subObjects);

  public Expandable[] getSubObjects();
  
  public Expandable[] getFullVisibleSubObjects();

  public int getFullSubCount();
  

  public int getFullVisibleSubCount();

  public void setExpandedByDefault(boolean value);   

  public boolean isExpandedByDefault();  

  public boolean isExpanded();

  public void expand();  


  public void compress();

  public int getLevel();
  
  
  public Object clone();
  
}
