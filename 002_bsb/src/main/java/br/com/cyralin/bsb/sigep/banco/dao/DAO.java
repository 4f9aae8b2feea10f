package br.com.cyralin.bsb.sigep.banco.dao;

import java.util.List;

import javax.persistence.EntityManager;

/**
 * Operações básicas de uma entidade sobre o EntityManager de quem chama. Nenhum método abre ou
 * confirma transação: isso fica com o chamador.
 */
public class DAO<T> {

    private final EntityManager em;
    private final Class<T> classe;

    public DAO(EntityManager em, Class<T> classe) {
        this.em = em;
        this.classe = classe;
    }

    public void adiciona(T t) {
        em.persist(t);
    }

    public void altera(T t) {
        em.merge(t);
    }

    public void remove(T t) {
        // um objeto desligado é removido pela linha gravada, sem levar antes as suas alterações ao banco
        em.remove(em.contains(t) ? t : em.find(classe, em.getEntityManagerFactory().getPersistenceUnitUtil().getIdentifier(t)));
    }

    public T busca(Object id) {
        return em.find(classe, id);
    }

    public List<T> lista() {
        return em.createQuery("select o from " + classe.getSimpleName() + " o", classe).getResultList();
    }

    /**
     * Relê do banco o estado de um objeto gerenciado.
     */
    public void atualizaObjeto(T t) {
        em.refresh(t);
    }
}
