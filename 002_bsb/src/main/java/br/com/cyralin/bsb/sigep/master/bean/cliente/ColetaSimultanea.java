package br.com.cyralin.bsb.sigep.master.bean.cliente;

import javax.xml.bind.annotation.XmlType;

/**
 * Dados de uma coleta simultânea; o programa só os repassa ao serviço.
 */
@XmlType(name = "coletaSimultanea")
public class ColetaSimultanea {
}
