package br.com.cyralin.bsb.sigep.master.bean.cliente;

import javax.xml.bind.annotation.XmlType;

/**
 * Dados de uma coleta reversa; o programa só os repassa ao serviço.
 */
@XmlType(name = "coletaReversa")
public class ColetaReversa {
}
