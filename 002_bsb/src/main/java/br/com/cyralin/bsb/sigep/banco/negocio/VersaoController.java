/*
 * Stores Versao entities through a GenericDAO and notifies registered observers after each save,
 * removal or full load. Writes reach the observers only when the DAO call returns without
 * throwing.
 */
package br.com.cyralin.bsb.sigep.banco.negocio;

import br.com.cyralin.bsb.sigep.banco.dao.GenericDAO;
import br.com.cyralin.bsb.sigep.banco.modelo.Versao;
import br.com.cyralin.bsb.sigep.banco.negocio.exceptions.ConexaoException;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class VersaoController implements InterfaceController<Versao> {

    private GenericDAO<Versao> gd;
    /**
     * This is a copy-on-write list, so observers may register or unregister during a notification
     * loop, which keeps iterating its snapshot.
     */
    CopyOnWriteArrayList<InterfaceObserver<Versao>> observadores = new CopyOnWriteArrayList<InterfaceObserver<Versao>>();

    @SuppressWarnings("unchecked")
    public VersaoController(Map mapa) throws ConexaoException {
        gd = new GenericDAO<Versao>("SigepPU", mapa);
    }

    @Override
    public void salvar(Versao obj) throws Exception {
        gd.save(obj, Versao.class, obj.getId());
        for (InterfaceObserver<Versao> builder : observadores) {
            builder.salvado(obj);
        }
    }

    @Override
    public void excluir(Versao obj) throws Exception {
        gd.remove(Versao.class, obj.getId());
        for (InterfaceObserver<Versao> builder : observadores) {
            builder.removido(obj);
        }
    }

    @Override

    public Collection<Versao> getTodos() {
        // Results are ordered by numero ascending, so observers and callers see versions in that
        // order. The list is passed on without a null check.
        List<Versao> lista = gd.execQuery("select o from Versao as o order by o.numero ", null);

        for (InterfaceObserver<Versao> builder : observadores) {
            builder.tudoCarregado(lista);
        }
        return lista;
    }

    public void addInterfaceObserver(InterfaceObserver<Versao> obj) {
        observadores.add(obj);
    }

    public void removeInterfaceObserver(InterfaceObserver<Versao> obj) {
        observadores.remove(obj);
    }

    @Override
    public Versao findById(Versao obj) {
        // Only the id of the given object is used for the lookup.
        return gd.findByPrimaryKey(Versao.class, obj.getId());
    }
}
