/*
 * Checked exception with an optional detail message and no other state.
 */
package br.com.cyralin.bsb.sigep.banco.negocio.exceptions;

public class UsuarioInativado extends Exception {

    public UsuarioInativado() {
    }

    public UsuarioInativado(String msg) {
        super(msg);
    }

}
