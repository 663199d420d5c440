package com.renratra.module.gestordocumental;

import com.renratra.utils.data.IDObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Objects;

/** A stored file of an entity: its data without the contents. Two Ficheiros are equal by id. */
public class Ficheiro implements IDObject {

  private final Integer id;
  private final String name;
  private final String mimetype;
  private final Date date;
  private String comentario;
  private String observacoes;
  private Integer pessoaID;

  public Ficheiro(Integer id, String name, String mimetype, Date date) {
    this.id = id;
    this.name = name;
    this.mimetype = mimetype;
    this.date = date;
  }

  public Ficheiro(Integer id, String name, String mimetype, Date date, String comentario, String observacoes, Integer pessoaID) {
    this(id, name, mimetype, date);
    this.comentario = comentario;
    this.observacoes = observacoes;
    this.pessoaID = pessoaID;
  }

  @Override
  public Integer getID() {
    return id;
  }

  public String getName() {
    return name;
  }

  public String getMimetype() {
    return mimetype;
  }

  public Date getDate() {
    return date;
  }

  /** The file's description. */
  public String getComentario() {
    return comentario;
  }

  public String getObservacoes() {
    return observacoes;
  }

  /** The entity the file belongs to. */
  public Integer getPessoaID() {
    return pessoaID;
  }

  /** The file date as dd-MM-yyyy, or "" without one. */
  public String getStampString() {
    return date == null ? "" : new SimpleDateFormat("dd-MM-yyyy").format(date);
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof Ficheiro && Objects.equals(id, ((Ficheiro) o).id);
  }

  @Override
  public int hashCode() {
    return Objects.hashCode(id);
  }

  /** The description, or the file name when there is none. */
  @Override
  public String toString() {
    return comentario != null && !comentario.trim().isEmpty() ? comentario : (name == null ? "" : name);
  }
}
