package br.com.cyralin.bsb.sigep.importarPlp.model;

import br.com.cyralin.bsb.sigep.banco.modelo.CartaoPostagem;
import br.com.cyralin.bsb.sigep.banco.modelo.Endereco;
import br.com.cyralin.bsb.sigep.banco.modelo.ObjetoPostal;
import br.com.cyralin.bsb.sigep.banco.modelo.Plp;
import br.com.cyralin.bsb.sigep.banco.modelo.Servico;
import br.com.cyralin.bsb.sigep.banco.modelo.ServicoAdicional;
import br.com.cyralin.bsb.sigep.banco.modelo.UnidadePostagem;
import br.com.cyralin.bsb.sigep.banco.negocio.ObjetoPostalController;
import br.com.cyralin.bsb.sigep.banco.negocio.PlpController;
import br.com.cyralin.bsb.sigep.banco.negocio.ServicoAdicionalController;
import br.com.cyralin.bsb.sigep.banco.negocio.ServicoController;
import br.com.cyralin.bsb.sigep.banco.negocio.UnidadePostagemController;
import br.com.cyralin.bsb.sigep.banco.negocio.exceptions.ConexaoException;
import br.com.cyralin.bsb.sigep.importarPlp.enuns.ErroEnum;
import br.com.cyralin.bsb.sigep.importarPlp.enuns.RegistroEnum;
import br.com.cyralin.bsb.sigep.importarPlp.exceptions.ValidateException;
import br.com.cyralin.bsb.sigep.importarPlp.util.Utils;
import br.com.cyralin.bsb.sigep.negocio.sessao.SessaoLogin;
import br.com.cyralin.bsb.sigep.parametros.ParametrosApi;
import br.com.cyralin.bsb.sigep.parametros.ParametrosServico;
import br.com.cyralin.bsb.sigep.util.Calendario;
import br.com.cyralin.bsb.sigep.util.MudaCorJptionPane;
import br.com.cyralin.bsb.sigep.util.SigepMapaBanco;

import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Holds the records of one imported file in file order. Every validation failure is appended to a
 * Log created on the first error. The file counts as valid only while no message has been added.
 */
public class Arquivo {

	private List<Registro> registros;
	ServicoController svC = null;
	private Log log;

	public Arquivo() {
		this.registros = new ArrayList<>();
	}

	/**
	 * The file must hold at least a header and a footer record. With fewer, the removals below
	 * throw IndexOutOfBoundsException.
	 */
	public void validate() {

		// Works on a copy so that registros keeps the header and footer for saveRegistros.
		List<Registro> linhasArquivo = new ArrayList<Registro>(registros);

		// Remove a linha de cabecalho do arquivo para validacao.
		Registro cabecalhoArquivo = linhasArquivo.remove(0);
		validarCabecalhoArquivo(cabecalhoArquivo);

		// Remove a linha de rodape do arquivo para validacao.
		Registro rodapeArquivo = linhasArquivo.remove(linhasArquivo.size() - 1);
		validarRodapeArquivo(rodapeArquivo);

		// O que restou sao registro de plps.
		List<Registro> corpoArquivo = linhasArquivo;
		validarCorpoArquivo(corpoArquivo, rodapeArquivo);
	}

	private void validarCabecalhoArquivo(Registro registro) {
		validarTipoRegistro(registro, RegistroEnum.CABECALHO_ARQUIVO, ErroEnum.ARQUIVO_INCOMPLETO.getMensagem());
		validarFormatacao(registro);
	}

	private void validarRodapeArquivo(Registro registro) {
		validarTipoRegistro(registro, RegistroEnum.RODAPE_ARQUIVO, ErroEnum.ARQUIVO_INCOMPLETO.getMensagem());
		validarFormatacao(registro);
	}

