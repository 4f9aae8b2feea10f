/*
 * Passes AcessoPermissao operations straight to a generic DAO built for that class. salva holds
 * the only logic: an entity with a null id goes to adiciona and any other goes to altera.
 */
package br.com.cyralin.bsb.sigep.banco.dao;

import br.com.cyralin.bsb.sigep.banco.modelo.AcessoPermissao;

import java.util.List;

import javax.persistence.EntityManager;

public class AcessoPermissaoDAO {

    private final DAO<AcessoPermissao> dao;
    private EntityManager em;
    
    public AcessoPermissaoDAO(EntityManager em) {
        dao = new DAO<>(em, AcessoPermissao.class);
        this.em = em;
    }
    
    public void adiciona(AcessoPermissao acessoPermissao) {
        dao.adiciona(acessoPermissao);
    }
    
    public void altera(AcessoPermissao acessoPermissao) {
        dao.altera(acessoPermissao);
    }
    
    /**
     * The decision rests on getId alone, so a new AcessoPermissao given an id before its first
     * save takes the altera path.
     */
    public void salva(AcessoPermissao acessoPermissao) {
        if (acessoPermissao.getId() == null) {
            this.adiciona(acessoPermissao);
        } else {
            this.altera(acessoPermissao);
        }
    }
    
    public AcessoPermissao busca(Long id) {
        return dao.busca(id);
    }
    
    public List<AcessoPermissao> lista() {
        return dao.lista();
    }
    
    public void remove(AcessoPermissao acessoPermissao) {
        dao.remove(acessoPermissao);
    }
   
}
