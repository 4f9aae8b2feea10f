/*
 * Saves, removes, finds and lists Cliente records through a GenericDAO on the "SigepPU" unit, and
 * notifies registered observers after each operation. A save or remove reaches observers only if
 * the DAO call returned without throwing. Both list queries put an empty list in place of a null
 * result, so observers and callers always receive a list.
 */
package br.com.cyralin.bsb.sigep.banco.negocio;

import br.com.cyralin.bsb.sigep.banco.dao.GenericDAO;
import br.com.cyralin.bsb.sigep.banco.modelo.Cliente;
import br.com.cyralin.bsb.sigep.banco.negocio.exceptions.ConexaoException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class ClienteController implements InterfaceController<Cliente> {

	private GenericDAO<Cliente> gd;

	CopyOnWriteArrayList<InterfaceObserver<Cliente>> observadores = new CopyOnWriteArrayList<InterfaceObserver<Cliente>>();

	public ClienteController(Map mapa) throws ConexaoException {
		gd = new GenericDAO<Cliente>("SigepPU", mapa);
	}

	@Override
	public void salvar(Cliente obj) throws Exception {
		// The entity's id is the key handed to the DAO. Observers are told afterwards, in the
		// order they were registered.
		gd.save(obj, Cliente.class, obj.getId());
		for (InterfaceObserver<Cliente> observador : observadores) {
			observador.salvado(obj);
		}

	}

	@Override
	public void excluir(Cliente obj) throws Exception {
		gd.remove(Cliente.class, obj.getId());
		for (InterfaceObserver<Cliente> observador : observadores) {
			observador.removido(obj);
		}
	}

	@Override
	public Collection<Cliente> getTodos() {
		List<Cliente> lista = gd.execQuery("select o from Cliente as o ", null);
		if (lista == null) {
			lista = new ArrayList<Cliente>();
		}
		for (InterfaceObserver<Cliente> observador : observadores) {
			observador.tudoCarregado(lista);
		}
		return lista;
	}

	public Collection<Cliente> getTodosAtivos() {
		// Keeps only rows whose desativado flag is false. Observers get the same tudoCarregado
		// call as for the full list.
		List<Cliente> lista = gd.execQuery("select o from Cliente as o where o.desativado = false", null);
		if (lista == null) {
			lista = new ArrayList<Cliente>();
		}
		for (InterfaceObserver<Cliente> observador : observadores) {
			observador.tudoCarregado(lista);
		}
		return lista;
	}

	public void addInterfaceObserver(InterfaceObserver<Cliente> obj) {
		observadores.add(obj);
	}

	public void removeInterfaceObserver(InterfaceObserver<Cliente> obj) {
		observadores.remove(obj);
	}

	@Override
	public Cliente findById(Cliente obj) {
		return gd.findByPrimaryKey(Cliente.class, obj.getId());
	}

	/**
	 * This overload takes a primitive long, so a null id cannot reach the DAO through it.
	 */
	public Cliente findById(long id) {
		return gd.findByPrimaryKey(Cliente.class, id);
	}
	
}
