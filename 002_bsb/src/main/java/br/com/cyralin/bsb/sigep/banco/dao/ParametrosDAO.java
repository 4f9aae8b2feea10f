/*
 * Forwards ParametrosCliente persistence to a DAO built from the caller's EntityManager. Its only
 * logic of its own is choosing between insert and update in salva.
 */
package br.com.cyralin.bsb.sigep.banco.dao;

import br.com.cyralin.bsb.sigep.banco.modelo.ParametrosCliente;

import java.util.List;

import javax.persistence.EntityManager;

public class ParametrosDAO {
    
    private final DAO<ParametrosCliente> dao;
    private EntityManager em;

    public ParametrosDAO(EntityManager em) {
        this.dao = new DAO<>(em, ParametrosCliente.class);
        this.em = em;
    }

    public void adiciona(ParametrosCliente parametro) {
        this.dao.adiciona(parametro);
    }

    public void altera(ParametrosCliente parametro) {
        this.dao.altera(parametro);
    }

    /**
     * Salva uma entidade independente se for adiciona ou altera.
     * @param parametro
     */
    public void salva(ParametrosCliente parametro) {
        // The key getter here is getIdParametro rather than getId. Null means a new row for
        // adiciona, and anything else means an update through altera.
        if (parametro.getIdParametro() == null) {
            adiciona(parametro);
        } else {
            altera(parametro);
        }
    }

    public ParametrosCliente busca(Long id) {
        ParametrosCliente busca = this.dao.busca(id);
        return busca;
    }

    public List<ParametrosCliente> lista() {
        List<ParametrosCliente> lista = this.dao.lista();
        return lista;
    }

    public void remove(ParametrosCliente parametro) {
        this.dao.remove(parametro);
    }
}
