/*
 * Exposes the remote operations of the AtendeCliente port to the rest of the application, mostly
 * one public method per operation, each taking the WSDL address as a parameter. Every such method
 * follows the same path: apply the proxy setup, prepare process-wide HTTPS defaults through
 * conectaSSL when the address is HTTPS, build the service and port from the address, obtain
 * credentials through setUsuarioSenha where the operation needs them, then call the port and
 * return or map its result. The login and password live in static fields shared by all instances.
 * They are filled from the login view on first need and cleared whenever the service raises
 * AutenticacaoException, so the next authenticated call prompts again. Service faults are rethrown
 * as new exceptions with the same message and fault info, while several lookup methods only log
 * failures and return null or an empty value.
 */
package br.com.cyralin.bsb.sigep.banco.negocio;

import br.com.cyralin.bsb.sigep.banco.modelo.AssuntoPI;
import br.com.cyralin.bsb.sigep.banco.modelo.EmbalagemLRS;
import br.com.cyralin.bsb.sigep.banco.modelo.Endereco;
import br.com.cyralin.bsb.sigep.banco.modelo.MensagemRetornoPI;
import br.com.cyralin.bsb.sigep.banco.modelo.MotivoPI;
import br.com.cyralin.bsb.sigep.banco.modelo.Plp;
import br.com.cyralin.bsb.sigep.login.sigepmaster.LoginSigepMasterView;
import br.com.cyralin.bsb.sigep.master.bean.cliente.AssuntoPIMaster;
import br.com.cyralin.bsb.sigep.master.bean.cliente.AtendeCliente;
import br.com.cyralin.bsb.sigep.master.bean.cliente.AtendeClienteService;
import br.com.cyralin.bsb.sigep.master.bean.cliente.AutenticacaoException;
import br.com.cyralin.bsb.sigep.master.bean.cliente.ClienteERP;
import br.com.cyralin.bsb.sigep.master.bean.cliente.ColetaReversa;
import br.com.cyralin.bsb.sigep.master.bean.cliente.ColetaSimultanea;
import br.com.cyralin.bsb.sigep.master.bean.cliente.EmbalagemLRSMaster;
import br.com.cyralin.bsb.sigep.master.bean.cliente.EnderecoERP;
import br.com.cyralin.bsb.sigep.master.bean.cliente.Exception_Exception;
import br.com.cyralin.bsb.sigep.master.bean.cliente.MensagemRetornoPIMaster;
import br.com.cyralin.bsb.sigep.master.bean.cliente.MotivoPIMaster;
import br.com.cyralin.bsb.sigep.master.bean.cliente.RetornoCancelamento;
import br.com.cyralin.bsb.sigep.master.bean.cliente.ServicoAdicionalXML;
import br.com.cyralin.bsb.sigep.master.bean.cliente.ServicoERP;
import br.com.cyralin.bsb.sigep.master.bean.cliente.SigepClienteException;
import br.com.cyralin.bsb.sigep.master.bean.cliente.StatusCartao;
import br.com.cyralin.bsb.sigep.master.bean.cliente.ValePostal;
import br.com.cyralin.bsb.sigep.parametros.ParametrosApi;
import br.com.cyralin.bsb.sigep.proxy.ProxyConfiguracoes;
import br.com.cyralin.bsb.sigep.seguranca.TrustManagerSigep;
import br.com.cyralin.bsb.sigep.telaInicial.negocio.SigepApp;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;

public class WebServiceClientController{

    /**
     * Credentials shared by every instance; null means no login is held. setUsuarioSenha fills
     * both from the login view, and each authenticated method clears both when the service raises
     * AutenticacaoException.
     */
    private static String usuario = null;
    private static String senha = null;
    // Verificador de host padrão da JVM, capturado antes de ser substituído
    private static final HostnameVerifier VERIFICADOR_PADRAO = HttpsURLConnection.getDefaultHostnameVerifier();
    /**
     * Outcome of the last setUsuarioSenha call on this instance: OK once credentials are
     * available, CANCELAR otherwise. It is per instance, unlike the static credentials, so a new
     * instance reports CANCELAR until it runs its own login check.
     */
    public ParametrosApi.ModoRetorno modoRetorno = ParametrosApi.ModoRetorno.CANCELAR;

    /**
     * Default SSL Context
     */
    private SSLContext context;
    /**
     * Verifier installed process-wide by conectaSSL; it is rebuilt on every HTTPS call and only
     * delegates to VERIFICADOR_PADRAO.
     */
    private HostnameVerifier hnv;

    /**
     * The level is set on the logger shared under this class name, so creating any instance
     * changes logging for all of them.
     */
    public WebServiceClientController() {
        Logger.getLogger(WebServiceClientController.class.getName()).setLevel(Level.INFO);
    }

