/*
 * Holds one recipient line as strings and validates it in a fixed order. Validation stops at the
 * first failing field and records the line number, the error and the value in the shared Log. An
 * invalid CPF/CNPJ only records a message and does not stop it. A numeric CEP sets uf from the CEP
 * ranges in the constructor. validate later asks the address web service through validaCep and, on
 * a match, replaces logradouro, cidade, uf and bairro before the remaining checks, so validation
 * changes the object and needs the network.
 */
package br.com.cyralin.bsb.sigep.impDest;

import br.com.cyralin.bsb.sigep.banco.modelo.Endereco;
import br.com.cyralin.bsb.sigep.banco.negocio.WebServiceClientController;
import br.com.cyralin.bsb.sigep.parametros.ParametrosApi;
import br.com.cyralin.bsb.sigep.proxy.ProxyConfiguracoes;
import br.com.cyralin.bsb.sigep.util.EstadoPorFaixaCepEnum;
import br.com.cyralin.bsb.sigep.webservices.SigepWebService;

public class DestinatarioLogico implements Validavel {

	private String tipo;
	private String inscricao;
	private String nome;
	private String email;
	private String cuidados;
	private String contato;
	private String cep;
	private String logradouro;
	private String numero;
	private String complemento;
	private String bairro;
	private String cidade;
	/**
	 * Set from the CEP range in the constructor and possibly replaced by the web-service result
	 * during validate.
	 */
	private ParametrosApi.UF uf;
	private String telefone;
	private String celular;
	private String fax;
	/**
	 * Prefixed to every validation message so it points back to the file line.
	 */
	private String numeroLinha;
	private String tamanhoLinha;
	private String sms;
	private String cpfCnpj;

	public String getCpfCnpj() {
		return cpfCnpj;
	}

	public void setCpfCnpj(String cpfCnpj) {
		this.cpfCnpj = cpfCnpj;
	}

	public String getSms() {
		return sms;
	}

	public void setSms(String sms) {
		this.sms = sms;
	}

	/**
	 * Only inscricao is trimmed. Arquivo passes the same field as inscricao and cnpjCpf, so
	 * cpfCnpj keeps its spaces while inscricao loses them.
	 */
	public DestinatarioLogico(String tipo, String inscricao, String nome,
			String email, String cuidados, String contato, String cep,
			String logradouro, String numero, String complemento,
			String bairro, String cidade, String telefone, String celular,
			String fax, String sms, String cnpjCpf, String numeroLinha,
			String tamanhoLinha) {

		this.tipo = tipo;
		this.inscricao = inscricao.trim();
		this.nome = nome;
		this.email = email;
		this.cuidados = cuidados;
		this.contato = contato;
		this.cep = cep;
		this.logradouro = logradouro;
		this.numero = numero;
		this.complemento = complemento;
		this.bairro = bairro;
		this.cidade = cidade;
		this.telefone = telefone;
		this.celular = celular;
		this.fax = fax;
		this.sms = sms;
		this.cpfCnpj = cnpjCpf;
		this.numeroLinha = numeroLinha;
		this.tamanhoLinha = tamanhoLinha;
		// This runs before validate, so only a numeric CEP is looked up here; validate reports a
		// blank or non-numeric one.
		if (Utils.isCompostoPorNumeros(cep)) {
			identificaUF(cep);
		}

	}
	
	// consulta o endereço do CEP no web service; retorna null se não encontrar
	public Endereco validaCep(String cep) {
		try {
			ProxyConfiguracoes proxy = new ProxyConfiguracoes();
			proxy.configurarProxy();
			WebServiceClientController wscc = new WebServiceClientController();
			Endereco end = null;
			
			// WebService
			end = wscc.getCep(cep, SigepWebService.EnderecoWsdl());
			if (end == null) {
				return null;
			} else {
				return end;
			}

		} catch (Exception ex) {
			throw new IllegalStateException("Falha ao consultar o CEP " + cep, ex);
		}
	}

