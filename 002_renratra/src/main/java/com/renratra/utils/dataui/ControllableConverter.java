package com.renratra.utils.dataui;

/**
 * Takes a filler/saver of particular type RESULT_TYPE and wraps it in a filler/saver of type <INPUT_TYPE>
 * using the given converter to convert the contents in the process.
 */

public class ControllableConverter<INPUT_TYPE, RESULT_TYPE> implements ControllableComponent<INPUT_TYPE>
{
    /**
     * Public and mutable: replacing the component or converter affects every later call.
     */
    public ControllableComponent<RESULT_TYPE> component;
    public Converter<INPUT_TYPE, RESULT_TYPE> converter;

    public ControllableConverter(ControllableComponent<RESULT_TYPE> component,
                                 Converter<INPUT_TYPE, RESULT_TYPE> converter) {
        this.component = component;
        this.converter = converter;
    }

    @Override
    public void clear() {
        component.clear();
    }

    @Override
    public void fill(INPUT_TYPE value) {
        // The outer value is converted before the wrapped component sees it. save converts back,
        // so a round trip holds only if the two conversions are inverses.
        component.fill(converter.convertInput(value) );
    }

    @Override
    public INPUT_TYPE save() {
        return converter.convertResult(component.save() );
    }

    @Override
    public void setEnabled(boolean enable) {
        component.setEnabled(enable);
    }
}
