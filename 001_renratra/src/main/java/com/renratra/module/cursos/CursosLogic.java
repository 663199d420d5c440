/*
 * Builds the XML data for a trainer's course certificate, around a single shared instance that
 * wraps the course data provider. getXMLForImpressao is the entry point: with no trainer rows it
 * returns placeholder XML from generateXMLTeste. Otherwise it loads the first trainer and that
 * trainer's person record, checks the required fields and assembles a certificado_formador
 * element. Both paths call fillDadosCurso for the course name, days, hours, end date and topic
 * tree. findParent locates the enclosing EvoFrame so error dialogs have an owner, and problems
 * show a dialog and yield null or placeholder elements rather than exceptions.
 */
package com.renratra.module.cursos;

import com.renratra.genericpeople.DefaultTemplateProvider;
import com.renratra.genericpeople.PessoaDocumentoInterface;
import com.renratra.genericpeople.PessoaInterface;
import com.renratra.genericpeople.PessoasProviderFactory;
import com.renratra.genericpeople.PessoasProviderInterface;
import com.renratra.module.cursos.data.CurCursosData;
import com.renratra.module.cursos.data.CurFormadoresData;
import com.renratra.swing.frame.EvoFrame;
import com.renratra.utils.Singleton;
import com.renratra.utils.error.ErrorLogger;
import com.renratra.utils.tables.ColumnizedObjectArray;
import com.renratra.utils.ui.DialogException;
import com.renratra.utils.xml.SimpleXMLElement;

import java.awt.Component;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.swing.JOptionPane;

public class CursosLogic {

    /**
     * Guards lazy creation of instance; every getInstance call synchronizes on it, so at most one
     * CursosLogic is built even with concurrent callers.
     */
    private static final Object LOCK = new Object();
    private static CursosLogic instance = null;

    /**
     * Obtained once in the constructor and shared by every lookup in this class.
     */
    private final CursosDataProvider provider;

    private CursosLogic() throws Exception {
        this.provider = CursosDataProvider.getProvider();
    }

    /**
     * Creates the instance on first call. If the constructor throws because no provider can be
     * obtained, instance stays null and the exception propagates, so a later call tries again.
     */
    public static CursosLogic getInstance() throws Exception {
        synchronized (LOCK) {
            if (instance == null) {
                instance = new CursosLogic();
            }
            return instance;
        }
    }


    public void libertarPeriodo(Integer pessoalId, Integer cursoId, Date dia, Date horaInicio, Date horaFim) {
    }


