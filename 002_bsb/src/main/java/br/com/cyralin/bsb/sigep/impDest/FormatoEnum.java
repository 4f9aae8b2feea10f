/*
 * Maps field format kinds to one-letter codes: A for alphanumeric, N for numeric.
 */
package br.com.cyralin.bsb.sigep.impDest;

public enum FormatoEnum {
	ALFANUMERICO('A'), NUMERICO('N');
	
	private char tipo;
	
	FormatoEnum(final char character) {
		this.tipo = character;
	}
	
	public char getTipo() {
		return tipo;
	}
}
