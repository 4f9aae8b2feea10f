/*
 * Manages LogosPessoa records through a GenericDAO on unit SigepPU, with generic InterfaceObserver
 * listeners. Saves and deletes notify salvado or removido after the DAO call succeeds. getTodos
 * and getLogosPessoasFiltro both hand their result to tudoCarregado before returning it. Keys come
 * from getId for save, delete and lookup.
 */
package br.com.cyralin.bsb.sigep.banco.negocio;

import br.com.cyralin.bsb.sigep.banco.dao.GenericDAO;
import br.com.cyralin.bsb.sigep.banco.modelo.LogosPessoa;
import br.com.cyralin.bsb.sigep.banco.negocio.exceptions.ConexaoException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

public class LogosPessoaController implements InterfaceController<LogosPessoa>{

    private GenericDAO<LogosPessoa> gd;
    CopyOnWriteArrayList<InterfaceObserver<LogosPessoa>> observadores = new CopyOnWriteArrayList();
    
    public LogosPessoaController(Map mapa) throws ConexaoException {
        this.gd = new GenericDAO("SigepPU",mapa);        
    }
    
    /**
     * Declares no checked exception: a save failure is printed and rethrown wrapped in a
     * RuntimeException, so observers run only when the save succeeds.
     */
    @Override
    public void salvar(LogosPessoa obj){
        try {
            gd.save(obj, LogosPessoa.class, obj.getId());
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new RuntimeException(ex);
        }
        for( InterfaceObserver<LogosPessoa> observador: observadores ){
           observador.salvado(obj);
        }
    }
    
    @Override
    public void excluir(LogosPessoa obj) throws Exception{
        gd.remove(LogosPessoa.class,obj.getId());
        for(InterfaceObserver<LogosPessoa> observador : observadores){
            observador.removido(obj);
          }
    }

    @Override
    public Collection<LogosPessoa> getTodos() {
        List<LogosPessoa> lista;
        // No parameters are bound; observers receive the list exactly as execQuery returns it.
        lista = gd.execQuery("select o from LogosPessoa as o ", null);
        for( InterfaceObserver<LogosPessoa> observador: observadores ){
                    observador.tudoCarregado(lista);
        }
        return lista;
    }
    
    public Collection<LogosPessoa> getLogosPessoasFiltro(String filtro,String order, Map<String,Object> mapa,Boolean distintos){
        if( filtro == null )
            filtro = "";
        if( order == null )
            order = "";
        List<LogosPessoa> lista=null;
        try{
           // filtro and order are appended raw after the base select, and distintos adds distinct.
           // A null distintos fails unboxing inside the try and, like any query error, ends as a
           // logged warning and an empty list.
           lista=(List<LogosPessoa>)gd.execQuery("select "+( distintos ? "distinct " : "")+"o from LogosPessoa as o "+filtro+order, mapa );
        }catch(Exception e){
            Logger.getLogger(LogosPessoaController.class.getName()).log(Level.WARNING, null, e);
        }finally{
            if(lista == null){
                lista = new ArrayList();
            }
        }            
         // Observers are notified even after a failed query, so a listener receives the empty
         // list.
         for( InterfaceObserver<LogosPessoa> observador: observadores ){
            observador.tudoCarregado(lista);
         }
        return lista;
    }
        
    public void addInterfaceObserver(InterfaceObserver<LogosPessoa> obj ){
        observadores.add(obj);
    }
    public void removeInterfaceObserver(InterfaceObserver<LogosPessoa> obj ){
        observadores.remove(obj);
    }

    @Override
    public LogosPessoa findById(LogosPessoa obj) {
        // Only the id of the passed object is used to build the lookup.
        return (LogosPessoa) gd.findByPrimaryKey(LogosPessoa.class, obj.getId());
    }


}
