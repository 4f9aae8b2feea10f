/*
 * Controller for MensagemRetornoPI rows keyed by getCodigo, using a GenericDAO on unit SigepPU.
 * Single saves and deletes notify registered observers after the DAO call. getTodos reports a full
 * load, while excluirTodos clears the table in one bulk statement.
 */
package br.com.cyralin.bsb.sigep.banco.negocio;

import br.com.cyralin.bsb.sigep.banco.dao.GenericDAO;
import br.com.cyralin.bsb.sigep.banco.modelo.MensagemRetornoPI;
import br.com.cyralin.bsb.sigep.banco.negocio.exceptions.ConexaoException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class MensagemRetornoPIController implements InterfaceController<MensagemRetornoPI>{

    private GenericDAO<MensagemRetornoPI> gd;
    CopyOnWriteArrayList<InterfaceObserver<MensagemRetornoPI>> observadores = new CopyOnWriteArrayList();
    
    public MensagemRetornoPIController(Map mapa) throws ConexaoException {
        this.gd = new GenericDAO("SigepPU",mapa);        
    }
    
    @Override
    public Collection<MensagemRetornoPI> getTodos() {
        List<MensagemRetornoPI> lista;
        lista = gd.execQuery("select o from MensagemRetornoPI as o ", null);
        // A null result from the DAO becomes an empty list, so callers and observers always
        // receive a list.
        if(lista == null){
            lista = new ArrayList();
        }
        for( InterfaceObserver<MensagemRetornoPI> observador: observadores ){
                    observador.tudoCarregado(lista);
        }
        return lista;
    }

    @Override
    public MensagemRetornoPI findById(MensagemRetornoPI obj) {
        return (MensagemRetornoPI) gd.findByPrimaryKey(MensagemRetornoPI.class, obj.getCodigo());
    }
    
    @Override
    public void excluir(MensagemRetornoPI obj) throws Exception{
        gd.remove(MensagemRetornoPI.class,obj.getCodigo());
        for( InterfaceObserver<MensagemRetornoPI> observador: observadores ){
                    observador.removido(obj);
        }
    }
    
    public void excluirTodos() {
        // A bulk JPQL delete with no parameters. It bypasses gd.remove and fires no removido, so
        // listeners keep showing the old rows until something such as getTodos reloads them.
        gd.execUpdate("delete from MensagemRetornoPI", null);
    }
    
    @Override
    public void salvar(MensagemRetornoPI obj) throws Exception{
        // Observers are reached only if save returns normally.
        gd.save(obj, MensagemRetornoPI.class, obj.getCodigo());
                for( InterfaceObserver<MensagemRetornoPI> observador: observadores ){
                    observador.salvado(obj);
                }
    }
        
}
