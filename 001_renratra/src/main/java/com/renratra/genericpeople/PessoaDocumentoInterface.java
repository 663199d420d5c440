/*
 * Describes an identity document: number, issue and expiry dates, issuing place, a type id
 * matching the TIPO_DOCUMENTO constants, and a String-to-Object map from getHashData.
 */
package com.renratra.genericpeople;

import java.util.Date;
import java.util.Map;

public interface PessoaDocumentoInterface {
    public void setNumero(String numero);
    public String getNumero();
    public void setData_emissao(Date data_emissao);
    public Date getData_emissao();
    public void setData_validade(Date data_validade);
    public Date getData_validade();
    public void setLocal_emissao(String local_emissao);
    public String getLocal_emissao();
    public void setTipo_id(Integer tipo_id); 
    public Integer getTipo_id(); 
    public Map<String, Object> getHashData();
}
