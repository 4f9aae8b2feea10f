/*
 * Probes the address web service. It configures the proxy, then looks up a fixed CEP, and returns
 * true only when a non-null Endereco comes back. A null result, or any exception (which is
 * printed), yields false.
 */
package br.com.cyralin.bsb.sigep.util;

import br.com.cyralin.bsb.sigep.banco.modelo.Endereco;
import br.com.cyralin.bsb.sigep.banco.negocio.WebServiceClientController;
import br.com.cyralin.bsb.sigep.proxy.ProxyConfiguracoes;
import br.com.cyralin.bsb.sigep.webservices.SigepWebService;

public class ValidaCep {

    public static boolean validaCep() {

        boolean retorno = false;
        try {
            ProxyConfiguracoes proxy = new ProxyConfiguracoes();
            proxy.configurarProxy();

            WebServiceClientController wscc = new WebServiceClientController();

            // Fixed probe value; only whether an address returns matters, not its content.
            String cep = "70040010";
            Endereco end = null;
            end = wscc.getCep(cep, SigepWebService.EnderecoWsdl());

            if (end != null) {
                retorno = true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return retorno;
    }
    
}
