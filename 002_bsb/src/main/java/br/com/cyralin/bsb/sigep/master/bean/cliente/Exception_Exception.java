package br.com.cyralin.bsb.sigep.master.bean.cliente;

import javax.xml.ws.WebFault;

/**
 * Erro geral devolvido pelo Sigep Master no cálculo de tarifas.
 * O detalhe do fault (faultInfo) é um texto.
 */
@WebFault(name = "Exception", targetNamespace = "http://cliente.bean.master.sigep.bsb.cyralin.com.br/")
public class Exception_Exception extends Exception {

    private String faultInfo;

    public Exception_Exception(String message, String faultInfo) {
        super(message);
        this.faultInfo = faultInfo;
    }

    public String getFaultInfo() {
        return faultInfo;
    }
}
