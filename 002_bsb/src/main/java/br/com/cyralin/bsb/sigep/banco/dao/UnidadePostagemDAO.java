/*
 * Persistence wrapper for UnidadePostagem that forwards each call to a generic DAO bound to that
 * class, with salva choosing insert or update by id.
 */
package br.com.cyralin.bsb.sigep.banco.dao;

import br.com.cyralin.bsb.sigep.banco.modelo.UnidadePostagem;

import java.util.List;

import javax.persistence.EntityManager;

public class UnidadePostagemDAO {

    private final DAO<UnidadePostagem> dao;
    private EntityManager em;

    public UnidadePostagemDAO(EntityManager em) {
        this.dao = new DAO<UnidadePostagem>(em, UnidadePostagem.class);
        this.em = em;
    }

    public void adiciona(UnidadePostagem unidade) {
        this.dao.adiciona(unidade);
    }

    public void altera(UnidadePostagem unidade) {
        this.dao.altera(unidade);
    }

    public void salva(UnidadePostagem unidade) {
        if (unidade.getId() == null) {
            adiciona(unidade);
        } else {
            altera(unidade);
        }
    }

    public UnidadePostagem busca(Long id) {
        return dao.busca(id);
    }

    /**
     * Overload that takes the key as a String and hands it to the generic DAO unchanged, without
     * converting it to Long here.
     */
    public UnidadePostagem busca(String id) {
        return dao.busca(id);
    }

    public List<UnidadePostagem> lista() {
        return dao.lista();
    }

    public void remove(UnidadePostagem unidade) {
        this.dao.remove(unidade);
    }

}
