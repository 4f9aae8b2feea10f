/*
 * Checked exception that carries an optional detail message and no fields.
 */
package br.com.cyralin.bsb.sigep.banco.negocio.exceptions;

public class PastaRelatorioIndefinida extends Exception {

    public PastaRelatorioIndefinida() {
    }

    public PastaRelatorioIndefinida(String msg) {
        super(msg);
    }

}
