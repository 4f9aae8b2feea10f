/*
 * Wraps a DAO for GrupoDest entities and tells registered table models about each save, removal
 * and full listing. The EntityManager given to the constructor is passed to that DAO and also kept
 * for the JPQL filter query, so both work against the one manager the caller owns. Table models
 * subscribe with addInterfaceObserver and are called only after the DAO call returns without
 * throwing.
 */
package br.com.cyralin.bsb.sigep.banco.dao;

import br.com.cyralin.bsb.sigep.banco.modelo.GrupoDest;
import br.com.cyralin.bsb.sigep.tablemodel.GrupoDestTableModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.persistence.EntityManager;
import javax.persistence.Query;

public class GrupoDestinatarioDAO {

    private final DAO<GrupoDest> dao;
    private EntityManager em;

    /**
     * Copy-on-write list, so each notification loop walks a snapshot and an observer may add or
     * remove observers while being notified without a ConcurrentModificationException.
     */
    private CopyOnWriteArrayList<GrupoDestTableModel> observadores = new CopyOnWriteArrayList<>();

    public GrupoDestinatarioDAO(EntityManager em) {
        this.dao = new DAO<>(em, GrupoDest.class);
        this.em = em;
    }

    public void adiciona(GrupoDest grupoDestinatario) {
        this.dao.adiciona(grupoDestinatario);

        for(GrupoDestTableModel observador : observadores)
            observador.salvado(grupoDestinatario);

    }

    public void altera(GrupoDest grupoDestinatario) {
        this.dao.altera(grupoDestinatario);

        for(GrupoDestTableModel observador : observadores)
            observador.salvado(grupoDestinatario);
    }

    /**
     * Salva uma entidade independente se for adiciona ou altera.
     * Atualiza-a posteriormente.
     *
     * @param grupoDestinatario
     */
    public void salva(GrupoDest grupoDestinatario) {
        // A null id picks insert and any other id picks update. The DAO is called directly, not
        // through adiciona or altera, so observers receive salvado once rather than twice.
        if (grupoDestinatario.getId() == null) {
            this.dao.adiciona(grupoDestinatario);
        } else {
            this.dao.altera(grupoDestinatario);
        }

        //atualiza interface
        for(GrupoDestTableModel observador : observadores)
            observador.salvado(grupoDestinatario);
    }

    public GrupoDest busca(Long id) {
        GrupoDest busca = this.dao.busca(id);
        return busca;
    }

    public List<GrupoDest> lista() {
        List<GrupoDest> lista = this.dao.lista();

        //atualiza interface
        for(GrupoDestTableModel observador : observadores)
            observador.tudoCarregado(lista);

        return lista;
    }
    
    /**
     * filtro and order are appended right after the alias with no separator, so each must carry
     * its own spacing. For example, filtro "where o.nome = :nome " and order "order by o.nome"
     * build select o from GrupoDest o where o.nome = :nome order by o.nome. distintos is unboxed
     * and must not be null, and every key in mapa must be a named parameter of the built query.
     */
    public List<GrupoDest> listaGruposFiltro(String filtro, String order, Boolean distintos, Map<String, Object> mapa) {

        if(filtro == null)
            filtro = "";
        if(order == null)
            order = "";

        String jpql = "select " + (distintos? "distinct ": "") + "o from GrupoDest o " + filtro + order;

        Query query = em.createQuery(jpql);

        if(mapa != null){
            for(String parametro: mapa.keySet())
                query.setParameter(parametro, mapa.get(parametro));
        }

            List<GrupoDest> lista = query.getResultList();

            //Para fins de suporte, quando a lista de resultados é nula, será dado uma lista
            //vazia, para que a implementação não seja afetada caso uma consulta não retorne objetos
            if(lista == null){
                // Guarantees observers and callers always get a non-null list.
                lista = new ArrayList<>();
            }

        //atualiza interface
        for(GrupoDestTableModel observador : observadores)
            observador.tudoCarregado(lista);

            return lista;

    }

    public void remove(GrupoDest grupoDestinatario) {
        this.dao.remove(grupoDestinatario);

        //atualiza interface
        for(GrupoDestTableModel observador : observadores)
            observador.removido(grupoDestinatario);
    }

    public void addInterfaceObserver(GrupoDestTableModel obj){
        observadores.add(obj);
    }

    public void removeInterfaceObserver(GrupoDestTableModel obj){
        observadores.remove(obj);
    }
}
