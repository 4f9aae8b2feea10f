/*
 * Applies the ObjetoPostal controller pattern to ObjetoPostalReverso: a GenericDAO on unit SigepPU
 * keyed by getId, with InterfaceObserver listeners told about saves, deletes and loaded lists.
 * Reads come from getTodos, or from getObjetoPostalFiltro, which appends caller JPQL to a fixed
 * select.
 */
package br.com.cyralin.bsb.sigep.banco.negocio;

import br.com.cyralin.bsb.sigep.banco.dao.GenericDAO;
import br.com.cyralin.bsb.sigep.banco.modelo.ObjetoPostalReverso;
import br.com.cyralin.bsb.sigep.banco.negocio.exceptions.ConexaoException;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class ObjetoPostalReversoController implements InterfaceController<ObjetoPostalReverso> {

    private GenericDAO<ObjetoPostalReverso> gd;
    private Map mapa = null;
    /**
     * A copy-on-write list: each notification loop walks a snapshot, so listeners may unregister
     * themselves from inside a callback.
     */
    CopyOnWriteArrayList<InterfaceObserver<ObjetoPostalReverso>> observadores = new CopyOnWriteArrayList();

    ;
    
    public ObjetoPostalReversoController(Map mapa) throws ConexaoException {
        this.gd= new GenericDAO("SigepPU",mapa);  
        this.mapa = mapa;
    }
    
    @Override
    public void salvar(ObjetoPostalReverso obj) throws Exception{
        gd.save(obj, ObjetoPostalReverso.class, obj.getId());
        for( InterfaceObserver<ObjetoPostalReverso> observador: observadores ){
            observador.salvado(obj);
        }
    }
    
    @Override
    public void excluir(ObjetoPostalReverso obj) throws Exception{
        // Observers hear of the removal only after gd.remove returns without throwing.
        gd.remove(ObjetoPostalReverso.class, obj.getId());
        
        for(InterfaceObserver<ObjetoPostalReverso> observador : observadores){
            observador.removido(obj);
        }
    }

    @Override
    public Collection<ObjetoPostalReverso> getTodos() {
        List<ObjetoPostalReverso> lista;
        // Observers and the caller receive the execQuery result as is; no parameters are bound.
        lista = gd.execQuery("select o from ObjetoPostalReverso as o ", null);
        for( InterfaceObserver<ObjetoPostalReverso> observador: observadores ){
            observador.tudoCarregado(lista);
        }
        return lista;
    }
    
    /**
     * Calls are serialised per instance by synchronized. where and order are appended with no
     * spacing or null handling, so callers pass leading spaces, and empty strings for absent
     * clauses.
     */
    public synchronized Collection<ObjetoPostalReverso> getObjetoPostalFiltro(String where, String order, Map<String,Object> mapa){
        List<ObjetoPostalReverso> lista;
        lista = gd.execQuery("select o from ObjetoPostalReverso as o "+ where + order, mapa);
        for( InterfaceObserver<ObjetoPostalReverso> observador: observadores ){
            observador.tudoCarregado(lista);
        }
        return lista;
    }

    public void addInterfaceObserver(InterfaceObserver<ObjetoPostalReverso> obj) {
        observadores.add(obj);
    }

    public void removeInterfaceObserver(InterfaceObserver<ObjetoPostalReverso> obj) {
        observadores.remove(obj);
    }

    @Override
    public ObjetoPostalReverso findById(ObjetoPostalReverso obj) {
        // Only the id of the passed object is read.
        return (ObjetoPostalReverso) gd.findByPrimaryKey(ObjetoPostalReverso.class, obj.getId());
    }

}
