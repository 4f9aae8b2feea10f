/*
 * Data access for ObjetoPostalReverso. Inserts, updates, lookups, listings and removals are
 * forwarded to a DAO built from the caller's EntityManager, while
 * listaObjetosPostaisReversosFiltro runs its own JPQL on that same manager. Transactions and
 * closing are left to whoever supplied the manager.
 */
package br.com.cyralin.bsb.sigep.banco.dao;

import br.com.cyralin.bsb.sigep.banco.modelo.ObjetoPostalReverso;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.Query;

public class ObjetoPostalReversoDAO {
    
    private final DAO<ObjetoPostalReverso> dao;
    private EntityManager em;

    public ObjetoPostalReversoDAO(EntityManager em) {
        this.dao = new DAO<>(em, ObjetoPostalReverso.class);
        this.em = em;
    }

    public void adiciona(ObjetoPostalReverso objetoPostalReverso) {
        this.dao.adiciona(objetoPostalReverso);
    }

    public void altera(ObjetoPostalReverso objetoPostalReverso) {
        this.dao.altera(objetoPostalReverso);
    }

    /**
     * Salva uma entidade independente se for adiciona ou altera.
     *
     * @param objetoPostalReverso
     */
    public void salva(ObjetoPostalReverso objetoPostalReverso) {
        // A null id sends the object to adiciona as new, and a non-null id sends it to altera.
        if (objetoPostalReverso.getId() == null) {
            adiciona(objetoPostalReverso);
        } else {
            altera(objetoPostalReverso);
        }
    }

    public ObjetoPostalReverso busca(Long id) {
        ObjetoPostalReverso busca = this.dao.busca(id);
        return busca;
    }

    public List<ObjetoPostalReverso> lista() {
        List<ObjetoPostalReverso> lista = this.dao.lista();
        return lista;
    }

    public void remove(ObjetoPostalReverso objetoPostalReverso) {
        this.dao.remove(objetoPostalReverso);
    }
    
    public List<ObjetoPostalReverso> listaObjetosPostaisReversosFiltro(String filtro, String order, Map<String, Object> mapa) {

        if(filtro == null)
            filtro = "";
        if(order == null)
            order = "";

        // Unlike the ObjetoPostal filter this select has no distinct, so a join in filtro can
        // return the same entity more than once. filtro and order are appended directly after the
        // alias, e.g. filtro "where o.id > :id " and order "order by o.id" yield select o from
        // ObjetoPostalReverso o where o.id > :id order by o.id.
        String jpql = "select o from ObjetoPostalReverso o " + filtro + order;

        Query query = em.createQuery(jpql);

        if(mapa != null){
            for(String parametro: mapa.keySet())
                query.setParameter(parametro, mapa.get(parametro));
        }

            List<ObjetoPostalReverso> lista = query.getResultList();

            //Para fins de suporte, quando a lista de resultados é nula, será dado uma lista
            //vazia, para que a implementação não seja afetada caso uma consulta não retorne objetos
            if(lista == null){
                // Ensures callers always get a list they can iterate, even when no rows match.
                lista = new ArrayList<>();
            }

            return lista;

    }
    
}
