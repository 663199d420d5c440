/*
 * Declares BarcodePrinter, an interface with no methods, so implementing it requires nothing.
 */
package com.renratra.utils.print.barcode;

public interface BarcodePrinter {


}
