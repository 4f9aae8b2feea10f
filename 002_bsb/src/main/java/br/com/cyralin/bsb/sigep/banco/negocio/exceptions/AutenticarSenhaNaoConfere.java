/*
 * Checked exception with an optional detail message and no other state.
 */
package br.com.cyralin.bsb.sigep.banco.negocio.exceptions;

public class AutenticarSenhaNaoConfere extends Exception {

    public AutenticarSenhaNaoConfere() {
    }

    public AutenticarSenhaNaoConfere(String msg) {
        super(msg);
    }

}
