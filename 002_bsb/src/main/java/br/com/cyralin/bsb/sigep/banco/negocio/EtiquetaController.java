/*
 * Saves, deletes, finds and lists Etiqueta records through a GenericDAO on the "SigepPU" unit and
 * notifies registered observers after each operation. It can also obtain a string from a web
 * service through WebServiceClientController.buscaEtiquetas. The filtered query goes through the
 * DAO's execQueryRefresh path and selects distinct rows.
 */
package br.com.cyralin.bsb.sigep.banco.negocio;

import br.com.cyralin.bsb.sigep.banco.dao.GenericDAO;
import br.com.cyralin.bsb.sigep.banco.modelo.Etiqueta;
import br.com.cyralin.bsb.sigep.banco.negocio.exceptions.ConexaoException;
import br.com.cyralin.bsb.sigep.master.bean.cliente.AutenticacaoException;
import br.com.cyralin.bsb.sigep.master.bean.cliente.SigepClienteException;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EtiquetaController implements InterfaceController<Etiqueta> {

	private GenericDAO<Etiqueta> gd;

	CopyOnWriteArrayList<InterfaceObserver<Etiqueta>> observadores = new CopyOnWriteArrayList<InterfaceObserver<Etiqueta>>();

	public EtiquetaController(Map mapa) throws ConexaoException {
		gd = new GenericDAO<Etiqueta>("SigepPU", mapa);
	}

	@Override
	public void salvar(Etiqueta obj) throws Exception {
		gd.save(obj, Etiqueta.class, obj.getId());
		for (InterfaceObserver<Etiqueta> observador : observadores) {
			observador.salvado(obj);
		}

	}

	@Override
	public void excluir(Etiqueta obj) throws Exception {
		gd.remove(Etiqueta.class, obj.getId());
		for (InterfaceObserver<Etiqueta> observador : observadores) {
			observador.removido(obj);
		}
	}

	@Override
	public Collection<Etiqueta> getTodos() {
		List<Etiqueta> lista = gd.execQuery("select o from Etiqueta as o", null);
		for (InterfaceObserver<Etiqueta> observador : observadores) {
			observador.tudoCarregado(lista);
		}
		return lista;
	}

	/**
	 * synchronized makes concurrent filter calls on this instance run one at a time. where and
	 * order are appended as given after "select distinct o from Etiqueta as o ", so each needs its
	 * own keyword and spacing.
	 */
	public synchronized Collection<Etiqueta> getEtiquetaFiltro(String where, String order, Map<String, Object> mapa) {
		List<Etiqueta> lista = gd.execQueryRefresh("select distinct o from Etiqueta as o " + where + order, mapa);
		System.out.println("Consulta select o from Etiqueta as o " + where + order);
		for (InterfaceObserver<Etiqueta> observador : observadores) {
			observador.tudoCarregado(lista);
		}
		return lista;
	}

	/**
	 * A new WebServiceClientController is created on each call, and all arguments pass straight
	 * through to it. Its SigepClienteException and AutenticacaoException propagate to the caller,
	 * and no observer is notified.
	 */
	public String getEtiquetas(String tipoCliente, String cnpjCliente, Long idServico, Integer qtdEtiquetas,
			String wsdlEndereco) throws SigepClienteException, AutenticacaoException {
		WebServiceClientController wscc = new WebServiceClientController();
		return wscc.buscaEtiquetas(tipoCliente, cnpjCliente, idServico, qtdEtiquetas, wsdlEndereco);
	}

	public void addInterfaceObserver(InterfaceObserver<Etiqueta> obj) {
		observadores.add(obj);
	}

	public void removeInterfaceObserver(InterfaceObserver<Etiqueta> obj) {
		observadores.remove(obj);
	}

	@Override
	public Etiqueta findById(Etiqueta obj) {
		return gd.findByPrimaryKey(Etiqueta.class, obj.getId());
	}

}
