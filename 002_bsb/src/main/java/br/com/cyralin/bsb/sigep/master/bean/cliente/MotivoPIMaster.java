/*
 * Holds one reason for an information request as a code and description pair that JAXB fills
 * directly through field access.
 */
package br.com.cyralin.bsb.sigep.master.bean.cliente;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Motivo de pedido de informação, como o Sigep Master o envia.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "motivoPIMaster")
public class MotivoPIMaster {

    /**
     * Primitive int: an absent code becomes 0, which cannot be told apart from a real code 0.
     */
    protected int codigo;
    protected String descricao;

    public int getCodigo() {
        return codigo;
    }

    public void setCodigo(int codigo) {
        this.codigo = codigo;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }
}
