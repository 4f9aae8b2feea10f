/*
 * Checked exception that carries an optional detail message and adds no fields.
 */
package br.com.cyralin.bsb.sigep.banco.negocio.exceptions;

public class UsuarioAdministradorNaoEncontrado extends Exception {

    public UsuarioAdministradorNaoEncontrado() {
    }

    public UsuarioAdministradorNaoEncontrado(String msg) {
        super(msg);
    }

}
