/*
 * Rebuilds the local client database from contract data received from the master side. The
 * contracts are walked to collect each client, card, posting unit, service, chancela and
 * additional service once; every local row of those types is flagged deactivated; then the
 * collected items are upserted, each type saved before the types that link to it. Rows not
 * received keep the flag, and an Atualizacao load then empties their link collections. All DAOs
 * share one EntityManager and every write commits in its own transaction, so a failure part-way
 * leaves earlier rows committed. A dialog-driven method confirms with the user and runs such a
 * load.
 */
package br.com.cyralin.bsb.sigep.atualiza.negocio;

import br.com.cyralin.bsb.sigep.banco.dao.CartaoPostagemDAO;
import br.com.cyralin.bsb.sigep.banco.dao.ChancelaDAO;
import br.com.cyralin.bsb.sigep.banco.dao.ClienteDAO;
import br.com.cyralin.bsb.sigep.banco.dao.ContratoDAO;
import br.com.cyralin.bsb.sigep.banco.dao.ParametrosDAO;
import br.com.cyralin.bsb.sigep.banco.dao.ServicoAdicionalDAO;
import br.com.cyralin.bsb.sigep.banco.dao.ServicoDAO;
import br.com.cyralin.bsb.sigep.banco.dao.UnidadePostagemDAO;
import br.com.cyralin.bsb.sigep.banco.dao.UsuarioDAO;
import br.com.cyralin.bsb.sigep.banco.modelo.CartaoPostagem;
import br.com.cyralin.bsb.sigep.banco.modelo.Chancela;
import br.com.cyralin.bsb.sigep.banco.modelo.Cliente;
import br.com.cyralin.bsb.sigep.banco.modelo.Contrato;
import br.com.cyralin.bsb.sigep.banco.modelo.ObjetoPostal;
import br.com.cyralin.bsb.sigep.banco.modelo.ParametrosCliente;
import br.com.cyralin.bsb.sigep.banco.modelo.Pessoa;
import br.com.cyralin.bsb.sigep.banco.modelo.Plp;
import br.com.cyralin.bsb.sigep.banco.modelo.Servico;
import br.com.cyralin.bsb.sigep.banco.modelo.ServicoAdicional;
import br.com.cyralin.bsb.sigep.banco.modelo.UnidadePostagem;
import br.com.cyralin.bsb.sigep.banco.modelo.Usuario;
import br.com.cyralin.bsb.sigep.banco.negocio.WebServiceClientController;
import br.com.cyralin.bsb.sigep.banco.negocio.exceptions.ConexaoException;
import br.com.cyralin.bsb.sigep.banco.negocio.exceptions.ErroAtualizacaoBancoCliente;
import br.com.cyralin.bsb.sigep.master.bean.cliente.CartaoPostagemERP;
import br.com.cyralin.bsb.sigep.master.bean.cliente.CategoriaServico;
import br.com.cyralin.bsb.sigep.master.bean.cliente.ChancelaMaster;
import br.com.cyralin.bsb.sigep.master.bean.cliente.ClienteERP;
import br.com.cyralin.bsb.sigep.master.bean.cliente.ContratoERP;
import br.com.cyralin.bsb.sigep.master.bean.cliente.ParametroMaster;
import br.com.cyralin.bsb.sigep.master.bean.cliente.ServicoAdicionalERP;
import br.com.cyralin.bsb.sigep.master.bean.cliente.ServicoERP;
import br.com.cyralin.bsb.sigep.master.bean.cliente.StatusUsuario;
import br.com.cyralin.bsb.sigep.master.bean.cliente.UnidadePostagemERP;
import br.com.cyralin.bsb.sigep.master.bean.cliente.UsuarioInstalacao;
import br.com.cyralin.bsb.sigep.parametros.ParametrosApi;
import br.com.cyralin.bsb.sigep.util.Calendario;
import br.com.cyralin.bsb.sigep.util.DialogoAguarde;
import br.com.cyralin.bsb.sigep.util.MudaCorJptionPane;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.persistence.EntityManager;

/**
 * Holds one EntityManager and one DAO per entity type built on it. Every write in this class
 * begins and commits its own transaction on that single manager, and JPA rejects begin on a
 * transaction that is already active, so two loads running on one instance at the same time would
 * collide on the same manager.
 */
public class AtualizaBancoCliente {

    /**
     * Passed to every DAO in the constructor and also used directly here to begin, commit and roll
     * back transactions, so the DAO calls and the transaction control act on the same persistence
     * context.
     */
    private EntityManager em;
    private ServicoAdicionalDAO servicoAdicionalDAO;
    private ServicoDAO servicoDAO;
    private UnidadePostagemDAO unidadePostagemDAO;
    private CartaoPostagemDAO cartaoPostagemDAO;
    private ContratoDAO contratoDAO;
    private ClienteDAO clienteDAO;
    private ChancelaDAO chancelaDAO;
    private ParametrosDAO parametroDAO;
    private UsuarioDAO usuarioDAO;

    /**
     * Only builds the DAOs on the given manager; nothing is read or written until one of the load
     * methods runs.
     */
    public AtualizaBancoCliente(EntityManager em) {
        this.em = em;
        servicoAdicionalDAO = new ServicoAdicionalDAO(em);
        servicoDAO = new ServicoDAO(em);
        unidadePostagemDAO = new UnidadePostagemDAO(em);
        cartaoPostagemDAO = new CartaoPostagemDAO(em);
        contratoDAO = new ContratoDAO(em);
        clienteDAO = new ClienteDAO(em);
        chancelaDAO = new ChancelaDAO(em);
        parametroDAO = new ParametrosDAO(em);
        usuarioDAO = new UsuarioDAO(em);
    }

    /**
     * Instalacao runs only the deactivate-and-upsert steps; Atualizacao also empties the link
     * collections of every row still flagged deactivated once the upserts are done.
     */
    public enum TipoCarga {

        Instalacao, Atualizacao
    };

