/*
 * Holds one posting card as JAXB binds it from Sigep Master SOAP messages. JAXB reads and writes
 * the fields directly because of field access, so the getters and setters serve only Java callers.
 * The card carries its status text, three timestamps and two child lists, postal units and
 * services. Cards sit in ContratoERP.cartoesPostagem and in turn hold UnidadePostagemERP and
 * ServicoERP objects.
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
 * Cartão de postagem de um contrato, com suas unidades de postagem e serviços.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "cartaoPostagemERP")
public class CartaoPostagemERP {

    protected String numero;
    protected String codigoAdministrativo;
    protected String descricaoStatusCartao;
    /**
     * The dateTime schema type makes these three calendars carry the time of day as well as the
     * date; a field absent from the XML stays null.
     */
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar dataAtualizacao;
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar dataVigenciaInicio;
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar dataVigenciaFim;
    protected List<UnidadePostagemERP> unidadesPostagem;
    protected List<ServicoERP> servicos;

    public String getNumero() {
        return numero;
    }

    public void setNumero(String numero) {
        this.numero = numero;
    }

    public String getCodigoAdministrativo() {
        return codigoAdministrativo;
    }

    public void setCodigoAdministrativo(String codigoAdministrativo) {
        this.codigoAdministrativo = codigoAdministrativo;
    }

    public String getDescricaoStatusCartao() {
        return descricaoStatusCartao;
    }

    public void setDescricaoStatusCartao(String descricaoStatusCartao) {
        this.descricaoStatusCartao = descricaoStatusCartao;
    }

    public XMLGregorianCalendar getDataAtualizacao() {
        return dataAtualizacao;
    }

    public void setDataAtualizacao(XMLGregorianCalendar dataAtualizacao) {
        this.dataAtualizacao = dataAtualizacao;
    }

    public XMLGregorianCalendar getDataVigenciaInicio() {
        return dataVigenciaInicio;
    }

    public void setDataVigenciaInicio(XMLGregorianCalendar dataVigenciaInicio) {
        this.dataVigenciaInicio = dataVigenciaInicio;
    }

    public XMLGregorianCalendar getDataVigenciaFim() {
        return dataVigenciaFim;
    }

    public void setDataVigenciaFim(XMLGregorianCalendar dataVigenciaFim) {
        this.dataVigenciaFim = dataVigenciaFim;
    }

    /**
     * Created empty on first call and then returned as the live list, since there is no setter:
     * callers add units to the returned list, and a card read without units yields an empty list
     * rather than null. getServicos below works the same way.
     */
    public List<UnidadePostagemERP> getUnidadesPostagem() {
        if (unidadesPostagem == null) {
            unidadesPostagem = new ArrayList<UnidadePostagemERP>();
        }
        return unidadesPostagem;
    }

    public List<ServicoERP> getServicos() {
        if (servicos == null) {
            servicos = new ArrayList<ServicoERP>();
        }
        return servicos;
    }
}