	private void validarCorpoArquivo(List<Registro> corpoArquivo, Registro rodapeArquivo) {

		// Realiza a validacao formal (tamanho da cadeia, conteudos numericos, formatacao
		// etc) de todos os registros, tanto registros de PLP, quanto seus objetos postais e
		// servicos associados.
		for (Registro registro : corpoArquivo) {
			validarFormatacao(registro);
		}

		// Se a validacao formal ocorreu bem sem nenhuma falha, entao e possivel realizar a
		// validacao da estrutura do arquivo (layout) com base na logica reinante das
		// PLPs (quantidade de PLPs, inicio de PLPs, finais de PLPs, totais de PLPs,
		// quantidade de objetos postais, totais etc..).
		if (log == null) {

			validarLayout(corpoArquivo, rodapeArquivo);
		}
	}

	/**
	 * PLP keys are compared as strings, so "10" sorts before "2". The sequence check holds only
	 * when all PLP numbers have the same width.
	 */
	private void validarLayout(List<Registro> corpoArquivo, Registro rodapeArquivo) {

		// O primeiro passo e agrupar os registros em grupos de PLPs diferentes.
		Map<String, List<Registro>> mapPLPs = agruparPLPs(corpoArquivo);

		Integer qtdePLPs = 0;
		// Starts at 2 for the file header and footer. Each PLP footer count is then added to it,
		// e.g. footer counts 5 and 7 give 14.
		Integer qtdeRegistros = 2;
		Integer qtdeVolumes = 0;
		BigDecimal vlrDeclarado = BigDecimal.ZERO;
		BigDecimal vlrCobrado = BigDecimal.ZERO;
		Integer plp = 1;

		// Agora que temos os registros agrupados dentro de suas PLPs de origem,
		// realizamos a validacao da formacao da PLP (ordenacao, totais etc..).
		for (String grupo : mapPLPs.keySet()) {

			// A gap does not stop the loop, and plp keeps counting. With keys 1, 3, 4, both 3 and
			// 4 are reported.
			if (Integer.parseInt(grupo) != plp) {
				addExcecao(ErroEnum.SEQUENCIA_PLPS_INCORRETA.getMensagem());
			}

			// Remove a linha de cabecalho da PLP para validacao.
			List<Registro> registros = mapPLPs.get(grupo);
			// This changes the group list from agruparPLPs, not registros. A group of one record
			// fails on the second removal. A group holding only a header and a footer leaves
			// corpoPLP empty, and is reported as an incomplete PLP.
			Registro cabecalhoPLP = registros.remove(0);
			validarTipoRegistro(cabecalhoPLP, RegistroEnum.CABECALHO_PLP, ErroEnum.PLP_INCOMPLETA.getMensagem());

			// Remove a linha de rodape da PLP para validacao.
			Registro rodapePLP = registros.remove(registros.size() - 1);
			validarTipoRegistro(rodapePLP, RegistroEnum.RODAPE_PLP, ErroEnum.PLP_INCOMPLETA.getMensagem());

			// A partir de agora somente os registros de objetos postais necessitam serem
			// validados.
			List<Registro> corpoPLP = registros;
			if (corpoPLP.isEmpty()) {
				addExcecao(ErroEnum.PLP_INCOMPLETA.getMensagem());
			} else {
				validarPLP(cabecalhoPLP, corpoPLP, rodapePLP);
			}

			// Total de registros de PLPs.
			qtdePLPs++;

			// Total de registros internos com base na somatoria dos conteudos de cada
			// rodape de cada PLP.
			qtdeRegistros += Integer.parseInt(rodapePLP.getConteudo().substring(0, 10));

			// Total de volumes com base na somatoria dos conteudos de cada rodape de
			// cada PLP.
			qtdeVolumes += Integer.parseInt(rodapePLP.getConteudo().substring(10, 20));

			// Total do valor declarado de todos os objetos postais no arquivo
			vlrDeclarado = vlrDeclarado.add(new BigDecimal(rodapePLP.getConteudo().substring(20, 34)));

			// Total do valor a ser cobrado de todos os objetos postais no arquivo.
			vlrCobrado = vlrCobrado.add(new BigDecimal(rodapePLP.getConteudo().substring(34, 48)));

			plp++;
		}

		// Compara o total de plps encontrado no arquivo com aquele totalizado no rodape
		// do arquivo.
		if (!qtdePLPs.equals(Integer.parseInt(rodapeArquivo.getConteudo().substring(0, 5)))) {
			addExcecao(rodapeArquivo.getSequencial(), ErroEnum.QTDE_PLPS_INCORRETA.getMensagem());
		}

		// Compara o total de registros encontrado no arquivo com aquele totalizado no
		// rodape do arquivo.
		if (!qtdeRegistros.equals(Integer.parseInt(rodapeArquivo.getConteudo().substring(5, 15)))) {
			addExcecao(rodapeArquivo.getSequencial(), ErroEnum.QTDE_REGISTROS_INCORRETA.getMensagem() + " - RODAPÉ ARQUIVO");
		}

		// Compara o total de volumes encontrado no arquivo com aquele totalizado no rodape
		// do arquivo.
		if (!qtdeVolumes.equals(Integer.parseInt(rodapeArquivo.getConteudo().substring(15, 25)))) {
			addExcecao(rodapeArquivo.getSequencial(),
					ErroEnum.QTDE_VOLUMES_INCORRETA.getMensagem() + " " + rodapeArquivo.getConteudo().substring(15, 25));
		}

		// Compara o total do valor declarado encontrado no arquivo com aquele
		// totalizado no rodape do arquivo.
		if (!vlrDeclarado.equals(new BigDecimal(rodapeArquivo.getConteudo().substring(25, 39)))) {
			addExcecao(rodapeArquivo.getSequencial(), ErroEnum.VLR_DECLARADO_INCORRETO.getMensagem());
		}

		// Compara o total do valor a ser cobrado encontrado no arquivo com aquele
		// totalizado no rodape do arquivo.
		if (!vlrCobrado.equals(new BigDecimal(rodapeArquivo.getConteudo().substring(39, 53)))) {
			addExcecao(rodapeArquivo.getSequencial(), ErroEnum.VLR_COBRADO_INCORRETO.getMensagem());
		}
	}

