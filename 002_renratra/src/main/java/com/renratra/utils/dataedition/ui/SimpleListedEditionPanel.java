/*
 * Extends the tabbed editing panel with a single-selection table listing every stored object of
 * one persistent class, loaded through a shared persistence provider. The constructors chain into
 * one that builds the table and fixes column widths. loadTable then fills the table with one row
 * per object, and the addTab variants place it beside, above or below an editing panel inside a
 * new tab.
 */
package com.renratra.utils.dataedition.ui;

import com.renratra.persistence.PersistenceProvider;
import com.renratra.utils.Singleton;
import com.renratra.utils.actions.UIActionGroup;
import com.renratra.utils.dataedition.persistence.Persistent;
import com.renratra.utils.tables.ColumnizedObjectArray;
import com.renratra.utils.ui.tables.SimpleTableWrapper;

import info.clearthought.layout.TableLayout;
import info.clearthought.layout.TableLayoutConstraints;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;

import net.miginfocom.swing.MigLayout;

public class SimpleListedEditionPanel<OBJECT_CLASS extends Persistent> extends SimpleEditionTabbedPanel<OBJECT_CLASS> {

    private static final long serialVersionUID = 1L;
    
    /**
     * Position codes for the table relative to the editing panel in addTab; any value other than
     * NORTH, WEST or SOUTH is laid out as EAST, which is also the default of the shorter
     * overloads.
     */
    public static final int EAST = 1;
    public static final int NORTH = 2;
    public static final int WEST = 3;
    public static final int SOUTH = 4;
    
    private SimpleTableWrapper<ColumnizedObjectArray> dataTable;

    /**
     * Looked up once from Singleton when the class is initialised and shared by every instance.
     */
    private static PersistenceProvider jdoP = (PersistenceProvider) Singleton.getInstance("DEFAULT_JDO_PROVIDER");
    private final Class<OBJECT_CLASS> theClass;
    /**
     * Display headers; loadTable emits one value per entry, reaching the field through
     * columnFieldsMap.
     */
    private String[] columns;
    private Map<String, String> columnFieldsMap;
    /**
     * Kept only to be returned by getSortFields.
     */
    private String[] sortFields;
    /**
     * Fixed widths by column index; null entries leave that column's width free.
     */
    private Integer[] columnSizes;
    
    public SimpleListedEditionPanel(UIActionGroup actionGroup, Class<OBJECT_CLASS> object, String[] columns, Map<String, String> columnFieldsMap){
        this(actionGroup, object, columns, columnFieldsMap, (String[]) null);
    }
    
    public SimpleListedEditionPanel(UIActionGroup actionGroup, 
            Class<OBJECT_CLASS> object, 
            String[] columns, 
            Map<String, String> columnFieldsMap, 
            String sortField){
        this(actionGroup, object, columns, columnFieldsMap, new String[]{sortField});
    }

    public SimpleListedEditionPanel(UIActionGroup actionGroup, 
            Class<OBJECT_CLASS> object, 
            String[] columns, 
            Map<String, String> columnFieldsMap, 
            String[] sortFields){
        this(actionGroup, object, columns, columnFieldsMap, sortFields, null);
    }
    
    public SimpleListedEditionPanel(UIActionGroup actionGroup, 
            Class<OBJECT_CLASS> object, 
            String[] columns, 
            Map<String, String> columnFieldsMap, 
            String sortField,
            Integer[] columnSizes){
        this(actionGroup, object, columns, columnFieldsMap, new String[]{sortField}, columnSizes);
    }
    
    public SimpleListedEditionPanel(UIActionGroup actionGroup, 
            Class<OBJECT_CLASS> object, 
            String[] columns, 
            Integer[] columnSizes){
        this(actionGroup, object, columns, (Map) null, (String[]) null, columnSizes);
    }

    public SimpleListedEditionPanel(UIActionGroup actionGroup, 
            Class<OBJECT_CLASS> object, 
            String[] columns, 
            Map<String, String> columnFieldsMap, 
            String[] sortFields,
            Integer[] columnSizes){
        // super builds the toolbar and the empty layout before the table exists; the table is
        // created here but appears only once addTab places it.
        super(actionGroup);
        this.theClass = object;
        this.sortFields = sortFields;
        this.columnFieldsMap = columnFieldsMap;
        this.columnSizes = columnSizes;
        this.columns = columns;
        dataTable = new SimpleTableWrapper<ColumnizedObjectArray>(columns);
        dataTable.getTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        if (this.columnSizes != null){
            for(int i = 0; i < columnSizes.length; i++){
                if (columnSizes[i] != null) 
                    dataTable.getTable().fixColumnWidth(i, columnSizes[i]);
            }
        }
    }
    
