/*
 * Gives Endereco a generic DAO plus a list of EnderecoTableModel observers. Inserts and updates
 * report salvado, removals report removido, and lista reports tudoCarregado with the list it
 * returns. Notification follows the delegated call, so it happens only if that call returns
 * normally.
 */
package br.com.cyralin.bsb.sigep.banco.dao;

import br.com.cyralin.bsb.sigep.banco.modelo.Endereco;
import br.com.cyralin.bsb.sigep.tablemodel.EnderecoTableModel;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.persistence.EntityManager;

public class EnderecoDAO {

    private final DAO<Endereco> dao;
    private EntityManager em;
    /**
     * Copy-on-write lets observers be added or removed during a notification; each loop sees the
     * list as it was when the loop began.
     */
    private CopyOnWriteArrayList<EnderecoTableModel> observadores = new CopyOnWriteArrayList<>();  
    
    public EnderecoDAO(EntityManager em) {
        dao = new DAO<>(em, Endereco.class);
        this.em = em;
    }
    
    public void adiciona(Endereco endereco) {
        dao.adiciona(endereco);
        for(EnderecoTableModel observador:observadores) {
            observador.salvado(endereco);
        }
    }
    
    public void altera(Endereco endereco) {
        dao.altera(endereco);
        for(EnderecoTableModel observador:observadores) {
            observador.salvado(endereco);
        }
    }
    
    /**
     * Calls the DAO directly, because going through adiciona or altera would make observers hear
     * salvado twice for one save.
     */
    public void salva(Endereco endereco) {
        if (endereco.getId() == null) {
            dao.adiciona(endereco);
        } else {
            dao.altera(endereco);
        }
        for(EnderecoTableModel observador:observadores) {
            observador.salvado(endereco);
        }
    }
    
    public Endereco busca(Long id) {
        return dao.busca(id);
    }
    
    public List<Endereco> lista() {
        List<Endereco> lista = dao.lista();
        
        for(EnderecoTableModel observador:observadores) {
            observador.tudoCarregado(lista);
        }
        
        return lista;
    }
    
    /**
     * Observers learn of the removal only after the DAO call returns, so a failed removal leaves
     * their tables unchanged.
     */
    public void remove(Endereco endereco) {
        dao.remove(endereco);
        for(EnderecoTableModel observador:observadores) {
            observador.removido(endereco);
        }
    }

    public void addInterfaceObserver(EnderecoTableModel obj) {
        observadores.add(obj);
    }

    public void removeInterfaceObserver(EnderecoTableModel obj) {
        observadores.remove(obj);
    }
    
}
