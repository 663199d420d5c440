/*
 * Shows IDObject entries as mutually exclusive radio buttons with an optional none button, placed
 * by TableLayout on an inner panel that fills this component directly or through a scroll pane.
 * The constructor sets the sizes and the none button, then setupComponents builds the buttons, the
 * optional scroll pane and the layout. Selection is read and written by ID through getSelected and
 * setSelected, or through fill and save. Two kinds of listener are fed. ListSelectionListeners
 * hear from actionPerformed when a click changes the ID compared with lastSelected.
 * RadioButtonSelectionChangedListeners hear from itemStateChanged each time an entry button
 * becomes selected.
 */
package com.renratra.utils.ui.panel;

import com.renratra.swing.component.EvoSwingFieldComponent;
import com.renratra.utils.data.IDObject;
import com.renratra.utils.error.ErrorLogger;

import info.clearthought.layout.TableLayout;
import info.clearthought.layout.TableLayoutConstraints;

import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Fornece uma interface para preenchimento de dados com um grupo de radio button
 * 
 */

public class RadioButtonPanel extends EvoSwingFieldComponent<Object> implements ActionListener, ItemListener {
	private static final long serialVersionUID = 1L;
	
	public static final int ORIENTATION_HORIZONTAL = 0;
	public static final int ORIENTATION_VERTICAL = 1;
	
	private static final int NULL_ID = -2;
	
	private final IDObject iData[];
	private final JRadioButton iRadioButtons[];
	private final ButtonGroup group = new ButtonGroup();
	private final int dataSize;
	private final JRadioButton noneRadioButton;
	
	/**
	 * Holds the buttons; this panel is either what the scroll pane shows or what is added here
	 * directly.
	 */
	private final JPanel iPanel = new JPanel();
	private final int iRows;
	private final int iCols;
	private final int iOrientation;
	private final boolean noneEnabled;
	private boolean isEnabled = true;
	private boolean isEditable = true;
	
	private final List<ListSelectionListener> listeners = new ArrayList<ListSelectionListener>();
	
	// Lista de listeners a serem chamados quando troca de radio button
	private final List<RadioButtonSelectionChangedListener> itemListeners = new ArrayList<RadioButtonSelectionChangedListener>();
	
	private int lastSelected = -1;
    /**
     * True when the runtime offers ButtonGroup.clearSelection, which arrived in Java 6;
     * setSelected, clear and unselectAll branch on it.
     */
    private static boolean java6 = false;
	
	static {
        // Reads the part after the first dot, so 1.6 gives 6 and 1.5 gives 5; a version without a
        // dot, such as 11, is parsed whole. A parse failure is logged and leaves java6 false.
        String vers = System.getProperty("java.specification.version");
        try {//vers: '1.6'
			if(Integer.parseInt(vers.substring(vers.indexOf('.') + 1))>=6){
			    java6 = true;
			}
        } catch (Exception ex) {
            ErrorLogger.logException(ex);
        }
	}
    private JScrollPane scrollPane;
    /**
     * Set only by the constructor; setupComponents reads it to decide whether a scroll pane is
     * built.
     */
    private boolean scrollable = true;
	
	public RadioButtonPanel( IDObject data[] ) {
		this( data, 0, 1, ORIENTATION_VERTICAL, true, null, true );
	}

	public RadioButtonPanel( IDObject data[], boolean canSelectNone ) {
		this( data, 0, 1, ORIENTATION_VERTICAL, canSelectNone, null, true );
	}
	
	public RadioButtonPanel( IDObject data[], boolean canSelectNone,boolean scrollable ) {
		this( data, 0, 1, ORIENTATION_VERTICAL, canSelectNone, null, scrollable );
	}
	
	public RadioButtonPanel( IDObject data[], int rows, int cols, int orientation, boolean canSelectNone ) {
		this( data, rows, cols, orientation, canSelectNone, null,true );
	}
	
	public RadioButtonPanel( IDObject data[], int rows, int cols, int orientation, boolean canSelectNone,boolean scrollable ) {
		this( data, rows, cols, orientation, canSelectNone, null,scrollable );
	}

