/*
 * Checked exception that carries an optional detail message and no fields.
 */
package br.com.cyralin.bsb.sigep.banco.negocio.exceptions;

public class UsuarioNaoEncontrado extends Exception {

    public UsuarioNaoEncontrado() {
    }

    public UsuarioNaoEncontrado(String msg) {
        super(msg);
    }

}
