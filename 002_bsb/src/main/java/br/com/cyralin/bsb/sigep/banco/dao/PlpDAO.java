/*
 * Stores and queries Plp entities through a generic DAO and the shared EntityManager.
 * listaPlpPorStatus supplies the open PLPs that the three atualiza methods walk through, copying
 * an edited sender address, recipient address or packaging into them and committing each save in
 * its own transaction. fechar closes a PLP through WebServiceClientController, stores the returned
 * master id and marks it FECHADA. getXmlPlp later uses that id to fetch the PLP's XML.
 */
package br.com.cyralin.bsb.sigep.banco.dao;

import br.com.cyralin.bsb.sigep.banco.modelo.Embalagem;
import br.com.cyralin.bsb.sigep.banco.modelo.Endereco;
import br.com.cyralin.bsb.sigep.banco.modelo.ObjetoPostal;
import br.com.cyralin.bsb.sigep.banco.modelo.Pessoa;
import br.com.cyralin.bsb.sigep.banco.modelo.Plp;
import br.com.cyralin.bsb.sigep.banco.negocio.WebServiceClientController;
import br.com.cyralin.bsb.sigep.master.bean.cliente.AutenticacaoException;
import br.com.cyralin.bsb.sigep.master.bean.cliente.SigepClienteException;
import br.com.cyralin.bsb.sigep.parametros.ParametrosApi;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.persistence.EntityManager;
import javax.persistence.Query;

public class PlpDAO {

    /**
     * The generic DAO handles basic CRUD; em is kept for the custom JPQL queries and the explicit
     * transactions opened below.
     */
    private final DAO<Plp> dao;
    private EntityManager em;

    public PlpDAO(EntityManager em) {
        this.dao = new DAO<Plp>(em, Plp.class);
        this.em = em;
    }

    public void adiciona(Plp plp) {
        this.dao.adiciona(plp);
    }

    public void altera(Plp plp) {
        this.dao.altera(plp);
    }

    /**
     * A null id means the Plp was never persisted, so it is inserted; otherwise it is updated.
     * Callers in this class wrap this call in their own begin/commit.
     */
    public void salva(Plp plp) {
        if (plp.getId() == null) {
            adiciona(plp);
        } else {
            altera(plp);
        }
    }

    public Plp busca(Long id) {
        return dao.busca(id);
    }

    public List<Plp> lista() {
        return dao.lista();
    }

    public void remove(Plp plp) {
        this.dao.remove(plp);
    }

    public List<Plp> listaPlpPorStatus(ParametrosApi.StatusPlp status) {
        String jpql = "select o from Plp o where o.status = :status";

        Query query = em.createQuery(jpql);
        query.setParameter("status", status);
        List<Plp> lista = (List<Plp>) query.getResultList();
        if (lista == null) {
            return new ArrayList<Plp>();
        }
        return lista;

    }

    /**
     * filtro and order are appended verbatim after "o from Plp o ", so each needs its own leading
     * space, and every named parameter needs a matching key in mapa. Example: filtro " where
     * o.status = :st", order " order by o.id", mapa {st: ABERTA}. distintos is unboxed, so it must
     * not be null.
     */
    public List<Plp> listaPlpsFiltro(String filtro, String order, Boolean distintos,Map<String, Object> mapa) {
        if (filtro == null) {
            filtro = "";
        }
        if (order == null) {
            order = "";
        }

        String jpql = "select " + (distintos ? "distinct " : "") + "o from Plp o " + filtro + order;

        Query query = em.createQuery(jpql);
        if (mapa != null) {
            for (String parametro : mapa.keySet()) {
                query.setParameter(parametro, mapa.get(parametro));
            }
        }
        List<Plp> lista = (List<Plp>) query.getResultList();
        if (lista == null) {
            lista = new ArrayList<Plp>();
        }
        return lista;
    }

    /**
     * Acts only when pessoa is a Remetente. For each open PLP whose sender address id matches one
     * of the person's addresses, that address replaces the PLP's, populaPlp refreshes the PLP, and
     * the PLP is committed on its own. If a PLP fails, it is rolled back and the exception is
     * rethrown, while PLPs committed earlier stay saved.
     */
    public void atualizaRemetentePlpAberta(Pessoa pessoa) throws Exception {
        List<Plp> listaPlp = this.listaPlpPorStatus(ParametrosApi.StatusPlp.ABERTA);
        if (listaPlp == null) {
            return;
        }
        for (Plp plp : listaPlp) {
            if (plp.getEnderecoRemetente() != null) {

                if (pessoa.getTipoPessoa().equals(ParametrosApi.TipoPessoa.Remetente)) {
                    for (Endereco end : pessoa.getEnderecos()) {
                        if (end.getId() != null && end.getId().equals(plp.getEnderecoRemetente().getId())) {
                            plp.setEnderecoRemetente(end);
                            plp.populaPlp();
                            try {
                                em.getTransaction().begin();
                                salva(plp);
                                em.getTransaction().commit();
                            } catch (Exception ex) {
                                Logger.getLogger(PlpDAO.class.getName()).log(Level.SEVERE, null, ex);
                                if (em.getTransaction().isActive()) {
                                    em.getTransaction().rollback();
                                }
                                throw ex;
                            }
                            // Stops at the first matching address, so the person's remaining
                            // addresses are not checked for this PLP.
                            break;
                        }
                    }
                }

            }
        }
    }

