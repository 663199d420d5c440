/*
 * Declares insertPedido, which takes a parent frame, a course id, a request-type id, two strings
 * and a byte array, and returns a boolean.
 */
package com.renratra.genericpeople;

import com.renratra.swing.frame.EvoFrame;

public interface AutorizacaoLogicInterface {
    
    public boolean insertPedido(EvoFrame parent, Integer cursoID, String notaSerie, String certNumber, byte[] blobDataSign, Integer tipoPedidoID) throws Exception;
    
}
