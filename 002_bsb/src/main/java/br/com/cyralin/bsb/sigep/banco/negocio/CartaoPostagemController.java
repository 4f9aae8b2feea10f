package br.com.cyralin.bsb.sigep.banco.negocio;

import br.com.cyralin.bsb.sigep.banco.dao.GenericDAO;
import br.com.cyralin.bsb.sigep.banco.modelo.CartaoPostagem;
import br.com.cyralin.bsb.sigep.banco.negocio.exceptions.ConexaoException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Classe que fornece métodos para interação com DAO para a classe CartaoPostagem
 */
public class CartaoPostagemController implements InterfaceController<CartaoPostagem> {

	/**
	 * Every query method returns an empty list instead of null and passes that same list to
	 * observers.
	 */
	private GenericDAO<CartaoPostagem> gd;

	/**
	 * Lista de objetos que observam este controller
	 */
	CopyOnWriteArrayList<InterfaceObserver<CartaoPostagem>> observadores = new CopyOnWriteArrayList<InterfaceObserver<CartaoPostagem>>();

	/**
	 * Construtor do CartaoPostagemController
	 */
	public CartaoPostagemController(final Map mapa) throws ConexaoException {
		gd = new GenericDAO<CartaoPostagem>("SigepPU", mapa);
	}

	/**
	 * salva um objeto
	 * 
	 * @param obj
	 * @throws Exception
	 */
	@Override
	public void salvar(final CartaoPostagem obj) throws Exception {
		gd.save(obj, CartaoPostagem.class, obj.getId());

		// Avisa todos os que observam este objeto que um item foi salvo
		for (InterfaceObserver<CartaoPostagem> observador : observadores) {
			observador.salvado(obj);
		}
	}

	/**
	 * exclui um objeto
	 * 
	 * @param obj
	 *            Object that will be removed
	 * @throws Exception
	 */
	@Override
	public void excluir(final CartaoPostagem obj) throws Exception {
		gd.remove(CartaoPostagem.class, obj.getId());

		// Avisa todos os que observam este objeto que um item foi removido
		for (InterfaceObserver<CartaoPostagem> observador : observadores) {
			observador.removido(obj);
		}
	}

	/**
	 * Retorna um Collection com todos os objetos do Banco de Dados
	 * 
	 * @return Collection
	 */
	@Override
	public Collection<CartaoPostagem> getTodos() {
		List<CartaoPostagem> lista = gd.execQuery("select o from CartaoPostagem as o", null);

		if (lista == null) {
			lista = new ArrayList<CartaoPostagem>();
		}

		// Avisa para os observadores que todos os itens foram carregados
		for (InterfaceObserver<CartaoPostagem> observador : observadores) {
			observador.tudoCarregado(lista);
		}

		return lista;
	}
	
	public Collection<CartaoPostagem> getTodosAtivos() {
		// Only cards with desativado false are returned, whatever their validity dates.
		List<CartaoPostagem> lista = gd.execQuery("select o from CartaoPostagem as o where o.desativado = false", null);

		if (lista == null) {
			lista = new ArrayList<CartaoPostagem>();
		}

		// Avisa para os observadores que todos os itens foram carregados
		for (InterfaceObserver<CartaoPostagem> observador : observadores) {
			observador.tudoCarregado(lista);
		}

		return lista;
	}
	
	public Collection<CartaoPostagem> getTodosVigentes() {
		// The comparison is inclusive, so a card whose end date is today still counts as valid. A
		// card with a null dataVigenciaFim does not match.
		List<CartaoPostagem> lista = gd.execQuery("select o from CartaoPostagem as o where o.desativado = false and o.dataVigenciaFim >= CURRENT_DATE", null);

		if (lista == null) {
			lista = new ArrayList<CartaoPostagem>();
		}

		// Avisa para os observadores que todos os itens foram carregados
		for (InterfaceObserver<CartaoPostagem> observador : observadores) {
			observador.tudoCarregado(lista);
		}

		return lista;
	}

	/**
	 * Retorna um Collection de Cartoes de Postagem filtrados
	 * 
	 * @param filtro
	 *            String
	 * @return Collection
	 */
	public Collection<CartaoPostagem> getCartoesPostagemFiltro(String filtro, String order, final Map<String, Object> mapa, final Boolean distintos) {
		// Correcao pra evitar null pointers
		if (filtro == null) {
			filtro = "";
		}
		if (order == null) {
			order = "";
		}
		List<CartaoPostagem> lista =null;
		try {
		
		// distintos is unboxed inside the try. A null value throws there, is caught below, and
		// ends as an empty list.
		lista = gd.execQuery("select " + (distintos ? "distinct " : "") + "o from CartaoPostagem as o " + filtro + order, mapa);
		} catch (Exception e) {
			// Any failure is only printed. The caller and observers then get an empty list, which
			// looks the same as a query with no results.
			e.printStackTrace();

		}finally {
			// The finally block guarantees a non-null list both after an exception and when the
			// DAO returns null.
			if (lista == null) {
				lista = new ArrayList<CartaoPostagem>();
			}
		}
		// Avisa para os observadores que todos os itens foram carregados
		for (InterfaceObserver<CartaoPostagem> observador : observadores) {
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
	public void addInterfaceObserver(final InterfaceObserver<CartaoPostagem> obj) {
		observadores.add(obj);
	}

	/**
	 * Remove um objeto que observara este controller
	 * 
	 * @param obj
	 *            Object
	 */
	public void removeInterfaceObserver(final InterfaceObserver<CartaoPostagem> obj) {
		observadores.remove(obj);
	}

	/**
	 * Procura objeto pela chave primaria
	 * 
	 * @param obj
	 *            Object with the primary key filled in
	 */
	@Override
	public CartaoPostagem findById(final CartaoPostagem obj) {
		// Only the id of obj is read for the lookup.
		return gd.findByPrimaryKey(CartaoPostagem.class, obj.getId());
	}
	
	/**
	 * Procura objeto pela chave primaria
	 * 
	 * @param id
	 *            primary key
	 */

	public CartaoPostagem findById(String id) {
		// The key is handed to the DAO as a String, exactly as received.
		return gd.findByPrimaryKey(CartaoPostagem.class, id);
	}
}
