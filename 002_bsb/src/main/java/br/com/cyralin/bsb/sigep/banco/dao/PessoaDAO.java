/*
 * Data access for Pessoa. CRUD calls go to a DAO built on the caller's EntityManager, while the
 * filter listing and the CPF existence check run JPQL directly on that same manager. Neither query
 * opens a transaction.
 */
package br.com.cyralin.bsb.sigep.banco.dao;

import br.com.cyralin.bsb.sigep.banco.modelo.Pessoa;

import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.Query;

/**
 * Data Access Object para isolar a forma de trabalhar da implementação mais baixa.
 */

public class PessoaDAO {

    private final DAO<Pessoa> dao;
    private EntityManager em;

    public PessoaDAO(EntityManager em) {
        this.dao = new DAO<>(em, Pessoa.class);
        this.em = em;
    }

    public void adiciona(Pessoa pessoa) {
        this.dao.adiciona(pessoa);
    }

    public void altera(Pessoa pessoa) {
        this.dao.altera(pessoa);
    }
    
    public Pessoa atualizaPessoa(Pessoa pessoa) {
        this.dao.atualizaObjeto(pessoa);
        return pessoa;
    }

    /**
     * Salva uma entidade independente se for adiciona ou altera.
     * @param pessoa
     */
    public void salva(Pessoa pessoa) {
        if (pessoa.getId() == null) {
            adiciona(pessoa);
        } else {
            altera(pessoa);
        }
    }

    public Pessoa busca(Long id) {
        Pessoa busca = this.dao.busca(id);
        return busca;
    }

    public List<Pessoa> lista() {
        List<Pessoa> lista = this.dao.lista();
        return lista;
    }

    public void remove(Pessoa pessoa) {
        this.dao.remove(pessoa);
    }
    
    public List<Pessoa> listaPessoasFiltro(String filtro, String order, Boolean distintos, Map<String, Object> mapa) {

        if(filtro == null)
            filtro = "";
        if(order == null)
            order = "";

        // distintos toggles distinct and is unboxed, so it must not be null. filtro and order
        // follow the alias directly with no added space, and the result is returned as the query
        // gives it, without the empty-list substitution the other filter methods apply.
        String jpql = "select " + (distintos? "distinct ": "") + "o from Pessoa o " + filtro + order;

        Query query = em.createQuery(jpql);

        if(mapa != null){
            for(String parametro: mapa.keySet())
                query.setParameter(parametro, mapa.get(parametro));
        }

        return query.getResultList();

    }
    
    public Boolean existePessoaPorCPF(String CPF) {
        
        // JPQL identification variables are case-insensitive, so the O in the select and the o in
        // the where clause name the same alias.
        String jpql = "SELECT O FROM Pessoa o WHERE o.cnpjCpf = :cnpjCpf";
        
        // An empty CPF answers false without touching the database, and a null CPF throws
        // NullPointerException here because isEmpty is called on it.
        if(CPF.isEmpty()){
            return false;
        }

        Query query = em.createQuery(jpql);
        query.setParameter("cnpjCpf", CPF);
        
        if(query.getResultList().size() > 0){
            return true;
        }

        return false;

    }
}
