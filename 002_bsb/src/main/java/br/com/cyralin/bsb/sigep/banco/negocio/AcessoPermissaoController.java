package br.com.cyralin.bsb.sigep.banco.negocio;

import br.com.cyralin.bsb.sigep.banco.dao.GenericDAO;
import br.com.cyralin.bsb.sigep.banco.modelo.AcessoPermissao;
import br.com.cyralin.bsb.sigep.banco.negocio.exceptions.ConexaoException;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class AcessoPermissaoController implements InterfaceController<AcessoPermissao> {

    private GenericDAO<AcessoPermissao> gd;

    //Lista de objetos que observam este controller
    CopyOnWriteArrayList<InterfaceObserver<AcessoPermissao>> observadores = new CopyOnWriteArrayList<InterfaceObserver<AcessoPermissao>>();

    /**
     * Construtor do AcessoPermissaoController
     */
    public AcessoPermissaoController(Map mapa) throws ConexaoException {
        // The map is passed unchanged to GenericDAO for the SigepPU persistence unit.
        gd = new GenericDAO<AcessoPermissao>("SigepPU", mapa);
    }

    /**
     * salva um objeto
     *
     * @param obj
     * @throws Exception
     */
    @Override
    public void salvar(AcessoPermissao obj) throws Exception {
        // The id from obj goes to the DAO with the class. Observers are called only if save
        // returns normally.
        gd.save(obj, AcessoPermissao.class, obj.getId());
        //Avisa todos os que observam este objeto que um item foi salvo
        for (InterfaceObserver<AcessoPermissao> observador : observadores) {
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
    public void excluir(AcessoPermissao obj) throws Exception {
        // Removal goes by id only. If remove throws, no observer hears about it.
        gd.remove(AcessoPermissao.class, obj.getId());
        //Avisa todos os que observam este objeto que um item foi removido
        for (InterfaceObserver<AcessoPermissao> observador : observadores) {
            observador.removido(obj);
        }
    }

    /**
     * Retorna um Collection com todos os objetos do Banco de Dados
     *
     * @return Collection
     */
    @Override
    public Collection<AcessoPermissao> getTodos() {
        // No order by, so the order of the list depends on the database.
        List<AcessoPermissao> lista = gd.execQuery("select o from AcessoPermissao as o ", null);
        //Avisa para os observadores que todos os itens foram carregados
        for (InterfaceObserver<AcessoPermissao> observador : observadores) {
            // Every observer gets the very list returned to the caller, not a copy.
            observador.tudoCarregado(lista);
        }
        return lista;
    }

    /**
     * Retorna um Collection de permissoes filtradas
     * @param filtro String
     * @return Collection
     */
    public Collection<AcessoPermissao> getPermissoesFiltro(String filtro, String order, Map<String, Object> mapa) {

        //Correcao pra evitar null pointers     
        if (filtro == null) {
            // Without this, concatenation would put the literal text "null" into the query.
            filtro = "";
        }
        if (order == null) {
            order = "";
        }

        // The clauses are concatenated directly after "o ". filtro has to supply "where ..." and
        // order has to supply "order by ...", each with leading spaces, or the query text runs
        // together.
        List<AcessoPermissao> lista = gd.execQuery("select o from AcessoPermissao as o " + filtro + order, mapa);

        //Avisa para os observadores que todos os itens foram carregados
        for (InterfaceObserver<AcessoPermissao> observador : observadores) {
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
    public void addInterfaceObserver(InterfaceObserver<AcessoPermissao> obj) {
        // CopyOnWriteArrayList copies the array on each add or remove. Iteration never throws
        // ConcurrentModificationException, even if an observer unsubscribes while being notified.
        observadores.add(obj);
    }

    /**
     * Remove um objeto que observará este controller
     *
     * @param obj Object
     */
    public void removeInterfaceObserver(InterfaceObserver<AcessoPermissao> obj) {
        observadores.remove(obj);
    }

    /**
     * Curtindo o JPA, vamos apenas repassar o método
     *
     * @param obj
     * @return
     */
    @Override
    public AcessoPermissao findById(AcessoPermissao obj) {
        // Only getId() of the argument is read; an object with just the key set is enough.
        return gd.findByPrimaryKey(AcessoPermissao.class, obj.getId());
    }
}
