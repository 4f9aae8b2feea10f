package br.com.cyralin.bsb.sigep.pagamentoEntrega;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * One &lt;status&gt; of an &lt;objeto_postal&gt;: &lt;status_remessa&gt;, &lt;data&gt; (dd/MM/yyyy)
 * and &lt;agencia_emissora&gt;. A new Status has every field null.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class Status {

    private String status_remessa;
    private String data;
    private String agencia_emissora;

    public String getStatus_remessa() {
        return status_remessa;
    }

    public String getData() {
        return data;
    }

    public String getAgencia_emissora() {
        return agencia_emissora;
    }
}
