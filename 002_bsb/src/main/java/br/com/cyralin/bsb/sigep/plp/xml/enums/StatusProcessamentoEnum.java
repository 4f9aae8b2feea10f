package br.com.cyralin.bsb.sigep.plp.xml.enums;

/**
 * Lista o status de processamento postado ou em aberto.
 * 
 */
public enum StatusProcessamentoEnum {

	/**
	 * Indica que o objeto foi postado.
	 */
	POSTADO("Postado"),

	/**
	 * Indica que o objeto está em aberto.
	 */
	EM_ABERTO("Em aberto");

	private StatusProcessamentoEnum(String valor) {
		this.valor = valor;
	}

	private String valor;

	public String getValor() {

		return valor;
	}

	/**
	 * The codes are display words. Matching is case and space sensitive, so "postado" or "Em
	 * Aberto" returns null.
	 */
	public static StatusProcessamentoEnum getEnumAtValor(final String valor) {

		for (StatusProcessamentoEnum tipo : StatusProcessamentoEnum.values()) {

			if (tipo.getValor().equals(valor)) {
				return tipo;
			}
		}

		return null;
	}

}
