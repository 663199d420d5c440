/*
 * Generates TableLayout source text from an existing Swing container's layout and writes it to a
 * text file. convert reads the owner's own fields by reflection, names each component after its
 * field, and runs process on the canvas and on every other plain JPanel field. process picks a
 * LayoutReader by layout manager, and createLayout turns the reader's grid and constraints into
 * declaration, setLayout and add statements. The output for all panels goes into one file per
 * owner class.
 */
package com.renratra.ui.layout;

import com.renratra.ui.layout.reader.GridBagLayoutReader;
import com.renratra.ui.layout.reader.NullLayoutReader;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagLayout;
import java.awt.LayoutManager;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.LinkedList;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class LayoutConverter {

    /**
     * The prefix is joined directly to the class path, so it needs a trailing separator: for
     * basePath "out/" and owner class a.b.Main the file is out/a/b/Main_NL.txt where the separator
     * is '/'.
     */
    protected final String basePath;

    public LayoutConverter(String basePath){
        this.basePath = basePath;
    }

    public void convert(Container owner, JPanel canvas){
        try {
            Class<? extends Container> ownerClass = owner.getClass();
            // getDeclaredFields sees only fields declared by the owner's own class, private ones
            // included, and not inherited fields.
            Field[] fields = ownerClass.getDeclaredFields();
            LinkedList<JPanel> jpanelFields = new LinkedList<JPanel>();
            for (Field field: fields){
                // This is needed to read private fields. The name set here is what createLayout
                // later prints for the panel and for each added component.
                field.setAccessible(true);
                Object fieldValue = field.get(owner);
                if (fieldValue!=null && fieldValue instanceof JComponent){
                    ((JComponent)fieldValue).setName(field.getName());
                    // Only fields whose class is exactly JPanel are queued, so JPanel subclasses
                    // are named but get no layout code of their own.
                    if (fieldValue.getClass().equals(JPanel.class)){
                        jpanelFields.add((JPanel)fieldValue);
                    }
                }
            }

            // When the canvas is the frame's or dialog's content pane, the generated code uses
            // getContentPane() and a variable named contentPaneLayout instead of the field name.
            boolean contentPane = (owner instanceof JFrame && ((JFrame)owner).getContentPane().equals(canvas)) ||
                    (owner instanceof JDialog && ((JDialog)owner).getContentPane().equals(canvas));

            String code = process(canvas, contentPane)+"\n";

            for (JPanel panel: jpanelFields){
                if (panel==canvas) continue;
                code += process(panel, false)+"\n";
            }
            // Each process result is followed by a newline, so trimming detects when no panel had
            // a supported layout, and then nothing is written.
            if (code.trim().length()>0){
                String name = basePath+ownerClass.getName().replace('.', File.separatorChar);

                File outF = new File(name+"_NL.txt");
                System.out.println(outF);
                // The parent directories must already exist; otherwise the IOException is printed
                // by the catch below and nothing is written. An existing file is overwritten.
                outF.createNewFile();
                FileOutputStream fos = new FileOutputStream(outF);
                try {
                    // getBytes uses the platform default charset.
                    fos.write(code.getBytes());
                } finally {
                    fos.close();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    protected String process(JPanel panel, boolean contentPane){
        LayoutManager layout = panel.getLayout();
        LayoutReader layoutReader = null;
        // Only null layouts and GridBagLayout are read; any other layout manager yields an empty
        // string for this panel.
        if (layout==null){
            layoutReader = new NullLayoutReader(panel);
        } else if (layout instanceof GridBagLayout){
            layoutReader = new GridBagLayoutReader(panel);
        }
        String code = "";
        if (layoutReader!=null){
            GridDefinition gridDefinition = layoutReader.getGridDefinition();
            HashMap<Component, ComponentConstraints> constraintsMap = layoutReader.getConstraintsMap();

            code = createLayout(panel, gridDefinition, constraintsMap, contentPane);
        }
        return code;
    }

    protected String createLayout(JPanel panel, GridDefinition gridDefinition,
                                  HashMap<Component, ComponentConstraints> constraintsMap, boolean contentPane){

        double[] tColumns = new double[gridDefinition.getColumnsConstraints().length*2+1];
        for (int c=0; c<gridDefinition.getColumnBorders().length; c++){
            tColumns[c*2] = gridDefinition.getColumnBorders()[c];
        }
        for (int c=0; c<gridDefinition.getColumnsConstraints().length;c++ ){
            if (gridDefinition.getColumnsConstraints()[c]==-3){
                tColumns[c*2+1]=-1;
            } else if (gridDefinition.getColumnsConstraints()[c]==-2){
                tColumns[c*2+1]=-3;
            } else if (gridDefinition.getColumnsConstraints()[c]==-1){
                tColumns[c*2+1]=-2;
            } else {
                tColumns[c*2+1]=gridDefinition.getColumnsConstraints()[c];
            }
        }

        double[] tRows = new double[gridDefinition.getRowsConstraints().length*2+1];
        for (int r=0; r<gridDefinition.getRowsConstraints().length; r++){
            tRows[r*2] = gridDefinition.getRowBorders()[r];
        }

        for (int r=0; r<gridDefinition.getRowsConstraints().length; r++){
            if (gridDefinition.getRowsConstraints()[r]==-3){
                tRows[r*2+1]=-1;
            } else if (gridDefinition.getRowsConstraints()[r]==-2){
                tRows[r*2+1]=-3;
            } else if (gridDefinition.getRowsConstraints()[r]==-1){
                tRows[r*2+1]=-2;
            } else {
                tRows[r*2+1]=gridDefinition.getRowsConstraints()[r];
            }
        }

        String code = "";
        code += "\tTableLayout "+(contentPane ? "contentPane" : panel.getName())+"Layout = new TableLayout(\n";

        // Columns are written as border 0, then each size followed by the border after it. Without
        // borders only the sizes appear.
        String line = "\t\tnew double[]{ ";
        if (gridDefinition.getHasBorders()) line += gridDefinition.getColumnBorders()[0]+", ";
        for (int c=0; c<gridDefinition.getColumnsConstraints().length; c++){
            // Once a line passes 80 characters it is flushed, and the next value starts on a new
            // indented line.
            if ( line.length()>80 ){
                code+=line+"\n";
                line = "\t\t";
            }
            if (gridDefinition.getColumnsConstraints()[c]==-3){
                line+="TableLayout.FILL, ";
            } else if (gridDefinition.getColumnsConstraints()[c]==-2){
                line+="TableLayout.MINIMUM, ";
            } else if (gridDefinition.getColumnsConstraints()[c]==-1){
                line+="TableLayout.PREFERRED, ";
            } else {
                line+=gridDefinition.getColumnsConstraints()[c]+", ";
            }
            if (gridDefinition.getHasBorders()) line+=gridDefinition.getColumnBorders()[c+1]+", ";
        }
        code+=line+"},\n";
        line = "\t\tnew double[]{ ";
        if (gridDefinition.getHasBorders()) line+=gridDefinition.getRowBorders()[0]+", ";
        for (int c=0; c<gridDefinition.getRowsConstraints().length; c++){
            if ( line.length()>80 ){
                code+=line+"\n";
                line = "\t\t";
            }
            if (gridDefinition.getRowsConstraints()[c]==-3){
                line+="TableLayout.FILL, ";
            } else if (gridDefinition.getRowsConstraints()[c]==-2){
                line+="TableLayout.MINIMUM, ";
            } else if (gridDefinition.getRowsConstraints()[c]==-1){
                line+="TableLayout.PREFERRED, ";
            } else {
                line+=gridDefinition.getRowsConstraints()[c]+", ";
            }
            if (gridDefinition.getHasBorders()) line+=gridDefinition.getRowBorders()[c+1]+", ";
        }
        code += line+"} );\n";

        code += "\t"+(contentPane ? "getContentPane()" : panel.getName())+".setLayout( "+(contentPane ? "contentPane" : panel.getName())+"Layout );\n";

        // Statements follow HashMap key order, so the add lines may come out in a different order
        // between runs.
        for (Component component: constraintsMap.keySet()){
            ComponentConstraints constraints = constraintsMap.get(component);

            // With borders, every even TableLayout index is a border, so grid cell i moves to
            // index 2i+1. For example, a component in column 2, row 0 becomes column 5, row 1.
            int firstRow = gridDefinition.getHasBorders() ? constraints.getFirstRow()*2+1 : constraints.getFirstRow();
            int lastRow = gridDefinition.getHasBorders() ? constraints.getLastRow()*2+1 : constraints.getLastRow();
            int firstColumn = gridDefinition.getHasBorders() ? constraints.getFirstColumn()*2+1 : constraints.getFirstColumn();
            int lastColumn = gridDefinition.getHasBorders() ? constraints.getLastColumn()*2+1 : constraints.getLastColumn();

            code+="\t"+(contentPane ? "getContentPane()" : panel.getName())+
                    ".add( "+component.getName()+", new TableLayoutConstraints( "+
                    ""+firstColumn+", "+firstRow;
            // A single-cell component gets the two-argument form; any span adds the last column
            // and row.
            if (firstRow!=lastRow || firstColumn!=lastColumn){
                code+=", "+lastColumn+", "+lastRow;
            }
            code+=" ) );\n";
        }

        return code;
    }

}
