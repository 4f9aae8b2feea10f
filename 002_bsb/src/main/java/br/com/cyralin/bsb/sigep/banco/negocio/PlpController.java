/*
 * Manages Plp records through a GenericDAO on the "SigepPU" unit. It saves, deletes and queries
 * Plps, pushes edited senders, recipients and packaging into Plps that are still open, and calls a
 * web service client to validate a Plp or fetch its XML. Saves, deletes, getTodos and
 * getPlpsFiltro then tell each registered observer, handing screens the same list the caller gets.
 * The map given to the constructor is kept for the XmlPlpController that excluir creates, while
 * the update methods open their ObjetoPostalController with SigepMapaBanco.getMapa(). The batch
 * updates try every open Plp and report the failures together in one exception at the end.
 */
package br.com.cyralin.bsb.sigep.banco.negocio;

import br.com.cyralin.bsb.sigep.banco.dao.GenericDAO;
import br.com.cyralin.bsb.sigep.banco.modelo.Embalagem;
import br.com.cyralin.bsb.sigep.banco.modelo.Endereco;
import br.com.cyralin.bsb.sigep.banco.modelo.ObjetoPostal;
import br.com.cyralin.bsb.sigep.banco.modelo.Pessoa;
import br.com.cyralin.bsb.sigep.banco.modelo.Plp;
import br.com.cyralin.bsb.sigep.banco.modelo.ServicoAdicional;
import br.com.cyralin.bsb.sigep.banco.modelo.XmlPlp;
import br.com.cyralin.bsb.sigep.banco.negocio.exceptions.ConexaoException;
import br.com.cyralin.bsb.sigep.master.bean.cliente.AutenticacaoException;
import br.com.cyralin.bsb.sigep.master.bean.cliente.SigepClienteException;
import br.com.cyralin.bsb.sigep.parametros.ParametrosApi;
import br.com.cyralin.bsb.sigep.plp.janela.PlpView;
import br.com.cyralin.bsb.sigep.util.SigepMapaBanco;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PlpController implements InterfaceController<Plp> {

    private GenericDAO<Plp> gd;
    /**
     * Connection settings kept only to build the XmlPlpController used when a Plp with an XML file
     * is deleted.
     */
    private Map mapa = null;

    /**
     * Copy-on-write list, so an observer may add or remove itself while a notification loop is
     * iterating, without a ConcurrentModificationException.
     */
    CopyOnWriteArrayList<InterfaceObserver<Plp>> observadores
            = new CopyOnWriteArrayList<InterfaceObserver<Plp>>();

    public PlpController(Map mapa) throws ConexaoException {
        gd = new GenericDAO<Plp>("SigepPU", mapa);
        this.mapa = mapa;
    }

    @Override
    public void salvar(Plp obj) throws Exception {
        // Observers hear of the save only after gd.save returns; if it throws, none of them are
        // told.
        gd.save(obj, Plp.class, obj.getId());
        for (InterfaceObserver<Plp> observador : observadores) {
            observador.salvado(obj);
        }

    }

    @Override
    public void excluir(Plp obj) throws Exception {
        // The linked XML record is deleted through its own controller before the Plp itself; if
        // that deletion throws, the Plp row stays and no observer is notified.
        if (obj.getArquivoXml() != null) {
            XmlPlpController xmlc = new XmlPlpController(mapa);
            XmlPlp xml = obj.getArquivoXml();
            xmlc.excluir(xml);
        }
        gd.remove(Plp.class, obj.getId());
        for (InterfaceObserver<Plp> observador : observadores) {
            observador.removido(obj);
        }

    }

    @Override
    public Collection<Plp> getTodos() {
        List<Plp> lista = gd.execQuery("select o from Plp as o ", null);
        for (InterfaceObserver<Plp> observador : observadores) {
            observador.tudoCarregado(lista);
        }
        return lista;

    }
    
    /**
     * Builds the JPQL "select [distinct ]o from Plp as o " + filtro + order, so filtro carries its
     * own where clause and order its own leading space: filtro "where o.id = :id" with order "
     * order by o.id" gives "select o from Plp as o where o.id = :id order by o.id". Named
     * parameters come from mapa, and distintos is unboxed, so it must not be null.
     */
    public Collection<Plp> getPlpsFiltro(String filtro, String order, Map<String, Object> mapa, Boolean distintos) {

        if (filtro == null) {
            filtro = "";
        }
        if (order == null) {
            order = "";
        }

        List<Plp> lista = null;
        try {
            lista = gd.execQuery("select " + ((distintos) ? "distinct " : "") + "o from Plp as o " + filtro + order, mapa);
           
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (lista == null) {
                lista = new ArrayList<Plp>();
            }
        }
        for (InterfaceObserver<Plp> observador : observadores) {
            observador.tudoCarregado(lista);
        }
        return lista;
    }

    /**
     * Returns the Plps whose status is ABERTA, never null; unlike getTodos it does not notify
     * observers.
     */
    public List<Plp> getPlpsAbertas() {
        List<Plp> lista = new ArrayList<Plp>();
        HashMap<String, Object> mapa1 = new HashMap<>();
        mapa1.put("statusPlp", ParametrosApi.StatusPlp.ABERTA);
        lista = gd.execQuery("select o from Plp as o where o.status = :statusPlp ", mapa1);
        if (lista == null) {
            return new ArrayList<>();
        }
        return lista;
    }

    /**
     * Counts the open Plps one by one, giving 0 when the query finds none.
     */
    public int getTotalPlpsAbertas() {
        List<Plp> lista = getPlpsAbertas();
        int total = 0;
        if (lista == null) {
            return 0;
        }
        for (Plp plp : lista) {
            total++;
        }
        return total;
    }

    /**
     * For each open Plp that has a sender address, swaps in the address from pessoa with the same
     * id when pessoa is a Remetente, then saves the Plp. A failure on one Plp is logged and
     * recorded, so the remaining Plps are still tried, and all failures are thrown together at the
     * end.
     */
    public void atualizaRemetentePlpAberta(Pessoa pessoa) throws Exception {

        List<Plp> lPlp = getPlpsAbertas();
        if (lPlp == null) {
            return;
        }
        String msgErro = "";
        for (Plp plp : lPlp) {

            if (plp.getEnderecoRemetente() != null) {
                // The labelled block lets the first matching address end the search at once,
                // skipping the rest of pessoa's addresses.
                altRem:
                {
                    if (pessoa.getTipoPessoa().equals(ParametrosApi.TipoPessoa.Remetente)) {
                        for (Endereco end : pessoa.getEnderecos()) {
                            //Se o endereço atual for igual ao endereço 
                            //setado como remetente na plp, substitua-o.
                            if (end.getId() != null && end.getId().equals(plp.getEnderecoRemetente().getId())) {
                                plp.setEnderecoRemetente(end);
                                plp.populaPlp();
                                break altRem;
                            }
                        }
                    }
                }
                // Runs for every open Plp with a sender address, whether or not an address
                // matched, so observers are told about each one.
                try {
                    salvar(plp);
                } catch (Exception ex) {
                    Logger.getLogger(PlpView.class.getName()).log(Level.SEVERE, null, ex);
                    msgErro += "Erro ao atualizar dados de Remetente da Plp " + plp.getId() + "\n";
                }
            }
        }
        if (!msgErro.isEmpty()) {
            throw new Exception("Houve falhas ao atualizar os dados de Remetente das Plps em aberto:\n" + msgErro);
        }
    }

    /**
     * When pessoa is a Destinatario, replaces the recipient address of each postal object in every
     * open Plp with pessoa's address of the same id, then saves that object through
     * ObjetoPostalController. An error stops the rest of that Plp's objects but not the other
     * Plps, and that Plp's id is recorded in msgErro.
     */
    public void atualizaDestinatarioPlpAberta(Pessoa pessoa) throws Exception {
        List<Plp> lPlp = getPlpsAbertas();
        if (lPlp == null) {
            return;
        }

        try {
            ObjetoPostalController objC = new ObjetoPostalController(SigepMapaBanco.getMapa());
            String msgErro = "";

            for (Plp plp : lPlp) {
                if (plp.getObjetosPostais() != null) {
                    if (pessoa.getTipoPessoa().equals(ParametrosApi.TipoPessoa.Destinatario)) {
                        try {
                            for (ObjetoPostal obj : plp.getObjetosPostais()) {
                                for (Endereco end : pessoa.getEnderecos()) {
                                    // An object with no recipient address throws here, which ends
                                    // the loop for its Plp and records that Plp in msgErro.
                                    if (end.getId() != null && end.getId().equals(obj.getEnderecoDestinatario().getId())) {
                                        obj.setEnderecoDestinatario(end);
                                        obj.populaObjeto();
                                        objC.salvar(obj);
                                        break;
                                    }
                                }
                            }
                        } catch (Exception ex) {
                            Logger.getLogger(PlpView.class.getName()).log(Level.SEVERE, null, ex);
                            msgErro += "Erro ao atualizar objetos postais da Plp " + plp.getId() + "\n";
                        }

                    }
                }
            }

            if (!msgErro.isEmpty()) {
                throw new Exception("Houve falha ao atualizar os dados do Destinatario nos objetos postais das Plps em aberto:\n" + msgErro);
            }
        } catch (Exception ex) {
            // Callers get this generic message for any exception raised in the try block above;
            // the cause is only written to the log.
            Logger.getLogger(PlpView.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception("Falha ao acessar a base de dados de Objeto postal");
        }
    }

    /**
     * Replaces the packaging of every postal object in open Plps whose packaging id equals
     * embalagem's id, then saves that object. Each object's save failure is caught on its own, so
     * the remaining objects of the same Plp are still processed; failures are listed by the
     * object's order in the Plp and the Plp id.
     */
    public void atualizaEmbalagemPlpAberta(Embalagem embalagem) throws Exception {
        List<Plp> lPlp = getPlpsAbertas();
        if (lPlp == null) {
            return;
        }
        try {
            ObjetoPostalController objController = new ObjetoPostalController(SigepMapaBanco.getMapa());
            String msgErro = "";
            for (Plp plp : lPlp) {
                if (plp.getStatus().equals(ParametrosApi.StatusPlp.ABERTA)) {
                    if (plp.getObjetosPostais() != null) {
                        for (ObjetoPostal obj : plp.getObjetosPostais()) {
                            if (obj.getEmbalagem() != null) {
                                // A null embalagem id matches nothing, so a packaging without an
                                // id changes no object.
                                if (embalagem.getId() != null && embalagem.getId().equals(obj.getEmbalagem().getId())) {
                                    obj.setEmbalagem(embalagem);
                                    obj.populaObjeto();
                                    try {
                                        objController.salvar(obj);
                                    } catch (Exception ex) {
                                        Logger.getLogger(PlpView.class.getName()).log(Level.SEVERE, null, ex);
                                        msgErro += "Erro ao atualizar dados de embalagem do objeto postal " + obj.getOrdemPlp() + " da Plp " + plp.getId() + "\n";
                                    }
                                }
                            }
                        }
                    }
                }
            }
            if (!msgErro.isEmpty()) {
                throw new Exception("Houve falha ao atualizar os dados de embalagem nos objetos postais das Plps em aberto:\n" + msgErro);
            }
        } catch (Exception ex) {
            Logger.getLogger(PlpView.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception("Falha ao acessar a base de dados de Objeto postal");
        }

    }

    @Override
    public Plp findById(Plp obj) {
        return gd.findByPrimaryKey(Plp.class, obj.getId());
    }

    public void addInterfaceObserver(InterfaceObserver<Plp> obj) {
        observadores.add(obj);
    }

    public void removeInterfaceObserver(InterfaceObserver<Plp> obj) {
        observadores.remove(obj);

    }

    /**
     * Gathers the codes of the additional services used by the Plp's postal objects into a set, so
     * each code is sent once: objects with codes X, Y and X yield a two-item list, in no fixed
     * order. The client id, the contract number and directorate, the posting card id, the posting
     * unit id (empty string when the Plp has none) and the service id are read from the Plp. A
     * missing posting card, contract or service makes this chain throw NullPointerException.
     */
    public void validarPlp(Plp plp, String wsdlEndereco) throws Exception {
        WebServiceClientController wscc = new WebServiceClientController();

        System.out.println("Chama validaPLP no master " + new Date().toString());
        Set<String> lsvAdc = new HashSet<>();
        if (plp.getObjetosPostais() != null) {
            for (ObjetoPostal op : plp.getObjetosPostais()) {
                if (op.getServicosAdicionais() != null) {
                    for (ServicoAdicional sa : op.getServicosAdicionais()) {
                        lsvAdc.add(sa.getCodigo());
                    }
                }
            }
        }

        List<String> lun = new ArrayList<>();
        for (String str : lsvAdc) {
            lun.add(str);
        }
        wscc.getValidaPlp(plp.getCartaoPostagem().getContrato().getCliente().getId(),
                plp.getCartaoPostagem().getContrato().getContratoPK().getNumero(),
                plp.getCartaoPostagem().getContrato().getContratoPK().getDiretoria(),
                plp.getCartaoPostagem().getId(),
                (plp.getUnidadePostagem() == null) ? "" : plp.getUnidadePostagem().getId(),
                plp.getServico().getId(), lun, wsdlEndereco);
    }

    public void fechar(Plp obj, String faixaEtiquetas, String wsdlEndereco) throws Exception, SigepClienteException, AutenticacaoException, ConexaoException {
        new WebServiceClientController();

        gd.getMapa();

        // Status is set before salvar, so the saved row and the observers both see FECHADA.
        obj.setStatus(ParametrosApi.StatusPlp.FECHADA);
        salvar(obj);
    }

    /**
     * Asks the web service at wsdlEndereco for the XML stored under the Plp's master id and
     * returns it as received.
     */
    public String recuperarXml(Plp plp, String wsdlEndereco) throws Exception {
        WebServiceClientController wscc = new WebServiceClientController();

        String xml = wscc.buscaXmlMaster(plp.getIdPlpMaster(), wsdlEndereco);
        return xml;
    }

}
