/*
 * Immutable holder of the localidade columns of a postal codes file line. getLocalidades builds
 * one per line, so a localidade that spans several lines appears once for each.
 */
package com.renratra.utils.address.beans;

/** The localidade of a line of the CTT postal codes file (DD;CC;LLLL;LOCALIDADE;...). */
public class CTTLocalidade {
  private final String codigoDistrito, codigoConcelho, codigo, descricao;

  public CTTLocalidade(String codigoDistrito, String codigoConcelho, String codigo, String descricao) {
    this.codigoDistrito = codigoDistrito;
    this.codigoConcelho = codigoConcelho;
    this.codigo = codigo;
    this.descricao = descricao;
  }

  public String getCodigoDistrito() { return codigoDistrito; }
  public String getCodigoConcelho() { return codigoConcelho; }
  public String getCodigo() { return codigo; }
  public String getDescricao() { return descricao; }
}
