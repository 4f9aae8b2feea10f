/*
 * Carries the return message for an information request as a numeric code and its text, both bound
 * directly by JAXB field access.
 */
package br.com.cyralin.bsb.sigep.master.bean.cliente;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Mensagem de retorno de pedido de informação, como o Sigep Master a envia.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "mensagemRetornoPIMaster")
public class MensagemRetornoPIMaster {

    /**
     * Primitive int, so a code missing from the XML reads as 0.
     */
    protected int codigo;
    protected String mensagem;

    public int getCodigo() {
        return codigo;
    }

    public void setCodigo(int codigo) {
        this.codigo = codigo;
    }

    public String getMensagem() {
        return mensagem;
    }

    public void setMensagem(String mensagem) {
        this.mensagem = mensagem;
    }
}