    /**
     * Closes a PLP on the service by sending its XML, its id, its posting card id and the label
     * list, and returns the id the service assigns. For an HTTPS address, conectaSSL has already
     * rejected a malformed URL with SigepClienteException. For any other address, a URL that fails
     * to parse is caught below with no action, and the result stays null. Service and
     * authentication faults propagate.
     */
    public Long fechaPlp(Plp obj, List<String> listaEtiquetas, String wsdlEndereco) throws SigepClienteException, AutenticacaoException {

        Long idPlpMaster = null;
        ProxyConfiguracoes proxy = new ProxyConfiguracoes();
        proxy.configurarProxy();

        // Runs after the proxy setup and before the service is built, so the socket factory and
        // hostname verifier are already installed when the port is created.
        conectaSSL(wsdlEndereco);

        try {
            URL urlEnderecoWSDL = new URL(wsdlEndereco);
            AtendeClienteService service = new AtendeClienteService(urlEnderecoWSDL);
            AtendeCliente port = service.getAtendeClientePort();
            // May open the login view when no credentials are stored; the call below uses whatever
            // usuario and senha hold afterwards.
            setUsuarioSenha();
            idPlpMaster = port.fechaPlpVariosServicos(String.valueOf(obj.getArquivoXml().getXml()), obj.getId(), obj.getCartaoPostagem().getId(), listaEtiquetas, usuario, senha);

        } catch (SigepClienteException ex) {
            throw new SigepClienteException(ex.getMessage(), ex.getFaultInfo());
        } catch (AutenticacaoException ex) {
            // Clearing the shared credentials makes the next authenticated call on any instance
            // prompt for login again. The fault is then rethrown as a new exception with the same
            // message and fault info.
            usuario = null;
            senha = null;
            throw new AutenticacaoException(ex.getMessage(), ex.getFaultInfo());
        } catch (MalformedURLException ex) {

        }
        return idPlpMaster;
    }

    /**
     * Fetches the XML of a PLP already closed on the service, identified by the id that fechaPlp
     * returns. Returns the empty string when the URL cannot be parsed on the non-HTTPS path.
     */
    public String buscaXmlMaster(Long idPlpMaster, String wsdlEndereco) throws SigepClienteException, AutenticacaoException {

        String xml = "";
        ProxyConfiguracoes proxy = new ProxyConfiguracoes();
        proxy.configurarProxy();

        conectaSSL(wsdlEndereco);

        try {
            URL urlEnderecoWSDL = new URL(wsdlEndereco);
            AtendeClienteService service = new AtendeClienteService(urlEnderecoWSDL);
            AtendeCliente port = service.getAtendeClientePort();
            setUsuarioSenha();
            xml = port.solicitaXmlPlp(idPlpMaster, usuario, senha);

        } catch (SigepClienteException ex) {
            throw new SigepClienteException(ex.getMessage(), ex.getFaultInfo());
        } catch (AutenticacaoException ex) {
            usuario = null;
            senha = null;
            throw new AutenticacaoException(ex.getMessage(), ex.getFaultInfo());
        } catch (MalformedURLException ex) {

        }
        return xml;
    }

    /**
     * Asks the service for qtdEtiquetas labels of service idServico for the given customer type
     * and CNPJ, and returns the service's string unchanged. The empty string comes back only when
     * URL parsing fails after conectaSSL let the address through.
     */
    public String buscaEtiquetas(String tipoCliente, String cnpjCliente, Long idServico, Integer qtdEtiquetas, String wsdlEndereco) throws SigepClienteException,AutenticacaoException {
        String etiquetas = "";
        ProxyConfiguracoes proxy = new ProxyConfiguracoes();
        proxy.configurarProxy();
        conectaSSL(wsdlEndereco);
        try {
            URL urlEnderecoWSDL = new URL(wsdlEndereco);
            AtendeClienteService service = new AtendeClienteService(urlEnderecoWSDL);
            AtendeCliente port = service.getAtendeClientePort();
            setUsuarioSenha();
            etiquetas = port.solicitaEtiquetas(tipoCliente, cnpjCliente, idServico, qtdEtiquetas, usuario, senha);
            
        } catch (SigepClienteException ex) {
            throw new SigepClienteException(ex.getMessage(), ex.getFaultInfo());
        } catch (AutenticacaoException ex) {
            usuario = null;
            senha = null;
            throw new AutenticacaoException(ex.getMessage(), ex.getFaultInfo());
        } catch (MalformedURLException ex) {

        }
        return etiquetas;
    }

    /**
     * Looks up an address by CEP without any login. Every failure inside the try, including
     * service faults, an unmatched UF and a bad URL, is logged and yields null, as does a null
     * reply from the port. Only an exception from conectaSSL, which runs outside the try, reaches
     * the caller.
     */
    public Endereco getCep(String cep, String wsdlEndereco) throws Exception {
        Endereco retorno = null;
        ProxyConfiguracoes proxy = new ProxyConfiguracoes();
        proxy.configurarProxy();

        conectaSSL(wsdlEndereco);

        try {
            URL urlEnderecoWSDL = new URL(wsdlEndereco);
            AtendeClienteService service = new AtendeClienteService(urlEnderecoWSDL);
            AtendeCliente port = service.getAtendeClientePort();
            EnderecoERP end = port.consultaCEP(cep);
            if (end == null) {
                retorno = null;
            } else {
                // UF.valueOf needs the service's state code to match an enum constant exactly.
                // Otherwise it throws IllegalArgumentException, which the catch below logs,
                // leaving the result null.
                retorno = new Endereco(end.getEnd(), end.getBairro(), end.getCidade(), ParametrosApi.UF.valueOf(end.getUf()), end.getCep());
                retorno.setComplemento(end.getComplemento());
                // numero is always set to the empty string here, whatever the service returned for
                // the address.
                retorno.setNumero("");
            }
        } catch (Exception ex) {
            Logger.getLogger(WebServiceClientController.class.getName()).log(Level.SEVERE, null, ex.getMessage());
        }
        return retorno;
    }

