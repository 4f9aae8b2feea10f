/*
 * Checked exception that carries an optional detail message and adds no fields.
 */
package br.com.cyralin.bsb.sigep.banco.negocio.exceptions;

public class ErroCriacaoUsuarioAdministrador extends Exception {

    public ErroCriacaoUsuarioAdministrador() {
    }

    public ErroCriacaoUsuarioAdministrador(String msg) {
        super(msg);
    }

}