    public void libertarFormadorCursoPeriodo(Integer pessoalId,Integer cursoId, Date data, Date horaInicio, Date horaFim) throws Exception{
        
        Calendar hiCal=Calendar.getInstance();
        hiCal.setTime(horaInicio);
        Integer hi=hiCal.get(Calendar.HOUR_OF_DAY);
        
        Calendar hfCal=Calendar.getInstance();
        hfCal.setTime(horaFim);
        Integer hf=hfCal.get(Calendar.HOUR_OF_DAY);
        

    }


    
    /**
     * Appends course elements to xml and returns false if any value was missing. A null course
     * adds placeholders for curso, dias_curso, data_assinatura and the topics, with no
     * duracao_curso element. For a real course the four checks run independently: a missing value
     * shows its own error dialog, adds a placeholder and clears ok, but the remaining checks still
     * run. One call can therefore show several dialogs, and xml still receives each element.
     */
    public boolean fillDadosCurso(Component comp,SimpleXMLElement xml,CurCursosData curso, Integer formadorID) throws Exception{
        
        boolean ok=true;
        
        if(curso==null){
            ok=false;
            xml.addContent(new SimpleXMLElement("curso","NOME DO CURSO"));
            xml.addContent(new SimpleXMLElement("dias_curso","DIAS DO CURSO"));
            xml.addContent(new SimpleXMLElement("data_assinatura","DATA ASSINATURA"));
            xml.addContent(generateXMLTopicosTeste());
        }else{
            
            
            xml.addContent(new SimpleXMLElement("curso",curso.getNome()));
            
            String diasCurso=provider.getDiasCursoString(curso);
            
            if(diasCurso==null){
                JOptionPane.showMessageDialog(findParent(comp),"Curso com duração inválida","Erro",JOptionPane.ERROR_MESSAGE,null);
                ok=false;
                xml.addContent(new SimpleXMLElement("dias_curso","DIAS DO CURSO"));
            }else{
                xml.addContent(new SimpleXMLElement("dias_curso",diasCurso+""));
            }
            
            
            Integer duracaoCurso=provider.getDuracaoForCurso(curso.getId());
            if(duracaoCurso==null){
                JOptionPane.showMessageDialog(findParent(comp),"Curso com duração inválida","Erro",JOptionPane.ERROR_MESSAGE,null);
                ok=false;
                xml.addContent(new SimpleXMLElement("duracao_curso","HORAS DO CURSO"));
            }else{
                
                xml.addContent(new SimpleXMLElement("duracao_curso",duracaoCurso+""));
            }
            
            
            Date cursoFimDate=provider.getCursoDataFim(curso);
            // Spells out the month name in Portuguese, with the literal "de" between parts; a null
            // end date leaves cursoFim null so the placeholder branch runs.
            String cursoFim=(cursoFimDate==null)?null:new SimpleDateFormat("dd' de 'MMMM' de 'yyyy",new Locale("pt","PT")).format(cursoFimDate);
            if(cursoFim==null){
                JOptionPane.showMessageDialog(findParent(comp),"Curso com duração inválida","Erro",JOptionPane.ERROR_MESSAGE,null);
                ok=false;
                xml.addContent(new SimpleXMLElement("data_assinatura","DATA ASSINATURA"));
            }else{
                xml.addContent(new SimpleXMLElement("data_assinatura",cursoFim));
            }

            
            SimpleXMLElement topicosTree=provider.getTopicosTreeXML(curso,formadorID);
            if(topicosTree==null){
                JOptionPane.showMessageDialog(findParent(comp),"Curso com tópicos inválidos/inexistentes","Erro",JOptionPane.ERROR_MESSAGE,null);
                ok=false;
                xml.addContent(generateXMLTopicosTeste());
            }else{
                xml.addContent(topicosTree);
            }
        }
        
        return ok;
        
        
    }
    
    /**
     * Returns a topico element holding three fixed topico children, used wherever no real topic
     * tree is available.
     */
    public SimpleXMLElement generateXMLTopicosTeste(){
        SimpleXMLElement xml=new SimpleXMLElement("topico");
        
        xml.addContent(new SimpleXMLElement("topico","TOPICO 1"));
        xml.addContent(new SimpleXMLElement("topico","TOPICO 2"));
        xml.addContent(new SimpleXMLElement("topico","TOPICO 3"));
        
        return xml;
    }
    
    /**
     * Recursively walks up the AWT parent chain. It returns comp itself if it is an EvoFrame, else
     * the first EvoFrame ancestor, or null once a component without a parent is reached;
     * JOptionPane receives that null as the dialog owner.
     */
    private EvoFrame findParent(Component comp){
        
        EvoFrame parent=null;
        
        if(comp==null){
            return null;
        }
        
        if(comp instanceof EvoFrame){
            parent=(EvoFrame) comp;
        }else{
            Component compParent=comp.getParent();
            if(compParent instanceof EvoFrame){
                parent=(EvoFrame) compParent;
            }else{
                parent=findParent(compParent);
            }
        }
        
        return parent;
    }
    
