/*
 * Checked exception that carries an optional detail message and no fields.
 */
package br.com.cyralin.bsb.sigep.banco.negocio.exceptions;

public class ErroAtualizacaoBancoCliente extends Exception {

    public ErroAtualizacaoBancoCliente() {
    }

    public ErroAtualizacaoBancoCliente(String msg) {
        super(msg);
    }

}
