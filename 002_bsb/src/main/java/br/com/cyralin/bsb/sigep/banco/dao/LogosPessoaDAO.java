/*
 * Thin wrapper over a DAO for LogosPessoa. Each method forwards to the DAO, which is built from
 * the EntityManager passed in, and the class has no queries or observers of its own.
 */
package br.com.cyralin.bsb.sigep.banco.dao;

import br.com.cyralin.bsb.sigep.banco.modelo.LogosPessoa;

import java.util.List;

import javax.persistence.EntityManager;

public class LogosPessoaDAO {
    
    private final DAO<LogosPessoa> dao;
    private EntityManager em;

    public LogosPessoaDAO(EntityManager em) {
        this.dao = new DAO<>(em, LogosPessoa.class);
        this.em = em;
    }

    public void adiciona(LogosPessoa logosPessoa) {
        this.dao.adiciona(logosPessoa);
    }

    public void altera(LogosPessoa logosPessoa) {
        this.dao.altera(logosPessoa);
    }

    /**
     * Salva uma entidade independente se for adiciona ou altera.
     *
     * @param logosPessoa
     */
    public void salva(LogosPessoa logosPessoa) {
        // A null id routes to adiciona for a new record, and any non-null id goes to altera as an
        // update of an existing one.
        if (logosPessoa.getId() == null) {
            adiciona(logosPessoa);
        } else {
            altera(logosPessoa);
        }
    }

    public LogosPessoa busca(Long id) {
        LogosPessoa busca = this.dao.busca(id);
        return busca;
    }

    public List<LogosPessoa> lista() {
        List<LogosPessoa> lista = this.dao.lista();
        return lista;
    }

    public void remove(LogosPessoa logosPessoa) {
        this.dao.remove(logosPessoa);
    }
    
}
