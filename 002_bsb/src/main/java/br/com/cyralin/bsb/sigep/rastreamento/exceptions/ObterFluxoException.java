package br.com.cyralin.bsb.sigep.rastreamento.exceptions;

/**
 * Checked exception: reading the tracking server's (SRO) answer was interrupted.
 */
public class ObterFluxoException extends Exception {

    public ObterFluxoException(String msg) {
        super(msg);
    }

    public ObterFluxoException(String msg, Throwable causa) {
        super(msg, causa);
    }

}
