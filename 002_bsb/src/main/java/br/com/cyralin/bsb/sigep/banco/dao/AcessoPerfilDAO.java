/*
 * Gives AcessoPerfil a generic DAO plus a list of table-model observers that hear of every change.
 * Saves and updates call salvado, removals call removido, and both listing methods call
 * tudoCarregado with the same list they return. Observers are notified only after the delegated
 * call returns, so a call that throws notifies no one. The filtered listing builds JPQL on the
 * shared EntityManager instead of going through the DAO.
 */
package br.com.cyralin.bsb.sigep.banco.dao;

import br.com.cyralin.bsb.sigep.banco.modelo.AcessoPerfil;
import br.com.cyralin.bsb.sigep.tablemodel.AcessoPerfilTableModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.persistence.EntityManager;
import javax.persistence.Query;

public class AcessoPerfilDAO {
    
    private final DAO<AcessoPerfil> dao;
    private EntityManager em;
    /**
     * Copy-on-write lets an observer register or unregister observers while a notification is
     * running. Each loop walks the snapshot taken when it began.
     */
    private CopyOnWriteArrayList<AcessoPerfilTableModel> observadores = new CopyOnWriteArrayList<>();  
    
    public AcessoPerfilDAO(EntityManager em) {
        dao = new DAO<>(em, AcessoPerfil.class);
        this.em = em;
    }
    
    public void adiciona(AcessoPerfil acessoPerfil) {
        dao.adiciona(acessoPerfil);
        for(AcessoPerfilTableModel observador:observadores) {
            observador.salvado(acessoPerfil);
        }
    }
    
    public void altera(AcessoPerfil acessoPerfil) {
        dao.altera(acessoPerfil);
        for(AcessoPerfilTableModel observador:observadores) {
            observador.salvado(acessoPerfil);
        }
    }
    
    /**
     * Calls the DAO directly instead of adiciona or altera, so each observer gets one salvado call
     * rather than two.
     */
    public void salva(AcessoPerfil acessoPerfil) {
        if (acessoPerfil.getId() == null) {
            dao.adiciona(acessoPerfil);
        } else {
            dao.altera(acessoPerfil);
        }
        for(AcessoPerfilTableModel observador:observadores) {
            observador.salvado(acessoPerfil);
        }
    }
    
    public AcessoPerfil busca(Long id) {
        return dao.busca(id);
    }
    
    public List<AcessoPerfil> lista() {
        List<AcessoPerfil> lista = dao.lista();
        
        for(AcessoPerfilTableModel observador:observadores) {
            observador.tudoCarregado(lista);
        }
        
        return lista;
    }
    
    /**
     * filtro and order are appended to the base query with nothing between them, so order must
     * carry its own leading space. For example, "where o.nome = :nome" and " order by o.nome" give
     * "select o from AcessoPerfil o where o.nome = :nome order by o.nome". A null for either part
     * becomes an empty string.
     */
    public List<AcessoPerfil> listaPerfisFiltro(String filtro, String order, Map<String, Object> mapa) {
        if (filtro == null) {
            filtro = "";
        }
        
        if (order == null) {
            order = "";
        }
        
        String jpql = "select o from AcessoPerfil o " + filtro + order;
        
        Query query = em.createQuery(jpql);
        
        // Each map key must name a parameter used in filtro or order, because JPA rejects a
        // parameter name the query does not contain. A null map binds nothing.
        if (mapa != null) {
            for (Iterator<String> it = mapa.keySet().iterator(); it.hasNext();) {
                String parametro = it.next();
                query.setParameter(parametro, mapa.get(parametro));
            }
        }
        
        List<AcessoPerfil> lista = query.getResultList();
        
        // Ensures that both observers and the caller receive a list, never null.
        if (lista == null) {
            lista = new ArrayList<>();
        }
        
        for(AcessoPerfilTableModel observador:observadores) {
            observador.tudoCarregado(lista);
        }
        
        return lista;
    }
    
    public void remove(AcessoPerfil acessoPerfil) {
        dao.remove(acessoPerfil);
        for(AcessoPerfilTableModel observador:observadores) {
            observador.removido(acessoPerfil);
        }
    }

    public void addInterfaceObserver(AcessoPerfilTableModel obj) {
        observadores.add(obj);
    }

    public void removeInterfaceObserver(AcessoPerfilTableModel obj) {
        observadores.remove(obj);
    }
    
}
