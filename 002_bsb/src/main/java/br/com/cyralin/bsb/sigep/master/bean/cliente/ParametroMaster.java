/*
 * Holds one parameter triple, code, description and value, as an item of
 * UsuarioInstalacao.parametros.
 */
package br.com.cyralin.bsb.sigep.master.bean.cliente;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Parâmetro (código, descrição, valor) enviado pelo Sigep Master ao usuário de instalação.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "parametroMaster")
public class ParametroMaster {

    /**
     * No setters exist: JAXB fills these fields directly, and outside this package or a subclass
     * they are read-only.
     */
    protected long prmCoParametro;
    protected String prmTxParametro;
    protected String prmTxValor;

    public long getPrmCoParametro() {
        return prmCoParametro;
    }

    public String getPrmTxParametro() {
        return prmTxParametro;
    }

    public String getPrmTxValor() {
        return prmTxValor;
    }
}