	/**
	 * Checks one PLP's items against its footer. The PLP's header and footer records have already
	 * been removed from corpoPLP.
	 */
	private void validarPLP(Registro cabecalhoPLP, List<Registro> corpoPLP, Registro rodapePLP) {

		// O primeiro registro deve ser de um objeto postal.
		validarTipoRegistro(corpoPLP.get(0), RegistroEnum.ITEM_POSTAL, ErroEnum.PLP_INCOMPLETA.getMensagem());

		// The 2 counts the PLP header and footer. For example, 3 items plus 1 additional service
		// give 6.
		Integer qtdeRegistros = corpoPLP.size() + 2;
		Integer qtdeVolumes = 0;
		BigDecimal vlrDeclarado = BigDecimal.ZERO;
		BigDecimal vlrCobrado = BigDecimal.ZERO;

		// Passa por todos os registros e caso encontre um servico adicional, o
		// armazena junto ao objeto postal que o precede para ajudar a realizar
		// validacoes mais complexas.
		Map<Registro, Set<String>> servicosAdicionais = new IdentityHashMap<>();
		Set<String> servicosDoItem = new HashSet<>();
		for (Registro registro : corpoPLP) {

			if (registro.getTipo().equals(RegistroEnum.ITEM_POSTAL.getValor())) {
				servicosDoItem = new HashSet<>();
				servicosAdicionais.put(registro, servicosDoItem);
			}

			if (registro.getTipo().equals(RegistroEnum.SERVICO_ADICIONAL.getValor())) {
				servicosDoItem.add(registro.getConteudo().substring(0, 2));
			}
		}

		for (Registro registro : corpoPLP) {

			// Somente os registros de objetos postais devem ser validados.
			if (registro.getTipo().equals(RegistroEnum.ITEM_POSTAL.getValor())) {
				String conteudo = registro.getConteudo();
				// The service code is passed untrimmed from header positions 334-349. It must
				// equal a ParametrosServico entry exactly, padding included.
				validarObjetoPostal(registro, cabecalhoPLP.getConteudo().substring(334, 349), servicosAdicionais.get(registro));

				// Total de volumes com base na somatoria do conteudo de cada objeto
				// postal.
				qtdeVolumes += Integer.parseInt(conteudo.substring(20, 25));

				// Total do valor declarado com base na somatoria do conteudo do valor
				// declarado de cada objeto postal.
				vlrDeclarado = vlrDeclarado.add(new BigDecimal(conteudo.substring(25, 36)));

				// Total do valor a ser cobrado com base na somatoria do conteudo de cada
				// objeto postal no mesmo arquivo.
				vlrCobrado = vlrCobrado.add(new BigDecimal(conteudo.substring(36, 47)));
			}
		}

		// Compara o total de registros encontrado no arquivo com aquele totalizado no
		// rodape da PLP.
		if (!qtdeRegistros.equals(Integer.parseInt(rodapePLP.getConteudo().substring(0, 10)))) {
			addExcecao(rodapePLP.getSequencial(), ErroEnum.QTDE_REGISTROS_INCORRETA.getMensagem() + " - RODAPÉ PLP");
		}

		// Compara o total de volumes encontrado no arquivo com aquele totalizado no
		// rodape da PLP.
		if (!qtdeVolumes.equals(Integer.parseInt(rodapePLP.getConteudo().substring(10, 20)))) {
			addExcecao(rodapePLP.getSequencial(), ErroEnum.QTDE_VOLUMES_INCORRETA.getMensagem() + " " + rodapePLP.getConteudo().substring(10, 20));
		}

		// Compara o total do valor declarado encontrado no arquivo com aquele
		// totalizado no rodape da PLP.
		if (!vlrDeclarado.equals(new BigDecimal(rodapePLP.getConteudo().substring(20, 34)))) {
			addExcecao(rodapePLP.getSequencial(), ErroEnum.VLR_DECLARADO_INCORRETO.getMensagem());
		}

		// Compara o total do valor a ser cobrado encontrado no arquivo com aquele
		// totalizado no rodape da PLP.
		if (!vlrCobrado.equals(new BigDecimal(rodapePLP.getConteudo().substring(34, 48)))) {
			addExcecao(rodapePLP.getSequencial(), ErroEnum.VLR_COBRADO_INCORRETO.getMensagem());
		}
	}

