/*
 * JPA entity for a posting unit in NEP_UNIDADE_POSTAGEM, keyed by a String of up to 20 characters
 * that the caller sets with setId. It keeps name, city and a deactivation flag. It is the inverse
 * end of a many-to-many with CartaoPostagem and of a one-to-many with Plp, so those owning
 * entities write the links and the lists here only mirror them. Equality and hash use the id
 * alone.
 */
package br.com.cyralin.bsb.sigep.banco.modelo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.ManyToMany;
import javax.persistence.OneToMany;
import javax.persistence.Table;

/**
 * Unidade (agência) de postagem. O id é o código MCU que vem do SigepMaster.
 */
@Entity
@Table(name = "NEP_UNIDADE_POSTAGEM", schema = "dbo")
public class UnidadePostagem implements Serializable {

    /**
     * No generator: setId must supply the key before persisting, and the column length caps it at
     * 20 characters.
     */
    @Id
    @Column(name = "unp_co_unidade_postagem", length = 20)
    private String id;

    @Column(name = "unp_tx_nome")
    private String nome;

    @Column(name = "unp_tx_cidade")
    private String cidade;

    @Column(name = "unp_in_desativado")
    private Boolean desativado;

    /**
     * Lados inversos: CartaoPostagem grava NEP_CARTAO_POST_UNID_POST e Plp a sua unidade.
     */
    @ManyToMany(mappedBy = "unidadesPostagem")
    private List<CartaoPostagem> cartoesPostagem = new ArrayList<CartaoPostagem>();

    /**
     * Filled from Plp.unidadePostagem; adding a Plp to this list alone writes nothing to the
     * database.
     */
    @OneToMany(mappedBy = "unidadePostagem")
    private List<Plp> plpsVisiveis = new ArrayList<Plp>();

    protected UnidadePostagem() {
    }

    public UnidadePostagem(String nome) {
        this.nome = nome;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        // Matches on the id only; a null id on both sides counts as equal.
        return Objects.equals(id, ((UnidadePostagem) obj).id);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(id);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getCidade() {
        return cidade;
    }

    public Boolean getDesativado() {
        return desativado;
    }

    public void setDesativado(Boolean desativado) {
        this.desativado = desativado;
    }

    public List<CartaoPostagem> getCartoesPostagem() {
        return cartoesPostagem;
    }

    public void setCartoesPostagem(List<CartaoPostagem> cartoesPostagem) {
        this.cartoesPostagem = cartoesPostagem;
    }

    public List<Plp> getPlpsVisiveis() {
        return plpsVisiveis;
    }

    public void setPlpsVisiveis(List<Plp> plpsVisiveis) {
        this.plpsVisiveis = plpsVisiveis;
    }
}
