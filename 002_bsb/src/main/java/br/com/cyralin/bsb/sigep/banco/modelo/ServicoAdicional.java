/*
 * JPA entity for an additional service row in NEP_SERVICO_ADICIONAL, carrying code, description,
 * acronym, a date-only update stamp and a deactivation flag. Its Long id has no generator and is
 * filled through setId before persisting. It is the inverse end of two many-to-many links, to
 * Servico and to ObjetoPostal, both through their servicosAdicionais fields, so changes made only
 * to these lists here are not written. Equality and hash use the id alone, and toString gives the
 * description for display.
 */
package br.com.cyralin.bsb.sigep.banco.modelo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.ManyToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Serviço adicional (AR, MP, VD...). O id vem do SigepMaster ou é o maior id local mais um.
 */
@Entity
@Table(name = "NEP_SERVICO_ADICIONAL", schema = "dbo")
public class ServicoAdicional implements Serializable {

    @Id
    @Column(name = "sad_co_servico_adicional")
    private Long id;

    @Column(name = "sad_tx_codigo")
    private String codigo;

    @Column(name = "sad_tx_descricao")
    private String descricao;

    @Column(name = "sad_tx_sigla")
    private String sigla;

    /**
     * TemporalType.DATE keeps only the day part of the value given to setDataAtualizacao.
     */
    @Column(name = "sad_dh_atualizacao")
    @Temporal(TemporalType.DATE)
    private Date dataAtualizacao;

    /**
     * A Boolean wrapper, so getDesativado can return null as well as true or false.
     */
    @Column(name = "sad_in_desativado")
    private Boolean desativado;

    /**
     * Lados inversos: Servico e ObjetoPostal gravam as tabelas de ligação.
     */
    @ManyToMany(mappedBy = "servicosAdicionais")
    private Collection<Servico> servicos = new ArrayList<Servico>();

    @ManyToMany(mappedBy = "servicosAdicionais")
    private Collection<ObjetoPostal> objetosPostais = new ArrayList<ObjetoPostal>();

    /**
     * Protected no-argument constructor for the persistence provider; application code builds
     * instances from a description and sets the id afterwards.
     */
    protected ServicoAdicional() {
    }

    public ServicoAdicional(String descricao) {
        this.descricao = descricao;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        // Identity is the id only, so before setId two new instances with null ids compare equal.
        return Objects.equals(id, ((ServicoAdicional) obj).id);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(id);
    }

    @Override
    public String toString() {
        return descricao;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public String getSigla() {
        return sigla;
    }

    public void setSigla(String sigla) {
        this.sigla = sigla;
    }

    public void setDataAtualizacao(Date dataAtualizacao) {
        this.dataAtualizacao = dataAtualizacao;
    }

    public Boolean getDesativado() {
        return desativado;
    }

    public void setDesativado(Boolean desativado) {
        this.desativado = desativado;
    }

    public Collection<Servico> getServicos() {
        return servicos;
    }

    public void setServicos(Collection<Servico> servicos) {
        this.servicos = servicos;
    }

    public Collection<ObjetoPostal> getObjetosPostais() {
        return objetosPostais;
    }

    public void setObjetosPostais(Collection<ObjetoPostal> objetosPostais) {
        this.objetosPostais = objetosPostais;
    }
}