    /**
     * Retrieves the customer record for a contract and posting card. The contract id is
     * right-padded to 12 characters before sending, so "9912" goes out as "9912" followed by eight
     * spaces. Ids longer than 12 characters pass unchanged, and a null id is sent as "null" padded
     * to 12.
     */
    public ClienteERP getBuscaCliente(String idContrato, String idCartaoPostagem, String wsdlEndereco) throws SigepClienteException,AutenticacaoException {
        ClienteERP cliente = null;
        ProxyConfiguracoes proxy = new ProxyConfiguracoes();
        proxy.configurarProxy();

        conectaSSL(wsdlEndereco);

        try {
            URL urlEnderecoWSDL = new URL(wsdlEndereco);
            AtendeClienteService service = new AtendeClienteService(urlEnderecoWSDL);
            AtendeCliente port = service.getAtendeClientePort();
            setUsuarioSenha();
            cliente = port.buscaCliente(String.format("%-12s", idContrato), idCartaoPostagem, usuario, senha);
            
            
        } catch (AutenticacaoException ex) {
            usuario = null;
            senha = null;
            throw new AutenticacaoException(ex.getMessage(), ex.getFaultInfo());
        } catch (SigepClienteException ex) {
            throw new SigepClienteException(ex.getMessage(), ex.getFaultInfo());
        } catch (MalformedURLException ex) {

        }
        return cliente;
    }

    /**
     * Asks the service to validate a PLP's data: customer, contract, directorate, card, posting
     * unit, service and additional services. The method returns nothing, so any outcome reaches
     * the caller only as a thrown SigepClienteException or AutenticacaoException.
     */
    public void getValidaPlp(long idCliente, String idNumeroContrato, long idDiretoriaContrato, String idCartao,
            String idUnidadePostagem, long idServico, List<String> lServicoAdicional, String wsdlEndereco) throws SigepClienteException,AutenticacaoException {
        ProxyConfiguracoes proxy = new ProxyConfiguracoes();
        proxy.configurarProxy();

        conectaSSL(wsdlEndereco);

        try {
            URL urlEnderecoWSDL = new URL(wsdlEndereco);
            AtendeClienteService service = new AtendeClienteService(urlEnderecoWSDL);
            AtendeCliente port = service.getAtendeClientePort();
            setUsuarioSenha();
            port.validaPlp(idCliente, idNumeroContrato, idDiretoriaContrato, idCartao, idUnidadePostagem, idServico,
                        lServicoAdicional, usuario, senha);
            
            
        } catch (SigepClienteException ex) {
            throw new SigepClienteException(ex.getMessage(), ex.getFaultInfo());
        } catch (AutenticacaoException ex) {
            usuario = null;
            senha = null;
            throw new AutenticacaoException(ex.getMessage(), ex.getFaultInfo());
        } catch (MalformedURLException ex) {

        }
    }

    /**
     * Ensures credentials are in the static fields and records the outcome in modoRetorno. With
     * both fields set, it returns true without showing any UI. Otherwise it shows the login view
     * over the application's main frame and, once setVisible returns, copies the user and password
     * only if the view reports OK. A cancelled login leaves the fields null, sets CANCELAR and
     * returns false.
     */
    public boolean setUsuarioSenha(){
        
        if (usuario != null && senha != null){
            modoRetorno = ParametrosApi.ModoRetorno.OK;
            return true;
        }else{
            LoginSigepMasterView login = new LoginSigepMasterView(SigepApp.getApplication().getMainFrame(), true);
            login.setVisible(true);
            if (login.getModoRetorno() == ParametrosApi.ModoRetorno.OK) {
                usuario = login.getUsuario();
                senha = login.getSenha();
                modoRetorno = ParametrosApi.ModoRetorno.OK;
                return true;
            }
        }
        modoRetorno = ParametrosApi.ModoRetorno.CANCELAR;
        return false;
    }
    /**
     * Loads the PI subject list without login and converts each AssuntoPIMaster to a local
     * AssuntoPI with its code and description. The returned list is never null; it is empty when
     * the URL cannot be parsed.
     */
    public List<AssuntoPI> obterAssuntosPI(String wsdlEndereco) throws SigepClienteException {
        List<AssuntoPIMaster> assuntosPIMaster = null;
        List<AssuntoPI> assuntosPI = new ArrayList<AssuntoPI>();
        ProxyConfiguracoes proxy = new ProxyConfiguracoes();
        proxy.configurarProxy();

        conectaSSL(wsdlEndereco);

        try {
            URL urlEnderecoWSDL = new URL(wsdlEndereco);
            // These passo1 to passo3 lines go to standard output, not to the logger, while the
            // service and port are built.
            System.out.println("passo1");
            AtendeClienteService service = new AtendeClienteService(urlEnderecoWSDL);
            System.out.println("passo2");
            AtendeCliente port = service.getAtendeClientePort();
            System.out.println("passo3");
            assuntosPIMaster = port.obterAssuntosPI();
            for (AssuntoPIMaster assuntoPIMaster : assuntosPIMaster) {
                assuntosPI.add(new AssuntoPI(assuntoPIMaster.getCodigo(), assuntoPIMaster.getDescricao()));
            }
        } catch (SigepClienteException ex) {
            throw new SigepClienteException(ex.getMessage(), ex.getFaultInfo());
        } catch (MalformedURLException ex) {

        }
        return assuntosPI;
    }

