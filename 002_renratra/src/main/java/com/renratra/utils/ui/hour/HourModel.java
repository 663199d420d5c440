/*
 * Spinner model for an hour of day: integers from 0 to 23 in steps of 1, starting at the current
 * hour.
 */
package com.renratra.utils.ui.hour;

import java.util.Calendar;

import javax.swing.SpinnerNumberModel;

public class HourModel extends SpinnerNumberModel{

    private static final long serialVersionUID = 1L;

    public HourModel(){
        super(Calendar.getInstance().get(Calendar.HOUR_OF_DAY),0,23,1);
    }
    
    @Override
    public void setValue(Object value) {
        if(value==null)throw new IllegalArgumentException("Valor vazio para a hora.");
        Number nValue=(Number) value;
        // Fractions are caught by comparing the int and double forms: 12.5 gives 12 against 12.5
        // and throws, while 12.0 passes.
        if(nValue.intValue()!=nValue.doubleValue())throw new IllegalArgumentException("S\u00f3 pode introduzir valores inteiros para a hora.");
        if(nValue.intValue()>23||nValue.intValue()<0)throw new IllegalArgumentException("S\u00f3 pode introduzir valores entre 0 e 23 para a hora.");
        super.setValue(value);
    }
    
    
    
}
