/*
 * Holds the start and end of a validity period as two XML calendars that JAXB reads and writes
 * straight from the fields, each as an xsd:dateTime element. The accessors only get and set the
 * values and do not check that the start comes before the end.
 */
package br.com.cyralin.bsb.sigep.master.bean.cliente;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Período de vigência de um serviço.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "vigenciaERP")
public class VigenciaERP {

    /**
     * Field access means these annotations, not the getters, set the XML type of each date.
     */
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar dataInicial;
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar dataFinal;

    public XMLGregorianCalendar getDataInicial() {
        return dataInicial;
    }

    public void setDataInicial(XMLGregorianCalendar dataInicial) {
        this.dataInicial = dataInicial;
    }

    public XMLGregorianCalendar getDataFinal() {
        return dataFinal;
    }

    public void setDataFinal(XMLGregorianCalendar dataFinal) {
        this.dataFinal = dataFinal;
    }
}