    /**
     * Same flow as obterAssuntosPI, for PI reasons. There is no login, each MotivoPIMaster becomes
     * a MotivoPI with its code and description, and an empty list results if URL parsing fails.
     */
    public List<MotivoPI> obterMotivosPI(String wsdlEndereco) throws SigepClienteException {
        List<MotivoPIMaster> motivosPIMaster = null;
        List<MotivoPI> motivosPI = new ArrayList<MotivoPI>();
        ProxyConfiguracoes proxy = new ProxyConfiguracoes();
        proxy.configurarProxy();

        conectaSSL(wsdlEndereco);

        try {
            URL urlEnderecoWSDL = new URL(wsdlEndereco);
            AtendeClienteService service = new AtendeClienteService(urlEnderecoWSDL);
            AtendeCliente port = service.getAtendeClientePort();
            motivosPIMaster = port.obterMotivosPI();
            for (MotivoPIMaster motivoPIMaster : motivosPIMaster) {
                motivosPI.add(new MotivoPI(motivoPIMaster.getCodigo(), motivoPIMaster.getDescricao()));
            }
        } catch (SigepClienteException ex) {
            throw new SigepClienteException(ex.getMessage(), ex.getFaultInfo());
        } catch (MalformedURLException ex) {

        }
        return motivosPI;
    }

    /**
     * Same flow, for PI return messages: the code and message text are copied into each
     * MensagemRetornoPI, and the list is empty if URL parsing fails.
     */
    public List<MensagemRetornoPI> obterMensagemRetornoPI(String wsdlEndereco) throws SigepClienteException {
        List<MensagemRetornoPIMaster> mensagensRetornoPIMaster = null;
        List<MensagemRetornoPI> mensagensRetornoPI = new ArrayList<MensagemRetornoPI>();
        ProxyConfiguracoes proxy = new ProxyConfiguracoes();
        proxy.configurarProxy();

        conectaSSL(wsdlEndereco);

        try {
            URL urlEnderecoWSDL = new URL(wsdlEndereco);
            AtendeClienteService service = new AtendeClienteService(urlEnderecoWSDL);
            AtendeCliente port = service.getAtendeClientePort();
            mensagensRetornoPIMaster = port.obterMensagemRetornoPI();
            for (MensagemRetornoPIMaster mensagemRetornoPIMaster : mensagensRetornoPIMaster) {
                mensagensRetornoPI.add(new MensagemRetornoPI(mensagemRetornoPIMaster.getCodigo(), mensagemRetornoPIMaster.getMensagem()));
            }
        } catch (SigepClienteException ex) {
            throw new SigepClienteException(ex.getMessage(), ex.getFaultInfo());
        } catch (MalformedURLException ex) {

        }
        return mensagensRetornoPI;
    }

    /**
     * Same flow, for LRS packaging: code, name and type are copied into each EmbalagemLRS, and the
     * list is empty if URL parsing fails.
     */
    public List<EmbalagemLRS> obterEmbalagemLRS(String wsdlEndereco) throws SigepClienteException {
        List<EmbalagemLRSMaster> embalagensLRSMaster = null;
        List<EmbalagemLRS> embalagensLRS = new ArrayList<EmbalagemLRS>();
        ProxyConfiguracoes proxy = new ProxyConfiguracoes();
        proxy.configurarProxy();

        conectaSSL(wsdlEndereco);

        try {
            URL urlEnderecoWSDL = new URL(wsdlEndereco);
            AtendeClienteService service = new AtendeClienteService(urlEnderecoWSDL);
            AtendeCliente port = service.getAtendeClientePort();
            embalagensLRSMaster = port.obterEmbalagemLRS();
            for (EmbalagemLRSMaster embalagemLRS : embalagensLRSMaster) {
                embalagensLRS.add(new EmbalagemLRS(embalagemLRS.getCodigo(), embalagemLRS.getNome(), embalagemLRS.getTipo()));
            }
        } catch (SigepClienteException ex) {
            throw new SigepClienteException(ex.getMessage(), ex.getFaultInfo());
        } catch (MalformedURLException ex) {

        }
        return embalagensLRS;
    }

    /**
     * Submits a posting request XML for the administrative code and returns the service's reply
     * string, or the empty string if URL parsing fails.
     */
    public String solicitarPostagemScolWS(Integer codAdministrativo, Integer idPostagem, String xml, String wsdlEndereco) throws SigepClienteException,AutenticacaoException {
        String retorno = "";
        ProxyConfiguracoes proxy = new ProxyConfiguracoes();
        proxy.configurarProxy();
        conectaSSL(wsdlEndereco);
        try {
            URL urlEnderecoWSDL = new URL(wsdlEndereco);
            AtendeClienteService service = new AtendeClienteService(urlEnderecoWSDL);
            AtendeCliente port = service.getAtendeClientePort();
            setUsuarioSenha();
            retorno = port.solicitarPostagemScol(codAdministrativo, xml, usuario, senha);
        } catch (SigepClienteException ex) {
            throw new SigepClienteException(ex.getMessage(), ex.getFaultInfo());
        } catch (AutenticacaoException ex) {
            usuario = null;
            senha = null;
            throw new AutenticacaoException(ex.getMessage(), ex.getFaultInfo());
        } catch (MalformedURLException ex) {

        }
        return retorno;
    }

    /**
     * Cancels a request by number and type. The administrative code is sent as its decimal string,
     * so a null Integer goes out as "null". Returns null if URL parsing fails.
     */
    public RetornoCancelamento cancelarPedidoScolWS(Integer codAdministrativo, String numeroPedido, String tipo, String wsdlEndereco) throws SigepClienteException,AutenticacaoException {
        RetornoCancelamento retorno = null;
        ProxyConfiguracoes proxy = new ProxyConfiguracoes();
        proxy.configurarProxy();
        conectaSSL(wsdlEndereco);
        try {
            URL urlEnderecoWSDL = new URL(wsdlEndereco);
            AtendeClienteService service = new AtendeClienteService(urlEnderecoWSDL);
            AtendeCliente port = service.getAtendeClientePort();
            setUsuarioSenha();
            retorno = port.cancelarPedidoScol(String.valueOf(codAdministrativo), numeroPedido, tipo, usuario,  senha);
            
            
        } catch (SigepClienteException ex) {
            throw new SigepClienteException(ex.getMessage(), ex.getFaultInfo());
        } catch (AutenticacaoException ex) {
            usuario = null;
            senha = null;
            throw new AutenticacaoException(ex.getMessage(), ex.getFaultInfo());
        } catch (MalformedURLException ex) {

        }
        return retorno;
    }

