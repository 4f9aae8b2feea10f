/*
 * Refreshes the local catalog of postal services and their additional services from the SIGEP web
 * service, and runs one-off data migrations named after release numbers. Each public
 * executaAtualizacoes entry point wraps one or more private steps, logs any exception and sets the
 * static ocorreuErro flag. The main refresh deactivates duplicated services, deactivates every
 * additional service, then reactivates or creates those the web service reports, and rebuilds each
 * service's set of additional services from semicolon-separated lines. The accessor pairs read and
 * write the status, data-update date and data-update version kept on the Versao row numbered "1".
 * Most data-changing steps wrap their writes in begin and commit on the EntityManager's
 * transaction.
 */
package br.com.cyralin.bsb.sigep.atualiza.negocio;

import br.com.cyralin.bsb.sigep.banco.dao.ServicoAdicionalDAO;
import br.com.cyralin.bsb.sigep.banco.dao.ServicoDAO;
import br.com.cyralin.bsb.sigep.banco.modelo.AssuntoPI;
import br.com.cyralin.bsb.sigep.banco.modelo.EmbalagemLRS;
import br.com.cyralin.bsb.sigep.banco.modelo.Endereco;
import br.com.cyralin.bsb.sigep.banco.modelo.MensagemRetornoPI;
import br.com.cyralin.bsb.sigep.banco.modelo.MotivoPI;
import br.com.cyralin.bsb.sigep.banco.modelo.Pessoa;
import br.com.cyralin.bsb.sigep.banco.modelo.Servico;
import br.com.cyralin.bsb.sigep.banco.modelo.ServicoAdicional;
import br.com.cyralin.bsb.sigep.banco.modelo.Versao;
import br.com.cyralin.bsb.sigep.banco.negocio.AssuntoPIController;
import br.com.cyralin.bsb.sigep.banco.negocio.EmbalagemLRSController;
import br.com.cyralin.bsb.sigep.banco.negocio.EnderecoController;
import br.com.cyralin.bsb.sigep.banco.negocio.MensagemRetornoPIController;
import br.com.cyralin.bsb.sigep.banco.negocio.MotivoPIController;
import br.com.cyralin.bsb.sigep.banco.negocio.ObjetoPostalController;
import br.com.cyralin.bsb.sigep.banco.negocio.PessoaController;
import br.com.cyralin.bsb.sigep.banco.negocio.ServicoAdicionalController;
import br.com.cyralin.bsb.sigep.banco.negocio.ServicoController;
import br.com.cyralin.bsb.sigep.banco.negocio.VersaoController;
import br.com.cyralin.bsb.sigep.banco.negocio.WebServiceClientController;
import br.com.cyralin.bsb.sigep.banco.negocio.exceptions.ConexaoException;
import br.com.cyralin.bsb.sigep.master.bean.cliente.ServicoAdicionalXML;
import br.com.cyralin.bsb.sigep.util.Calendario;
import br.com.cyralin.bsb.sigep.util.SigepMapaBanco;
import br.com.cyralin.bsb.sigep.webservices.SigepWebService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.persistence.EntityManager;

public class AtualizaDadosBasicos {

    /**
     * Static, so it is shared by every instance; each catch block sets it to true and nothing in
     * this class sets it back to false, so after one failure it stays true for the life of the
     * class.
     */
    public static Boolean ocorreuErro = false;
    private Object servAdicNovo;

    /**
     * Full refresh, in a fixed order: mark duplicated services deactivated, refresh additional
     * services, rebuild the service-to-additional-service links, then update the grouped-shipment
     * and pay-on-delivery lists fetched from the web service.
     */
    public void executaAtualizacoes(EntityManager em) {
        try {
            //Inicializa o serviço web service
            String enderecoWSDL = SigepWebService.EnderecoWsdl();
            WebServiceClientController wscc = new WebServiceClientController();
            // Duplicates are deactivated first so the later refresh steps work on the remaining
            // services.
            desativarServicosDuplicados(em);
            atualizarServicosAdicionais(em);
            // atualizarServicosAdicionais already ends by calling this method, so the links are
            // rebuilt a second time here from a fresh web service call.
            atualizarServicosXServicosAdicionais(em);
            ServicoController servicoController = new ServicoController(SigepMapaBanco.getMapa());
            // Both lists come from the web service at the same WSDL address and are handed to
            // ServicoController, which stores them.
            servicoController.AtualizaRemessaAgrupada(wscc.getListaServicoRemessaAgrupada(enderecoWSDL));
            servicoController.AtualizaPagamentoNaEntrega(wscc.getListaServicoPagamentoNaEntrega(enderecoWSDL));
        } catch (Exception ex) {
            ocorreuErro = true;
            Logger.getLogger(AtualizaDadosBasicos.class.getName()).log(Level.SEVERE, null, ex);
            // A step may fail between begin and commit; rolling back an active transaction keeps
            // the EntityManager usable for the next caller.
            if (em.getTransaction().isActive()) {
                em.getTransaction().rollback();
            }
        }
    }

