/*
 * Static helpers that build toggle buttons, plain buttons and menu buttons from a tooltip and an
 * icon. Each overload that takes an icon path wraps it in a new EvoIcon and delegates to the
 * EvoIcon variant. The shorter getButton forms pass null for the missing text or listener. Only
 * the EvoIcon-based getButton and getMenuButton catch exceptions; they log them and return
 * whatever was built so far.
 */
package com.renratra.swing.factories;

import com.renratra.swing.button.MenuButton;
import com.renratra.ui.icon.EvoIcon;
import com.renratra.utils.error.ErrorLogger;

import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JToggleButton;

public class ButtonFactory {

    public static JToggleButton getToggleButton(String tooltip, String iconPath) {
        return getToggleButton(tooltip,  new EvoIcon(iconPath));
    }
    
    public static JToggleButton getToggleButton(String tooltip, EvoIcon icon) {
        JToggleButton result = null;
        // There is no try block here, so a failure in icon.getIcon() reaches the caller instead of
        // being logged.
        result = new JToggleButton(icon.getIcon());
        result.setToolTipText(tooltip);
        return result;
    }
    
    public static JButton getButton(String text, String tooltip, ActionListener action, String iconPath) {
        // The EvoIcon is constructed here, before the delegate's try block, so a failure while
        // building it is not caught there.
        return getButton(text, tooltip, action, new EvoIcon(iconPath));
    }
    
    public static JButton getButton(String text, String tooltip, ActionListener action, EvoIcon icon) {
        JButton result = null;
        try {
            result = new JButton(icon.getIcon());
            result.setToolTipText(tooltip);
            result.addActionListener(action);
            result.setText(text);
            
        } catch (Exception e) {
            // If icon.getIcon() fails, null is returned; if a later setter fails, the partly
            // configured button is returned.
            ErrorLogger.logException(e);
        }
        return result;
    }
    
    public static JButton getButton(String tooltip, ActionListener action, String iconPath) {
        return getButton(null, tooltip, action, iconPath);
    }
    
    public static JButton getButton(String tooltip, ActionListener action, EvoIcon icon) {
        return getButton(null, tooltip, action, icon);
    }
    
    public static JButton getButton(String tooltip, String iconPath) {
        return getButton(null, tooltip, null, iconPath);
    }
    
    public static JButton getButton(String text, String tooltip, String iconPath) {
        return getButton(text, tooltip, null, iconPath);
    }
    

    
    public static MenuButton getMenuButton(String text, String tooltip, EvoIcon icon) {
        MenuButton result = null;
        try {
            result = MenuButton.createButton(text, tooltip, icon);
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
        return result;
    }
    
    public static MenuButton getMenuButton(String text, String tooltip, String iconPath) {
        return getMenuButton(text, tooltip, new EvoIcon(iconPath));
    }
}
