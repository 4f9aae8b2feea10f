/*
 * Checked exception with an optional detail message and no other state.
 */
package br.com.cyralin.bsb.sigep.banco.negocio.exceptions;

public class BancoClienteVazio extends Exception {

    public BancoClienteVazio() {
    }

    public BancoClienteVazio(String msg) {
        super(msg);
    }

}
