package com.renratra.module.gestortemplates;

import com.renratra.module.gestortemplates.beans.Template;

/**
 * A template of the "template" table. The row constructor takes the table columns {id,
 * abreviatura, descricao, active} and also fills the typed fields, which ordering and the
 * editor read.
 */
public class TemplateImpl extends Template {

  public TemplateImpl(Object[] data, String dados) {
    super(data);
    if (data[0] != null) setID((Integer) data[0]);
    setAbreviatura((String) data[1]);
    setDescricao((String) data[2]);
    setActive((Boolean) data[3]);
    setDados(dados);
  }

  public TemplateImpl(int id, String descricao, String abreviatura, Boolean active, String dados) {
    super(id, descricao, abreviatura, active, dados);
  }
}