	private void validarObjetoPostal(Registro registro, String servico, Set<String> servicosAdicionais) {

		String sequencial = registro.getSequencial();
		String conteudo = registro.getConteudo();

		// Caso tenha sido contratado o servico adicional Valor Declarado, entao o
		// campo deve possuir forcosamente um valor declarado.
		if (servicosAdicionais.contains("19") && Utils.isCompostoPor(conteudo.substring(25, 36), '0')) {
			addExcecao(sequencial, ErroEnum.VLR_DECLARADO_OBRIGATORIO.getMensagem());
		}

		List<String> servicosACobrar = new ArrayList<String>();
		List<String> servicosComDimensoes = new ArrayList<String>();

		for (String str : ParametrosServico.servicosCobrarContrato()) {
			servicosACobrar.add(str);
		}

		for (String str : ParametrosServico.servicosExigemDimensoesObjeto()) {
			servicosComDimensoes.add(str);
		}

		// Caso o codigo do servico contratado indique que deve ser cobrado (consultar a lista
		// de exceção para ficar mais claro) entao o campo deve possuir forcosamente um
		// valor cobrado.
		if (servicosACobrar.contains(servico)) {

			if (Utils.isCompostoPor(conteudo.substring(36, 47), '0')) {
				addExcecao(sequencial, ErroEnum.VLR_COBRADO_OBRIGATORIO.getMensagem());
			}

			if (servicosComDimensoes.contains(servico)) {

				// Item layout: height 112-118, width 118-124, length 124-130.
				if (Utils.isCompostoPor(conteudo.substring(112, 118), '0')) {
					addExcecao(sequencial, ErroEnum.ALTURA_OBRIGATORIA.getMensagem());
				}

				if (Utils.isCompostoPor(conteudo.substring(118, 124), '0')) {
					addExcecao(sequencial, ErroEnum.LARGURA_OBRIGATORIA.getMensagem());
				}

				if (Utils.isCompostoPor(conteudo.substring(124, 130), '0')) {
					addExcecao(sequencial, ErroEnum.COMPRIMENTO_OBRIGATORIO.getMensagem());
				}
			}
		}
	}

