/*
 * Holds an address returned by a postal-code lookup as six text fields bound directly by JAXB, so
 * the accessors only pass references and do no validation or formatting.
 */
package br.com.cyralin.bsb.sigep.master.bean.cliente;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Endereço devolvido pela consulta de CEP; uf é a sigla da unidade federativa.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "enderecoERP")
public class EnderecoERP {

    /**
     * Street line of the address; every field here is a String, so one missing from the reply
     * stays null rather than empty.
     */
    protected String end;
    protected String bairro;
    protected String cidade;
    protected String uf;
    /**
     * Kept as text, so its formatting, such as leading zeros or a hyphen, is whatever the service
     * sent.
     */
    protected String cep;
    protected String complemento;

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public String getBairro() {
        return bairro;
    }

    public void setBairro(String bairro) {
        this.bairro = bairro;
    }

    public String getCidade() {
        return cidade;
    }

    public void setCidade(String cidade) {
        this.cidade = cidade;
    }

    public String getUf() {
        return uf;
    }

    public void setUf(String uf) {
        this.uf = uf;
    }

    public String getCep() {
        return cep;
    }

    public void setCep(String cep) {
        this.cep = cep;
    }

    public String getComplemento() {
        return complemento;
    }

    public void setComplemento(String complemento) {
        this.complemento = complemento;
    }
}
