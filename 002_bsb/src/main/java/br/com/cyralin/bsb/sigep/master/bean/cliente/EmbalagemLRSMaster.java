/*
 * Holds one reverse-logistics package as three text fields, code, name and type, which JAXB reads
 * and writes directly through field access; the getters and setters serve only Java callers and
 * add no checks.
 */
package br.com.cyralin.bsb.sigep.master.bean.cliente;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Embalagem da logística reversa (SCOL), como o Sigep Master a envia.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "embalagemLRSMaster")
public class EmbalagemLRSMaster {

    protected String codigo;
    protected String nome;
    protected String tipo;

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getTipo() {
        return tipo;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }
}
