/*
 * Checked exception whose message Arquivo adds to its error log per record.
 */
package br.com.cyralin.bsb.sigep.importarPlp.exceptions;

public class ValidateException extends Exception {

	private static final long serialVersionUID = 1L;

	public ValidateException(String message) {
		super(message);
	}

}
