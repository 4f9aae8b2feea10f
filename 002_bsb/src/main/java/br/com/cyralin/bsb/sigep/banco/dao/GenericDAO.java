package br.com.cyralin.bsb.sigep.banco.dao;

import br.com.cyralin.bsb.sigep.banco.dao.util.JPAUtil;
import br.com.cyralin.bsb.sigep.banco.negocio.exceptions.ConexaoException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Query;

/**
 * Every operation opens its own EntityManager from the properties map and closes it before
 * returning, so any entity this class hands back is detached.
 */
public class GenericDAO<T> {
    
    private static EntityManagerFactory emf;
    /**
     * Properties map passed to JPAUtil on each call; a setMapa call affects only operations
     * started after it.
     */
    private Map mapa;
    
    /**
     * Guarda o mapa de propriedades usado para obter o EntityManager em cada operação.
     *
     */
    public GenericDAO(String nomeUP, Map mapa) throws ConexaoException {
        this.mapa = mapa;
    }

    /**
     * Returns null when no row has the key. The EntityManager is closed before the caller gets the
     * result, so associations not loaded here may fail to load later.
     */
    public T findByPrimaryKey(Class<T> clazz, Object key){
        EntityManager mgr = new JPAUtil().getEntityManager(mapa);
        
        try {
            return (T)mgr.find(clazz, key);
        } finally{
            mgr.close();
        }
        
    }
    
    /**
     * Método responsável por remover um objeto a partir de sua classe e id
     * @param clazz Classe de objeto
     * @param key Identificador do Objeto
     * @throws Exception
     */
    public void remove(Class<T> clazz, Object key) throws Exception{
        EntityManager em = new JPAUtil().getEntityManager(mapa);
        T entidade = null;
        try{
            em.getTransaction().begin();
            
            // The lookup must use this same EntityManager because remove accepts only a managed
            // instance.
            entidade = (T)em.find(clazz, key);
            // If the key matched nothing, entidade is null and remove throws, so the rollback
            // branch runs and the exception reaches the caller.
            em.remove(entidade);
            em.getTransaction().commit();
        } catch(Exception e){
            // Rollback is attempted only while a transaction is still open, e.g. not when begin
            // itself failed.
            if(em.getTransaction().isActive()){
                em.getTransaction().rollback();
            }
            throw e;
        } finally{
            em.close();
        }
        
    }
    
    /**
     * Método responsável por salvar um objeto no banco
     * @param entidade Objeto que se quer salvar
     * @param classe Classe do objeto
     * @param id Identificador do objeto
     * @throws Exception
     */
    public void save(T entidade, Class<T> classe, Object id) throws Exception{
        EntityManager em = new JPAUtil().getEntityManager(mapa);
        try{
            em.getTransaction().begin();
            
            // A null id means a new entity, which persist inserts. Any other id goes through
            // merge, which copies the state onto a managed instance and leaves the passed object
            // detached.
            if(id == null){
                em.persist(entidade);
            } else{
                em.merge(entidade);
            }
            em.getTransaction().commit();
            
        } catch(Exception e){
            if(em.getTransaction().isActive()){
                em.getTransaction().rollback();
            }
            throw e;
        } finally {
            em.close();
        }        
    }
    
    /**
     * Método para consulta de queries prontas
     * @param name Nome da Query
     * @param param Map com os parâmetros
     * @return Lista de objetos resultantes da consulta
     */
    public List<T> execNamedQuery(String name, Map<String, Object> param) {
        List<T> result = null;
        EntityManager mgr = new JPAUtil().getEntityManager(mapa);
        try {
            Query q = mgr.createNamedQuery(name);
            
            // param must not be null here; pass an empty map when the named query has no
            // parameters. Each key must name a query parameter or setParameter throws.
            for(String paramName: param.keySet()){
                q.setParameter(paramName, param.get(paramName));
            }
            result = q.getResultList();
        } finally{
            mgr.close();
        }
        
        return result;
    }
    
    /**
     * Método para consultas HQL
     * @param query Query HQL propriamente dita
     * @param param Parâmetros a serem substituídos na query
     * @return Retorna uma lista do T com o resultado da query HQL
     */
    public List<T> execQueryRefresh(String query, Map<String, Object> param) {
        
        List<T> result = null;
        EntityManager mgr = new JPAUtil().getEntityManager(mapa);  
        
        try {
            
            Query q = mgr.createQuery(query);
            q.setHint("javax.persistence.refresh", "true"); //retorna os dados atualizados das tabelas da base de dados
            
            if(param != null){
                for(String paramName: param.keySet()){
                    q.setParameter(paramName, param.get(paramName));
                }
            }
            
            result = q.getResultList();
                        
        } finally {
            mgr.close(); //fecha o EntityManager
        }
        
        return result;
    }
    
    /**
     * Método para consultas HQL
     * @param query Query HQL propriamente dita
     * @param param Parâmetros a serem substituídos na query
     * @return Retorna a lista (um ArrayList) com o resultado da query HQL, que pode ser de outra entidade que não T
     */
    public List execQuery(String query, Map<String, Object> param) {
        System.out.println("CONSULTA: " + query);
        List<T> result = null;
        EntityManager mgr = new JPAUtil().getEntityManager(mapa);
        
        try {
            
            Query q = mgr.createQuery(query);
            
            if(param != null){
                for(String paramName: param.keySet()){
                    q.setParameter(paramName, param.get(paramName));
                }
            }
            
            result = new ArrayList<T>(q.getResultList()); // callers cast the list to ArrayList
                        
        } catch(Exception ex) {
            System.out.println("Erro query " + ex.getMessage());
        }
        finally {
            mgr.close(); //fecha o EntityManager
        }
        
        return result;
    }
    
    public int execUpdate(String query, Map<String, Object> param){
        // 0 is returned both when no row matched and when the update failed, since the exception
        // is not rethrown.
        int result = 0;
        EntityManager mgr = new JPAUtil().getEntityManager(mapa);
        
        try {
            mgr.getTransaction().begin();
            Query q = mgr.createQuery(query);
            
            if(param != null){
                for(String paramName: param.keySet()){
                    q.setParameter(paramName, param.get(paramName));
                }
            }
            
            result = q.executeUpdate();
            mgr.getTransaction().commit();
            
        } catch(Exception ex) {
            // A failed commit has already ended the transaction.
            if (mgr.getTransaction().isActive()) {
                mgr.getTransaction().rollback();
            }
        }
        finally {
            mgr.close(); //fecha o EntityManager
        }
        
        return result;
    }
    
    /**
     * Este método retorna um EntityManager para quem for herdar dessa classe genérica.
     * @return EntityManager
     */
    public EntityManager getEM(){
        return new JPAUtil().getEntityManager(mapa);
    }

    public Map getMapa()
    {
        return mapa;
    }

    public void setMapa(Map mapa)
    {
        this.mapa = mapa;
    }
}
