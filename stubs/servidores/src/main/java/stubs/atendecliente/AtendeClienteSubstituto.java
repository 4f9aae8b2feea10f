/*
 * Substituto do serviço SOAP AtendeCliente do Sigep Master, que não se pode ter aqui: um servidor
 * pequeno, escrito para este projeto a partir de quem o chama no Sigep, publicado com
 * javax.xml.ws.Endpoint em http://localhost:<porta>/SigepMasterJPA/AtendeClienteService/AtendeCliente
 * (porta no argumento, padrão 18090). O Sigep o alcança pela configuração Endereco.WSDL (esse
 * endereço + "?wsdl").
 *
 * Atende, com o próprio estado, as operações que o programa usa: o cliente de
 * cliente.properties (Catalogo), faixas de etiquetas tiradas de um contador por serviço, as PLPs
 * validadas contra o catálogo, fechadas e guardadas, e devolvidas como postadas no dia do fechamento,
 * com o valor cobrado pelos preços do catálogo; a disponibilidade dos serviços com restrição pela
 * tabela de CEPs. As demais operações (buscaPagamentoEntrega, da consulta de pagamento na entrega,
 * entre elas) respondem com um erro que o diz. etiquetasFechadas() dá as etiquetas das PLPs fechadas
 * a outros substitutos deste módulo.
 */
package stubs.atendecliente;

import br.com.cyralin.bsb.sigep.master.bean.cliente.AssuntoPIMaster;
import br.com.cyralin.bsb.sigep.master.bean.cliente.AtendeCliente;
import br.com.cyralin.bsb.sigep.master.bean.cliente.AutenticacaoException;
import br.com.cyralin.bsb.sigep.master.bean.cliente.ClienteERP;
import br.com.cyralin.bsb.sigep.master.bean.cliente.ColetaReversa;
import br.com.cyralin.bsb.sigep.master.bean.cliente.ColetaSimultanea;
import br.com.cyralin.bsb.sigep.master.bean.cliente.EmbalagemLRSMaster;
import br.com.cyralin.bsb.sigep.master.bean.cliente.EnderecoERP;
import br.com.cyralin.bsb.sigep.master.bean.cliente.MensagemRetornoPIMaster;
import br.com.cyralin.bsb.sigep.master.bean.cliente.MotivoPIMaster;
import br.com.cyralin.bsb.sigep.master.bean.cliente.RetornoCancelamento;
import br.com.cyralin.bsb.sigep.master.bean.cliente.ServicoAdicionalXML;
import br.com.cyralin.bsb.sigep.master.bean.cliente.ServicoERP;
import br.com.cyralin.bsb.sigep.master.bean.cliente.SigepClienteException;
import br.com.cyralin.bsb.sigep.master.bean.cliente.StatusCartao;
import br.com.cyralin.bsb.sigep.master.bean.cliente.ValePostal;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.jws.WebService;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.ws.Endpoint;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Keeps its state only in memory for one process, and its client data comes only from Catalogo.
 * Each start therefore begins with no PLPs, and each service's labels begin at etiquetas.inicio.
 * Calls must come in the program's order. fechaPlpVariosServicos accepts a label only if
 * solicitaEtiquetas issued it in this process, and only once. solicitaXmlPlp only knows ids that
 * fechaPlpVariosServicos returned in this process. Operations it does not serve throw
 * SigepClienteException instead of answering.
 */
@WebService(serviceName = "AtendeClienteService", portName = "AtendeClientePort",
        targetNamespace = "http://cliente.bean.master.sigep.bsb.cyralin.com.br/",
        endpointInterface = "br.com.cyralin.bsb.sigep.master.bean.cliente.AtendeCliente")
public class AtendeClienteSubstituto implements AtendeCliente {

    public static final String CAMINHO = "/SigepMasterJPA/AtendeClienteService/AtendeCliente";

