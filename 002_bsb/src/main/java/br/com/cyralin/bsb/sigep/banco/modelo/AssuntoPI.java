/*
 * JPA entity for a PI subject, keyed by an externally supplied code. Equality follows the code,
 * and toString gives the description for display.
 */
package br.com.cyralin.bsb.sigep.banco.modelo;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Assunto de um Pedido de Informação (PI). A chave é o código recebido do SigepMaster.
 */
@Entity
@Table(name = "NEP_ASSUNTO_PI", schema = "dbo")
public class AssuntoPI implements Serializable {

    /**
     * Not generated, so it must be set through the constructor before persisting.
     */
    @Id
    @Column(name = "ass_co_assunto")
    private Integer codigo;

    @Column(name = "ass_tx_descricao")
    private String descricao;

    /**
     * No-argument constructor for JPA.
     */
    protected AssuntoPI() {
    }

    public AssuntoPI(Integer codigo, String descricao) {
        this.codigo = codigo;
        this.descricao = descricao;
    }

    /**
     * Equality and hash use only codigo, which does not change after construction.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        return Objects.equals(codigo, ((AssuntoPI) obj).codigo);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(codigo);
    }

    /**
     * Texto mostrado nas listas de escolha.
     */
    @Override
    public String toString() {
        // Returns null when no description is set.
        return descricao;
    }

    public Integer getCodigo() {
        return codigo;
    }
}
