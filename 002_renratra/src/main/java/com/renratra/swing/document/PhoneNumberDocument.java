/*
 * Integer document whose behaviour comes from IntegerDocument, constructed with the fixed
 * arguments 9, 0 and false.
 */
package com.renratra.swing.document;

import com.renratra.utils.documents.IntegerDocument;

public class PhoneNumberDocument extends IntegerDocument {
    
    private static final long serialVersionUID = 1L;

    public PhoneNumberDocument() {
        super(9, 0, false);
    }
    
}
