/*
 * Spinner model for minutes: integers from 0 to 59 in steps of 1, starting at the current minute.
 */
package com.renratra.utils.ui.hour;

import java.util.Calendar;

import javax.swing.SpinnerNumberModel;

public class MinuteModel extends SpinnerNumberModel{

    private static final long serialVersionUID = 1L;

    public MinuteModel(){
        super(Calendar.getInstance().get(Calendar.MINUTE),0,59,1);
    }
    
    @Override
    public void setValue(Object value) {
        if(value==null)throw new IllegalArgumentException("Valor vazio para a hora.");
        Number nValue=(Number) value;
        // Fractions are caught by comparing the int and double forms: 30.5 gives 30 against 30.5
        // and throws, while 30.0 passes.
        if(nValue.intValue()!=nValue.doubleValue())throw new IllegalArgumentException("S\u00f3 pode introduzir valores inteiros para os minutos.");
        if(nValue.intValue()>59||nValue.intValue()<0)throw new IllegalArgumentException("S\u00f3 pode introduzir valores entre 0 e 59 para os minutos.");
        super.setValue(value);
    }
    
    
    
}
