/*
 * Plain data holder with public, unvalidated fields; each starts null.
 */
package com.renratra.module.cursos.beans;

import java.util.Date;

public class ListaEntidadeRow {

  public String nome;
  public String profissao;
  public String curso;
  public Date data;
}