	private void validarFormatacao(Registro registro) {
		try {
			registro.validate();
		} catch (ValidateException e) {
			addExcecao(registro.getSequencial(), e.getMessage());
		}
	}

	/**
	 * Records keep their file order inside each group. The lists are new, so the removals in
	 * validarLayout leave registros untouched.
	 */
	private Map<String, List<Registro>> agruparPLPs(List<Registro> registros) {

		// A ideia eh agrupar em diferentes listas os registros que pertencem a PLPs
		// diferentes e ordenar pelo numero da PLP.
		Map<String, List<Registro>> mapPLPs = new TreeMap<>();

		for (Registro registro : registros) {

			String plp = registro.getPlp();

			if (!mapPLPs.containsKey(plp)) {

				List<Registro> itens = new ArrayList<>();
				itens.add(registro);
				mapPLPs.put(plp, itens);
			} else {

				List<Registro> itens = mapPLPs.get(plp);
				itens.add(registro);

				mapPLPs.put(plp, itens);
			}
		}

		return mapPLPs;
	}

	/**
	 * The message is recorded without a sequential, so it gets no "Registro n:" prefix.
	 */
	private void validarTipoRegistro(Registro registro, RegistroEnum tipo, String excecao) {
		if (!registro.getTipo().equals(tipo.getValor())) {
			addExcecao(excecao);
		}
	}

	/**
	 * Valida os dados de todos os registros do arquivo com base no cartão de postagem informado.
	 */
	public void validarDados(CartaoPostagem cartaoPostagem) {

		// Same header and footer precondition as validate. Unlike validate, every record is
		// checked whatever errors already exist. Errors go to the same log as validate.
		List<Registro> linhasArquivo = new ArrayList<Registro>(registros);

		// Remove a linha de cabecalho do arquivo para validacao.
		Registro cabecalhoArquivo = linhasArquivo.remove(0);
		validarDados(cabecalhoArquivo, cartaoPostagem);

		// Remove a linha de rodape do arquivo para validacao.
		Registro rodapeArquivo = linhasArquivo.remove(linhasArquivo.size() - 1);
		validarDados(rodapeArquivo, cartaoPostagem);

		// O que restou sao registros.
		List<Registro> corpoArquivo = linhasArquivo;
		for (Registro registro : corpoArquivo) {
			validarDados(registro, cartaoPostagem);
		}
	}

	private void validarDados(Registro registro, CartaoPostagem cartaoPostagem) {
		try {
			registro.validarDados(cartaoPostagem);
		} catch (ValidateException e) {
			addExcecao(registro.getSequencial(), e.getMessage());
		}
	}

	public void addRegistro(Registro registro) {
		this.registros.add(registro);
	}

	private void addExcecao(String excecao) {
		addExcecao(null, excecao);
	}
	
	/**
	 * Creating the Log here is what makes isValido false and skips validarLayout. An example
	 * message is "Registro 0042: <message>".
	 */
	private void addExcecao(String sequencial, String excecao) {

		if (log == null) {
			log = new Log();
		}

		if (sequencial != null) {
			log.getExcecoes().add("Registro " + sequencial + ": " + excecao);
		} else {
			log.getExcecoes().add(excecao);
		}
	}

	private Collection<ObjetoPostal> objetosPostaisPlp = new ArrayList<>();
	private Plp plpDoObjetoPostal = new Plp();

