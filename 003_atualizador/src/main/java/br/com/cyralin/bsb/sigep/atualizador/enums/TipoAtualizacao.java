/*
 * Lists the three kinds of change an update can make to a file.
 */
package br.com.cyralin.bsb.sigep.atualizador.enums;

public enum TipoAtualizacao {

    /**
     * Adicionar
     */
    NOVO_ARQUIVO,
    /**
     * Remover
     */
    REMOVER_ARQUIVO,
    /**
     * Atualizar
     */
    ATUALIZAR_ARQUIVO;
}
