/*
 * Integer document whose behaviour comes from IntegerDocument, constructed with the fixed
 * arguments 3, 0 and false.
 */
package com.renratra.swing.document;

import com.renratra.utils.documents.IntegerDocument;

public class AreaCodeNumberDocument extends IntegerDocument {
    
    private static final long serialVersionUID = 1L;

    public AreaCodeNumberDocument() {
        super(3, 0, false);
    }
    
}
