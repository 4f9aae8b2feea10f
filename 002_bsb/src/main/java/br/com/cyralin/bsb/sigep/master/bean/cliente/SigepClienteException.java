package br.com.cyralin.bsb.sigep.master.bean.cliente;

import javax.xml.ws.WebFault;

/**
 * Erro de negócio devolvido pelo Sigep Master (dados inválidos, registro não encontrado).
 * O detalhe do fault (faultInfo) é um texto.
 */
@WebFault(name = "SigepClienteException", targetNamespace = "http://cliente.bean.master.sigep.bsb.cyralin.com.br/")
public class SigepClienteException extends Exception {

    private String faultInfo;

    public SigepClienteException(String message, String faultInfo) {
        super(message);
        this.faultInfo = faultInfo;
    }

    public String getFaultInfo() {
        return faultInfo;
    }
}
