/*
 * Checked exception that carries an optional detail message and no fields.
 */
package br.com.cyralin.bsb.sigep.banco.negocio.exceptions;

public class UsuarioInstalacaoEncontrado extends Exception {

    public UsuarioInstalacaoEncontrado() {
    }

    public UsuarioInstalacaoEncontrado(String msg) {
        super(msg);
    }

}
