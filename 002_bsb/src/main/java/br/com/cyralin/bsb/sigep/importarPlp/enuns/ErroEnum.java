/*
 * Holds the validation messages for importing PLP files, each a MessageFormat pattern; getMensagem
 * fills any {0} placeholder with the values given. RegistroEnum raises them inside
 * ValidateException and sometimes appends text after the formatted message, as CPF_CNPJ_INVALIDO
 * followed directly by the document number.
 */
package br.com.cyralin.bsb.sigep.importarPlp.enuns;

import java.text.MessageFormat;

public enum ErroEnum {

    NUMERO_CARACTERES("O registro deve ser composto por 400 caracteres."),

    CARACTERE_ESPECIAL("O registro não deve ter caracteres especiais."),

    TIPO_INEXISTENTE("Tipo de registro não encontrado."),

    UNIDADE_FEDERATIVA_INEXISTENTE("A Unidade Federativa {0} não foi encontrada."),

    PLP_INVALIDA("A identificação de uma PLP deve ser composta apenas por números."),

    PREENCHIMENTO_INVALIDO("O último campo do registro deve ser composto apenas por espaços em branco."),

    DATA_INVALIDA("{0} é uma data inválida."),

    HORA_INVALIDA("{0} é uma hora inválida."),

    VALOR_INVALIDO("{0} é um valor inválido."),

    CPF_CNPJ_INVALIDO("CPF ou CNPJ inválido."),

    VALOR_NULO_VAZIO("Valor nulo ou vazio"),

    PLP_INCORRETA("A identificação da PLP está incorreta."),

    QTDE_PLPS_INCORRETA("Quantidade de PLPs incorreta."),

    QTDE_REGISTROS_INCORRETA("Quantidade de registros incorreta."),

    QTDE_VOLUMES_INCORRETA("Quantidade de volumes incorreta."),

    VLR_DECLARADO_INCORRETO("Valor declarado incorreto."),

    VLR_COBRADO_INCORRETO("Valor cobrado incorreto."),

    SEQUENCIA_PLPS_INCORRETA("A sequência de PLPs está incorreta."),

    INSTITUICAO_NAO_ENCONTRADA("A instiuição responsável pelos dados contidos no arquivo não foi encontrada."),

    REMETENTE_NAO_ENCONTRADO("O remetente não foi encontrado."),

    DESTINATARIO_NAO_ENCONTRADO("O destinatário não foi encontrado."),

    CARTAO_POSTAGEM_NAO_ENCONTRADO("O número do cartão de postagem não foi encontrado."),

    UNIDADE_POSTAGEM_NAO_ENCONTRADA("O nome da unidade de postagem não foi encontrado."),

    CODIGO_SERVICO_NAO_ENCONTRADO("O código de serviço da PLP não foi encontrado."),

    CODIGO_SERVICO_ADICIONAL_NAO_ENCONTRADO("O código do serviço adicional não foi encontrado."),

    ARQUIVO_INCOMPLETO("Um arquivo de importação de PLPs deve ser composto por cabeçalho, rodapé e pelo menos uma PLP."),

    PLP_INCOMPLETA("Uma PLP deve ser composta por cabeçalho, rodapé e pelo menos um item postal."),

    /**
     * MessageFormat reads a single quote as the start of quoted text, so each '' prints one quote
     * and the message shows código '19'.
     */
    VLR_DECLARADO_OBRIGATORIO("O valor declarado é obrigatório para o serviço de código ''19''."),

    VLR_COBRADO_OBRIGATORIO("O valor cobrado é obrigatório para os servicos de código ''40126'', ''77393'', ''77402'', ''77615'' e ''77178''."),

    ALTURA_OBRIGATORIA("A altura é obrigatória para os servicos de código ''40126'', ''77393'', ''77402'', ''77615'' e ''77178''."),

    LARGURA_OBRIGATORIA("A largura é obrigatória para os servicos de código ''40126'', ''77393'', ''77402'', ''77615'' e ''77178''."),

    COMPRIMENTO_OBRIGATORIO("O comprimento é obrigatório para os servicos de código ''40126'', ''77393'', ''77402'', ''77615'' e ''77178''."),

    EXCECAO_INESPERADA("Exceção inesperada.");

    private String mensagem;

    ErroEnum(String mensagem) {
        this.mensagem = mensagem;
    }    
    
    /**
     * A new MessageFormat is built on each call. Extra parameters are ignored, and a placeholder
     * with no matching parameter stays as literal text: DATA_INVALIDA.getMensagem() yields "{0} é
     * uma data inválida.", while getMensagem("31022020") yields "31022020 é uma data inválida.".
     */
    public String getMensagem(String... parametros) {
        return new MessageFormat(mensagem).format(parametros);
    }
    
}
