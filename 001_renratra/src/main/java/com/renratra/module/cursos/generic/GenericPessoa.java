/*
 * Holds one person's fields in memory and leaves persistence to the GenericPessoasProvider that
 * created it. save() passes the whole object to savePessoa, which either inserts a row and writes
 * the generated id back into the package-visible id field or, when id is already set, updates the
 * row. The identity documents are handled apart from the other fields: they are read lazily from
 * the provider on first access and written to it as soon as they are set, but only once the person
 * has an id.
 */
package com.renratra.module.cursos.generic;

import com.renratra.genericpeople.PessoaDocumentoInterface;
import com.renratra.genericpeople.PessoaInterface;

import java.util.Date;

/**
 * One row of the pessoas table. save() inserts or updates it through GenericPessoasProvider;
 * the identity documents are stored as soon as they are set on a saved person.
 */
public class GenericPessoa implements PessoaInterface {

  private final GenericPessoasProvider provider;
  /**
   * Package-visible so the provider can fill it after a load or an insert. A null id means the
   * person has no row yet, and this decides both insert versus update and whether documents reach
   * the database.
   */
  Integer id;
  private String nome, morada, cidade, localidade, codigoPostal, email, telefone, naturalidade, sexo, profissao;
  private Integer telemovel, nacionalidadeId;
  private Date dataNascimento;
  private PessoaDocumentoInterface[] documentos;

  GenericPessoa(GenericPessoasProvider provider) {
    this.provider = provider;
  }

  public Integer getId() { return id; }
  public void setNome(String nome) { this.nome = nome; }
  public String getNome() { return nome; }
  public void setMorada(String morada) { this.morada = morada; }
  public String getMorada() { return morada; }
  public void setCidade(String cidade) { this.cidade = cidade; }
  public String getCidade() { return cidade; }
  public void setLocalidade(String localidade) { this.localidade = localidade; }
  public String getLocalidade() { return localidade; }
  public void setCodigoPostal(String codigoPostal) { this.codigoPostal = codigoPostal; }
  public String getCodigoPostal() { return codigoPostal; }
  public void setEmail(String email) { this.email = email; }
  public String getEmail() { return email; }
  public void setTelefone(String telefone) { this.telefone = telefone; }
  public String getTelefone() { return telefone; }
  public void setTelemovel(Integer telemovel) { this.telemovel = telemovel; }
  public Integer getTelemovel() { return telemovel; }
  public void setDataNascimento(Date dataNascimento) { this.dataNascimento = dataNascimento; }
  public Date getDataNascimento() { return dataNascimento; }
  public void setNaturalidade(String naturalidade) { this.naturalidade = naturalidade; }
  public String getNaturalidade() { return naturalidade; }
  public void setNacionalidadeId(Integer nacionalidadeId) { this.nacionalidadeId = nacionalidadeId; }
  public Integer getNacionalidadeId() { return nacionalidadeId; }
  public void setSexo(String sexo) { this.sexo = sexo; }
  public String getSexo() { return sexo; }
  public void setProfissao(String profissao) { this.profissao = profissao; }
  public String getProfissao() { return profissao; }

  /** On a saved person the documents replace the stored ones at once (callers save first). */
  public void setDocumentosIdentificacao(PessoaDocumentoInterface[] documentos) {
    this.documentos = documentos;
    // Without an id the documents stay in memory only. save() does not write them later, so the
    // person must be saved first and the documents set afterwards.
    if (id != null) {
      try {
        provider.setDocumentosForPessoa(id, documentos);
      } catch (Exception e) {
        throw new IllegalStateException(e);
      }
    }
  }

  public PessoaDocumentoInterface[] getDocumentosIdentificacao() {
    // The documents are loaded once and cached. When the provider returns null because none are
    // stored, the cache stays null and the next call queries again.
    if (documentos == null && id != null) {
      try {
        documentos = provider.getDocumentosForPessoa(id);
      } catch (Exception e) {
        throw new IllegalStateException(e);
      }
    }
    return documentos;
  }

  public void save() throws Exception {
    provider.savePessoa(this);
  }
}
