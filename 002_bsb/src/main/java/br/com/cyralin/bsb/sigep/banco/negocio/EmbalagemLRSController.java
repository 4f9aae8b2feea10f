/*
 * Stores, deletes, finds and lists EmbalagemLRS records keyed by getCodigo, through a GenericDAO
 * on the "SigepPU" unit. It notifies registered observers after each change to a single record or
 * full load. A bulk delete empties the whole table in one update.
 */
package br.com.cyralin.bsb.sigep.banco.negocio;

import br.com.cyralin.bsb.sigep.banco.dao.GenericDAO;
import br.com.cyralin.bsb.sigep.banco.modelo.EmbalagemLRS;
import br.com.cyralin.bsb.sigep.banco.negocio.exceptions.ConexaoException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EmbalagemLRSController implements InterfaceController<EmbalagemLRS> {

	private GenericDAO<EmbalagemLRS> gd;

	CopyOnWriteArrayList<InterfaceObserver<EmbalagemLRS>> observadores = new CopyOnWriteArrayList<InterfaceObserver<EmbalagemLRS>>();

	public EmbalagemLRSController(Map mapa) throws ConexaoException {
		gd = new GenericDAO<EmbalagemLRS>("SigepPU", mapa);
	}

	@Override
	public void excluir(EmbalagemLRS obj) throws Exception {
		// The record is keyed by codigo. Observers hear of the removal only after the DAO call
		// succeeds.
		gd.remove(EmbalagemLRS.class, obj.getCodigo());
		for (InterfaceObserver<EmbalagemLRS> observador : observadores) {
			observador.removido(obj);
		}
	}
	
	/**
	 * One update statement removes every row. No observer is notified, so listeners holding lists
	 * they loaded earlier are not told of it.
	 */
	public void excluirTodos(){
		gd.execUpdate("delete from EmbalagemLRS", null);
	}

	@Override
	public void salvar(EmbalagemLRS obj) throws Exception {
		gd.save(obj, EmbalagemLRS.class, obj.getCodigo());
		for (InterfaceObserver<EmbalagemLRS> observador : observadores) {
			observador.salvado(obj);
		}

	}

	@Override
	public Collection<EmbalagemLRS> getTodos() {
		List<EmbalagemLRS> lista = gd.execQuery("select o from EmbalagemLRS as o ", null);
		if (lista == null) {
			lista = new ArrayList<EmbalagemLRS>();
		}
		for (InterfaceObserver<EmbalagemLRS> observador : observadores) {
			observador.tudoCarregado(lista);
		}
		return lista;
	}

	@Override
	public EmbalagemLRS findById(EmbalagemLRS obj) {
		return gd.findByPrimaryKey(EmbalagemLRS.class, obj.getCodigo());
	}

}
