package com.renratra.module.cursos.generic;

import com.renratra.genericpeople.AutorizacaoLogicInterface;
import com.renratra.module.pedidos.data.EvoPedidosData;
import com.renratra.module.pedidos.data.EvoPedidosFicheirosData;
import com.renratra.module.pedidos.logic.EvoRequestLogic;
import com.renratra.module.pedidos.logic.RequestObject;
import com.renratra.swing.frame.EvoFrame;

/**
 * Files a print authorisation request in the requests module (pedidos), addressed to the
 * authoriser, with the document's XML as its file.
 */
public class GenericAutorizacaoLogic implements AutorizacaoLogicInterface {

  /**
   * Takes the arguments as CursosImpressaoLogic.requererPedidoImpressao passes them: the
   * authoriser's user id, the request's title, the XSL template the XML prints with (kept as the
   * file's name), the XML and the request type id.
   */
  public boolean insertPedido(EvoFrame parent, Integer autorizadorID, String titulo, String xslFileName, byte[] xml, Integer tipoID)
      throws Exception {
    RequestObject request = new RequestObject();
    EvoPedidosData pedido = request.getPedido();
    pedido.setTitulo(titulo);
    pedido.setDescricao(titulo);
    pedido.setTipo(tipoID);
    pedido.setIs_publico(false);
    pedido.setResponsavel_id(autorizadorID);
    EvoPedidosFicheirosData ficheiro = new EvoPedidosFicheirosData();
    ficheiro.setNome(xslFileName);
    ficheiro.setMime_type("text/xml");
    ficheiro.setFicheiro(xml);
    ficheiro.setToPedido_id(pedido);
    request.addFileToSave(ficheiro);
    EvoRequestLogic.getInstance().saveRequest(request);
    return true;
  }
}
