package br.com.cyralin.bsb.sigep.rastreamento.exceptions;

/**
 * Checked exception: the tracking server (SRO) could not be reached or the query could not be sent.
 */
public class CriaConexaoException extends Exception {

    public CriaConexaoException(String msg) {
        super(msg);
    }

    public CriaConexaoException(String msg, Throwable causa) {
        super(msg, causa);
    }

}