    /** Etiquetas (sem dígito verificador) de todas as PLPs fechadas neste processo. */
    private static final List<String> ETIQUETAS_FECHADAS = new ArrayList<String>();

    private final Catalogo catalogo;
    /** Próximo número de etiqueta, por código de serviço. */
    private final Map<String, Long> proximaEtiqueta = new HashMap<String, Long>();
    /** Etiquetas emitidas e ainda não usadas numa PLP fechada. */
    private final Set<String> etiquetasLivres = new HashSet<String>();
    private final Map<Long, String> xmlPlps = new HashMap<Long, String>();
    private final Map<Long, Date> fechamentos = new HashMap<Long, Date>();
    private long ultimaPlp = 0;

    public AtendeClienteSubstituto() throws IOException {
        catalogo = new Catalogo();
    }

    public static void main(String[] args) throws IOException {
        int porta = args.length > 0 ? Integer.parseInt(args[0]) : 18090;
        publica(porta);
        System.out.println("AtendeCliente em http://localhost:" + porta + CAMINHO + "?wsdl");
    }

    public static Endpoint publica(int porta) throws IOException {
        return Endpoint.publish("http://localhost:" + porta + CAMINHO, new AtendeClienteSubstituto());
    }

    public static List<String> etiquetasFechadas() {
        synchronized (ETIQUETAS_FECHADAS) {
            return new ArrayList<String>(ETIQUETAS_FECHADAS);
        }
    }

    private void confereLogin(String usuario, String senha) throws AutenticacaoException {
        if (!catalogo.loginValido(usuario, senha)) {
            throw new AutenticacaoException("Usuário ou senha do Sigep Master inválidos.", "Login recusado: " + usuario);
        }
    }

    private static SigepClienteException erro(String mensagem) {
        return new SigepClienteException(mensagem, mensagem);
    }

    private static SigepClienteException naoAtendida(String operacao) {
        return erro("A operação " + operacao + " não é atendida por este substituto do Sigep Master.");
    }

    private static String texto(String s) {
        return s == null ? "" : s.trim();
    }

    @Override
    public synchronized ClienteERP buscaCliente(String idContrato, String idCartaoPostagem, String usuario, String senha)
            throws SigepClienteException, AutenticacaoException {
        confereLogin(usuario, senha);
        if (!texto(idContrato).equals(catalogo.valor("contrato.numero"))) {
            throw erro("Contrato " + texto(idContrato) + " não encontrado.");
        }
        if (!texto(idCartaoPostagem).equals(catalogo.valor("cartao.numero"))) {
            throw erro("Cartão de postagem " + texto(idCartaoPostagem) + " não encontrado no contrato " + texto(idContrato) + ".");
        }
        try {
            return catalogo.cliente();
        } catch (IOException ex) {
            throw erro("Erro ao montar os dados do cliente: " + ex.getMessage());
        }
    }

    @Override
    public synchronized void validaPlp(long cliente, String numero, long diretoria, String cartao, String unidadePostagem,
            long servico, List<String> servicosAdicionais, String usuario, String senha)
            throws SigepClienteException, AutenticacaoException {
        confereLogin(usuario, senha);
        if (cliente != Long.parseLong(catalogo.valor("cliente.id"))) {
            throw erro("Cliente " + cliente + " não encontrado.");
        }
        if (!texto(numero).equals(catalogo.valor("contrato.numero"))
                || diretoria != Long.parseLong(catalogo.valor("contrato.diretoria"))) {
            throw erro("Contrato " + texto(numero) + " (diretoria " + diretoria + ") não pertence ao cliente " + cliente + ".");
        }
        if (!texto(cartao).equals(catalogo.valor("cartao.numero"))) {
            throw erro("Cartão de postagem " + texto(cartao) + " não pertence ao contrato " + texto(numero) + ".");
        }
        if (!texto(unidadePostagem).isEmpty() && !catalogo.lista("unidades").contains(texto(unidadePostagem))) {
            throw erro("Unidade de postagem " + texto(unidadePostagem) + " não pertence ao cartão " + texto(cartao) + ".");
        }
        String codigo = catalogo.codigoServico(servico);
        if (codigo == null) {
            throw erro("Serviço " + servico + " não pertence ao cartão de postagem " + texto(cartao) + ".");
        }
        if (servicosAdicionais != null) {
            for (String adicional : servicosAdicionais) {
                if (!catalogo.adicionaisDoServico(codigo).contains(texto(adicional))) {
                    throw erro("Serviço adicional " + texto(adicional) + " não é permitido para o serviço " + codigo + ".");
                }
            }
        }
    }

