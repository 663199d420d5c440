/*
 * Shows a fixed set of IDObject entries as mutually exclusive radio buttons, optionally followed
 * by an extra none button, laid out with GridBagLayout row by row or column by column. The
 * constructor derives the grid size, builds one button per entry and places them. Selection is
 * read and written by ID through getSelected and setSelected, or through fill and save. Clicks
 * reach actionPerformed, which notifies ListSelectionListeners only when the selected ID differs
 * from lastSelected, a value that setSelected also updates.
 */
package com.renratra.utils.ui.panel;

import com.renratra.utils.data.IDObject;
import com.renratra.utils.dataui.ControllableComponent;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Fornece uma interface para preenchimento de dados com um grupo de radio button
 * varianro de {@link  com.renratra.utils.ui.panel.RadioButtonPanel}
 * 
 */

@Deprecated  
public class RadioButtonFixedPanel extends JPanel implements ControllableComponent<Object>, ActionListener {
	private static final long serialVersionUID = 1L;
	public static final int ORIENTATION_HORIZONTAL = 0;
	public static final int ORIENTATION_VERTICAL = 1;
	
	/**
	 * Stands for "no entry selected" both in lastSelected and in the events sent to listeners.
	 */
	private final int NULL_ID = -2;
	
	private final IDObject iData[];
	private final JRadioButton iRadioButtons[];
	private final ButtonGroup group = new ButtonGroup();
	/**
	 * Number of cells to place: one per entry, plus one when the none button exists.
	 */
	private final int dataSize;
	private final JRadioButton noneRadioButton;
	
	private final int iRows;
	private final int iCols;
	private final int iOrientation;
	private final boolean noneEnabled;
	private boolean isEnabled = true;
	private boolean isEditable = true;
	
	private final Vector< ListSelectionListener> listeners = new Vector< ListSelectionListener>();
	/**
	 * Last ID that was reported or set. Starting at -1 means the first click that selects an entry
	 * is reported, unless that entry's ID is -1.
	 */
	private int lastSelected = -1;
	
	
	public RadioButtonFixedPanel( IDObject data[] ) {
		this( data, 0, 1, ORIENTATION_VERTICAL, true, null );
	}

	public RadioButtonFixedPanel( IDObject data[], boolean canSelectNone ) {
		this( data, 0, 1, ORIENTATION_VERTICAL, canSelectNone, null );
	}
	
	public RadioButtonFixedPanel( IDObject data[], int rows, int cols, int orientation, boolean canSelectNone ) {
		this( data, rows, cols, orientation, canSelectNone, null );
	}
	
	public RadioButtonFixedPanel( IDObject data[], int rows, int cols, int orientation, boolean canSelectNone, String noneText ) {
		noneEnabled = canSelectNone;
		if ( noneEnabled ) {
			noneRadioButton = new JRadioButton( noneText == null ? "Nenhum" : noneText );
			dataSize = data.length + 1;
			group.add( noneRadioButton );
			this.noneRadioButton.addActionListener( this );
		}
		else {
			noneRadioButton = null;
			dataSize = data.length;
		}

		iData = data;
		// A zero rows or cols is derived by rounding up. For example, 5 entries plus none give
		// dataSize 6, so cols 1 with rows 0 gives 6 rows, and cols 4 gives 2 rows.
		if ( rows == 0 )
			rows = dataSize / cols + ( dataSize % cols != 0 ? 1 : 0 );
		if ( cols == 0 )
			cols = dataSize / rows + ( dataSize % rows != 0 ? 1 : 0 );
		iRows = rows;
		iCols = cols;
		iOrientation = orientation;
		// Only entries get slots here; the none button is held in its own field.
		iRadioButtons = new JRadioButton[ data.length ];
		setupComponents();
	}
	
	public void addListSelectionListener( ListSelectionListener listener ) {
		listeners.add( listener );
	}
	
	public void removeListSelectionListener( ListSelectionListener listener ) {
		listeners.remove( listener );	
	}

	private void setupComponents() {
		for( int n = 0 ; n < iData.length ; n++ ) {
			iRadioButtons[ n ] = new JRadioButton( iData[ n ].toString() );
			group.add( iRadioButtons[ n ] );
			iRadioButtons[ n ].addActionListener( this );
		}
		
		// Any orientation other than ORIENTATION_HORIZONTAL falls through to the column-by-column
		// layout.
		if ( iOrientation == ORIENTATION_HORIZONTAL )
			placeHorizontal();
		else
			placeVertical();
	}
	
