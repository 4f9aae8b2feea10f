/*
 * Validates, submits and simulates answers to information requests (PI) for postal objects.
 * executaTestes sorts a list of objects into the lists of a ChecagemModel: already has a PI, not
 * allowed, and missing-data inconsistencies. executeSolicitacao copies the request's data onto
 * each object, prints every request field to standard output, and saves each object through the
 * ObjetoPostalController built in the constructor. solicitaResposta loads one object with fixed
 * sample answer data, and the remaining helpers read PI state or format single fields for the
 * printout.
 */
package br.com.cyralin.bsb.sigep.pedidoInformacao;

import br.com.cyralin.bsb.sigep.banco.modelo.Etiqueta;
import br.com.cyralin.bsb.sigep.banco.modelo.MensagemRetornoPI;
import br.com.cyralin.bsb.sigep.banco.modelo.MotivoPI;
import br.com.cyralin.bsb.sigep.banco.modelo.ObjetoPostal;
import br.com.cyralin.bsb.sigep.banco.modelo.ServicoAdicional;
import br.com.cyralin.bsb.sigep.banco.negocio.MensagemRetornoPIController;
import br.com.cyralin.bsb.sigep.banco.negocio.ObjetoPostalController;
import br.com.cyralin.bsb.sigep.banco.negocio.exceptions.ConexaoException;
import br.com.cyralin.bsb.sigep.parametros.ParametrosApi;
import br.com.cyralin.bsb.sigep.util.Formatar;
import br.com.cyralin.bsb.sigep.util.SigepMapaBanco;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Holds one ObjetoPostalController for the instance's lifetime; only executeSolicitacao uses it,
 * and each other method works on the objects it is given.
 */
public class PedidoInformacaoServico {

    /**
     * Stays null if the constructor's controller creation throws. Then each salvar call in
     * executeSolicitacao throws, is caught and logged there, and that object is not counted.
     */
    private ObjetoPostalController opc;