    /**
     * Fills every person field with fixed placeholder text and uses real course data where the
     * course allows it; problems found by fillDadosCurso appear only as dialogs and placeholder
     * elements, and the XML is returned regardless.
     */
    public SimpleXMLElement generateXMLTeste(Component comp,CurCursosData curso) throws Exception{
        SimpleXMLElement xml=new SimpleXMLElement("certificado_formador");
        
        
        xml.addContent(new SimpleXMLElement("numero_certificado","NUMERO"));
        
        
        xml.addContent(new SimpleXMLElement("sexo","m"));
        xml.addContent(new SimpleXMLElement("signature_filename1",""));
        
        xml.addContent(new SimpleXMLElement("nome_pessoa","NOME PESSOA"));
        xml.addContent(new SimpleXMLElement("profissao","PROFISSAO"));
       
        fillDadosCurso(comp,xml,curso,null);
           
        xml.addContent(new SimpleXMLElement("horas_formador","HORAS FORMADOR"));
        
        // The current date is read from the Singleton registry under the key TODAY, so a Date must
        // be registered there or the cast or formatting fails.
        Date today=(Date) Singleton.getInstance("TODAY");
        SimpleXMLElement dataCorrenteElement=new SimpleXMLElement("data_corrente",new SimpleDateFormat("dd' de 'MMMM' de 'yyyy",new Locale("pt","PT")).format(today));
        
        xml.addContent(dataCorrenteElement);
                
        return xml;
    }
    
