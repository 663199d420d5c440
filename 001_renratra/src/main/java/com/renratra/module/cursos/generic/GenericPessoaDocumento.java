/*
 * Plain holder for one identity document: its type, number, issue and expiry dates, and place of
 * issue, with no id or person link of its own. GenericPessoasProvider builds it from query rows
 * and reads it field by field when inserting.
 */
package com.renratra.module.cursos.generic;

import com.renratra.genericpeople.PessoaDocumentoInterface;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * One row of pessoas_documentos; GenericPessoasProvider stores and loads it.
 */
public class GenericPessoaDocumento implements PessoaDocumentoInterface {

  private String numero, local_emissao;
  private Date data_emissao, data_validade;
  private Integer tipo_id;

  public void setNumero(String numero) { this.numero = numero; }
  public String getNumero() { return numero; }
  public void setData_emissao(Date data_emissao) { this.data_emissao = data_emissao; }
  public Date getData_emissao() { return data_emissao; }
  public void setData_validade(Date data_validade) { this.data_validade = data_validade; }
  public Date getData_validade() { return data_validade; }
  public void setLocal_emissao(String local_emissao) { this.local_emissao = local_emissao; }
  public String getLocal_emissao() { return local_emissao; }
  public void setTipo_id(Integer tipo_id) { this.tipo_id = tipo_id; }
  public Integer getTipo_id() { return tipo_id; }

  /**
   * Returns a new map keyed by column name. Null fields are still put, since HashMap accepts null
   * values, so all five keys are always present.
   */
  public Map<String, Object> getHashData() {
    Map<String, Object> map = new HashMap<String, Object>();
    map.put("numero", numero);
    map.put("data_emissao", data_emissao);
    map.put("data_validade", data_validade);
    map.put("local_emissao", local_emissao);
    map.put("tipo_id", tipo_id);
    return map;
  }
}