	/**
	 * Each PLP header is built and saved as soon as it is read. Items and services of a PLP are
	 * saved when the next PLP header is read, and those of the last PLP after the loop. Every
	 * exception is caught and shown in a dialog, so none reaches the caller.
	 */
	public void saveRegistros() throws ConexaoException, Exception {

		try {

			List<Registro> itensEServicos = new ArrayList<Registro>();
			Plp plp = new Plp();

			for (Registro registro : registros) {

				if (registro.getTipoDeRegistro().equals(RegistroEnum.CABECALHO_PLP)) {

					if (!itensEServicos.isEmpty()) {
						saveObjetosPostais(itensEServicos);
						plp.setObjetosPostais(objetosPostaisPlp);
						savePLP(plp);
						objetosPostaisPlp = new ArrayList<>();
						itensEServicos.clear();
					}

					plp = createPLP(registro.getConteudo());
					plpDoObjetoPostal = plp;
					savePLP(plp);
				}

				if (registro.getTipoDeRegistro().equals(RegistroEnum.ITEM_POSTAL) || registro.getTipoDeRegistro().equals(RegistroEnum.SERVICO_ADICIONAL)) {
					itensEServicos.add(registro);
				}
			}

			saveObjetosPostais(itensEServicos);
			// objetosPostaisPlp is filled as a side effect of createObjetoPostal. It is cleared
			// only after the second save.
			plp.setObjetosPostais(objetosPostaisPlp);

			savePLP(plp);
			objetosPostaisPlp.clear();

			MudaCorJptionPane.mudaCor("confirma", "Importação feita com sucesso! ", "Importação de PLP.");
			
		} catch (ConexaoException ex) {
			MudaCorJptionPane.mudaCor("erro", "Erro de Conexão. Motivo: " + ex.getMessage(), "Importar PLP");
		} catch (Exception ex) {
			MudaCorJptionPane.mudaCor("erro", "Erro de Exceção. Motivo: " + ex.getMessage(), "Importar PLP");
		}
	}

	/**
	 * The list must start with an ITEM_POSTAL. A service record before any item leaves
	 * objetoPostal null and throws NullPointerException. The current object is saved again after
	 * each record, so an object with two services is saved three times.
	 */
	private void saveObjetosPostais(List<Registro> registros) throws ConexaoException, Exception {

		ObjetoPostal objetoPostal = null;
		for (Registro registro : registros) {

			if (registro.getTipoDeRegistro().equals(RegistroEnum.ITEM_POSTAL)) {

				objetoPostal = createObjetoPostal(registro.getConteudo());
			}

			if (registro.getTipoDeRegistro().equals(RegistroEnum.SERVICO_ADICIONAL)) {

				objetoPostal.getServicosAdicionais().add(buscarServicoAdicional("0" + registro.getConteudo().substring(0, 2)));
			}

			objetoPostal.setPlp(plpDoObjetoPostal);
			objetoPostal.setServico(plpDoObjetoPostal.getServico());
			saveObjetoPostal(objetoPostal);
		}
	}

