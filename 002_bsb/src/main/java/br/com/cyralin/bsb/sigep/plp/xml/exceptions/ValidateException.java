/*
 * Checked exception carrying the message text of a failed validation.
 */
package br.com.cyralin.bsb.sigep.plp.xml.exceptions;

public class ValidateException extends Exception {

	private static final long serialVersionUID = 1L;

	public ValidateException(String excecao) {

		super(excecao);
	}

}
