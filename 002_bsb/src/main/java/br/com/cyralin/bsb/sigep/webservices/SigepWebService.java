package br.com.cyralin.bsb.sigep.webservices;

import br.com.cyralin.bsb.sigep.negocio.sessao.SessaoLogin;

/**
 * Classe para fornecer o endereço do wsdl.
 */
public class SigepWebService {

	String wsdlEndereco;

	SessaoLogin sl = SessaoLogin.getInstancia();

	public static String EnderecoWsdl() {
		SigepWebService sws = new SigepWebService();
		// Must run before the getter, or the field is still null. The session is read again on
		// every call.
		sws.recuperaPreferencias();
		return sws.getWsdlEndereco();

	}

	private String getWsdlEndereco() {
		return wsdlEndereco;
	}

	/**
	 * Recupera da sessao o endereco do wsdl
	 */
	private void recuperaPreferencias() {
		wsdlEndereco = this.sl.getEnderecoWSDL();
	}

}