    /**
     * Acts only when pessoa is a Destinatario. Every postal object in every open PLP whose
     * recipient address id matches one of the person's addresses gets that address, is refreshed
     * by populaObjeto and is saved in its own transaction. An object with no recipient address
     * raises NullPointerException, which is handled below like any other failure.
     */
    public void atualizaDestinatarioPlpAberta(Pessoa pessoa) throws Exception {
        List<Plp> listaPlp = this.listaPlpPorStatus(ParametrosApi.StatusPlp.ABERTA);
        if (listaPlp == null) {
            return;
        }
        ObjetoPostalDAO objetoDAO = new ObjetoPostalDAO(em);
        for (Plp plp : listaPlp) {
            if (plp.getObjetosPostais() != null) {

                if (pessoa.getTipoPessoa().equals(ParametrosApi.TipoPessoa.Destinatario)) {
                    try {
                        for (ObjetoPostal objetoPostal : plp.getObjetosPostais()) {
                            for (Endereco end : pessoa.getEnderecos()) {
                                if (end.getId() != null && end.getId().equals(objetoPostal.getEnderecoDestinatario().getId())) {
                                    objetoPostal.setEnderecoDestinatario(end);
                                    objetoPostal.populaObjeto();
                                    em.getTransaction().begin();
                                    objetoDAO.salva(objetoPostal);
                                    em.getTransaction().commit();
                                    break;
                                }
                            }
                        }
                    } catch (Exception ex1) {
                        Logger.getLogger(PlpDAO.class.getName()).log(Level.SEVERE, null, ex1);
                        if (em.getTransaction().isActive()) {
                            em.getTransaction().rollback();
                        }
                        throw ex1;
                    }
                }

            }
        }
    }

     /**
      * There is no early exit, so every postal object of every open PLP whose packaging id equals
      * embalagem's id gets the new packaging, each saved in its own transaction. If embalagem has
      * a null id, nothing changes.
      */
     public void atualizaEmbalagemPlpAberta(Embalagem embalagem) throws Exception {
        List<Plp> listaPlp = this.listaPlpPorStatus(ParametrosApi.StatusPlp.ABERTA);
        if (listaPlp == null) {
            return;
        }
        ObjetoPostalDAO objetoDAO = new ObjetoPostalDAO(em);
        for (Plp plp : listaPlp) {
            if (plp.getObjetosPostais() != null) {
                    for (ObjetoPostal objetoPostal : plp.getObjetosPostais()) {
                        if (objetoPostal.getEmbalagem() != null) {
                            if (embalagem.getId() != null && embalagem.getId().equals(objetoPostal.getEmbalagem().getId())) {
                                objetoPostal.setEmbalagem(embalagem);
                                objetoPostal.populaObjeto();
                                try {
                                em.getTransaction().begin();
                                objetoDAO.salva(objetoPostal);
                                em.getTransaction().commit();
                                 } catch (Exception ex1) {
                                Logger.getLogger(PlpDAO.class.getName()).log(Level.SEVERE, null, ex1);
                                if (em.getTransaction().isActive()) {
                                    em.getTransaction().rollback();
                                }
                                throw ex1;
                            }
                            }
                        }
                    }



            }
        }
    }

    /**
     * The web service call runs first, and the Plp receives its master id and FECHADA status only
     * after the call returns, so an exception from fechaPlp leaves the Plp unchanged. A failed
     * save is rolled back and rethrown; the rollback reverts only the local database change.
     */
    public void fechar(Plp plp,List<String> listaEtiquetas,String wsdlEndereco) throws Exception, SigepClienteException, AutenticacaoException {
        WebServiceClientController wscc = new WebServiceClientController();
        Long idPlpMaster;

        idPlpMaster = wscc.fechaPlp(plp,listaEtiquetas,wsdlEndereco);
        plp.setIdPlpMaster(idPlpMaster);
        plp.setStatus(ParametrosApi.StatusPlp.FECHADA);
        try {
            em.getTransaction().begin();
            salva(plp);
            em.getTransaction().commit();
        } catch (Exception ex) {
            Logger.getLogger(PlpDAO.class.getName()).log(Level.SEVERE, null, ex);
            if (em.getTransaction().isActive()) {
                em.getTransaction().rollback();
            }
            throw ex;
        }

    }

    /**
     * Reads the master id that fechar stored, so it applies to a PLP that has already been closed.
     */
    public String getXmlPlp(Plp plp,String wsdlEndereco) throws Exception {
        String xml;
        WebServiceClientController wscc = new WebServiceClientController();
        xml = wscc.buscaXmlMaster(plp.getIdPlpMaster(),wsdlEndereco);
        return xml;
    }

}
