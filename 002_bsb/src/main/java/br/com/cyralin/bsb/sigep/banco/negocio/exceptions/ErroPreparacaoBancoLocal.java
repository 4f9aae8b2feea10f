/*
 * Checked exception that carries an optional detail message and no fields.
 */
package br.com.cyralin.bsb.sigep.banco.negocio.exceptions;

public class ErroPreparacaoBancoLocal extends Exception {

    public ErroPreparacaoBancoLocal() {
    }

    public ErroPreparacaoBancoLocal(String msg) {
        super(msg);
    }

}
