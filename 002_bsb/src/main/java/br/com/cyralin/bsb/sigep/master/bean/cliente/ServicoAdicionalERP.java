/*
 * Holds one additional service attached to a ServicoERP, as JAXB binds it through direct field
 * access: an optional numeric id, code, description, abbreviation and a last-update timestamp.
 */
package br.com.cyralin.bsb.sigep.master.bean.cliente;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Serviço adicional ligado a um serviço do contrato.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "servicoAdicionalERP")
public class ServicoAdicionalERP {

    /**
     * A boxed Integer, unlike the primitive long ids of other classes here, so an id absent from
     * the XML stays null; callers that unbox it must check for null first.
     */
    protected Integer id;
    protected String codigo;
    protected String descricao;
    protected String sigla;
    /**
     * dateTime keeps both the date and the time of day; the field is null when absent.
     */
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar dataAtualizacao;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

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

    public XMLGregorianCalendar getDataAtualizacao() {
        return dataAtualizacao;
    }

    public void setDataAtualizacao(XMLGregorianCalendar dataAtualizacao) {
        this.dataAtualizacao = dataAtualizacao;
    }
}
