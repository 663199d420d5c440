/*
 * Provides person data: loading and creating persons and their documents, country and nationality
 * lookups, document types, searchers for trainers, trainees and responsible persons, and a persons
 * table.
 */
package com.renratra.genericpeople;

import com.renratra.genericpeople.beans.PessoasTable;
import com.renratra.utils.data.IDObject;
import com.renratra.utils.data.Mappable;
import com.renratra.utils.ui.search.SearchExecuter;

import java.util.List;

public interface PessoasProviderInterface {
    
    public void setDocumentosForPessoa(Integer pessoaId, PessoaDocumentoInterface[] documentos) throws Exception;
    public boolean biAlreadyExists(Integer pessoaID, String numBI) throws Exception;
    
    public PessoaInterface loadPessoa(Integer pessoaID) throws Exception;
    
    public List<IDObject> getAllPessoasIDObjects() throws Exception;
    
    public Mappable[] getPaises() throws Exception;
    /**
     * DefaultTemplateProvider turns a person's nationality id into text through this method and
     * treats a thrown exception as a missing nationality.
     */
    public String getNacionalidadeByPaisID(Integer nacionalidadeID) throws Exception;
    public String getNacionalidadeByID(Integer nacionalidadeID) throws Exception;
    
    public List<IDObject> getTiposDocumento() throws Exception;
    /**
     * The result may be null; DefaultTemplateProvider checks for that and uses the first document,
     * in the returned order, that has a non-empty number.
     */
    public PessoaDocumentoInterface[] getDocumentosForPessoa(Integer pessoaId) throws Exception;
         
    public PessoaInterface newPessoa();
    public PessoaDocumentoInterface newPessoaDocumento();

    public SearchExecuter getFormadoresSearcher();
    public SearchExecuter getFormandosSearcher();
    
    public SearchExecuter getResponsavelSearcher();
    
    public PessoasTable getPessoasTable();
}
