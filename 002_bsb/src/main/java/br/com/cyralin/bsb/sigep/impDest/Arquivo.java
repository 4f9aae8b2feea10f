/*
 * Turns the records of one import file into recipients: the first record is read as the header and
 * the last as the footer, and each record in between becomes a DestinatarioLogico that is kept
 * only if it validates. Each rejected line is rebuilt as semicolon-joined text and appended to a
 * "Log.csv" file beside the input. Messages go to the shared static Log through addExcecao.
 * insereArqLogExcecaoErro later writes those messages to a "LogExcecoes.csv" file and clears them.
 * setFilePath must be called first, because every log file name is derived from filePath.
 */
package br.com.cyralin.bsb.sigep.impDest;

import br.com.cyralin.bsb.sigep.util.Calendario;

import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.output.FileWriterWithEncoding;

//classe que representa os registros
public class Arquivo {

	/**
	 * Set to 1 when the header fails validation and to 9 when the footer fails; otherwise it stays
	 * 0.
	 */
	private int tipoErro = 0;
	/**
	 * Recipient count read from the footer; it is not compared with the number of records kept.
	 */
	private int quantidadeDestinatario = 0;
	private Cabecalho cabecalho;
	private List<DestinatarioLogico> destinatarios;
	private Rodape rodape;
	private String filePath = "";
	/**
	 * The same Log instance is shared with Cabecalho and DestinatarioLogico, and messages are
	 * added through the static Log.addExcecao.
	 */
	private static Log log = Log.getInstanceLog();

	public Arquivo() {
		destinatarios = new ArrayList<DestinatarioLogico>();
	}

	/**
	 * Changes the caller's list: it removes the first and last elements, so afterwards the list
	 * holds only the recipient records. Returns false only when the header or footer is invalid.
	 * Rejected recipients and a too-short file still give true.
	 */
	public boolean addRegistros(List<Registro> registros)
			throws ValidateException, FileNotFoundException {

		boolean retorno = true;
		try {
			// An empty list or a header with fewer than four fields throws here, and the catch
			// below turns that into an ARQUIVO_INCOMPLETO message.
			List<String> camposCabecalho = registros.remove(0).getCampos();

			cabecalho = new Cabecalho(camposCabecalho.get(0), camposCabecalho
					.get(1).trim(), camposCabecalho.get(2), camposCabecalho
					.get(3));
			retorno = cabecalho.validate();
			if (!retorno) {
				montaStringLinhaForaPadrao(camposCabecalho);
				tipoErro = 1;
				return retorno;
			}

			/* remove o registro de rodapé dos registros */
			List<String> camposRodape = registros.remove(registros.size() - 1)
					.getCampos();
			String quantidadeDestinatio = camposRodape.get(1);
			// substring(1, 7) keeps characters 1 through 6: "0000012" becomes "000012". A field
			// shorter than seven characters throws, and the catch below handles it.
			String quantidadeDestinatioTratado = Utils.preencheEspacos(quantidadeDestinatio
					.substring(1, 7));
			rodape = new Rodape(camposRodape.get(0),
					quantidadeDestinatioTratado, camposRodape.get(2),
					camposRodape.get(3));
			retorno = rodape.validate();
			if (!retorno) {
				montaStringLinhaForaPadrao(camposRodape);
				tipoErro = 9;
				return retorno;
			}

			// This runs only after the footer validates. A NumberFormatException is not caught
			// here and reaches the caller.
			quantidadeDestinatario = Integer
					.parseInt(quantidadeDestinatioTratado);

			for (Registro registro : registros) {

				List<String> camposDestinatario = registro.getCampos();
				retorno = true;

				if (retorno) {
					DestinatarioLogico destinatarioLogico;
					String sms = "N";
					String cpfCnpj = "1";

					// Field 1 is passed both as inscricao and as cpfCnpj. Fields 15 and 16 are the
					// line number and line length.
					destinatarioLogico = new DestinatarioLogico(
							camposDestinatario.get(0), camposDestinatario
									.get(1), camposDestinatario.get(2),
							camposDestinatario.get(3),
							camposDestinatario.get(4),
							camposDestinatario.get(5),
							camposDestinatario.get(6),
							camposDestinatario.get(7),
							camposDestinatario.get(8),
							camposDestinatario.get(9),
							camposDestinatario.get(10),
							camposDestinatario.get(11),
							camposDestinatario.get(12),
							camposDestinatario.get(13),
							camposDestinatario.get(14), sms,
							camposDestinatario.get(1),
							camposDestinatario.get(15),
							camposDestinatario.get(16)
					);
					// campo sms será registrado como 'N'

					retorno = destinatarioLogico.validate();
					// An invalid recipient is logged as its original line and skipped, and the
					// loop goes on with the next record.
					if (!retorno) {
						montaStringLinhaForaPadrao(camposDestinatario);
						continue;
					}

					destinatarios.add(destinatarioLogico);
				} else {
					tipoErro = 2;
				}
			}

		} catch (ArrayIndexOutOfBoundsException e) {
			// ArrayIndexOutOfBoundsException is a subclass of IndexOutOfBoundsException, so both
			// handlers record the same message.
			addExcecao(ErroEnum.ARQUIVO_INCOMPLETO.getMensagem());
		} catch (IndexOutOfBoundsException e) {
			addExcecao(ErroEnum.ARQUIVO_INCOMPLETO.getMensagem());
		}

		return true;
	}

