/*
 * Saves, deletes, finds and lists Endereco records through a GenericDAO on the "SigepPU" unit,
 * notifying EnderecoTableModel listeners after each call. Besides the full list, it can fetch the
 * addresses of one Pessoa or run a filter that the caller builds. Each list result reaches the
 * listeners before it is returned to the caller.
 */
package br.com.cyralin.bsb.sigep.banco.negocio;

import br.com.cyralin.bsb.sigep.banco.dao.GenericDAO;
import br.com.cyralin.bsb.sigep.banco.modelo.Endereco;
import br.com.cyralin.bsb.sigep.banco.modelo.Pessoa;
import br.com.cyralin.bsb.sigep.banco.negocio.exceptions.ConexaoException;
import br.com.cyralin.bsb.sigep.tablemodel.EnderecoTableModel;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EnderecoController implements InterfaceController<Endereco> {

	private GenericDAO<Endereco> gd;

	CopyOnWriteArrayList<EnderecoTableModel> observadores = new CopyOnWriteArrayList<EnderecoTableModel>();

	public EnderecoController(Map mapa) throws ConexaoException {
		gd = new GenericDAO<Endereco>("SigepPU", mapa);
	}

	@Override
	public void salvar(Endereco obj) throws Exception {
		gd.save(obj, Endereco.class, obj.getId());
		for (EnderecoTableModel observador : observadores) {
			observador.salvado(obj);
		}

	}

	@Override
	public void excluir(Endereco obj) throws Exception {
		gd.remove(Endereco.class, obj.getId());
		for (EnderecoTableModel observador : observadores) {
			observador.removido(obj);
		}
	}

	@Override
	public Collection<Endereco> getTodos() {
		List<Endereco> lista = gd.execQuery("select o from Endereco as o", null);
		for (EnderecoTableModel observador : observadores) {
			observador.tudoCarregado(lista);
		}
		return lista;
	}

	public Collection<Endereco> getEnderecosPorPessoa(Pessoa pessoa) {
		// The person's id is concatenated into the query text, so pessoa must not be null. For id
		// 7 the query ends "where o.pessoa.id = 7".
		List<Endereco> lista = gd.execQuery("select o from Endereco as o where o.pessoa.id = "+pessoa.getId(), null);
		for (EnderecoTableModel observador : observadores) {
			observador.tudoCarregado(lista);
		}
		return lista;
	}

	/**
	 * Nothing here replaces null: filtro and order are appended as given. Callers must pass empty
	 * strings rather than null, and filtro carries its own where keyword.
	 */
	public Collection<Endereco> getRemetentesFiltro(String filtro, String order) {
		List<Endereco> lista = gd.execQuery("select o from Endereco as o " + filtro + order, null);
		for (EnderecoTableModel observador : observadores) {
			observador.tudoCarregado(lista);
		}
		return lista;
	}

	public void addInterfaceObserver(EnderecoTableModel obj) {
		observadores.add(obj);
	}

	public void removeInterfaceObserver(EnderecoTableModel obj) {
		observadores.remove(obj);
	}

	@Override
	public Endereco findById(Endereco obj) {
		return gd.findByPrimaryKey(Endereco.class, obj.getId());
	}

}
