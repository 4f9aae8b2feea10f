package br.com.cyralin.bsb.sigep.plp.xml.enums;

/**
 * Tratamento a ser dado em caso de não entrega do objeto.
 * 
 */
public enum EntregaEnum {

	/**
	 * Devolver o objeto ao remetente.
	 */
	DEVOLVER_AO_REMETENTE("0"),

	/**
	 * Tratar o objeto como abandonado.
	 */
	TRATAR_COMO_ABANDONADO("1");

	private EntregaEnum(String valor) {
		this.valor = valor;
	}

	private String valor;

	public String getValor() {

		return valor;
	}

	/**
	 * Returns null for an unknown or null code. Matching is exact, so " 1" or "01" does not find
	 * TRATAR_COMO_ABANDONADO.
	 */
	public static EntregaEnum getEnumAtValor(final String valor) {

		for (EntregaEnum tipo : EntregaEnum.values()) {

			if (tipo.getValor().equals(valor)) {
				return tipo;
			}
		}

		return null;
	}

}
