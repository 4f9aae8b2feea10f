/*
 * A thin layer over a generic DAO typed to Cliente. Every method forwards its argument, and salva
 * picks adiciona for a null id or altera for a set one.
 */
package br.com.cyralin.bsb.sigep.banco.dao;

import br.com.cyralin.bsb.sigep.banco.modelo.Cliente;

import java.util.List;

import javax.persistence.EntityManager;

public class ClienteDAO {
    
    private final DAO<Cliente> dao;
    private EntityManager em;
    
    public ClienteDAO(EntityManager em) {
        dao = new DAO<>(em, Cliente.class);
        this.em = em;
    }
    
    public void adiciona(Cliente cliente) {
        dao.adiciona(cliente);
    }
    
    public void altera(Cliente cliente) {
        dao.altera(cliente);
    }
    
    public void salva(Cliente cliente) {
        if (cliente.getId() == null) {
            this.adiciona(cliente);
        } else {
            this.altera(cliente);
        }
    }
    
    public Cliente busca(Long id) {
        return dao.busca(id);
    }
    
    /**
     * Returns whatever the generic DAO lists; this method applies no filter or ordering and does
     * not replace a null result.
     */
    public List<Cliente> lista(){
        return dao.lista();
    }
    
    public void remove(Cliente cliente) {
        dao.remove(cliente);
    }
}
