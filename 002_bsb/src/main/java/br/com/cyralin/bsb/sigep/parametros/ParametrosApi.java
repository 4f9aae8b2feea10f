package br.com.cyralin.bsb.sigep.parametros;

/**
* Nessa classe estão todas as ENUM, que o SIGEP utiliza para quaisquer outras 
* operações.
* 
*/
public class ParametrosApi {

    /**==========================================================================
     * Esta enumeração corresponde a cada Unidade de Federação do Brasil.
     */
    public enum UF {AC,AL,AM,AP,BA,CE,DF,ES,GO,MA,MG,MS,MT,PA,PB,PE,PI,PR,RJ,
                    /**
                     * The 27 federative units in alphabetical order; constant names are the
                     * two-letter codes, so valueOf only accepts them exactly as written, in upper
                     * case.
                     */
                    RN,RO,RR,RS,SC,SE,SP,TO};
    
    /**==========================================================================
     * Este enumerador guarda o status de um objeto dentro de uma Pré-Lista de
     * Postagem.
     * 
     * 
     */
    public enum StatusPlp {ABERTA, FECHADA, POSTADA};
    
    /**==========================================================================
     * Status da embalagem
     * 
     */
    public enum StatusEmbalagem {ATIVO, INATIVO};
    
    /**==========================================================================
     * Identifica uma pessoa como sendo o remetente ou destinatário
     * 
     */
    public enum TipoPessoa {Remetente, Destinatario};
    
    /**==========================================================================
     * Identifica se a pessoa é física ou jurídica
     * 
     */
    public enum NaturezaPessoa {Fisica, Juridica};
    
    
    /**==========================================================================
     * Tipo de usuário do sistema
     * 
     */
    public enum TipoUsuario {
        /**
         * valueOf and name() use these exact mixed-case spellings, so renaming a constant changes
         * the text any parsed or stored value must match.
         */
        Instalacao, Administrador, Operacional, GerenteConta, GerenteContaMaster
    };
    
    /**==========================================================================
     * Status do Objeto Postal
     * 
     */
    public enum StatusObjetoPostal{EmBranco, Postado, Cancelado, Estorno}; 

    
    /**==========================================================================
     * Enumeração que guarda o status de um perfil
     * 
     */
    public enum StatusPerfil {Ativado, Desativado};
    
    /**==========================================================================
     * Enumeração que guarda os tipos de perfil existentes
     * 
     */
    public enum TipoPerfil {Administrador, Operacional};
        
    /**==========================================================================
     * Enumeração dos status de usuário do sistema
     * 
     */
    public enum StatusUsuario {Ativo, Inativo};
    
    /**==========================================================================
     * Este enumerador guarda todos os módulos em que o SIGEP possa existir.
     * 
     */
    public enum ModulosSigep {
        /**
         * Module names keep their underscores; name() returns them verbatim, e.g.
         * "Pre_Lista_Postagem".
         */
        Remetente, Remetente_Endereco, Remetente_Cartoes, Remetente_Usuarios,
        Destinatario, Destinatario_Endereco, Destinatario_Grupo,
        Destinatario_Rem_Relacionados, Destinatario_Importar,
        Grupo_Destinatario, Atualizar_Banco_Dados, Backup_Banco_Dados,
        Pre_Lista_Postagem, Embalagens, Importar_Plp,
        Configuracao, Atualizar_Versoes, Rastrear_Objetos
    };
    
    /**==========================================================================
     * Guarda o tipo de arquivo CSV
     * Plp = PLP
     * ITensPlp = PLP-Detalhe (Objetos com Produto da PLP)
     * SAItensPlp = PLP-Detalhe (Objetos apenas adicionados a PLP)
     */
    public enum TipoArqCSV{Plp, ItensPlp, SAItensPlp};

    /**==========================================================================
     * Modo de Retorno de um LoginDialog ou Dialog
     * 
     */
    public enum ModoRetorno{FECHAR,OK,CANCELAR,RECARREGAR};
    
    /**==========================================================================
     * Tipos de login
     * Acesso = Primeiro acesso ao sistema
     * Gerencia de Senha
     * Instalacao Inicial = Usuários não existem no banco
     *
     */
    public enum TipoLogin{Acesso,TrocaSenha,InstalacaoInicial};
    
    /**==========================================================================
     * Tipos de atualização das tabelas
     * Não Atualizar = Não atualiza a tabela, mas pode carregar
     * Atualiza com pesquisa
     * Atualizar sem pesquisa
     *
     */
    public enum AtualizacaoTabela{NaoAtualiza,AtualizaComPesquisa,
                                  /**
                                   * values() and ordinal() follow declaration order here, e.g.
                                   * NaoAtualiza is 0 and AtualizaSemPesquisa is 2; inserting or
                                   * reordering constants shifts them.
                                   */
                                  AtualizaSemPesquisa};
    
    /**==========================================================================
     * Modo de Edição
     * 
     */
    public enum ModoEdicao {ADICIONAR, ALTERAR, CONSULTAR, SALVO};
    
    /**==========================================================================
     * Série de constantes para que a variável categoria de serviço funcione em 
     * todas as telas do SIGEP, do mesmo modo.
     * 
     */
    public static enum CategoriaServicos {SEM_CATEGORIA,PAC,SEDEX,
                                    /**
                                     * SEM_CATEGORIA is declared first, so it has ordinal 0; new
                                     * categories appended at the end keep the existing ordinals
                                     * unchanged.
                                     */
                                    CARTA_REGISTRADA,SERVICO_COM_RESTRICAO,
                                    REVERSO,CARTA_CTR};

    /**==========================================================================
     * Enum para retornar o tipo de carregamento da tabela
     * 
     */
    public enum TipoCarregamentoTabela {INCLUSAO, ALTERACAO, EXCLUSAO, 
        /**
         * PRIMEIRO_ACESSO is last, with ordinal 4; reordering changes the ordinals of every
         * constant after the moved one.
         */
        PESQUISA,PRIMEIRO_ACESSO};
    
    /**==========================================================================
     * Enum para Tipo de Logística Reversa
     * 
     */
    public enum TipoLogisticaReversa{SEM_TIPO,LRSD,LRSA};
    
    /**
     * Packaging shape of an object: envelope, package or box, and roll or cylinder.
     */
    public enum TipoEmbalagem{ENVELOPE,PACOTE_CAIXA,ROLO_CILINDRO};
}
