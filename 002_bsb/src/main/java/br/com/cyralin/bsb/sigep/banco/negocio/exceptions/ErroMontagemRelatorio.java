/*
 * Checked exception that carries an optional detail message and no fields.
 */
package br.com.cyralin.bsb.sigep.banco.negocio.exceptions;

public class ErroMontagemRelatorio extends Exception {

    public ErroMontagemRelatorio() {
    }

    public ErroMontagemRelatorio(String msg) {
        super(msg);
    }

}
