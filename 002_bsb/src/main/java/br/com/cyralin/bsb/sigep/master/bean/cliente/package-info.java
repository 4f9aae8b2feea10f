/**
 * Cliente JAX-WS do serviço AtendeCliente do Sigep Master (SOAP document/literal).
 * Os tipos ficam no namespace do serviço.
 */
@javax.xml.bind.annotation.XmlSchema(namespace = "http://cliente.bean.master.sigep.bsb.cyralin.com.br/")
package br.com.cyralin.bsb.sigep.master.bean.cliente;
