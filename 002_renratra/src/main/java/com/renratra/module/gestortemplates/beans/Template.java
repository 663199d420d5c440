/*
 * Holds one template's id, description, abbreviation, active flag and data text. It also hands id,
 * abreviatura, descricao and isActive, in that order, to ColumnizedObjectArray; the data text is
 * not in that array.
 */
package com.renratra.module.gestortemplates.beans;

import com.renratra.utils.tables.ColumnizedObjectArray;

public class Template extends ColumnizedObjectArray implements Comparable<Template>{
	
	public static final int NO_ID_DEFINED = -1;

	private Integer iID;
	
	private String iDescricao;
	private String iAbreviatura;
	private Boolean active;
	private String iDados;
	
	/**
	 * Templates built this way are active.
	 */
	public Template(Integer id, String descricao, String abreviatura, String dados) {
		this(id, descricao, abreviatura, true, dados);
	}
	
	public Template(Integer id, String descricao, String abreviatura, Boolean isActive, String dados) {
		super(new Object[]{id,abreviatura,descricao,isActive}, true);
		this.iID = id;
		this.iDescricao = descricao;
		this.iAbreviatura = abreviatura;
		this.active = isActive;
		this.iDados = dados;
	}
	
	/**
	 * Only the superclass gets the array; every field here stays null, so the getters return null.
	 */
	public Template(Object []dataArray){
		super(dataArray, true);
	}
	
	public Integer getID() {
		return this.iID;
	}
	public String getDescricao() {
		return this.iDescricao;
	}
	public String getAbreviatura() {
		return this.iAbreviatura;
	}
	public Boolean getActive() {
		return active;
	}
	public String getDados() {
		return this.iDados;
	}
	
	/**
	 * Setters change only these fields, not the array given to the superclass at construction.
	 */
	public void setID(int id) {
		this.iID = id;
	}
	public void setDescricao(String descricao) {
		this.iDescricao = descricao;
	}
	public void setAbreviatura(String abreviatura) {
		this.iAbreviatura = abreviatura;
	}
	public void setDados(String dados) {
		this.iDados = dados;
	}
	public void setActive(Boolean active) {
		this.active = active;
	}

	/**
	 * Orders by descricao; a null descricao on this object throws NullPointerException.
	 */
	public int compareTo(Template obj) {
		return this.iDescricao.compareTo(obj.getDescricao());
	}
}
