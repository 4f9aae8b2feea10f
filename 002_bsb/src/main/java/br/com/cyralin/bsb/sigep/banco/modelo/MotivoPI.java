/*
 * JPA entity for a PI reason in NEP_MOTIVO_PI. Its Integer code has no generator, so the caller
 * supplies it through the two-argument constructor. Identity rests on that code, and the
 * description is what the entity shows as text.
 */
package br.com.cyralin.bsb.sigep.banco.modelo;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Motivo de um Pedido de Informação (PI). A chave é o código recebido do SigepMaster.
 */
@Entity
@Table(name = "NEP_MOTIVO_PI", schema = "dbo")
public class MotivoPI implements Serializable {

    @Id
    @Column(name = "mot_co_motivo")
    private Integer codigo;

    @Column(name = "mot_tx_descricao")
    private String descricao;

    public MotivoPI() {
    }

    public MotivoPI(Integer codigo, String descricao) {
        this.codigo = codigo;
        this.descricao = descricao;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        // Two reasons match when their codes match, whatever their descriptions; two instances
        // with null codes also match.
        return Objects.equals(codigo, ((MotivoPI) obj).codigo);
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
        return descricao;
    }

    public Integer getCodigo() {
        return codigo;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }
}
