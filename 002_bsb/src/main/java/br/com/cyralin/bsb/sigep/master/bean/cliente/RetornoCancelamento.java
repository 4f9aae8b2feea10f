package br.com.cyralin.bsb.sigep.master.bean.cliente;

import javax.xml.bind.annotation.XmlType;

/**
 * Retorno do cancelamento de um pedido SCOL; o programa só o devolve a quem chamou.
 */
@XmlType(name = "retornoCancelamento")
public class RetornoCancelamento {
}