    /**
     * Only the first entry of formadores is used, and its ID serves both as the trainer lookup key
     * and as the certificate-number key. A null or empty list returns placeholder XML, and an
     * exception while building it is logged and gives null. Otherwise checks run in the order
     * certificate number, name, profession, taught hours, sex. The first missing value shows a
     * dialog (for the number, through getNumeroCertificado) and returns null before any XML is
     * built.
     */
    public SimpleXMLElement getXMLForImpressao(Component comp,CurCursosData curso,List<ColumnizedObjectArray> formadores,boolean visualizar) throws Exception{
        SimpleXMLElement xml=null;
        
        if(formadores==null || formadores.isEmpty()){
            try {
                xml=generateXMLTeste(comp,curso);
            } catch (Exception ex) {
                ErrorLogger.logException(ex);
            }
        }else{
        
            CurFormadoresData formador=provider.getFormadorByID(formadores.get(0).getID());
            
            PessoaInterface pessoa=provider.getPessoaFromFormador(formador);
            
            
            Integer numero=getNumeroCertificado(formadores.get(0).getID(), curso.getId());
            
            
            if(numero==null){
                return null;
            }
            
            String numCertificado=numero+"";
            
            Calendar cal=Calendar.getInstance();
            
            String year=""+cal.get(Calendar.YEAR);
            year=year.substring(2, year.length());
            
            // The year comes from the system clock, unlike data_corrente, and substring(2) keeps
            // its last two digits; certificate number 17 in a year ending in 25 gives "17F/25".
            numCertificado+="F/"+year;
            
            PessoasProviderInterface pessoasProvider=PessoasProviderFactory.getProvider();
            String nac=pessoasProvider.getNacionalidadeByID(pessoa.getNacionalidadeId());
            
            // Each optional phrase becomes an empty string when its value is absent, otherwise a
            // fragment ending in a comma and a space.
            String nacionalidade=(nac==null || "".equals(nac.trim()))?"":"com a nacionalidade "+nac+", ";
            
            String naturalidade=(pessoa.getNaturalidade()==null || "".equals(pessoa.getNaturalidade().trim()))?"":"natural de "+pessoa.getNaturalidade()+", ";
            
            // The form "nascida" is used whatever the sexo value.
            String data_nascimento=(pessoa.getDataNascimento()==null)?"":"nascida a "+DefaultTemplateProvider.D_F.format(pessoa.getDataNascimento())+", ";
            
            String id_numero="";
            String id_arquivo="";
            String id_data_emissao="";
            
            // Each document overwrites the three id fields, and the loop stops at the first one
            // with a non-empty number. If none has one, the fields keep the last document's
            // values, and a null array leaves them empty.
            PessoaDocumentoInterface[] docs=pessoa.getDocumentosIdentificacao();
            if(docs!=null){
                for(PessoaDocumentoInterface doc:docs){
                    id_numero=doc.getNumero();
                    id_arquivo=doc.getLocal_emissao();
                    id_data_emissao=doc.getData_emissao()==null?"":DefaultTemplateProvider.D_F.format(doc.getData_emissao());
                    if(id_numero!=null && !"".equals(id_numero)){
                        break;
                    }
                
                }
            }
            
            String nomePessoa=pessoa.getNome();
            if(nomePessoa==null){
                JOptionPane.showMessageDialog(findParent(comp),"O nome do formandor tem de estar preenchido!","Erro",JOptionPane.ERROR_MESSAGE,null);
                return null;
            }
            
            
            
            String profissao=pessoa.getProfissao();
            if(profissao==null){
                JOptionPane.showMessageDialog(findParent(comp),"A profissão do formandor tem de estar preenchida!","Erro",JOptionPane.ERROR_MESSAGE,null);
                return null;
            }
            
            
            String horasFormador=provider.getHorasCursoFormadorString(curso.getId(), formador.getId());
            if(horasFormador==null){
                JOptionPane.showMessageDialog(findParent(comp),"O formador não lecciona nenhuma aula neste curso","Erro",JOptionPane.ERROR_MESSAGE,null);
                return null;
            }
            
            
            String sexo=pessoa.getSexo();
            if(sexo==null){
                JOptionPane.showMessageDialog(findParent(comp),"O formador tem de ter o campo sexo preenchido","Erro",JOptionPane.ERROR_MESSAGE,null);
                return null;
            }
        
            xml=new SimpleXMLElement("certificado_formador");
            
            fillDadosCurso(comp,xml,curso,formador.getId());

            // With visualizar true the signature file name is empty, so no signature image is
            // referenced.
            xml.addContent(new SimpleXMLElement("signature_filename1",visualizar?"":"signature1.png"));

            xml.addContent(new SimpleXMLElement("horas_formador",horasFormador));

            xml.addContent(new SimpleXMLElement("nome_pessoa",nomePessoa));
            xml.addContent(new SimpleXMLElement("sexo",sexo));

            xml.addContent(new SimpleXMLElement("naturalidade",naturalidade));
            xml.addContent(new SimpleXMLElement("nacionalidade",nacionalidade));

            xml.addContent(new SimpleXMLElement("data_nascimento",data_nascimento));

            xml.addContent(new SimpleXMLElement("bi_numero",id_numero));
            xml.addContent(new SimpleXMLElement("bi_emissao",id_arquivo));
            xml.addContent(new SimpleXMLElement("bi_data_emissao",id_data_emissao));

            xml.addContent(new SimpleXMLElement("profissao",profissao));

            Date today=(Date) Singleton.getInstance("TODAY");
            SimpleXMLElement dataCorrenteElement=new SimpleXMLElement("data_corrente",new SimpleDateFormat("dd' de 'MMMM' de 'yyyy",new Locale("pt","PT")).format(today));

            xml.addContent(dataCorrenteElement);

            xml.addContent(new SimpleXMLElement("nome_responsavel_formacao"," "));

            xml.addContent(new SimpleXMLElement("nome_director"," "));

            xml.addContent(new SimpleXMLElement("nome_formadora"," "));

            xml.addContent(new SimpleXMLElement("nr_livro_registo"," "));

            xml.addContent(new SimpleXMLElement("numero_certificado",numCertificado));

            System.out.println("XML: "+xml.toString());
        }
        
        return xml;
    }
    
    /**
     * Asks the provider for this trainer and course with false as the third argument. Any
     * exception is shown in an error dialog and turned into null, which makes getXMLForImpressao
     * stop.
     */
    public Integer getNumeroCertificado(Integer formadorId,Integer cursoId){
    
        try {
            return provider.getNumeroCertificado(formadorId,cursoId,false); 
        } catch (Exception ex) {
            DialogException.showExceptionMessage(ex, "Erro a obter número de certificado", true);
            return null;
        }
    }
    
}
