/*
 * Persists a packaging record as a JPA entity in table NEP_EMBALAGEM, with its weight, dimensions,
 * type, status and note, and acts as the inverse side of ObjetoPostal's embalagem link. Both
 * constructors stamp the inclusion and update dates with the current time. The public constructor
 * also sets the description and marks the packaging ATIVO. Status and type are stored as enum
 * ordinals, and equality and hash code rest on the generated id alone. Helper methods turn the
 * dates into day/month/year text and the type into a readable label.
 */
package br.com.cyralin.bsb.sigep.banco.modelo;

import br.com.cyralin.bsb.sigep.parametros.ParametrosApi;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Modelo do ejb de banco de dados da Embalagem
 */
@Entity
@Table(name = "NEP_EMBALAGEM", schema = "dbo")
public class Embalagem implements Serializable {

    /**
     * Stays null until the database identity column assigns it on insert, and until then equals
     * and hashCode treat the instance as having no id.
     */
    @Id
    @Column(name = "emb_co_embalagem")
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    @Column(name = "emb_tx_descricao")
    private String descricao;

    @Column(name = "emb_nu_peso")
    private Integer peso;

    /**
     * Stored as the enum constant's position, so inserting or reordering constants in
     * StatusEmbalagem changes how existing rows are read back.
     */
    @Column(name = "emb_in_status")
    @Enumerated(EnumType.ORDINAL)
    private ParametrosApi.StatusEmbalagem status;

    /**
     * Only the calendar date is persisted, so the time of day from new Date() is lost on save. The
     * same holds for dataAtualizacao.
     */
    @Column(name = "emb_dh_inclusao")
    @Temporal(TemporalType.DATE)
    private Date dataInclusao;

    @Column(name = "emb_dh_atualizacao")
    @Temporal(TemporalType.DATE)
    private Date dataAtualizacao;

    /**
     * The dimension fields are boxed Doubles, so an unset dimension is null rather than zero.
     */
    @Column(name = "emb_nu_dimesao_altura")
    private Double dimensaoAltura;

    @Column(name = "emb_nu_dimesao_largura")
    private Double dimensaoLargura;

    @Column(name = "emb_nu_dimesao_comprimento")
    private Double dimensaoComprimento;
    
    @Column(name = "emb_nu_diametro")    
    private Double dimensaoDiametro;

    /**
     * Also stored by ordinal, so it depends on the order of the TipoEmbalagem constants in the
     * same way as status. getTipoEmbalagemString reads this field.
     */
    @Column(name = "emb_in_tipo")
    @Enumerated(EnumType.ORDINAL)
    private ParametrosApi.TipoEmbalagem tipoEmbalagem;
    

    @Column(name = "emb_tx_observacao")
    private String observacao;

    /**
     * JPA uses this constructor when loading a row, and the stored column values then replace both
     * dates. Each date comes from its own new Date() call.
     */
    protected Embalagem() {
       this.setDataInclusao(new Date());
       this.setDataAtualizacao(new Date());
    }

    public Embalagem( String descricao ){
        this();
        this.setDescricao(descricao);
        // A packaging built with this constructor always starts as ATIVO. A loaded row takes its
        // status from the column instead.
        this.setStatus(ParametrosApi.StatusEmbalagem.ATIVO);
    }

    /**
     * Inverse side of the link, with the foreign key mapped on ObjetoPostal's embalagem field, so
     * adding to this collection alone does not write the relation. New instances start with an
     * empty list rather than null.
     */
    @OneToMany(mappedBy = "embalagem")
    private Collection<ObjetoPostal> objetosPostais = new ArrayList<ObjetoPostal>();

    public String getDataInclusaoDDMMYYYY() {
        String retorno = "";
        // A null date yields an empty string. A fresh SimpleDateFormat is made on each call, so
        // its mutable state is not shared.
        if (dataInclusao != null) {
            retorno = new SimpleDateFormat("dd/MM/yyyy").format(dataInclusao);
        }
        return retorno;
    }

    public String getDataAtualizacaoDDMMYYYY() {
        String retorno = "";
        if (dataAtualizacao != null) {
            retorno = new SimpleDateFormat("dd/MM/yyyy").format(dataAtualizacao);
        }
        return retorno;
    }

    @Override
    public boolean equals( Object obj ){
        if ( obj == null ){
            return false;
        }
        if ( getClass() != obj.getClass() ){
            return false;
        }
        final Embalagem other = (Embalagem) obj;
        // Two null ids pass the reference check, so unsaved instances equal each other. A saved
        // instance never equals an unsaved one.
        if ( this.id != other.id && ( this.id == null || !this.id.equals(other.id) ) ){
            return false;
        }
        return true;
    }

