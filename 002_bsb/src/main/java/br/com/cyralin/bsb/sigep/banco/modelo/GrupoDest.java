/*
 * Named group of recipient Pessoa records, stored with a description, an inclusion date and a
 * unique identity hash. It is the inverse side of the many-to-many link, so the join rows follow
 * Pessoa's grupoDestinatarios, not the destinatarios set here. setIdentiHashAutomatico derives
 * identHash from hashCode, which covers id, nome, descricao and dataInclusao, while equals also
 * compares destinatarios and identHash.
 */
package br.com.cyralin.bsb.sigep.banco.modelo;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;

@Entity
@Table(schema = "dbo", name = "NEP_GRUPODEST")
public class GrupoDest implements Serializable {

    @Id
    @Column(name = "gde_co_grupodes")
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;
    @Column(name = "gde_no_grupodes", unique = true, nullable = false)
    private String nome;
    @Column(name = "gde_tx_descricao")
    private String descricao;

    /**
     * Stamps the inclusion date with today; JPA also uses this constructor on load and then writes
     * the stored date over it.
     */
    protected GrupoDest() {
        setDataInclusao(new Date());
    }

    public GrupoDest(String nome) {
        this();
        setNome(nome);
    }

    /**
     * mappedBy makes this the inverse side: a Pessoa added or removed here reaches the join table
     * only when the same change is made on the Pessoa side.
     */
    @ManyToMany(mappedBy = "grupoDestinatarios")
    private Set<Pessoa> destinatarios = new HashSet<Pessoa>();

    @Column(name = "des_dh_inclusao")
    @Temporal(javax.persistence.TemporalType.DATE)
    private Date dataInclusao;

    /**
     * Unique and non-null, so setIdentiHashAutomatico or setIdentHash must run before the first
     * persist, and two groups with the same hash cannot both be stored.
     */
    @Column(name = "des_co_hash", unique = true, nullable = false)
    private String identHash;

    public void setId(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    @Override
    public String toString() {
        return "br.com.cyralin.bsb.sigep.api.model.GrupoDest[id=" + id + "]";
    }

    /**
     * Get the value of nome
     *
     * @return the value of nome
     */
    public String getNome() {
        return nome;
    }

    /**
     * Set the value of nome
     *
     * @param nome new value of nome
     */
    public void setNome(String nome) {
        this.nome = nome;
    }

    public Set<Pessoa> getDestinatarios() {
        return destinatarios;
    }

    public void setDestinatarios(Set<Pessoa> destinatarios) {
        this.destinatarios = destinatarios;
    }

    /**
     * The set drops duplicates as judged by Pessoa's equals and hashCode.
     */
    public void addDestinatarios(Collection<Pessoa> destinatarios) {
        this.destinatarios.addAll(destinatarios);
    }

    /**
     * Copies every member into a list, then removes that list from the set, leaving it empty; the
     * loop only reads the set, so it is not changed while being iterated.
     */
    public void removeDestinatarios() {
        Collection<Pessoa> destinatariosParaRemover = new ArrayList<Pessoa>();
        for (Pessoa dest : this.getDestinatarios()) {
            destinatariosParaRemover.add(dest);
        }

        this.destinatarios.removeAll(destinatariosParaRemover);
    }

    public Date getDataInclusao() {
        return dataInclusao;
    }

    public void setDataInclusao(Date dataInclusao) {
        this.dataInclusao = dataInclusao;
    }

    public String getDataInclusaoDDMMYYYY() {
        String retorno = "";
        if (dataInclusao != null) {
            retorno = new SimpleDateFormat("dd/MM/yyyy").format(dataInclusao);
        }
        return retorno;
    }

    public String getIdentHash() {
        return identHash;
    }

    public void setIdentHash(String identHash) {
        this.identHash = identHash;
    }

    /**
     * Before the first persist id is null and adds 0, so the value depends on nome, descricao and
     * dataInclusao alone; a group with the same three values gets the same hash and clashes on the
     * unique column. Called again after an id is set, it yields a different value.
     */
    public void setIdentiHashAutomatico() {
        this.identHash = String.valueOf(this.hashCode());
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final GrupoDest other = (GrupoDest) obj;
        if (this.id != other.id && (this.id == null || !this.id.equals(other.id))) {
            return false;
        }
        if ((this.nome == null) ? (other.nome != null) : !this.nome.equals(other.nome)) {
            return false;
        }
        if ((this.descricao == null) ? (other.descricao != null) : !this.descricao.equals(other.descricao)) {
            return false;
        }
        if (this.destinatarios != other.destinatarios && (this.destinatarios == null || !this.destinatarios.equals(other.destinatarios))) {
            return false;
        }
        if (this.dataInclusao != other.dataInclusao && (this.dataInclusao == null || !this.dataInclusao.equals(other.dataInclusao))) {
            return false;
        }
        if ((this.identHash == null) ? (other.identHash != null) : !this.identHash.equals(other.identHash)) {
            return false;
        }
        return true;
    }

    /**
     * Leaves out destinatarios and identHash; equal groups still share a hash because equals
     * checks all four hashed fields, and identHash is computed from this value without feeding
     * back into it.
     */
    @Override
    public int hashCode() {
        int hash = 7;
        hash = 89 * hash + (this.id != null ? this.id.hashCode() : 0);
        hash = 89 * hash + (this.nome != null ? this.nome.hashCode() : 0);
        hash = 89 * hash + (this.descricao != null ? this.descricao.hashCode() : 0);
        hash = 89 * hash + (this.dataInclusao != null ? this.dataInclusao.hashCode() : 0);
        return hash;
    }
}
