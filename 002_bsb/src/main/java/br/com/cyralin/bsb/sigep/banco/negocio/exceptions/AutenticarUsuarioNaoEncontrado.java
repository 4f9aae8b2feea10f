/*
 * Checked exception that carries an optional detail message and adds no fields.
 */
package br.com.cyralin.bsb.sigep.banco.negocio.exceptions;

public class AutenticarUsuarioNaoEncontrado extends Exception {

    public AutenticarUsuarioNaoEncontrado() {
    }

    public AutenticarUsuarioNaoEncontrado(String msg) {
        super(msg);
    }

}
