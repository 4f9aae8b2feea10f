/*
 * Handles CartaoPostagem through a generic DAO for saving, lookup and removal. Two JPQL queries
 * run on the shared EntityManager: one with a filter the caller assembles, and a fixed query for
 * cards that are not deactivated. Both query methods return an empty list rather than null.
 */
package br.com.cyralin.bsb.sigep.banco.dao;

import br.com.cyralin.bsb.sigep.banco.modelo.CartaoPostagem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.Query;

public class CartaoPostagemDAO {
    
    private final DAO<CartaoPostagem> dao;
    private EntityManager em;
    
    public CartaoPostagemDAO(EntityManager em) {
        dao = new DAO<>(em, CartaoPostagem.class);
        this.em = em;
    }
    
    public void adiciona(CartaoPostagem cartaoPostagem) {
        dao.adiciona(cartaoPostagem);
    }
    
    public void altera(CartaoPostagem cartaoPostagem) {
        dao.altera(cartaoPostagem);
    }
    
    /**
     * A null id means the card is unsaved and goes to adiciona; otherwise it goes to altera.
     */
    public void salva(CartaoPostagem cartaoPostagem) {
        if (cartaoPostagem.getId() == null) {
            this.adiciona(cartaoPostagem);
        } else {
            this.altera(cartaoPostagem);
        }
    }
    
    /**
     * The three busca overloads accept a Long, an entity or a String, and each passes its argument
     * unchanged to the matching DAO method. A bare null argument is ambiguous among them and does
     * not compile, so callers must cast it.
     */
    public CartaoPostagem busca(Long id) {
        return dao.busca(id);
    }
    
    public CartaoPostagem busca(CartaoPostagem cartaoPostagem) {
        return dao.busca(cartaoPostagem);
    }
    
    public CartaoPostagem busca(String id){
        return dao.busca(id);
    }
    
    public List<CartaoPostagem> lista() {
        return dao.lista();
    }
    
    public void remove(CartaoPostagem cartaoPostagem) {
        dao.remove(cartaoPostagem);
    }
    
    /**
     * The query text is "select o from CartaoPostagem o " followed by filtro and then order, with
     * nothing between them, so order needs its own leading space. Null parts become empty strings,
     * and each map entry is bound as a named parameter under its key.
     */
    public List<CartaoPostagem> listaCartoesPostagemFiltro(String filtro, String order, Map<String, Object> mapa) {
        if (filtro == null) {
            filtro = "";
        }
        
        if (order == null) {
            order = "";
        }
        
        String jpql = "select o from CartaoPostagem o " + filtro + order;
        
        Query query = em.createQuery(jpql);
        
        if (mapa != null) {
            for (Iterator<String> it = mapa.keySet().iterator(); it.hasNext();) {
                String parametro = it.next();
                query.setParameter(parametro, mapa.get(parametro));
            }
        }
        
        List<CartaoPostagem> lista = query.getResultList();
        
        if (lista == null) {
            lista = new ArrayList<>();
        }
        
        return lista;
    }
    
    /**
     * Returns only cards whose desativado field is false. The query has no ordering, so the
     * database decides the order of the results.
     */
    public List<CartaoPostagem> listaAtivos(){
        String jpql = "select o from CartaoPostagem as o where o.desativado = false";

        Query query = em.createQuery(jpql);
        
        List<CartaoPostagem> lista = query.getResultList();
        
        if(lista == null){
            lista = new ArrayList<>();
        }
        
        return lista;
    }
}
