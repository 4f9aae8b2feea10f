package br.com.cyralin.bsb.sigep.plp.xml.enums;

/**
 * Formas de pagamento.
 * 
 */
public enum FormaPagamentoEnum {

	/**
	 * Vale Postal.
	 */
	VALE_POSTAL("1"),

	/**
	 * Reembolso Postal.
	 */
	REEMBOLSO_POSTAL("2"),

	/**
	 * Contrato de câmbio
	 */
	CONTRATO_DE_CAMBIO("3"),

	/**
	 * Cartão de crédito.
	 */
	CARTAO_DE_CREDITO("4"),

	/**
	 * Outros
	 */
	OUTROS("5");

	private FormaPagamentoEnum(String valor) {
		this.valor = valor;
	}

	private String valor;

	public String getValor() {

		return valor;
	}

	/**
	 * Returns null for a code outside "1" to "5" or for null. CorreiosLog treats that null as
	 * FORMA_PAGAMENTO_INEXISTENTE.
	 */
	public static FormaPagamentoEnum getEnumAtValor(final String valor) {

		for (FormaPagamentoEnum tipo : FormaPagamentoEnum.values()) {

			if (tipo.getValor().equals(valor)) {
				return tipo;
			}
		}

		return null;
	}

}
