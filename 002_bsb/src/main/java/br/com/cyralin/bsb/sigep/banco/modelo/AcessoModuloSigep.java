/*
 * JPA entity for a module row, identified by a generated key. It is the inverse side of the
 * permissions that point to it. Equality and hash are based only on the id.
 */
package br.com.cyralin.bsb.sigep.banco.modelo;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.Table;

/**
 * Módulo do Sigep ao qual as permissões de acesso se referem. O nome é o de uma constante de
 * ParametrosApi.ModulosSigep.
 */
@Entity
@Table(name = "NEP_ACESSO_MODULO", schema = "dbo")
public class AcessoModuloSigep implements Serializable {

    /**
     * Filled by the database identity column on insert, so it is null until the entity is
     * persisted.
     */
    @Id
    @Column(name = "mod_co_modulo")
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    @Column(name = "mod_tx_nome", length = 50)
    private String nome;

    /**
     * The modulo field of AcessoPermissao owns the foreign key; changes made only to this set are
     * not written.
     */
    @OneToMany(mappedBy = "modulo")
    private Set<AcessoPermissao> permissoesModulo = new HashSet<AcessoPermissao>();

    /**
     * No-argument constructor for JPA.
     */
    protected AcessoModuloSigep() {
    }

    public AcessoModuloSigep(String nome) {
        this.nome = nome;
    }

    /**
     * Two unsaved modules (both ids null) count as equal. The hash also changes once the id is
     * assigned, so a hash set built before saving can lose track of the entity.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        return Objects.equals(id, ((AcessoModuloSigep) obj).id);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(id);
    }

    public Long getId() {
        return id;
    }

    public String getNome() {
        return nome;
    }

    public void setPermissoesModulo(Set<AcessoPermissao> permissoesModulo) {
        this.permissoesModulo = permissoesModulo;
    }
}
