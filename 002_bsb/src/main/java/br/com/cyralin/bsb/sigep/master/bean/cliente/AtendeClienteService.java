package br.com.cyralin.bsb.sigep.master.bean.cliente;

import java.net.URL;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;

/**
 * Serviço AtendeClienteService. O construtor lê o WSDL publicado no endereço informado
 * (Endereco.WSDL); se o servidor não responder, lança WebServiceException.
 */
@WebServiceClient(name = "AtendeClienteService", targetNamespace = "http://cliente.bean.master.sigep.bsb.cyralin.com.br/")
public class AtendeClienteService extends Service {

    private static final String NAMESPACE = "http://cliente.bean.master.sigep.bsb.cyralin.com.br/";

    public AtendeClienteService(URL wsdlLocation) {
        super(wsdlLocation, new QName(NAMESPACE, "AtendeClienteService"));
    }

    @WebEndpoint(name = "AtendeClientePort")
    public AtendeCliente getAtendeClientePort() {
        return super.getPort(new QName(NAMESPACE, "AtendeClientePort"), AtendeCliente.class);
    }
}
