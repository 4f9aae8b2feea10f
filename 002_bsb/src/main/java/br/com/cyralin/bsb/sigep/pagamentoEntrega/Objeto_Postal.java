package br.com.cyralin.bsb.sigep.pagamentoEntrega;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

/**
 * One &lt;objeto_postal&gt; of the payment-on-delivery answer: &lt;numero_etiqueta&gt;,
 * &lt;valor_vale&gt; (decimal comma, e.g. 7,30) and its &lt;status&gt; entries, oldest first.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class Objeto_Postal {

    private String numero_etiqueta;
    private String valor_vale;
    @XmlElement(name = "status")
    private List<Status> listaStatus;

    public String getNumero_etiqueta() {
        return numero_etiqueta;
    }

    public String getValor_vale() {
        return valor_vale;
    }

    public List<Status> getListaStatus() {
        return listaStatus;
    }
}
