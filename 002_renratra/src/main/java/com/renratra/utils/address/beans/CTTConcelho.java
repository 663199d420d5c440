/*
 * Immutable holder of one concelho line: getConcelhos fills it from the first three fields, and
 * codigoDistrito links it to the CTTDistrito with that code.
 */
package com.renratra.utils.address.beans;

/** A line of the CTT concelhos file: DD;CC;DESIGNACAO. */
public class CTTConcelho {
  private final String codigoDistrito, codigo, descricao;

  public CTTConcelho(String codigoDistrito, String codigo, String descricao) {
    this.codigoDistrito = codigoDistrito;
    this.codigo = codigo;
    this.descricao = descricao;
  }

  public String getCodigoDistrito() { return codigoDistrito; }
  public String getCodigo() { return codigo; }
  public String getDescricao() { return descricao; }
}
