/*
 * Checks a header record: its type must match RegistroEnum.CABECALHO and its text must equal
 * CONTEUDO_CABECALHO exactly. The first check that fails records a message prefixed with the line
 * number and returns false, and tamanhoLinha is stored but never checked.
 */
package br.com.cyralin.bsb.sigep.impDest;

public class Cabecalho implements Validavel {

	private static final String CONTEUDO_CABECALHO = "SIGEP DESTINATARIO NACIONAL";
	private String tipo;
	private String sigep;
	private String numeroLinha;
	private String tamanhoLinha;
	private static Log log = Log.getInstanceLog();

	public Cabecalho(String tipo, String sigep, String numerolinha,
			String tamanhoLinha) {
		this.tipo = tipo;
		this.sigep = sigep;
		this.numeroLinha = numerolinha;
		this.tamanhoLinha = tamanhoLinha;
	}

	@Override
	public boolean validate() throws ValidateException {
		if (!tipo.equals(RegistroEnum.CABECALHO.getValor())) {
			addExcecao(numeroLinha + ErroEnum.TIPO_INCORRETO.getMensagem()
					+ ErroEnum.CABECALHO_INEXISTENTE.getMensagem());
			return false;
		}

		// Arquivo trims this field before building the object, so surrounding spaces do not make
		// it fail.
		if (!sigep.equals(CONTEUDO_CABECALHO)) {
			addExcecao(numeroLinha + ErroEnum.CABECALHO_INCORRETO.getMensagem());
			return false;
		}

		return true;
	}

	public void addExcecao(String excecao) {
		Log.addExcecao(excecao);
	}

}
