/*
 * JPA entity for a person's logo image, with its inclusion and update dates. It is the inverse
 * side of a one-to-one relation owned by Pessoa. Identity is the generated id.
 */
package br.com.cyralin.bsb.sigep.banco.modelo;

import java.io.Serializable;
import java.util.Date;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.OneToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Logomarca (imagem) de uma pessoa, impressa nos documentos do remetente.
 */
@Entity
@Table(name = "NEP_LOGOS_PESSOA", schema = "dbo")
public class LogosPessoa implements Serializable {

    /**
     * Filled by the database identity column on insert.
     */
    @Id
    @Column(name = "log_co_logosPessoa")
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    /**
     * Raw image bytes in a large object column.
     */
    @Lob
    @Column(name = "log_lb_logomarca")
    private byte[] logomarca;

    /**
     * Date only; the time of day is not stored.
     */
    @Column(name = "log_dh_inclusao")
    @Temporal(TemporalType.DATE)
    private Date dataInclusao;

    @Column(name = "log_dh_atualizacao")
    @Temporal(TemporalType.DATE)
    private Date dataAtualizacao;

    /**
     * Lado inverso de Pessoa.logosPessoa, que é quem grava a ligação.
     */
    @OneToOne(mappedBy = "logosPessoa")
    private Pessoa pessoa;

    /**
     * No-argument constructor for JPA.
     */
    protected LogosPessoa() {
    }

    /**
     * Sets only this side of the relation; the link is saved only if Pessoa.logosPessoa also
     * refers to this object.
     */
    public LogosPessoa(Pessoa pessoa) {
        this.pessoa = pessoa;
    }

    /**
     * Unsaved logos (null ids) all compare equal, and the hash changes after the insert.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        return Objects.equals(id, ((LogosPessoa) obj).id);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(id);
    }

    public Long getId() {
        return id;
    }

    /**
     * Returns the stored array itself.
     */
    public byte[] getLogomarca() {
        return logomarca;
    }

    public void setLogomarca(byte[] logomarca) {
        this.logomarca = logomarca;
    }

    public void setDataInclusao(Date dataInclusao) {
        this.dataInclusao = dataInclusao;
    }

    public void setDataAtualizacao(Date dataAtualizacao) {
        this.dataAtualizacao = dataAtualizacao;
    }
}