    @Override
    public synchronized String solicitaEtiquetas(String tipoDestinatario, String identificador, Long idServico,
            Integer qtdEtiquetas, String usuario, String senha) throws SigepClienteException, AutenticacaoException {
        confereLogin(usuario, senha);
        if (!texto(identificador).replaceAll("\\D", "").equals(catalogo.valor("cliente.cnpj"))) {
            throw erro("CNPJ " + texto(identificador) + " não é de um cliente com contrato.");
        }
        String codigo = idServico == null ? null : catalogo.codigoServico(idServico);
        if (codigo == null) {
            throw erro("Serviço " + idServico + " não pertence ao cartão de postagem do cliente.");
        }
        if (qtdEtiquetas == null || qtdEtiquetas < 1) {
            throw erro("Quantidade de etiquetas inválida: " + qtdEtiquetas + ".");
        }
        Long primeira = proximaEtiqueta.get(codigo);
        if (primeira == null) {
            primeira = Long.valueOf(catalogo.valor("etiquetas.inicio"));
        }
        long ultima = primeira + qtdEtiquetas - 1;
        if (ultima > 99999999L) {
            throw erro("A numeração de etiquetas do serviço " + codigo + " acabou.");
        }
        proximaEtiqueta.put(codigo, ultima + 1);
        String prefixo = catalogo.prefixoEtiqueta(codigo);
        for (long n = primeira; n <= ultima; n++) {
            etiquetasLivres.add(prefixo + String.format("%08d", n) + "BR");
        }
        return String.format("%s%08d BR,%s%08d BR", prefixo, primeira, prefixo, ultima);
    }

    @Override
    public synchronized Long fechaPlpVariosServicos(String xml, Long idPlpCliente, String cartaoPostagem,
            List<String> listaEtiquetas, String usuario, String senha) throws SigepClienteException, AutenticacaoException {
        confereLogin(usuario, senha);
        if (!texto(cartaoPostagem).equals(catalogo.valor("cartao.numero"))) {
            throw erro("Cartão de postagem " + texto(cartaoPostagem) + " não encontrado.");
        }
        if (xml == null || xml.trim().isEmpty() || "null".equals(xml)) {
            throw erro("A PLP " + idPlpCliente + " veio sem o XML.");
        }
        if (listaEtiquetas == null || listaEtiquetas.isEmpty()) {
            throw erro("A PLP " + idPlpCliente + " veio sem etiquetas.");
        }
        Set<String> usadas = new HashSet<String>();
        for (String etiqueta : listaEtiquetas) {
            if (!etiquetasLivres.contains(texto(etiqueta)) || !usadas.add(texto(etiqueta))) {
                throw erro("A etiqueta " + texto(etiqueta) + " não foi emitida para este cliente ou já foi usada.");
            }
        }
        etiquetasLivres.removeAll(usadas);
        synchronized (ETIQUETAS_FECHADAS) {
            ETIQUETAS_FECHADAS.addAll(usadas);
        }
        ultimaPlp++;
        xmlPlps.put(ultimaPlp, xml);
        fechamentos.put(ultimaPlp, new Date());
        return ultimaPlp;
    }

