/*
 * Checked exception for update failures, keeping its message so getFaultInfo returns the same text
 * as getMessage.
 */
package br.com.cyralin.bsb.sigep.atualizador.exceptions;

public class AtualizacaoException extends Exception {

    private static final long serialVersionUID = 1L;
    private String mensagem;

    public AtualizacaoException(String mensagem) {
        super(mensagem);
        this.mensagem = mensagem;
    }

    public String getFaultInfo() {
        return mensagem;
    }
}
