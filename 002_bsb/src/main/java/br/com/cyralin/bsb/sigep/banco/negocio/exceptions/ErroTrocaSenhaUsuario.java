/*
 * Checked exception that carries an optional detail message and no fields.
 */
package br.com.cyralin.bsb.sigep.banco.negocio.exceptions;

public class ErroTrocaSenhaUsuario extends Exception {

    public ErroTrocaSenhaUsuario() {
    }

    public ErroTrocaSenhaUsuario(String msg) {
        super(msg);
    }

}