	@Override
	public boolean validate() throws ValidateException {

		boolean validaCampos = true;

		// This check neither returns nor changes validaCampos, so a record with an invalid
		// CPF/CNPJ can still pass.
		if (!Utils.isCPF_CNPJValido(cpfCnpj)) {
			addExcecao(ErroEnum.CPF_CNPJ_INVALIDO.getMensagem() + cpfCnpj);
		}

		if (!tipo.equals(RegistroEnum.DESTINATARIO.getValor())) {
			addExcecao(numeroLinha + ErroEnum.TIPO_INCORRETO.getMensagem()
					+ tipo);
			validaCampos = false;
			return false;
		}

		validaCampos = Utils.validate(nome, FormatoEnum.ALFANUMERICO, true,
				Integer.valueOf(50));
		if (!validaCampos) {
			addExcecao(numeroLinha + ErroEnum.VALOR_INVALIDO.getMensagem()
					+ nome);
			return validaCampos;
		}

		// This runs after Utils.validate, so a blank name reaches this check only if that call
		// accepted it.
		if (getNome().trim().isEmpty()) {
			addExcecao(numeroLinha + ErroEnum.NOME_OBRIGATORIO.getMensagem()
					+ nome);
			return false;
		}

		validaCampos = Utils.validate(getEmail(), FormatoEnum.ALFANUMERICO,
				false, Integer.valueOf(50));
		if (!validaCampos) {
			addExcecao(numeroLinha + ErroEnum.EMAIL_INVALIDO.getMensagem()
					+ email);
			return validaCampos;
		}

		// The format check runs only when Utils.isCompostoPor(email, ' ') is false; otherwise only
		// the length check above applies to the email.
		if (!Utils.isCompostoPor(email, ' ')) {
			if (!Utils.isEmailValido(email)) {
				addExcecao(numeroLinha + ErroEnum.EMAIL_INVALIDO.getMensagem()
						+ email);
				return false;
			}
		}

		validaCampos = Utils.validate(getCuidados(), FormatoEnum.ALFANUMERICO,
				false, Integer.valueOf(50));
		if (!validaCampos) {
			addExcecao(numeroLinha + ErroEnum.VALOR_NULO_VAZIO.getMensagem()
					+ cuidados);
			return validaCampos;
		}

		validaCampos = Utils.validate(getContato(), FormatoEnum.ALFANUMERICO,
				false, Integer.valueOf(50));
		if (!validaCampos) {
			addExcecao(numeroLinha + ErroEnum.VALOR_INVALIDO.getMensagem()
					+ contato);
			return validaCampos;
		}

		// The blank CEP check comes before the numeric and length checks, so a blank CEP is
		// reported as VALOR_NULO_VAZIO and not as CEP_INVALIDO.
		if (getCep().trim().isEmpty()) {
			addExcecao(numeroLinha + ErroEnum.VALOR_NULO_VAZIO.getMensagem()
					+ cep);
			return false;
		}

		validaCampos = Utils.validate(getLogradouro(),
				FormatoEnum.ALFANUMERICO, true);
		if (!validaCampos) {
			addExcecao(numeroLinha + ErroEnum.VALOR_INVALIDO.getMensagem()
					+ logradouro);
			return validaCampos;
		}

		if (getLogradouro().trim().isEmpty()) {
			addExcecao(numeroLinha + ErroEnum.LOGRADOURO_OBRIGATORIO
					.getMensagem());
			return false;
		}

		validaCampos = Utils.validate(getCep(), FormatoEnum.NUMERICO, true);
		if (!validaCampos) {
			addExcecao(numeroLinha + ErroEnum.CEP_INVALIDO.getMensagem() + cep);
			return validaCampos;
		}

		Integer qtdeCaracteresCEP = 8;
		// The length is counted on the untrimmed value: "70040010" passes and "7004001" fails.
		if (!(getCep().length() == qtdeCaracteresCEP)) {
			addExcecao(numeroLinha + ErroEnum.CEP_INVALIDO.getMensagem() + cep);
			return false;
		}

		// The web service is asked only after the local CEP checks pass, so malformed CEPs never
		// reach the network.
		Endereco end = validaCep(cep);
		if (end == null) {
			addExcecao(numeroLinha + ErroEnum.CEP_INEXISTENTE.getMensagem()
					+ cep);
			return false;
		}

		// logradouro and cidade are replaced only when the service returns non-empty text. uf and
		// bairro are replaced whenever they are non-null, so an empty bairro from the service
		// overwrites the value from the file.
		if (!(end.getLogradouro().isEmpty())) {
			setLogradouro(end.getLogradouro());
		}
		if (!(end.getCidade().isEmpty())) {
			setCidade(end.getCidade());
		}
		if (end.getUf() != null) {
			setUf(end.getUf());
		}
		if (end.getBairro() != null) {
			setBairro(end.getBairro());
		}

		validaCampos = Utils.validate(getNumero(), FormatoEnum.ALFANUMERICO,
				true);
		if (!validaCampos) {
			addExcecao(numeroLinha + ErroEnum.NUMERO_INVALIDO.getMensagem()
					+ numero);
			return validaCampos;
		}

		if (getNumero().trim().isEmpty()) {
			addExcecao(numeroLinha + ErroEnum.NUMERO_OBRIGATORIO.getMensagem());
			return false;
		}

		validaCampos = Utils.validate(getComplemento(),
				FormatoEnum.ALFANUMERICO, false, Integer.valueOf(30));
		if (!validaCampos) {
			addExcecao(numeroLinha + ErroEnum.VALOR_INVALIDO.getMensagem()
					+ complemento);
			return validaCampos;
		}

		validaCampos = Utils.validate(getTelefone(), FormatoEnum.NUMERICO,
				false, Integer.valueOf(18));
		if (!validaCampos) {
			addExcecao(numeroLinha + ErroEnum.VALOR_INVALIDO.getMensagem()
					+ telefone);
			return validaCampos;
		}

		if (!(getTelefone().trim().isEmpty())) {
			// A non-blank phone number must be exactly 10 characters after trimming: "6133334444"
			// passes and an 11-digit number fails.
			if (!(getTelefone().trim().length() == 10)) {
				addExcecao(numeroLinha + ErroEnum.TELEFONE_INCORRETO.getMensagem() + telefone);
				return false;
			}
		}

		validaCampos = Utils.validate(getCelular(), FormatoEnum.NUMERICO,
				false, Integer.valueOf(12));
		if (!validaCampos) {
			addExcecao(numeroLinha + ErroEnum.VALOR_INVALIDO.getMensagem()
					+ celular);
			return validaCampos;
		}

		if (!(getCelular().trim().isEmpty())) {
			// A non-blank mobile number must be 10 to 12 characters after trimming.
			if (!((getCelular().trim().length() >= 10) && (getCelular().trim()
					.length() <= 12))) {
				addExcecao(numeroLinha + ErroEnum.TELEFONE_INCORRETO.getMensagem() + celular);
				return false;
			}
		}

		validaCampos = Utils.validate(getFax(), FormatoEnum.NUMERICO, false,
				Integer.valueOf(12));
		if (!validaCampos) {
			addExcecao(numeroLinha + ErroEnum.VALOR_INVALIDO.getMensagem()
					+ fax);
			return validaCampos;
		}

		// Checked last, after the service may have filled in cidade, so a blank city in the file
		// passes when the service returns one.
		if (getCidade().trim().isEmpty()) {
			addExcecao(numeroLinha + ErroEnum.CIDADE_OBRIGATORIO.getMensagem()
					+ cidade);
			return false;
		}

		// At this point validaCampos holds the passing fax result, so this returns true.
		return validaCampos;
	}