    /**
     * Registers the logged-in user for the administrative code on the service and returns its yes
     * or no answer. False also results when the URL cannot be parsed.
     */
    public boolean integrarUsuarioScolWS(Integer codAdministrativo, String wsdlEndereco) throws SigepClienteException,AutenticacaoException {
        boolean retorno = false;
        ProxyConfiguracoes proxy = new ProxyConfiguracoes();
        proxy.configurarProxy();
        conectaSSL(wsdlEndereco);
        try {
            URL urlEnderecoWSDL = new URL(wsdlEndereco);
            AtendeClienteService service = new AtendeClienteService(urlEnderecoWSDL);
            AtendeCliente port = service.getAtendeClientePort();
            setUsuarioSenha();
            retorno = port.integrarUsuarioScol(codAdministrativo, usuario, senha);
            
            
            
        } catch (SigepClienteException ex) {
            throw new SigepClienteException(ex.getMessage(), ex.getFaultInfo());
        } catch (AutenticacaoException ex) {
            usuario = null;
            senha = null;
            throw new AutenticacaoException(ex.getMessage(), ex.getFaultInfo());
        } catch (MalformedURLException ex) {

        }
        return retorno;
    }

    /**
     * Asks the service whether a simultaneous collection posting is valid for the card, service,
     * destination CEP and collection data. Returns false when URL parsing fails.
     */
    public Boolean validarPostagemSimultanea(Integer codAministrativo, Integer codigoServico, String idCartao,
            String cepDestinatario, ColetaSimultanea coleta, String wsdlEndereco) throws SigepClienteException,AutenticacaoException {

        Boolean retorno = false;
        ProxyConfiguracoes proxy = new ProxyConfiguracoes();
        proxy.configurarProxy();
        conectaSSL(wsdlEndereco);
        try {
            URL urlEnderecoWSDL = new URL(wsdlEndereco);
            AtendeClienteService service = new AtendeClienteService(urlEnderecoWSDL);
            AtendeCliente port = service.getAtendeClientePort();
            setUsuarioSenha();
            retorno = port.validarPostagemSimultanea(codAministrativo,codigoServico,idCartao, cepDestinatario, coleta, usuario, senha);
            
        } catch (SigepClienteException ex) {
            throw new SigepClienteException(ex.getMessage(), ex.getFaultInfo());
        } catch (AutenticacaoException ex) {
            usuario = null;
            senha = null;
            throw new AutenticacaoException(ex.getMessage(), ex.getFaultInfo());
        } catch (MalformedURLException ex) {

        }
        return retorno;
    }

    /**
     * Reverse-collection counterpart of validarPostagemSimultanea, with the same credential and
     * fault handling.
     */
    public Boolean validarPostagemReversa(Integer codAdministrativo, Integer codigoServico, String idCartao,
            String cepDestinatario, ColetaReversa coleta, String wsdlEndereco) throws SigepClienteException, AutenticacaoException {

        Boolean retorno = false;
        ProxyConfiguracoes proxy = new ProxyConfiguracoes();
        proxy.configurarProxy();
        conectaSSL(wsdlEndereco);
        try {
            URL urlEnderecoWSDL = new URL(wsdlEndereco);
            AtendeClienteService service = new AtendeClienteService(urlEnderecoWSDL);
            AtendeCliente port = service.getAtendeClientePort();
            setUsuarioSenha();
            // Here the administrative and service codes travel as strings, and the port takes the
            // destination CEP before the card id, the reverse of this method's own parameter
            // order.
            retorno = port.validarPostagemReversa(String.valueOf(codAdministrativo),String.valueOf(codigoServico), cepDestinatario, idCartao, coleta, usuario, senha);
            
        } catch (SigepClienteException ex) {
            throw new SigepClienteException(ex.getMessage(), ex.getFaultInfo());
        } catch (AutenticacaoException ex) {
            usuario = null;
            senha = null;
            throw new AutenticacaoException(ex.getMessage(), ex.getFaultInfo());
        } catch (MalformedURLException ex) {

        }
        return retorno;
    }

    /**
     * Checks whether a service is available between two CEPs. Unlike most methods here, a URL that
     * fails to parse is rethrown as SigepClienteException with an empty fault info. Every path
     * therefore either returns the service's answer or throws.
     */
    public boolean verificaDisponibilidade(Integer codAdministrativo, String numeroServico,
            String cepOrigem, String cepDestino, String wsdlEndereco) throws SigepClienteException, AutenticacaoException {

        boolean retorno = false;
        ProxyConfiguracoes proxy = new ProxyConfiguracoes();
        proxy.configurarProxy();

        conectaSSL(wsdlEndereco);

        try {
            URL urlEnderecoWSDL = new URL(wsdlEndereco);
            AtendeClienteService service = new AtendeClienteService(urlEnderecoWSDL);
            AtendeCliente port = service.getAtendeClientePort();
            setUsuarioSenha();
            retorno = port.verificaDisponibilidadeServico(codAdministrativo, numeroServico, cepOrigem, cepDestino, usuario, senha);
            
            return retorno;
        } catch (SigepClienteException ex) {
            throw new SigepClienteException(ex.getMessage(), ex.getFaultInfo());
        } catch (AutenticacaoException ex) {
            usuario = null;
            senha = null;
            throw new AutenticacaoException(ex.getMessage(), ex.getFaultInfo());
        } catch (MalformedURLException ex) {
            throw new SigepClienteException(ex.getMessage(), "");
        }
    }
 
