/*
 * Persists and queries additional-service records through a GenericDAO on the "SigepPU" unit,
 * telling registered observers after each save and delete and after each list query. The list
 * queries return an empty list instead of null. The single-record lookups run a query and return
 * its first row, or null when there is none.
 */
package br.com.cyralin.bsb.sigep.banco.negocio;

import br.com.cyralin.bsb.sigep.banco.dao.GenericDAO;
import br.com.cyralin.bsb.sigep.banco.modelo.ServicoAdicional;
import br.com.cyralin.bsb.sigep.banco.negocio.exceptions.ConexaoException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ServicoAdicionalController implements InterfaceController<ServicoAdicional>{
    private GenericDAO<ServicoAdicional> gd;
    /**
     * Copy-on-write, so observers can register or leave while a notification loop is running.
     */
    CopyOnWriteArrayList<InterfaceObserver<ServicoAdicional>> observadores
            = new CopyOnWriteArrayList<InterfaceObserver<ServicoAdicional>>();

    public ServicoAdicionalController(Map mapa) throws ConexaoException{
        gd = new GenericDAO<ServicoAdicional>("SigepPU", mapa);
    }
    
    @Override
    public void salvar(ServicoAdicional obj) throws Exception {
        gd.save(obj, ServicoAdicional.class, obj.getId());
        for (InterfaceObserver<ServicoAdicional> observador : observadores) {
            observador.salvado(obj);
        }
        
    }

    @Override
    public void excluir(ServicoAdicional obj) throws Exception {
        gd.remove(ServicoAdicional.class, obj.getId());
        for (InterfaceObserver<ServicoAdicional> observador : observadores) {
            observador.removido(obj);
        }
        
    }

    @Override
    public Collection<ServicoAdicional> getTodos() {
        List<ServicoAdicional> lista = gd.execQuery("select o from ServicoAdicional as o",null);
        if(lista == null)
            lista = new ArrayList<>();
        for (InterfaceObserver<ServicoAdicional> observador : observadores) {
            observador.tudoCarregado(lista);
        }
        return lista;
    }
    
    /**
     * Keeps only the records whose desativado flag is false.
     */
    public Collection<ServicoAdicional> getTodosAtivos() {
        List<ServicoAdicional> lista = gd.execQuery("select o from ServicoAdicional as o where o.desativado = false",null);
        if(lista == null)
            lista = new ArrayList<>();
        for (InterfaceObserver<ServicoAdicional> observador : observadores) {
            observador.tudoCarregado(lista);
        }
        return lista;
    }
    
    
    /**
     * Appends filtro and order straight after "o from ServicoAdicional as o ", so filtro must
     * start with its own where clause and order with a space, e.g. filtro "where o.codigo = :c"
     * and order " order by o.id". distintos is unboxed and must not be null.
     */
    public Collection<ServicoAdicional> getServicosAdicionaisFiltro(String filtro, String order,Map<String, Object> mapa, Boolean distintos) {

        if (filtro == null) {
            filtro = "";
        }
        if (order == null) {
            order = "";
        }

        List<ServicoAdicional> lista = null;
        try {
            lista = gd.execQuery("select " + ((distintos)?"distinct ":"") + "o from ServicoAdicional as o " + filtro + order, mapa);
        } catch (Exception e) {
            Logger.getLogger(ServicoAdicionalController.class.getName()).log(Level.SEVERE, null, e);
            throw e;
        } finally {
            if (lista == null) {
                lista = new ArrayList<>();
            }
        }
        for (InterfaceObserver<ServicoAdicional> observador : observadores) {
            observador.tudoCarregado(lista);
        }
        return lista;
    }
    
    public void addInterfaceObserver(InterfaceObserver<ServicoAdicional> obj) {
        observadores.add(obj);
    }

    public void removeInterfaceObserver(InterfaceObserver<ServicoAdicional> obj) {
        observadores.remove(obj);
        
    }

    @Override
    public ServicoAdicional findById(ServicoAdicional obj) {
        return gd.findByPrimaryKey(ServicoAdicional.class, obj.getId());
    }
    
    public ServicoAdicional findById(Integer id) {
        return gd.findByPrimaryKey(ServicoAdicional.class, id);
    }
    
    /**
     * The subquery picks the highest id, so this returns the record with the largest id, or null
     * when the table is empty.
     */
    public ServicoAdicional getUltimoServicoAdicional() {
        List<ServicoAdicional> serv = null;
        ServicoAdicional retorno = null;
        serv = gd.execQuery("select o from ServicoAdicional as o where "
                + "o.id = (select max(oo.id) from ServicoAdicional oo)", null);
        if(serv != null && !serv.isEmpty()) {
            retorno = serv.get(0);
        }
        return retorno;
    }
    
    /**
     * Returns the first record whose description equals descricao exactly, or null when none does;
     * further matches are ignored.
     */
    public ServicoAdicional findByDescricao(String descricao) {
        List<ServicoAdicional> serv = null;
        ServicoAdicional retorno = null;
        HashMap<String, Object> mapa = new HashMap<>();
        mapa.put("descricao", descricao);
        serv = gd.execQuery("select o from ServicoAdicional as o where o.descricao = :descricao", mapa);
        if(serv != null && !serv.isEmpty()) {
            retorno = serv.get(0);
        }
        
        return retorno;
    }
    
    /**
     * Exact match on codigo, deactivated records included; unlike ServicoController.findByCodigo,
     * the value is not trimmed.
     */
    public ServicoAdicional findByCodigo(String codigo) {
        List<ServicoAdicional> serv = null;
        ServicoAdicional retorno = null;
        HashMap<String, Object> mapa = new HashMap<>();
        mapa.put("codigo", codigo);
        serv = gd.execQuery("select o from ServicoAdicional as o where o.codigo = :codigo", mapa);
        if(serv != null && !serv.isEmpty()) {
            retorno = serv.get(0);
        }
        
        return retorno;
    }
}
