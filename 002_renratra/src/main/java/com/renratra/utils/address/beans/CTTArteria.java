/*
 * Holds the street fields of one line of the CTT postal codes file;
 * CTTFileDataProvider.getArterias fills them from columns 0–2 and 4–11. getDescricao joins the
 * name parts into one text.
 */
package com.renratra.utils.address.beans;

/** The street (artéria) of a line of the CTT postal codes file. */
public class CTTArteria {
  /**
   * The three leading codes tie the street to its distrito, concelho and localidade; codigo is the
   * street's own code from the ART_COD column.
   */
  private final String codigoDistrito, codigoConcelho, codigoLocalidade, codigo;
  private final String tipoArteria, primeiraPreposicao, titulo, segundaPreposicao, designacao, local, troco;

  public CTTArteria(String codigoDistrito, String codigoConcelho, String codigoLocalidade, String codigo, String tipoArteria,
      String primeiraPreposicao, String titulo, String segundaPreposicao, String designacao, String local, String troco) {
    this.codigoDistrito = codigoDistrito;
    this.codigoConcelho = codigoConcelho;
    this.codigoLocalidade = codigoLocalidade;
    this.codigo = codigo;
    this.tipoArteria = tipoArteria;
    this.primeiraPreposicao = primeiraPreposicao;
    this.titulo = titulo;
    this.segundaPreposicao = segundaPreposicao;
    this.designacao = designacao;
    this.local = local;
    this.troco = troco;
  }

  /** The full name: type, prepositions, title and designation, as in "Rua de Dom João". */
  public String getDescricao() {
    StringBuilder s = new StringBuilder();
    // The array order sets the word order of the name; local and troco are not part of it.
    for (String part : new String[] {tipoArteria, primeiraPreposicao, titulo, segundaPreposicao, designacao}) {
      // Empty parts are skipped, and a space goes only before a part that follows one already
      // appended, so there are no leading, trailing or doubled spaces; "Rua", "", "", "",
      // "Augusta" gives "Rua Augusta".
      if (!part.isEmpty()) s.append(s.length() > 0 ? " " : "").append(part);
    }
    return s.toString();
  }

  public String getCodigoDistrito() { return codigoDistrito; }
  public String getCodigoConcelho() { return codigoConcelho; }
  public String getCodigoLocalidade() { return codigoLocalidade; }
  public String getCodigo() { return codigo; }
  public String getTipoArteria() { return tipoArteria; }
  public String getPrimeiraPreposicao() { return primeiraPreposicao; }
  public String getTitulo() { return titulo; }
  public String getSegundaPreposicao() { return segundaPreposicao; }
  public String getDesignacao() { return designacao; }
  public String getLocal() { return local; }
  public String getTroco() { return troco; }
}