    /**
     * Refreshes additional services and their links without the duplicate deactivation or the
     * web-service flag lists of the full refresh.
     */
    public void executaAtualizacoes_1_35_01(EntityManager em) {
        try {
            atualizarServicosAdicionais(em);
            atualizarServicosXServicosAdicionais(em);
        } catch (Exception ex) {
            ocorreuErro = true;
            Logger.getLogger(AtualizaDadosBasicos.class.getName()).log(Level.SEVERE, null, ex);
            if (em.getTransaction().isActive()) {
                em.getTransaction().rollback();
            }
        }
    }

    /**
     * Migration step that deletes addresses with an empty street field.
     */
    public void executaAtualizacoes_1_30_03(EntityManager em) {
        try {
            removerEnderecosNulos(em);
        } catch (Exception ex) {
            ocorreuErro = true;
            Logger.getLogger(AtualizaDadosBasicos.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Migration step that adds additional service "035" when it is not yet present.
     */
    public void executaAtualizacoes_1_30_04(EntityManager em) {
        try {
            adicionarServicoAdicional035(em);
        } catch (Exception ex) {
            ocorreuErro = true;
            Logger.getLogger(AtualizaDadosBasicos.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Migration step that drops additional service "019" from service "41246".
     */
    public void executaAtualizacoes_1_30_02(EntityManager em) {
        try {
            atualizarTabelaServicosAdicionais1320(em);
        } catch (Exception ex) {
            ocorreuErro = true;
            Logger.getLogger(AtualizaDadosBasicos.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Fills the service column of postal objects before replacing additional service "019" with a
     * new "035" on five services.
     */
    public void executaAtualizacoes_1_19_01(EntityManager em) {
        try {
            atualizarTabelaObjetoPostal();
            atualizarTabelaServicosAdicionais(em);
        } catch (Exception ex) {
            ocorreuErro = true;
            Logger.getLogger(AtualizaDadosBasicos.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Migration step that turns null pay-on-delivery flags into false.
     */
    public void executaAtualizacoes_1_30_01(EntityManager em) {
        try {
            atualizarPagamentoNaEntrega();
        } catch (Exception ex) {
            ocorreuErro = true;
            Logger.getLogger(AtualizaDadosBasicos.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Saves each element in list order; an empty list makes no calls, and the first failing save
     * propagates its exception, so later elements are not saved.
     */
    private void atualizarTabelaAssuntoPI(List<AssuntoPI> assuntosPI) throws ConexaoException, Exception {
        AssuntoPIController assuntoPIController = new AssuntoPIController(SigepMapaBanco.getMapa());
        for (AssuntoPI assuntoPI : assuntosPI) {
            assuntoPIController.salvar(assuntoPI);
        }
    }

    private void atualizarTabelaMotivoPI(List<MotivoPI> motivosPI) throws ConexaoException, Exception {
        MotivoPIController motivoPIController = new MotivoPIController(SigepMapaBanco.getMapa());
        for (MotivoPI motivoPI : motivosPI) {
            motivoPIController.salvar(motivoPI);
        }
    }

    private void atualizarTabelaMensagemRetornoPI(List<MensagemRetornoPI> mensagensRetornoPI) throws ConexaoException, Exception {
        MensagemRetornoPIController mensagemRetornoPIController = new MensagemRetornoPIController(SigepMapaBanco.getMapa());
        for (MensagemRetornoPI mensagemRetornoPI : mensagensRetornoPI) {
            mensagemRetornoPIController.salvar(mensagemRetornoPI);
        }
    }

    /**
     * Same pattern as the other table loaders: one controller, one salvar call per element.
     */
    private void atualizarTabelaEmbalagemLRS(List<EmbalagemLRS> embalagensLRS) throws ConexaoException, Exception {
        EmbalagemLRSController embalagemLRSController = new EmbalagemLRSController(SigepMapaBanco.getMapa());
        for (EmbalagemLRS embalagemLRS : embalagensLRS) {
            embalagemLRSController.salvar(embalagemLRS);
        }
    }

    private void atualizarTabelaObjetoPostal() throws ConexaoException, Exception {
        ObjetoPostalController objetoPostalController = new ObjetoPostalController(SigepMapaBanco.getMapa());
        // Copies each postal object's service from the service of its Plp, using a correlated
        // subquery per row.
        String query = "update ObjetoPostal op set op.servico = (select serv.id from Plp plp, Servico serv where op.plp = plp.id and plp.servico = serv.id)";
        objetoPostalController.execUpdateSemParam(query);
        // Every postal object, regardless of current value, is marked as having its label and its
        // AR printed.
        query = "update ObjetoPostal op set op.isRotuloImpresso = true";
        objetoPostalController.execUpdateSemParam(query);
        query = "update ObjetoPostal op set op.isARImpresso = true";
        objetoPostalController.execUpdateSemParam(query);
    }

    /**
     * Creates additional service "035" with id one above the current maximum and, on five fixed
     * services, swaps the last-found "019" additional service for it.
     */
    private void atualizarTabelaServicosAdicionais(EntityManager em) throws ConexaoException, Exception {
        ServicoAdicional servNovoVD = new ServicoAdicional("VALOR DECLARADO NACIONAL - CARTA");
        ServicoAdicionalController servicoAdicionalController = new ServicoAdicionalController(SigepMapaBanco.getMapa());
        Collection<ServicoAdicional> servicosAdicionais = servicoAdicionalController.getTodos();
        Long maxId = new Long(0);
        ServicoAdicional servAdicVD = null;
        // Finds the largest id by scanning; for ids 5, 12 and 9 maxId ends at 12 and the new
        // record gets 13. With no rows it stays 0 and the new id is 1.
        for (ServicoAdicional servTemp : servicosAdicionais) {
            if (servTemp.getId() > maxId) {
                maxId = servTemp.getId();
            }
            // If several rows have code "019", the one seen last in iteration order is kept.
            if (servTemp.getCodigo().trim().equals("019")) {
                servAdicVD = servTemp;
            }
        }
        ServicoAdicionalDAO servicoAdicionalDAO = new ServicoAdicionalDAO(em);
        servNovoVD.setId(maxId + 1);
        servNovoVD.setDesativado(false);
        servNovoVD.setCodigo("035");
        servNovoVD.setSigla("VD");
        servNovoVD.setDataAtualizacao(Calendar.getInstance().getTime());
        // One transaction covers both saving the new additional service and updating every
        // matching service, committed once at the end.
        em.getTransaction().begin();
        servicoAdicionalDAO.salva(servNovoVD);
        ServicoDAO servicoDAO = new ServicoDAO(em);
        ServicoController servicoController = new ServicoController(SigepMapaBanco.getMapa());
        Collection<Servico> servicos = servicoDAO.lista();
        for (Servico servicoTemp : servicos) {
            if (servicoTemp.getCodigo().trim().equals("10065")
                    || servicoTemp.getCodigo().trim().equals("10090")
                    || servicoTemp.getCodigo().trim().equals("10057")
                    || servicoTemp.getCodigo().trim().equals("10154")
                    || servicoTemp.getCodigo().trim().equals("10138")) {
                Collection<ServicoAdicional> servicosAdicionaisTemp = servicoTemp.getServicosAdicionais();
                // Removing before adding means each matching service ends up with "035" in place
                // of "019" rather than both.
                servicosAdicionaisTemp.remove(servAdicVD);
                servicosAdicionaisTemp.add(servNovoVD);
                servicoTemp.setServicosAdicionais(servicosAdicionaisTemp);
                servicoDAO.salva(servicoTemp);
            }
        }
        em.getTransaction().commit();
    }

    /**
     * Same swap as atualizarTabelaServicosAdicionais but creating code "064" and applying it to
     * eleven services in the 41xxx range.
     */
    private void atualizarTabelaServicosAdicionais1120(EntityManager em) throws ConexaoException, Exception {
        ServicoAdicional servNovoVD = new ServicoAdicional("VALOR DECLARADO STANDARD");
        ServicoAdicionalController servicoAdicionalController = new ServicoAdicionalController(SigepMapaBanco.getMapa());
        Collection<ServicoAdicional> servicosAdicionais = servicoAdicionalController.getTodos();
        Long maxId = new Long(0);
        ServicoAdicional servAdicVD = null;
        for (ServicoAdicional servTemp : servicosAdicionais) {
            if (servTemp.getId() > maxId) {
                maxId = servTemp.getId();
            }
            // Either "019" or "064" qualifies; the last match in iteration order is the one
            // removed from the services.
            if (servTemp.getCodigo().trim().equals("019") || servTemp.getCodigo().trim().equals("064")) {
                servAdicVD = servTemp;
            }
        }
        ServicoAdicionalDAO servicoAdicionalDAO = new ServicoAdicionalDAO(em);
        servNovoVD.setId(maxId + 1);
        servNovoVD.setDesativado(false);
        servNovoVD.setCodigo("064");
        servNovoVD.setSigla("VD");
        servNovoVD.setDataAtualizacao(Calendar.getInstance().getTime());
        em.getTransaction().begin();
        servicoAdicionalDAO.salva(servNovoVD);
        ServicoDAO servicoDAO = new ServicoDAO(em);
        ServicoController servicoController = new ServicoController(SigepMapaBanco.getMapa());
        Collection<Servico> servicos = servicoDAO.lista();
        for (Servico servicoTemp : servicos) {
            if (servicoTemp.getCodigo().trim().equals("41068")
                    || servicoTemp.getCodigo().trim().equals("41203")
                    || servicoTemp.getCodigo().trim().equals("41211")
                    || servicoTemp.getCodigo().trim().equals("41238")
                    || servicoTemp.getCodigo().trim().equals("41300")
                    || servicoTemp.getCodigo().trim().equals("41394")
                    || servicoTemp.getCodigo().trim().equals("41491")
                    || servicoTemp.getCodigo().trim().equals("41530")
                    || servicoTemp.getCodigo().trim().equals("41602")
                    || servicoTemp.getCodigo().trim().equals("41610")
                    || servicoTemp.getCodigo().trim().equals("41629")) {
                Collection<ServicoAdicional> servicosAdicionaisTemp = servicoTemp.getServicosAdicionais();
                servicosAdicionaisTemp.remove(servAdicVD);
                servicosAdicionaisTemp.add(servNovoVD);
                servicoTemp.setServicosAdicionais(servicosAdicionaisTemp);
                servicoDAO.salva(servicoTemp);
            }
        }
        em.getTransaction().commit();
    }

    /**
     * Deletes every person whose address collection is empty, inside one begin/commit pair.
     */
    private void removerPessoasComEnderecosNulos(EntityManager em) throws ConexaoException, Exception {
        em.getTransaction().begin();
        PessoaController pessoaController = new PessoaController(SigepMapaBanco.getMapa());
        ArrayList<Pessoa> listaPessoa = (ArrayList<Pessoa>) pessoaController.getTodos();
        Iterator it = listaPessoa.iterator();
        while (it.hasNext()) {
            Pessoa pessoaTemp = (Pessoa) it.next();
            if (pessoaTemp.getEnderecos().isEmpty()) {
                // A failed deletion is swallowed per person, so one failure does not stop the loop
                // or the commit.
                try {
                    pessoaController.excluir(pessoaTemp);
                } catch (Exception ex) {
                }
            }
        }
        em.getTransaction().commit();
    }

    /**
     * Adds additional service "035" only once: if any row already has that code, the method
     * returns before touching the transaction.
     */
    private void adicionarServicoAdicional035(EntityManager em) throws ConexaoException, Exception {
        ServicoAdicional servNovoVD = new ServicoAdicional("VALOR DECLARADO NACIONAL - CARTA");
        ServicoAdicionalController servicoAdicionalController = new ServicoAdicionalController(SigepMapaBanco.getMapa());
        Collection<ServicoAdicional> servicosAdicionais = servicoAdicionalController.getTodos();
        Long maxId = new Long(0);
        boolean existe035 = false;
        ServicoAdicional servAdicVD = null;
        for (ServicoAdicional servTemp : servicosAdicionais) {
            if (servTemp.getId() > maxId) {
                maxId = servTemp.getId();
            }
            // The return here exits the whole method, so reaching the block below means no "035"
            // row was found.
            if (servTemp.getCodigo().trim().equals("035")) {
                existe035 = true;
                return;
            }
        }
        if (!existe035) {
            ServicoAdicionalDAO servicoAdicionalDAO = new ServicoAdicionalDAO(em);
            // New id is one above the scanned maximum; with ids 3 and 7 present the new row gets
            // 8.
            servNovoVD.setId(maxId + 1);
            servNovoVD.setDesativado(false);
            servNovoVD.setCodigo("035");
            servNovoVD.setSigla("VD");
            servNovoVD.setDataAtualizacao(Calendar.getInstance().getTime());
            em.getTransaction().begin();
            servicoAdicionalDAO.salva(servNovoVD);
            ServicoDAO servicoDAO = new ServicoDAO(em);
            ServicoController servicoController = new ServicoController(SigepMapaBanco.getMapa());
            Collection<Servico> servicos = servicoDAO.lista();
            for (Servico servicoTemp : servicos) {
                if (servicoTemp.getCodigo().trim().equals("10065")
                        || servicoTemp.getCodigo().trim().equals("10090")
                        || servicoTemp.getCodigo().trim().equals("10154")
                        || servicoTemp.getCodigo().trim().equals("10138")
                        || servicoTemp.getCodigo().trim().equals("11843")
                        || servicoTemp.getCodigo().trim().equals("11851")
                        || servicoTemp.getCodigo().trim().equals("11835")
                        || servicoTemp.getCodigo().trim().equals("10707")
                        || servicoTemp.getCodigo().trim().equals("10057")) {
                    Collection<ServicoAdicional> servicosAdicionaisTemp = servicoTemp.getServicosAdicionais();
                    // Unlike the other migrations, nothing is removed first; "035" is added beside
                    // whatever additional services the nine services already have.
                    servicosAdicionaisTemp.add(servNovoVD);
                    servicoTemp.setServicosAdicionais(servicosAdicionaisTemp);
                    servicoDAO.salva(servicoTemp);
                }
            }
            em.getTransaction().commit();
        }
    }

    /**
     * Deletes every address whose street field is an empty string, inside one begin/commit pair.
     */
    private void removerEnderecosNulos(EntityManager em) throws ConexaoException, Exception {
        em.getTransaction().begin();
        EnderecoController enderecoController = new EnderecoController(SigepMapaBanco.getMapa());
        ArrayList<Endereco> listaEndereco = (ArrayList<Endereco>) enderecoController.getTodos();
        Iterator it = listaEndereco.iterator();
        while (it.hasNext()) {
            Endereco enderecoTemp = (Endereco) it.next();
            if (enderecoTemp.getLogradouro().isEmpty()) {
                // Per-address failures are ignored so the remaining addresses are still checked
                // and the commit still runs.
                try {
                    enderecoController.excluir(enderecoTemp);
                } catch (Exception ex) {
                }
            }
        }
        em.getTransaction().commit();
    }

    /**
     * Removes every additional service coded "019" from the set of service "41246" and saves it,
     * in one transaction.
     */
    private void atualizarTabelaServicosAdicionais1320(EntityManager em) throws ConexaoException, Exception {
        ServicoAdicional servNovoVD = new ServicoAdicional("VALOR DECLARADO CARTA");
        ServicoAdicionalController servicoAdicionalController = new ServicoAdicionalController(SigepMapaBanco.getMapa());
        Collection<ServicoAdicional> servicosAdicionais = servicoAdicionalController.getTodos();
        em.getTransaction().begin();
        ServicoDAO servicoDAO = new ServicoDAO(em);
        ServicoController servicoController = new ServicoController(SigepMapaBanco.getMapa());
        Collection<Servico> servicos = servicoDAO.lista();
        for (Servico servicoTemp : servicos) {
            if (servicoTemp.getCodigo().trim().equals("41246")) {
                Collection<ServicoAdicional> servicosAdicionaisTemp = servicoTemp.getServicosAdicionais();
                // Each "019" row from the full list is removed in turn, so duplicates with that
                // code are all taken out.
                for (ServicoAdicional servTemp : servicosAdicionais) {
                    if (servTemp.getCodigo().trim().equals("019")) {
                        servicosAdicionaisTemp.remove(servTemp);
                    }
                }
                servicoTemp.setServicosAdicionais(servicosAdicionaisTemp);
                servicoDAO.salva(servicoTemp);
            }
        }
        em.getTransaction().commit();
    }

    /**
     * Returns the status of the Versao numbered "1"; an empty string when there is none, and the
     * last one seen when there are several.
     */
    public String getStatusApp() throws ConexaoException, Exception {
        String retorno = "";
        VersaoController versoesController = new VersaoController(SigepMapaBanco.getMapa());
        Collection<Versao> versoes = versoesController.getTodos();
        for (Versao versao : versoes) {
            if (versao.getNumero().equals("1")) {
                retorno = versao.getStatus();
            }
        }
        return retorno;
    }

    /**
     * Updates and saves every Versao numbered "1"; with none, nothing is written.
     */
    public void setStatusApp(String novoStatus) throws ConexaoException, Exception {
        VersaoController versoesController = new VersaoController(SigepMapaBanco.getMapa());
        Collection<Versao> versoes = versoesController.getTodos();
        for (Versao versao : versoes) {
            if (versao.getNumero().equals("1")) {
                versao.setStatus(novoStatus);
                versoesController.salvar(versao);
            }
        }
    }

    /**
     * Defaults to the current date, so callers get a date even when no Versao numbered "1" exists.
     */
    public Date getDataAtualizacaoDados() throws ConexaoException, Exception {
        Date retorno = Calendario.retornarDataAtual();
        VersaoController versoesController = new VersaoController(SigepMapaBanco.getMapa());
        Collection<Versao> versoes = versoesController.getTodos();
        for (Versao versao : versoes) {
            if (versao.getNumero().equals("1")) {
                retorno = versao.getDataAtualizacaoDados();
            }
        }
        return retorno;
    }

    public void setDataAtualizacaoDados(Date dataAtualizacaoDados) throws ConexaoException, Exception {
        VersaoController versoesController = new VersaoController(SigepMapaBanco.getMapa());
        Collection<Versao> versoes = versoesController.getTodos();
        for (Versao versao : versoes) {
            if (versao.getNumero().equals("1")) {
                versao.setDataAtualizacaoDados(dataAtualizacaoDados);
                versoesController.salvar(versao);
            }
        }
    }

    /**
     * Returns the data-update version of Versao "1", or an empty string when that row is missing.
     */
    public String getVersaoAtualizacaoDados() throws ConexaoException, Exception {
        String retorno = "";
        VersaoController versoesController = new VersaoController(SigepMapaBanco.getMapa());
        Collection<Versao> versoes = versoesController.getTodos();
        for (Versao versao : versoes) {
            if (versao.getNumero().equals("1")) {
                retorno = versao.getVersaoAtualizacaoDados();
            }
        }
        return retorno;
    }

    public void setVersaoAtualizacaoDados(String versaoAtualizacaoDados) throws ConexaoException, Exception {
        VersaoController versoesController = new VersaoController(SigepMapaBanco.getMapa());
        Collection<Versao> versoes = versoesController.getTodos();
        for (Versao versao : versoes) {
            if (versao.getNumero().equals("1")) {
                versao.setVersaoAtualizacaoDados(versaoAtualizacaoDados);
                versoesController.salvar(versao);
            }
        }
    }

    private void atualizarPagamentoNaEntrega() throws ConexaoException, Exception {
        ServicoController servicoController = new ServicoController(SigepMapaBanco.getMapa());
        // Only null flags are touched; services already true or false keep their value.
        String query = "update Servico serv set serv.pagamentoNaEntrega = false where serv.pagamentoNaEntrega is null";
        servicoController.execUpdateSemParam(query);
    }

    /**
     * Rebuilds every service's set of additional services from the web service list, whose lines
     * are read as serviceCode;...;additionalCode and grouped by consecutive equal service codes.
     */
    private void atualizarServicosXServicosAdicionais(EntityManager em) throws ConexaoException, Exception {
        ServicoController servicoController = new ServicoController(SigepMapaBanco.getMapa());
        // Inicializa o serviço web service 
        WebServiceClientController wscc = new WebServiceClientController();
        String enderecoWSDL = SigepWebService.EnderecoWsdl();
        // Fim inicializar o serviço Web Service
        ServicoAdicionalController servicoAdicionalController = new ServicoAdicionalController(SigepMapaBanco.getMapa());
        Collection<ServicoAdicional> servicosAdicionais = servicoAdicionalController.getTodosAtivos();
        List<String> listaServXServAdic = wscc.buscaServicosXServicosAdicionais(enderecoWSDL);
        // Sem a lista do serviço, as ligações dos serviços ficam como estão
        if (listaServXServAdic == null || listaServXServAdic.isEmpty()) {
            // Thrown before any change, so links are left as they were when the list is missing or
            // empty.
            throw new ConexaoException("O serviço não retornou os serviços x serviços adicionais.");
        }
        em.getTransaction().begin();
        Collection<Servico> servicos = servicoController.getTodos();
        for (Servico servicoTemp : servicos) {
            // All services, active or not, lose their links and are committed before the rebuild,
            // so each service ends with only the links listed for it.
            servicoTemp.setServicosAdicionais(null);
            servicoController.salvar(servicoTemp);
        }
        em.getTransaction().commit();
        servicos = servicoController.getTodosAtivos();
        ArrayList<String> servicosInseridos = new ArrayList<String>();
        Collection<ServicoAdicional> servicosAdicionaisParaSalvar = new ArrayList<ServicoAdicional>();
        String itemAnterior = "";
        Servico servTemp = null;
        boolean servicoEncontrado = true;
        for (String itemSerServAdic : listaServXServAdic) {
            // Field 0 is the service code and field 2 the additional service code; field 1 is not
            // read.
            String[] item = itemSerServAdic.split(";");
            // A new service code closes the current group. For lines "A;x;01", "A;x;02", "B;x;01",
            // service A is saved with 01 and 02 when the B line arrives, and B is saved after the
            // loop.
            if (!itemAnterior.equals(item[0])) {
                // The pending group is written before being discarded below, even when the new
                // code was already grouped earlier in the list.
                if (servTemp != null) {
                    // A group is written only when its service was found in the database.
                    if (!servicosInseridos.isEmpty() && servicoEncontrado) {
                        if (servTemp.getCodigo().trim().equals("41300")) {
                            String x = "";
                        }
                        em.getTransaction().begin();
                        System.out.println("#Autaliza Servico: " + servTemp.getCodigo() + "; " + servTemp.getDescricao());
                        servTemp.setServicosAdicionais(servicosAdicionaisParaSalvar);
                        servicoController.salvar(servTemp);
                        em.getTransaction().commit();
                    }
                }
                servicosAdicionaisParaSalvar = new ArrayList<ServicoAdicional>();
                // A fresh list is started and the first line of the new group contributes its
                // additional service right away.
                servTemp = servicoController.findByCodigo(item[0]);
                if (servTemp != null) {
                    for (ServicoAdicional servAdicTemp : servicosAdicionais) {
                        // Only active additional services are matched, first match wins, and an
                        // unknown additional code adds nothing.
                        if (servAdicTemp.getCodigo().trim().equals(item[2].trim())) {
                            servicosAdicionaisParaSalvar.add(servAdicTemp);
                            break;
                        }
                    }
                    servicosInseridos.add(item[0]);
                    itemAnterior = item[0];
                    servicoEncontrado = true;
                } else {
                    servicoEncontrado = false;
                }
            } else {
                // Same service as the previous line: append its additional service to the open
                // group.
                for (ServicoAdicional servAdicTemp : servicosAdicionais) {
                    if (servAdicTemp.getCodigo().trim().equals(item[2].trim())) {
                        servicosAdicionaisParaSalvar.add(servAdicTemp);
                        break;
                    }
                }
            }
        }
        // Grava o ultimo servico da lista, que nao passa pela troca de codigo no laco
        if (!servicosInseridos.isEmpty() && servicoEncontrado) {
            em.getTransaction().begin();
            System.out.println("#Autaliza Servico: " + servTemp.getCodigo() + "; " + servTemp.getDescricao());
            servTemp.setServicosAdicionais(servicosAdicionaisParaSalvar);
            servicoController.salvar(servTemp);
            em.getTransaction().commit();
        }
    }

    /**
     * Deactivates the services returned as duplicates, except code "10065", which stays active,
     * all in one transaction.
     */
    private void desativarServicosDuplicados(EntityManager em) throws ConexaoException, Exception {
        em.getTransaction().begin();
        ServicoDAO servicoDAO = new ServicoDAO(em);
        Collection<Servico> servicos = servicoDAO.listaServicosDuplicados();
        for (Servico servicoTemp : servicos) {
            if (!servicoTemp.getCodigo().trim().equals("10065")) {
                servicoTemp.setDesativado(true);
                servicoDAO.salva(servicoTemp);
            }
        }
        em.getTransaction().commit();
    }

    /**
     * Bulk update marking every additional service deactivated; atualizarServicosAdicionais then
     * reactivates the ones the web service still reports.
     */
    private void desativarServicosAdicionais(EntityManager em) throws ConexaoException, Exception {
        ServicoController servicoController = new ServicoController(SigepMapaBanco.getMapa());
        String query = "update ServicoAdicional servAdic set servAdic.desativado = true";
        servicoController.execUpdateSemParam(query);
    }

    /**
     * Makes the local additional-service table match the web service: everything is deactivated,
     * then each reported code is reactivated or created, and finally the service links are
     * rebuilt.
     */
    private void atualizarServicosAdicionais(EntityManager em) throws ConexaoException, Exception {
        ServicoAdicionalController servicoAdicionalController = new ServicoAdicionalController(SigepMapaBanco.getMapa());
        // Inicializa o serviço web service 
        String enderecoWSDL = SigepWebService.EnderecoWsdl();
        WebServiceClientController wscc = new WebServiceClientController();
        // Fim inicializar o serviço Web Service 
        Collection<ServicoAdicionalXML> listaServicoAdicionalXML = wscc.buscaServicosAdicionaisAtivos(enderecoWSDL);
        // Sem a lista do serviço, os serviços adicionais e suas ligações ficam como estão
        if (listaServicoAdicionalXML == null) {
            throw new ConexaoException("O serviço não retornou os serviços adicionais ativos.");
        }
        // Must run after the null check and before the loop; otherwise a failed call would leave
        // everything deactivated, or the reactivations would be overwritten. An empty but non-null
        // list passes the check and leaves every additional service deactivated.
        desativarServicosAdicionais(em);
        ServicoAdicional servAdicMax = servicoAdicionalController.getUltimoServicoAdicional();
        // Next free id: with a last id of 40 the first new row gets 41 and the next 42; with no
        // rows it starts at 1.
        Long maxId = (servAdicMax == null ? 0 : servAdicMax.getId()) + 1;
        em.getTransaction().begin();
        for (ServicoAdicionalXML itemServAdicXML : listaServicoAdicionalXML) {
            // Lookup by code, so an existing row keeps its id and fields and is only reactivated.
            ServicoAdicional servicoAdicional = servicoAdicionalController.findByCodigo(itemServAdicXML.getCodigo());
            if (servicoAdicional != null) {
                servicoAdicional.setDesativado(false);
            } else {
                servicoAdicional = new ServicoAdicional(itemServAdicXML.getDescricao());
                servicoAdicional.setSigla(itemServAdicXML.getSigla());
                servicoAdicional.setCodigo(itemServAdicXML.getCodigo());
                servicoAdicional.setDescricao(itemServAdicXML.getDescricao());
                servicoAdicional.setDesativado(false);
                servicoAdicional.setDataAtualizacao(Calendario.retornarDataAtual());
                // Ids are handed out locally in list order, incrementing once per newly created
                // row.
                servicoAdicional.setId(maxId);
                maxId += 1;
                System.out.println("#Novo Servico Adicional");
            }
            System.out.println("Serv Adic: " + servicoAdicional.getCodigo() + "; " + servicoAdicional.getSigla() + "; " + servicoAdicional.getDescricao());
            servicoAdicionalController.salvar(servicoAdicional);
        }
        Collection<ServicoAdicional> servicosAdicionais = servicoAdicionalController.getTodosAtivos();
        em.getTransaction().commit();
        // Links are rebuilt only after the commit, so the rebuild sees the reactivated and newly
        // created additional services.
        atualizarServicosXServicosAdicionais(em);
    }


}
