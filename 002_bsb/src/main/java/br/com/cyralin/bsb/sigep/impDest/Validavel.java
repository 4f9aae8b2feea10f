/*
 * Contract for records that check themselves, returning false when invalid.
 */
package br.com.cyralin.bsb.sigep.impDest;

public interface Validavel {
	
   public boolean validate() throws ValidateException;
	
}