	/**
	 * Fills rows of iCols cells from left to right, ending a GridBag row with REMAINDER after
	 * every iCols-th entry, then adds the none button and filler panels. With 4 entries, none
	 * enabled and 3 columns: entries 0 and 1 have width 1 and entry 2 ends the row. Entry 3 and
	 * the none button have width 1, a filler ends the row because 5 % 3 is 1, and since entry 3
	 * did not end a row, a last filler with weights 1.0 takes the remaining space.
	 */
	private void placeHorizontal() {
		boolean endedLine = false;
		
	    GridBagLayout gridbag = new GridBagLayout();
	    GridBagConstraints c = new GridBagConstraints();

	    setLayout( gridbag );
	    c.insets = new Insets( 0, 0, 0, 0 );
	    c.fill = GridBagConstraints.HORIZONTAL;
	    
        // Each column gets an equal share of the extra width.
        c.weightx = 1.0 / iCols;
	    for( int n = 0 ; n < iData.length ; n++ ) {
	    	if( ( n + 1 ) % iCols == 0 ) {
	    		endedLine = true;
	    		c.gridwidth = GridBagConstraints.REMAINDER; //end row
	    	}
	    	else {
	    		endedLine = false;
	    		c.gridwidth = 1;
	    	}
	    	
	    	gridbag.setConstraints( iRadioButtons[ n ], c );
	    	this.add( iRadioButtons[ n ] );
	    }
	    // The none button ends its row only when it fills the last cell, that is, when dataSize is
	    // a multiple of iCols.
	    if ( noneEnabled ) {
	    	if( dataSize % iCols == 0 )
	    		c.gridwidth = GridBagConstraints.REMAINDER; //end row
	    	else
	    		c.gridwidth = 1;
	    	gridbag.setConstraints( noneRadioButton, c );
	    	this.add( noneRadioButton );
	    }
	    
	    if( dataSize % iCols != 0 ) {
	    	// Preenchedor de componente grid
	    	JPanel pad = new JPanel();
	    	c.gridwidth = GridBagConstraints.REMAINDER; //end row
	    	gridbag.setConstraints( pad, c );
	    	this.add( pad );
	    }
	    // endedLine reflects only the last entry, not the none button, and it stays false when
	    // there are no entries.
	    if( ! endedLine ) {
	    	// Preenchedor de componente grid
	    	JPanel pad = new JPanel();
	    	c.gridwidth = GridBagConstraints.REMAINDER; //end row
	    	c.gridheight = GridBagConstraints.REMAINDER; //last box
	    	c.weightx = 1.0;
	    	c.weighty = 1.0;
	    	gridbag.setConstraints( pad, c );
	    	this.add( pad );
	    }
	}
	
	/**
	 * Walks the grid row by row but numbers the cells column by column with n = iRows * c2 + r, so
	 * entries run down each column; e.g. 3 rows and 2 columns put entries 0 and 3 on the first
	 * row. Cells past dataSize get empty panels so that every row has iCols cells, and the last
	 * numbered cell holds the none button when it exists.
	 */
	private void placeVertical() {
	    GridBagLayout gridbag = new GridBagLayout();
	    GridBagConstraints c = new GridBagConstraints();

	    setLayout( gridbag );
	    
	    c.insets = new Insets( 0, 0, 0, 0 );
	    c.fill = GridBagConstraints.HORIZONTAL;
	    
        c.weightx = 1.0 / iCols;
        
	for( int r = 0 ; r < iRows ; r++ )
		for( int c2 = 0 ; c2 < iCols ; c2++ ) {
			int n = iRows * c2 + r;
	    	// The last column closes each GridBag row.
	    	if( c2 == iCols - 1 )
	    		c.gridwidth = GridBagConstraints.REMAINDER; //end row
	    	else
	    		c.gridwidth = 1;
	    	
	    	if ( n >= dataSize ) {
		    	// Preenchedor de componente grid
		    	JPanel pad = new JPanel();
		    	gridbag.setConstraints( pad, c );
		    	this.add( pad );
	    	} else if ( n == dataSize - 1  && noneEnabled ) {
	    		gridbag.setConstraints( noneRadioButton, c );
	    		this.add( noneRadioButton );
	    	} else {
		    	gridbag.setConstraints( iRadioButtons[ n ], c );
		    	this.add( iRadioButtons[ n ] );
	    	}
		}
	}