    /**
     * Each row is the object's primary key followed by the string form of one field per column,
     * found by mapping the header to a field name. For example, with columns {"Name","Code"} a row
     * is [key, name, code]. The model receives all rows in a single setValues call.
     */
    public void loadTable(){
        List<OBJECT_CLASS> allObjects = jdoP.loadAll(theClass);
        Vector<ColumnizedObjectArray> values = new Vector<ColumnizedObjectArray>();
        for(OBJECT_CLASS object: allObjects){
            List<Object> line = new ArrayList<Object>();
            line.add(object.getPrimaryKey());
            for(String column: columns){
                line.add(object.get(columnFieldsMap.get(column)).toString());
            }
            ColumnizedObjectArray rowData = new ColumnizedObjectArray(line.toArray(), true);
            values.add(rowData);
        }
        dataTable.getModel().setValues(values);        
    }
    

    /**
     * The shorter overloads default to a 50% table width, a 150 px height and the EAST position
     * (code 1).
     */
    public void addTab(JPanel p, String name, boolean addTable, String tableTitle){
        this.addTab(p, name, addTable, tableTitle, null);
    }
    
    protected void addTab(JPanel p, String name, boolean addTable, String tableTitle, Integer tableWidth){
        this.addTab(p, name, addTable, tableTitle, tableWidth, null, 1);
    }

    /**
     * Width is a percentage used only when strictly between 0 and 100, and height is in pixels
     * used only when positive; otherwise 50 and 150 apply. In the side-by-side layouts the panel
     * takes the remaining width, so 30 gives the table 30% and the panel 70%. Without a panel the
     * table fills a two-column grid with 5 px gaps. The single dataTable instance is reused, and a
     * Swing component has only one parent, so placing it in a later tab takes it out of an earlier
     * one.
     */
    protected void addTab(JPanel p, String name, boolean addTable, String tableTitle, Integer tableWidthPercentage, Integer tableHeightPx, int position){

        int tableWidth = 50;
        int tableHeight = 150;
        if (tableWidthPercentage != null && tableWidthPercentage > 0 && tableWidthPercentage < 100) tableWidth = tableWidthPercentage;
        if (tableHeightPx != null && tableHeightPx > 0) tableHeight = tableHeightPx;
        if (addTable) {
            JPanel listPanel = new JPanel();
            TableLayout fullLayout = new TableLayout(new double[] {-1}, new double[] {-1});
            listPanel.setLayout(fullLayout);
            listPanel.add(dataTable, new TableLayoutConstraints(0, 0));
            if (tableTitle != null) {
                listPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(), tableTitle));
            }
            if (p!= null) {
                JPanel outerPanel = new JPanel();
                MigLayout tabLayout;
                 // NORTH and SOUTH stack the table and panel in one wrapping column, with the
                 // table at a fixed height; EAST and WEST put them side by side in two filled
                 // columns.
                 if (position == NORTH || position == SOUTH) tabLayout = new MigLayout("wrap", "[fill]", "[][]");
                else tabLayout = new MigLayout("wrap", "[fill][fill]", "[fill]");
                 outerPanel.setLayout(tabLayout);
                 if (position == NORTH) {
                     // The trailing ! makes MigLayout use the height as minimum, preferred and
                     // maximum at once, so the table keeps exactly that height.
                     outerPanel.add(listPanel, "height " + tableHeight + "px!");
                     outerPanel.add(p);
                 } else if (position == WEST){
                     outerPanel.add(p, "width " + (100 - tableWidth) + "%, height 100%");
                     outerPanel.add(listPanel, "width " + tableWidth + "%, height 100%");
                 } else if (position == SOUTH){
                     outerPanel.add(p);
                     outerPanel.add(listPanel, "height " + tableHeight + "px!");
                 } else {//EAST
                     outerPanel.add(listPanel, "width " + tableWidth + "%, height 100%");
                     outerPanel.add(p, "width " + (100 - tableWidth) + "%, height 100%");                     
                 }
                super.addTab(outerPanel, name);
            } else {
                JPanel outerPanel = new JPanel();
                TableLayout tabLayout = new TableLayout(new double[] {-1, -1}, new double[] {-1});
                tabLayout.setHGap(5);
                tabLayout.setVGap(5);
                outerPanel.setLayout(tabLayout);
                // Spans columns 0 to 1 of row 0 so the table covers the whole width.
                outerPanel.add(listPanel, new TableLayoutConstraints(0, 0, 1, 0));
                super.addTab(outerPanel, name);
            }
        }
        else 
            super.addTab(p, name);
    }    

    public String[] getSortFields() {
        return sortFields;
    }

    public String[] getColumns() {
        return columns;
    }

    public Map<String, String> getColumnFieldsMap() {
        return columnFieldsMap;
    }

    public Class<OBJECT_CLASS> getListClass() {
        return theClass;
    }

    public SimpleTableWrapper<ColumnizedObjectArray> getDataTable() {
        return dataTable;
    }

}
