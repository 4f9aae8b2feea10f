package br.com.cyralin.bsb.sigep.plp.xml.enums;

/**
 * Indica quem foi o emissor do documento.
 * 
 */
public enum EmissaoECTEnum {

	/**
	 * DSE emitido pela ECT.
	 */
	EMISSAO_PELA_ECT("0"),

	/**
	 * DSE informado pelo cliente.
	 */
	DSE_INFORMADO_PELO_CLIENTE("1");

	private EmissaoECTEnum(String valor) {
		this.valor = valor;
	}

	private String valor;

	public String getValor() {

		return valor;
	}

	/**
	 * Returns null when no code matches, including for a null argument. Matching is exact string
	 * equality, so "00" does not match "0".
	 */
	public static EmissaoECTEnum getEnumAtValor(final String valor) {

		for (EmissaoECTEnum tipo : EmissaoECTEnum.values()) {

			if (tipo.getValor().equals(valor)) {
				return tipo;
			}
		}

		return null;
	}

}
