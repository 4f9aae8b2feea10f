/*
 * Holds one contract as JAXB binds it, keyed by a ContratoERPPK of number and regional
 * directorate, together with its validity dates and posting cards. Fields are bound directly, so
 * JAXB reads and writes every field whether or not it has a getter or setter.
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
 * Contrato do cliente. Dentro de ClienteERP.contratos o campo cliente vem vazio (o XML não admite ciclos); quem recebe refaz a ligação.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "contratoERP")
public class ContratoERP {

    /**
     * Composite key; it stays null when the XML has no key element.
     */
    protected ContratoERPPK contratoPK;
    /**
     * Because field access binds this field too, any client set here is written inside the
     * contract when it is marshalled.
     */
    protected ClienteERP cliente;
    /**
     * Only setCodigoCliente touches it in Java; field access still lets JAXB read and write it,
     * and as a primitive it is 0 when absent.
     */
    protected long codigoCliente;
    protected String descricaoDiretoriaRegional;
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar dataAtualizacao;
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar dataVigenciaInicio;
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar dataVigenciaFim;
    protected List<CartaoPostagemERP> cartoesPostagem;

    public ContratoERPPK getContratoPK() {
        return contratoPK;
    }

    public void setContratoPK(ContratoERPPK contratoPK) {
        this.contratoPK = contratoPK;
    }

    public ClienteERP getCliente() {
        return cliente;
    }

    public void setCliente(ClienteERP cliente) {
        this.cliente = cliente;
    }

    public void setCodigoCliente(long codigoCliente) {
        this.codigoCliente = codigoCliente;
    }

    public String getDescricaoDiretoriaRegional() {
        return descricaoDiretoriaRegional;
    }

    public void setDescricaoDiretoriaRegional(String descricaoDiretoriaRegional) {
        this.descricaoDiretoriaRegional = descricaoDiretoriaRegional;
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
     * Returns the live list, creating it empty on first call; cards are added through it, since
     * there is no setter.
     */
    public List<CartaoPostagemERP> getCartoesPostagem() {
        if (cartoesPostagem == null) {
            cartoesPostagem = new ArrayList<CartaoPostagemERP>();
        }
        return cartoesPostagem;
    }
}
