/*
 * Manages MotivoPI rows through a GenericDAO on unit SigepPU, keyed by getCodigo. Single-row
 * changes reach observers through salvado and removido, and loads reach them through
 * tudoCarregado. excluirTodos empties the table without notifying anyone.
 */
package br.com.cyralin.bsb.sigep.banco.negocio;

import br.com.cyralin.bsb.sigep.banco.dao.GenericDAO;
import br.com.cyralin.bsb.sigep.banco.modelo.MotivoPI;
import br.com.cyralin.bsb.sigep.banco.negocio.exceptions.ConexaoException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class MotivoPIController implements InterfaceController<MotivoPI>{

    private GenericDAO<MotivoPI> gd;
    CopyOnWriteArrayList<InterfaceObserver<MotivoPI>> observadores = new CopyOnWriteArrayList();
    
    public MotivoPIController(Map mapa) throws ConexaoException {
        this.gd = new GenericDAO("SigepPU",mapa);        
    }
    
    @Override
    public Collection<MotivoPI> getTodos() {
        List<MotivoPI> lista;
        lista = gd.execQuery("select o from MotivoPI as o ", null);
        // Guards against a null DAO result so observers never get null.
        if(lista == null){
            lista = new ArrayList();
        }
        for( InterfaceObserver<MotivoPI> observador: observadores ){
                    observador.tudoCarregado(lista);
        }
        return lista;
    }

    @Override
    public MotivoPI findById(MotivoPI obj) {
        // Only the codigo of the passed object is read for the lookup.
        return (MotivoPI) gd.findByPrimaryKey(MotivoPI.class, obj.getCodigo());
    }
    
    @Override
    public void excluir(MotivoPI obj) throws Exception{
        gd.remove(MotivoPI.class,obj.getCodigo());
        for( InterfaceObserver<MotivoPI> observador: observadores ){
                    observador.removido(obj);
        }
    }
    
    public void excluirTodos() {
        // Issues one delete covering every MotivoPI. Because no per-row removido fires, callers
        // that keep observers in sync must reload afterwards.
        gd.execUpdate("delete from MotivoPI", null);
    }
    
    @Override
    public void salvar(MotivoPI obj) throws Exception{
        // If save throws, the exception propagates before any observer is notified.
        gd.save(obj, MotivoPI.class, obj.getCodigo());
                for( InterfaceObserver<MotivoPI> observador: observadores ){
                    observador.salvado(obj);
                }
    }
        
}
