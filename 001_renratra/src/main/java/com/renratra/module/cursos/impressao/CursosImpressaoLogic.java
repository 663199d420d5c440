/*
 * Defines the printable course documents and sends one either to an approval request or straight
 * to the printer. Each Tipo pairs a display title with a template key and an approver user ID read
 * from the authorization provider. requererPedidoImpressao uses the approver to pick the route,
 * the title to find the request subtype, and the key to fetch the XSL that renders the XML.
 */
package com.renratra.module.cursos.impressao;

import com.renratra.genericpeople.AutorizacaoLogicFactory;
import com.renratra.genericpeople.AutorizacaoProviderFactory;
import com.renratra.genericpeople.TemplateProviderFactory;
import com.renratra.module.cursos.data.CurCursosData;
import com.renratra.swing.frame.EvoFrame;
import com.renratra.utils.fop.FOPPrinter;
import com.renratra.utils.xml.SimpleXMLElement;

import java.io.InputStream;

public class CursosImpressaoLogic {

	public enum Tipo {
		
		/**
		 * Approver IDs are read once, when Tipo is first loaded. All six constants call the same
		 * provider method, so they share one approver.
		 */
		TIPO_CERTIFICADO_FORMANDO (
				"Certificado de Frequência",
				"certificado_formando", 
				AutorizacaoProviderFactory.getProvider().getAutorizadorCursos() ),
		TIPO_CERTIFICADO_FORMADOR (
				"Certificado de Formador",
				"certificado_formador",
				AutorizacaoProviderFactory.getProvider().getAutorizadorCursos() ),
		TIPO_ACEITE_INSCRICAO (
				"Inscrição aceite",
				"inscricao_aceite",
				AutorizacaoProviderFactory.getProvider().getAutorizadorCursos() ),
		TIPO_ACEITE_INSCRICAO_POPH (
				"Inscrição aceite (POPH)",
				"inscricao_aceite_poph",
				AutorizacaoProviderFactory.getProvider().getAutorizadorCursos() ),
		TIPO_REJEITADA_INSCRICAO (
				"Inscrição rejeitada",
				"inscricao_rejeitada",
				AutorizacaoProviderFactory.getProvider().getAutorizadorCursos() ),
		TIPO_CONFIRMAR_INSCRICAO (
				"Confirmar inscrição",
				"confirmar_inscricao",
				AutorizacaoProviderFactory.getProvider().getAutorizadorCursos() );
		

		private final String title;
		private final String xslTemplateName;
		private final Integer autorizadorUserID;
		Tipo( String title, String templateName, Integer autorizadorUserID ) {
			this.title = title;
			this.xslTemplateName = templateName;
			this.autorizadorUserID = autorizadorUserID;
		}

		public Integer getAutorizadorUserID() {
			return autorizadorUserID;
		}
		public String getTitle() {
			return title;
		}
		public String getXslTemplateName() {
			return xslTemplateName;
		}
		public InputStream getXslStream() throws Exception {
			return TemplateProviderFactory.getProvider().getTemplate( xslTemplateName );
		}
		public String getXslFileName() throws Exception {
			return TemplateProviderFactory.getProvider().getTemplateFileName( xslTemplateName );
		}
		
		@Override
		public String toString() {
			return getTitle();
		}
	}
	
	/**
	 * With an approver, this creates a request carrying the template file name and the XML as
	 * UTF-8 bytes, titled for example "Certificado de Frequência - Excel" for a course named
	 * Excel, and returns insertPedido's result. If no subtype matches the title, nothing is sent
	 * and false is returned. Without an approver, it prints at once through FOP and returns false.
	 */
	public static boolean requererPedidoImpressao( EvoFrame frame, 
			CurCursosData curso, SimpleXMLElement xml, Tipo tipo ) throws Exception {
		boolean result = false;
		if ( tipo.getAutorizadorUserID() != null ) {
			Integer subTipoID = AutorizacaoProviderFactory.getProvider().getSubTipoIDForDescricao( tipo.getTitle() );
			if ( subTipoID != null ) {
				result = AutorizacaoLogicFactory.getLogic().insertPedido(
						frame, tipo.getAutorizadorUserID(), tipo.getTitle() + " - " + curso.getNome(),
							tipo.getXslFileName(), xml.toString().getBytes("UTF-8"), subTipoID);
			}
		} else {
			FOPPrinter.getFOPPrinter().print(tipo.getXslStream(), xml.toString().getBytes( "UTF-8" ), false, true );
		}
		return result;
	}

}
