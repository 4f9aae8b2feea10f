/*
 * JPA entity for an access profile. It holds a name, a description, a status and a type stored as
 * enum ordinals, and an inclusion date. It owns a cascaded, eagerly loaded set of permissions and
 * is the inverse side of the user relation. Identity is the generated id alone.
 */
package br.com.cyralin.bsb.sigep.banco.modelo;

import br.com.cyralin.bsb.sigep.parametros.ParametrosApi;

import java.io.Serializable;
import java.util.Date;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToMany;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Perfil de acesso: agrupa as permissões por módulo dadas aos usuários que o têm.
 */
@Entity
@Table(name = "NEP_ACESSO_PERFIL", schema = "dbo")
public class AcessoPerfil implements Serializable {

    /**
     * Generated by the database on insert; null before then.
     */
    @Id
    @Column(name = "per_co_perfil")
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    @Column(name = "per_tx_nome", length = 50)
    private String nome;

    @Column(name = "per_tx_descricao", length = 255)
    private String descricao;

    /**
     * Gravados pela posição da constante, como os demais enums do Sigep.
     */
    @Column(name = "per_in_status")
    @Enumerated(EnumType.ORDINAL)
    private ParametrosApi.StatusPerfil status;

    /**
     * Stored by ordinal, so reordering or inserting constants in TipoPerfil changes what existing
     * rows mean.
     */
    @Column(name = "per_in_tipo")
    @Enumerated(EnumType.ORDINAL)
    private ParametrosApi.TipoPerfil tipo;

    /**
     * Only the date part is kept; any time of day is dropped.
     */
    @Column(name = "per_dh_inclusao")
    @Temporal(TemporalType.DATE)
    private Date dataInclusao;

    /**
     * Salvar o perfil salva também as permissões editadas nele.
     */
    @OneToMany(mappedBy = "perfil", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    private Set<AcessoPermissao> permissoes = new HashSet<AcessoPermissao>();

    /**
     * Usuario.perfis owns the join table, so a profile is linked to a user only by adding it to
     * that side.
     */
    @ManyToMany(mappedBy = "perfis")
    private Set<Usuario> usuarios = new HashSet<Usuario>();

    /**
     * No-argument constructor for JPA.
     */
    protected AcessoPerfil() {
    }

    public AcessoPerfil(String nome) {
        this.nome = nome;
    }

    /**
     * Unsaved profiles (null ids) all compare equal, and the hash changes after the insert assigns
     * the id.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        return Objects.equals(id, ((AcessoPerfil) obj).id);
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

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public ParametrosApi.StatusPerfil getStatus() {
        return status;
    }

    public void setStatus(ParametrosApi.StatusPerfil status) {
        this.status = status;
    }

    public ParametrosApi.TipoPerfil getTipo() {
        return tipo;
    }

    public void setTipo(ParametrosApi.TipoPerfil tipo) {
        this.tipo = tipo;
    }

    public void setDataInclusao(Date dataInclusao) {
        this.dataInclusao = dataInclusao;
    }

    /**
     * Returns the live set; changes to it are saved with the profile through the cascade.
     */
    public Set<AcessoPermissao> getPermissoes() {
        return permissoes;
    }

    /**
     * Replaces the whole set, and the cascade then applies to the new one.
     */
    public void setPermissoes(Set<AcessoPermissao> permissoes) {
        this.permissoes = permissoes;
    }

    public Set<Usuario> getUsuarios() {
        return usuarios;
    }
}
