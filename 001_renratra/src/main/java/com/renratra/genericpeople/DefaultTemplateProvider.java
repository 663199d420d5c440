/*
 * Builds the XML data for printed course certificates and resolves certificate templates by name.
 * Template names map to resource file names through setTemplate; getTemplate loads the mapped
 * resource and getTemplateFileName returns the mapped name. Trainer XML is built entirely by
 * CursosLogic. For a trainee, the first selected row's person data is gathered through the course
 * data provider and PessoasProviderFactory, checked field by field, and assembled into a
 * certificado_formando element, and CursosLogic then adds the course data. A missing required
 * field shows a Swing error dialog and yields null; an empty or null trainee list yields
 * placeholder XML for previewing the layout.
 */
package com.renratra.genericpeople;

import com.renratra.module.cursos.CursosDataProvider;
import com.renratra.module.cursos.CursosLogic;
import com.renratra.module.cursos.data.CurArsData;
import com.renratra.module.cursos.data.CurCursosData;
import com.renratra.module.cursos.data.CurFormandosData;
import com.renratra.module.cursos.data.CurHospitaisData;
import com.renratra.resources.EvoResourceLoader;
import com.renratra.swing.frame.EvoFrame;
import com.renratra.utils.Singleton;
import com.renratra.utils.error.ErrorLogger;
import com.renratra.utils.tables.ColumnizedObjectArray;
import com.renratra.utils.ui.DialogException;
import com.renratra.utils.xml.SimpleXMLElement;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.swing.JOptionPane;