    public PedidoInformacaoServico() {

        try {
            opc = new ObjetoPostalController(SigepMapaBanco.getMapa());
        } catch (Exception ex) {
            // The failure is only logged, so construction always completes and the instance is
            // still usable for the checks and formatting helpers.
            Logger.getLogger(PedidoInformacaoServico.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Checagem dos objetos já possuem um PI
     *
     * @param objetosPI
     */
    public ChecagemModel executaTestes(List<ObjetoPostal> objetosPI) {
        // The checks are independent, so one object can be in the already-has-PI list, the
        // not-allowed list and up to five inconsistencies at once. An empty input list returns a
        // model with whatever lists the ChecagemModel starts with, untouched.
        ChecagemModel pedidoInformacaoCheck = new ChecagemModel();
        int i = 0;
        for (ObjetoPostal op : objetosPI) {
            //LISTA DE OBJETOS QUE POSSUEM UM P.I.
            if (op.getNumeroPI() != 0) {
                // A numeroPI of 0 means no PI, the same test temPI uses.
                pedidoInformacaoCheck.getObjetosJaPossuemPI().add(op);
            }
            // Any object not in Postado status, or whose plp lacks a posting date or posting unit,
            // is marked not allowed. A null status or null plp throws a NullPointerException here,
            // ending the whole check.
            if (!op.getStatus().equals(ParametrosApi.StatusObjetoPostal.Postado) || op.getPlp().getDataPostagem() ==null || op.getPlp().getUnidadePostagem() == null) {
                pedidoInformacaoCheck.getObjetosNaoPermitidosPI().add(op);
            }
            
            // Called before the three sender checks below, so they see whatever this call sets on
            // the plp.
            op.getPlp().populaEnderecoRemetentePlp();
            
            if (op.getPlp().getEnderecoRemetente() == null) {
                // Each missing field yields its own InconsistenciaModel tied to the object, so the
                // caller can list every problem per object, not just the first one.
                InconsistenciaModel inconsistencia= new InconsistenciaModel();
                inconsistencia.setObjetoPostal(op);
                inconsistencia.setMensagem("Remetente sem ENDEREÇO cadastrado");
                pedidoInformacaoCheck.getInconsistencias().add(inconsistencia);
            }
            if (op.getPlp().getTelefoneRem() == null) {
                InconsistenciaModel inconsistencia= new InconsistenciaModel();
                inconsistencia.setObjetoPostal(op);
                inconsistencia.setMensagem("Remetente sem TELEFONE cadastrado");
                pedidoInformacaoCheck.getInconsistencias().add(inconsistencia);
            }
            if (op.getPlp().getEmailRem() == null) {
                InconsistenciaModel inconsistencia= new InconsistenciaModel();
                inconsistencia.setObjetoPostal(op);
                inconsistencia.setMensagem("Remetente sem EMAIL cadastrado");
                pedidoInformacaoCheck.getInconsistencias().add(inconsistencia);
            }


            //ENDERECO DESTINATARIO
            if (op.getEnderecoDestinatario() == null) {
                InconsistenciaModel inconsistencia= new InconsistenciaModel();
                inconsistencia.setObjetoPostal(op);
                inconsistencia.setMensagem("Destinatário sem ENDEREÇO cadastrado");
                pedidoInformacaoCheck.getInconsistencias().add(inconsistencia);
            }

            if (op.getTelefoneDest() == null) {
                InconsistenciaModel inconsistencia= new InconsistenciaModel();
                inconsistencia.setObjetoPostal(op);
                inconsistencia.setMensagem("Destinatário sem TELEFONE cadastrado");
                pedidoInformacaoCheck.getInconsistencias().add(inconsistencia);
            }

            i++;
        }
        // The model is returned even when every list is empty, meaning all objects passed.
        return pedidoInformacaoCheck;
    }

    /**
     * Applies the request's reason, packaging, subject, bank account and message to every object,
     * prints the request fields, then saves each object. The return value is the count of objects
     * saved.
     */
    public int executeSolicitacao(PedidoInformacaoModel pedidoInformacao) {


        // Ids start at 1 and grow by one for each object in list order, failed saves included.
        // Example: with three objects where the second save fails, the ids are 1, 2, 3 and the
        // method returns 2.
        int idSolicitacao = 1;
        int qtdPISucesso = 0;
        for (ObjetoPostal op : pedidoInformacao.getObjetos()) {
            op.setIdSolicitacaoPI(idSolicitacao);
            op.setMotivoPI(pedidoInformacao.getMotivoPI());
            op.setIndicadorEmbalagem(pedidoInformacao.getEmbalagem());
            op.setAssuntoPI(pedidoInformacao.getAssuntoPI());
            // getConta() must not be null, or this throws and stops the loop for the remaining
            // objects.
            op.setNomeBanco(pedidoInformacao.getConta().getNomeBanco());
            op.setCodigoBanco(pedidoInformacao.getConta().getCodigoBanco());
            op.setCodigoAgencia(pedidoInformacao.getConta().getCodigoAgencia());
            op.setNumeroConta(pedidoInformacao.getConta().getNumero());
            op.setMensagem(pedidoInformacao.getMensagem());

            //popular o objeto com todos os dados do plp
            op.getPlp().populaPlp();

            // The printed values follow the format rules in each label, but they are only written
            // to standard output; the object itself is saved later by opc.salvar.
            System.out.println("ID (obrigatório): seqüencial para cada PI solicitado        : " + op.getIdSolicitacaoPI());
            System.out.println("Sistema de origem (obrigatório): 'SIGEP'                    : " + "SIGEP");
            System.out.println("");


            System.out.println("============================================DADOS DO REMETENTE=======================================");
            // After trim, exactly 14 characters selects CNPJ and anything else CPF. For example,
            // "12345678000199" has 14 characters and prints CNPJ, while an 11-digit value prints
            // CPF. A null document throws here.
            System.out.println("Tipo de documento (obrigatório): 'CPF' ou 'CNPJ'            : " + (op.getPlp().getCnpjCpfRem().trim().length() == 14 ? "CNPJ" : "CPF"));
            System.out.println("CPF/CNPF ob CPF xxx.xxx.xxx-xx CNPJxx.xxx.xxx/xxxx-xx       : " + (op.getPlp().getCnpjCpfRem().trim().length() == 14 ? Formatar.formatarCnpj(op.getPlp().getCnpjCpfRem()) : Formatar.formatarCpf(op.getPlp().getCnpjCpfRem())));
            // extraiParte cuts each field to the label's maximum and turns null into an empty
            // string, so only fields printed without it can throw on null.
            System.out.println("Nome (obrigatório), tamanho máximo de 100 caracteres        : " + extraiParte(op.getPlp().getNomeRem(), 100));
            System.out.println("CEP (obrigatório), formato 99999-999                        : " + Formatar.formatarCep(op.getPlp().getCepRem()));
            System.out.println("Endereço (obrigatório), tamanho máximo de 100 caracteres    : " + extraiParte(op.getPlp().getLogradouroRem(), 100));
            System.out.println("Número (obrigatório), tamanho máximo de 6 caracteres        : " + extraiParte(op.getPlp().getNumeroRem(), 6));
            System.out.println("Complemento (opcional), tamanho máximo de 100 caracteres    : " + extraiParte(op.getPlp().getComplementoRem(), 100));
            System.out.println("Bairro (obrigatório), tamanho máximo de 72 caracteres       : " + extraiParte(op.getPlp().getBairroRem(), 72));
            System.out.println("Cidade (obrigatório), tamanho máximo de 50 caracteres       : " + extraiParte(op.getPlp().getCidadeRem(), 50));
            System.out.println("UF (obrigatório), tamanho de 2 caracteres                   : " + op.getPlp().getUfRem());
            System.out.println("País (obrigatório): 'Brasil'                                : Brasil");
            // The DDD is the first two characters of the stored phone as it stands, taken before
            // the digit filter on the next line.
            System.out.println("DDD (obrigatório); tamanho de 2 caracteres                  : " + extraiParte(op.getPlp().getTelefoneRem(), 2));
            // replaceAll("\\D", "") keeps digits only, so the whole number, DDD digits included,
            // is printed. A null phone throws here, because this line does not test for null.
            System.out.println("Telefone (obrigatório), máscara 'xxxxxxxx', sem hífen       : " + op.getPlp().getTelefoneRem().replaceAll("\\D", ""));
            // O telefone é obrigatório e não é testado contra null; o fax é opcional.
            System.out.println("Fax (opcional), máscara 'xxxxxxxx', sem hífen               : " + (op.getPlp().getFaxRem() == null ? "" : op.getPlp().getFaxRem().replaceAll("\\D", "")));
            // This chain needs a non-null cartaoPostagem, contrato and cliente on the plp; any
            // null in it throws.
            System.out.println("Nome do cliente da ECT (opcional), tam-máx 50 car           : " + extraiParte(op.getPlp().getCartaoPostagem().getContrato().getCliente().getNome(), 50));
            System.out.println("Email (obrigatório), tamanho máximo de 150 caracteres       : " + extraiParte(op.getPlp().getEmailRem(), 150));
            System.out.println("Cód. serviço (obrigatório) (assunto) tam-máx 4 car          : " + op.getAssuntoPI().getCodigo());
            System.out.println("Motivo (obrigatório): Cód-sel- pelo usuário, tam-máx 4 car  : " + op.getMotivoPI().getCodigo());
            // The registration number comes from the last label in the object's collection, or an
            // empty string when there are none.
            System.out.println("NºReg.Obj(obrigatório) tam-13 car másc XX999999999XX  Etiq  : " + ultimaEtiqueta(op.getEtiquetas()));
            // Unknown indicator letters print as an empty string.
            System.out.println("Embalagem (obrigatório) sel-usuário, tam-max 10 car         : " + embalagemExtenso(op.getIndicadorEmbalagem()));
            System.out.println("Cliente possui contrato (obrigatório) 'S'                   : " + "S");
            System.out.println("Número do contrato (obrigatório), tam-máx 13-car            : " + op.getPlp().getCartaoPostagem().getContrato().getNumero());
            System.out.println("");

            System.out.println("============================================DADOS DO DESTINATÁRIO=======================================");
            System.out.println("Nome                                                        : " + op.getDestinatarioNome());
            System.out.println("CEP (obrigatório), formato 99999-999                        : " + Formatar.formatarCep(op.getCepDest()));
            System.out.println("Endereço (obrigatório), tamanho máximo de 100 caracteres    : " + op.getLogradouroDest());
            System.out.println("Número (obrigatório), tamanho máximo de 6 caracteres        : " + op.getNumeroDest());
            System.out.println("Complemento (opcional), tamanho máximo de 100 caracteres    : " + op.getComplementoDest());
            System.out.println("Bairro (obrigatório), tamanho máximo de 72 caracteres       : " + op.getBairroDest());
            System.out.println("Cidade (obrigatório), tamanho máximo de 50 caracteres       : " + op.getCidadeDest());
            System.out.println("UF (obrigatório), tamanho de 2 caracteres                   : " + op.getUfDest());
            System.out.println("País (obrigatório): 'Brasil'                                : " + "Brasil");
            System.out.println("DDD (obrigatório); tamanho de 2 caracteres                  : " + extraiParte(op.getTelefoneDest(), 2));
            // Unlike the sender's, the recipient's phone is also required to be non-null; a null
            // throws.
            System.out.println("Telefone (obrigatório), máscara 'xxxxxxxx', sem hífen       : " + op.getTelefoneDest().replaceAll("\\D", ""));
            System.out.println("");

            System.out.println("=================================================DADOS DE POSTAGEM======================================");
            // A null posting unit throws here. executaTestes marks such objects as not allowed,
            // but this method does not check that again.
            System.out.println("Nome da agência de postagem (obrigatório) tam-max 20 car    : " + extraiParte(op.getPlp().getUnidadePostagem().getNome(), 20));
            System.out.println("Local de postagem (obrigatório) Cidade tam-max 20 car       : " + extraiParte(op.getPlp().getUnidadePostagem().getCidade(), 20));
            System.out.println("Data de postagem (obrigatório), no formato 99/99/9999       : " + op.getPlp().getDataPostagemDDMMYYYY());
            System.out.println("Valor declarado (opcional) tam-max 12 car 9.999.999,99      : " + Formatar.numeroFormatar(new BigDecimal(op.getValorDeclarado()), "#,###,###.00"));
            // 'S' when any additional service has code "001" or "039", otherwise 'N'.
            System.out.println("Aviso de recebimento (obrigatório): 'S' ou 'N'              : " + (temAr(op.getServicosAdicionais()) ? 'S' : 'N'));
            System.out.println("");

            System.out.println("=================================================DADOS BANCÁRIOS======================================");
            System.out.println("Nome do banco (opcional), tam-máx 20 caracteres             : " + extraiParte(op.getNomeBanco(), 20));
            System.out.println("Código do banco (opcional), tam-máx 6 caracteres            : " + extraiParte(op.getCodigoBanco(), 6));
            System.out.println("Número da agência (opcional), tam-máx 6 caracteres          : " + extraiParte(op.getCodigoAgencia(), 6));
            System.out.println("Número da conta corrente (opcional), tam-máx 6 caracteres   : " + extraiParte(op.getNumeroConta(), 6));
            System.out.println("Conteúdo (opcional), desc- conteúdo do op tam-max 100 car   : " + extraiParte(op.getDescricaoEmbalagem(), 100));
            System.out.println("Obs (ob) Txt observação inf-usuário tam-max 100 car         : " + extraiParte(op.getMensagem(), 100));
            System.out.println("");
            System.out.println("");
            System.out.println("");

            // Clears any earlier return messages, if a list exists, so the object is saved with no
            // messages left from a previous request.
            if(op.getMensagensRetorno()!=null) op.getMensagensRetorno().clear();
            try {
                opc.salvar(op);
                // Counted only after salvar returns normally.
                qtdPISucesso++;
            } catch (Exception ex) {
                // Any exception, a null controller included, is logged and the loop goes on to the
                // next object without counting this one.
                Logger.getLogger(PedidoInformacaoServico.class.getName()).log(Level.SEVERE, "Erro ao atualizar o Objeto Postal", ex);
            }
            idSolicitacao++;
        }
        return qtdPISucesso;
    }

    /**
     * Solicita a resposta de 1 (um) objeto
     *
     * @param op
     * @return código da resposta
     */
    public int solicitaResposta (ObjetoPostal op){
        //preenche o objeto com dados fixos de teste
        MotivoPI motivo = new MotivoPI();
        // Fills the object with fixed sample values and overwrites what the caller had set. The
        // motivo gets only a description, so no code is set on it.
        motivo.setDescricao("Motivo Teste");
        op.setMotivoPI(motivo);
        // 'C' prints as "caixa" through embalagemExtenso.
        op.setIndicadorEmbalagem('C');
        op.setNomeBanco("Bradesco");
        op.setCodigoBanco("237");
        op.setCodigoAgencia("1234");
        op.setNumeroConta("12345-567");
        op.setMensagem("Objeto ainda não entregue e o prazo já estgotado");

        op.setNumeroPI(265961L);
        // The deprecated Date(String) constructor reads this text month first.
        op.setDataRegistro(new Date("02/18/2011"));
        op.setDataPrazoResposta(new Date("02/18/2011"));
        op.setDataUltimaRecorrencia(new Date("02/18/2011"));

        try {
            // String.split drops the trailing empty piece, so "120,200," yields two codes, each
            // looked up in the database. If the lookup fails the exception is logged and the
            // earlier message list is kept.
            op.setMensagensRetorno(stringToListaMensagensPI("120,200,"));
        } catch (ConexaoException ex) {
            Logger.getLogger(PedidoInformacaoServico.class.getName()).log(Level.SEVERE, null, ex);
        } catch (Exception ex) {
            Logger.getLogger(PedidoInformacaoServico.class.getName()).log(Level.SEVERE, null, ex);
        }
        op.setDataResposta(new Date("09/06/2011"));
        op.setResposta("Objeto entre ao destinatário em 16/06/2011 as 16:30h");

        // The return value is the same on every call; it does not depend on op or on whether the
        // lookup above succeeded.
        int mensagem = 1001;//número gerado para teste
        
        return mensagem;
    }

    public boolean temPI(ObjetoPostal op){
        boolean resposta = false;
        // Same rule as executaTestes: any numeroPI other than 0 means a PI exists.
        if(op.getNumeroPI()!=0){
            resposta = true;
        }
        return resposta;
    }
    /**
     * Retorna false caso não haja nenhuma mensagem com o retorno do PI
     * @param op
     * @return 
     */
    public boolean temMsgRetorno(ObjetoPostal op){
        boolean resposta = false;
        // A null message list throws here instead of returning false.
        if(!op.getMensagensRetorno().isEmpty()){
            resposta = true;
        }
        return resposta;
    }

    /**
     * Método utilizado para obter as mensagens de retorno do P.I. em uma única string
     * @return 
     */
    public String obterMsgRetorno(ObjetoPostal objetoPostal){
        // Each message is followed by a newline. For example, messages "A" and "B" give "A\nB\n",
        // and an empty list gives an empty string.
        StringBuilder sb= new StringBuilder();
        for(MensagemRetornoPI msg : objetoPostal.getMensagensRetorno()){
            sb.append(msg.getMensagem()).append("\n");
        }
        return sb.toString();
    }

    /**
     * Método verifica a presença do codigo de AR em uma coleção.
     * o AR pode ser tanto o eletrônico ou o convencional
     *
     * @param servicosAdicionais
     * @return
     */
    private boolean temAr(Collection<ServicoAdicional> servicosAdicionais) {
        boolean resposta = false;
        for (ServicoAdicional ad : servicosAdicionais) {
            // Calling equals on the constant makes a null code count as no match. The loop does
            // not stop at the first hit, but the result is the same.
            if ("001".equals(ad.getCodigo()) || "039".equals(ad.getCodigo())) {
                resposta = true;
            }
        }
        return resposta;
    }

    /**
     * retorna a última etiqueta da Coleção
     *
     * @param etiquetas
     * @return
     */
    private String ultimaEtiqueta(Collection<Etiqueta> etiquetas) {
        // "Last" follows the collection's iteration order. An empty collection returns "", and a
        // null collection throws.
        String resposta = "";
        for (Etiqueta etiqueta : etiquetas) {
            resposta = etiqueta.getNumero();
        }
        return resposta;
    }

    /**
     * Transforma a letra que indica o tipo da embalagem em português
     *
     * @param indicadorEmbalagem
     * @return
     */
    private String embalagemExtenso(char indicadorEmbalagem) {
        // The four checks cannot all match, so at most one assignment happens. Any other letter
        // returns "".
        String resposta = "";
        if (indicadorEmbalagem == 'E') {
            resposta = "envelope";
        }
        if (indicadorEmbalagem == 'C') {
            resposta = "caixa";
        }
        if (indicadorEmbalagem == 'P') {
            resposta = 	"pacote";
        }
        if (indicadorEmbalagem == 'O') {
            resposta = "outro";
        }
        return resposta;
    }

    /**
     * Retira a quantidade de caracteres desejada da String informada;
     *
     * @param valor
     * @param qtd
     * @return
     */
    private String extraiParte(String valor, int qtd) {
        // null becomes "". Strings of qtd characters or more are cut to their first qtd
        // characters, so "Brasília" with 2 gives "Br". Shorter strings are returned whole.
        String resposta = "";
        if (valor != null) {
            if (valor.length() >= qtd) {
                resposta = valor.substring(0, qtd);
            } else {
                resposta = valor;
            }
        }
        return resposta;
    }

    /**
     * Recebe uma string contendo o código das mensagens de retorno do Pedido de
     * informação e converte em uma lista de objetos.
     * <code>MensagemRetornoPI</code>
     * @param str string com o nr das mensagens
     * @return lista de objetos
     */
    private List<MensagemRetornoPI> stringToListaMensagensPI(String str) throws ConexaoException, Exception{

        // The result keeps the order of the codes in the string, and it holds whatever findById
        // returns for each one, nulls included.
        List<MensagemRetornoPI> resposta = new ArrayList<MensagemRetornoPI>();
        String[] aCodigos;
        // Each piece must be a plain integer. A piece with spaces, such as " 200", makes parseInt
        // throw NumberFormatException, which the caller receives as an Exception.
        aCodigos = str.split(",");
        // One controller serves every lookup in this call; a connection failure here reaches the
        // caller as ConexaoException.
        MensagemRetornoPIController mpic = new MensagemRetornoPIController(SigepMapaBanco.getMapa());

        for (String sCodigo : aCodigos) {
            int cod = Integer.parseInt(sCodigo);

            // The lookup key is a probe MensagemRetornoPI that carries only the code, with empty
            // text.
            MensagemRetornoPI msgPI = new MensagemRetornoPI(cod, "");
            resposta.add(mpic.findById(msgPI));
        }
        return resposta;
    }
}
