/*
 * Holds a service's stamp image as JAXB binds it, with fields accessed directly and the image
 * carried as a byte array inside ServicoSigep.
 */
package br.com.cyralin.bsb.sigep.master.bean.cliente;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Chancela de um serviço; chancela traz os bytes da imagem.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "chancelaMaster")
public class ChancelaMaster {

    /**
     * Primitive long, so an id missing from the XML reads as 0, not null.
     */
    protected long id;
    protected String descricao;
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar dataAtualizacao;
    protected byte[] chancela;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public XMLGregorianCalendar getDataAtualizacao() {
        return dataAtualizacao;
    }

    public void setDataAtualizacao(XMLGregorianCalendar dataAtualizacao) {
        this.dataAtualizacao = dataAtualizacao;
    }

    /**
     * Returns the stored array itself with no copy, so a caller that changes its bytes changes
     * this object too.
     */
    public byte[] getChancela() {
        return chancela;
    }

    public void setChancela(byte[] chancela) {
        this.chancela = chancela;
    }
}