    @Override
    public synchronized String solicitaXmlPlp(Long idPlpMaster, String usuario, String senha)
            throws SigepClienteException, AutenticacaoException {
        confereLogin(usuario, senha);
        String xml = xmlPlps.get(idPlpMaster);
        if (xml == null) {
            throw erro("PLP " + idPlpMaster + " não encontrada.");
        }
        return postada(idPlpMaster, xml);
    }

    /**
     * O XML da PLP com cada objeto postado: situação 1, a data do fechamento (aaaammdd), um número
     * de comprovante e o valor cobrado pelo serviço e pelo peso do objeto.
     */
    private String postada(Long idPlpMaster, String xml) throws SigepClienteException {
        try {
            Document documento = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new InputSource(new StringReader(xml)));
            NodeList objetos = documento.getElementsByTagName("objeto_postal");
            for (int i = 0; i < objetos.getLength(); i++) {
                Element objeto = (Element) objetos.item(i);
                String servico = elemento(objeto, "codigo_servico_postagem").getTextContent().trim();
                long peso = Long.parseLong(elemento(objeto, "peso").getTextContent().trim());
                elemento(objeto, "data_postagem_sara").setTextContent(new SimpleDateFormat("yyyyMMdd").format(fechamentos.get(idPlpMaster)));
                elemento(objeto, "status_processamento").setTextContent("1");
                // The receipt number is made from the ids instead of being issued. PLP 3's second
                // objeto_postal (i = 1) gets 3 * 1000 + 1 + 1 = 3002.
                elemento(objeto, "numero_comprovante_postagem").setTextContent(String.valueOf(idPlpMaster * 1000 + i + 1));
                elemento(objeto, "valor_cobrado").setTextContent(catalogo.valorCobrado(servico, peso).toPlainString());
            }
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.ENCODING, "ISO-8859-1");
            StringWriter saida = new StringWriter();
            transformer.transform(new DOMSource(documento), new StreamResult(saida));
            return saida.toString();
        } catch (Exception ex) {
            throw erro("Não foi possível montar o XML da PLP " + idPlpMaster + ": " + ex.getMessage());
        }
    }

    private static Element elemento(Element pai, String nome) {
        return (Element) pai.getElementsByTagName(nome).item(0);
    }

    @Override
    public EnderecoERP consultaCEP(String cep) throws SigepClienteException {
        return catalogo.endereco(texto(cep).replaceAll("\\D", ""));
    }

    @Override
    public boolean verificaDisponibilidadeServico(Integer codAdministrativo, String numeroServico, String cepOrigem,
            String cepDestino, String usuario, String senha) throws SigepClienteException, AutenticacaoException {
        confereLogin(usuario, senha);
        if (codAdministrativo == null || codAdministrativo != Integer.parseInt(catalogo.valor("cartao.codigoAdministrativo"))) {
            throw erro("Código administrativo " + codAdministrativo + " não é do cartão de postagem do cliente.");
        }
        if (!catalogo.lista("servicos").contains(texto(numeroServico))) {
            throw erro("Serviço " + texto(numeroServico) + " não pertence ao cartão de postagem do cliente.");
        }
        // a entrega com restrição só é atendida entre CEPs da tabela de uma mesma UF
        EnderecoERP origem = catalogo.endereco(texto(cepOrigem).replaceAll("\\D", ""));
        EnderecoERP destino = catalogo.endereco(texto(cepDestino).replaceAll("\\D", ""));
        return origem != null && destino != null && origem.getUf().equals(destino.getUf());
    }

    @Override
    public List<ServicoAdicionalXML> buscaServicosAdicionaisAtivos(String usuario, String senha) throws SigepClienteException {
        return catalogo.adicionaisAtivos();
    }

    @Override
    public List<String> buscaServicosXServicosAdicionais(String usuario, String senha) throws SigepClienteException {
        return catalogo.servicosXAdicionais();
    }

    @Override
    public String atualizaRemessaAgrupada(String usuario, String senha) throws SigepClienteException {
        return catalogo.idsDosServicos("remessaAgrupada");
    }

    @Override
    public String atualizaPagamentoNaEntrega(String usuario, String senha) throws SigepClienteException {
        return catalogo.idsDosServicos("pagamentoNaEntrega");
    }

    // ---- operações que este substituto não atende (respondem com o erro que o diz)

    @Override
    public List<AssuntoPIMaster> obterAssuntosPI() throws SigepClienteException {
        throw naoAtendida("obterAssuntosPI");
    }

    @Override
    public List<MotivoPIMaster> obterMotivosPI() throws SigepClienteException {
        throw naoAtendida("obterMotivosPI");
    }

    @Override
    public List<MensagemRetornoPIMaster> obterMensagemRetornoPI() throws SigepClienteException {
        throw naoAtendida("obterMensagemRetornoPI");
    }

    @Override
    public List<EmbalagemLRSMaster> obterEmbalagemLRS() throws SigepClienteException {
        throw naoAtendida("obterEmbalagemLRS");
    }

    @Override
    public String solicitarPostagemScol(Integer codAdministrativo, String xml, String usuario, String senha)
            throws SigepClienteException {
        throw naoAtendida("solicitarPostagemScol");
    }

    @Override
    public RetornoCancelamento cancelarPedidoScol(String codAdministrativo, String idPostagem, String tipo,
            String usuario, String senha) throws SigepClienteException {
        throw naoAtendida("cancelarPedidoScol");
    }

    @Override
    public boolean integrarUsuarioScol(Integer codAdministrativo, String usuario, String senha) throws SigepClienteException {
        throw naoAtendida("integrarUsuarioScol");
    }

    @Override
    public boolean validarPostagemSimultanea(Integer codAdministrativo, Integer codigoServico, String cartaoPostagem,
            String cepDestinatario, ColetaSimultanea coleta, String usuario, String senha) throws SigepClienteException {
        throw naoAtendida("validarPostagemSimultanea");
    }

    @Override
    public boolean validarPostagemReversa(String codAdministrativo, String codigoServico, String cepDestinatario,
            String cartaoPostagem, ColetaReversa coleta, String usuario, String senha) throws SigepClienteException {
        throw naoAtendida("validarPostagemReversa");
    }

    @Override
    public StatusCartao getStatusCartaoPostagem(String numeroCartaoPostagem, String usuario, String senha)
            throws SigepClienteException {
        throw naoAtendida("getStatusCartaoPostagem");
    }

    @Override
    public String consultaSRO(List<String> listaObjetos, String tipoConsulta, String tipoResultado, String usuarioSro,
            String senhaSro) throws SigepClienteException {
        throw naoAtendida("consultaSRO");
    }

    @Override
    public List<ServicoERP> buscaServicos(String idContrato, String idCartaoPostagem, String usuario, String senha)
            throws SigepClienteException {
        throw naoAtendida("buscaServicos");
    }

    @Override
    public String buscaPagamentoEntrega(String usuario, String senha, String contrato, String dataInicio, String dataFim,
            String etiqueta) throws SigepClienteException {
        throw naoAtendida("buscaPagamentoEntrega");
    }

    @Override
    public String calculaTarifaServico(String codAdministrativo, String usuario, String senha, String codServico,
            String cepOrigem, String cepDestino, String peso, Integer codFormato, Double comprimento, Double altura,
            Double largura, Double diametro, String codMaoPropria, Double valorDeclarado, String codAvisoRecebimento)
            throws SigepClienteException {
        throw naoAtendida("calculaTarifaServico");
    }

    @Override
    public ValePostal buscaTarifaVale(String codAdministrativo, String usuario, String senha, String codServico,
            String cepOrigem, String cepDestino, String peso, Integer codFormato, Double comprimento, Double altura,
            Double largura, Double valorDeclarado, String servicoAdicional) throws SigepClienteException {
        throw naoAtendida("buscaTarifaVale");
    }
}
