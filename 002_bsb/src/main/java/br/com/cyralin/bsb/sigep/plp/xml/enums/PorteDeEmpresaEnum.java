/*
 * Maps company-size codes "1", "2" and "3" to constants.
 */
package br.com.cyralin.bsb.sigep.plp.xml.enums;

/**
 * Porte da empresa.
 * 
 */
public enum PorteDeEmpresaEnum {

	/**
	 * Micro Empresa.
	 */
	MICRO_EMPRESA("1"),

	/**
	 * Pequena Empresa.
	 */
	PEQUENA_EMPRESA("2"),

	/**
	 * Outros.
	 */
	OUTROS("3");

	private PorteDeEmpresaEnum(String valor) {
		this.valor = valor;
	}

	private String valor;

	public String getValor() {

		return valor;
	}

	/**
	 * Returns null for any other code, including null.
	 */
	public static PorteDeEmpresaEnum getEnumAtValor(final String valor) {

		for (PorteDeEmpresaEnum tipo : PorteDeEmpresaEnum.values()) {

			if (tipo.getValor().equals(valor)) {
				return tipo;
			}
		}

		return null;
	}

}
