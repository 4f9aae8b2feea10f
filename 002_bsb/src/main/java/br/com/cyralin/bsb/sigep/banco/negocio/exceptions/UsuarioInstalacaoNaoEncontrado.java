/*
 * Checked exception that carries an optional detail message and adds no fields.
 */
package br.com.cyralin.bsb.sigep.banco.negocio.exceptions;

public class UsuarioInstalacaoNaoEncontrado extends Exception {

    public UsuarioInstalacaoNaoEncontrado() {
    }

    public UsuarioInstalacaoNaoEncontrado(String msg) {
        super(msg);
    }

}