    /**
     * The contract list must not be null, since the collection loop iterates it directly; a null
     * parameter list is allowed and leaves stored parameters untouched. Any exception from
     * collection, deactivation or the monta steps reaches the outer catch, which logs it, rolls
     * back a transaction still open and throws ErroAtualizacaoBancoCliente with the cause's
     * message. Per-row save errors inside the monta and libera steps are caught there and do not
     * stop the load.
     */
    public void AtualizaBancoCliente(List<ContratoERP> contratosVisiveis, List<ParametroMaster> parametros, TipoCarga tipoCarga) throws ErroAtualizacaoBancoCliente {
        try {
            try {
                new WebServiceClientController();
                // Each set below gathers one entity type across all contracts. Every add is
                // guarded by a scan over the set comparing ids or card numbers, so duplicates are
                // judged by those keys rather than by the beans' own equals and hashCode.
                Set<ServicoAdicionalERP> listaServicoAdicional = new HashSet();
                Set<ServicoERP> listaServico = new HashSet();
                Set<UnidadePostagemERP> listaUnidadePostagem = new HashSet();
                Set<CartaoPostagemERP> listaCartaoPostagem = new HashSet();
                Set<ContratoERP> listaContrato = new HashSet();
                Set<ClienteERP> listaCliente = new HashSet();
                Set<ChancelaMaster> listaChancela = new HashSet();
                // Every received contract is kept whatever its dates; only its client, cards and
                // services are filtered by status or validity.
                for (ContratoERP contr : contratosVisiveis) {
                    listaContrato.add(contr);
                    if (contr.getCliente() != null) {
                        // Starts true and turns false as soon as any already collected client has
                        // the same id; the scan runs over the whole set each time, so the cost
                        // grows with the number of clients collected.
                        Boolean naoTemCliente = true;
                        for (ClienteERP cli : listaCliente) {
                            if (cli.getId() == contr.getCliente().getId()) {
                                naoTemCliente = false;
                            }
                        }
                        // A client is kept only if new and its status text contains "Ativo" with a
                        // capital A; for example "Inativo" contains "ativo" but not "Ativo", so it
                        // is skipped. A skipped client is not upserted, so an existing local row
                        // for it keeps the deactivated flag set by the pass below.
                        if (naoTemCliente && contr.getCliente().getDescricaoStatusCliente().contains("Ativo")) {
                            listaCliente.add(contr.getCliente());
                        }
                    }
                    // Cards are matched by number with equals, so each card's number must be
                    // non-null once the set holds at least one card.
                    if (contr.getCartoesPostagem() != null) {
                        for (CartaoPostagemERP cp : contr.getCartoesPostagem()) {
                            Boolean naoTemCartaoPostagem = true;
                            for (CartaoPostagemERP cpAux : listaCartaoPostagem) {
                                if (cpAux.getNumero().equals(cp.getNumero())) {
                                    naoTemCartaoPostagem = false;
                                }
                            }
                            // A card is kept when new and today lies within its validity,
                            // inclusive at both ends: the test negates (now before start OR now
                            // after end). With a start one month ago and an end one month ahead
                            // both parts are false, the negation is true and the card is added;
                            // with an end yesterday the second part is true and it is skipped.
                            // Both dates must be non-null.
                            if (naoTemCartaoPostagem && !(new Date().before(cp.getDataVigenciaInicio().toGregorianCalendar().getTime()) || new Date().after(cp.getDataVigenciaFim().toGregorianCalendar().getTime()))) {
                                listaCartaoPostagem.add(cp);
                            }
                            // Units and services are collected even when the card itself failed
                            // the validity test or was already seen, so an expired card can still
                            // bring its units and services into the load.
                            if (cp.getUnidadesPostagem() != null) {
                                for (UnidadePostagemERP up : cp.getUnidadesPostagem()) {
                                    Boolean naoTemUnidadePostagem = true;
                                    for (UnidadePostagemERP upAux : listaUnidadePostagem) {
                                        // Units are matched by id with equals, so a null unit id
                                        // would throw once the set is non-empty.
                                        if (upAux.getId().equals(up.getId())) {
                                            naoTemUnidadePostagem = false;
                                        }
                                    }
                                    if (naoTemUnidadePostagem) {
                                        listaUnidadePostagem.add(up);
                                    }
                                }
                            }
                            if (cp.getServicos() != null) {
                                for (ServicoERP sv : cp.getServicos()) {
                                    Boolean naoTemServico = true;
                                    for (ServicoERP svAux : listaServico) {
                                        // Services are matched by id; the validity test below then
                                        // reads the service's own vigencia dates, the same
                                        // inclusive rule as for cards.
                                        if (svAux.getId() == sv.getId()) {
                                            naoTemServico = false;
                                        }
                                    }
                                    if (naoTemServico && !(new Date().before(sv.getVigencia().getDataInicial().toGregorianCalendar().getTime()) || new Date().after(sv.getVigencia().getDataFinal().toGregorianCalendar().getTime()))) {
                                        listaServico.add(sv);
                                    }
                                    // Chancelas come only through the service's Sigep part and are
                                    // collected whether or not the service itself passed its
                                    // validity test.
                                    if (sv.getServicoSigep() != null) {
                                        if (sv.getServicoSigep().getChancela() != null) {
                                            Boolean naoTemChancela = true;
                                            for (ChancelaMaster ch : listaChancela) {
                                                if (ch.getId() == sv.getServicoSigep().getChancela().getId()) {
                                                    naoTemChancela = false;
                                                }
                                            }
                                            if (naoTemChancela) {
                                                listaChancela.add(sv.getServicoSigep().getChancela());
                                            }
                                        }
                                    }
                                    // Additional services are gathered from every service seen,
                                    // including ones skipped for being out of date, and are
                                    // matched by id with equals.
                                    if (sv.getServicosAdicionais() != null) {
                                        for (ServicoAdicionalERP sa : sv.getServicosAdicionais()) {
                                            Boolean naoTemServicoAdicional = true;
                                            for (ServicoAdicionalERP saAux : listaServicoAdicional) {
                                                if (saAux.getId().equals(sa.getId())) {
                                                    naoTemServicoAdicional = false;
                                                }
                                            }
                                            if (naoTemServicoAdicional) {
                                                listaServicoAdicional.add(sa);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Flags every local client deactivated, one transaction per row. The monta steps
                // set the flag back to false on each row they save, so after them the flag stays
                // true only for rows absent from this load or whose save failed.
                for (Cliente cl : clienteDAO.lista()) {
                    cl.setDesativado(true);
                    em.getTransaction().begin();
                    clienteDAO.salva(cl);
                    em.getTransaction().commit();
                }
                // Same pattern for each remaining entity type. Parameters are not flagged here
                // because montaParametros deletes and reinserts them instead.
                for (Contrato ct : contratoDAO.lista()) {
                    ct.setDesativado(true);
                    em.getTransaction().begin();
                    contratoDAO.salva(ct);
                    em.getTransaction().commit();
                }
                for (CartaoPostagem cp : cartaoPostagemDAO.lista()) {
                    cp.setDesativado(true);
                    em.getTransaction().begin();
                    cartaoPostagemDAO.salva(cp);
                    em.getTransaction().commit();
                }
                for (UnidadePostagem up : unidadePostagemDAO.lista()) {
                    up.setDesativado(true);
                    em.getTransaction().begin();
                    unidadePostagemDAO.salva(up);
                    em.getTransaction().commit();
                }
                for (Servico sv : servicoDAO.lista()) {
                    sv.setDesativado(true);
                    em.getTransaction().begin();
                    servicoDAO.salva(sv);
                    em.getTransaction().commit();
                }
                for (ServicoAdicional sa : servicoAdicionalDAO.lista()) {
                    sa.setDesativado(true);
                    em.getTransaction().begin();
                    servicoAdicionalDAO.salva(sa);
                    em.getTransaction().commit();
                }
                for (Chancela ch : chancelaDAO.lista()) {
                    ch.setDesativado(true);
                    em.getTransaction().begin();
                    chancelaDAO.salva(ch);
                    em.getTransaction().commit();
                }
                //atualiza base
                montaClientes(listaCliente);
                // Order matters: montaServicos looks up chancelas and lists every local additional
                // service, montaCartoesPostagem looks up services and units, and montaContratos
                // looks up clients and cards, so each referenced type is saved before the one that
                // links to it.
                montaChancelas(listaChancela);
                montaUnidadesPostagem(listaUnidadePostagem);
                montaServicosAdicionais(listaServicoAdicional);
                montaServicos(listaServico);
                montaCartoesPostagem(listaCartaoPostagem);
                montaParametros(parametros);
                // Runs last because it attaches each already saved card to its contract and would
                // skip any card not yet stored.
                montaContratos(listaContrato);
                // Only an Atualizacao load detaches rows that remained deactivated; an Instalacao
                // load leaves their links as they were.
                if (tipoCarga.equals(TipoCarga.Atualizacao)) {
                    liberaCartaoPostagemDesativado();
                    liberaContratoDesativado();
                    liberaUnidadePostagemDesativada();
                    liberaServicoDesativado();
                    liberaServicoAdicionalDesativado();
                }
            } catch (Exception ex) {
                // Rethrown unchanged; logging, rollback and wrapping all happen in the outer
                // catch.
                throw ex;
            }
        } catch (Exception ex) {
            // Only a transaction still open from the step that failed is rolled back; every row
            // committed before it, including the whole deactivation pass, stays committed.
            Logger.getLogger(AtualizaBancoCliente.class.getName()).log(Level.SEVERE, null, ex);
            if (em.getTransaction().isActive()) {
                em.getTransaction().rollback();
            }
            throw new ErroAtualizacaoBancoCliente("Houve um erro na carga da base de dados no Sigep Cliente! \nMotivo: " + ex.getMessage());
        }
    }

    /**
     * Loads a single client received from the web service. Only the first contract and that
     * contract's first card are used. An empty list makes get(0) throw, and the catch wraps that
     * in ErroAtualizacaoBancoCliente. This path skips the deactivation pass, the parameters and
     * the libera* steps. Nothing is added to the additional-service set, so that monta call
     * writes nothing.
     */
    public void AtualizaBancoClientePeloWS(ClienteERP cliente) throws ErroAtualizacaoBancoCliente {
        // Both get(0) calls below need a non-null, non-empty list; a missing contract or card ends
        // in the catch as the wrapped error.
        try {
            Set<ServicoAdicionalERP> listaServicoAdicional = new HashSet();
            Set<ServicoERP> listaServico = new HashSet();
            Set<UnidadePostagemERP> listaUnidadePostagem = new HashSet();
            Set<CartaoPostagemERP> listaCartaoPostagem = new HashSet();
            Set<ContratoERP> listaContrato = new HashSet();
            Set<ClienteERP> listaCliente = new HashSet();
            Set<ChancelaMaster> listaChancela = new HashSet();
            // The client is added without the "Ativo" status check the contract path applies, so
            // montaClientes can store it as Inativo.
            listaCliente.add(cliente);
            // The contract is pointed back at this client and given its id, so montaContratos
            // finds the client by that id and links it.
            ContratoERP contrato = cliente.getContratos().get(0);
            contrato.setCliente(cliente);
            contrato.setCodigoCliente(cliente.getId());
            listaContrato.add(contrato);
            CartaoPostagemERP cartao = contrato.getCartoesPostagem().get(0);
            List<ServicoERP> listaServicosERP = new ArrayList();
            // For each service whose Sigep category is CARTA_REGISTRADA or CARTA_CTR and whose
            // trimmed code is one of seven listed values, a companion service is built. Codes
            // 10065, 10138 and 10146 give a companion coded 10065; 10090, 10154 and 10162 give
            // 10090; 10987 gives 10120. A service with no Sigep part or another category gets no
            // companion.
            for (ServicoERP servicoMaster : cartao.getServicos()) {
                if (servicoMaster.getServicoSigep() != null && (servicoMaster.getServicoSigep().getCategoriaServico() == CategoriaServico.CARTA_REGISTRADA || servicoMaster.getServicoSigep().getCategoriaServico() == CategoriaServico.CARTA_CTR)) {
                    // Every companion gets id 0, the key montaServicos looks up and writes, so all
                    // companions built here address the same local service row.
                    int id = 0;
                    if ((servicoMaster.getCodigo().trim().equals("10065") || servicoMaster.getCodigo().trim().equals("10138") || servicoMaster.getCodigo().trim().equals("10146") || servicoMaster.getCodigo().trim().equals("10090") || servicoMaster.getCodigo().trim().equals("10154") || servicoMaster.getCodigo().trim().equals("10162")) || servicoMaster.getCodigo().trim().equals("10987")) {
                        ServicoERP servicoERP = new ServicoERP();
                        if (servicoMaster.getCodigo().trim().equals("10065") || servicoMaster.getCodigo().trim().equals("10138") || servicoMaster.getCodigo().trim().equals("10146")) {
                            servicoERP.setId(id);
                            servicoERP.setCodigo("10065");
                            servicoERP.setDescricao("CARTA COMERCIAL SIMPLES");
                        } else if (servicoMaster.getCodigo().trim().equals("10090") || servicoMaster.getCodigo().trim().equals("10154") || servicoMaster.getCodigo().trim().equals("10162")) {
                            servicoERP.setId(id);
                            servicoERP.setCodigo("10090");
                            servicoERP.setDescricao("CARTA COMERCIAL SIMPLES");
                        } else if (servicoMaster.getCodigo().trim().equals("10987")) {
                            servicoERP.setId(id);
                            servicoERP.setCodigo("10120");
                            servicoERP.setDescricao("CARTA SIMPLES ADMINISTRATIVA");
                        }
                        // Type codes and descriptions are fixed for every companion; the source's
                        // update date and time fields are copied while dataAtualizacao is set to
                        // now.
                        servicoERP.setTipo1Codigo("CNV");
                        servicoERP.setTipo2Codigo("A");
                        servicoERP.setDatajAtualizacao(servicoMaster.getDatajAtualizacao());
                        servicoERP.setHorajAtualizacao(servicoMaster.getHorajAtualizacao());
                        servicoERP.setDataAtualizacao(Calendario.asXMLGregorianCalendar(new Date()));
                        servicoERP.setTipo1Descricao("CNV");
                        servicoERP.setTipo2Descricao("A");
                        // One empty additional service is placed in the companion's list;
                        // montaServicos never reads that list and links every local additional
                        // service instead.
                        servicoERP.getServicosAdicionais().add(new ServicoAdicionalERP());
                        // Validity and the Sigep part are shared with the source service, so the
                        // companion gets the same Ativo or Inativo status and the same chancela.
                        servicoERP.setVigencia(servicoMaster.getVigencia());
                        servicoERP.setServicoSigep(servicoMaster.getServicoSigep());
                        listaServicosERP.add(servicoERP);
                    }
                }
            }
            // Companions are appended only after the loop, since adding to the card's service list
            // inside the for-each over that same list would modify the collection being iterated.
            for (ServicoERP servico : listaServicosERP) {
                cartao.getServicos().add(servico);
            }
            // Unlike the contract path, the card, its units and its services are added with no
            // validity check and no id scan, so duplicates are judged only by the sets' equals.
            listaCartaoPostagem.add(cartao);
            listaUnidadePostagem.addAll(cartao.getUnidadesPostagem());
            for (ServicoERP sv : cartao.getServicos()) {
                listaServico.add(sv);
                // Chancelas are taken from every service, companions included; a companion shares
                // its source's Sigep part, so it adds the same chancela again.
                if (sv.getServicoSigep() != null && sv.getServicoSigep().getChancela() != null) {
                    listaChancela.add(sv.getServicoSigep().getChancela());
                }
            }
            // Same save order as the full load so each lookup finds the rows it references, but
            // with no parameters step.
            montaClientes(listaCliente);
            montaChancelas(listaChancela);
            montaUnidadesPostagem(listaUnidadePostagem);
            montaServicosAdicionais(listaServicoAdicional);
            montaServicos(listaServico);
            montaCartoesPostagem(listaCartaoPostagem);
            montaContratos(listaContrato);
        } catch (Exception ex) {
            // Unlike the full load, nothing is logged and no rollback is attempted here; the
            // message carries only the cause's text.
            throw new ErroAtualizacaoBancoCliente("Houve um erro na carga da base de dados do Sigep Cliente! \nMotivo: " + ex.getMessage());
        }
    }

    /**
     * A null list leaves the stored parameters as they are. Otherwise every local parameter is
     * removed and the new ones are inserted, so an empty list leaves no parameters. Errors are
     * logged and rethrown, so a failure part-way leaves the set partly replaced and stops the
     * load.
     */
    private void montaParametros(List<ParametroMaster> listaParametros) throws ConexaoException, Exception {
        if (listaParametros == null) {
            return;
        }
        try {
            // Each delete is committed on its own before any insert begins.
            for (ParametrosCliente parametro : parametroDAO.lista()) {
                em.getTransaction().begin();
                parametroDAO.remove(parametro);
                em.getTransaction().commit();
            }
            for (ParametroMaster par : listaParametros) {
                ParametrosCliente parCli = new ParametrosCliente();
                // Code, text and value of each master parameter map to the local id, description
                // and value.
                parCli.setIdParametro(par.getPrmCoParametro());
                parCli.setDescricaoParametro(par.getPrmTxParametro());
                parCli.setValorParametro(par.getPrmTxValor());
                em.getTransaction().begin();
                parametroDAO.salva(parCli);
                em.getTransaction().commit();
            }
        } catch (Exception ex) {
            Logger.getLogger(AtualizaBancoCliente.class.getName()).log(Level.SEVERE, null, ex);
            if (em.getTransaction().isActive()) {
                em.getTransaction().rollback();
            }
            throw ex;
        }
    }

    /**
     * Upserts each contract by its number and directorate, resets its users to all current
     * administrators, sets its status from the end date, then links its client and every stored
     * card whose number it lists. The contract is saved twice: first so it exists before any card
     * points to it, then again with its client and card list.
     */
    private void montaContratos(Set<ContratoERP> listaContrato) throws ConexaoException, Exception {
        if (listaContrato == null) {
            return;
        }
        for (ContratoERP ctMaster : listaContrato) {
            // The lookup key and the number written below are both taken as received.
            Contrato ctCliente = new Contrato(ctMaster.getContratoPK().getNumero(), ctMaster.getContratoPK().getDiretoria());
            // busca returns null when no stored contract has this key; a fresh entity with the
            // same key is then built.
            ctCliente = contratoDAO.busca(ctCliente.getContratoPK());
            if (ctCliente == null) {
                ctCliente = new Contrato(ctMaster.getContratoPK().getNumero(), ctMaster.getContratoPK().getDiretoria());
            }
            // Administrators are re-read for every contract, and the set replaces the old users,
            // so any non-administrator previously linked is dropped. Each user's type must be
            // non-null, since equals is called on it.
            Set<Usuario> admins = new HashSet();
            for (Usuario usu : usuarioDAO.lista()) {
                if (usu.getTipoUsuario().equals(ParametrosApi.TipoUsuario.Administrador)) {
                    admins.add(usu);
                }
            }
            ctCliente.setUsuarios(admins);
            ctCliente.setDiretoria(ctMaster.getContratoPK().getDiretoria());
            ctCliente.setDataAtualizacao(ctMaster.getDataAtualizacao().toGregorianCalendar().getTime());
            ctCliente.setDataVigenciaFim(ctMaster.getDataVigenciaFim().toGregorianCalendar().getTime());
            ctCliente.setDataVigenciaInicio(ctMaster.getDataVigenciaInicio().toGregorianCalendar().getTime());
            ctCliente.setNumero(ctMaster.getContratoPK().getNumero());
            // Status depends only on the end date: Ativo while now is at or before the end in
            // milliseconds, whatever the start date. A contract ending tomorrow but starting next
            // month is still Ativo, unlike cards and services, which also check the start.
            if (new Date().getTime() <= ctMaster.getDataVigenciaFim().toGregorianCalendar().getTimeInMillis()) {
                ctCliente.setStatus("Ativo");
            } else {
                ctCliente.setStatus("Inativo");
            }
            // Clearing the flag set by the deactivation pass keeps liberaContratoDesativado from
            // stripping this contract.
            ctCliente.setDesativado(false);
            ctCliente.setDescDiretoria(ctMaster.getDescricaoDiretoriaRegional());
            // A failed save is logged and rolled back, and processing goes on with the same
            // in-memory entity, so the second save below retries it.
            try {
                em.getTransaction().begin();
                contratoDAO.salva(ctCliente);
                em.getTransaction().commit();
            } catch (Exception ex) {
                Logger.getLogger(AtualizaBancoCliente.class.getName()).log(Level.SEVERE, null, ex);
                if (em.getTransaction().isActive()) {
                    em.getTransaction().rollback();
                }
            }
            // The client is looked up only when the ERP contract has one; if it is not found
            // locally, for instance because a non-Ativo client was never stored, the contract
            // keeps whatever client it already had.
            Cliente cliente = ctMaster.getCliente() != null ? clienteDAO.busca(ctMaster.getCliente().getId()) : null;
            if (cliente != null) {
                ctCliente.setCliente(cliente);
            }
            // The ERP contract's card list must be non-null here, since it is iterated without the
            // null check the collection loop uses.
            ctCliente.setCartoesPostagem(new ArrayList());
            for (CartaoPostagemERP cpMaster : ctMaster.getCartoesPostagem()) {
                // Cards not stored locally are skipped; each stored card gets this contract set on
                // its own side and is saved at once.
                CartaoPostagem cartao = cartaoPostagemDAO.busca(cpMaster.getNumero());
                if (cartao != null) {
                    if (!ctCliente.getCartoesPostagem().contains(cartao)) {
                        cartao.setContrato(ctCliente);
                        try {
                            em.getTransaction().begin();
                            cartaoPostagemDAO.salva(cartao);
                            em.getTransaction().commit();
                        } catch (Exception ex) {
                            Logger.getLogger(AtualizaBancoCliente.class.getName()).log(Level.SEVERE, null, ex);
                            if (em.getTransaction().isActive()) {
                                em.getTransaction().rollback();
                            }
                        }
                    }
                }
            }
            // Second save, carrying the client link and the card list reset above.
            try {
                em.getTransaction().begin();
                contratoDAO.salva(ctCliente);
                em.getTransaction().commit();
            } catch (Exception ex) {
                Logger.getLogger(AtualizaBancoCliente.class.getName()).log(Level.SEVERE, null, ex);
                if (em.getTransaction().isActive()) {
                    em.getTransaction().rollback();
                }
            }
        }
    }

    /**
     * Upserts each card by number, then replaces its services and units with the stored rows found
     * by their ERP ids, which is why services and units are saved first. Like montaContratos it
     * saves twice: once for the fields, once with the rebuilt links. The set must be non-null.
     */
    private void montaCartoesPostagem(Set<CartaoPostagemERP> listaCartaoPostagem) throws ConexaoException, Exception {
        for (CartaoPostagemERP cpMaster : listaCartaoPostagem) {
            CartaoPostagem cpCliente = null;
            cpCliente = cartaoPostagemDAO.busca(cpMaster.getNumero());
            // A new card starts with empty user, person and PLP lists; an existing card keeps its
            // persons and PLPs.
            if (cpCliente == null) {
                cpCliente = new CartaoPostagem(cpMaster.getNumero());
                cpCliente.setUsuarios(new ArrayList());
                cpCliente.setPessoas(new ArrayList());
                cpCliente.setPlpsVisiveis(new ArrayList());
            }
            // Users are replaced with every current administrator, as for contracts.
            Set<Usuario> admins = new HashSet();
            for (Usuario usu : usuarioDAO.lista()) {
                if (usu.getTipoUsuario().equals(ParametrosApi.TipoUsuario.Administrador)) {
                    admins.add(usu);
                }
            }
            cpCliente.setUsuarios(admins);
            cpCliente.setCodigoAdministrativo(cpMaster.getCodigoAdministrativo());
            // Each received card loses its contract here; montaContratos, which runs afterwards,
            // sets it again only for cards listed in a received contract.
            cpCliente.setContrato(null);
            cpCliente.setDataAtualizacao(cpMaster.getDataAtualizacao().toGregorianCalendar().getTime());
            cpCliente.setDataVigenciaFim(cpMaster.getDataVigenciaFim().toGregorianCalendar().getTime());
            cpCliente.setDataVigenciaInicio(cpMaster.getDataVigenciaInicio().toGregorianCalendar().getTime());
            // The card's id is set to its number, the same key busca used above.
            cpCliente.setId(cpMaster.getNumero());
            cpCliente.setStatus(cpMaster.getDescricaoStatusCartao());
            cpCliente.setServicos(new ArrayList());
            cpCliente.setDesativado(false);
            cpCliente.setServicos(new ArrayList());
            cpCliente.setUnidadesPostagem(new ArrayList());
            //verificar a vigencia do cartao
            cpCliente.setStatus("Inativo");
            // Ativo only when start <= now <= end: with a start next week the before test is true,
            // the negation is false and the card stays Inativo. The status received from the ERP
            // is always overwritten by this rule.
            if (!(new Date().after(cpCliente.getDataVigenciaFim()) || new Date().before(cpCliente.getDataVigenciaInicio()))) {
                cpCliente.setStatus("Ativo");
            }
            try {
                em.getTransaction().begin();
                cartaoPostagemDAO.salva(cpCliente);
                em.getTransaction().commit();
            } catch (Exception ex) {
                Logger.getLogger(AtualizaBancoCliente.class.getName()).log(Level.SEVERE, null, ex);
                if (em.getTransaction().isActive()) {
                    em.getTransaction().rollback();
                }
            }
            cpCliente.setServicos(new ArrayList());
            List<Servico> servicos = new ArrayList();
            for (ServicoERP svMaster : cpMaster.getServicos()) {
                // Services are looked up by ERP id; an id with no stored row is skipped, so a
                // service whose save failed is missing from the card.
                Servico srvAux = servicoDAO.busca(svMaster.getId());
                if (srvAux != null) {
                    if (!cpCliente.getServicos().contains(srvAux)) {
                        cpCliente.getServicos().add(srvAux);
                    }
                }
            }
            if (servicos.size() > 0) {
                cpCliente.setServicos(servicos);
            }
            // Units are rebuilt the same way, dropping any unit not found by id.
            cpCliente.setUnidadesPostagem(new ArrayList());
            for (UnidadePostagemERP upMaster : cpMaster.getUnidadesPostagem()) {
                UnidadePostagem unidade = unidadePostagemDAO.busca(upMaster.getId());
                if (unidade != null) {
                    if (!cpCliente.getUnidadesPostagem().contains(unidade)) {
                        cpCliente.getUnidadesPostagem().add(unidade);
                    }
                }
            }
            // The second save persists the rebuilt service and unit lists.
            try {
                em.getTransaction().begin();
                cartaoPostagemDAO.salva(cpCliente);
                em.getTransaction().commit();
            } catch (Exception ex) {
                Logger.getLogger(AtualizaBancoCliente.class.getName()).log(Level.SEVERE, null, ex);
                if (em.getTransaction().isActive()) {
                    em.getTransaction().rollback();
                }
            }
        }
    }

    /**
     * Upserts each service by id, copies its fields and dates, takes category and flags from the
     * Sigep part when present, sets its status from its validity, then links every stored
     * additional service to it. The chancela and additional services must already be stored, which
     * the caller's order ensures.
     */
    private void montaServicos(Set<ServicoERP> listaServico) throws ConexaoException, Exception {
        for (ServicoERP svMaster : listaServico) {
            Servico svCliente = null;
            // Looked up before the service itself; null when the service has no Sigep part or
            // chancela, or when that chancela is not stored.
            Chancela chCli = svMaster.getServicoSigep() != null && svMaster.getServicoSigep().getChancela() != null ? chancelaDAO.busca(svMaster.getServicoSigep().getChancela().getId()) : null;
            svCliente = servicoDAO.busca(svMaster.getId());
            if (svCliente == null) {
                // A new service starts with empty additional-service and PLP lists; an existing
                // one keeps its PLPs.
                svCliente = new Servico(svMaster.getDescricao());
                svCliente.setServicosAdicionais(new ArrayList());
                svCliente.setPlpsVisiveis(new ArrayList());
            }
            svCliente.setId(svMaster.getId());
            svCliente.setCodigo(svMaster.getCodigo());
            svCliente.setDescricao(svMaster.getDescricao());
            svCliente.setDataAtualizacao(svMaster.getDataAtualizacao().toGregorianCalendar().getTime());
            svCliente.setDataVigenciaFim(svMaster.getVigencia().getDataFinal().toGregorianCalendar().getTime());
            svCliente.setDataVigenciaInicio(svMaster.getVigencia().getDataInicial().toGregorianCalendar().getTime());
            svCliente.setTipo1Desc(svMaster.getTipo1Codigo());
            svCliente.setTipo2Desc(svMaster.getTipo2Codigo());
            svCliente.setChancela(chCli);
            svCliente.setDesativado(false);
            // Sem os dados do Sigep, categoria, exigências e código postal ficam como estão.
            if (svMaster.getServicoSigep() != null) {
                // valueOf needs the category's string value to match a constant name in
                // CategoriaServicos exactly, or it throws IllegalArgumentException; that happens
                // outside any catch here, so it stops the whole load. The category itself must be
                // non-null.
                svCliente.setCategoriaServico(ParametrosApi.CategoriaServicos.valueOf(svMaster.getServicoSigep().getCategoriaServico().value()));
                svCliente.setExigeDimensoes(svMaster.getServicoSigep().isExigeDimensoes());
                svCliente.setExigeValorCobrar(svMaster.getServicoSigep().isExigeValorCobrar());
                svCliente.setCodigoPostal(svMaster.getServicoSigep().getSsiCoCodigoPostal());
            }
            //verificar a vigencia do servico
            svCliente.setStatus("Inativo");
            // Same inclusive start-to-end rule as cards: Ativo only when now lies between the two
            // vigencia dates.
            if (!(new Date().after(svCliente.getDataVigenciaFim()) || new Date().before(svCliente.getDataVigenciaInicio()))) {
                svCliente.setStatus("Ativo");
            }
            // First save, carrying the chancela found by the lookup above.
            try {
                em.getTransaction().begin();
                servicoDAO.salva(svCliente);
                em.getTransaction().commit();
            } catch (Exception ex) {
                Logger.getLogger(AtualizaBancoCliente.class.getName()).log(Level.SEVERE, null, ex);
                if (em.getTransaction().isActive()) {
                    em.getTransaction().rollback();
                }
            }
            if (svMaster.getServicoSigep() != null) {
                if (svMaster.getServicoSigep().getChancela() != null) {
                    // For the second save the link is replaced by a new Chancela built from the
                    // ERP id and description rather than by the row looked up at the top.
                    Chancela chRef = new Chancela(svMaster.getServicoSigep().getChancela().getId(), svMaster.getServicoSigep().getChancela().getDescricao());
                    chancelaDAO.busca(chRef.getId());
                    svCliente.setChancela(chRef);
                }
            }
            svCliente.setServicosAdicionais(new ArrayList());
            // Every stored additional service is linked, not only the ones received for this
            // service, and that includes ones still flagged deactivated.
            for (ServicoAdicional saCliente : servicoAdicionalDAO.lista()) {
                if (!svCliente.getServicosAdicionais().contains(saCliente)) {
                    svCliente.getServicosAdicionais().add(saCliente);
                }
            }
            try {
                em.getTransaction().begin();
                servicoDAO.salva(svCliente);
                em.getTransaction().commit();
            } catch (Exception ex) {
                Logger.getLogger(AtualizaBancoCliente.class.getName()).log(Level.SEVERE, null, ex);
                if (em.getTransaction().isActive()) {
                    em.getTransaction().rollback();
                }
            }
        }
    }

    /**
     * Upserts each additional service by id. The id is narrowed to int and then widened to long,
     * so an id beyond the int range wraps: 2147483648 becomes -2147483648. Existing rows keep
     * their postal objects and services; new ones start with empty lists.
     */
    private void montaServicosAdicionais(Set<ServicoAdicionalERP> listaServicoAdicional) throws ConexaoException, Exception {
        for (ServicoAdicionalERP saMaster : listaServicoAdicional) {
            ServicoAdicional saCliente = null;
            saCliente = servicoAdicionalDAO.busca((long) saMaster.getId().intValue());
            if (saCliente == null) {
                saCliente = new ServicoAdicional(saMaster.getDescricao());
                saCliente.setObjetosPostais(new ArrayList());
                saCliente.setServicos(new ArrayList());
            }
            saCliente.setId((long) saMaster.getId().intValue());
            saCliente.setCodigo(saMaster.getCodigo());
            saCliente.setDescricao(saMaster.getDescricao());
            saCliente.setSigla(saMaster.getSigla());
            saCliente.setDataAtualizacao(saMaster.getDataAtualizacao().toGregorianCalendar().getTime());
            saCliente.setDesativado(false);
            try {
                em.getTransaction().begin();
                servicoAdicionalDAO.salva(saCliente);
                em.getTransaction().commit();
            } catch (Exception ex) {
                Logger.getLogger(AtualizaBancoCliente.class.getName()).log(Level.SEVERE, null, ex);
                if (em.getTransaction().isActive()) {
                    em.getTransaction().rollback();
                }
            }
        }
    }

    /**
     * Upserts each unit by id and name only. An existing unit keeps its card and PLP lists; cards
     * are linked to units from the card side in montaCartoesPostagem, which runs later.
     */
    private void montaUnidadesPostagem(Set<UnidadePostagemERP> listaUnidadePostagem) throws ConexaoException, Exception {
        for (UnidadePostagemERP upMaster : listaUnidadePostagem) {
            UnidadePostagem upCliente = null;
            upCliente = unidadePostagemDAO.busca(upMaster.getId());
            if (upCliente == null) {
                upCliente = new UnidadePostagem(upMaster.getNome());
                upCliente.setCartoesPostagem(new ArrayList());
                upCliente.setPlpsVisiveis(new ArrayList());
            }
            upCliente.setId(upMaster.getId());
            upCliente.setNome(upMaster.getNome());
            upCliente.setDesativado(false);
            try {
                em.getTransaction().begin();
                unidadePostagemDAO.salva(upCliente);
                em.getTransaction().commit();
            } catch (Exception ex) {
                Logger.getLogger(AtualizaBancoCliente.class.getName()).log(Level.SEVERE, null, ex);
                if (em.getTransaction().isActive()) {
                    em.getTransaction().rollback();
                }
            }
        }
    }

    /**
     * Upserts each client by id. The status uses the same "Ativo" substring test as the collection
     * loop, so in the full load every client saved here is Ativo, while the single-client path can
     * store Inativo. The update date must be non-null.
     */
    private void montaClientes(Set<ClienteERP> listaCliente) throws ConexaoException, Exception {
        for (ClienteERP clMaster : listaCliente) {
            Cliente clCliente = null;
            clCliente = clienteDAO.busca(clMaster.getId());
            if (clCliente == null) {
                // A new client starts with an empty contract list; an existing one keeps its
                // contracts, which montaContratos links from the contract side.
                clCliente = new Cliente(clMaster.getCnpj(), clMaster.getNome());
                clCliente.setContratos(new ArrayList());
            }
            clCliente.setId(clMaster.getId());
            clCliente.setNome(clMaster.getNome());
            clCliente.setCnpj(clMaster.getCnpj());
            clCliente.setInscricaoEstadual(clMaster.getInscricaoEstadual());
            clCliente.setStatus(clMaster.getDescricaoStatusCliente().contains("Ativo") ? "Ativo" : "Inativo");
            clCliente.setDataAtualizacao(clMaster.getDataAtualizacao().toGregorianCalendar().getTime());
            clCliente.setDesativado(false);
            try {
                em.getTransaction().begin();
                clienteDAO.salva(clCliente);
                em.getTransaction().commit();
            } catch (Exception ex) {
                Logger.getLogger(AtualizaBancoCliente.class.getName()).log(Level.SEVERE, null, ex);
                if (em.getTransaction().isActive()) {
                    em.getTransaction().rollback();
                }
            }
        }
    }

    /**
     * Upserts each chancela by id with its date and chancela value, clearing the deactivated flag.
     */
    private void montaChancelas(Set<ChancelaMaster> listaChancela) throws ConexaoException, Exception {
        if (listaChancela == null) {
            return;
        }
        for (ChancelaMaster chMaster : listaChancela) {
            Chancela chCliente = new Chancela(chMaster.getId(), chMaster.getDescricao());
            chCliente = chancelaDAO.busca(chCliente.getId());
            if (chCliente == null) {
                chCliente = new Chancela(chMaster.getId(), chMaster.getDescricao());
            }
            chCliente.setDataAtualizacao(chMaster.getDataAtualizacao().toGregorianCalendar().getTime());
            chCliente.setChancela(chMaster.getChancela());
            chCliente.setDesativado(false);
            // The chancela's service list is cleared on every save; services point to their
            // chancela from their own side in montaServicos, which runs after this.
            chCliente.setServicos(null);
            try {
                em.getTransaction().begin();
                chancelaDAO.salva(chCliente);
                em.getTransaction().commit();
            } catch (Exception ex) {
                Logger.getLogger(AtualizaBancoCliente.class.getName()).log(Level.SEVERE, null, ex);
                if (em.getTransaction().isActive()) {
                    em.getTransaction().rollback();
                }
            }
        }
    }

    /**
     * For each card still flagged deactivated, empties its PLP, service and unit lists, sets its
     * persons and users to null, drops its contract and saves it. Each collection is walked before
     * it is replaced, so each list read here must be non-null. Save errors are logged and the next
     * card is processed.
     */
    private void liberaCartaoPostagemDesativado() throws ConexaoException, Exception {
        String msg = "";
        for (CartaoPostagem cpCliente : cartaoPostagemDAO.lista()) {
            if (cpCliente.getDesativado()) {
                for (Plp plp : cpCliente.getPlpsVisiveis()) {
                    msg = ((msg.equals("") ? "\n" : "") + msg + "Desassociado a PLP criada em " + plp.getDataCriacaoDDMMYYYY() + " para o remetente " + plp.getRemetente() + " do Cartão de Postagem " + cpCliente.getId() + " por estar desativado.");
                }
                cpCliente.setPlpsVisiveis(new ArrayList());
                for (Pessoa pes : cpCliente.getPessoas()) {
                    msg = ((msg.equals("") ? "\n" : "") + msg + "Desassociado a pessoa " + pes.getTipoPessoa().name() + " " + pes.getNome() + " do Cartão de Postagem " + cpCliente.getId() + " por estar desativado.");
                }
                cpCliente.setPessoas(null);
                for (Usuario usu : cpCliente.getUsuarios()) {
                    msg = ((msg.equals("") ? "\n" : "") + msg + "Desassociado o usuario " + usu.getNome() + " do Cartão de Postagem " + cpCliente.getId() + " por estar desativado.");
                }
                cpCliente.setUsuarios(null);
                if (cpCliente.getContrato() != null) {
                    msg = ((msg.equals("") ? "\n" : "") + msg + "Desassociado o contrato " + cpCliente.getContrato().getNumero() + " do Cartão de Postagem " + cpCliente.getId() + " por estar desativado.");
                    cpCliente.setContrato(null);
                }
                for (Servico sv : cpCliente.getServicos()) {
                    msg = ((msg.equals("") ? "\n" : "") + msg + "Desassociado o serviço " + sv.getCodigo() + " do Cartão de Postagem " + cpCliente.getId() + " por estar desativado.");
                }
                cpCliente.setServicos(new ArrayList());
                for (UnidadePostagem up : cpCliente.getUnidadesPostagem()) {
                    msg = ((msg.equals("") ? "\n" : "") + msg + "Desassociado a unidade de postagem " + up.getNome() + " do Cartão de Postagem " + cpCliente.getId() + " por estar desativado.");
                }
                cpCliente.setUnidadesPostagem(new ArrayList());
                try {
                    em.getTransaction().begin();
                    cartaoPostagemDAO.salva(cpCliente);
                    em.getTransaction().commit();
                } catch (Exception ex) {
                    Logger.getLogger(AtualizaBancoCliente.class.getName()).log(Level.SEVERE, null, ex);
                    if (em.getTransaction().isActive()) {
                        em.getTransaction().rollback();
                    }
                }
            }
        }
    }

    /**
     * For each contract still flagged deactivated, empties its users and cards and drops its
     * client. Emptying the card list does not touch the cards' own contract field; received cards
     * had it reset in montaCartoesPostagem and reassigned only to received contracts.
     */
    private void liberaContratoDesativado() throws ConexaoException, Exception {
        String msg = "";
        for (Contrato ctCliente : contratoDAO.lista()) {
            if (ctCliente.getDesativado()) {
                for (Usuario usu : ctCliente.getUsuarios()) {
                    msg = ((msg.equals("") ? "\n" : "") + msg + "Desassociado o usuario " + usu.getNome() + " do Contrato " + ctCliente.getNumero() + " por estar desativado.");
                }
                ctCliente.setUsuarios(new HashSet());
                if (ctCliente.getCliente() != null) {
                    msg = ((msg.equals("") ? "\n" : "") + msg + "Desassociado o cliente " + ctCliente.getCliente().getNome() + " do Contrato " + ctCliente.getNumero() + " por estar desativado.");
                    ctCliente.setCliente(null);
                }
                for (CartaoPostagem cp : ctCliente.getCartoesPostagem()) {
                    msg = ((msg.equals("") ? "\n" : "") + msg + "Desassociado o cartão de postagem " + cp.getId() + " do Contrato " + ctCliente.getNumero() + " por estar desativado.");
                }
                ctCliente.setCartoesPostagem(new ArrayList());
                try {
                    em.getTransaction().begin();
                    contratoDAO.salva(ctCliente);
                    em.getTransaction().commit();
                } catch (Exception ex) {
                    Logger.getLogger(AtualizaBancoCliente.class.getName()).log(Level.SEVERE, null, ex);
                    if (em.getTransaction().isActive()) {
                        em.getTransaction().rollback();
                    }
                }
            }
        }
    }

    /**
     * For each unit still flagged deactivated, empties its PLP and card lists and saves it; the
     * cards' own unit lists are not changed here.
     */
    private void liberaUnidadePostagemDesativada() throws ConexaoException, Exception {
        String msg = "";
        for (UnidadePostagem upCliente : unidadePostagemDAO.lista()) {
            if (upCliente.getDesativado()) {
                for (Plp plp : upCliente.getPlpsVisiveis()) {
                    msg = ((msg.equals("") ? "\n" : "") + msg + "Desassociado a PLP criada em " + plp.getDataCriacaoDDMMYYYY() + " para o remetente " + plp.getRemetente() + " da Unidade de Postagem " + upCliente.getNome() + " por estar desativada.");
                }
                upCliente.setPlpsVisiveis(new ArrayList());
                for (CartaoPostagem cp : upCliente.getCartoesPostagem()) {
                    msg = ((msg.equals("") ? "\n" : "") + msg + "Desassociado o cartão de postagem " + cp.getId() + " da Unidade de Postagem " + upCliente.getNome() + " por estar desativada.");
                }
                upCliente.setCartoesPostagem(new ArrayList());
                try {
                    em.getTransaction().begin();
                    unidadePostagemDAO.salva(upCliente);
                    em.getTransaction().commit();
                } catch (Exception ex) {
                    Logger.getLogger(AtualizaBancoCliente.class.getName()).log(Level.SEVERE, null, ex);
                    if (em.getTransaction().isActive()) {
                        em.getTransaction().rollback();
                    }
                }
            }
        }
    }

    /**
     * For each service still flagged deactivated, empties its PLP, card and additional-service
     * lists and saves it.
     */
    private void liberaServicoDesativado() throws ConexaoException, Exception {
        String msg = "";
        for (Servico svCliente : servicoDAO.lista()) {
            if (svCliente.getDesativado()) {
                for (Plp plp : svCliente.getPlpsVisiveis()) {
                    msg = ((msg.equals("") ? "\n" : "") + msg + "Desassociado a PLP criada em " + plp.getDataCriacaoDDMMYYYY() + " para o remetente " + plp.getRemetente() + " do servico " + svCliente.getCodigo() + " por estar desativado.");
                }
                svCliente.setPlpsVisiveis(new ArrayList());
                for (CartaoPostagem cp : svCliente.getCartoesPostagem()) {
                    msg = ((msg.equals("") ? "\n" : "") + msg + "Desassociado o cartão de postagem " + cp.getId() + " do servico " + svCliente.getCodigo() + " por estar desativado.");
                }
                svCliente.setCartoesPostagem(new ArrayList());
                for (ServicoAdicional sa : svCliente.getServicosAdicionais()) {
                    msg = ((msg.equals("") ? "\n" : "") + msg + "Desassociado o serviço adicional " + sa.getCodigo() + " do servico " + svCliente.getCodigo() + " por estar desativado.");
                }
                svCliente.setServicosAdicionais(new ArrayList());
                try {
                    em.getTransaction().begin();
                    servicoDAO.salva(svCliente);
                    em.getTransaction().commit();
                } catch (Exception ex) {
                    Logger.getLogger(AtualizaBancoCliente.class.getName()).log(Level.SEVERE, null, ex);
                    if (em.getTransaction().isActive()) {
                        em.getTransaction().rollback();
                    }
                }
            }
        }
    }

    /**
     * For each additional service still flagged deactivated, gathers the distinct PLPs of its
     * postal objects, then empties its postal object and service lists and saves it. Each postal
     * object must be non-null, since getPlp is called on it.
     */
    private void liberaServicoAdicionalDesativado() throws ConexaoException, Exception {
        String msg = "";
        for (ServicoAdicional saCliente : servicoAdicionalDAO.lista()) {
            if (saCliente.getDesativado()) {
                Set<Plp> listaPlp = new HashSet();
                for (ObjetoPostal ip : saCliente.getObjetosPostais()) {
                    listaPlp.add(ip.getPlp());
                }
                if (listaPlp.size() > 0) {
                    for (Plp plp : new HashSet<Plp>(listaPlp)) {
                        msg = ((msg.equals("") ? "\n" : "") + msg + "Desassociado Itens Postais da PLP criada em " + plp.getDataCriacaoDDMMYYYY() + " para o remetente " + plp.getRemetente() + " do servico adicional " + saCliente.getCodigo() + " por estar desativado.");
                    }
                }
                saCliente.setObjetosPostais(new ArrayList());
                for (Servico sv : saCliente.getServicos()) {
                    msg = ((msg.equals("") ? "\n" : "") + msg + "Desassociado o serviço " + sv.getCodigo() + " do serviço adicional " + saCliente.getCodigo() + " por estar desativado.");
                }
                saCliente.setServicos(new ArrayList());
                try {
                    em.getTransaction().begin();
                    servicoAdicionalDAO.salva(saCliente);
                    em.getTransaction().commit();
                } catch (Exception ex) {
                    Logger.getLogger(AtualizaBancoCliente.class.getName()).log(Level.SEVERE, null, ex);
                    if (em.getTransaction().isActive()) {
                        em.getTransaction().rollback();
                    }
                }
            }
        }
    }

    /**
     * Interactive entry point: asks the user to confirm, shows a wait dialog, checks that a local
     * installation user exists and that a newly built UsuarioInstalacao is not INATIVO, then runs
     * an Atualizacao load on a new instance with that user's parameters and reports success or
     * failure in a dialog. Each failure path shows its own message and returns.
     */
    public void atualizaBancoInstalado() {
        int resp = MudaCorJptionPane.mudaCorQuestion("A seleção desta opção irá atualizar o banco de dados instalado! É recomendável que seja executado um backup do banco de dados antes desta operação ser executada! Pressione SIM se a atualização deve ser executada ou não se desejar cancelar a mesma", "SIGEP - Atualização Banco Cliente");
        // Only answer 0 proceeds; any other return value ends the method before the wait dialog is
        // created.
        if (resp == 0) {
        } else {
            return;
        }
        DialogoAguarde da = new DialogoAguarde("Preparando a atualização da base de dados do Sigep Cliente, aguarde...");
        da.sopro();
        try {
            List<ContratoERP> listaContratos = new ArrayList();
            UsuarioInstalacao usuMaster = null;
            new WebServiceClientController();
            Usuario instalador = null;
            // If several users have the Instalacao type, the last one returned by the list is
            // kept.
            for (Usuario usu : usuarioDAO.lista()) {
                if (usu.getTipoUsuario().equals(ParametrosApi.TipoUsuario.Instalacao)) {
                    instalador = usu;
                }
            }
            if (instalador == null) {
                MudaCorJptionPane.mudaCor("erro", "Erro ao tentar obter os dados do usuario de instalação no banco de dados local do Sigep Cliente. Atenção : Verifique a configuração de acesso ao banco de dados de sua instalação. Se o erro persistir entre em contado com o administrados do sistema!", "SIGEP - Atualização Banco Cliente");
                da.close();
                return;
            }
            try {
                // UsuarioInstalacao is built with no arguments. LinkageError is caught separately
                // because it is an Error, which the Exception catch below would not cover.
                usuMaster = new UsuarioInstalacao();
                if (usuMaster.getStatus() == StatusUsuario.INATIVO) {
                    MudaCorJptionPane.mudaCor("erro", "O usuario de instalação está inativado! Entre em contato com o Gerente de Conta para verificar o problema ocorrido!", "SIGEP - Atualização Banco Cliente");
                    da.close();
                    return;
                }
            } catch (LinkageError ex) {
                Logger.getLogger(AtualizaBancoCliente.class.getName()).log(Level.SEVERE, null, ex);
                MudaCorJptionPane.mudaCor("erro", "Erro ao tentar obter os dados atualizados do usuario de instalação no sigep MAster. Atenção : Verifique a configuração de acesso ao WSDL de sua instalação. Se o erro persistir entre em contado com o administrados do sistema!", "SIGEP - Atualização Banco Cliente");
                da.close();
                return;
            } catch (Exception ex) {
                Logger.getLogger(AtualizaBancoCliente.class.getName()).log(Level.SEVERE, null, ex);
                MudaCorJptionPane.mudaCor("erro", "Erro ao tentar obter os dados atualizados do usuario de instalação no sigep MAster. Atenção : Verifique a configuração de acesso ao WSDL de sua instalação. Se o erro persistir entre em contado com o administrados do sistema!", "SIGEP - Atualização Banco Cliente");
                da.close();
                return;
            }
            if (usuMaster == null) {
                return;
            }
            listaContratos = null;
            // A separate instance on the same manager runs the load, so its transactions share
            // this one's persistence context.
            AtualizaBancoCliente atualiza = new AtualizaBancoCliente(em);
            da.setMensagem("Atualizando a base de dados do Sigep Cliente, aguarde...");
            try {
                da.sopro();
                atualiza.AtualizaBancoCliente(listaContratos, usuMaster.getParametros(), TipoCarga.Atualizacao);
                MudaCorJptionPane.mudaCor("confirma", "Atualização do banco de dados do Sigep Cliente executada com sucesso!", "SIGEP - Atualização Banco Cliente");
                da.close();
            } catch (ErroAtualizacaoBancoCliente ex) {
                MudaCorJptionPane.mudaCor("erro", "Erro ao tentar obter atualizar o banco de dados do Sigep Cliente. Atenção : Entre em contato com o administrador do sistema e informe o motivo do erro! MOTIVO : " + ex.getMessage(), "SIGEP - Atualização Banco Cliente");
                da.close();
                return;
            }
        } catch (Exception ex) {
            // Covers failures outside the inner handlers, such as reading the local users, and
            // always shows the connection message whatever the cause.
            Logger.getLogger(AtualizaBancoCliente.class.getName()).log(Level.SEVERE, null, ex);
            MudaCorJptionPane.mudaCor("erro", "Erro ao tentar conectar o banco de dados do Sigep Cliente. Atenção : Verifique a configuração de acesso ao banco de dados de sua instalação. Se o erro persistir entre em contado com o administrados do sistema!", "SIGEP - Atualização Banco Cliente");
            da.close();
            return;
        } finally {
            // Runs on every exit, so the dialog is closed even on paths that return without
            // closing it themselves, and again after the explicit closes on the other paths.
            da.close();
        }
    }

}
