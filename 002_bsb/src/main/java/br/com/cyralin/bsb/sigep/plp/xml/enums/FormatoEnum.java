/*
 * Tags a field's expected content as alphanumeric ('A') or numeric ('N').
 */
package br.com.cyralin.bsb.sigep.plp.xml.enums;

public enum FormatoEnum {

	ALFANUMERICO('A'),
	NUMERICO('N');

	private FormatoEnum(char tipo) {

		this.tipo = tipo;
	}

	private char tipo;

	public char getTipo() {

		return tipo;
	}

}
