/*
 * Describes a person record with paired setters and getters for name, identity documents, address
 * and contact data, birth, nationality, sex and profession. The id has only a getter, and save is
 * declared to throw Exception. Nationality is held as an id, which DefaultTemplateProvider turns
 * into text through PessoasProviderInterface. The mobile number is an Integer, while the phone is
 * a String.
 */
package com.renratra.genericpeople;

import java.util.Date;

public interface PessoaInterface {

    public Integer getId();
    
    public void setNome(String nome);
    /**
     * DefaultTemplateProvider requires name, profession, birthplace, birth date and nationality to
     * be non-null before it prints a trainee certificate.
     */
    public String getNome();

    public void setDocumentosIdentificacao(PessoaDocumentoInterface[] documentos);
    public PessoaDocumentoInterface[] getDocumentosIdentificacao();    
    
    public void setMorada(String morada);
    public String getMorada();
    
    public void setCidade(String cidade);
    public String getCidade();
    
    public void setLocalidade(String localidade);
    public String getLocalidade();

    public void setCodigoPostal(String codigoPostal);
    public String getCodigoPostal();
    
    public void setEmail(String email);
    public String getEmail();

    public void setTelefone(String telefone);
    public String getTelefone();

    public void setTelemovel(Integer telemovel);
    public Integer getTelemovel();

    public void setDataNascimento(Date dataNascimento);
    public Date getDataNascimento();
    
    public void setNaturalidade(String naturalidade);
    public String getNaturalidade();

    public void setNacionalidadeId(Integer nacionalidadeId);
    public Integer getNacionalidadeId();
    
    public void setSexo(String sexo);
    public String getSexo();    

    public void setProfissao(String profissao);
    public String getProfissao();    
    
    public void save() throws Exception;
}
