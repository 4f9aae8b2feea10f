/*
 * Checked exception with an optional detail message and no other state.
 */
package br.com.cyralin.bsb.sigep.banco.negocio.exceptions;

public class SenhaExpirada extends Exception {

    public SenhaExpirada() {
    }

    public SenhaExpirada(String msg) {
        super(msg);
    }

}
