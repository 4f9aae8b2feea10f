/*
 * Holds one service of a posting card as JAXB binds it, reading and writing fields directly.
 * Besides code and description it carries two type pairs, the update moment in two forms, a
 * VigenciaERP validity and the ServicoSigep data with category and stamp. It also holds a list of
 * ServicoAdicionalERP entries.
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
 * Serviço de um cartão de postagem.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "servicoERP")
public class ServicoERP {

    /**
     * Primitive long, so a missing id reads as 0.
     */
    protected long id;
    protected String codigo;
    protected String descricao;
    protected String tipo1Codigo;
    /**
     * tipo1Descricao and tipo2Descricao have setters but no getters; field access still marshals
     * and unmarshals them, so their values travel in the XML even though Java callers here cannot
     * read them back.
     */
    protected String tipo1Descricao;
    protected String tipo2Codigo;
    protected String tipo2Descricao;
    /**
     * The update moment is held both as an XML dateTime and as two boxed Integers; nothing here
     * keeps them consistent, so each setter changes only its own field.
     */
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar dataAtualizacao;
    protected Integer datajAtualizacao;
    protected Integer horajAtualizacao;
    protected VigenciaERP vigencia;
    protected ServicoSigep servicoSigep;
    protected List<ServicoAdicionalERP> servicosAdicionais;

    public long getId() {
        return id;
    }

    public void setId(long id) {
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

    public String getTipo1Codigo() {
        return tipo1Codigo;
    }

    public void setTipo1Codigo(String tipo1Codigo) {
        this.tipo1Codigo = tipo1Codigo;
    }

    public void setTipo1Descricao(String tipo1Descricao) {
        this.tipo1Descricao = tipo1Descricao;
    }

    public String getTipo2Codigo() {
        return tipo2Codigo;
    }

    public void setTipo2Codigo(String tipo2Codigo) {
        this.tipo2Codigo = tipo2Codigo;
    }

    public void setTipo2Descricao(String tipo2Descricao) {
        this.tipo2Descricao = tipo2Descricao;
    }

    public XMLGregorianCalendar getDataAtualizacao() {
        return dataAtualizacao;
    }

    public void setDataAtualizacao(XMLGregorianCalendar dataAtualizacao) {
        this.dataAtualizacao = dataAtualizacao;
    }

    public Integer getDatajAtualizacao() {
        return datajAtualizacao;
    }

    public void setDatajAtualizacao(Integer datajAtualizacao) {
        this.datajAtualizacao = datajAtualizacao;
    }

    public Integer getHorajAtualizacao() {
        return horajAtualizacao;
    }

    public void setHorajAtualizacao(Integer horajAtualizacao) {
        this.horajAtualizacao = horajAtualizacao;
    }

    public VigenciaERP getVigencia() {
        return vigencia;
    }

    public void setVigencia(VigenciaERP vigencia) {
        this.vigencia = vigencia;
    }

    public ServicoSigep getServicoSigep() {
        return servicoSigep;
    }

    public void setServicoSigep(ServicoSigep servicoSigep) {
        this.servicoSigep = servicoSigep;
    }

    /**
     * Created empty on first call and then returned live; with no setter, additional services are
     * added through this list, and a service with none in the XML yields an empty list.
     */
    public List<ServicoAdicionalERP> getServicosAdicionais() {
        if (servicosAdicionais == null) {
            servicosAdicionais = new ArrayList<ServicoAdicionalERP>();
        }
        return servicosAdicionais;
    }
}