    /**
     * Fetches the grouped-shipment service list using the credentials already held in the static
     * fields. No login is prompted, so before any login they are null. Service faults propagate;
     * any other exception is logged and the result is null.
     */
    public String getListaServicoRemessaAgrupada(String wsdlEndereco) throws SigepClienteException {
        ProxyConfiguracoes proxy = new ProxyConfiguracoes();
        proxy.configurarProxy();

        conectaSSL(wsdlEndereco);
        String listaRemessa = null;
        try {
            URL urlEnderecoWSDL = new URL(wsdlEndereco);
            AtendeClienteService service = new AtendeClienteService(urlEnderecoWSDL);
            AtendeCliente port = service.getAtendeClientePort();
            listaRemessa = port.atualizaRemessaAgrupada(usuario, senha);
        } catch (SigepClienteException ex) {
                throw new SigepClienteException(ex.getMessage(), ex.getFaultInfo());
        } catch (MalformedURLException ex) {
            Logger.getLogger(WebServiceClientController.class.getName()).log(Level.SEVERE, null, ex);
        } catch (Exception ex) {
            Logger.getLogger(WebServiceClientController.class.getName()).log(Level.SEVERE, null, ex);
        }
        return listaRemessa;
    }

    /**
     * Works like getListaServicoRemessaAgrupada, for cash-on-delivery services, except that
     * service faults are also only logged.
     */
    public String getListaServicoPagamentoNaEntrega(String wsdlEndereco) throws SigepClienteException {
        ProxyConfiguracoes proxy = new ProxyConfiguracoes();
        proxy.configurarProxy();

        conectaSSL(wsdlEndereco);
         String listaRemessa = null;
        try {
            URL urlEnderecoWSDL = new URL(wsdlEndereco);
            AtendeClienteService service = new AtendeClienteService(urlEnderecoWSDL);
            AtendeCliente port = service.getAtendeClientePort();
            listaRemessa = port.atualizaPagamentoNaEntrega(usuario, senha);
        } catch (SigepClienteException ex) {
            Logger.getLogger(WebServiceClientController.class.getName()).log(Level.SEVERE, null, ex);
        } catch (MalformedURLException ex) {
            Logger.getLogger(WebServiceClientController.class.getName()).log(Level.SEVERE, null, ex);
        } catch (Exception ex) {
            Logger.getLogger(WebServiceClientController.class.getName()).log(Level.SEVERE, null, ex);
        }
        // A null or empty answer is normalised to the empty string, so this method never returns
        // null.
        if (listaRemessa != null && !listaRemessa.isEmpty()) {
            return listaRemessa;
        }
        return "";
    }

    /***
     * Retorna o status de um cartao de postagem.
     */
    public StatusCartao getStatusCartaoPostagem(String numeroCartao, String wsdlEndereco) throws AutenticacaoException, SigepClienteException {
        // Starts as DESCONHECIDO and stays so when login is cancelled, the URL fails to parse or
        // an unexpected runtime error is logged below. Only service and authentication faults
        // escape.
        StatusCartao statusCartao = StatusCartao.DESCONHECIDO;
        ProxyConfiguracoes proxy = new ProxyConfiguracoes();
        proxy.configurarProxy();

        conectaSSL(wsdlEndereco);
        try{
            URL urlEnderecoWSDL = new URL(wsdlEndereco);
            AtendeClienteService service = new AtendeClienteService(urlEnderecoWSDL);
            AtendeCliente port = service.getAtendeClientePort();
            // Unlike the other authenticated calls here, the port is contacted only when login
            // succeeds.
            if (setUsuarioSenha()) {
                statusCartao = port.getStatusCartaoPostagem(numeroCartao, usuario, senha);
            }
        }catch (SigepClienteException ex) {
            throw new SigepClienteException(ex.getMessage(), ex.getFaultInfo());
        } catch (AutenticacaoException ex) {
            usuario = null;
            senha = null;
            throw new AutenticacaoException(ex.getMessage(), ex.getFaultInfo());
        }catch (MalformedURLException ex) {
            Logger.getLogger(WebServiceClientController.class.getName()).log(Level.SEVERE, null, ex);
        } catch (Exception ex) {
            Logger.getLogger(WebServiceClientController.class.getName()).log(Level.SEVERE, null, ex);
        }
        return statusCartao;
    }

    /**
     * Queries object tracking for the listed codes. The port receives the SRO user and password
     * passed in as parameters. setUsuarioSenha is still called and may open the login view, but
     * the stored credentials are not sent. Returns the empty string if URL parsing fails.
     */
    public String consultaSRO(List<String> listaObjetos, String tipoConsulta,
            String tipoResultado, String usuarioSro, String senhaSro, String wsdlEndereco) throws SigepClienteException {
        ProxyConfiguracoes proxy = new ProxyConfiguracoes();
        proxy.configurarProxy();

        conectaSSL(wsdlEndereco);
        String rastreamento = "";
        try {
            URL urlEnderecoWSDL = new URL(wsdlEndereco);
            AtendeClienteService service = new AtendeClienteService(urlEnderecoWSDL);
            AtendeCliente port = service.getAtendeClientePort();
            setUsuarioSenha();
            rastreamento = port.consultaSRO(listaObjetos, tipoConsulta, tipoResultado, usuarioSro, senhaSro);
        } catch (SigepClienteException ex) {
            throw new SigepClienteException(ex.getMessage(), ex.getFaultInfo());
        } catch (MalformedURLException ex) {

        }
        return rastreamento;
    }


