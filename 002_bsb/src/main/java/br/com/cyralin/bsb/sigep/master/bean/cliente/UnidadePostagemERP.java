package br.com.cyralin.bsb.sigep.master.bean.cliente;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Unidade de postagem de um cartão; o id é o código da unidade.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "unidadePostagemERP")
public class UnidadePostagemERP {

    protected String id;
    protected String nome;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }
}
