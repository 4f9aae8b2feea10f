/*
 * Persistence wrapper for XmlPlp records in which each method forwards to a generic DAO bound to
 * XmlPlp. salva inserts when the id is null and updates otherwise.
 */
package br.com.cyralin.bsb.sigep.banco.dao;

import br.com.cyralin.bsb.sigep.banco.modelo.XmlPlp;

import java.util.List;

import javax.persistence.EntityManager;

public class XmlPlpDAO {

    private final DAO<XmlPlp> dao;
    private EntityManager em;

    public XmlPlpDAO(EntityManager em) {
        this.dao = new DAO<XmlPlp>(em, XmlPlp.class);
        this.em = em;
    }

    public void adiciona(XmlPlp xmlPlp) {
        this.dao.adiciona(xmlPlp);
    }

    public void altera(XmlPlp xmlPlp) {
        this.dao.altera(xmlPlp);
    }

    public void salva(XmlPlp xmlPlp) {
        if (xmlPlp.getId() == null) {
            adiciona(xmlPlp);
        } else {
            altera(xmlPlp);
        }
    }

    public XmlPlp busca(Long id) {
        return dao.busca(id);
    }

    public List<XmlPlp> lista() {
        return dao.lista();
    }

    public void remove(XmlPlp xmlPlp) {
        this.dao.remove(xmlPlp);
    }

}
