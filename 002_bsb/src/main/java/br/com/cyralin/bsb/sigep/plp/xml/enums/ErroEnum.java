/*
 * Lists the error messages used when checking a postal file, each constant holding a MessageFormat
 * pattern. A caller picks a constant and calls getMensagem with the values for its numbered
 * placeholders. CorreiosLog builds its ValidateException messages this way.
 */
package br.com.cyralin.bsb.sigep.plp.xml.enums;

import java.text.MessageFormat;

public enum ErroEnum {

	// @formatter:off
	VALOR_INVALIDO("{0} \ufffd um valor inv\ufffdlido."),
	VALOR_NULO_VAZIO("Valor nulo ou vazio."),
	EXCECAO_INESPERADA("Exce\ufffd\ufffdo inesperada."),
	TIPO_ARQUIVO_INCORRETO("O tipo do arquivo est\u00e1 incorreto."),
	VERSAO_ARQUIVO_INCORRETA("A vers\ufffdo do arquivo est\u00e1 incorreta."),
	TAMANHO_INVALIDO("{0} tem mais de {1} caractere(s)."),
	NUMERO_CONTRATO_INVALIDO("O n\ufffdmero do contrato n\ufffdo deve possuir h\ufffdfen (-)."),
	CODIGO_ADMINISTRATIVO_INVALIDO("O c\ufffddigo administrativo n\ufffdo deve possuir h\ufffdfen (-)."),
	TAMANHO_INCORRETO("{0} deve ter {1} caractere(s)."),
	CEP_INVALIDO("O cep n\ufffdo deve possuir h\ufffdfen (-)."),
	FORMA_PAGAMENTO_INEXISTENTE("Forma de pagamento inexistente."),
	DATA_INVALIDA("{0} \ufffd uma data inv\ufffdlida."),
	STATUS_PROCESSAMENTO_INEXISTENTE("Status de processamento inexistente."),
	NUMERO_COMPROVANTE_POSTAGEM_OBRIGATORIO("O n\ufffdmero do comprovante de postagem \ufffd obrigat\ufffdrio quando o objeto est\u00e1 postado."),
	CASO_DE_NAO_ENTREGA_INEXISTENTE("Caso de n\ufffdo entrega inexistente."),
	TIPO_EMISSAO_INEXISTENTE("Tipo de emiss\ufffdo inexistente."),
	TIPO_EXPORTADOR_INEXISTENTE("C\ufffddigo do tipo de exportador inexistente."),
	CODIGO_NATUREZA_OPERACAO_INEXISTENTE("C\ufffddigo da natureza de opera\ufffd\ufffdo inexistente."),
	PORTE_EMPRESA_INEXISTENTE("C\ufffddigo do porte da empresa inexistente."),
	OBJETOS_POSTAIS_INEXISTENTES("O arquivo de postagem deve ter pelo menos um objeto postal."),
	OBJETO_POSTAL_INCOMPLETO("O objeto postal deve ser nacional ou internacional."),
	OBJETO_POSTAL_INCORRETO("O objeto postal n\ufffdo pode ser nacional e internacional simultaneamente."),
	DESTINATARIO_INEXISTENTE("Todo objeto postal deve ter um destinat\ufffdrio.");
	// @formatter:on

	private String mensagem;

	private ErroEnum(String mensagem) {

		this.mensagem = mensagem;
	}

	/**
	 * A new MessageFormat is built on every call, and the varargs are bound to {0}, {1} and so on
	 * by position. For example, TAMANHO_INVALIDO.getMensagem("nome", "50") yields "nome tem mais
	 * de 50 caractere(s).". Constants without placeholders ignore any arguments, and a placeholder
	 * with no matching argument is left in the output as written.
	 */
	public String getMensagem(final String... parametros) {

		return new MessageFormat(mensagem).format(parametros);
	}

}