	public boolean validate() throws FileNotFoundException {

		// When a Log instance exists, the file counts as incomplete only if the ARQUIVO_INCOMPLETO
		// message was recorded, so any other recorded error still lets this return true.
		boolean isArquivoIncompleto = isValido() ? false : (getLog()
				.getExcecoes().contains(
						ErroEnum.ARQUIVO_INCOMPLETO.getMensagem()));

		if (!isArquivoIncompleto)
			return true;

		else {
			return !isArquivoIncompleto;
		}
	}

	/**
	 * Accepts only a recipient record whose field 16 equals the expected line length. In every
	 * other case the line is logged and a message is recorded, prefixed with the line number from
	 * field 15, so the list needs at least 17 fields.
	 */
	public boolean validaTamanhoLinha(List<String> camposLinha)
			throws FileNotFoundException, ValidateException {
		boolean retorno = true;
		if (camposLinha.get(0).equals(RegistroEnum.DESTINATARIO.getValor())) {
			if (!(camposLinha.get(16).equals(RegistroEnum.TAMANHO_LINHA
					.getValor()))) {
				montaStringLinhaForaPadrao(camposLinha);
				addExcecao(camposLinha.get(15)
						+ ErroEnum.LINHA_FORA_DO_PADRAO.getMensagem()
						+ ErroEnum.DESTINATARIO_INCORRETO.getMensagem());
				return false;
			}
		}

		else {
			montaStringLinhaForaPadrao(camposLinha);
			addExcecao(camposLinha.get(15)
					+ ErroEnum.TIPO_INCORRETO.getMensagem());
			return false;
		}
		return retorno;
	}

	/**
	 * Rebuilds the original line from all fields except the last two. For example, [a, b, c, 15,
	 * 200] gives "a;b;c", with no trailing semicolon.
	 */
	public void montaStringLinhaForaPadrao(List<String> camposLinha)
			throws FileNotFoundException {
		String linhaCompleta = "";
		// ignora os dois últimos campos (número e tamanho da linha)
		for (int x = 0; x < camposLinha.size() - 2; x++) {
			if (x < camposLinha.size() - 3) {
				linhaCompleta += camposLinha.get(x) + ";";
			} else {
				linhaCompleta += camposLinha.get(x);
			}
		}
		insereArqLogLinhaInvalida(linhaCompleta);

	}

