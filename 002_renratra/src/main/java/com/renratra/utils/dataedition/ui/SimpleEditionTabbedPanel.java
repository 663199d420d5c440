/*
 * Hosts a set of editing panels with a toolbar and binds registered input components to a
 * persistent object's key/value data. Panels added through addTab are shown bare while there is
 * only one, and are moved into a JTabbedPane once a second arrives. Every addition rebuilds the
 * layout through setup. Components are registered by data key into four tables that drive
 * clearing, enabling, filling from an object's hash data and saving back into it, while a separate
 * map records which ones are mandatory. save checks the mandatory fields first, marking empty ones
 * with a red border, and only then writes component values into the object.
 */
package com.renratra.utils.dataedition.ui;

import com.renratra.utils.actions.UIActionGroup;
import com.renratra.utils.data.IDObject;
import com.renratra.utils.dataedition.logic.EditableComponent;
import com.renratra.utils.dataedition.persistence.Persistent;
import com.renratra.utils.dataedition.uimanagement.EditableComponentController;
import com.renratra.utils.dataui.ComponentsHashtable;
import com.renratra.utils.dataui.ControllableComponent;
import com.renratra.utils.toolbar.ToolbarPanel;
import com.renratra.utils.ui.panel.IncompletePersistentObjectException;
import com.renratra.utils.ui.panel.VisibilityListener;
import com.renratra.utils.ui.tables.SimpleTableWrapper;

import info.clearthought.layout.TableLayout;
import info.clearthought.layout.TableLayoutConstraints;

import java.awt.Color;
import java.awt.Insets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.text.JTextComponent;

/**
 * OBJECT_CLASS is the persistent type whose hash data the registered components read and write;
 * the class is both the visual container and the EditableComponent for that type.
 */
