/*
 * Wraps a generic DAO typed to AcessoModuloSigep and passes each call straight through to it. The
 * only added logic is in salva, which chooses between adiciona and altera by whether the entity
 * has an id yet.
 */
package br.com.cyralin.bsb.sigep.banco.dao;

import br.com.cyralin.bsb.sigep.banco.modelo.AcessoModuloSigep;

import java.util.List;

import javax.persistence.EntityManager;

public class AcessoModuloDAO {

    private final DAO<AcessoModuloSigep> dao;
    private EntityManager em;
    
    public AcessoModuloDAO(EntityManager em) {
        dao = new DAO<>(em, AcessoModuloSigep.class);
        this.em = em;
    }
    
    public void adiciona(AcessoModuloSigep acessoModulo) {
        dao.adiciona(acessoModulo);
    }
    
    public void altera(AcessoModuloSigep acessoModulo) {
        dao.altera(acessoModulo);
    }
    
    /**
     * A null id marks an entity that was never saved, so it goes to adiciona; any other id goes to
     * altera. A new object given an id by hand would therefore be treated as an update.
     */
    public void salva(AcessoModuloSigep acessoModulo) {
        if (acessoModulo.getId() == null) {
            this.adiciona(acessoModulo);
        } else {
            this.altera(acessoModulo);
        }
    }
    
    public AcessoModuloSigep busca(Long id) {
        return dao.busca(id);
    }
    
    public List<AcessoModuloSigep> lista(){
        return dao.lista();
    }
    
    public void remove(AcessoModuloSigep acessoModulo) {
        dao.remove(acessoModulo);
    }
   
}