    /**
     * Unlike the other shortcut constructors, this one turns scrolling off.
     */
    public RadioButtonPanel( IDObject data[], int rows, int cols, int orientation, boolean canSelectNone, String noneText ) {
    	this( data, rows, cols, orientation, canSelectNone, noneText,false );
    }
	public RadioButtonPanel( IDObject data[], int rows, int cols, int orientation, boolean canSelectNone, String noneText,boolean scrollable ) {
        this.scrollable = scrollable;
		noneEnabled = canSelectNone;
		if ( noneEnabled ) {
			noneRadioButton = new JRadioButton( noneText == null ? "Nenhum" : noneText );
			dataSize = data.length + 1;
			group.add( noneRadioButton );
			this.noneRadioButton.addActionListener( this );
		}
		else {
            // Without a none option, older runtimes get a button that is never added to the group
            // or the panel, which clear then calls; on Java 6 and later the field stays null.
            if(!java6)
               noneRadioButton = new JRadioButton();
            else
                // se java versao 6+, altera behavior do buttonGroup com o metodo
                // group.clearSelection()
                noneRadioButton = null; 
			dataSize = data.length;
		}

		iData = data;
		// A zero rows or cols is derived by rounding up; e.g. 5 entries plus none give dataSize 6,
		// and with cols 1 that means 6 rows.
		if ( rows == 0 )
			rows = dataSize / cols + ( dataSize % cols != 0 ? 1 : 0 );
		if ( cols == 0 )
			cols = dataSize / rows + ( dataSize % rows != 0 ? 1 : 0 );
		iRows = rows;
		iCols = cols;
		iOrientation = orientation;
		iRadioButtons = new JRadioButton[ data.length ];
		setupComponents();
	}
	
	public void addListSelectionListener( ListSelectionListener listener ) {
		listeners.add( listener );
	}
	
	public void removeListSelectionListener( ListSelectionListener listener ) {
		listeners.remove( listener );	
	}
	
	
	/**
     * Add listener para quando mudar o botão selecionado. 
     */
    public void addSelectionChangedListener(RadioButtonSelectionChangedListener listener){
		itemListeners.add(listener);
	}
	
	/**
     * Remove listener da lista. 
     */
    public void removeItemListener(RadioButtonSelectionChangedListener listener){
		itemListeners.remove(listener);
	}

	private void setupComponents() {
	    // The scroll pane scrolls only vertically, so wide content never gets a horizontal bar.
	    if(scrollable){
    		scrollPane = new JScrollPane();
    		scrollPane.setBorder(null);
    		scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
    		scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    		scrollPane.setViewportView(iPanel);
	    }
		for( int n = 0 ; n < iData.length ; n++ ) {
			iRadioButtons[ n ] = new JRadioButton( iData[ n ].toString() );
			group.add( iRadioButtons[ n ] );
			iRadioButtons[ n ].addActionListener( this );
			// Entry buttons get both kinds of listener; the none button gets only the action
			// listener added in the constructor, so its selection never reaches itemStateChanged.
			iRadioButtons[ n ].addItemListener( this );
		}
		
		if ( iOrientation == ORIENTATION_HORIZONTAL )
			placeHorizontal();
		else
			placeVertical();

		
		// A 1x1 GridLayout makes the single child, scroll pane or inner panel, fill this
		// component.
		setLayout(new GridLayout(1,1));
		
		getInsets().set(0, 0, 0, 0);
		iPanel.getInsets().set(0, 0, 0, 0);
		
		iPanel.setBackground(getBackground());
		add(scrollPane!=null ? scrollPane:iPanel);
	}
	
	/**
	 * Lays every button, none included, in one row of minimum-width columns 3 pixels apart,
	 * ignoring iRows and iCols.
	 */
	private void placeHorizontal() {
		double[] columns = new double[iData.length + (noneEnabled ? 1: 0)];
		
		for (int i = 0; i < columns.length; i++) {
			columns[i]=TableLayout.MINIMUM;
		}
		
		TableLayout tableLayout = new TableLayout(columns, new double[]{TableLayout.MINIMUM});
		tableLayout.setHGap(3);
		tableLayout.setVGap(0);

        iPanel.setLayout(tableLayout);
	    
	    for( int n = 0 ; n < iData.length ; n++ ) {			
	    	iPanel.add(iRadioButtons[ n ] ,new TableLayoutConstraints(n, 0));
	    }
	    if ( noneEnabled ) {
	    	iPanel.add(noneRadioButton,new TableLayoutConstraints(iData.length, 0));
	    }
	}
	
