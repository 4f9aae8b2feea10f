/*
 * Forwards Contrato operations to a generic DAO, with the composite ContratoPK serving as the key
 * instead of a single id.
 */
package br.com.cyralin.bsb.sigep.banco.dao;

import br.com.cyralin.bsb.sigep.banco.modelo.Contrato;
import br.com.cyralin.bsb.sigep.banco.modelo.ContratoPK;

import java.util.List;

import javax.persistence.EntityManager;

public class ContratoDAO {

    private final DAO<Contrato> dao;
    private EntityManager em;
    
    public ContratoDAO(EntityManager em) {
        dao = new DAO<>(em, Contrato.class);
        this.em = em;
    }
    
    public void adiciona(Contrato contrato) {
        dao.adiciona(contrato);
    }
    
    public void altera(Contrato contrato) {
        dao.altera(contrato);
    }
    
    /**
     * Newness is judged by whether the whole key object is null. A Contrato that carries a
     * ContratoPK goes to altera, whatever that key's fields contain.
     */
    public void salva(Contrato contrato) {
        if (contrato.getContratoPK() == null) {
            this.adiciona(contrato);
        } else {
            this.altera(contrato);
        }
    }
    
    /**
     * A lookup needs a complete ContratoPK, because that object is the key handed to the DAO.
     */
    public Contrato busca(ContratoPK contratoPK) {
        return dao.busca(contratoPK);
    }
    
    public List<Contrato> lista() {
        return dao.lista();
    }
    
    public void remove(Contrato contrato) {
        dao.remove(contrato);
    }
}
