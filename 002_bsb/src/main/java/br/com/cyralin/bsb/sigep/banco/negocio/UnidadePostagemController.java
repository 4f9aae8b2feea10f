/*
 * Stores UnidadePostagem entities through a GenericDAO and passes each change or load on to
 * registered observers. Each write or query goes to the DAO first, and observers get salvado,
 * removido or tudoCarregado only after that call returns, so a failed save or removal notifies no
 * one. The three query methods replace a missing result with an empty list before notifying, so
 * neither observers nor callers of those methods receive null. Observers can be added or removed
 * at any time through the shared observadores list.
 */
package br.com.cyralin.bsb.sigep.banco.negocio;

import br.com.cyralin.bsb.sigep.banco.dao.GenericDAO;
import br.com.cyralin.bsb.sigep.banco.modelo.UnidadePostagem;
import br.com.cyralin.bsb.sigep.banco.negocio.exceptions.ConexaoException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

public class UnidadePostagemController implements InterfaceController<UnidadePostagem> {

    private GenericDAO<UnidadePostagem> gd;
    /**
     * This is a copy-on-write list, so each notification loop walks a snapshot. An observer that
     * adds or removes observers while it is being called causes no
     * ConcurrentModificationException, and the change takes effect from the next notification.
     */
    CopyOnWriteArrayList<InterfaceObserver<UnidadePostagem>> observadores = new CopyOnWriteArrayList<InterfaceObserver<UnidadePostagem>>();

    @SuppressWarnings("unchecked")
    public UnidadePostagemController(Map mapa) throws ConexaoException {
        gd = new GenericDAO<UnidadePostagem>("SigepPU", mapa);
    }

    @Override
    public void salvar(UnidadePostagem obj) throws Exception {
        gd.save(obj, UnidadePostagem.class, obj.getId());
        for (InterfaceObserver<UnidadePostagem> builder : observadores) {
            builder.salvado(obj);
        }
    }

    @Override
    public void excluir(UnidadePostagem obj) throws Exception {
        gd.remove(UnidadePostagem.class, obj.getId());
        for (InterfaceObserver<UnidadePostagem> builder : observadores) {
            builder.removido(obj);
        }
    }

    @Override

    public Collection<UnidadePostagem> getTodos() {
        List<UnidadePostagem> lista = gd.execQuery("select o from UnidadePostagem as o", null);
        if (lista == null) {
            lista = new ArrayList<UnidadePostagem>();
        }
        for (InterfaceObserver<UnidadePostagem> builder : observadores) {
            builder.tudoCarregado(lista);
        }
        return lista;
    }

    public Collection<UnidadePostagem> getTodosAtivos() {
        // This works like getTodos but keeps only rows whose desativado flag is false.
        List<UnidadePostagem> lista = gd.execQuery("select o from UnidadePostagem as o where o.desativado = false", null);
        if (lista == null) {
            lista = new ArrayList<UnidadePostagem>();
        }
        for (InterfaceObserver<UnidadePostagem> builder : observadores) {
            builder.tudoCarregado(lista);
        }
        return lista;
    }

    public Collection<UnidadePostagem> getUnidadesPostagemFiltro(String filtro, String order, Map<String, Object> mapa, Boolean distintos){
        if(filtro == null) filtro = "";
        if(order == null) order = "";
        List<UnidadePostagem> lista = null;
        try{
            // filtro and order are appended as given, with no separator between them. filtro must
            // begin with its own clause keyword and end with a space before an order such as
            // 'order by o.id'. For example, 'where o.id = :p ' followed by 'order by o.id'. Named
            // parameters in either fragment are bound from mapa.
            lista = gd.execQuery("select " + ( distintos ? "distinct " : "" ) + "o from UnidadePostagem as o " + filtro + order, mapa);
        }catch(Exception e){
            // Any failure, including unboxing a null distintos, is only logged. lista stays null,
            // the finally block turns it into an empty list, and observers still receive that
            // list.
            Logger.getLogger(UnidadePostagemController.class.getName()).log(Level.SEVERE, null, e);
        }finally{
            if(lista == null) lista = new ArrayList<UnidadePostagem>();
        }
        for (InterfaceObserver<UnidadePostagem> builder : observadores) {
            builder.tudoCarregado(lista);
        }
        return lista;
    }


    public void addInterfaceObserver(InterfaceObserver<UnidadePostagem> obj) {
        observadores.add(obj);
    }

    public void removeInterfaceObserver(InterfaceObserver<UnidadePostagem> obj) {
        observadores.remove(obj);
    }

    @Override
    public UnidadePostagem findById(UnidadePostagem obj) {
        return gd.findByPrimaryKey(UnidadePostagem.class, obj.getId());
    }

    public UnidadePostagem findById(String id) {
        return gd.findByPrimaryKey(UnidadePostagem.class, id);
    }
}