	/**
	 * Each button is first put in column 0 at row n, then added again at its grid cell. Because
	 * re-adding a component to its own container removes the earlier entry, the second loop
	 * decides the final cell.
	 */
	private void placeVertical() {
		double[] columns = new double[iCols];
		double[] rows = new double[iRows];
		
		for (int i = 0; i < rows.length; i++) {
			rows[i]=TableLayout.MINIMUM;
		}
		for (int i = 0; i < columns.length; i++) {
			columns[i]=TableLayout.MINIMUM;
		}
		
		
		TableLayout tableLayout = new TableLayout(columns, rows);
		tableLayout.setHGap(0);
		tableLayout.setVGap(3);
        iPanel.setLayout(tableLayout);
        
        for (int n = 0 ; n < iData.length ; n++) {
            iPanel.add(iRadioButtons[ n ],new TableLayoutConstraints(0,n));
        }
        
        if ( noneEnabled )
            iPanel.add(noneRadioButton,new TableLayoutConstraints(0,iData.length));
        
	for( int r = 0 ; r < iRows ; r++ ) {
		for( int c2 = 0 ; c2 < iCols ; c2++ ) {
			// Numbering runs down each column. With one column, n equals r. With 5 entries plus
			// none in 3 rows and 2 columns, row 0 holds n 0 and 3, and the none button lands at n
			// 5.
			int n = iRows * c2 + r;

	    	if( c2 == iCols - 1 ){
	    		
	    	}
	    	
			// Cells at or past dataSize stay empty; the last filled cell holds the none button
			// when that button is enabled.
			if ( n < dataSize ) {
				if ( n == dataSize - 1  && noneEnabled ) {
		    		iPanel.add(noneRadioButton,new TableLayoutConstraints(c2,r));
		    	} 
				else {
			    	iPanel.add(iRadioButtons[ n ] ,new TableLayoutConstraints(c2,r));
		    	}
			}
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
		// A non-null ID is stored in lastSelected so that a click on the same entry is not
		// reported again. On Java 6 and later the group is cleared first, so an ID that matches no
		// entry leaves nothing selected. Null selects the none button when it is enabled;
		// otherwise nothing changes.
		if( selected != null ) {
			lastSelected = selected;
			if ( java6 )
				group.clearSelection();
			for( int n = 0 ; n < iRadioButtons.length ; n++ )
				iRadioButtons[ n ].setSelected( iData[ n ].getID().equals( selected ) );
		}
		else if ( noneEnabled ) {
			lastSelected = NULL_ID;
			noneRadioButton.setSelected( true );
		}
	}

	public void clear() {
		// With the none option, the none button ends selected. On Java 6 and later without it, the
		// group is just cleared. On older runtimes without it, the detached button is set to
		// false.
		if ( java6 ) {
			group.clearSelection();
		}
		
		if (  noneEnabled || ! java6 ) {
			noneRadioButton.setSelected( noneEnabled );
		}
	}

    public void unselectAll() {
        clear();
        // On Java 6 and later this also removes the none button's selection, so nothing stays
        // selected; on older runtimes the none button stays selected.
        if ( noneEnabled && java6 )
            group.clearSelection();
    }

	/**
	 * The enabled and editable flags gate each other: buttons change only while the other flag is
	 * true, so after setEditable(false) this call only records the flag.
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
		// No selected entry maps to NULL_ID, and the event's first and last index carry the ID,
		// not a position. Because this runs on clicks, setSelected calls are not reported here.
		int selected = getSelected() == null ? NULL_ID : getSelected();
		if ( selected != lastSelected ) {
			lastSelected = selected;
			synchronized ( listeners ) {
				// Cria evento com isAdjusting false
				ListSelectionEvent listEvent = new ListSelectionEvent( this, selected, selected, false );
					for ( int i = 0; i < listeners.size(); i++ ) {
						ListSelectionListener listener = listeners.get( i );
						listener.valueChanged( listEvent );
					}
				}
		}
	}
	
	public void itemStateChanged(ItemEvent e) 
    {
        // Skips events from the none button; with a null noneRadioButton the comparison is always
        // false.
        if (e.getSource().equals(noneRadioButton))
            return;
		
        // Only SELECTED is handled, so the DESELECTED event from the button being left does not
        // cause a second notice. Item events also come from setSelected and clear, so these
        // listeners see programmatic changes too.
        if (e.getStateChange() == ItemEvent.SELECTED)
            fireSelectionChangedListeners(getSelected());
    }
	
	
        
	private void fireSelectionChangedListeners(Integer id){
		for (RadioButtonSelectionChangedListener listener : itemListeners) {
			listener.selectionChanged(id);
		}
	}

    
    public void setVerticalScrollBarPolicy(int scroolBarPolicy) {
    	// Does nothing when the component was built without scrolling.
    	if(scrollPane!=null)
    		scrollPane.setVerticalScrollBarPolicy(scroolBarPolicy);
	}

    public void setHorizontalScrollBarPolicy(int scroolBarPolicy) {
    	// Does nothing when the component was built without scrolling.
    	if(scrollPane!=null)
    		scrollPane.setHorizontalScrollBarPolicy(scroolBarPolicy);
	}
    
    @Override
    public void setBackground(Color bg) {
    	// iPanel is still null if this runs from the superclass constructor, before this class's
    	// field initializers have run.
    	super.setBackground(bg);
    	if(iPanel!=null)
    		iPanel.setBackground(bg);
    }

	public boolean isEnabled() {
		// Reports the flag kept by setEnabled rather than asking the superclass.
		return isEnabled;
	}
}
