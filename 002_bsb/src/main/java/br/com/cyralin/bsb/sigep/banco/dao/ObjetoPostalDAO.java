/*
 * Data access for ObjetoPostal. CRUD calls are forwarded to a DAO built on the caller's
 * EntityManager, and listaObjetosPostaisFiltro runs ad hoc JPQL on that same manager, selecting
 * distinct rows. Nothing here begins, commits or closes anything, so the caller owns the manager's
 * transactions and lifetime.
 */
package br.com.cyralin.bsb.sigep.banco.dao;

import br.com.cyralin.bsb.sigep.banco.modelo.ObjetoPostal;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.Query;

public class ObjetoPostalDAO {
    
    private final DAO<ObjetoPostal> dao;
    private EntityManager em;

    public ObjetoPostalDAO(EntityManager em) {
        this.dao = new DAO<>(em, ObjetoPostal.class);
        this.em = em;
    }

    public void adiciona(ObjetoPostal objetoPostal) {
        this.dao.adiciona(objetoPostal);
    }

    public void altera(ObjetoPostal objetoPostal) {
        this.dao.altera(objetoPostal);
    }
    
    /**
     * Returns the same instance it was given, not any value atualizaObjeto might produce, so
     * callers get back their own reference.
     */
    public ObjetoPostal atualizaObjetoPostal(ObjetoPostal objetoPostal) {
        this.dao.atualizaObjeto(objetoPostal);
        return objetoPostal;
    }

    /**
     * Salva uma entidade independente se for adiciona ou altera.
     *
     * @param objetoPostal
     */
    public void salva(ObjetoPostal objetoPostal) {
        // A null id means a new object for adiciona, and any other id means an update through
        // altera.
        if (objetoPostal.getId() == null) {
            adiciona(objetoPostal);
        } else {
            altera(objetoPostal);
        }
    }

    public ObjetoPostal busca(Long id) {
        ObjetoPostal busca = this.dao.busca(id);
        return busca;
    }

    public List<ObjetoPostal> lista() {
        List<ObjetoPostal> lista = this.dao.lista();
        return lista;
    }

    public void remove(ObjetoPostal objetoPostal) {
        this.dao.remove(objetoPostal);
    }
    
    public List<ObjetoPostal> listaObjetosPostaisFiltro(String filtro, String order, Map<String, Object> mapa) {

        if(filtro == null)
            filtro = "";
        if(order == null)
            order = "";

        // distinct is fixed here, so entities repeated by joins in filtro appear once each. filtro
        // and order are joined with no separator and need their own spacing, as in "where o.id =
        // :id " + "order by o.id".
        String jpql = "select distinct o from ObjetoPostal o " + filtro + order;

        Query query = em.createQuery(jpql);

        if(mapa != null){
            for(String parametro: mapa.keySet())
                query.setParameter(parametro, mapa.get(parametro));
        }

            List<ObjetoPostal> lista = query.getResultList();

            //Para fins de suporte, quando a lista de resultados é nula, será dado uma lista
            //vazia, para que a implementação não seja afetada caso uma consulta não retorne objetos
            if(lista == null){
                // Keeps callers from ever receiving null.
                lista = new ArrayList<>();
            }

            return lista;

    }
    
}