public class SimpleEditionTabbedPanel<OBJECT_CLASS extends Persistent> 
        extends AbstractEditionPanel<OBJECT_CLASS>
        implements EditableComponent<OBJECT_CLASS> {
    
    private static final long serialVersionUID = 1L;
    
    /**
     * Toolbar placement codes read by setup: NORTH puts the toolbar in row 0 above the content and
     * SOUTH puts it in row 1 below; setToolbarLocation treats any other value as NORTH.
     */
    public final static int TOOLBAR_PLACEMENT_NORTH = 0;
    public final static int TOOLBAR_PLACEMENT_SOUTH = 1;

    private int         location = TOOLBAR_PLACEMENT_NORTH;  
    private ToolbarPanel toolbar;

    private JTabbedPane tabbedPane = new JTabbedPane();
    /**
     * Holds the panel while exactly one tab has been added, so it is shown without tab headers; it
     * is null before the first tab and after the second one moves it into tabbedPane.
     */
    private JPanel      singleTab = null;   
    private String      singleTabName = "";
    /**
     * Counts addTab calls and tells the first panel, kept as singleTab, apart from later ones.
     */
    private int         tabCount = 0;
    
    /**
     * Each table maps data keys to components: save and fill hold only named registrations, while
     * clear and enable also hold transient ones registered under the empty key.
     */
    private final ComponentsHashtable saveComponents = new ComponentsHashtable();
    private final ComponentsHashtable enableComponents = new ComponentsHashtable();    
    private final ComponentsHashtable clearComponents = new ComponentsHashtable();    
    private final ComponentsHashtable fillComponents = new ComponentsHashtable();

    /**
     * Maps every registered component to its mandatory flag; resetBorders walks this key set, so
     * non-mandatory fields get their borders restored too.
     */
    private final Map<Object, Boolean> mandatoryFields = new HashMap<Object, Boolean>();
    
    private JFrame rootFrame;
    
    private static final Color mandatoryColor = Color.RED;
    /**
     * Default borders are taken from freshly built components when the class loads and are
     * restored by resetBorders; the error borders are one-pixel red lines.
     */
    private static final Border originalBorderTextField = new JTextField().getBorder();
    private static final Border errorBorderTextField = BorderFactory.createLineBorder(mandatoryColor);
    private static final Border originalBorderComboBox = new JComboBox().getBorder();
    private static final Border errorBorderComboBox = BorderFactory.createLineBorder(mandatoryColor);

    private VisibilityListener visibilityListener = null;
    
    public SimpleEditionTabbedPanel() {
        this(null);
    }

    /**
     * Under the Nimbus look and feel the toolbar is built with extra spacing arguments, otherwise
     * with only the action group; setup then lays out the toolbar and the still-empty tabbed pane.
     */
    public SimpleEditionTabbedPanel(UIActionGroup actionGroup) {
        LookAndFeel lf = UIManager.getLookAndFeel();
        if (lf.getID().equals("Nimbus")) {
           toolbar = new ToolbarPanel(actionGroup, 1, 1, new Insets(0, -7, 0, -7));
        } else {
            toolbar = new ToolbarPanel(actionGroup);
        }
        setup();
    }

    /**
     * Rebuilds the panel from scratch as a single-column TableLayout whose toolbar row is
     * PREFERRED (-3) and whose content row is FILL (-1), swapped when the toolbar goes south.
     * removeAll is needed because setup runs again on every addTab and setToolbar, and stale
     * children would otherwise stay. A null toolbar leaves its row empty.
     */
    private void setup(){
        removeAll();
        
        TableLayout layout = new TableLayout(new double[]{-1}, location == TOOLBAR_PLACEMENT_SOUTH
                ? new double[]{-1, -3} : new double[]{-3, -1});
        super.setLayout(layout);
        if (toolbar != null) {
            add(toolbar, new TableLayoutConstraints(0, location == TOOLBAR_PLACEMENT_SOUTH ? 1 : 0));
        } 
        addPanel();
    }
    
    private void addPanel(){
        // Shows the lone panel directly when there is one, otherwise the tabbed pane, in the row
        // the toolbar does not use.
        add(singleTab != null ? singleTab : tabbedPane != null ? tabbedPane : new JPanel(),
                new TableLayoutConstraints(0, location == TOOLBAR_PLACEMENT_SOUTH ? 0 : 1));

    }
    
    /**
     * The first call stores the panel as singleTab. The second moves that panel into the tabbed
     * pane under its saved name and adds the new one after it, and later calls go straight into
     * the tabbed pane. For example, adding A, B and C gives A alone, then tabs A|B, then A|B|C.
     * The layout is rebuilt each time so the content row switches from the bare panel to the
     * tabbed pane.
     */
    public void addTab(JPanel p, String name){
        addLoadListener(p);
        if (singleTab == null){
            if (tabCount == 0){
                singleTab = p;
                singleTabName = name;
            }else{
                tabbedPane.addTab(name, p);
            }
        }else{
            tabbedPane.add(singleTab, singleTabName);
            tabbedPane.addTab(name, p);
            singleTab = null;
        }
        tabCount++;
        setup();        
    }

    /**
     * Whenever the panel is added to a shown hierarchy or becomes visible, for example when its
     * tab is selected, the container fires an EVENT_FOCUS property change from false to true;
     * because the values differ, listeners of that property receive it every time.
     */
    private void addLoadListener(JPanel p){
        p.addAncestorListener(new AncestorListener() {

            public void ancestorRemoved(AncestorEvent event) {
            }

            public void ancestorMoved(AncestorEvent event) {                                
            }

            public void ancestorAdded(AncestorEvent event) {                                
                SimpleEditionTabbedPanel.this.firePropertyChange("EVENT_FOCUS", false, true);                
            }

        });
    }
    
    /**
     * Only stores the placement; it takes effect the next time setup runs, for instance through
     * setToolbar or addTab.
     */
    public void setToolbarLocation(int location){
        switch (location) {
            case TOOLBAR_PLACEMENT_SOUTH:
                this.location = TOOLBAR_PLACEMENT_SOUTH;
                break;
            default:
                this.location = TOOLBAR_PLACEMENT_NORTH;
        }
    }
    
    /**
     * Replaces the toolbar and rebuilds the layout; passing null leaves the toolbar row empty.
     */
    public void setToolbar(ToolbarPanel bar){
        toolbar = bar;        
        setup();
    }

    public ToolbarPanel getToolbar(){
        return toolbar;
    }    
        
    // ************************** DATA EDITION ***************************
    public void registerComponent(String name, Object component){
        // A named registration puts the component into all four tables, so it is filled from and
        // saved to the object's data under this key.
        registerComponent(name, component, false, true, true, true, true);
    }

    public void registerComponent(String name, Object component, boolean mandatory){
        registerComponent(name, component, mandatory, true, true, true, true);
    }

    /**
     * Transient registrations use the empty key and skip the fill and save tables, so the form
     * clears and enables them but never binds them to object data.
     */
    public void registerTransientComponent(Object component){
        registerComponent("", component, false, false, false, true, true);
    }

    /**
     * Undoes a transient registration by removing the component from the mandatory map and from
     * the empty-key entries of the clear and enable tables; fill and save need no change because
     * transient components never enter them.
     */
    public void unRegisterTransientComponent(ControllableComponent component){
        mandatoryFields.remove(component);
        clearComponents.removeValue("", component);
        enableComponents.removeValue("", component);
    }

    public void unRegisterTransientComponentList(List<? extends ControllableComponent> components){
        for(Object component: components){
            mandatoryFields.remove(component);
         }
        clearComponents.removeValues("", components);
        enableComponents.removeValues("", components);
    }

    public void registerTransientComponent(Object component, boolean mandatory){
        registerComponent("", component, mandatory, false, false, true, true);
    }
    
    public void registerTransientComponent(Object component, boolean mandatory, boolean clearAll, boolean enableAll){
                registerComponent("", component, mandatory, false, false, clearAll, enableAll);
    }
    
    /**
     * Dispatches on the runtime type through two independent chains, Swing widgets first and then
     * Integer, ControllableComponent, arrays of it and table wrappers, so an object matching both
     * chains is put into each table twice. JCheckBox and JRadioButton are tested before
     * JToggleButton because both extend it. JButton only goes into the enable table, and an object
     * of no listed type is recorded only in the mandatory map.
     */
    protected void registerComponent(String name, Object component, boolean mandatory, boolean addFill, boolean addSave, boolean addClear, boolean addEnable){
        mandatoryFields.put(component, mandatory);
        if (component instanceof JTextComponent){
            if (addFill) fillComponents.putComponent(name, (JTextComponent) component);
            if (addSave) saveComponents.putComponent(name, (JTextComponent) component);
            if (addClear) clearComponents.putComponent(name, (JTextComponent) component);
            if (addEnable) enableComponents.putComponent(name, (JTextComponent) component);
        }else if (component instanceof JCheckBox){
            if (addFill) fillComponents.putComponent(name, (JCheckBox) component, true);
            if (addSave) saveComponents.putComponent(name, (JCheckBox) component, true);
            if (addClear) clearComponents.putComponent(name, (JCheckBox) component, true);
            if (addEnable) enableComponents.putComponent(name, (JCheckBox) component, true);
        }else if (component instanceof JRadioButton){
            if (addFill) fillComponents.putComponent(name, (JRadioButton) component);
            if (addSave) saveComponents.putComponent(name, (JRadioButton) component);
            if (addClear) clearComponents.putComponent(name, (JRadioButton) component);
            if (addEnable) enableComponents.putComponent(name, (JRadioButton) component);
        }else if (component instanceof JComboBox){
            if (addFill) fillComponents.putComponent(name, (JComboBox) component, true);
            if (addSave) saveComponents.putComponent(name, (JComboBox) component, true);
            if (addClear) clearComponents.putComponent(name, (JComboBox) component, true);
            if (addEnable) enableComponents.putComponent(name, (JComboBox) component, true);
        } else if(component instanceof JToggleButton){
            if (addFill) fillComponents.putComponent(name, (JToggleButton) component);
            if (addSave) saveComponents.putComponent(name, (JToggleButton) component);
            if (addClear) clearComponents.putComponent(name, (JToggleButton) component);
            if (addEnable) enableComponents.putComponent(name, (JToggleButton) component);            
        }else if(component instanceof JSpinner){
            if (addFill) fillComponents.putComponent(name, (JSpinner) component);
            if (addSave) saveComponents.putComponent(name, (JSpinner) component);
            if (addClear) clearComponents.putComponent(name, (JSpinner) component);
            if (addEnable) enableComponents.putComponent(name, (JSpinner) component);                        
        }else if(component instanceof JButton){
            if (addEnable) enableComponents.putComponent(name, (JButton) component);                                    
        }
        if (component instanceof Integer){
            if (addFill) fillComponents.putComponent(name, (Integer) component);
            if (addSave) saveComponents.putComponent(name, (Integer) component);
            if (addClear) clearComponents.putComponent(name, (Integer) component);
            if (addEnable) enableComponents.putComponent(name, (Integer) component);            
        }else if(component instanceof ControllableComponent){
            if (addFill) fillComponents.putComponent(name, (ControllableComponent) component);
            if (addSave) saveComponents.putComponent(name, (ControllableComponent) component);
            if (addClear) clearComponents.putComponent(name, (ControllableComponent) component);
            if (addEnable) enableComponents.putComponent(name, (ControllableComponent) component);            
        }else if(component instanceof ControllableComponent[]){
            if (addFill) fillComponents.putComponent(name, (ControllableComponent[]) component);
            if (addSave) saveComponents.putComponent(name, (ControllableComponent[]) component);
            if (addClear) clearComponents.putComponent(name, (ControllableComponent[]) component);
            if (addEnable) enableComponents.putComponent(name, (ControllableComponent[]) component);            
        } else if (component instanceof SimpleTableWrapper) {
            if (addFill) {
                fillComponents.putComponent(name, (SimpleTableWrapper) component);
            }
            if (addSave) {
                saveComponents.putComponent(name, (SimpleTableWrapper) component);
            }
            if (addClear) {
                clearComponents.putComponent(name, (SimpleTableWrapper) component);
            }
            if (addEnable) {
                enableComponents.putComponent(name, (SimpleTableWrapper) component);
            }
         }
    }
    
    @Override
    public void setEnabled(boolean enabled){
        resetBorders();
        EditableComponentController.setEnabledAll(enabled, enableComponents);        
    }

    @Override
    public void clear() {
        resetBorders();
        EditableComponentController.clearAll(clearComponents);        
    }

    @Override
    public void fill(OBJECT_CLASS object) {
        resetBorders();
        EditableComponentController.fillAll(object.getHashData(), fillComponents);        
    }

    @Override
    public OBJECT_CLASS save(OBJECT_CLASS object) throws IncompletePersistentObjectException {
        if (verifyMandatoryFields()){
            resetBorders();
            Map<String, Object> data = object.getHashData();        
            data = EditableComponentController.saveAll(data, saveComponents);
            System.out.println(data.get("super_id"));
            object.setHashData(data);
        }else{
            throw new IncompletePersistentObjectException();
        }
        return object;
    }
    
    /**
     * Restores the default border on every registered text component and combo box, mandatory or
     * not; other component types are left alone.
     */
    private void resetBorders(){
        Set<Object> fields = mandatoryFields.keySet();
        for(Object field: fields){
            if (field instanceof JTextComponent) 
                ((JTextComponent) field).setBorder(originalBorderTextField);
            else if (field instanceof JComboBox)
                ((JComboBox) field).setBorder(originalBorderComboBox);
        }
        
    }
    
    /**
     * Checks every mandatory field without stopping at the first failure, so all missing ones are
     * marked in one pass. A text component fails when its text is empty; a combo box fails when
     * nothing is selected or when the selection is an IDObject whose ID is null. No other
     * component types are checked, and borders of fields that pass are not touched here.
     */
    protected boolean verifyMandatoryFields(){
        Set<Object> fields = mandatoryFields.keySet();
        boolean result = true;
        for(Object field: fields){
            // The flag is never null because registerComponent stores a primitive boolean, so
            // unboxing here cannot fail.
            if (mandatoryFields.get(field)){
                if (field instanceof JTextComponent) {
                    JTextComponent textField = (JTextComponent) field;
                    if(textField.getText() == null || textField.getText().length() == 0) {
                        result = false;
                        ((JTextComponent) field).setBorder(errorBorderTextField);
                    } 
                }
                if (field instanceof JComboBox){
                    JComboBox box = (JComboBox) field;
                    Object o =  box.getSelectedItem();
                    if (o == null){
                        result = false;                        
                        ((JComboBox) field).setBorder(errorBorderComboBox);
                    }else{
                        if (o instanceof IDObject){
                            IDObject ido = (IDObject) o;
                            if (ido.getID() == null){
                                result = false;
                                ((JComboBox) field).setBorder(errorBorderComboBox);                                
                            }
                        }
                    }
                }

            }
        }
        return result;
    }

    /**
     * Counts addTab calls, not tabs in the tabbed pane, which stays empty while only one panel
     * exists.
     */
    public int getTabCount() {
        return tabCount;
    }
    
    public JFrame getRootFrame() {
        return rootFrame;
    }

    /**
     * Only stored here and returned by getRootFrame.
     */
    public void setRootFrame(JFrame rootFrame) {
        this.rootFrame = rootFrame;
    }

    /**
     * Empty while there is only one panel, since that panel is shown outside it.
     */
    public JTabbedPane getTabbedPane() {
        return tabbedPane;
    }

    
    @Override
    public void fill(Object object) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public Object save() {
        throw new UnsupportedOperationException("Not supported yet.");
    }    

}
