/*
 * A toolbar action that works in one of two modes. Built from an Actionable and an index, it takes
 * its name, icon prefix, tooltip and behaviour from that window. Built with a JFrame and a method
 * name, it calls that method by reflection and uses a fixed tooltip. getActions builds one action
 * per index of an Actionable.
 */
package com.renratra.utils.toolbar;

import com.renratra.utils.ui.DialogException;

import java.awt.event.ActionEvent;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.swing.JFrame;

/**
 * This class allows the creation of an action associated to an actionable window 
 */
public class ReusableAction extends ToolbarIconAction {
  private static final long serialVersionUID = 1L;
    private String iTooltipText;
    private String iActionMethod;
    private JFrame iWindow;
    private Actionable aWindow;
    /**
     * -1 marks reflection mode: the Actionable constructors set a real index, while the JFrame
     * constructors leave it at -1.
     */
    private int actionIndex = -1;

    public ReusableAction(Actionable aw, int index) throws Exception {
        // The window's icon string is used as the icon prefix, which ToolbarIconAction expands
        // into four suffixed file names.
        super(aw.getActionName(index), aw.getActionIcon(index));
       
        aWindow = aw;
        actionIndex = index;
    }
    
    public ReusableAction(Actionable aw, int index, String iconPrefix) throws Exception {
        super(aw.getActionName(index), iconPrefix);
       
        aWindow = aw;
        actionIndex = index;
    }
    

    public ReusableAction(String name, String iconPrefix, JFrame window, String tooltipText, String actionMethod) throws Exception {
        super(name, iconPrefix);
        iTooltipText = tooltipText;
        iActionMethod = actionMethod;
        iWindow = window;
    }

    public ReusableAction(String name, String iconPrefix, String folder,
                          JFrame window, String tooltipText,
                          String actionMethod) throws Exception {
        super(name, iconPrefix, folder);
        iTooltipText = tooltipText;
        iActionMethod = actionMethod;
        iWindow = window;
    }
    
    public static ReusableAction[] getActions(Actionable aw) throws Exception {
        
     // A window that reports zero actions yields an empty array.
     ReusableAction[] ra = new ReusableAction[aw.getNumberOfActions()];
        
        for (int i = 0; i < ra.length; i++) {
         ra[i] = new ReusableAction(aw, i);
        }
        
        return ra;
    }

    /*
     * Runs the indexed action of the actionable window, or otherwise invokes
     * the named no-argument method on the window by reflection.
     */
    public void actionPerformed(ActionEvent e) {
        
        if (actionIndex != -1)
          aWindow.executeAction(actionIndex); 
        else
          try {
            // A null parameter-type array selects a public method with no parameters. Any
            // exception thrown inside that method arrives wrapped in InvocationTargetException.
            Method method = iWindow.getClass().getMethod(iActionMethod, (Class[])null); 
            method.invoke(iWindow, (Object[])null); 
          } catch (NoSuchMethodException nse) {
              DialogException.showException(nse);
          } catch (SecurityException se) {
              DialogException.showException(se);
          } catch (IllegalAccessException iae) {
              DialogException.showException(iae);
          } catch (IllegalArgumentException iare) {
              DialogException.showException(iare);
          } catch (InvocationTargetException ite) {
              DialogException.showException(ite);
          }
         
    }

    /**
     * Overrides the base class, which returns null, so IconButtonToolbar has a tooltip to show and
     * a letter to fall back on.
     */
    public String getToolTipText() {
        
        if (actionIndex != -1)
          return aWindow.getActionTooltipText(actionIndex); 
        else
          return iTooltipText;
    }

}
