package br.com.cyralin.bsb.sigep.banco.dao.util;

import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;

/**
 * Entrega EntityManagers da unidade SigepPU. A fábrica é criada uma vez, com o mapa da primeira
 * chamada, e servida a todas as seguintes.
 */
public class JPAUtil {

    private static EntityManagerFactory emf;

    public EntityManager getEntityManager(Map mapa) {
        synchronized (JPAUtil.class) {
            if (emf == null) {
                emf = Persistence.createEntityManagerFactory("SigepPU", mapa);
            }
        }
        return emf.createEntityManager();
    }
}
