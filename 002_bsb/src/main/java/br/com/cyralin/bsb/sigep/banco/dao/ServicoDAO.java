/*
 * Persists Servico entities through a generic DAO. It adds a filtered JPQL query built by the
 * caller and a query that returns one representative row for each duplicated service code.
 */
package br.com.cyralin.bsb.sigep.banco.dao;

import br.com.cyralin.bsb.sigep.banco.modelo.Servico;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.Query;

public class ServicoDAO {

    private final DAO<Servico> dao;
    private EntityManager em;

    public ServicoDAO(EntityManager em) {
        this.dao = new DAO<Servico>(em, Servico.class);
        this.em = em;
    }

    public void adiciona(Servico servico) {
        this.dao.adiciona(servico);
    }

    public void altera(Servico servico) {
        this.dao.altera(servico);
    }

    public void salva(Servico servico) {
        if (servico.getId() == null) {
            adiciona(servico);
        } else {
            altera(servico);
        }
    }

    public Servico busca(Long id) {
        return dao.busca(id);
    }

    public List<Servico> lista() {
        return dao.lista();
    }

    public void remove(Servico servico) {
        this.dao.remove(servico);
    }

    /**
     * filtro and order are appended verbatim after "select o from Servico o ", so each needs its
     * own leading space. Example: filtro "where o.codigo = :c" with order " order by o.id" and
     * mapa {c: value}.
     */
    public List<Servico> listaServicosFiltro(String filtro, String order, Map<String, Object> mapa) {
        if (filtro == null) {
            filtro = "";
        }
        if (order == null) {
            order = "";
        }

        String jpql = "select o from Servico o " + filtro + order;

        Query query = em.createQuery(jpql);
        if (mapa != null) {
            for (String parametro : mapa.keySet()) {
                query.setParameter(parametro, mapa.get(parametro));
            }
        }
        List<Servico> lista = (List<Servico>) query.getResultList();
        if (lista == null) {
            lista = new ArrayList<Servico>();
        }

        return lista;
    }

    /**
     * The innermost query finds the codes held by more than one row, leaving out one fixed code.
     * For each such code, the outer query keeps only the row with the smallest id. Example: ids 3
     * and 7 sharing code A, plus id 5 alone with code B, yield only id 3.
     */
    public List<Servico> listaServicosDuplicados() {

        String jpql;
        jpql = "select serv from Servico serv where serv.id = (select min(serv2.id) from Servico serv2  where serv2.codigo = serv.codigo and serv2.codigo in (select serv3.codigo from Servico serv3  where serv3.codigo <> '10065' group by serv3.codigo having count(serv3) > 1)) ";
        Query query = em.createQuery(jpql);
        List<Servico> lista = (List<Servico>) query.getResultList();

        return lista;

    }
}
