package br.com.cyralin.bsb.sigep.plp.xml.enums;

/**
 * Tipos de exportador.
 * 
 */
public enum ExportadorEnum {

	/**
	 * Pessoa Jurídica.
	 */
	PESSOA_JURIDICA("1"),

	/**
	 * Pessoa Física.
	 */
	PESSOA_FISICA("11"),

	/**
	 * Pessoa Física domiciliada no exterior sem CPF.
	 */
	PESSOA_FISICA_DOMICILIADA_NO_EXTERIOR_SEM_CPF("12"),

	/**
	 * Pessoa Física residente no país sem CPF.
	 */
	PESSOA_FISICA_RESIDENTE_NO_PAIS_SEM_CPF("13");

	private ExportadorEnum(String valor) {
		this.valor = valor;
	}

	private String valor;

	public String getValor() {

		return valor;
	}

	/**
	 * Codes are compared as whole strings, so "1" and "11" never collide. An unknown or null code
	 * gives null.
	 */
	public static ExportadorEnum getEnumAtValor(final String valor) {

		for (ExportadorEnum tipo : ExportadorEnum.values()) {

			if (tipo.getValor().equals(valor)) {
				return tipo;
			}
		}

		return null;
	}

}
