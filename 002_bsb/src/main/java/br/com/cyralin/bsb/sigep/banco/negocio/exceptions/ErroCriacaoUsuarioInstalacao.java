/*
 * Checked exception that carries an optional detail message and adds no fields.
 */
package br.com.cyralin.bsb.sigep.banco.negocio.exceptions;

public class ErroCriacaoUsuarioInstalacao extends Exception {

    public ErroCriacaoUsuarioInstalacao() {
    }

    public ErroCriacaoUsuarioInstalacao(String msg) {
        super(msg);
    }

}
