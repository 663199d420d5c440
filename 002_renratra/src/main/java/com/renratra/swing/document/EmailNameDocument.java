/*
 * Text document whose whole behaviour comes from PackedMaximumLengthDocument, constructed with the
 * single value 64.
 */
package com.renratra.swing.document;

import com.renratra.utils.documents.PackedMaximumLengthDocument;

public class EmailNameDocument extends PackedMaximumLengthDocument {
    
    private static final long serialVersionUID = 1L;

    public EmailNameDocument() {
        super(64);
    }
    
}
