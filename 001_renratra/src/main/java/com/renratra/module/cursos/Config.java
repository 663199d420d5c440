/*
 * Global switches, as public static mutable booleans, that decide whether optional course and
 * person fields are shown.
 */
package com.renratra.module.cursos;

public class Config {

	
	/**
	 * CursoDataPanel reads showCursoLimiteInscricoes, showCursoProfissional and
	 * showCursoFinanciado only once, while placing its components, so changing them later does not
	 * alter a panel that is already built.
	 */
	public static boolean showArs = true;
	public static boolean entidadeRequired = true;
	public static boolean showCursoProfissional = true;
	public static boolean showCursoFinanciado = true;
	public static boolean showCursoFormandoDesistiu = true;
	public static boolean showCursoFormandoRejeitar = true;
	public static boolean showCursoLimiteInscricoes = true;
	public static boolean showFormadorCAPTSHST = false;
	public static boolean showCursoTabPresencas = true;
	public static boolean showTabPagamentos = true;
	public static boolean showPessoaCodigoPostal = true;
	public static boolean showPessoaLocalidade = true;
	public static boolean showPessoaCidade = true;
	public static boolean showPessoaEmail = true;
}
