/*
 * Value holder for the postal code part of a postal codes file line;
 * CTTFileDataProvider.getCodigosPostais fills it from the DD, CC, LLLL, ART_COD, CP4, CP3 and
 * CPALF columns.
 */
package com.renratra.utils.address.beans;

/** The postal code (CP4-CP3 and its postal locality) of a line of the CTT postal codes file. */
public class CTTCodigoPostal {
  /**
   * codigoArteria ties the code to the street on the same line, and localidade is the postal
   * locality name (CPALF), not the LLLL localidade.
   */
  private final String codigoDistrito, codigoConcelho, codigoLocalidade, codigoArteria, cp4, cp3, localidade;

  public CTTCodigoPostal(String codigoDistrito, String codigoConcelho, String codigoLocalidade, String codigoArteria,
      String cp4, String cp3, String localidade) {
    this.codigoDistrito = codigoDistrito;
    this.codigoConcelho = codigoConcelho;
    this.codigoLocalidade = codigoLocalidade;
    this.codigoArteria = codigoArteria;
    this.cp4 = cp4;
    this.cp3 = cp3;
    this.localidade = localidade;
  }

  public String getCodigoDistrito() { return codigoDistrito; }
  public String getCodigoConcelho() { return codigoConcelho; }
  public String getCodigoLocalidade() { return codigoLocalidade; }
  public String getCodigoArteria() { return codigoArteria; }
  public String getCodigoPostal4() { return cp4; }
  public String getCodigoPostal3() { return cp3; }
  public String getCodigoPostalLocalidade() { return localidade; }
}
