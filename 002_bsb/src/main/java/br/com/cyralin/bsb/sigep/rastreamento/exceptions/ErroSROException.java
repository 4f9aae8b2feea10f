package br.com.cyralin.bsb.sigep.rastreamento.exceptions;

/**
 * Checked exception: the tracking server (SRO) answered with an error, or with an answer that cannot be read.
 */
public class ErroSROException extends Exception {

    public ErroSROException(String msg) {
        super(msg);
    }

    public ErroSROException(String msg, Throwable causa) {
        super(msg, causa);
    }

}