	/**
	 * Retorna o ID do componente selecionado
	 * 
	 * @return ID do componenete selecionado
	 */
	public Integer getSelected() {
		// Returns the ID of the first selected entry button, or null when nothing is selected or
		// only the none button is.
		for( int n = 0 ; n < iRadioButtons.length ; n++ )
			if( iRadioButtons[ n ].isSelected() )
				return iData[ n ].getID();
		return null;
	}
	
	/**
	 * Configura componente como selecionado
	 * 
	 * @param selected ID do componente a ser selecionado
	 */
	public void setSelected( Integer selected ) {
		// A non-null ID is stored in lastSelected so that a later click on the same entry is not
		// reported; each entry whose ID equals it is selected and the rest are deselected. Null
		// selects the none button when there is one, and otherwise changes nothing.
		if( selected != null ) {
			lastSelected = selected;
			group.clearSelection();
			for( int n = 0 ; n < iRadioButtons.length ; n++ )
				iRadioButtons[ n ].setSelected( iData[ n ].getID().equals( selected ) );
		}
		else if ( noneEnabled ) {
			lastSelected = NULL_ID;
			noneRadioButton.setSelected( true );
		}
	}

	/**
	 * Ends with the none button selected, or with the first entry selected when there is no none
	 * button; with no entries and no none button, nothing is selected.
	 */
	public void clear() {
		for ( int i = 0 ; i < iRadioButtons.length ; i++ )
			this.iRadioButtons[ i ].setSelected( false );
		if ( noneEnabled )
			noneRadioButton.setSelected( true );
		else if ( iRadioButtons.length > 0 )	
			this.iRadioButtons[ 0 ].setSelected( true );
	}


	/**
	 * The enabled and editable flags gate each other: the buttons are updated only while the other
	 * flag is true. So after setEditable(false), a call to setEnabled(true) only records the flag
	 * and leaves the buttons as they were.
	 */
	public void setEnabled( boolean enabled ) {
		isEnabled = enabled;
		if ( ! isEditable )
			return;
		for ( int i = 0 ; i < iRadioButtons.length ; i++ )
			iRadioButtons[ i ].setEnabled( enabled );
		if ( noneEnabled )
			noneRadioButton.setEnabled( enabled );
	}

	/**
	 * Mirror of setEnabled: while the panel is disabled, only the flag is stored.
	 */
	public void setEditable(boolean editable) {
		isEditable = editable;
		if ( ! isEnabled )
			return;
		for ( int i = 0 ; i < iRadioButtons.length ; i++ )
			iRadioButtons[ i ].setEnabled( editable );
		if ( noneEnabled )
			noneRadioButton.setEnabled( editable );		
	}
    
    public void fill(Object value) {
        // Expects an Integer ID or null; any other type throws ClassCastException.
        setSelected((Integer) value);
    }

    public Object save() {
        return getSelected();
    }


	public void actionPerformed( ActionEvent actionEvent ) {
		// No selected entry maps to NULL_ID, so moving from the none button to no selection is not
		// reported. The event's first and last index both carry the selected ID, not a button
		// position.
		int selected = getSelected() == null ? NULL_ID : getSelected();
		if ( selected != lastSelected ) {
			lastSelected = selected;
			// Iteration holds the Vector's lock, so add or remove calls from other threads wait
			// until all listeners have run.
			synchronized ( listeners ) {
				// Cria evento com isAdjusting false
				ListSelectionEvent listEvent = new ListSelectionEvent( this, selected, selected, false );
					for ( int i = 0; i < listeners.size(); i++ ) {
						ListSelectionListener listener = listeners.elementAt( i );
						listener.valueChanged( listEvent );
					}
				}
		}
	}
	
	/**
	 * Unlike clear, this leaves no button selected, the none button included; the group is cleared
	 * after each button is deselected.
	 */
	public void unselectAll() {
		for ( int i = 0 ; i < iRadioButtons.length ; i++ )
			iRadioButtons[ i ].setSelected( false );
		if ( noneEnabled )
			noneRadioButton.setSelected( false );
		group.clearSelection();
	}
}
