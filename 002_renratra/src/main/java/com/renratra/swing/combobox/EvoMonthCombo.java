/*
 * EvoCombo of the twelve months with a placeholder at index 0; its fill and save exchange month
 * numbers instead of row objects.
 */
package com.renratra.swing.combobox;

import com.renratra.utils.data.IDObject;
import com.renratra.utils.data.MappableObject;

public class EvoMonthCombo extends EvoCombo<Object> {

    private static final long serialVersionUID = 1L;

    public EvoMonthCombo() {
        super();
        // Set before the months are added, so the placeholder sits at index 0 and month n sits at
        // index n.
        this.setNull("(nenhum)");
        this.addRow(new MappableObject(1, "Janeiro"));
        this.addRow(new MappableObject(2, "Fevereiro"));
        this.addRow(new MappableObject(3, "Março"));
        this.addRow(new MappableObject(4, "Abril"));
        this.addRow(new MappableObject(5, "Maio"));
        this.addRow(new MappableObject(6, "Junho"));
        this.addRow(new MappableObject(7, "Julho"));
        this.addRow(new MappableObject(8, "Agosto"));
        this.addRow(new MappableObject(9, "Setembro"));
        this.addRow(new MappableObject(10, "Outubro"));
        this.addRow(new MappableObject(11, "Novembro"));
        this.addRow(new MappableObject(12, "Dezembro"));
        this.setLabel("Mês");
    }
    
    @Override
    public void fill(Object value) {
        // An Integer becomes a MappableObject carrying only the number, which setSelectedRow
        // matches by ID when it is an IDObject; fill(3) thus aims at the third month.
        if (value instanceof Integer) {
            value = new MappableObject((Integer)value, null);
        }
        super.fill(value);
    }
    

    @Override
    public Object save() {
        Object result = super.save();
        // The selected row is mapped back to its ID, so the third month saves as 3, while the
        // placeholder yields null.
        if (result instanceof IDObject) {
            result = ((IDObject) result).getID();
        }
        return result;
    }
    
}
