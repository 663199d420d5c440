/*
 * Immutable holder of one freguesia line, filled by getFreguesias from its first four fields. The
 * distrito and concelho codes together link it to the records above it.
 */
package com.renratra.utils.address.beans;

/** A line of the CTT freguesias file: DD;CC;FF;DESIGNACAO. */
public class CTTFreguesia {
  private final String codigoDistrito, codigoConcelho, codigo, descricao;

  public CTTFreguesia(String codigoDistrito, String codigoConcelho, String codigo, String descricao) {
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
