/*
 * Holds the fixed error texts for the recipient import and the SIGEP object checks, with one
 * Portuguese message per constant. Callers get a text through getMensagem, which runs it through
 * java.text.MessageFormat. The stored texts are therefore patterns, not plain strings, and must
 * follow that class's quoting and brace rules.
 */
package br.com.cyralin.bsb.sigep.impDest;

import java.text.MessageFormat;

public enum ErroEnum {
	/**
	 * Every message starts with a separator, ' : ' or ' - ', instead of a subject, so it reads as
	 * a continuation of whatever text the caller puts before it.
	 */
	LINHA_FORA_DO_PADRAO(" : O comprimento da linha não está conforme padrão esperado."),
	QUANTIDADE_DESTINATARIOS_INCORRETA(" : Quantidade de destinatários incorreta (Compare quantidade de destinatáro(s) existente no corpo do arquivo com a quantidade informada no Rodapé do arquivo). "),
	CABECALHO_INCORRETO(" - Cabeçalho incorreto. "),
	RODAPE_INCORRETO(" - Tipo de Rodapé incorreto. "),
	TIPO_INCORRETO(" : Tipo de registro incorreto. "),
	VALOR_INVALIDO(" : Existe campo com valor inválido ou vazio. "),
	CPF_CNPJ_INVALIDO(" : CPF ou CNPJ inválido. "),
	EMAIL_INVALIDO(" : E-mail inválido. "),
	VALOR_NULO_VAZIO(" : Existe campo com valor nulo ou vazio "),
	EXCECAO_INESPERADA(" : Exceção inesperada. "),
	CABECALHO_INEXISTENTE(" : O cabeçalho deve ser o primeiro registro do arquivo de importação de destinatários. "),
	RODAPE_INEXISTENTE(" : O rodapé deve ser o último registro do arquivo de importação de destinatários. "),
	ARQUIVO_INCOMPLETO(" : O arquivo deve ser composto por cabeçalho, destinatário(s) e rodapé. Esses devem ser compostos por seus respectivos campos. "),
	DESTINATARIO_EXISTE_BANCO(" : Já existe este Destinatário cadastrado no banco de dados da aplicação"),
	DESTINATARIO_INCORRETO(" - Destinatário incorreto. "),
    /**
     * The 1000-record limit exists only in this text; nothing in this enum enforces it.
     */
    MAIS_MIL_REGISTROS(" : O arquivo a ser importado deverá conter até 1000 registros!"),
    /**
     * Erros validar Objeto importação do Cliente
     */
    NOME_OBRIGATORIO(" : Campo nome obrigatório."),   
    LOGRADOURO_OBRIGATORIO(" : Campo logradouro obrigatório."),   
    NUMERO_INVALIDO(" : Campo número do endereço inválido. "), 
    NUMERO_OBRIGATORIO(" : Número do endereço obrigatório. "),
    CIDADE_OBRIGATORIO(" : Campo cidade obrigatório. "),
    TELEFONE_INCORRETO(" : Telefone incorreto, vide layout."),
    CELULAR_INCORRETO(" : Celular incorreto, vide layout."),
    FAX_INCORRETO(" : Fax incorreto, vide layout."),
    CEP_INEXISTENTE(" : CEP informado incorreto ou inexistente."),
    UF_OBRIGATORIO(" : Campo UF obrigatório"),
    /**
     * Erros de validacao de objeto Objeto do SIGEP
     */
    PESO_OBRIGATORIO(" : Peso não informado"),
    PESO_INVALIDO(" : Peso inválido para o serviço"),
    TIPO_OBJETO_INVALIDO(" : Tipo de objeto inválido"), 
    TIPO_OBJETO_INVALIDO_SERVICO(" : Tipo de objeto não permitido para o serviço  "),
    TIPO_OBJETO_PESO_INVALIDO_SERVICO(" : para postagem acima de 1kg usar tipo de embalagem pacote ou rolo"),
    ALTURA_NAO_INFORMADO(" : Dimensão Altura inválida "),
    LARGURA_NAO_INFORMADO(" : Dimensão Largura inválida"),
    COMPRIMENTO_NAO_INFORMADO(" : Dimensão Comprimento inválida"),
    DIAMETRO_NAO_INFORMADO(" : Dimensão diâmetro inválida"),
    LIMITE_DIMENSAO(" : Limite da dimensão (altura + comprimento + largura) excede 200cm"),
    SMS_INVALIDO(" : SMS inválido"),
    AR_INVALIDO(" : AR inválido. preencha com S ou N"),
    MP_INVALIDO(" : MP inválido. preencha com S ou N"),
    CEP_OBRIGATORIO(" : CEP obrigatório"),
    /**
     * These three constants share the R$18,00 minimum and differ only in the stated upper bound:
     * 100, 3.000 or 10.000 reais. MessageFormat treats the commas and dots in the amounts as
     * literal text.
     */
    VALOR_DECLARADO_FORA_LIMITE100(" : O Valor Declarado deve ser maior ou igual a R$18,00 e menor ou igual a R$100,00."),
    VALOR_DECLARADO_FORA_LIMITE3000(" : O Valor Declarado deve ser maior ou igual a R$18,00 e menor ou igual a R$3.000,00."),
    VALOR_DECLARADO_FORA_LIMITE10MIL(" : O Valor Declarado deve ser maior ou igual a R$18,00 e menor ou igual a R$10.000,00."),
    SERVIC0_COM_RESTRICAO_ENTREGA(" : Serviço indisponível para o trecho informado."),
    SERVIC0_INDISPONIVEL(" : Não foi possível validar a disponibilidade do serviço. Favor tentar novamente."),
    /**
     * MessageFormat treats single quotes as quoting, so each quote around Valor Declarado is
     * written as two quote characters to appear literally in the output.
     */
    VALOR_DECLARADO_OBRIGATORIO(" : O campo ''Valor Declarado'' é obrigatório para o serviço informado e deve ser maior do que 0."),
    CEP_INVALIDO(" : Cep Inválido. ") ;
	
	
	/**
	 * Raw MessageFormat pattern, set once by the constructor; the enum has no setter, so it never
	 * changes afterwards.
	 */
	private String mensagem;

	/**
	 * Construtor que inicializa o campo mensagem.
	 */
	private ErroEnum(final String mensagem) {
		this.mensagem = mensagem;
	}

	/**
	 * Obtém a mensagem
	 */
	public String getMensagem(final String... parametros) {
		// A new MessageFormat is built and parsed on every call. An unmatched brace in a pattern
		// would make this throw IllegalArgumentException, and a single apostrophe would be dropped
		// from the output.
		MessageFormat format = new MessageFormat(mensagem);
		// The String varargs array is an Object[], so format spreads it as positional arguments
		// for {0}, {1} and so on. No text here contains such placeholders, so the output equals
		// the stored text, with doubled quotes reduced to one.
		return format.format(parametros);
	}
}
