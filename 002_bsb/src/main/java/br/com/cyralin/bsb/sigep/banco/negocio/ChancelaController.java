/*
 * Wraps a GenericDAO on the "SigepPU" unit to save, delete, find and list Chancela records,
 * telling registered observers after each change or load. The DAO call runs first, so a save or
 * remove that fails throws before any observer hears of it. The list methods replace a null query
 * result with an empty list before notifying anyone.
 */
package br.com.cyralin.bsb.sigep.banco.negocio;

import br.com.cyralin.bsb.sigep.banco.dao.GenericDAO;
import br.com.cyralin.bsb.sigep.banco.modelo.Chancela;
import br.com.cyralin.bsb.sigep.banco.negocio.exceptions.ConexaoException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class ChancelaController implements InterfaceController<Chancela> {

	private GenericDAO<Chancela> gd;

	/**
	 * Copy-on-write list: each notification loop walks a snapshot, so listeners added or removed
	 * in the meantime do not disturb a loop already running.
	 */
	CopyOnWriteArrayList<InterfaceObserver<Chancela>> observadores = new CopyOnWriteArrayList<InterfaceObserver<Chancela>>();

	public ChancelaController(Map mapa) throws ConexaoException {
		gd = new GenericDAO<Chancela>("SigepPU", mapa);
	}

	@Override
	public void salvar(Chancela obj) throws Exception {
		gd.save(obj, Chancela.class, obj.getId());
		for (InterfaceObserver<Chancela> observador : observadores) {
			observador.salvado(obj);
		}

	}

	@Override
	public void excluir(Chancela obj) throws Exception {
		gd.remove(Chancela.class, obj.getId());
		for (InterfaceObserver<Chancela> observador : observadores) {
			observador.removido(obj);
		}
	}

	@Override
	public Collection<Chancela> getTodos() {
		List<Chancela> lista = gd.execQuery("select o from Chancela as o",
				null);
		if (lista == null) {
			lista = new ArrayList<Chancela>();
		}
		for (InterfaceObserver<Chancela> observador : observadores) {
			observador.tudoCarregado(lista);
		}
		return lista;
	}
	
	public Collection<Chancela> getTodosAtivos() {
		List<Chancela> lista = gd.execQuery("select o from Chancela as o where o.desativado = false",
				null);
		if (lista == null) {
			lista = new ArrayList<Chancela>();
		}
		for (InterfaceObserver<Chancela> observador : observadores) {
			observador.tudoCarregado(lista);
		}
		return lista;
	}

	/**
	 * filtro and order are appended as given. With filtro "where o.desativado = false", order "
	 * order by o.id" and distintos true, the query is "select distinct o from Chancela as o where
	 * o.desativado = false order by o.id". A null distintos throws when it is unboxed.
	 */
	public Collection<Chancela> getChancelasFiltro(String filtro, String order, Map<String, Object> mapa, Boolean distintos) {
		if (filtro == null) {
			filtro = "";
		}
		if (order == null) {
			order = "";
		}
		List<Chancela> lista = null;
		try {
			lista = gd.execQuery("select "+(distintos?"distinct ":"")+"o from Chancela as o " + filtro + order,
					mapa);

		} catch (Exception e) {
			// Failures are printed and rethrown unchecked, so observers hear only of queries that
			// succeed.
			e.printStackTrace();
			throw new RuntimeException(e);
		} finally {
			if (lista == null) {
				lista = new ArrayList<Chancela>();
			}
		}

		for (InterfaceObserver<Chancela> observador : observadores) {
			observador.tudoCarregado(lista);

		}
		return lista;
	}

	public void addInterfaceObserver(InterfaceObserver<Chancela> obj) {
		observadores.add(obj);
	}

	public void removeInterfaceObserver(InterfaceObserver<Chancela> obj) {
		observadores.remove(obj);
	}

	@Override
	public Chancela findById(Chancela obj) {
		return gd.findByPrimaryKey(Chancela.class, obj.getId());
	}

	public Chancela findById(Long id) {
		return gd.findByPrimaryKey(Chancela.class, id);
	}

}
