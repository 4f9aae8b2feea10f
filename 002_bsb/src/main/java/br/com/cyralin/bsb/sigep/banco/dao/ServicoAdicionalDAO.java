/*
 * Thin persistence wrapper for ServicoAdicional that forwards every call to a generic DAO bound to
 * that class, with salva choosing between insert and update.
 */
package br.com.cyralin.bsb.sigep.banco.dao;

import br.com.cyralin.bsb.sigep.banco.modelo.ServicoAdicional;

import java.util.List;

import javax.persistence.EntityManager;

public class ServicoAdicionalDAO {

    private final DAO<ServicoAdicional> dao;
    private EntityManager em;

    public ServicoAdicionalDAO(EntityManager em) {
        this.dao = new DAO<ServicoAdicional>(em, ServicoAdicional.class);
        this.em = em;
    }

    public void adiciona(ServicoAdicional servicoAdicional) {
        this.dao.adiciona(servicoAdicional);
    }

    public void altera(ServicoAdicional servicoAdicional) {
        this.dao.altera(servicoAdicional);
    }

    /**
     * A null id means the entity was never persisted, so it is inserted; any other id goes to the
     * update path.
     */
    public void salva(ServicoAdicional servicoAdicional) {
        if (servicoAdicional.getId() == null) {
            adiciona(servicoAdicional);
        } else {
            altera(servicoAdicional);
        }
    }

    public ServicoAdicional busca(Long id) {
        return dao.busca(id);
    }

    public List<ServicoAdicional> lista() {
        return dao.lista();
    }

    public void remove(ServicoAdicional servicoAdicional) {
        this.dao.remove(servicoAdicional);
    }

}
