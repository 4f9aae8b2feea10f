/*
 * Checked exception that carries an optional detail message and adds no fields.
 */
package br.com.cyralin.bsb.sigep.banco.negocio.exceptions;

public class ErroVerificacaoSenhaExpirada extends Exception {

    public ErroVerificacaoSenhaExpirada() {
    }

    public ErroVerificacaoSenhaExpirada(String msg) {
        super(msg);
    }

}
