package br.com.cyralin.bsb.sigep.banco.negocio;

import br.com.cyralin.bsb.sigep.banco.dao.GenericDAO;
import br.com.cyralin.bsb.sigep.banco.modelo.AssuntoPI;
import br.com.cyralin.bsb.sigep.banco.negocio.exceptions.ConexaoException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class AssuntoPIController implements InterfaceController<AssuntoPI> {

    private GenericDAO<AssuntoPI> gd;

    //Lista de objetos que observam este controller
    CopyOnWriteArrayList<InterfaceObserver<AssuntoPI>> observadores = new CopyOnWriteArrayList<InterfaceObserver<AssuntoPI>>();

    /**
     * Construtor do AssuntoPIController
     */
    public AssuntoPIController(Map mapa) throws ConexaoException {

        gd = new GenericDAO<AssuntoPI>("SigepPU", mapa);

    }

    /**
     * Retorna um Collection com todos os objetos do Banco de Dados
     *
     * @return Collection
     */
    @Override
    public Collection<AssuntoPI> getTodos() {

        // The primary key of AssuntoPI is getCodigo(), not getId() as in the other controllers.
        List<AssuntoPI> lista = gd.execQuery("select o from AssuntoPI as o ", null);
        // A null from the DAO becomes an empty list, so observers and callers never receive null.
        if (lista == null) {
            lista = new ArrayList<AssuntoPI>();
        }
        //Avisa para os observadores que todos os itens foram carregados
        for (InterfaceObserver<AssuntoPI> observador : observadores) {
            observador.tudoCarregado(lista);
        }

        return lista;
    }

    /**
     * Somente mande o objeto com a chave primária preenchida para obter o
     * objeto completo do Banco de Dados
     *
     * @param obj
     * @return
     */
    @Override
    public AssuntoPI findById(AssuntoPI obj) {
        // Only the codigo of obj is read for the lookup.
        return gd.findByPrimaryKey(AssuntoPI.class, obj.getCodigo());
    }

    /**
     * Exclui um objeto do banco
     *
     * @param obj Object that will be removed
     */
    @Override
    public void excluir(AssuntoPI obj) throws Exception {
        gd.remove(AssuntoPI.class, obj.getCodigo());
        //Avisa todos os que observam este objeto que um item foi removido
        for (InterfaceObserver<AssuntoPI> observador : observadores) {
            observador.removido(obj);
        }
    }

    /**
     * Exclui todos objetos do banco
     */
    public void excluirTodos() {
        // This bulk JPQL delete sends no notification to observers. It bypasses per-entity
        // removal, so cascades and entities already loaded in the persistence context are not
        // updated.
        gd.execUpdate("delete from AssuntoPI o", null);
    }

    /**
     * salva um objeto AssuntoPI tornando-o persistente
     *
     * @param obj Object that will be saved
     * @throws java.lang.Exception
     */
    @Override
    public void salvar(AssuntoPI obj) throws Exception {

        // The codigo is the key passed to the DAO. Observers run only after save returns.
        gd.save(obj, AssuntoPI.class, obj.getCodigo());

        //Avisa todos os que observam este objeto que um item foi salvo
        for (InterfaceObserver<AssuntoPI> observador : observadores) {
            observador.salvado(obj);
        }
    }
}
