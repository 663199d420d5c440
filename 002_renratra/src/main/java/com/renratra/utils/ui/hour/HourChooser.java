/*
 * Lets a user pick an hour and a minute with two spinners, and converts between that pair and a
 * Date subtype chosen by the caller. fill splits a date into hour of day and minute, save builds a
 * date from the spinners, and clear resets them; a form drives these together with setEnabled.
 * Every constructor stores the target class and the spinners first and only then calls
 * setupComponents, which sizes and lays them out. The default constructor uses HourModel and
 * MinuteModel, which start at the current time.
 */
package com.renratra.utils.ui.hour;

import com.renratra.utils.dataui.ControllableComponent;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Date;

import javax.swing.AbstractSpinnerModel;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;

public class HourChooser<DATE_CLASS extends Date> extends JPanel implements ControllableComponent<DATE_CLASS>{
    
    private static final long serialVersionUID = 1L;
    
    /**
     * Decides in save whether a java.sql.Time, a java.sql.Timestamp or the plain Calendar Date is
     * returned.
     */
    private final Class<DATE_CLASS> returnClass;
    
    protected JSpinner hourSpinner,minuteSpinner;
    /**
     * When true, clear sets both spinners to null, so a later save returns null; when false, clear
     * puts in the current hour and minute.
     */
    protected boolean nullable;

    public HourChooser(Class<DATE_CLASS> returnClass){
        this.returnClass=returnClass;
        nullable=false;
        hourSpinner=new JSpinner(new HourModel());
        minuteSpinner=new JSpinner(new MinuteModel());
        setupComponents();
    }
    
    public HourChooser(Class<DATE_CLASS> returnClass,
            AbstractSpinnerModel hourModel                    , AbstractSpinnerModel minuteModel, boolean nullable){
        this.returnClass=returnClass;
        this.nullable=nullable;
        hourSpinner=new JSpinner(hourModel);
        minuteSpinner=new JSpinner(minuteModel);
        setupComponents();
    }

    public HourChooser(Class<DATE_CLASS> returnClass,
            JSpinner hourSpinner                    , JSpinner minuteSpinner, boolean nullable){
        this.returnClass=returnClass;
        this.nullable=nullable;
        this.hourSpinner=hourSpinner;
        this.minuteSpinner=minuteSpinner;
        setupComponents();
    }
    
    private void setupComponents(){
    	int prefHeight = hourSpinner.getPreferredSize().height;
    	// The width is three times the width of "00" in the spinner's font. The height keeps the
    	// spinner's own preferred height, and both spinners get the same size.
    	int prefWidth = 3*(hourSpinner.getFontMetrics(hourSpinner.getFont()).stringWidth("00"));
    	hourSpinner.setMinimumSize(new Dimension(prefWidth,prefHeight));
    	minuteSpinner.setMinimumSize(new Dimension(prefWidth,prefHeight));
    	hourSpinner.setPreferredSize(new Dimension(prefWidth,prefHeight));
    	minuteSpinner.setPreferredSize(new Dimension(prefWidth,prefHeight));
    	this.setLayout(new FlowLayout(FlowLayout.LEFT));
        add(hourSpinner);
        add(new JLabel("h"));
        add(minuteSpinner);
        add(new JLabel("m"));
    }

    @Override
    public void clear() {
        Calendar cal=Calendar.getInstance();
        hourSpinner.setValue(nullable?null:cal.get(Calendar.HOUR_OF_DAY));
        minuteSpinner.setValue(nullable?null:cal.get(Calendar.MINUTE));
    }

    @Override
    public void setEnabled(boolean enable) {
        hourSpinner.setEnabled(enable);
        minuteSpinner.setEnabled(enable);
    }

    @Override
    public void fill(DATE_CLASS value) {
        // Clearing first gives a null value the same result as clear(). A non-null date then
        // overwrites both spinners.
        clear();
        if(value!=null){
            Calendar cal=Calendar.getInstance();
            cal.setTime(value);
            hourSpinner.setValue(new Integer(cal.get(Calendar.HOUR_OF_DAY)));
            minuteSpinner.setValue(new Integer(cal.get(Calendar.MINUTE)));
        }
    }

    @SuppressWarnings("unchecked")
	@Override
    public DATE_CLASS save() {
        DATE_CLASS result=null;
        // The date, seconds and milliseconds come from the current moment, and only hour and
        // minute come from the spinners. Saving 14:05 at 09:30:42 today gives today at 14:05:42,
        // plus the current milliseconds.
        Calendar cal=Calendar.getInstance();
        Number hour=(Number) hourSpinner.getValue();
        Number minute=(Number) minuteSpinner.getValue();
        // If either spinner is empty, the result is null.
        if(hour!=null&&minute!=null){
            cal.set(Calendar.HOUR_OF_DAY,hour.intValue());
            cal.set(Calendar.MINUTE,minute.intValue());
            // isAssignableFrom matches Time or a subclass of it; the new object copies the
            // Calendar's milliseconds.
            if(Time.class.isAssignableFrom(returnClass)){
                result=cal.getTime()==null?null:(DATE_CLASS)new Time(cal.getTime().getTime());
            }else if(Timestamp.class.isAssignableFrom(returnClass)){
                result=cal.getTime()==null?null:(DATE_CLASS)new Timestamp(cal.getTime().getTime());                
            }else{
                result=(DATE_CLASS)cal.getTime();
            }
            return result;
        }
        return null;
    }

}