    @Override
    public int hashCode(){
        int hash = 7;
        // 7 * 53 = 371 plus the id's hash, so a null id gives 371 and id 2 gives 373.
        hash = 53 * hash + Objects.hashCode(this.id);
        return hash;
    }

    @Override
    public String toString(){
        // Returns null when no description has been set.
        return getDescricao();
    }

    /**
     * @return the dataInclusao
     */
    public Date getDataInclusao(){
        return dataInclusao;
    }

    /**
     * @param dataInclusao the dataInclusao to set
     */
    public void setDataInclusao( Date dataInclusao ){
        this.dataInclusao = dataInclusao;
    }

    /**
     * @return the dataAtualizacao
     */
    public Date getDataAtualizacao(){
        return dataAtualizacao;
    }

    /**
     * @param dataAtualizacao the dataAtualizacao to set
     */
    public void setDataAtualizacao( Date dataAtualizacao ){
        this.dataAtualizacao = dataAtualizacao;
    }

    /**
     * @return the descricao
     */
    public String getDescricao(){
        return descricao;
    }

    /**
     * @param descricao the descricao to set
     */
    public void setDescricao( String descricao ){
        this.descricao = descricao;
    }

    /**
     * @return the dimensaoAltura
     */
    public Double getDimensaoAltura() {
        return dimensaoAltura;
    }

    /**
     * @param dimensaoAltura the dimensaoAltura to set
     */
    public void setDimensaoAltura(Double dimensaoAltura) {
        this.dimensaoAltura = dimensaoAltura;
    }

    /**
     * @return the dimensaoComprimento
     */
    public Double getDimensaoComprimento() {
        return dimensaoComprimento;
    }

    /**
     * @param dimensaoComprimento the dimensaoComprimento to set
     */
    public void setDimensaoComprimento(Double dimensaoComprimento) {
        this.dimensaoComprimento = dimensaoComprimento;
    }

    /**
     * @return the dimensaoLargura
     */
    public Double getDimensaoLargura() {
        return dimensaoLargura;
    }

    /**
     * @param dimensaoLargura the dimensaoLargura to set
     */
    public void setDimensaoLargura(Double dimensaoLargura) {
        this.dimensaoLargura = dimensaoLargura;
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
    public void setId( Long id ){
        this.id = id;
    }

    /**
     * @return the objetosPostais
     */
    public Collection<ObjetoPostal> getObjetosPostais() {
        return objetosPostais;
    }

    /**
     * @param objetosPostais the objetosPostais to set
     */
    public void setObjetosPostais(Collection<ObjetoPostal> objetosPostais) {
        this.objetosPostais = objetosPostais;
    }

    /**
     * @return the observacao
     */
    public String getObservacao() {
        return observacao;
    }

    /**
     * @param observacao the observacao to set
     */
    public void setObservacao(String observacao) {
        this.observacao = observacao;
    }

    /**
     * @return the peso
     */
    public Integer getPeso() {
        return peso;
    }

    /**
     * @param peso the peso to set
     */
    public void setPeso(Integer peso) {
        this.peso = peso;
    }

    public ParametrosApi.StatusEmbalagem getStatus() {
        return status;
    }

    public void setStatus(ParametrosApi.StatusEmbalagem status) {
        this.status = status;
    }

    public Double getDimensaoDiametro() {
        return dimensaoDiametro;
    }

    public void setDimensaoDiametro(Double dimensaoDiametro) {
        this.dimensaoDiametro = dimensaoDiametro;
    }

    public ParametrosApi.TipoEmbalagem getTipoEmbalagem() {
        return tipoEmbalagem;
    }
    
    /**
     * Maps ENVELOPE to "Envelope" and PACOTE_CAIXA to "Pacote ou Caixa". Enum constants are
     * compared by reference, so a null type passes both checks without error.
     */
    public String getTipoEmbalagemString() {
        if ( tipoEmbalagem == ParametrosApi.TipoEmbalagem.ENVELOPE) {
            return "Envelope";
        }else if ( tipoEmbalagem == ParametrosApi.TipoEmbalagem.PACOTE_CAIXA){
            return "Pacote ou Caixa";
        }else {
            // Reached for every other constant and for an unset type, so a constant added to
            // TipoEmbalagem would also get this label.
            return "Rolo ou Cilindro"; 
        }
    }

    public void setTipoEmbalagem(ParametrosApi.TipoEmbalagem tipoEmbalagem) {
        this.tipoEmbalagem = tipoEmbalagem;
    }
}
