/*
 * JPA entity holding one name-value parameter in NEP_PARAMETRO. The Long key has no generator, so
 * setIdParametro must run before persisting; equality and hash depend on that key alone, while the
 * name and value are free to change.
 */
package br.com.cyralin.bsb.sigep.banco.modelo;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Parâmetro (nome e valor) recebido do SigepMaster, com o id que o SigepMaster lhe dá.
 */
@Entity
@Table(name = "NEP_PARAMETRO", schema = "dbo")
public class ParametrosCliente implements Serializable {

    @Id
    @Column(name = "prm_co_parametro")
    private Long idParametro;

    @Column(name = "prm_tx_parametro")
    private String descricaoParametro;

    @Column(name = "prm_tx_valor")
    private String valorParametro;

    public ParametrosCliente() {
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        // Only the key decides equality, so an instance whose key is set after it enters a HashSet
        // or HashMap stays filed under its old hash.
        return Objects.equals(idParametro, ((ParametrosCliente) obj).idParametro);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(idParametro);
    }

    public Long getIdParametro() {
        return idParametro;
    }

    public void setIdParametro(Long idParametro) {
        this.idParametro = idParametro;
    }

    public void setDescricaoParametro(String descricaoParametro) {
        this.descricaoParametro = descricaoParametro;
    }

    public String getValorParametro() {
        return valorParametro;
    }

    public void setValorParametro(String valorParametro) {
        this.valorParametro = valorParametro;
    }
}
