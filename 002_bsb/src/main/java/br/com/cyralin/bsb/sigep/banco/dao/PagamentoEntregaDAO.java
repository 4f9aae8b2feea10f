/*
 * Data access for PagamentoEntrega. Basic persistence is forwarded to a DAO built on the caller's
 * EntityManager, and listaPagamentoEntregasFiltro builds JPQL from caller-supplied fragments and
 * runs it on that same manager. No transactions are opened here.
 */
package br.com.cyralin.bsb.sigep.banco.dao;

import br.com.cyralin.bsb.sigep.pagamentoEntrega.PagamentoEntrega;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.Query;

public class PagamentoEntregaDAO {

    private final DAO<PagamentoEntrega> dao;
    private EntityManager em;

    public PagamentoEntregaDAO(EntityManager em) {
        dao = new DAO<>(em, PagamentoEntrega.class);
        this.em = em;
    }

    public void adiciona(PagamentoEntrega PagamentoEntrega) {
        dao.adiciona(PagamentoEntrega);
    }

    public void altera(PagamentoEntrega PagamentoEntrega) {
        dao.altera(PagamentoEntrega);
    }

    /**
     * Inside these methods PagamentoEntrega is the parameter name and shadows the class name, so
     * PagamentoEntrega.getId() reads the argument's id. A null id means insert and anything else
     * means update.
     */
    public void salva(PagamentoEntrega PagamentoEntrega) {
        if (PagamentoEntrega.getId() == null) {
            adiciona(PagamentoEntrega);
        } else {
            altera(PagamentoEntrega);
        }
    }

    public PagamentoEntrega busca(Long id) {
        PagamentoEntrega busca = this.dao.busca(id);
        return busca;
    }

    public List<PagamentoEntrega> lista() {
        List<PagamentoEntrega> lista = this.dao.lista();
        return lista;
    }

    public void remove(PagamentoEntrega PagamentoEntrega) {
        this.dao.remove(PagamentoEntrega);
    }

    public List<PagamentoEntrega> listaPagamentoEntregasFiltro(String filtro, String order, Map<String, Object> mapa) {
        if (filtro == null) {
            filtro = "";
        }
        if (order == null) {
            order = "";
        }

        // filtro and order follow the alias with no space in between, so they must carry their own
        // spacing. Every key in mapa must match a named parameter in filtro, or setParameter
        // rejects it.
        String jpql = "select o from PagamentoEntrega o " + filtro + order;

        Query query = em.createQuery(jpql);

        if (mapa != null) {
            for (String parametro : mapa.keySet()) {
                query.setParameter(parametro, mapa.get(parametro));
            }
        }

        List<PagamentoEntrega> lista = query.getResultList();

        //Para fins de suporte, quando a lista de resultados é nula, será dado uma lista
        //vazia, para que a implementação não seja afetada caso uma consulta não retorne objetos
        if (lista == null) {
            lista = new ArrayList<>();
        }

        return lista;

    }
}
