/*
 * Saves, deletes, finds and lists Contrato records through a GenericDAO on the "SigepPU" unit and
 * informs registered observers after each step. Save, remove and the entity lookup all pass the
 * value of getContratoPK to the DAO as the key. The filtered query appends clauses from the caller
 * to a fixed select and can add distinct. Each list method hands observers and callers one list
 * that is not null.
 */
package br.com.cyralin.bsb.sigep.banco.negocio;

import br.com.cyralin.bsb.sigep.banco.dao.GenericDAO;
import br.com.cyralin.bsb.sigep.banco.modelo.Contrato;
import br.com.cyralin.bsb.sigep.banco.negocio.exceptions.ConexaoException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class ContratoController implements InterfaceController<Contrato> {

	private GenericDAO<Contrato> gd;

	CopyOnWriteArrayList<InterfaceObserver<Contrato>> observadores = new CopyOnWriteArrayList<InterfaceObserver<Contrato>>();

	public ContratoController(Map mapa) throws ConexaoException {
		gd = new GenericDAO<Contrato>("SigepPU", mapa);
	}

	@Override
	public void salvar(Contrato obj) throws Exception {
		gd.save(obj, Contrato.class, obj.getContratoPK());
		for (InterfaceObserver<Contrato> observador : observadores) {
			observador.salvado(obj);
		}

	}

	@Override
	public void excluir(Contrato obj) throws Exception {
		gd.remove(Contrato.class, obj.getContratoPK());
		for (InterfaceObserver<Contrato> observador : observadores) {
			observador.removido(obj);
		}
	}

	@Override
	public Collection<Contrato> getTodos() {
		List<Contrato> lista = gd.execQuery("select o from Contrato as o", null);
		if (lista == null) {
			lista = new ArrayList<Contrato>();
		}
		for (InterfaceObserver<Contrato> observador : observadores) {
			observador.tudoCarregado(lista);
		}
		return lista;
	}

	public Collection<Contrato> getTodosAtivos() {
		List<Contrato> lista = gd.execQuery("select o from Contrato as o where o.desativado = false", null);
		if (lista == null) {
			lista = new ArrayList<Contrato>();
		}
		for (InterfaceObserver<Contrato> observador : observadores) {
			observador.tudoCarregado(lista);
		}
		return lista;
	}

	/**
	 * A null filtro or order becomes an empty string. Otherwise both are appended as given, so
	 * filtro needs its own where keyword and order its own leading space. With filtro "where
	 * o.desativado = false", order "" and distintos false, the query is "select o from Contrato as
	 * o where o.desativado = false". distintos must not be null, because it is unboxed.
	 */
	public Collection<Contrato> getContratosFiltro(String filtro, String order, Map<String, Object> mapa,
			Boolean distintos) {
		if (filtro == null) {
			filtro = "";
		}
		if (order == null) {
			order = "";
		}
		List<Contrato> lista = null;
		try {
			lista = gd.execQuery(
					"select " + (distintos ? "distinct " : "") + "o from Contrato as o " + filtro + order, mapa);

		} catch (Exception e) {
			// The failure is rethrown unchecked without logging, so observers are not notified.
			// The fallback in the finally block only takes effect when the query returned null.
			throw new RuntimeException(e);

		} finally {
			if (lista == null) {
				lista = new ArrayList<Contrato>();
			}
		}

		for (InterfaceObserver<Contrato> observador : observadores) {
			observador.tudoCarregado(lista);

		}
		return lista;
	}

	public void addInterfaceObserver(InterfaceObserver<Contrato> obj) {
		observadores.add(obj);
	}

	public void removeInterfaceObserver(InterfaceObserver<Contrato> obj) {
		observadores.remove(obj);
	}

	@Override
	public Contrato findById(Contrato obj) {
		return gd.findByPrimaryKey(Contrato.class, obj.getContratoPK());
	}

	public Contrato findById(Integer id) {
		return gd.findByPrimaryKey(Contrato.class, id);
	}

}
