/*
 * Manages Pessoa records through a GenericDAO on unit SigepPU, keyed by getId. Its listeners are
 * PessoaTableModel instances rather than generic observers. They receive salvado and removido
 * after each successful save or delete, and tudoCarregado after getTodos or getPessoasFiltro.
 */
package br.com.cyralin.bsb.sigep.banco.negocio;

import br.com.cyralin.bsb.sigep.banco.dao.GenericDAO;
import br.com.cyralin.bsb.sigep.banco.modelo.Pessoa;
import br.com.cyralin.bsb.sigep.banco.negocio.exceptions.ConexaoException;
import br.com.cyralin.bsb.sigep.tablemodel.PessoaTableModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PessoaController implements InterfaceController<Pessoa>{

    private GenericDAO<Pessoa> gd;
    /**
     * Copy-on-write, so a table model can detach itself during a callback without disturbing the
     * loop in progress.
     */
    CopyOnWriteArrayList<PessoaTableModel> observadores = new CopyOnWriteArrayList();
    private Map mapa = null;
    
    public PessoaController(Map mapa) throws ConexaoException {
        this.gd = new GenericDAO("SigepPU",mapa);        
        this.mapa = mapa;
    }
    
    @Override
    public void salvar(Pessoa obj) throws Exception{
        gd.save(obj, Pessoa.class, obj.getId());
        // Reached only if save returns normally; a thrown exception skips every notification.
        for( PessoaTableModel observador: observadores ){
            observador.salvado(obj);
        }
    }
    
    @Override
    public void excluir(Pessoa obj) throws Exception{
        gd.remove(Pessoa.class,obj.getId());
        for(PessoaTableModel observador : observadores){
            observador.removido(obj);
        }
    }

    @Override
    public Collection<Pessoa> getTodos() {
        List<Pessoa> lista;
        // An unfiltered load with no parameters; the list goes to every table model and then to
        // the caller.
        lista = gd.execQuery("select o from Pessoa as o", null);
        for( PessoaTableModel observador: observadores ){
            observador.tudoCarregado(lista);
        }
        return lista;
    }
    
    public Collection<Pessoa> getPessoasFiltro(String filtro, String order, Map<String,Object> mapa,Boolean distintos){
        if( filtro == null )
            filtro = "";
        if( order == null )
            order = "";
        
        List<Pessoa> lista=null;
        try{
           // filtro and order are appended raw, and distintos adds distinct; for example, filtro
           // "", order "" and distintos false yield "select o from Pessoa as o ". A null distintos
           // throws on unboxing inside the try and, like any query failure, is logged and yields
           // an empty list.
           lista=(List<Pessoa>)gd.execQuery("select "+( distintos ? "distinct " : "")+"o from Pessoa as o "+filtro+order, mapa );
        }catch(Exception e){
            Logger.getLogger(ObjetoPostalController.class.getName()).log(Level.WARNING, null, e);
        }finally{
            if(lista == null){
                lista = new ArrayList();
            }
        }            
         // Table models are handed the empty list even when the query failed.
         for( PessoaTableModel observador: observadores ){
            observador.tudoCarregado(lista);
         }
        return lista;
    }
    
    public void addInterfaceObserver(PessoaTableModel obj ){
        observadores.add(obj);
    }
    public void removeInterfaceObserver(PessoaTableModel obj ){
        observadores.remove(obj);
    }

    @Override
    public Pessoa findById(Pessoa obj) {
        return (Pessoa) gd.findByPrimaryKey(Pessoa.class, obj.getId());
    }

}
