/*
 * Manages ObjetoPostal records through a GenericDAO on unit SigepPU, keyed by getId. Saves and
 * deletes notify InterfaceObserver listeners after the DAO call, and getTodos and
 * getObjetoPostalFiltro report loaded lists through tudoCarregado. getObjetosAbertosDestinatario
 * runs a fixed parameterised query without notifying anyone. execUpdateSemParam passes arbitrary
 * update statements straight to the DAO.
 */
package br.com.cyralin.bsb.sigep.banco.negocio;

import br.com.cyralin.bsb.sigep.banco.dao.GenericDAO;
import br.com.cyralin.bsb.sigep.banco.modelo.ObjetoPostal;
import br.com.cyralin.bsb.sigep.banco.modelo.Pessoa;
import br.com.cyralin.bsb.sigep.banco.negocio.exceptions.ConexaoException;
import br.com.cyralin.bsb.sigep.parametros.ParametrosApi;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class ObjetoPostalController implements InterfaceController<ObjetoPostal>{

    private GenericDAO<ObjetoPostal> gd;
    private Map mapa = null;
    CopyOnWriteArrayList<InterfaceObserver<ObjetoPostal>> observadores = new CopyOnWriteArrayList();;
    
    public ObjetoPostalController(Map mapa) throws ConexaoException {
        this.gd= new GenericDAO("SigepPU",mapa);  
        this.mapa = mapa;
    }
    
    @Override
    public void salvar(ObjetoPostal obj) throws Exception{
       
        gd.save(obj, ObjetoPostal.class, obj.getId());
        for( InterfaceObserver<ObjetoPostal> observador: observadores ){
            observador.salvado(obj);
        }
    }
    
    @Override
    public void excluir(ObjetoPostal obj) throws Exception{
        gd.remove(ObjetoPostal.class, obj.getId());
        
        for(InterfaceObserver<ObjetoPostal> observador : observadores){
            observador.removido(obj);
        }
    }
    
    @Override
    public Collection<ObjetoPostal> getTodos(){
        
        List<ObjetoPostal> lista;
        lista = gd.execQuery("select o from ObjetoPostal as o ", null);
        for( InterfaceObserver<ObjetoPostal> observador: observadores ){
            observador.tudoCarregado(lista);
        }
        return lista;
    }
    
    /**
     * Synchronized on this controller, so concurrent filter calls on one instance run one at a
     * time; no other method in this class is synchronized.
     */
    public synchronized Collection<ObjetoPostal> getObjetoPostalFiltro(String where, String order, Map<String,Object> mapa){
        List<ObjetoPostal> lista;
        // where and order are concatenated with no spacing or null checks. A null part becomes the
        // text null inside the query, so pass "" for an absent clause and start each fragment with
        // a space.
        lista = gd.execQuery("select o from ObjetoPostal as o "+ where + order, mapa);
        // Echoes the assembled query to standard output on every call.
        System.out.println("Consulta select o from ObjetoPostal as o "+ where + order);
        for( InterfaceObserver<ObjetoPostal> observador: observadores ){
            observador.tudoCarregado(lista);
        }
        return lista;
    }
    
    /**
     * Retorna a lista de objetos postais de um destinatario cuja PLP
     * ainda esta aberta.
     * @param destinatario
     * @return 
     */
    public List<ObjetoPostal> getObjetosAbertosDestinatario(Pessoa destinatario){
        List<ObjetoPostal> lista = new ArrayList<>();
        HashMap<String,Object> mapa = new HashMap<>();
        
        // The recipient is matched by id through enderecoDestinatario.pessoa, so destinatario must
        // not be null. Only objects whose PLP status equals StatusPlp.ABERTA are returned.
        mapa.put("idPessoa", destinatario.getId());
        mapa.put("statusPlp", ParametrosApi.StatusPlp.ABERTA);
        
        lista = gd.execQuery("select o from ObjetoPostal as o where "
                             + "o.enderecoDestinatario.pessoa.id = :idPessoa and "
                             + "o.plp.status = :statusPlp ", mapa);
        // A null DAO result is replaced by a new empty list.
        if(lista == null)
            return new ArrayList<>();
        
        return lista;
    }
    
    public void addInterfaceObserver(InterfaceObserver<ObjetoPostal> obj ){
        observadores.add(obj);
    }
    public void removeInterfaceObserver(InterfaceObserver<ObjetoPostal> obj ){
        observadores.remove(obj);
    }

    @Override
    public ObjetoPostal findById(ObjetoPostal obj) {
        return (ObjetoPostal) gd.findByPrimaryKey(ObjetoPostal.class, obj.getId());
    }
    
    public int execUpdateSemParam(String query){
        // Runs the statement with no bound parameters and returns the int from execUpdate; no
        // observer is notified of the change.
        return gd.execUpdate(query, null);
    }

}