	/**
	 * Header layout: 0-60 name, 60-74 CNPJ/CPF, 74-134 street, 134-144 number, 144-174 complement,
	 * 174-204 district, 204-234 city, 234-236 UF, 236-244 CEP, 244-274 card, 274-334 unit, 334-349
	 * service. Content shorter than 349 characters throws on substring.
	 */
	private Plp createPLP(String conteudo) throws Exception {

		Plp plp = new Plp();

		plp.setNomeRem(conteudo.substring(0, 60).trim());
		plp.setCnpjCpfRem(conteudo.substring(60, 74).trim());
		plp.setLogradouroRem(conteudo.substring(74, 134).trim());
		plp.setNumeroRem(conteudo.substring(134, 144).trim());
		plp.setComplementoRem(conteudo.substring(144, 174).trim());
		plp.setBairroRem(conteudo.substring(174, 204).trim());
		plp.setCidadeRem(conteudo.substring(204, 234).trim());
		// Enum valueOf throws IllegalArgumentException for an unknown UF.
		plp.setUfRem(ParametrosApi.UF.valueOf(conteudo.substring(234, 236).trim()));
		plp.setCepRem(conteudo.substring(236, 244).trim());
		plp.setNumeroCartaoPostagem(conteudo.substring(244, 274).trim());
		plp.setNomeUnidadePostagem(conteudo.substring(274, 334).trim());
		plp.setCodigoSrv(conteudo.substring(334, 349).trim());

		plp.setUsuarioCriador(SessaoLogin.getInstancia().getUsuarioLogado());
		plp.setStatus(ParametrosApi.StatusPlp.ABERTA);

		String identHash = RegistroEnum.calcularHash(plp.getNomeRem(), plp.getCnpjCpfRem(), ParametrosApi.TipoPessoa.Remetente, plp.getLogradouroRem(),
				plp.getComplementoRem(), plp.getNumeroRem(), plp.getBairroRem(), plp.getCidadeRem(), conteudo.substring(234, 236).trim(), plp.getCepRem());

		List<Endereco> endRemetente = new ArrayList<Endereco>();
		endRemetente = RegistroEnum.buscarEnderecos(identHash);
		// The address must already exist. With no match for the hash, next() throws
		// NoSuchElementException.
		plp.setEnderecoRemetente(endRemetente.iterator().next());

		CartaoPostagem cartao = new CartaoPostagem(plp.getNumeroCartaoPostagem());
		plp.setCartaoPostagem(cartao);

		plp.setCnpjCliente("34028316000103");

		List<Servico> listaServicos = new ArrayList<Servico>();
		listaServicos = RegistroEnum.buscarServico(plp.getCodigoSrv());
		// The service code must match at least one service, or next() throws.
		plp.setServico(listaServicos.iterator().next());
		plp.setDescricaoSrv(listaServicos.iterator().next().getDescricao());

		// The unit is set only when the trimmed name is not empty.
		if (plp.getNomeUnidadePostagem() != null && !plp.getNomeUnidadePostagem().equals("")) {
			// the stored unit of that name, the one RegistroEnum.validarDados matched among the card's units
			Map<String, Object> mapaU = new HashMap<String, Object>();
			mapaU.put("nome", plp.getNomeUnidadePostagem().toUpperCase());
			UnidadePostagem unidadePostagem = new UnidadePostagemController(SigepMapaBanco.getMapa())
					.getUnidadesPostagemFiltro("where upper(o.nome) = :nome ", "", mapaU, false).iterator().next();
			plp.setUnidadePostagem(unidadePostagem);
		}

		plp.setDataAtualizacao(new Date());
		return plp;
	}

	private void savePLP(Plp plp) throws ConexaoException, Exception {
		PlpController controller = new PlpController(SigepMapaBanco.getMapa());
		controller.salvar(plp);
	}

	/**
	 * Item layout: 0-10 order, 10-20 invoice, 20-25 volume, 25-36 declared value, 36-47 charged
	 * value, 47-107 packaging, 107-112 weight, 112-130 dimensions, 130-374 recipient. Content must
	 * be at least 374 characters.
	 */
	private ObjetoPostal createObjetoPostal(String conteudo) throws ConexaoException, Exception {

		ObjetoPostal objetoPostal = new ObjetoPostal(ParametrosApi.StatusObjetoPostal.EmBranco);

		objetoPostal.setOrdemPlp(Integer.parseInt(conteudo.substring(0, 10).trim()));
		objetoPostal.setNotaFiscal(conteudo.substring(10, 20).trim());
		objetoPostal.setVolume(Integer.parseInt(conteudo.substring(20, 25).trim()));
		objetoPostal.setValorDeclarado(Double.parseDouble(conteudo.substring(25, 36).trim()));
		objetoPostal.setValorACobrar(Double.parseDouble(conteudo.substring(36, 47).trim()));
		objetoPostal.setDescricaoEmbalagem(conteudo.substring(47, 107).trim());

		objetoPostal.setPeso(Integer.parseInt(conteudo.substring(107, 112).trim()));
		objetoPostal.setDimensaoAltura(Double.parseDouble(conteudo.substring(112, 118).trim()));
		objetoPostal.setDimensaoLargura(Double.parseDouble(conteudo.substring(118, 124).trim()));
		objetoPostal.setDimensaoComprimento(Double.parseDouble(conteudo.substring(124, 130).trim()));
		objetoPostal.setDimensaoDiametro(0d);

		objetoPostal.setNomeDest(conteudo.substring(130, 190).trim());
		objetoPostal.setCnpjCpfDest(conteudo.substring(190, 204).trim());
		objetoPostal.setLogradouroDest(conteudo.substring(204, 264).trim());
		objetoPostal.setNumeroDest(conteudo.substring(264, 274).trim());
		objetoPostal.setComplementoDest(conteudo.substring(274, 304).trim());
		objetoPostal.setBairroDest(conteudo.substring(304, 334).trim());
		objetoPostal.setCidadeDest(conteudo.substring(334, 364).trim());
		objetoPostal.setUfDest(ParametrosApi.UF.valueOf(conteudo.substring(364, 366).trim()));
		objetoPostal.setCepDest(conteudo.substring(366, 374).trim());

		String identHash = RegistroEnum.calcularHash(objetoPostal.getDestinatarioNome(), objetoPostal.getCnpjCpfDest(), ParametrosApi.TipoPessoa.Destinatario,
				objetoPostal.getLogradouroDest(), objetoPostal.getComplementoDest(), objetoPostal.getNumeroDest(), objetoPostal.getBairroDest(),
				objetoPostal.getCidadeDest(), conteudo.substring(364, 366).trim(), objetoPostal.getCepDest());

		List<Endereco> endDestinatario = new ArrayList<Endereco>();
		endDestinatario = RegistroEnum.buscarEnderecos(identHash);
		objetoPostal.setEnderecoDestinatario(endDestinatario.iterator().next());

		// The object is also added to the collection attached to the PLP in saveRegistros.
		objetosPostaisPlp.add(objetoPostal);
		return objetoPostal;
	}

