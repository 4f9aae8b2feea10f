/*
 * Saves, deletes, finds and lists GrupoDest groups through a GenericDAO on the "SigepPU" unit,
 * notifying GrupoDestTableModel listeners after each operation. Deletion is guarded: a group that
 * still has destinatarios is refused with PessoaAssociadaAGrupo, and nothing is removed or
 * announced. The two filter methods differ only in whether the query selects distinct rows.
 */
package br.com.cyralin.bsb.sigep.banco.negocio;

import br.com.cyralin.bsb.sigep.banco.dao.GenericDAO;
import br.com.cyralin.bsb.sigep.banco.modelo.GrupoDest;
import br.com.cyralin.bsb.sigep.banco.negocio.exceptions.ConexaoException;
import br.com.cyralin.bsb.sigep.banco.negocio.exceptions.PessoaAssociadaAGrupo;
import br.com.cyralin.bsb.sigep.tablemodel.GrupoDestTableModel;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class GrupoDestController implements InterfaceController<GrupoDest> {

	private GenericDAO<GrupoDest> gd;

	CopyOnWriteArrayList<GrupoDestTableModel> observadores = new CopyOnWriteArrayList<GrupoDestTableModel>();

	public GrupoDestController(Map mapa) throws ConexaoException {
		gd = new GenericDAO<GrupoDest>("SigepPU", mapa);
	}

	@Override
	public void salvar(GrupoDest obj) throws Exception {
		gd.save(obj, GrupoDest.class, obj.getId());
		for (GrupoDestTableModel observador : observadores) {
			observador.salvado(obj);
		}

	}

	@Override
	public void excluir(GrupoDest obj) throws Exception, PessoaAssociadaAGrupo {
		// A null destinatarios collection counts as empty, so that group is deleted. With one
		// member the message ends "Existe uma pessoa associada a este grupo."; with three it ends
		// "Existem pessoas associadas a este grupo."
		if (obj.getDestinatarios() != null && obj.getDestinatarios().size() > 0) {
			String pessoasAssociadas = "";
			if (obj.getDestinatarios().size() == 1) {
				pessoasAssociadas = "Existe uma pessoa associada a este grupo.";
			} else if (obj.getDestinatarios().size() > 1) {
				pessoasAssociadas = "Existem pessoas associadas a este grupo.";
			}
			throw new PessoaAssociadaAGrupo("Não é possivel excluir o Grupo. " + pessoasAssociadas);
		} else {
			// This is reached only for groups without members. Listeners are told after the DAO
			// removal succeeds.
			gd.remove(GrupoDest.class, obj.getId());
			for (GrupoDestTableModel observador : observadores) {
				observador.removido(obj);
			}
		}

	}

	@Override
	public Collection<GrupoDest> getTodos() {
		List<GrupoDest> lista = gd.execQuery("select o from GrupoDest as o ", null);
		for (GrupoDestTableModel observador : observadores) {
			observador.tudoCarregado(lista);
		}
		return lista;
	}

	/**
	 * where and order are appended as given. synchronized makes concurrent filter calls on this
	 * instance run one at a time.
	 */
	public synchronized Collection<GrupoDest> getGrupoDestFiltro(String where, String order, Map<String, Object> mapa) {
		List<GrupoDest> lista = gd.execQuery("select o from GrupoDest as o " + where + order, mapa);
		for (GrupoDestTableModel observador : observadores) {
			observador.tudoCarregado(lista);
		}
		return lista;
	}

	/**
	 * Works like getGrupoDestFiltro but adds distinct, which drops duplicate rows. For example, a
	 * group matched through several joined members appears only once.
	 */
	public synchronized Collection<GrupoDest> getGrupoDestFiltroDistinc(String where, String order,
			Map<String, Object> mapa) {
		List<GrupoDest> lista = gd.execQuery("select distinct o from GrupoDest as o " + where + order, mapa);
		for (GrupoDestTableModel observador : observadores) {
			observador.tudoCarregado(lista);
		}
		return lista;
	}

	public void addInterfaceObserver(GrupoDestTableModel obj) {
		observadores.add(obj);
	}

	public void removeInterfaceObserver(GrupoDestTableModel obj) {
		observadores.remove(obj);
	}

	@Override
	public GrupoDest findById(GrupoDest obj) {
		return gd.findByPrimaryKey(GrupoDest.class, obj.getId());
	}

}
