/*
 * Checked exception carrying a validation message up to its callers.
 */
package br.com.cyralin.bsb.sigep.impDest;

public class ValidateException extends Exception{

   private static final long serialVersionUID = 1L;

   public ValidateException(String excecao) {
      super(excecao);
   }

}
