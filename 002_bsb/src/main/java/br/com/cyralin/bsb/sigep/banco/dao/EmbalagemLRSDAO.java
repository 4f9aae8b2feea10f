/*
 * Delegates EmbalagemLRS storage to a generic DAO and adds a filtered JPQL listing run on the
 * shared EntityManager. Unlike most entities here, newness is judged by getCodigo, and no
 * observers are notified of any change.
 */
package br.com.cyralin.bsb.sigep.banco.dao;

import br.com.cyralin.bsb.sigep.banco.modelo.EmbalagemLRS;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.Query;

public class EmbalagemLRSDAO {

    private final DAO<EmbalagemLRS> dao;
    private EntityManager em;
    
    public EmbalagemLRSDAO(EntityManager em) {
        dao = new DAO<>(em, EmbalagemLRS.class);
        this.em = em;
    }
    
    public void adiciona(EmbalagemLRS embalagemLRS) {
        dao.adiciona(embalagemLRS);
    }
    
    public void altera(EmbalagemLRS embalagemLRS) {
        dao.altera(embalagemLRS);
    }
    
    /**
     * A null codigo sends the entity to adiciona; any set codigo sends it to altera. A caller that
     * fills in codigo before the first save therefore triggers an update path.
     */
    public void salva(EmbalagemLRS embalagemLRS) {
        if (embalagemLRS.getCodigo() == null) {
            this.adiciona(embalagemLRS);
        } else {
            this.altera(embalagemLRS);
        }
    }
    
    public EmbalagemLRS busca(Long id) {
        return dao.busca(id);
    }
    
    public List<EmbalagemLRS> lista() {
        return dao.lista();
    }
    
    public void remove(EmbalagemLRS embalagemLRS) {
        dao.remove(embalagemLRS);
    }
    
    /**
     * filtro and order are concatenated after "select o from EmbalagemLRS o " with no space added
     * between them, and null parts become empty. Each map key is bound as a named parameter, so
     * every key must appear in the query text.
     */
    public List<EmbalagemLRS> listaEmbalagensLRSFiltro(String filtro, String order, Map<String, Object> mapa) {
        if (filtro == null) {
            filtro = "";
        }
        
        if (order == null) {
            order = "";
        }
        
        String jpql = "select o from EmbalagemLRS o " + filtro + order;
        
        Query query = em.createQuery(jpql);
        
        if (mapa != null) {
            for (Iterator<String> it = mapa.keySet().iterator(); it.hasNext();) {
                String parametro = it.next();
                query.setParameter(parametro, mapa.get(parametro));
            }
        }
        
        List<EmbalagemLRS> lista = query.getResultList();
        
        // The caller always gets a list, empty when nothing matched or the provider returned null.
        if (lista == null) {
            lista = new ArrayList<>();
        }
        
        return lista;
    }

}
