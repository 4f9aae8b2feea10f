/*
 * Delegates each Chancela operation to a generic DAO built for that class. salva alone adds a
 * decision: it inserts when the id is null and updates otherwise.
 */
package br.com.cyralin.bsb.sigep.banco.dao;

import br.com.cyralin.bsb.sigep.banco.modelo.Chancela;

import java.util.List;

import javax.persistence.EntityManager;

public class ChancelaDAO {

    private final DAO<Chancela> dao;
    private EntityManager em;
    
    public ChancelaDAO(EntityManager em) {
        dao = new DAO<>(em, Chancela.class);
        this.em = em;
    }
    
    public void adiciona(Chancela chancela) {
        dao.adiciona(chancela);
    }
    
    public void altera(Chancela chancela) {
        dao.altera(chancela);
    }
    
    /**
     * Because the check looks only at getId, a new Chancela given an id before saving takes the
     * altera path.
     */
    public void salva(Chancela chancela) {
        if (chancela.getId() == null) {
            this.adiciona(chancela);
        } else {
            this.altera(chancela);
        }
    }
    
    public Chancela busca(Long id) {
        return dao.busca(id);
    }
    
    public List<Chancela> lista() {
        return dao.lista();
    }
    
    public void remove(Chancela chancela) {
        dao.remove(chancela);
    }
   
}
