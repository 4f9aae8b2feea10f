package br.com.cyralin.bsb.sigep.banco.negocio;

import br.com.cyralin.bsb.sigep.banco.dao.GenericDAO;
import br.com.cyralin.bsb.sigep.banco.modelo.AcessoModuloSigep;
import br.com.cyralin.bsb.sigep.banco.negocio.exceptions.ConexaoException;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Every controller in this package builds its own GenericDAO on the SigepPU unit, using the map
 * given by the caller.
 */
public class AcessoModuloController implements InterfaceController<AcessoModuloSigep> {

    /**
     * Observers are notified only after the DAO call returns. If it throws, no notification is
     * sent.
     */
    private GenericDAO<AcessoModuloSigep> gd;

    //Lista de objetos que observam este controller
    CopyOnWriteArrayList<InterfaceObserver<AcessoModuloSigep>> observadores = new CopyOnWriteArrayList<InterfaceObserver<AcessoModuloSigep>>();

    /**
     * Construtor do AcessoModuloController
     */
    public AcessoModuloController(Map mapa) throws ConexaoException {
        gd = new GenericDAO<AcessoModuloSigep>("SigepPU", mapa);
    }

    /**
     * salva um objeto
     *
     * @param obj
     * @throws Exception
     */
    @Override
    public void salvar(AcessoModuloSigep obj) throws Exception {
        // The id read from obj is passed along so the DAO can tell an insert from an update.
        gd.save(obj, AcessoModuloSigep.class, obj.getId());
        //Avisa todos os que observam este objeto que um item foi salvo
        for (InterfaceObserver<AcessoModuloSigep> observador : observadores) {
            observador.salvado(obj);
        }
    }

    /**
     * exclui um objeto
     *
     * @param obj
     * @throws Exception
     */
    @Override
    public void excluir(AcessoModuloSigep obj) throws Exception {
        gd.remove(AcessoModuloSigep.class, obj.getId());
        //Avisa todos os que observam este objeto que um item foi removido
        for (InterfaceObserver<AcessoModuloSigep> observador : observadores) {
            observador.removido(obj);
        }
    }

    /**
     * Retorna um Collection com todos os objetos do Banco de Dados
     *
     * @return Collection
     */
    @Override
    public Collection<AcessoModuloSigep> getTodos() {
        // Observers receive the same list instance that is returned, so a change made by either
        // side is seen by both.
        List<AcessoModuloSigep> lista = gd.execQuery("select o from AcessoModuloSigep as o order by o.nome ", null);
        //Avisa para os observadores que todos os itens foram carregados
        for (InterfaceObserver<AcessoModuloSigep> observador : observadores) {
            observador.tudoCarregado(lista);
        }
        return lista;
    }

    /**
     * Retorna um Collection de modulos filtrados
     * @param filtro String
     * @return Collection
     */
    public Collection<AcessoModuloSigep> getModulosSigepsFiltro(String filtro, String order, Map<String, Object> mapa) {

        //Correcao pra evitar null pointers     
        if (filtro == null) {
            // String concatenation would otherwise insert the word "null" into the query text.
            filtro = "";
        }
        if (order == null) {
            order = "";
        }

        // The filter and order are appended with no separator. filtro must carry its own leading
        // keyword, such as "where ...", and order its own "order by ...", with spaces between
        // them.
        List<AcessoModuloSigep> lista = gd.execQuery("select o from AcessoModuloSigep as o " + filtro + order, mapa);

        //Avisa para os observadores que todos os itens foram carregados
        for (InterfaceObserver<AcessoModuloSigep> observador : observadores) {
            observador.tudoCarregado(lista);
        }
        return lista;
    }

    /* ****************** Métodos relacionados aos observadores ****************** */
    /**
     * Adiciona um objeto que observará este controller
     *
     * @param obj Object
     */
    public void addInterfaceObserver(InterfaceObserver<AcessoModuloSigep> obj) {
        // The CopyOnWriteArrayList lets observers be added or removed while a notification loop is
        // running. That loop works on a snapshot, so the change applies from the next
        // notification.
        observadores.add(obj);
    }

    /**
     * Remove um objeto que observará este controller
     *
     * @param obj Object
     */
    public void removeInterfaceObserver(InterfaceObserver<AcessoModuloSigep> obj) {
        observadores.remove(obj);
    }

    /**
     * Curtindo o JPA, vamos apenas repassar o método
     *
     * @param obj
     * @return
     */
    @Override
    public AcessoModuloSigep findById(AcessoModuloSigep obj) {
        // Only the id of obj is read; the other fields are ignored.
        return gd.findByPrimaryKey(AcessoModuloSigep.class, obj.getId());
    }
}
