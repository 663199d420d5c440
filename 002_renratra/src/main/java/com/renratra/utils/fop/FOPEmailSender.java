package com.renratra.utils.fop;

/**
 * 
 * Classes que implementem esta interface podem ser utilizadas no envio de email
 * na janela de preview quando se clica em "enviar email".
 * 
 * É responsabilidade dessas classes oferecer a UI para definição do utilizador,
 * password, anexo, etc.
 * 
 *
 */
public interface FOPEmailSender
{

	/**
	 * Envia o email com um PDF em anexo.
	 * 
	 * Se tiver ocorrido uma excepção deverá ser atirada por este método e não
	 * deve avisar o utilizador.
	 */
	public boolean sendMail(byte[] pdf) throws Exception;
	
}
