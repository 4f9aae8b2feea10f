/*
 * Pairs a contract number with its regional directorate code to form the key that JAXB binds
 * inside ContratoERP.
 */
package br.com.cyralin.bsb.sigep.master.bean.cliente;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Chave do contrato: número e diretoria regional.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "contratoERPPK")
public class ContratoERPPK {

    protected String numero;
    /**
     * Primitive long, so a directorate missing from the XML reads as 0, while numero stays null.
     */
    protected long diretoria;

    public String getNumero() {
        return numero;
    }

    public void setNumero(String numero) {
        this.numero = numero;
    }

    public long getDiretoria() {
        return diretoria;
    }

    public void setDiretoria(long diretoria) {
        this.diretoria = diretoria;
    }
}
