package com.renratra.utils.address.beans;

/** A line of the CTT distritos file: DD;DESIGNACAO. */
public class CTTDistrito {
  private final String codigo, descricao;

  public CTTDistrito(String codigo, String descricao) {
    this.codigo = codigo;
    this.descricao = descricao;
  }

  public String getCodigo() { return codigo; }
  public String getDescricao() { return descricao; }
}
