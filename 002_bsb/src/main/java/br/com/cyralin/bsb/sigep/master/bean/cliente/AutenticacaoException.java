package br.com.cyralin.bsb.sigep.master.bean.cliente;

import javax.xml.ws.WebFault;

/**
 * Usuário ou senha do Sigep Master recusados.
 * O detalhe do fault (faultInfo) é um texto.
 */
@WebFault(name = "AutenticacaoException", targetNamespace = "http://cliente.bean.master.sigep.bsb.cyralin.com.br/")
public class AutenticacaoException extends Exception {

    private String faultInfo;

    public AutenticacaoException(String message, String faultInfo) {
        super(message);
        this.faultInfo = faultInfo;
    }

    public String getFaultInfo() {
        return faultInfo;
    }
}