	/**
	 * Writes a recipient that already exists in the database to Log.csv and records
	 * DESTINATARIO_EXISTE_BANCO for its line.
	 */
	public void insereDestinatario(DestinatarioLogico destinatarioExisteBanco)
			throws FileNotFoundException {
		String linha = "";
		String campoCpfCnpjTamanho = "";

		String campoCpfCnpj = destinatarioExisteBanco.getInscricao();

		// An 11-character inscricao gets three leading spaces, so it fills 14 characters like a
		// 14-character one.
		if (campoCpfCnpj.length() == 11) {
			campoCpfCnpjTamanho = "   " + campoCpfCnpj;
		} else {
			campoCpfCnpjTamanho = campoCpfCnpj;
		}

		linha = destinatarioExisteBanco.getTipo()
				+ ";"
				+ campoCpfCnpjTamanho
				+ // CPF ou CNPJ
				";" + destinatarioExisteBanco.getNome() + ";"
				+ destinatarioExisteBanco.getEmail() + ";"
				+ destinatarioExisteBanco.getCuidados() + ";"
				+ destinatarioExisteBanco.getContato() + ";"
				+ destinatarioExisteBanco.getCep() + ";"
				+ destinatarioExisteBanco.getLogradouro() + ";"
				+ destinatarioExisteBanco.getNumero() + ";"
				+ destinatarioExisteBanco.getComplemento() + ";"
				+ destinatarioExisteBanco.getBairro() + ";"
				+ destinatarioExisteBanco.getCidade() + ";"
				+ destinatarioExisteBanco.getTelefone() + ";"
				+ destinatarioExisteBanco.getCelular() + ";"
				+ destinatarioExisteBanco.getFax();
		insereArqLogLinhaInvalida(linha);
		addExcecao(destinatarioExisteBanco.getNumeroLinha()
				+ ErroEnum.DESTINATARIO_EXISTE_BANCO.getMensagem());

	}

	public void insereArqLogLinhaInvalida(String linha)
			throws FileNotFoundException {
		String caminhoDir = filePath;
		// Drops the last four characters, such as an extension: "/tmp/dest.txt" gives
		// "/tmp/destLog.csv".
		String nomeArqLog = caminhoDir.substring(0, caminhoDir.length() - 4);

		try {
			// The FileWriter opens in append mode and the file is opened and closed for each line,
			// so lines add up across calls.
			PrintWriter arqLog = new PrintWriter(new FileWriter(nomeArqLog
					+ "Log.csv", true));
			arqLog.println(linha);
			arqLog.close();
		} catch (IOException ioException) {
			// Write errors are printed and swallowed, so callers never see a failed write.
			System.out.println("Houve uma ioExceptionbdex: " + ioException);
		}
	}

	public void insereArqLogExcecaoErro(List<String> excecoes)
			throws FileNotFoundException {
		String nomeArqLog = filePath.substring(0, filePath.length() - 4);

		try {
			// The true here is PrintWriter's auto-flush flag. The encoding writer opens without
			// append, so each call rewrites LogExcecoes.csv.
			PrintWriter arqLog = new PrintWriter(new FileWriterWithEncoding(
					nomeArqLog + "LogExcecoes.csv",
					Charset.forName("UTF-8").newEncoder()), true);
			// UTF8
			arqLog.println("ARQUIVO DE LOG COM INFORMAÇÃO(ÕES) DA IMPORTAÇÃO DE DESTINÁTARIO(S).\n");
			for (String excecao : excecoes) {
				arqLog.println("Linha " + excecao + "\n");
			}
			arqLog.println("\n\nO número da Linha do LOG corresponde ao número da Linha do Arquivo original!\n\n");
			arqLog.println("DATA E HORA DA EXECUÇÃO DA ROTINA: "
					+ Calendario.obterDataAtual() + " - "
					+ Calendario.obterHoraAtual() + ".\n");
			arqLog.close();
			// The shared messages are cleared only after a successful write; after an IOException
			// they stay in Log.
			Log.limpaExcecoes();
		} catch (IOException ioException) {
			System.out.println("Houve uma ioExceptionbdex: " + ioException);
		}
	}

	/**
	 * Formats the message as "Registro N - message": for example, 3 and "x" give "Registro 3 - x".
	 */
	public void addExcecao(int numeroRegistro, String excecao) {
		addExcecao("Registro " + numeroRegistro + " - " + excecao);
	}

	public void addExcecao(String excecao) {
		Log.addExcecao(excecao);
	}

	public boolean isValido() {
		// Compares the shared static Log, which getInstanceLog supplied.
		return getLog() == null;
	}

	public List<DestinatarioLogico> getDestinatarios() {
		return destinatarios;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public Log getLog() {
		return log;
	}

	public int getTipoErro() {
		return tipoErro;
	}

	public int getQuantidadeDestinatario() {
		return quantidadeDestinatario;
	}

}
