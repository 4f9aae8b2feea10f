/*
 * Holds the basic code, description and abbreviation of an additional service, the same three text
 * fields as ServicoAdicionalERP but without id or timestamp; JAXB fills them directly through
 * field access.
 */
package br.com.cyralin.bsb.sigep.master.bean.cliente;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Serviço adicional ativo no Sigep Master (lista de dados básicos).
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "servicoAdicionalXML")
public class ServicoAdicionalXML {

    /**
     * All three fields stay null when the XML omits them.
     */
    protected String codigo;
    protected String descricao;
    protected String sigla;

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public String getSigla() {
        return sigla;
    }

    public void setSigla(String sigla) {
        this.sigla = sigla;
    }
}
