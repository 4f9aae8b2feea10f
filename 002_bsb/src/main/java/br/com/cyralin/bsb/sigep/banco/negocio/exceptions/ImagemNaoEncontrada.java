/*
 * Checked exception with an optional detail message and no other state.
 */
package br.com.cyralin.bsb.sigep.banco.negocio.exceptions;

public class ImagemNaoEncontrada extends Exception {

    public ImagemNaoEncontrada() {
    }

    public ImagemNaoEncontrada(String msg) {
        super(msg);
    }

}