	/**
	 * Removes spaces, then accepts "SN" or "S/N", a single digit, or any value whose characters
	 * are all digits except the last: "98A" passes and "A98" fails. An empty value reaches
	 * numeroChars[0] and throws ArrayIndexOutOfBoundsException.
	 */
	private boolean numeroDestinatarioValido(String numero) {
		boolean retorno = true;
		numero = numero.trim();
		numero = numero.replaceAll(" ", "");

		// SN ou S/N indicam que o endereço não possui número
		if (numero.equalsIgnoreCase("SN") || numero.equalsIgnoreCase("S/N")) {
			retorno = true;
		} else {
			char[] numeroChars = numero.toCharArray();

			// o número pode ser só o próprio numero(5, 6, 56) ou numero +
			// complemento (98A, 87C)
			if (numeroChars.length > 1) {
				// verifica todos exceto o último que seria a letra complemento
				for (int i = 0; i < numeroChars.length - 1; i++) {
					if (!Character.isDigit(numeroChars[i])) {
						retorno = false;
						break;
					}
				}
			} else {
				if (!Character.isDigit(numeroChars[0])) {
					retorno = false;
				}
			}
		}

		return retorno;
	}

	public void setBairro(String bairro) {
		this.bairro = bairro;
	}

	public void setCidade(String cidade) {
		this.cidade = cidade;
	}

	public void setLogradouro(String logradouro) {
		this.logradouro = logradouro;
	}

	public void setUf(ParametrosApi.UF uf) {
		this.uf = uf;
	}

	public void addExcecao(String excecao) {
		Log.addExcecao(excecao);
	}

	public String getNome() {
		return nome;
	}

	public String getInscricao() {
		return inscricao;
	}

	public String getEmail() {
		return email;
	}

	public String getCuidados() {
		return cuidados;
	}

	public String getContato() {
		return contato;
	}

	public String getCep() {
		return cep;
	}

	public String getLogradouro() {
		return logradouro;
	}

	public String getNumero() {
		return numero;
	}

	public String getComplemento() {
		return complemento;
	}

	public String getBairro() {
		return bairro;
	}

	public String getCidade() {
		return cidade;
	}

	public ParametrosApi.UF getUf() {
		return uf;
	}

	public String getTelefone() {
		return telefone;
	}

	public String getCelular() {
		return celular;
	}

	public String getFax() {
		return fax;
	}

	/**
	 * Parsing drops leading zeros, so "01310100" becomes 1310100. The first enum range containing
	 * the value wins, and when no range matches, uf keeps its earlier value.
	 */
	private void identificaUF(String cep) {
		int ci = Integer.valueOf(cep);
		for (EstadoPorFaixaCepEnum epfc : EstadoPorFaixaCepEnum.values()) {
			if (ci >= epfc.getCepInicial() && ci <= epfc.getCepFinal()) {
				uf = epfc.getUf();
				break;
			}
		}
	}

	public String getTipo() {
		return tipo;
	}

	public void setTipo(String tipo) {
		this.tipo = tipo;
	}

	public String getNumeroLinha() {
		return numeroLinha;
	}

	public String getTamanhoLinha() {
		return tamanhoLinha;
	}

}