    /**
     * Lists the services tied to a contract and posting card, with the contract id padded to 12
     * characters as in getBuscaCliente. The list is null if URL parsing fails.
     */
    public List<ServicoERP> buscaServicos(String idContrato, String idCartaoPostagem, String wsdlEndereco) throws SigepClienteException,AutenticacaoException {
        List<ServicoERP> servicos = null;
        ProxyConfiguracoes proxy = new ProxyConfiguracoes();
        proxy.configurarProxy();

        conectaSSL(wsdlEndereco);

        try {
            URL urlEnderecoWSDL = new URL(wsdlEndereco);
            AtendeClienteService service = new AtendeClienteService(urlEnderecoWSDL);
            AtendeCliente port = service.getAtendeClientePort();
            setUsuarioSenha();
            servicos = port.buscaServicos(String.format("%-12s", idContrato), idCartaoPostagem, usuario, senha);
        } catch (AutenticacaoException ex) {
            usuario = null;
            senha = null;
            throw new AutenticacaoException(ex.getMessage(), ex.getFaultInfo());
        } catch (SigepClienteException ex) {
            throw new SigepClienteException(ex.getMessage(), ex.getFaultInfo());
        } catch (MalformedURLException ex) {

        }
        return servicos;
    }

    /**
     * Retrieves cash-on-delivery payment data as XML for a contract, date range and label; the
     * port takes the credentials first in its argument list. A catch-all after the specific faults
     * logs anything else, including a malformed URL, and returns the empty string.
     */
    public String buscaPagamentoEntrega(String wsdlEndereco, String contrato, String dataInicio, String dataFim,
            String etiqueta) throws SigepClienteException, AutenticacaoException {
        String xml = "";
        ProxyConfiguracoes proxy = new ProxyConfiguracoes();
        proxy.configurarProxy();

        conectaSSL(wsdlEndereco);
        try {
            URL urlEnderecoWSDL = new URL(wsdlEndereco);
            AtendeClienteService service = new AtendeClienteService(urlEnderecoWSDL);
            AtendeCliente port = service.getAtendeClientePort();
            setUsuarioSenha();
            xml = port.buscaPagamentoEntrega(usuario, senha, contrato, dataInicio, dataFim, etiqueta);
        } catch (AutenticacaoException ex) {
            usuario = null;
            senha = null;
            throw new AutenticacaoException(ex.getMessage(), ex.getFaultInfo());
        } catch (SigepClienteException ex) {
            throw new SigepClienteException(ex.getMessage(), ex.getFaultInfo());
        } catch (Exception ex) {
            Logger.getLogger(WebServiceClientController.class.getName()).log(Level.SEVERE, null, ex);
        }
        return xml;
    }

    /**
     * Computes a service tariff and returns it as a Double, with the service code trimmed before
     * sending. Authentication faults clear the credentials. Every other exception, service faults
     * included, becomes a SigepClienteException whose message also fills the fault info.
     */
    public Double getValorTarifa(String wsdlEndereco, String codAdministrativo,String codServico, String cepOrigem,
            String cepDestino, String peso, Integer codFormato, Double comprimento, Double altura,
            Double largura, Double diametro, String codMaosProprias, Double valorDeclarado,
            String codAvisoRecebimento) throws SigepClienteException, AutenticacaoException, Exception_Exception {

        Double retorno = new Double("0.0");
        String valorTarifa = "";
        ProxyConfiguracoes proxy = new ProxyConfiguracoes();
        proxy.configurarProxy();

        conectaSSL(wsdlEndereco);
        try {
            URL urlEnderecoWSDL = new URL(wsdlEndereco);
            AtendeClienteService service = new AtendeClienteService(urlEnderecoWSDL);
            AtendeCliente port = service.getAtendeClientePort();
            setUsuarioSenha();
            valorTarifa = port.calculaTarifaServico(codAdministrativo, usuario, senha, codServico.trim(), cepOrigem,
                        cepDestino, peso, codFormato, comprimento, altura, largura, diametro, codMaosProprias,
                        valorDeclarado, codAvisoRecebimento);
            
            
        } catch (AutenticacaoException ex) {
            usuario = null;
            senha = null;
            throw new AutenticacaoException(ex.getMessage(), ex.getFaultInfo());
        } catch (Exception ex) {
            throw new SigepClienteException(ex.getMessage(), ex.getMessage());
        }
        // Reached only when the call succeeded. The service's decimal comma is turned into a dot
        // before parsing, so "23,50" yields 23.5. A text such as "1.234,56" would become
        // "1.234.56" and throw NumberFormatException.
        retorno = Double.parseDouble(valorTarifa.replace(",", "."));
        return retorno;
    }

