/*
 * Base Swing action that loads four icons (normal, rollover, pressed, disabled) from classpath
 * resources, named by an icon prefix plus a state suffix, and can be locked disabled. The
 * constructors chain down to the seven-argument one, which normalises the folder and loads the
 * icons; setIconPrefix reloads them later from the default folder. Each icon is looked up first
 * under its suffixed name and then under the bare prefix, trying each extension in turn. A missing
 * icon stays null. Subclasses supply actionPerformed and may override getToolTipText.
 */
package com.renratra.utils.toolbar;

import com.renratra.utils.EVUtilsImageLib;
import com.renratra.utils.error.ErrorLogger;

import java.net.URL;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.ImageIcon;

public abstract class ToolbarIconAction extends AbstractAction {

  private static final long serialVersionUID = 1L;


  
  public static final String DEFAULT_ICON_PATH = "buttons";
  
  public static final String PREFIX_CANCEL = "cancel";

  public static final String PREFIX_DELETE = "delete";

  public static final String PREFIX_EDIT = "edit";

  public static final String PREFIX_NEW = "new";

  public static final String PREFIX_PERFORM = "perform";

  public static final String PREFIX_PRINT = "print";

  public static final String PREFIX_SAVE = "save";

  public static final String PREFIX_SEARCH = "search";

  public static final String PREFIX_SHIFTD = "shiftd";

  public static final String PREFIX_SHIFTL = "shiftl";

  public static final String PREFIX_SHIFTR = "shiftr";

  public static final String PREFIX_SHIFTU = "shiftu";

  /**
   * Order matters: the first extension whose resource exists wins.
   */
  private static final String[] EXTENSIONS = {".gif", ".png", ".jpg", ".jpeg"};
  
  public static final String NORMAL_SUFFIX = "_normal";

  public static final String ROLLOVER_SUFFIX = "_rollover";

  public static final String PRESSED_SUFFIX = "_pressed";

  public static final String DISABLED_SUFFIX = "_disabled";
  
  
  private String iIconPrefix = null;
  
  private Icon iNormalIcon = null;
  
  private Icon iRolloverIcon = null;
  
  private Icon iPressedIcon = null;
  
  private Icon iDisabledIcon = null;

  /**
   * Once true, setEnabled can only disable this action.
   */
  private boolean iRestricted;
  
  
  /**
   * Shared by all instances and set lazily on the first icon lookup.
   */
  private static ClassLoader resourceLoader = null;
  
  public ToolbarIconAction(String name, String iconPrefix) throws Exception {
    this(name, iconPrefix, null);
  }
  
  
  public ToolbarIconAction(String name, String iconPrefix, String folder)
        throws Exception {
    // Example: the prefix "save" gives save_normal, save_rollover, save_pressed and save_disabled.
    // A null prefix leaves all four icons null.
    this(name, iconPrefix == null ? null : iconPrefix + NORMAL_SUFFIX,
            iconPrefix == null ? null : iconPrefix + ROLLOVER_SUFFIX,
            iconPrefix == null ? null : iconPrefix + PRESSED_SUFFIX,
            iconPrefix == null ? null : iconPrefix + DISABLED_SUFFIX,
            folder, iconPrefix);
  }
  

  public ToolbarIconAction(String name, String normalIcon, String rolloverIcon,
          String pressedIcon, String disabledIcon, String folder, String iconPrefix)
        throws Exception {
  
    super(name);

    // Must be set before initializeIcons, because it is the fallback base name for every lookup.
    iIconPrefix = iconPrefix;
    if (folder == null) {
      folder = DEFAULT_ICON_PATH;
    }
    // Adds a trailing slash, so "buttons" becomes "buttons/". An empty folder stays empty and
    // resolves names at the classpath root.
    if (folder.length() != 0 && folder.endsWith("/") == false) {
      folder += "/";
    }
    try {
        initializeIcons(pressedIcon, rolloverIcon, normalIcon, disabledIcon, folder);
    } catch (RuntimeException ex) {
        ErrorLogger.logException(ex);
        throw new RuntimeException("The resource " + folder + " is NULL");
    }
    
    iRestricted = false;
  }

