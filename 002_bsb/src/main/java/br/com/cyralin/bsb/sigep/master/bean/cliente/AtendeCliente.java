package br.com.cyralin.bsb.sigep.master.bean.cliente;

import java.util.List;

import javax.jws.WebService;

/**
 * Interface (SEI) do serviço AtendeCliente do Sigep Master, SOAP document/literal wrapped. Os
 * elementos de cada operação seguem os padrões do JAX-WS (parâmetros arg0, arg1..., retorno
 * "return"), montados em tempo de execução; cliente e servidor usam esta mesma interface.
 * usuario/senha são o login do Sigep Master; as operações que os recebem recusam um login inválido
 * com AutenticacaoException.
 */
@WebService(name = "AtendeCliente", targetNamespace = "http://cliente.bean.master.sigep.bsb.cyralin.com.br/")
public interface AtendeCliente {

    /** Fecha a PLP no Sigep Master e devolve o id que ela recebeu lá. */
    Long fechaPlpVariosServicos(String xml, Long idPlpCliente, String cartaoPostagem, List<String> listaEtiquetas,
            String usuario, String senha) throws SigepClienteException, AutenticacaoException;

    /** XML de uma PLP já fechada no Sigep Master. */
    String solicitaXmlPlp(Long idPlpMaster, String usuario, String senha) throws SigepClienteException, AutenticacaoException;

    /** Reserva qtdEtiquetas etiquetas do serviço e devolve a faixa reservada. */
    String solicitaEtiquetas(String tipoDestinatario, String identificador, Long idServico, Integer qtdEtiquetas,
            String usuario, String senha) throws SigepClienteException, AutenticacaoException;

    /** Endereço do CEP, ou null se o CEP não existe. Não pede login. */
    EnderecoERP consultaCEP(String cep) throws SigepClienteException;

    /** Cliente dono do contrato, com o contrato, o cartão e os serviços do cartão. */
    ClienteERP buscaCliente(String idContrato, String idCartaoPostagem, String usuario, String senha)
            throws SigepClienteException, AutenticacaoException;

    /** Aceita a PLP em silêncio ou recusa com SigepClienteException. */
    void validaPlp(long cliente, String numero, long diretoria, String cartao, String unidadePostagem, long servico,
            List<String> servicosAdicionais, String usuario, String senha) throws SigepClienteException, AutenticacaoException;

    List<AssuntoPIMaster> obterAssuntosPI() throws SigepClienteException;

    List<MotivoPIMaster> obterMotivosPI() throws SigepClienteException;

    List<MensagemRetornoPIMaster> obterMensagemRetornoPI() throws SigepClienteException;

    List<EmbalagemLRSMaster> obterEmbalagemLRS() throws SigepClienteException;

    String solicitarPostagemScol(Integer codAdministrativo, String xml, String usuario, String senha)
            throws SigepClienteException, AutenticacaoException;

    RetornoCancelamento cancelarPedidoScol(String codAdministrativo, String idPostagem, String tipo, String usuario,
            String senha) throws SigepClienteException, AutenticacaoException;

    boolean integrarUsuarioScol(Integer codAdministrativo, String usuario, String senha)
            throws SigepClienteException, AutenticacaoException;

    boolean validarPostagemSimultanea(Integer codAdministrativo, Integer codigoServico, String cartaoPostagem,
            String cepDestinatario, ColetaSimultanea coleta, String usuario, String senha)
            throws SigepClienteException, AutenticacaoException;

    /** O CEP de destino vem antes do cartão de postagem. */
    boolean validarPostagemReversa(String codAdministrativo, String codigoServico, String cepDestinatario,
            String cartaoPostagem, ColetaReversa coleta, String usuario, String senha)
            throws SigepClienteException, AutenticacaoException;

    boolean verificaDisponibilidadeServico(Integer codAdministrativo, String numeroServico, String cepOrigem,
            String cepDestino, String usuario, String senha) throws SigepClienteException, AutenticacaoException;

    String atualizaRemessaAgrupada(String usuario, String senha) throws SigepClienteException;

    String atualizaPagamentoNaEntrega(String usuario, String senha) throws SigepClienteException;

    StatusCartao getStatusCartaoPostagem(String numeroCartaoPostagem, String usuario, String senha)
            throws SigepClienteException, AutenticacaoException;

    /** Rastreamento dos objetos, com o login do SRO (não o do Sigep Master). */
    String consultaSRO(List<String> listaObjetos, String tipoConsulta, String tipoResultado, String usuarioSro,
            String senhaSro) throws SigepClienteException;

    List<ServicoERP> buscaServicos(String idContrato, String idCartaoPostagem, String usuario, String senha)
            throws SigepClienteException, AutenticacaoException;

    /** XML dos pagamentos na entrega do contrato no período (datas dd/MM/yyyy), ou "" se não houver. */
    String buscaPagamentoEntrega(String usuario, String senha, String contrato, String dataInicio, String dataFim,
            String etiqueta) throws SigepClienteException, AutenticacaoException;

    /** Valor da tarifa com vírgula decimal, por exemplo "23,45". */
    String calculaTarifaServico(String codAdministrativo, String usuario, String senha, String codServico,
            String cepOrigem, String cepDestino, String peso, Integer codFormato, Double comprimento, Double altura,
            Double largura, Double diametro, String codMaoPropria, Double valorDeclarado, String codAvisoRecebimento)
            throws SigepClienteException, AutenticacaoException, Exception_Exception;

    ValePostal buscaTarifaVale(String codAdministrativo, String usuario, String senha, String codServico,
            String cepOrigem, String cepDestino, String peso, Integer codFormato, Double comprimento, Double altura,
            Double largura, Double valorDeclarado, String servicoAdicional)
            throws SigepClienteException, AutenticacaoException, Exception_Exception;

    /** Serviços adicionais ativos; não exige login. */
    List<ServicoAdicionalXML> buscaServicosAdicionaisAtivos(String usuario, String senha) throws SigepClienteException;

    /**
     * Linhas "codigoServico;...;codigoServicoAdicional" (o campo do meio não é lido), com as linhas de um
     * mesmo serviço seguidas; não exige login.
     */
    List<String> buscaServicosXServicosAdicionais(String usuario, String senha) throws SigepClienteException;
}
