/*
 * Persists and queries service records through a GenericDAO on the "SigepPU" unit, notifying
 * observers after saves, deletes and every list query. The category and flag lookups filter out
 * deactivated services and bind their values as named parameters. The two Atualiza methods rewrite
 * a flag across the whole table and then set it again for a list of ids. Every list method returns
 * an empty list instead of null.
 */
package br.com.cyralin.bsb.sigep.banco.negocio;

import br.com.cyralin.bsb.sigep.banco.dao.GenericDAO;
import br.com.cyralin.bsb.sigep.banco.modelo.Servico;
import br.com.cyralin.bsb.sigep.banco.negocio.exceptions.ConexaoException;
import br.com.cyralin.bsb.sigep.parametros.ParametrosApi;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ServicoController implements InterfaceController<Servico> {

    private GenericDAO<Servico> gd;
    /**
     * Copy-on-write, so observers can register or leave while a notification loop is running.
     */
    CopyOnWriteArrayList<InterfaceObserver<Servico>> observadores
            = new CopyOnWriteArrayList<InterfaceObserver<Servico>>();

    public ServicoController(Map mapa) throws ConexaoException {
        gd = new GenericDAO<Servico>("SigepPU", mapa);
    }

    @Override
    public void salvar(Servico obj) throws Exception {
        gd.save(obj, Servico.class, obj.getId());
        for (InterfaceObserver<Servico> observador : observadores) {
            observador.salvado(obj);
        }

    }

    @Override
    public void excluir(Servico obj) throws Exception {
        gd.remove(Servico.class, obj.getId());
        for (InterfaceObserver<Servico> observador : observadores) {
            observador.removido(obj);
        }

    }

    /**
     * Resets remessaAgrupada to 'N' on every service, then sets 'S' on the ids in listaServico, a
     * comma-separated list placed as given inside IN (...): "3,7" gives "WHERE s.id IN (3,7)". The
     * reset must run first, or services dropped from the list would keep 'S'. A null list leaves
     * every service at 'N', and the result is always true.
     */
    public boolean AtualizaRemessaAgrupada(String listaServico) {

        HashMap<String, Object> mapa = new HashMap<String, Object>();

        gd.execUpdate("update Servico s set s.remessaAgrupada = 'N'", mapa);
        if (listaServico != null) {
            String query = "update Servico s set s.remessaAgrupada = 'S' "
                    + "WHERE s.id IN (" + listaServico + ")";

            gd.execUpdate(query, mapa);
        }
        return true;
    }

    /**
     * Same two-step rewrite as AtualizaRemessaAgrupada for the boolean pagamentoNaEntrega: every
     * service is set to false, then the listed ids to true, so "2" leaves it true only on service
     * 2.
     */
    public boolean AtualizaPagamentoNaEntrega(String listaServico) {

        HashMap<String, Object> mapa = new HashMap<String, Object>();

        gd.execUpdate("update Servico s set s.pagamentoNaEntrega = false", mapa);
        if (listaServico != null) {
            String query = "update Servico s set s.pagamentoNaEntrega = true "
                    + "WHERE s.id IN (" + listaServico + ")";

            gd.execUpdate(query, mapa);
        }
        return true;

    }

    @Override
    public Collection<Servico> getTodos() {
        List<Servico> lista = gd.execQuery("select o from Servico as o", null);
        if (lista == null) {
            lista = new ArrayList<>();
        }

        for (InterfaceObserver<Servico> observador : observadores) {
            observador.tudoCarregado(lista);
        }
        return lista;
    }

    public Collection<Servico> getTodosAtivos() {
        List<Servico> lista = gd.execQuery("select o from Servico as o where o.desativado = false", null);
        if (lista == null) {
            lista = new ArrayList<>();
        }

        for (InterfaceObserver<Servico> observador : observadores) {
            observador.tudoCarregado(lista);
        }
        return lista;
    }

    /**
     * Active services in the PAC category; the next three methods differ only in the category
     * bound to :categoria.
     */
    public List<Servico> getServicosPac() {
        HashMap<String, Object> mapa = new HashMap<>();
        mapa.put("categoria", ParametrosApi.CategoriaServicos.PAC);
        List<Servico> lista = gd.execQuery("select o from Servico as o where o.desativado = false and "
                + "o.categoriaServico = :categoria", mapa);
        if (lista == null) {
            lista = new ArrayList<>();
        }

        for (InterfaceObserver<Servico> observador : observadores) {
            observador.tudoCarregado(lista);
        }
        return lista;

    }

    public List<Servico> getServicosSEDEX() {
        HashMap<String, Object> mapa = new HashMap<>();
        mapa.put("categoria", ParametrosApi.CategoriaServicos.SEDEX);
        List<Servico> lista = gd.execQuery("select o from Servico as o where o.desativado = false and "
                + "o.categoriaServico = :categoria", mapa);
        if (lista == null) {
            lista = new ArrayList<>();
        }

        for (InterfaceObserver<Servico> observador : observadores) {
            observador.tudoCarregado(lista);
        }
        return lista;
    }

    public List<Servico> getServicosCartaRegistrada() {
        HashMap<String, Object> mapa = new HashMap<>();
        mapa.put("categoria", ParametrosApi.CategoriaServicos.CARTA_REGISTRADA);
        List<Servico> lista = gd.execQuery("select o from Servico as o where o.desativado = false and "
                + "o.categoriaServico = :categoria", mapa);
        if (lista == null) {
            lista = new ArrayList<>();
        }

        for (InterfaceObserver<Servico> observador : observadores) {
            observador.tudoCarregado(lista);
        }
        return lista;
    }

    public List<Servico> getServicosCartaCTR() {
        HashMap<String, Object> mapa = new HashMap<>();
        mapa.put("categoria", ParametrosApi.CategoriaServicos.CARTA_CTR);
        List<Servico> lista = gd.execQuery("select o from Servico as o where o.desativado = false and "
                + "o.categoriaServico = :categoria", mapa);
        if (lista == null) {
            lista = new ArrayList<>();
        }

        for (InterfaceObserver<Servico> observador : observadores) {
            observador.tudoCarregado(lista);
        }
        return lista;

    }

    /**
     * Active services whose exigeDimensoes flag is true.
     */
    public List<Servico> getServicosComDimensoes() {
        HashMap<String, Object> mapa = new HashMap<>();
        mapa.put("dimensoes", Boolean.TRUE);
        List<Servico> lista = gd.execQuery("select o from Servico as o where o.desativado = false and o.exigeDimensoes = :dimensoes", mapa);
        if (lista == null) {
            lista = new ArrayList<>();
        }

        for (InterfaceObserver<Servico> observador : observadores) {
            observador.tudoCarregado(lista);
        }
        return lista;
    }

    /**
     * Active services whose exigeValorCobrar flag is true.
     */
    public List<Servico> getServicosCobrar() {
        HashMap<String, Object> mapa = new HashMap<>();
        mapa.put("cobrar", true);
        List<Servico> lista = gd.execQuery("select o from Servico as o where o.desativado = false and o.exigeValorCobrar = :cobrar ", mapa);
        if (lista == null) {
            lista = new ArrayList<>();
        }

        for (InterfaceObserver<Servico> observador : observadores) {
            observador.tudoCarregado(lista);
        }
        return lista;
    }

    /**
     * Active services flagged by AtualizaPagamentoNaEntrega.
     */
    public Collection<Servico> getServicosPagamentoNaEntrega() {
        HashMap<String, Object> mapa = new HashMap<>();
        mapa.put("pagEntrega", true);
        List<Servico> lista = gd.execQuery("select o from Servico as o where o.desativado = false"
                + " and o.pagamentoNaEntrega = :pagEntrega", mapa);
        if (lista == null) {
            lista = new ArrayList<>();
        }

        for (InterfaceObserver<Servico> observador : observadores) {
            observador.tudoCarregado(lista);
        }
        return lista;
    }

    /**
     * Builds "select [distinct ]o from Servico as o " followed by filtro and order exactly as
     * given, so each must bring its own clause keyword and spacing. Errors are logged and
     * rethrown, so no observer hears of a failed query, and distintos must not be null because it
     * is unboxed.
     */
    public Collection<Servico> getServicosFiltro(String filtro, String order, Map<String, Object> mapa, Boolean distintos) {

        if (filtro == null) {
            filtro = "";
        }
        if (order == null) {
            order = "";
        }

        List<Servico> lista = null;
        try {
            lista = gd.execQuery("select " + ((distintos) ? "distinct " : "") + "o from Servico as o " + filtro + order, mapa);
        } catch (Exception e) {
            Logger.getLogger(ServicoController.class.getName()).log(Level.SEVERE, null, e);
            throw e;
        } finally {
            if (lista == null) {
                lista = new ArrayList<>();
            }
        }
        for (InterfaceObserver<Servico> observador : observadores) {
            observador.tudoCarregado(lista);
        }
        return lista;
    }

    public void addInterfaceObserver(InterfaceObserver<Servico> obj) {
        observadores.add(obj);
    }

    public void removeInterfaceObserver(InterfaceObserver<Servico> obj) {
        observadores.remove(obj);

    }

    @Override
    public Servico findById(Servico obj) {
        return gd.findByPrimaryKey(Servico.class, obj.getId());
    }

    /**
     * Looks up by a raw primary key instead of reading the id from an entity.
     */
    public Servico findById(long id) {
        return gd.findByPrimaryKey(Servico.class, id);
    }

    /**
     * Runs the given update text with no named parameters and passes back the int that
     * gd.execUpdate returns.
     */
    public int execUpdateSemParam(String query) {
        return gd.execUpdate(query, null);
    }

    /**
     * Trims codigo before matching, so " ABC " finds "ABC"; codigo must not be null because trim()
     * is called on it. Only active services match, and the first match or null is returned.
     */
    public Servico findByCodigo(String codigo) {
        List<Servico> lista = new ArrayList<>();
        HashMap<String, Object> mapa = new HashMap<>();
        mapa.put("codigo", codigo.trim());
        lista = gd.execQuery("select o from Servico as o where o.codigo = :codigo "
                + "and o.desativado = false", mapa);
        if (lista != null && !lista.isEmpty()) {
            return lista.get(0);
        }
        return null;
    }
}
