/*
 * Carries the fields read from a citizen card as plain get/set pairs, with no validation or
 * conversion. Each value is stored and returned as given, and every field starts as null, or false
 * for leuMorada.
 */
package com.renratra.module.cc;

/**
 * The data read from a citizen card. picture holds JPEG bytes; leuMorada tells whether the
 * address fields were read.
 */
public class DadosCCBean {

	/**
	 * Identifiers such as numBI, numNIF and numSNS are strings, so leading zeros and any
	 * separators survive as given.
	 */
	private String name;
	/**
	 * Dates are kept as strings in whatever form the setter receives; nothing here parses or
	 * checks them.
	 */
	private String birthDate;
	private String numBI;
	private String validityDate;
	private String nationality;
	private String numNIF;
	private String numSNS;
	private String sex;
	/**
	 * The array is kept by reference: setPicture stores the caller's array and getPicture returns
	 * that same array, so changes to it show through the bean.
	 */
	private byte[] picture;
	/**
	 * Stays false unless setLeuMorada is called; it is not derived from the other fields, so the
	 * code that fills the bean sets it alongside what it read.
	 */
	private boolean leuMorada;
	private String morada;
	private String distrito;
	private String concelho;
	private String freguesia;
	private String cp4;
	private String cp3;
	private String localidade;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getBirthDate() {
		return birthDate;
	}

	public void setBirthDate(String birthDate) {
		this.birthDate = birthDate;
	}

	public String getNumBI() {
		return numBI;
	}

	public void setNumBI(String numBI) {
		this.numBI = numBI;
	}

	public String getValidityDate() {
		return validityDate;
	}

	public void setValidityDate(String validityDate) {
		this.validityDate = validityDate;
	}

	public String getNationality() {
		return nationality;
	}

	public void setNationality(String nationality) {
		this.nationality = nationality;
	}

	public String getNumNIF() {
		return numNIF;
	}

	public void setNumNIF(String numNIF) {
		this.numNIF = numNIF;
	}

	public String getNumSNS() {
		return numSNS;
	}

	public void setNumSNS(String numSNS) {
		this.numSNS = numSNS;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public byte[] getPicture() {
		return picture;
	}

	public void setPicture(byte[] picture) {
		this.picture = picture;
	}

	public boolean isLeuMorada() {
		return leuMorada;
	}

	public void setLeuMorada(boolean leuMorada) {
		this.leuMorada = leuMorada;
	}

	public String getMorada() {
		return morada;
	}

	public void setMorada(String morada) {
		this.morada = morada;
	}

	public String getDistrito() {
		return distrito;
	}

	public void setDistrito(String distrito) {
		this.distrito = distrito;
	}

	public String getConcelho() {
		return concelho;
	}

	public void setConcelho(String concelho) {
		this.concelho = concelho;
	}

	public String getFreguesia() {
		return freguesia;
	}

	public void setFreguesia(String freguesia) {
		this.freguesia = freguesia;
	}

	public String getCp4() {
		return cp4;
	}

	public void setCp4(String cp4) {
		this.cp4 = cp4;
	}

	public String getCp3() {
		return cp3;
	}

	public void setCp3(String cp3) {
		this.cp3 = cp3;
	}

	public String getLocalidade() {
		return localidade;
	}

	public void setLocalidade(String localidade) {
		this.localidade = localidade;
	}
}
