/*
 * Persists one permission row as a JPA entity in table NEP_ACESSO_PERMISSAO. The row ties an
 * AcessoPerfil to an AcessoModuloSigep and carries five Boolean flags that start as false. The
 * public constructor runs the protected one first, so each new instance gets the current date as
 * its inclusion date before the profile and module are attached. Equality and hash code rest on
 * the generated id alone, so the flags, profile and module play no part in comparing two
 * permissions.
 */
package br.com.cyralin.bsb.sigep.banco.modelo;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "NEP_ACESSO_PERMISSAO", schema = "dbo")
public class AcessoPermissao implements Serializable {

    /**
     * Stays null until the database identity column assigns it on insert.
     */
    @Id
    @Column(name = "pss_co_permissao")
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;
    @Column(name = "pss_in_statusModulo")
    private Boolean statusModulo = false;
    @Column(name = "pss_in_insere")
    private Boolean insere = false;
    @Column(name = "pss_in_altera")
    private Boolean altera = false;
    @Column(name = "pss_in_deleta")
    private Boolean deleta = false;
    @Column(name = "pss_in_pesquisa")
    private Boolean pesquisa = false;
    /**
     * Only the calendar date reaches the column, so the time of day from new Date() is dropped
     * when the row is saved.
     */
    @Column(name = "pss_dh_inclusao")
    @Temporal(TemporalType.DATE)
    private Date dataInclusao;
    /**
     * Both join columns are declared non-nullable, so the profile and the module must be set
     * before the row is flushed.
     */
    @ManyToOne
    @JoinColumn(name="per_co_perfil", nullable = false)
    private AcessoPerfil perfil;
    @ManyToOne
    @JoinColumn(name="mod_co_modulo", nullable = false)
    private AcessoModuloSigep modulo;

    /**
     * JPA uses this constructor when loading a row. With annotated fields, the stored inclusion
     * date replaces the one set here.
     */
    protected AcessoPermissao(){
        setDataInclusao(new Date());
    }

    /**
     * The profile is stored through setGrupo, which writes the perfil field.
     */
    public AcessoPermissao( AcessoPerfil grupo, AcessoModuloSigep modulo ){
        this();
        setGrupo(grupo);
        setModulo(modulo);
    }

    @Override
    public int hashCode() {
        // A null id gives 11 * 3 + 0 = 33, and id 5 gives 33 + 5 = 38.
        int hash = 3;
        hash = 11 * hash + Objects.hashCode(this.id);
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final AcessoPermissao other = (AcessoPermissao) obj;
        // The reference check also matches two null ids, so two unsaved instances compare equal.
        // Otherwise the ids must be equal by value.
        if (this.id != other.id && (this.id == null || !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString(){
        return "perfil [id=" + this.id + "]";
}
    public String getDataInclusaoDDMMYYYY(){
        // Returns an empty string rather than null when no date is set. A new SimpleDateFormat is
        // built on each call, so no formatter state is shared between calls.
        String retorno = "";
        if (dataInclusao != null){
            retorno = new SimpleDateFormat( "dd/MM/yyyy" ).format(dataInclusao);
        }
        return retorno;
    }

    /**
     * @return the altera
     */
    public Boolean isAltera() {
        // Returns the boxed value, which starts as false but can be null if null was passed to
        // setAltera.
        return altera;
    }

    /**
     * @param altera the altera to set
     */
    public void setAltera(Boolean altera) {
        this.altera = altera;
    }

    /**
     * @return the dataInclusao
     */
    public Date getDataInclusao() {
        return dataInclusao;
    }

    /**
     * @param dataInclusao the dataInclusao to set
     */
    public void setDataInclusao(Date dataInclusao) {
        this.dataInclusao = dataInclusao;
    }

    /**
     * @return the deleta
     */
    public Boolean isDeleta() {
        return deleta;
    }

    /**
     * @param deleta the deleta to set
     */
    public void setDeleta(Boolean deleta) {
        this.deleta = deleta;
    }

    /**
     * @return the grupo
     */
    public AcessoPerfil getGrupo() {
        return perfil;
    }

    /**
     * @param grupo the grupo to set
     */
    public void setGrupo(AcessoPerfil grupo) {
        this.perfil = grupo;
    }

    /**
     * @return the id
     */
    public Long getId() {
        return id;
    }

    /**
     * @param id the id to set
     */
    public void setId(Long id) {
        this.id = id;
    }

    /**
     * @return the insere
     */
    public Boolean isInsere() {
        return insere;
    }

    /**
     * @param insere the insere to set
     */
    public void setInsere(Boolean insere) {
        this.insere = insere;
    }

    /**
     * @return the modulo
     */
    public AcessoModuloSigep getModulo() {
        return modulo;
    }

    /**
     * @param modulo the modulo to set
     */
    public void setModulo(AcessoModuloSigep modulo) {
        this.modulo = modulo;
    }

    /**
     * @return the pesquisa
     */
    public Boolean isPesquisa() {
        return pesquisa;
    }

    /**
     * @param pesquisa the pesquisa to set
     */
    public void setPesquisa(Boolean pesquisa) {
        this.pesquisa = pesquisa;
    }

    /**
     * @return the statusModulo
     */
    public Boolean isStatusModulo() {
        return statusModulo;
    }

    /**
     * @param statusModulo the statusModulo to set
     */
    public void setStatusModulo(Boolean statusModulo) {
        this.statusModulo = statusModulo;
    }
}