public class DefaultTemplateProvider implements TemplateProviderInterface,
        PessoaDocumentoConstants {

    /**
     * Maps a logical template name to a resource file name. Calling setTemplate again with the
     * same name replaces the earlier entry, and a lookup of a name that was never set yields null.
     */
    private final Map<String, String> TEMPLATES = new HashMap<String, String>();

    public static final SimpleDateFormat D_F = new SimpleDateFormat("dd-MM-yyyy");
    public static final String CERTIFICADO_FORMANDO_XML_NAME = "certificado_formando";
    public static final String CERTIFICADO_FORMADOR_XML_NAME = "certificado_formador";
    
    /**
     * Fetched once at construction and reused by every trainee, hospital, ARS and sub-region
     * lookup below.
     */
    private final CursosDataProvider cursosProvider = CursosDataProvider.getProvider();

    public void setTemplate(String templateName, String templateFileName) {
        this.TEMPLATES.put(templateName, templateFileName);
    }

    @Override
    public InputStream getTemplate(String templateName) throws Exception {
        // An unregistered name passes null to the resource loader.
        return EvoResourceLoader.loadResource(TEMPLATES.get(templateName));
    }

    @Override
    public String getTemplateFileName(String templateName) throws Exception {
        return TEMPLATES.get(templateName);
    }

    @Override
    public SimpleXMLElement getXMLForImpressaoFormador(boolean visualizar, 
            CurCursosData curso, 
            EvoFrame parent, 
            List<ColumnizedObjectArray> formadores) throws Exception {
        // Trainer certificates get no checks here; CursosLogic builds the whole XML from the
        // course and the selected rows.
        return CursosLogic.getInstance().getXMLForImpressao(parent, 
                                                            curso, 
                                                            formadores, 
                                                            visualizar);
    }

    @Override
    public SimpleXMLElement getXMLForImpressaoFormando(boolean visualizar, 
            CurCursosData curso, 
            EvoFrame parent, 
            List<ColumnizedObjectArray> formandos) throws Exception {
        SimpleXMLElement xml = null;
        // Only the first row is read, so selecting several trainees still produces one
        // certificate. A null or empty list falls through to the placeholder XML.
        if (formandos != null && !formandos.isEmpty()) {
            CurFormandosData formando = this.cursosProvider.getFormandoByID(formandos.get(0).getID());
            PessoaInterface pessoa = this.cursosProvider.getPessoaFromFormando(formando);
            
            // A null number means getNumeroCertificado has already shown its own error dialog, so
            // the method returns without showing another.
            Integer numero = this.getNumeroCertificado(formando.getId(), curso.getId());
            if (numero == null) {
                return null;
            }
            
            String numCertificado = numero.toString();
            // Appends a slash and the last two digits of the current year. For a four-digit year
            // string, substring(2) keeps the final two characters, so number 42 becomes 42/
            // followed by those two digits.
            Calendar cal = Calendar.getInstance();
            String year = "" + cal.get(Calendar.YEAR);
            year = year.substring(2, year.length());
            numCertificado += "/" +year;
            
            String nomePessoa = this.getNomePessoa(pessoa);
            if (nomePessoa == null) {
                JOptionPane.showMessageDialog(parent, 
                                              "O nome do formando tem de estar preenchido!", 
                                              "Erro", 
                                              JOptionPane.ERROR_MESSAGE, 
                                              null);
                return null;
            }
            
            // Hospital, ARS and sub-region are optional and are fetched before the checks. getArs
            // can throw, and that exception propagates out of this method.
            String hospital = this.getHospital(formando);
            String ars = this.getArs(formando);
            String subRegiao = this.getSubRegiao(formando);
            
            // Required fields are checked in this order, and only the first missing one is
            // reported. Only null counts as missing, so an empty string passes.
            String profissao = pessoa.getProfissao();
            if (profissao == null) {
                JOptionPane.showMessageDialog(parent, 
                                              "A profissão do formando tem de estar preenchida!", 
                                              "Erro", 
                                              JOptionPane.ERROR_MESSAGE, 
                                              null);
                return null;
            }
            
            String naturalidade = pessoa.getNaturalidade();
            if (naturalidade == null) {
                JOptionPane.showMessageDialog(parent, 
                                              "A naturalidade do formando tem de estar preenchida!", 
                                              "Erro", 
                                              JOptionPane.ERROR_MESSAGE, 
                                              null);
                return null;
            }
            
            String dataNascimento = this.getDataNascimento(pessoa);
            if (dataNascimento == null) {
                JOptionPane.showMessageDialog(parent, 
                                              "A data de nascimento do formando tem de estar preenchida", 
                                              "Erro", 
                                              JOptionPane.ERROR_MESSAGE, 
                                              null);
                return null;
            }
            
            String nacionalidade = this.getNacionalidade(pessoa);
            if (nacionalidade == null) {
                JOptionPane.showMessageDialog(parent, 
                                              "A nacionalidade do formando tem de estar preenchida", 
                                              "Erro", 
                                              JOptionPane.ERROR_MESSAGE, 
                                              null);
                return null;
            }
            
            // getDocumentoText returns null when no document has a number and also when the chosen
            // document is a BI with no issue date, so this one dialog covers both cases.
            String documento = this.getDocumentoText(pessoa);
            if (documento == null) {
                JOptionPane.showMessageDialog(parent, 
                                              "O formando tem de ter dados preenchidos de pelo menos um documento (BI, Cartão de Cidadão...)", 
                                              "Erro", 
                                              JOptionPane.ERROR_MESSAGE, 
                                              null);
                return null;
            }
            
            // The root name is the same text as CERTIFICADO_FORMANDO_XML_NAME.
            xml = new SimpleXMLElement("certificado_formando");
            xml.addContent(new SimpleXMLElement("numero_certificado", numCertificado));
            // A preview leaves the signature file name empty; printing uses the same name as
            // AutorizacaoProviderInterface.ASSINATURA1_FILENAME.
            xml.addContent(new SimpleXMLElement("signature_filename1", visualizar ? "" : "signature1.png"));
            xml.addContent(new SimpleXMLElement("nome_pessoa", nomePessoa));
            xml.addContent(new SimpleXMLElement("profissao", profissao));
            xml.addContent(new SimpleXMLElement("naturalidade", naturalidade));
            xml.addContent(new SimpleXMLElement("data_nascimento", dataNascimento));
            xml.addContent(new SimpleXMLElement("nacionalidade", nacionalidade));
            
            if (ars != null) {
                xml.addContent(new SimpleXMLElement("ars", ars));
            }

            if (subRegiao != null) {
                xml.addContent(new SimpleXMLElement("sub_regiao", subRegiao));
            }
            // Hospital is written only when neither ARS nor sub-region is present, so a trainee
            // with an ARS never shows a hospital, even if one is set.
            if (hospital != null && ars == null && subRegiao == null) {
                xml.addContent(new SimpleXMLElement("hospital", hospital));
            }            
            xml.addContent(new SimpleXMLElement("documento", documento));
            
            try {
                // If fillDadosCurso returns false, the whole XML is discarded. An exception is
                // logged and the XML is discarded as well.
                if (CursosLogic.getInstance().fillDadosCurso(parent, xml, curso, null)) {
                    // The cast to Date happens inside the try, so a value of another type is
                    // logged and the XML is discarded. The pt-PT pattern writes the day, the full
                    // Portuguese month name and the year, joined by the literal " de ", and the
                    // element is appended after the course data.
                    Date today = (Date)Singleton.getInstance("TODAY");
                    SimpleXMLElement dataCorrenteElement = new SimpleXMLElement("data_corrente", (new SimpleDateFormat("dd' de 'MMMM' de 'yyyy", 
                                                                                                            new Locale("pt", "PT"))).format(today));
                    xml.addContent(dataCorrenteElement);
                    // Prints the finished XML to standard output.
                    System.out.println("XML: " + xml.toString());
                    
                } else {
                    xml = null;
                }
            } catch (Exception ex) {
                ErrorLogger.logException(ex);
                xml = null;
            }            
        } else {
            xml = this.generateXMLTesteFormando(parent, curso);
        }
        return xml;
    }
    
    /**
     * Formats the birth date as dd/MM/yyyy, or returns null when no date is set.
     */
    public String getDataNascimento(PessoaInterface pessoa) {
        String result = null;
        Date dataNascimento = pessoa.getDataNascimento();
        if (dataNascimento != null) {
                SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
                result = format.format(dataNascimento);                        
        }
        return result;     
    }
    
    public String getNacionalidade(PessoaInterface pessoa) {
        String result = null;
        Integer paisID = pessoa.getNacionalidadeId();
        
        // Returns null when there is no nationality id or when the lookup throws (the exception is
        // only logged). The caller reports that null as a missing nationality.
        if (paisID != null) {
            try {
                result = PessoasProviderFactory.getProvider().getNacionalidadeByPaisID(paisID);
            } catch (Exception e) {
                ErrorLogger.logException(e);
            }                        
        }
        
        return result;
    }    
    
    
    /**
     * Returns the hospital's name, or null when the lookup finds no hospital for the stored id.
     */
    private String getHospital(CurFormandosData formando) {
        String result = null;
        CurHospitaisData hospital = this.cursosProvider.getHospitalByID(formando.getHospital_id());        
        if (hospital != null) {
                result = hospital.getNome();
        }
        return result;
    }    
    
    private String getArs(CurFormandosData formando) throws Exception {
        String result = null;
        CurArsData ars = this.cursosProvider.getARSByID(formando.getArs_id());        
        if (ars != null) {
                result = ars.getNome();
        }
        return result;
    }

    /**
     * The sub-region text comes from the entity's description.
     */
    private String getSubRegiao(CurFormandosData formando) {
        String result = null;
        
        EntidadeInterface subRegiao = this.cursosProvider.getSubRegiaoByID(formando.getSub_regiao_id());
        if (subRegiao != null) {
                result = subRegiao.getDescricao();
        }
        
        return result;
    }    
    
    /**
     * Picks the identity document to print and formats it. Documents are scanned in the order the
     * provider returns them, and every local is overwritten for each one. The scan stops at the
     * first document with a non-empty number, so later documents are ignored. If no document has a
     * number, the values left are those of the last document, and the result is null.
     */
    private String getDocumentoText(PessoaInterface pessoa) {
        String numString = null;
        String localString = null;
        Date data = null;
        String dataString = null;
        String documentoString = null;
        boolean bi = true;
        try {
            PessoaDocumentoInterface[] documentos = PessoasProviderFactory.getProvider().getDocumentosForPessoa(pessoa.getId());        
            if (documentos != null) {
                for (PessoaDocumentoInterface doc : documentos) {
                    numString = doc.getNumero();
                    localString = doc.getLocal_emissao();
                    data = doc.getData_emissao();
                    dataString = null;
                    
                    if (data != null) {
                        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
                        dataString = format.format(data);                        
                    }
                    
                    
                    // tipo_id is unboxed for the switch, so a null type throws; the catch logs it,
                    // and the result is built from the values collected up to that point. A type
                    // outside 1 to 5 keeps the label from an earlier document, or null.
                    switch(doc.getTipo_id()) {
                        case TIPO_DOCUMENTO_BI:
                            documentoString = STRING_DOCUMENTO_BI;
                            break;
                        case TIPO_DOCUMENTO_CARTAO_CIDADAO:
                            documentoString = STRING_DOCUMENTO_CARTAO_CIDADAO;
                            break;
                        case TIPO_DOCUMENTO_PASSAPORTE:
                            documentoString = STRING_DOCUMENTO_PASSAPORTE;
                            break;
                        case TIPO_DOCUMENTO_VISTO_DE_TRABALHO:
                            documentoString = STRING_DOCUMENTO_VISTO_DE_TRABALHO;
                            break;
                        case TIPO_DOCUMENTO_OUTRO:
                            documentoString = STRING_DOCUMENTO_OUTRO;                        
                            break;
                    }
                    
                    // Only a BI adds the issuer and the issue date to the text.
                    bi = doc.getTipo_id() == TIPO_DOCUMENTO_BI;
                    
                    // A number made only of whitespace still ends the scan, but the trim check
                    // below then returns null.
                    if (numString != null && !"".equals(numString)) {
                        break;
                    }
                }
            }                        
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }                        
        
        // Returns null when the number is blank or when a BI has no issue date. Otherwise it
        // writes the label, the character º ((char)186), and the number. For example, a passport
        // numbered X123 gives "Passaporte Nº X123", while a BI adds ", Emitido por", the issuing
        // place and the dd/MM/yyyy date.
        return numString == null || numString.trim().isEmpty() || (bi && (dataString == null || dataString.trim().isEmpty())) ? 
                                null : 
                                documentoString + " N" + (char)186 + " " + numString + (bi ? ", Emitido por " + localString + " em " + dataString : "");
    }    
    
    /**
     * Returns the person's sex unchanged; the conditional maps null to null and any other value to
     * itself.
     */
    public String getSexo(PessoaInterface pessoa) {
        String result = pessoa.getSexo();
        return result == null ? null : result;
    }    
    
    public String getNomePessoa(PessoaInterface pessoa) {
        return pessoa.getNome();
    }
    
    /**
     * Any provider exception is shown to the user in a dialog and turned into null, which the
     * certificate builder treats as a reason to stop.
     */
    public Integer getNumeroCertificado(Integer formandoId, Integer cursoId) {
        try {
            return this.cursosProvider.getNumeroCertificado(formandoId, cursoId, true);
        } catch (Exception ex) {
            DialogException.showExceptionMessage(ex, "Erro a obter número de certificado", true);
            return null;
        }
    }
    
    
    /**
     * Builds a sample certificate with fixed placeholder text in every field, including all three
     * optional ones, and an empty signature name. Course-data failures are only logged and the
     * result of fillDadosCurso is ignored, so the element is always returned with data_corrente
     * appended.
     */
    public SimpleXMLElement generateXMLTesteFormando(EvoFrame parent, CurCursosData curso) {
        SimpleXMLElement xml = new SimpleXMLElement("certificado_formando");
        xml.addContent(new SimpleXMLElement("numero_certificado", "NUMERO"));
        xml.addContent(new SimpleXMLElement("signature_filename1", ""));
        xml.addContent(new SimpleXMLElement("nome_pessoa", "NOME"));
        xml.addContent(new SimpleXMLElement("profissao", "PROFISSAO"));
        xml.addContent(new SimpleXMLElement("naturalidade", "NATURALIDADE"));
        xml.addContent(new SimpleXMLElement("data_nascimento", "DATA NASCIMENTO"));
        xml.addContent(new SimpleXMLElement("nacionalidade", "NACIONALIDADE"));
        xml.addContent(new SimpleXMLElement("ars", "ARS"));
        xml.addContent(new SimpleXMLElement("sub_regiao", "SUB REGIAO"));
        xml.addContent(new SimpleXMLElement("hospital", "HOSPITAL"));
        xml.addContent(new SimpleXMLElement("documento", "DOCUMENTO"));
        
        try {
            CursosLogic.getInstance().fillDadosCurso(parent, xml, curso, null);
        } catch (Exception ex) {
            ErrorLogger.logException(ex);
        }

        Date today = (Date)Singleton.getInstance("TODAY");
        SimpleXMLElement dataCorrenteElement = new SimpleXMLElement("data_corrente", (new SimpleDateFormat("dd' de 'MMMM' de 'yyyy", 
                                                                                                new Locale("pt", "PT"))).format(today));
        xml.addContent(dataCorrenteElement);
        System.out.println("XML: " + xml.toString());
        
        return xml;
    }
}
