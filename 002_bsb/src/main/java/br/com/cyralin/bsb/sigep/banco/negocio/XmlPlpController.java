/*
 * Stores XmlPlp entities through a GenericDAO and notifies registered observers after each save,
 * removal or load. Filtered loads build their query from caller-supplied fragments. Any failure
 * there is logged and then rethrown as an unchecked exception. The constructor keeps its map in a
 * field as well as handing it to the DAO.
 */
package br.com.cyralin.bsb.sigep.banco.negocio;

import br.com.cyralin.bsb.sigep.banco.dao.GenericDAO;
import br.com.cyralin.bsb.sigep.banco.modelo.XmlPlp;
import br.com.cyralin.bsb.sigep.banco.negocio.exceptions.ConexaoException;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

public class XmlPlpController implements InterfaceController<XmlPlp> {

    private GenericDAO<XmlPlp> gd;
    private Map mapa = null;
    CopyOnWriteArrayList<InterfaceObserver<XmlPlp>> observadores = new CopyOnWriteArrayList<InterfaceObserver<XmlPlp>>();

    @SuppressWarnings("unchecked")
    public XmlPlpController(Map mapa) throws ConexaoException {
        gd = new GenericDAO<XmlPlp>("SigepPU", mapa);
        this.mapa = mapa;
    }

    @Override
    public void salvar(XmlPlp obj) throws Exception {
        // Observers hear of the save only after gd.save returns.
        gd.save(obj, XmlPlp.class, obj.getId());
        for (InterfaceObserver<XmlPlp> builder : observadores) {
            builder.salvado(obj);
        }
    }

    @Override
    public void excluir(XmlPlp obj) throws Exception {
        gd.remove(XmlPlp.class, obj.getId());
        for (InterfaceObserver<XmlPlp> builder : observadores) {
            builder.removido(obj);
        }
    }

    @Override

    public Collection<XmlPlp> getTodos() {
        List<XmlPlp> lista = gd.execQuery("select o from XmlPlp as o ", null);

        for (InterfaceObserver<XmlPlp> builder : observadores) {
            builder.tudoCarregado(lista);
        }
        return lista;
    }

    public Collection<XmlPlp> getXmlPlpsFiltro(String filtro, String order, Map<String, Object> mapa, Boolean distintos) {
        if (filtro == null) {
            filtro = "";
        }
        if (order == null) {
            order = "";
        }
        List<XmlPlp> lista = null;
        try {
            // filtro and order are appended as given, with no space between them. A true distintos
            // adds distinct. A null distintos throws while unboxing, and the catch below wraps
            // that as well.
            lista = gd.execQuery("select " + (distintos ? "distinct " : "") + "o from XmlPlp as o "
                    + filtro + order, mapa);
        } catch (Exception e) {
            Logger.getLogger(XmlPlpController.class.getName()).log(Level.SEVERE, null, e);
            // Because the exception is rethrown, observers get no tudoCarregado call when the
            // query fails. getUnidadesPostagemFiltro, by contrast, notifies with an empty list.
            throw new RuntimeException(e);
        }

        for (InterfaceObserver<XmlPlp> builder : observadores) {
            builder.tudoCarregado(lista);
        }
        return lista;
    }

    @Override
    public XmlPlp findById(XmlPlp obj) {
        return gd.findByPrimaryKey(XmlPlp.class, obj.getId());
    }

    public void addInterfaceObserver(InterfaceObserver<XmlPlp> obj) {
        observadores.add(obj);
    }

    public void removeInterfaceObserver(InterfaceObserver<XmlPlp> obj) {
        observadores.remove(obj);
    }
}
