/*
 * Checked exception with an optional detail message and no other state.
 */
package br.com.cyralin.bsb.sigep.banco.negocio.exceptions;

public class SenhaAExpirar extends Exception {

    public SenhaAExpirar() {
    }

    public SenhaAExpirar(String msg) {
        super(msg);
    }

}
