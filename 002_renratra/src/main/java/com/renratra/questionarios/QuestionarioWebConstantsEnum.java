/*
 * Fixed catalogue of web questionnaires, each pairing a numeric id with a display title. The ids
 * are not contiguous (0, 2, 3, 4, 5, 7), so they cannot be used as positions.
 */
package com.renratra.questionarios;

public enum QuestionarioWebConstantsEnum {

	QST_AV_SATISFACAO_APDP(0, "Questionário AV Satisfação ACME"), 
	QST_MELHOR_BEM_ESTAR(2, "Capacitar Para Melhor Bem Estar - Educação Terapêutica Para Pessoas Com Diabetes"), 
	QST_AVALIACAO_1_VEZ(3, "Questionário Avaliação do Circuito 1ª vez"),
	QST_AVALIACAO_SESSAO_EDUCATIVA(4, "Avaliação da Sessão Educativa: Como cuidar os meus pés"),
	QST_AVALIACAO_SATISFACAO_CONSULTA(5, "Questionário de Avaliação de Satisfação com as Consultas"),
	QST_AVALIACAO_SATISFACAO_DOENTE(7, "Laboratório: Inquérito de  Avaliação da Satisfação do Doente");

	
	private Integer id;
	private String desc;
	
	
	private QuestionarioWebConstantsEnum(Integer id, String desc){
		this.id = id;
		this.desc = desc;
	}


	public Integer getId() {
		return id;
	}


	public String getDesc() {
		return desc;
	}
	
}
