package br.com.cyralin.bsb.sigep.master.bean.cliente;

import javax.xml.bind.annotation.XmlType;

/**
 * Tarifa de vale postal; o programa só a devolve a quem chamou.
 */
@XmlType(name = "valePostal")
public class ValePostal {
}
