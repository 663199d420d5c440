/*
 * Formats single values by lookup in a table of input-output pairs. The pairs come from a given
 * array, from Mappable IDs and values, or from defaults chosen by the method constant. The
 * constructors build the pairs first and then the Hashtable that format consults.
 */
package com.renratra.utils.tables.formatter;

import com.renratra.utils.data.Mappable;
import com.renratra.utils.images.ImageIconLoader;

import java.util.Hashtable;

import javax.swing.ImageIcon;

public class DefaultTableRowAndColumnFormatter 
	implements 	TableRowFormatter, 
				TableColumnFormatter,
				TableCellsFormatterConstants 		{
				  		
										  		
  private Hashtable 	iMap;
  private int 			iMethod;
  private Object[][] 	iMappings;
  													    
  public DefaultTableRowAndColumnFormatter(int method, Object[][] mappings) {
  	iMethod 	= method;
	iMappings 	= mappings;
	// Defaults are used only when no pairs are given.
	if (iMappings == null) createMappings();
	createMap();
  }					
  public DefaultTableRowAndColumnFormatter(int method, Mappable[] mappings) {
  	iMethod = method;
	if (mappings == null) {
		createMappings();
	} else {																
		iMappings = new Object[mappings.length][2];
		for (int n=0;n<mappings.length;n++) {
			iMappings[n][0] = mappings[n].getID();
			iMappings[n][1] = mappings[n].getValue();
		}
	}
	createMap();
  }					
  public DefaultTableRowAndColumnFormatter(int method) {
  	iMethod = method;
	createMappings();
	createMap();
  }
  public DefaultTableRowAndColumnFormatter() {
  	this(TO_STRING);
  }					
  private void createMappings() {
    switch (iMethod) {
      case TO_STRING   :
		iMappings = new Object[][] {
									{IN_WILD,   OUT_WILD}
								};
		break;				
	case TO_BOOLEAN:
		iMappings = new Object[][] {
									{IN_TRUE,  	OUT_TRUE},
									{IN_FALSE, 	OUT_FALSE},									
									{IN_NULL, 	 OUT_NULL},
								};			
		break;				
	case TO_IMAGE:
		try {
			ImageIcon image0 = ImageIconLoader.loadImageIcon(OUT_IMAGE_0);
			ImageIcon image1 = ImageIconLoader.loadImageIcon(OUT_IMAGE_1);										
			iMappings = new Object[][] {
										{IN_TRUE,  	image0},
										{IN_FALSE, 	image1},									
										{IN_NULL, 	  OUT_NULL},
										{IN_WILD,     OUT_WILD},									
									};
		}	catch (Exception ex) {
			// If either image fails to load, only the null and wildcard pairs remain.
			ex.printStackTrace();
			iMappings = new Object[][] {
										{IN_NULL, 	  OUT_NULL},
										{IN_WILD,     OUT_WILD},									
									};
		}						
		break;				
    }				
  }									
  private void createMap() {
    iMap = new Hashtable(iMappings.length);
	for (int n=0;n<iMappings.length;n++) {
	  // A repeated input keeps the last output given for it.
	  iMap.put(iMappings[n][0],iMappings[n][1]);
	}					
  }									 
  public Object format(Object value) {
  	// Null becomes the IN_NULL sentinel, since a Hashtable cannot hold null keys.
  	if (value == null) value    = IN_NULL;
  	
	if (iMap.containsKey(value)) return iMap.get(value);
	
	if (iMap.containsKey(IN_WILD)) {
        Object out = iMap.get(IN_WILD);
        // OUT_WILD means pass the value through; with TO_STRING every non-null value comes back as
        // itself.
        if (out.equals(OUT_WILD)) out = value;
		return out;
	}
	// No match and no wildcard gives null, for example "x" under TO_BOOLEAN.
	return null;
  }			
}
