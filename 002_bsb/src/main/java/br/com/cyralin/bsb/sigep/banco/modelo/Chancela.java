/*
 * JPA entity holding a chancela image as bytes, with its description, update date and deactivated
 * flag. It is the inverse side of the services that use it. Identity is the externally assigned
 * id.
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
import javax.persistence.Lob;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Chancela (imagem impressa nos rótulos) de um serviço. O id vem do SigepMaster.
 */
@Entity
@Table(name = "NEP_CHANCELA", schema = "dbo")
public class Chancela implements Serializable {

    /**
     * No generator, so the id comes from the constructor.
     */
    @Id
    @Column(name = "cha_co_chancela")
    private Long id;

    @Column(name = "cha_tx_descricao")
    private String descricao;

    /**
     * Mapped as a large object column holding the raw image bytes.
     */
    @Lob
    @Column(name = "cha_lb_chancela")
    private byte[] chancela;

    /**
     * Date only; the time of day is not stored.
     */
    @Column(name = "cha_dh_atualizacao")
    @Temporal(TemporalType.DATE)
    private Date dataAtualizacao;

    /**
     * A Boolean, so null is possible besides true and false.
     */
    @Column(name = "cha_in_desativado")
    private Boolean desativado;

    /**
     * Servico.chancela owns the foreign key; this list is not written.
     */
    @OneToMany(mappedBy = "chancela")
    private Collection<Servico> servicos = new ArrayList<Servico>();

    /**
     * No-argument constructor for JPA.
     */
    protected Chancela() {
    }

    public Chancela(Long id, String descricao) {
        this.id = id;
        this.descricao = descricao;
    }

    /**
     * Equality and hash use only the id.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        return Objects.equals(id, ((Chancela) obj).id);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(id);
    }

    public Long getId() {
        return id;
    }

    /**
     * Returns the stored array itself, not a copy.
     */
    public byte[] getChancela() {
        return chancela;
    }

    public void setChancela(byte[] chancela) {
        this.chancela = chancela;
    }

    public void setDataAtualizacao(Date dataAtualizacao) {
        this.dataAtualizacao = dataAtualizacao;
    }

    public void setDesativado(Boolean desativado) {
        this.desativado = desativado;
    }

    public void setServicos(Collection<Servico> servicos) {
        this.servicos = servicos;
    }
}