	private void saveObjetoPostal(ObjetoPostal objetoPostal) throws ConexaoException, Exception {
		ObjetoPostalController controller = new ObjetoPostalController(SigepMapaBanco.getMapa());
		controller.salvar(objetoPostal);
	}

	/**
	 * Any lookup error is rethrown with only the code. An empty result throws
	 * IndexOutOfBoundsException on get(0), outside the try.
	 */
	private ServicoAdicional buscarServicoAdicional(String codigo) throws Exception {

		String hql = "WHERE o.codigo = :codigo";

		Map<String, Object> mapa = new HashMap<String, Object>();
		mapa.put("codigo", codigo);

		List<ServicoAdicional> servicos = null;

		try {
			ServicoAdicionalController controller = new ServicoAdicionalController(SigepMapaBanco.getMapa());
			servicos = new ArrayList<ServicoAdicional>(controller.getServicosAdicionaisFiltro(hql, null, mapa, Boolean.TRUE));
		} catch (Exception ex) {
			throw new Exception("Erro na busca do servico adicional " + codigo);
		}
	
		return servicos.get(0);
	}

	/**
	 * Needs at least one recorded error, otherwise log is null and getExcecoes throws
	 * NullPointerException.
	 */
	public void insereArqLogExcecaoErro(String filePath) throws FileNotFoundException, IOException {
				
		// Remove os quatro ultimos caracteres (extensao) do caminho do arquivo importado.
		String nomeArqLog = filePath.substring(0, filePath.length() - 4);
			
		List<String> excecoes = log.getExcecoes();
			
		try {

			// Opened in append mode, so repeated imports of the same file add to one log.
			PrintWriter arqLog = new PrintWriter(new FileWriter(nomeArqLog + "LogExcecoes.csv", true));
			
            arqLog.println("ARQUIVO DE LOG COM INFORMAÇÃO(ÕES) DA IMPORTAÇÃO DE PLP(s).\n");
            
            for (String excecao : excecoes) {
            	
            	arqLog.println("ERRO: " + excecao + "\n");
			}
            
            arqLog.println("DATA E HORA DA EXECUÇÃO DA ROTINA: " + Calendario.obterDataAtual() + " - " + Calendario.obterHoraAtual() + ".\n");
            
            arqLog.close();			
			
		} catch (IOException ioException) {
			System.out.println("Houve uma ioExceptionbdex: " + ioException);
			throw ioException;
		}
	}

	/**
	 * No method clears the log, so once invalid an instance stays invalid.
	 */
	public boolean isValido() {
		return log == null;
	}

	public Log getLog() {
		return log;
	}

	public List<Registro> getRegistros() {
		return registros;
	}
}
