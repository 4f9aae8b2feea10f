/*
 * Handles Etiqueta storage through a generic DAO and a filtered JPQL query on the shared
 * EntityManager. It also fetches new labels from a web service. That fetch does not touch the
 * database: getEtiquetas hands its arguments to a fresh WebServiceClientController and returns the
 * resulting string unchanged.
 */
package br.com.cyralin.bsb.sigep.banco.dao;

import br.com.cyralin.bsb.sigep.banco.modelo.Etiqueta;
import br.com.cyralin.bsb.sigep.banco.negocio.WebServiceClientController;
import br.com.cyralin.bsb.sigep.master.bean.cliente.AutenticacaoException;
import br.com.cyralin.bsb.sigep.master.bean.cliente.SigepClienteException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.Query;

public class EtiquetaDAO {
    
    private final DAO<Etiqueta> dao;
    private EntityManager em;
    
    public EtiquetaDAO(EntityManager em) {
        dao = new DAO<>(em, Etiqueta.class);
        this.em = em;
    }
    
    public void adiciona(Etiqueta etiqueta) {
        dao.adiciona(etiqueta);
    }
    
    public void altera(Etiqueta etiqueta) {
        dao.altera(etiqueta);
    }
    
    /**
     * A null id marks an unsaved Etiqueta for adiciona; any other id goes to altera.
     */
    public void salva(Etiqueta etiqueta) {
        if (etiqueta.getId() == null) {
            this.adiciona(etiqueta);
        } else {
            this.altera(etiqueta);
        }
    }
    
    public Etiqueta busca(Long id) {
        return dao.busca(id);
    }
    
    public List<Etiqueta> lista() {
        return dao.lista();
    }
    
    public void remove(Etiqueta etiqueta) {
        dao.remove(etiqueta);
    }

    /**
     * The query is built as "select o from Etiqueta o " + filtro + order, so order needs a leading
     * space. Null parts become empty strings, each map entry is bound as a named parameter, and a
     * null result becomes an empty list.
     */
    public List<Etiqueta> listaEtiquetasFiltro(String filtro, String order, Map<String, Object> mapa) {
        if (filtro == null) {
            filtro = "";
        }
        
        if (order == null) {
            order = "";
        }
        
        String jpql = "select o from Etiqueta o " + filtro + order;
        
        Query query = em.createQuery(jpql);
        
        if (mapa != null) {
            for (Iterator<String> it = mapa.keySet().iterator(); it.hasNext();) {
                String parametro = it.next();
                query.setParameter(parametro, mapa.get(parametro));
            }
        }
        
        List<Etiqueta> lista = query.getResultList();
        
        if (lista == null) {
            lista = new ArrayList<>();
        }
        
        return lista;
    }
    
    /**
     * Each call builds a new controller and passes all five arguments through as given.
     * SigepClienteException and AutenticacaoException from the service reach the caller unhandled,
     * and nothing here saves the returned labels.
     */
    public String getEtiquetas(String tipoCliente, String cnpjCliente, Long idServico, Integer qtdEtiquetas, String wsdlEndereco) throws SigepClienteException, AutenticacaoException{
        WebServiceClientController wscc = new WebServiceClientController();
        
        return wscc.buscaEtiquetas(tipoCliente, cnpjCliente, idServico, qtdEtiquetas, wsdlEndereco);
    }
}