    /**
     * Fetches a postal-order tariff quote as the service's ValePostal object, with the service
     * code trimmed before sending. Returns null if URL parsing fails.
     */
    public ValePostal buscaTarifaVale(String wsdlEndereco, String codAdministrativo,String codServico, String cepOrigem,
            String cepDestino, String peso, Integer codFormato, Double comprimento, Double altura,
            Double largura, Double valorDeclarado, String servicoAdicional) throws SigepClienteException, AutenticacaoException, Exception_Exception {

        Double retorno = new Double("0.0");
        ValePostal valePostal = null;
        ProxyConfiguracoes proxy = new ProxyConfiguracoes();
        proxy.configurarProxy();

        conectaSSL(wsdlEndereco);
        try {
            URL urlEnderecoWSDL = new URL(wsdlEndereco);
            AtendeClienteService service = new AtendeClienteService(urlEnderecoWSDL);
            AtendeCliente port = service.getAtendeClientePort();
            setUsuarioSenha();
            valePostal = port.buscaTarifaVale(codAdministrativo, usuario, senha,
                        codServico.trim(), cepOrigem, cepDestino, peso, codFormato, comprimento, altura,
                        largura, valorDeclarado, servicoAdicional);
            
            
            
        } catch (SigepClienteException ex) {
            throw new SigepClienteException(ex.getMessage(), ex.getFaultInfo());
        } catch (AutenticacaoException ex) {
            usuario = null;
            senha = null;
            throw new AutenticacaoException(ex.getMessage(), ex.getFaultInfo());
        } catch (MalformedURLException ex) {

        }
        return valePostal;
    }

    /**
     * Prepares process-wide HTTPS defaults before a port is built. Nothing happens when the
     * address lacks the text "https" anywhere, since this is a substring test rather than a scheme
     * check. Otherwise it points the JVM trust store properties at ./certificados, relative to the
     * working directory. It then installs an SSL context built on TrustManagerSigep as the default
     * socket factory, followed by a hostname verifier. Any failure becomes one
     * SigepClienteException with a fixed message. A null address throws NullPointerException at
     * the first check.
     */
    private void conectaSSL(String url) throws SigepClienteException {

        if (!url.contains("https")) {
            return;
        }
        // These are JVM-wide system properties, set again on every HTTPS call rather than per
        // connection.
        System.setProperty("javax.net.ssl.trustStore", "./certificados");
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");

        try {
            TrustManager[] trustManagers = new TrustManager[]{new TrustManagerSigep()};
            context = SSLContext.getInstance("SSL");
            // Null key managers mean no client certificate is offered, and a null random source
            // lets the provider choose its default.
            context.init(null, trustManagers, null);
            // valida o endereço informado
            new URL(url);

            // Replaces the default factory for every HttpsURLConnection opened afterwards in the
            // process, not only for this controller's calls.
            HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
            // The anonymous verifier delegates to the verifier captured at class load, not to the
            // current default. Repeated calls therefore never stack one verifier on top of
            // another.
            hnv = new HostnameVerifier() {

                @Override
                public boolean verify(String hostName, SSLSession session) {
                    return VERIFICADOR_PADRAO.verify(hostName, session);
                }
            };

            HttpsURLConnection.setDefaultHostnameVerifier(hnv);
        } catch (Exception ex) {
            // Only this fixed message reaches the caller, whether the SSL setup or the URL check
            // failed; the caught exception is not attached.
            throw new SigepClienteException("Ocorreu um erro ao tentar realizar a conexão segura.", "Ocorreu um erro ao realizar a conexão segura.");
        }
    }

    /**
     * Fetches the active additional services with the stored credentials and no login prompt.
     * Every exception inside the try is logged, so the result is null on any such failure as well
     * as when the service returns null.
     */
    public Collection<ServicoAdicionalXML> buscaServicosAdicionaisAtivos(String wsdlEndereco) throws SigepClienteException {

        ProxyConfiguracoes proxy = new ProxyConfiguracoes();
        proxy.configurarProxy();

        conectaSSL(wsdlEndereco);
        Collection<ServicoAdicionalXML> listaRemessa = null;
        try {
            URL urlEnderecoWSDL = new URL(wsdlEndereco);
            AtendeClienteService service = new AtendeClienteService(urlEnderecoWSDL);
            AtendeCliente port = service.getAtendeClientePort();
            listaRemessa = port.buscaServicosAdicionaisAtivos(usuario, senha);
        } catch (SigepClienteException ex) {

            Logger.getLogger(WebServiceClientController.class.getName()).log(Level.SEVERE, null, ex);
        } catch (MalformedURLException ex) {
            Logger.getLogger(WebServiceClientController.class.getName()).log(Level.SEVERE, null, ex);
        } catch (Exception ex) {
            Logger.getLogger(WebServiceClientController.class.getName()).log(Level.SEVERE, null, ex);
        }

        return listaRemessa;
    }

    /**
     * Same pattern as buscaServicosAdicionaisAtivos, for the list that maps services to additional
     * services: stored credentials, no prompt, and null after any logged failure.
     */
    public List<String> buscaServicosXServicosAdicionais(String wsdlEndereco) throws SigepClienteException {
        ProxyConfiguracoes proxy = new ProxyConfiguracoes();
        proxy.configurarProxy();

        conectaSSL(wsdlEndereco);
        List<String> listaRemessa = null;
        try {
            URL urlEnderecoWSDL = new URL(wsdlEndereco);
            AtendeClienteService service = new AtendeClienteService(urlEnderecoWSDL);
            AtendeCliente port = service.getAtendeClientePort();
            listaRemessa = port.buscaServicosXServicosAdicionais(usuario, senha);
        } catch (SigepClienteException ex) {
            Logger.getLogger(WebServiceClientController.class.getName()).log(Level.SEVERE, null, ex);
        } catch (MalformedURLException ex) {
            Logger.getLogger(WebServiceClientController.class.getName()).log(Level.SEVERE, null, ex);
        } catch (Exception ex) {
            Logger.getLogger(WebServiceClientController.class.getName()).log(Level.SEVERE, null, ex);
        }
        return listaRemessa;
    }
}
