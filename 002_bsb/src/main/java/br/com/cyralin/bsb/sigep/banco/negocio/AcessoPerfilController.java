package br.com.cyralin.bsb.sigep.banco.negocio;

import br.com.cyralin.bsb.sigep.banco.dao.GenericDAO;
import br.com.cyralin.bsb.sigep.banco.modelo.AcessoPerfil;
import br.com.cyralin.bsb.sigep.banco.negocio.exceptions.ConexaoException;
import br.com.cyralin.bsb.sigep.tablemodel.AcessoPerfilTableModel;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class AcessoPerfilController implements InterfaceController<AcessoPerfil> {

	private GenericDAO<AcessoPerfil> gd;

	/**
	 * Lista de objetos que observam este controller
	 */
	CopyOnWriteArrayList<AcessoPerfilTableModel> observadores = new CopyOnWriteArrayList<AcessoPerfilTableModel>();

	public AcessoPerfilController(final Map mapa) throws ConexaoException {
		gd = new GenericDAO<AcessoPerfil>("SigepPU", mapa);
	}

	@Override
	public void salvar(final AcessoPerfil obj) throws Exception {
		// Notification runs only after a successful save; an exception skips every observer.
		gd.save(obj, AcessoPerfil.class, obj.getId());
		// Avisa todos os que observam este objeto que um item foi salvo
		for (AcessoPerfilTableModel observador : observadores) {
			observador.salvado(obj);
		}
	}

	@Override
	public void excluir(final AcessoPerfil obj) throws Exception {
		gd.remove(AcessoPerfil.class, obj.getId());
		// Avisa todos os que observam este objeto que um item foi removido
		for (AcessoPerfilTableModel observador : observadores) {
			observador.removido(obj);
		}
	}

	@Override
	public Collection<AcessoPerfil> getTodos() {
		// Unlike getTodos in AcessoModuloController, there is no order by, so row order is
		// whatever the database returns.
		List<AcessoPerfil> lista = gd.execQuery("select o from AcessoPerfil as o ", null);
		for (AcessoPerfilTableModel observador : observadores) {
			observador.tudoCarregado(lista);
		}
		return lista;
	}

	public Collection<AcessoPerfil> getPerfilFiltro(String filtro, String order, final Map<String, Object> mapa) {
		// A null argument would otherwise be concatenated as the text "null".
		if (filtro == null) {
			filtro = "";
		}
		if (order == null) {
			order = "";
		}
		// filtro and order are appended as given. Each must include its own keyword and spacing,
		// for example filtro " where ..." and order " order by ...".
		List<AcessoPerfil> lista = gd.execQuery("select o from AcessoPerfil as o " + filtro + order, mapa);
		for (AcessoPerfilTableModel observador : observadores) {
			observador.tudoCarregado(lista);
		}
		return lista;
	}

	/**
	 * Adiciona um objeto que observara este controller
	 * 
	 * @param obj
	 *            Object
	 */
	public void addInterfaceObserver(final AcessoPerfilTableModel obj) {
		observadores.add(obj);
	}

	/**
	 * Remove um objeto que observara este controller
	 * 
	 * @param obj
	 *            Object
	 */
	public void removeInterfaceObserver(final AcessoPerfilTableModel obj) {
		observadores.remove(obj);
	}

	/**
	 * Curtindo o JPA, vamos apenas repassar o metodo
	 * @param obj
	 * @return
	 */
	@Override
	public AcessoPerfil findById(final AcessoPerfil obj) {
		// Only the id of obj is used for the lookup.
		return gd.findByPrimaryKey(AcessoPerfil.class, obj.getId());
	}

}
