package br.com.cyralin.bsb.sigep.pagamentoEntrega;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * JAXB root of the XML that buscaPagamentoEntrega returns:
 * &lt;correioslog&gt;&lt;objeto_postal&gt;...&lt;/objeto_postal&gt;*&lt;/correioslog&gt;.
 * Not the PLP file of plp.xml.model.CorreiosLog.
 */
@XmlRootElement(name = "correioslog")
@XmlAccessorType(XmlAccessType.FIELD)
public class CorreiosLog {

    @XmlElement(name = "objeto_postal")
    private List<Objeto_Postal> listaObjetos = new ArrayList<Objeto_Postal>();

    public List<Objeto_Postal> getListaObjetos() {
        return listaObjetos;
    }
}
