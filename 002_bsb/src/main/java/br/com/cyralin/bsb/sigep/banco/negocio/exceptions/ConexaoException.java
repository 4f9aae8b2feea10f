/*
 * Subclass of ConnectException, and so an IOException, built only with a message.
 */
package br.com.cyralin.bsb.sigep.banco.negocio.exceptions;

import java.net.ConnectException;

public class ConexaoException extends ConnectException {

    public ConexaoException(String message) {
        super(message);
    }

}
