/*
 * JPA entity for a client company: name, CNPJ, state registration, status text, update date and
 * deactivated flag. It is the inverse side of its contracts. The id is assigned, not generated,
 * and equality is based on it alone.
 */
package br.com.cyralin.bsb.sigep.banco.modelo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Empresa cliente, dona dos contratos. O id vem do SigepMaster.
 */
@Entity
@Table(name = "NEP_CLIENTE", schema = "dbo")
public class Cliente implements Serializable {

    /**
     * No generator: the id must be set with setId before persisting.
     */
    @Id
    @Column(name = "cli_co_cliente")
    private Long id;

    @Column(name = "cli_tx_nome")
    private String nome;

    /**
     * The column holds at most 14 characters.
     */
    @Column(name = "cli_tx_cnpj", length = 14)
    private String cnpj;

    @Column(name = "cli_tx_inscricao_estadual")
    private String inscricaoEstadual;

    /**
     * "Ativo" ou "Inativo".
     */
    @Column(name = "cli_tx_status", length = 10)
    private String status;

    @Column(name = "cli_dh_atualizacao")
    @Temporal(TemporalType.DATE)
    private Date dataAtualizacao;

    /**
     * A Boolean, so null is possible besides true and false.
     */
    @Column(name = "cli_in_desativado")
    private Boolean desativado;

    /**
     * Contrato.cliente owns the foreign key; changes made only to this list are not written.
     */
    @OneToMany(mappedBy = "cliente")
    private List<Contrato> contratos = new ArrayList<Contrato>();

    /**
     * No-argument constructor for JPA.
     */
    protected Cliente() {
    }

    /**
     * Leaves the id null, so setId has to be called before saving.
     */
    public Cliente(String cnpj, String nome) {
        this.cnpj = cnpj;
        this.nome = nome;
    }

    /**
     * Clients without an id all compare equal, and the hash changes when setId is called.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        return Objects.equals(id, ((Cliente) obj).id);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(id);
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getCnpj() {
        return cnpj;
    }

    public void setCnpj(String cnpj) {
        this.cnpj = cnpj;
    }

    public void setInscricaoEstadual(String inscricaoEstadual) {
        this.inscricaoEstadual = inscricaoEstadual;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setDataAtualizacao(Date dataAtualizacao) {
        this.dataAtualizacao = dataAtualizacao;
    }

    public void setDesativado(Boolean desativado) {
        this.desativado = desativado;
    }

    public List<Contrato> getContratos() {
        return contratos;
    }

    public void setContratos(List<Contrato> contratos) {
        this.contratos = contratos;
    }
}
