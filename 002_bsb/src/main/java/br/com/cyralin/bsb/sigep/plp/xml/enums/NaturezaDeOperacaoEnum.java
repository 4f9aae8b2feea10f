/*
 * Maps the string codes for the nature of an export operation to constants. The codes are not
 * contiguous: 1 to 4, 30, 31, 41 to 45, 61 and 71 to 74.
 */
package br.com.cyralin.bsb.sigep.plp.xml.enums;

/**
 * Códigos da natureza de operação.
 * 
 */
public enum NaturezaDeOperacaoEnum {

	PESSOA_FISICA_COM_COBERTURA_CAMBIAL("1"),

	PESSOA_FISICA_SEM_COBERTURA_CAMBIAL("2"),

	PESSOA_JURIDICA_COM_COBERTURA_CAMBIAL("3"),

	PESSOA_JURIDICA_SEM_COBERTURA_CAMBIAL("4"),

	DOACAO_EM_CARATER_DE_AJUDA_HUMANITARIA("30"),

	BAGAGEM_DESACOMPANHADA("31"),

	BENS_DE_CARATER_CULTURAL("41"),

	EXPORTACAO_TEMPORARIA_DE_MATERIAL_PARA_EMPREGO("42"),

	FERIAS_E_EXPOSICOES("43"),

	CONSERTO_REPARO_OU_RESTAURACAO("44"),

	OUTRAS_EXPORTACOES_TEMPORARIAS("45"),

	BENS_SUBMETIDOS_A_REGIME_DE_ADMISSAO_TEMPORARIA("61"),

	ERRO_DE_EXPEDICAO("71"),

	NAO_ATENDIMENTO_DE_EXIGENCIA_DE_CONTROLE_EXTRAFISCAL("72"),

	INDEFERIMENTO_DE_REGIME_ADUANEIRO_ESPECIAL("73"),

	OUTROS_MOTIVOS("74");

	private NaturezaDeOperacaoEnum(String valor) {
		this.valor = valor;
	}

	private String valor;

	public String getValor() {

		return valor;
	}

	/**
	 * Matches by exact string equality, so "01" or " 1" find nothing. Null or unknown codes return
	 * null rather than throwing, which leaves the error to the caller.
	 */
	public static NaturezaDeOperacaoEnum getEnumAtValor(final String valor) {

		for (NaturezaDeOperacaoEnum tipo : NaturezaDeOperacaoEnum.values()) {

			if (tipo.getValor().equals(valor)) {
				return tipo;
			}
		}

		return null;
	}

}
