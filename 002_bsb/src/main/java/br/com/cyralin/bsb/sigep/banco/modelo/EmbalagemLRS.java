/*
 * JPA entity for a reverse-logistics package, keyed by its string code and carrying a name and a
 * type. It is read-only after construction. Equality follows the code.
 */
package br.com.cyralin.bsb.sigep.banco.modelo;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Embalagem da logística reversa (SCOL), recebida do SigepMaster; a chave é o seu código.
 */
@Entity
@Table(name = "NEP_EMBALAGEM_LRS", schema = "dbo")
public class EmbalagemLRS implements Serializable {

    /**
     * An assigned string key, not generated.
     */
    @Id
    @Column(name = "emb_co_embalagem")
    private String codigo;

    @Column(name = "emb_tx_nome")
    private String nome;

    @Column(name = "emb_tx_tipo")
    private String tipo;

    /**
     * No-argument constructor for JPA.
     */
    protected EmbalagemLRS() {
    }

    public EmbalagemLRS(String codigo, String nome, String tipo) {
        this.codigo = codigo;
        this.nome = nome;
        this.tipo = tipo;
    }

    /**
     * Equality and hash use only codigo, which has no setter.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        return Objects.equals(codigo, ((EmbalagemLRS) obj).codigo);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(codigo);
    }

    public String getCodigo() {
        return codigo;
    }

    public String getNome() {
        return nome;
    }

    public String getTipo() {
        return tipo;
    }
}
