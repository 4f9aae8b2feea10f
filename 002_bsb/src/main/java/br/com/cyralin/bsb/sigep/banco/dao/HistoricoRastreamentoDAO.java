/*
 * Wraps a DAO for HistoricoRastreamento records, notifies registered table models after saves,
 * removals and listings, and offers bulk removal of the history tied to one tracking number or one
 * Etiqueta. The EntityManager handed to the constructor goes to the DAO and is also kept for the
 * JPQL filter and for the transactions that the removeHistoricos methods open themselves. Each
 * bulk removal goes through remove, so observers hear of every deleted record.
 */
package br.com.cyralin.bsb.sigep.banco.dao;

import br.com.cyralin.bsb.sigep.banco.modelo.Etiqueta;
import br.com.cyralin.bsb.sigep.banco.modelo.HistoricoRastreamento;
import br.com.cyralin.bsb.sigep.tablemodel.HistoricoRastreamentoTableModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.persistence.EntityManager;
import javax.persistence.Query;

public class HistoricoRastreamentoDAO {
    
    
    private final DAO<HistoricoRastreamento> dao;
    private EntityManager em;

    /**
     * Copy-on-write list, so each notification loop iterates a snapshot and observers can be
     * registered or removed mid-notification without a ConcurrentModificationException.
     */
    private CopyOnWriteArrayList<HistoricoRastreamentoTableModel> observadores = new CopyOnWriteArrayList<>();

    public HistoricoRastreamentoDAO(EntityManager em) {
        this.dao = new DAO<>(em, HistoricoRastreamento.class);
        this.em = em;
    }

    public void adiciona(HistoricoRastreamento historico) {
        this.dao.adiciona(historico);

        for(HistoricoRastreamentoTableModel observador : observadores)
            observador.salvado(historico);

    }

    public void altera(HistoricoRastreamento historico) {
        this.dao.altera(historico);

        for(HistoricoRastreamentoTableModel observador : observadores)
            observador.salvado(historico);
    }

    /**
     * Salva uma entidade independente se for adiciona ou altera.
     * Atualiza-a posteriormente.
     *
     * @param historico
     */
    public void salva(HistoricoRastreamento historico) {
        // Whether the record is new is decided by its primary key object. A null key means insert
        // and anything else means update, and the DAO is called directly so observers get a single
        // salvado.
        if (historico.getHistoricoRastreamentoPK() == null) {
            this.dao.adiciona(historico);
        } else {
            this.dao.altera(historico);
        }

        //atualiza interface
        for(HistoricoRastreamentoTableModel observador : observadores)
            observador.salvado(historico);
    }

    public HistoricoRastreamento busca(Long id) {
        HistoricoRastreamento busca = this.dao.busca(id);
        return busca;
    }

    public List<HistoricoRastreamento> lista() {
        List<HistoricoRastreamento> lista = this.dao.lista();

        //atualiza interface
        for(HistoricoRastreamentoTableModel observador : observadores)
            observador.tudoCarregado(lista);

        return lista;
    }

    public List<HistoricoRastreamento> listaHistoricosRastreamentoFiltro(String filtro, String order, Map<String, Object> mapa) {

        if(filtro == null)
            filtro = "";
        if(order == null)
            order = "";

        // filtro and order are concatenated after the alias o with no separator, so filtro must
        // bring its own spacing. removeHistoricos passes joins plus a where clause as filtro and
        // an empty order.
        String jpql = "select o from HistoricoRastreamento o " + filtro + order;

        Query query = em.createQuery(jpql);

        if(mapa != null){
            for(String parametro: mapa.keySet())
                query.setParameter(parametro, mapa.get(parametro));
        }

            List<HistoricoRastreamento> lista = query.getResultList();

            //Para fins de suporte, quando a lista de resultados é nula, será dado uma lista
            //vazia, para que a implementação não seja afetada caso uma consulta não retorne objetos
            if(lista == null){
                lista = new ArrayList<>();
            }

        //atualiza interface
        for(HistoricoRastreamentoTableModel observador : observadores)
            observador.tudoCarregado(lista);

            return lista;

    }

    public void remove(HistoricoRastreamento historico) {
        this.dao.remove(historico);

        //atualiza interface
        for(HistoricoRastreamentoTableModel observador : observadores)
            observador.removido(historico);
    }
    
    /**
     * Loads every history whose numero equals numeroEtiqueta, joining outward through etiqueta,
     * objetoPostal and plp, then deletes the records one by one. Each deletion runs in its own
     * transaction on the shared EntityManager. A failure rolls back only that record and is
     * logged, the loop continues with the next one, and earlier deletions stay committed.
     */
    public void removeHistoricos(String numeroEtiqueta){
        String where = " left outer join o.etiqueta as e  left outer join e.objetoPostal as p  left outer join p.plp as l  " +
                    "where o.numero = :numero ";
        Map<String, Object> parametros = new HashMap<>();
        parametros.put("numero", numeroEtiqueta);
        List<HistoricoRastreamento> listaHistorico = listaHistoricosRastreamentoFiltro(where, "", parametros);
        for(HistoricoRastreamento hr : listaHistorico){
            try {
                em.getTransaction().begin();
                this.remove(hr);
                em.getTransaction().commit();
            } catch (Exception ex) {
                Logger.getLogger(HistoricoRastreamentoDAO.class.getName()).log(Level.SEVERE, null, ex);
                // Rolls back only while the transaction is still active, because a commit that
                // failed has already ended it.
                if(em.getTransaction().isActive()){
                    em.getTransaction().rollback();
                }
            }
        }
    }
    
    /**
     * Uses the same per-record transaction, logging and rollback as the number-based variant. It
     * takes the histories straight from the Etiqueta's rastreamento collection instead of
     * querying, so it acts on whatever that collection holds in memory.
     */
    public void removeHistoricos(Etiqueta etiqueta){
        
        for(HistoricoRastreamento hr : etiqueta.getRastreamento()){
            try {
                em.getTransaction().begin();
                this.remove(hr);
                em.getTransaction().commit();
            } catch (Exception ex) {
                Logger.getLogger(HistoricoRastreamentoDAO.class.getName()).log(Level.SEVERE, null, ex);
                if(em.getTransaction().isActive()){
                    em.getTransaction().rollback();
                }
            }
        }
    }

    public void addInterfaceObserver(HistoricoRastreamentoTableModel obj){
        observadores.add(obj);
    }

    public void removeInterfaceObserver(HistoricoRastreamentoTableModel obj){
        observadores.remove(obj);
    }
    
}
