/*
 * Reads and rewrites the "Endereco.WSDL" entry of the configuration map handled by
 * ConfiguracoesSigepApp. SalvaEndereco loads the whole map, puts the new address under that key,
 * writes the map back and then asks the shared SessaoLogin to reload its configuration, so the
 * rest of the session sees the new address. Both methods treat any exception as a missing
 * configuration file: they show an error dialog and end the process with System.exit(0).
 */
package br.com.cyralin.bsb.sigep.instalacaoInicial.negocio;

import br.com.cyralin.bsb.sigep.configuracao.negocio.ConfiguracoesSigepApp;
import br.com.cyralin.bsb.sigep.negocio.sessao.SessaoLogin;
import br.com.cyralin.bsb.sigep.util.MudaCorJptionPane;

import java.util.Map;

/*
 * Classe controladora da tela para o cadastro o endereço do WSDL para comunicação com o 
 * SIGEP WebServer.
 */
public class CadastraWsdlApp
{
    
    /**
     * Shared session singleton; here it is used only to reload configuration after a save.
     */
    SessaoLogin sl = SessaoLogin.getInstancia();
    
    public void SalvaEndereco(String enderecoWsdl)
    {
     ConfiguracoesSigepApp configuracao = new ConfiguracoesSigepApp();
     try 
     {
         Map<String,Object> mapa = configuracao.BuscaConfiguracoes();
         
         mapa.remove("Endereco.WSDL");
         
         mapa.put("Endereco.WSDL",enderecoWsdl);
         
         // The full map is written back, so every other entry is kept as it was loaded; only the
         // WSDL key changes.
         configuracao.SalvaConfiguracoes(mapa);
         
         sl.atualizaConfiguracoes();

     } catch (Exception ex) 
     {
         MudaCorJptionPane.mudaCor("erro","O arquivo de configuração do Sigep não foi encontrado!" +
           " Entre em contato com o Gerente de Conta para verificar o problema ocorrido!","SIGEP - Instalacao inicial");
         System.exit(0);
     }
    }

    public String buscaEndereco()
    {
        ConfiguracoesSigepApp configuracao = new ConfiguracoesSigepApp();
        try
        {
            Map<String,Object> mapa = configuracao.BuscaConfiguracoes();

            // If the key is absent, get returns null and toString throws, which lands in the catch
            // below and is reported as a missing configuration file.
            return mapa.get("Endereco.WSDL").toString();
        }
        catch ( Exception ex )
        {
            MudaCorJptionPane.mudaCor("erro","O arquivo de configuração do Sigep não foi encontrado!" +
            " Entre em contato com o Gerente de Conta para verificar o problema ocorrido!","SIGEP - Instalacao inicial");
            System.exit(0);
            // System.exit does not return, but the compiler still needs a return value on this
            // path.
            return "";
        }
    }
}
