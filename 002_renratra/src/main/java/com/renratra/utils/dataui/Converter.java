/*
 * Converts values both ways, through convertInput and through convertResult.
 */
package com.renratra.utils.dataui;

public interface Converter<INPUT_TYPE, RESULT_TYPE>
{
    public RESULT_TYPE convertInput(INPUT_TYPE inputData);
    public INPUT_TYPE convertResult(RESULT_TYPE resultData);
}
