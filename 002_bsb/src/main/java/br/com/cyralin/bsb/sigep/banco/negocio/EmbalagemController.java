/*
 * Saves, deletes, finds and lists Embalagem records through a GenericDAO on the "SigepPU" unit,
 * notifying EmbalagemTableModel listeners after each operation. Listeners are held as the concrete
 * table model type, not the generic observer interface. Query results go to the listeners exactly
 * as the DAO returned them.
 */
package br.com.cyralin.bsb.sigep.banco.negocio;

import br.com.cyralin.bsb.sigep.banco.dao.GenericDAO;
import br.com.cyralin.bsb.sigep.banco.modelo.Embalagem;
import br.com.cyralin.bsb.sigep.banco.negocio.exceptions.ConexaoException;
import br.com.cyralin.bsb.sigep.tablemodel.EmbalagemTableModel;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EmbalagemController implements InterfaceController<Embalagem> {

	private GenericDAO<Embalagem> gd;
	
	private Map mapa=null;

	/**
	 * Copy-on-write list, so each notification walks a snapshot that changes to the registrations
	 * do not affect.
	 */
	CopyOnWriteArrayList<EmbalagemTableModel> observadores = new CopyOnWriteArrayList<EmbalagemTableModel>();

	public EmbalagemController(Map mapa) throws ConexaoException {
		gd = new GenericDAO<Embalagem>("SigepPU", mapa);
		this.mapa=mapa;
	}

	@Override
	public void salvar(Embalagem obj) throws Exception {
		gd.save(obj, Embalagem.class, obj.getId());
		for (EmbalagemTableModel observador : observadores) {
			observador.salvado(obj);
		}

	}

	@Override
	public void excluir(Embalagem obj) throws Exception {
		gd.remove(Embalagem.class, obj.getId());
		for (EmbalagemTableModel observador : observadores) {
			observador.removido(obj);
		}
	}

	@Override
	public Collection<Embalagem> getTodos() {
		List<Embalagem> lista = gd.execQuery("select o from Embalagem as o ", null);
		for (EmbalagemTableModel observador : observadores) {
			observador.tudoCarregado(lista);
		}
		return lista;
	}

	/**
	 * where and order are appended as given after "o from Embalagem as o ", so each needs its own
	 * keyword and spacing, and a null would be appended as the text null. synchronized makes
	 * concurrent filter calls on one controller instance run one at a time.
	 */
	public synchronized Collection<Embalagem> getEmbalagemFiltro(String where, String order, Map<String, Object> mapa) {
		List<Embalagem> lista = gd.execQuery("select o from Embalagem as o " + where + order, mapa);
		for (EmbalagemTableModel observador : observadores) {
			observador.tudoCarregado(lista);
		}
		return lista;
	}

	public void addInterfaceObserver(EmbalagemTableModel obj) {
		observadores.add(obj);
	}

	public void removeInterfaceObserver(EmbalagemTableModel obj) {
		observadores.remove(obj);
	}

	@Override
	public Embalagem findById(Embalagem obj) {
		return gd.findByPrimaryKey(Embalagem.class, obj.getId());
	}
}
