/*
 * Checked exception that carries an optional detail message and adds no fields.
 */
package br.com.cyralin.bsb.sigep.banco.negocio.exceptions;

public class AutenticarUsuarioNaoEncontrato extends Exception {

    public AutenticarUsuarioNaoEncontrato() {
    }

    public AutenticarUsuarioNaoEncontrato(String msg) {
        super(msg);
    }

}
