package com.renratra.utils.sorter;

import com.renratra.utils.strings.StringPlainer;

import java.util.Comparator;
import java.util.Map;

/**
 * Orders maps by the listed keys in turn; the first key whose values differ decides the result.
 */
public class PropertyMapSorter implements Comparator<Map>{
	private final String[] KEYS;	//properties used for sorting
	private final boolean[] ORDER;	//order (down or up)
	
	/**
	 * Constructor of the comparator. It sorts by all maps properties in ASC
	 * @param keys - map properties that used for comparing arrays. Comparation will run in the provided order. 
	 */
	public PropertyMapSorter(String[] keys){
		KEYS = keys;
		// Every key sorts ascending (true) with this constructor; a null key array gives zero
		// keys.
		ORDER = new boolean[KEYS==null?0:KEYS.length];
		if(KEYS!=null){
			for(int i=0;i<KEYS.length;i++){
				ORDER[i] = true;
			}
		}
		
	}
	


	public PropertyMapSorter(String[] keys, boolean[] order){
		KEYS = keys;
		if(keys!=null){
			if(order!=null){//prepare map
				if(keys.length==order.length){
					// The caller's array is kept, not copied, so later changes to it alter the
					// sort.
					ORDER = order;
				}else{
					ORDER = new boolean[keys.length];
					for(int i=0;i<ORDER.length;i++){//initialize with ASC
						ORDER[i] = true;
					}
					// A shorter order array sets only the first keys; the rest stay ascending,
					// e.g. keys {a,b,c} with order {false} gives a down, b and c up.
					for(int i=0;i<order.length;i++){//change only defined 
						if(i<ORDER.length){
							ORDER[i] = order[i];
						}
					}
				}
			}else{
				// With a null order array every entry is false, so every key sorts descending.
				ORDER = new boolean[keys.length];
			}			
		}else{
			ORDER = new boolean[0];
		}		
	}
	
	
	@Override
	public int compare(Map o1, Map o2) {
		int result = 0;
		//go through the properties and do compare until there is no difference
		for(int i=0;KEYS!=null && i<KEYS.length && result==0;i++){//until there is no difference or no more properties
			Object val1 = o1.get(KEYS[i]);
			Object val2 = o2.get(KEYS[i]);
			String s1 = null;//String on which should be done comparing
			String s2 = null;
			
			// Missing or null values compare as the empty string, so they come first when
			// ascending.
			if(val1==null){
				s1 = "";
			}else{
				s1 = StringPlainer.convertString(val1.toString());
			}
			if(val2==null){
				s2 = "";
			}else{
				s2 = StringPlainer.convertString(val2.toString());
			}
			// true compares s1 to s2 (ascending); false swaps the operands to reverse the order.
			result = ORDER[i]?s1.compareTo(s2):s2.compareTo(s1);
		}
		return result;
	}
	
	@Override
	public boolean equals(Object obj) {
		// Only the same instance counts as an equal comparator.
		return this==obj;
	}

}
