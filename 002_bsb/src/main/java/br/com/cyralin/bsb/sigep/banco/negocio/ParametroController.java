/*
 * Stores ParametrosCliente settings through a GenericDAO on unit SigepPU, keyed by getIdParametro,
 * and notifies InterfaceObserver listeners after saves, deletes and full loads. Beyond the
 * interface methods, it offers getParametro, which reads one setting as an int, and a findById
 * overload that takes the key directly.
 */
package br.com.cyralin.bsb.sigep.banco.negocio;

import br.com.cyralin.bsb.sigep.banco.dao.GenericDAO;
import br.com.cyralin.bsb.sigep.banco.modelo.ParametrosCliente;
import br.com.cyralin.bsb.sigep.banco.negocio.exceptions.ConexaoException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class ParametroController implements InterfaceController<ParametrosCliente> {

    private GenericDAO<ParametrosCliente> gd;
    CopyOnWriteArrayList<InterfaceObserver<ParametrosCliente>> observadores = new CopyOnWriteArrayList();
    ;
    
    public ParametroController(Map mapa) throws ConexaoException {
        this.gd = new GenericDAO("SigepPU",mapa); 
    }
    
    @Override
    public void salvar(ParametrosCliente obj) throws Exception{
        gd.save(obj, ParametrosCliente.class, obj.getIdParametro());
        for( InterfaceObserver<ParametrosCliente> observador: observadores ){
            observador.salvado(obj);
        }
    }
    
    @Override
    public void excluir(ParametrosCliente obj) throws Exception{
        gd.remove(ParametrosCliente.class, obj.getIdParametro());
        for( InterfaceObserver<ParametrosCliente> observador: observadores ){
            observador.removido(obj);
        }
    }

    @Override
    public Collection<ParametrosCliente> getTodos() {
        List<ParametrosCliente> lista;
        lista = gd.execQuery("select o from ParametrosCliente as o ", null);
        // Replaces a null DAO result with an empty list before observers see it.
        if(lista == null){
            lista = new ArrayList();
        }
        for( InterfaceObserver<ParametrosCliente> observador: observadores ){
                    observador.tudoCarregado(lista);
        }
        return lista;
    }
    
    public int getParametro(final int codParametro) throws Exception {
        // Looks the setting up by its primary key; a missing row throws a plain Exception rather
        // than returning a default.
        ParametrosCliente par = gd.findByPrimaryKey(ParametrosCliente.class,codParametro);
        if(par == null){
            throw new Exception("Parametro não encontrado");
        }else{
            // The stored text must be a plain decimal integer: "30" returns 30, while "30s" or
            // null makes Integer.parseInt throw NumberFormatException.
            return Integer.parseInt(par.getValorParametro());
        }
    }
    
    public void addInterfaceObserver(InterfaceObserver<ParametrosCliente> obj ){
        observadores.add(obj);
    }
    public void removeInterfaceObserver(InterfaceObserver<ParametrosCliente> obj ){
        observadores.remove(obj);
    }

    @Override
    public ParametrosCliente findById(ParametrosCliente obj) {
        // Reads only getIdParametro from the passed object.
        return (ParametrosCliente) gd.findByPrimaryKey(ParametrosCliente.class, obj.getIdParametro());
    }
    /**
     * Atalho para retornar o parametro através do campo PK 
     * @param id
     * @return 
     */
    public ParametrosCliente findById(long id) {
        // Unlike getParametro, this lookup does not throw when the row is absent; it returns the
        // DAO result unchecked.
        return (ParametrosCliente) gd.findByPrimaryKey(ParametrosCliente.class, id);
    }

}
