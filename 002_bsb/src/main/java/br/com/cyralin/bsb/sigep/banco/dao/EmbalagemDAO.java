/*
 * Gives Embalagem a generic DAO plus registered EmbalagemTableModel observers. Each write is
 * delegated first and then reported: salvado after an insert or update, removido after a removal.
 * Both listing paths pass their result to tudoCarregado before returning it. The filtered listing
 * assembles JPQL on the shared EntityManager and binds named parameters from a map.
 */
package br.com.cyralin.bsb.sigep.banco.dao;

import br.com.cyralin.bsb.sigep.banco.modelo.Embalagem;
import br.com.cyralin.bsb.sigep.tablemodel.EmbalagemTableModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.persistence.EntityManager;
import javax.persistence.Query;

public class EmbalagemDAO {

    private final DAO<Embalagem> dao;
    private EntityManager em;
    /**
     * Iteration runs over a snapshot, so adding or removing an observer while notifications are
     * running does not disturb the loop in progress.
     */
    private CopyOnWriteArrayList<EmbalagemTableModel> observadores = new CopyOnWriteArrayList<>();  
    
    public EmbalagemDAO(EntityManager em) {
        dao = new DAO<>(em, Embalagem.class);
        this.em = em;
    }
    
    public void adiciona(Embalagem embalagem) {
        dao.adiciona(embalagem);
        for(EmbalagemTableModel observador:observadores) {
            observador.salvado(embalagem);
        }
    }
    
    public void altera(Embalagem embalagem) {
        dao.altera(embalagem);
        for(EmbalagemTableModel observador:observadores) {
            observador.salvado(embalagem);
        }
    }
    
    /**
     * Uses the DAO directly rather than adiciona or altera so that observers are notified once,
     * after whichever branch ran.
     */
    public void salva(Embalagem embalagem) {
        if (embalagem.getId() == null) {
            dao.adiciona(embalagem);
        } else {
            dao.altera(embalagem);
        }
        for(EmbalagemTableModel observador:observadores) {
            observador.salvado(embalagem);
        }
    }
    
    public Embalagem busca(Long id) {
        return dao.busca(id);
    }
    
    public List<Embalagem> lista() {
        List<Embalagem> lista = dao.lista();
        
        for(EmbalagemTableModel observador:observadores) {
            observador.tudoCarregado(lista);
        }
        
        return lista;
    }
    
    public void remove(Embalagem embalagem) {
        dao.remove(embalagem);
        for(EmbalagemTableModel observador:observadores) {
            observador.removido(embalagem);
        }
    }

    public void addInterfaceObserver(EmbalagemTableModel obj) {
        observadores.add(obj);
    }

    public void removeInterfaceObserver(EmbalagemTableModel obj) {
        observadores.remove(obj);
    }
    
    /**
     * The query is "select o from Embalagem o " + filtro + order, with no separator added. For
     * example, "where o.tipo = :t" and " order by o.id" yield "select o from Embalagem o where
     * o.tipo = :t order by o.id". Null parts become empty strings, which leaves an unfiltered
     * query.
     */
    public List<Embalagem> listaEmbalagensFiltro(String filtro, String order, Map<String, Object> mapa) {
        if (filtro == null) {
            filtro = "";
        }
        
        if (order == null) {
            order = "";
        }
        
        String jpql = "select o from Embalagem o " + filtro + order;
        
        Query query = em.createQuery(jpql);
        
        if (mapa != null) {
            for (Iterator<String> it = mapa.keySet().iterator(); it.hasNext();) {
                String parametro = it.next();
                query.setParameter(parametro, mapa.get(parametro));
            }
        }
        
        List<Embalagem> lista = query.getResultList();
        
        // Replacing a null result keeps both the observers and the caller from receiving null.
        if (lista == null) {
            lista = new ArrayList<>();
        }
        
        // Observers get the filtered list, so a table fed from here shows only the rows that
        // matched.
        for(EmbalagemTableModel observador:observadores) {
            observador.tudoCarregado(lista);
        }
        
        return lista;
    }
}