  public Icon getNormalIcon() {

    return iNormalIcon;
  }

  public Icon getRolloverIcon() {

    return iRolloverIcon;
  }

  public Icon getPressedIcon() {

    return iPressedIcon;
  }

  public Icon getDisabledIcon() {

    return iDisabledIcon;
  }
  
  public String getToolTipText() {
    return null;    
  }
  
  
  public void setEnabled(boolean newVal) {
    if (iRestricted) {
      super.setEnabled(false);
    }
    else {
      super.setEnabled(newVal);
    }
  }
  
  
  /**
   * Sets the flag before disabling, so the setEnabled override forces false and later enable
   * requests have no effect.
   */
  public void restrict() {
    iRestricted = true;
    setEnabled(false);
  }

  
  public void setIconPrefix(String iconPrefix) throws Exception {
    iIconPrefix = iconPrefix;
    // Always uses the default folder, not a folder passed to a constructor.
    String folder = DEFAULT_ICON_PATH;
    if (folder.length() != 0 && folder.endsWith("/") == false) {
      folder += "/";
    }
    String normalIcon = iconPrefix == null ? null : iconPrefix + NORMAL_SUFFIX;
    String rolloverIcon = iconPrefix == null ? null : iconPrefix + ROLLOVER_SUFFIX;
    String pressedIcon = iconPrefix == null ? null : iconPrefix + PRESSED_SUFFIX;
    String disabledIcon = iconPrefix == null ? null : iconPrefix + DISABLED_SUFFIX;
    initializeIcons(pressedIcon, rolloverIcon, normalIcon, disabledIcon, folder);
  }
  

  public String getIconPrefix() {
    return iIconPrefix;
  }

  
  private void initResourceLoader() {
    if (resourceLoader == null)
      resourceLoader = EVUtilsImageLib.class.getClassLoader();
  }
  
  private ImageIcon getImageIcon(String folder, String fullName, String baseName, String[] ext)
  {
    initResourceLoader();
    URL url = null;
    int idx = 0;
    // For the prefix "save" in the default folder, this tries buttons/save_normal.gif, then .png,
    // .jpg and .jpeg, stopping at the first hit.
    for ( ; (url == null) && (idx < ext.length); idx++) {
      url = resourceLoader.getResource( folder + fullName + ext[idx]);
    }
    
    // Fall back to the icon prefix without suffix
    idx = 0;
    // Runs only if no suffixed file exists, trying buttons/save.gif and so on through the
    // extensions.
    for ( ; (url == null) && (idx < ext.length); idx++) {
      url = resourceLoader.getResource( folder + baseName + ext[idx]);
    }

    ImageIcon image = null;
    if (url != null)
    {
      image = new ImageIcon(url);
    }
    else {
      // A missing icon is reported on standard output and returned as null instead of failing.
      System.out.println("Can't find ICON: " + folder + "-" + fullName + "-" + baseName);
    }
    return image;
  }


  private void initializeIcons(String pressedIcon, String rolloverIcon, String normalIcon,
          String disabledIcon, String folder) {
    // A null name clears the icon instead of keeping the previous one, which matters when
    // setIconPrefix is called with null.
    if (normalIcon != null) {
      iNormalIcon = getImageIcon(folder, normalIcon, iIconPrefix, EXTENSIONS);
    }
    else {
      iNormalIcon = null;
    }
    if (rolloverIcon != null) {
      iRolloverIcon = getImageIcon(folder, rolloverIcon, iIconPrefix, EXTENSIONS);
    }
    else {
      iRolloverIcon = null;
    }
    if (pressedIcon != null) {
      iPressedIcon = getImageIcon(folder, pressedIcon, iIconPrefix, EXTENSIONS);
    }
    else {
      iPressedIcon = null;
    }
    if (disabledIcon != null) {
      iDisabledIcon = getImageIcon(folder, disabledIcon, iIconPrefix, EXTENSIONS);
    }
    else {
      iDisabledIcon = null;
    }
  }
}
