/*
 * Places Swing components on a three-by-three GridBagLayout grid, where each component claims
 * cells by row and column spans. The constructor installs the layout and marks all nine cells free
 * in the used matrix. Each addComponent call validates its spans and weights, rejects any overlap
 * with earlier calls, marks the cells taken and then adds the component with matching constraints.
 * This class never frees a cell, so each cell can be claimed by at most one successful call.
 */
package com.renratra.utils.ui.panel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Controla o posicionamento de componentes de forma organizada e previsivel.
 * Componentes serao organizados em grid de tres linhas e tres colunas
 * dimensionadas dependendo do tipo de componentes inseridos
 * 
 */

public class OrganizedPanel extends JPanel {
	private static final long serialVersionUID = 1L;
	/**
	 * Kept as a field so addComponent can attach constraints to each component before adding it to
	 * the panel.
	 */
	private GridBagLayout iLayout;
	/**
	 * Occupancy indexed [row][column], with rows and columns from 0 to 2; a true cell has been
	 * claimed by an earlier successful addComponent.
	 */
	private boolean used[][] = new boolean[ 3 ][ 3 ];

	/**
	 * Every cell starts free, so any span is accepted until an add claims it.
	 */
	public OrganizedPanel() {
		for ( int l = 0 ; l < 3 ; l++ )
			for ( int c = 0 ; c < 3 ; c++ )
				used[ l ][ c ] = false;
		setupComponents();
	}
	
	private void setupComponents() {
		iLayout = new GridBagLayout();
		setLayout( iLayout );
	}

	/**
	 * Adiciona um componente {@link JComponent} usando a ordenacao de grid 3x3.
	 * 
	 * @param component
	 *            componente a ser adicionado
	 * @param rowSpan
	 *            array com linha inicial e final a ser ocupada pelo componente
	 * @param colSpan
	 *            array com coluna inicial e final a ser ocupada pelo componente
	 * @throws Exception
	 */
    public void addComponent( JComponent component, int[] rowSpan, int[] colSpan,
                              double weightx, double weighty ) throws Exception {
        // Spans must be two-element arrays of inclusive indices in 0..2 with the end not before
        // the start, and both weights must lie in 0.0..1.0. Otherwise an Exception lists every
        // received value, printing na for missing elements, and neither the grid nor the panel is
        // changed.
        if ( component == null ||
             rowSpan.length != 2 ||
             rowSpan[ 0 ] < 0 || rowSpan[ 0 ] > 2 ||
             rowSpan[ 1 ] < 0 || rowSpan[ 1 ] > 2 ||
             rowSpan[ 1 ] < rowSpan[ 0 ] ||
             colSpan.length != 2 ||
             colSpan[ 0 ] < 0 || colSpan[ 0 ] > 2 ||
             colSpan[ 1 ] < 0 || colSpan[ 1 ] > 2 ||
             colSpan[ 1 ] < colSpan[ 0 ] ||
             weightx > 1.0 ||
             weightx < 0.0 ||
             weighty > 1.0 ||
             weighty < 0.0 )
            throw new Exception( "TableEditorPanel - Erro na inserç"
            				+ "ão de componente:\n"
                                 + "component: " + ( component != null ? component.getClass() : null )
                                 + "\nrowSpan.length (2): "
                                 + rowSpan.length
                                 + "\n  rowSpan[ 0 ] (0-2): "
                                 + ( rowSpan.length > 0 ? "" + rowSpan[ 0 ] :
                                     "na" )
                                 + " < " + "rowSpan[ 1 ] (0-2): "
                                 + ( rowSpan.length > 1 ? "" + rowSpan[ 1 ] :
                                     "na" )
                                 + "\ncolSpan.length (2): "
                                 + colSpan.length + "\n  colSpan[ 0 ] (0-2): "
                                 + ( colSpan.length > 0 ? "" + colSpan[ 0 ] :
                                     "na" )
                                 + " < " + "colSpan[ 1 ] (0-2): "
                                 + ( colSpan.length > 1 ? "" + colSpan[ 1 ] :
                                     "na" )
                                 + "\nweightx (0.0-1.0): " + weightx
                                 + "\nweighty (0.0-1.0): " + weighty );
        GridBagConstraints constraints = new GridBagConstraints();
        // A span that ends in the last column takes the rest of the row via REMAINDER; otherwise
        // the width is the inclusive count, e.g. columns {0,1} give 2 and {1,2} give REMAINDER.
        if ( colSpan[ 1 ] == 2 )
            constraints.gridwidth = GridBagConstraints.REMAINDER;
        else
            constraints.gridwidth = colSpan[ 1 ] - colSpan[ 0 ] + 1;
        // Height follows the same rule: rows {0,0} give 1, and any span ending at row 2 gives
        // REMAINDER.
        if ( rowSpan[ 1 ] == 2 )
            constraints.gridheight = GridBagConstraints.REMAINDER;
        else
            constraints.gridheight = rowSpan[ 1 ] - rowSpan[ 0 ] + 1;
        constraints.weightx = weightx;
        constraints.weighty = weighty;
        constraints.fill = GridBagConstraints.BOTH;
        // All cells are checked before any is marked, so a rejected overlap leaves the matrix as
        // it was; e.g. after rows {0,0} and columns {0,2}, a request that covers cell (0,1)
        // throws.
        for ( int ln = rowSpan[ 0 ] ; ln <= rowSpan[ 1 ] ; ln++ )
            for ( int c = colSpan[ 0 ] ; c <= colSpan[ 1 ] ; c++ )
                if ( used[ ln ][ c ] )
                    throw new Exception(
                                         "TableEditorPanel - Erro na inserç"
                                                         + "ão de componente:\n"
                                                         + " a posi" + "ç"
                                                         + "ã (" + ln + "," + c
                                                         + ") já está ocupada." );
        for ( int ln = rowSpan[ 0 ] ; ln <= rowSpan[ 1 ] ; ln++ )
            for ( int c = colSpan[ 0 ] ; c <= colSpan[ 1 ] ; c++ )
                used[ ln ][ c ] = true;
        // The top-left cell of the span anchors the component in the layout.
        constraints.gridx = colSpan[ 0 ];
        constraints.gridy = rowSpan[ 0 ];
        iLayout.setConstraints( component, constraints );

        add( component );
    }
}
