/*
 * Holds a client company as JAXB binds it from Sigep Master replies, with fields accessed directly
 * so the accessors serve only Java code. It is the root of a tree: the client holds ContratoERP
 * entries, each contract holds CartaoPostagemERP cards, and each card holds postal units and
 * ServicoERP services.
 */
package br.com.cyralin.bsb.sigep.master.bean.cliente;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Cliente (empresa) do Sigep Master com seus contratos.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "clienteERP")
public class ClienteERP {

    /**
     * Primitive long: an id absent from the XML reads as 0.
     */
    protected long id;
    protected String cnpj;
    protected String nome;
    protected String inscricaoEstadual;
    protected String descricaoStatusCliente;
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar dataAtualizacao;
    protected List<ContratoERP> contratos;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getCnpj() {
        return cnpj;
    }

    public void setCnpj(String cnpj) {
        this.cnpj = cnpj;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getInscricaoEstadual() {
        return inscricaoEstadual;
    }

    public void setInscricaoEstadual(String inscricaoEstadual) {
        this.inscricaoEstadual = inscricaoEstadual;
    }

    public String getDescricaoStatusCliente() {
        return descricaoStatusCliente;
    }

    public void setDescricaoStatusCliente(String descricaoStatusCliente) {
        this.descricaoStatusCliente = descricaoStatusCliente;
    }

    public XMLGregorianCalendar getDataAtualizacao() {
        return dataAtualizacao;
    }

    public void setDataAtualizacao(XMLGregorianCalendar dataAtualizacao) {
        this.dataAtualizacao = dataAtualizacao;
    }

    /**
     * Lazily created and returned live, with no setter, so contracts are added through this list
     * and a client without contracts gives an empty list, never null.
     */
    public List<ContratoERP> getContratos() {
        if (contratos == null) {
            contratos = new ArrayList<ContratoERP>();
        }
        return contratos;
    }
}
