package br.com.cyralin.bsb.sigep.banco.modelo;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Modelo do ejb de banco de dados do Contrato
 */
@Entity
@Table(name = "NEP_CONTRATO", schema = "dbo")
public class Contrato implements Serializable {

    /**
     * Composite key made of contract number and diretoria. equals and hashCode delegate to it, so
     * ContratoPK's own equals and hashCode decide contract identity.
     */
    @EmbeddedId
    protected ContratoPK contratoPK;
    @Column(name = "con_in_status")
    private String status;
    @Column(name = "con_dh_atualizacao")
    @Temporal(TemporalType.DATE)
    private Date dataAtualizacao;
    @Column(name = "con_dh_vigenciaInicio")
    @Temporal(TemporalType.DATE)
    private Date dataVigenciaInicio;
    @Column(name = "con_dh_vigenciaFim")
    @Temporal(TemporalType.DATE)
    private Date dataVigenciaFim;
    @Column(name = "con_in_desativado")
    private Boolean desativado;
    @Column(name = "con_tx_diretoria")
    private String descDiretoria;
    /**
     * Persisting, merging or refreshing a contract applies the same operation to its Cliente.
     * Removal is not cascaded, since other contracts may reference that same Cliente.
     */
    @ManyToOne(cascade = { CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH } )
    @JoinColumn(name = "cli_co_cliente")
    private Cliente cliente;
    /**
     * Inverse side of CartaoPostagem.contrato. The card rows hold the link, so adding cards here
     * alone does not persist it.
     */
    @OneToMany(mappedBy = "contrato")
    private Collection<CartaoPostagem> cartoesPostagem;

    /**
     * Required by JPA. contratoPK stays null, so the number and diretoria accessors must not be
     * called until a key is set.
     */
    protected Contrato() {
    }

    /**
     * Builds the key from its two parts and starts not deactivated, with an empty card list.
     */
    public Contrato( String numero, long diretoria ){
        this.contratoPK = new ContratoPK();
        this.contratoPK.setDiretoria(diretoria);
        this.contratoPK.setNumero(numero);
        this.desativado = false;
        this.setCartoesPostagem(new ArrayList<CartaoPostagem>());
    }

    /**
     * Inverse side of Usuario.contratosVisiveis, initialised empty for every instance.
     */
    @ManyToMany(mappedBy = "contratosVisiveis")
    private Set<Usuario> usuarios = new HashSet<Usuario>();

    /**
     * Returns "" when the date is null and uses a new SimpleDateFormat on each call.
     */
    public String getDataAtualizacaoDDMMYYYY(){
        String retorno = "";
        if (dataAtualizacao != null){
            retorno = new SimpleDateFormat( "dd/MM/yyyy" ).format(dataAtualizacao);
        }
        return retorno;
    }

    public String getDataVigenciaInicioDDMMYYYY(){
        String retorno = "";
        if (dataVigenciaInicio != null){
            retorno = new SimpleDateFormat( "dd/MM/yyyy" ).format(dataVigenciaInicio);
        }
        return retorno;
    }

    public String getDataVigenciaFimDDMMYYYY(){
        String retorno = "";
        if (dataVigenciaFim != null){
            retorno = new SimpleDateFormat( "dd/MM/yyyy" ).format(dataVigenciaFim);
        }
        return retorno;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final Contrato other = (Contrato) obj;
        // Two contracts whose keys are both null compare equal.
        if (this.contratoPK != other.contratoPK && (this.contratoPK == null || !this.contratoPK.equals(other.contratoPK))) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int hash = 7;
        hash = 79 * hash + (this.contratoPK != null ? this.contratoPK.hashCode() : 0);
        return hash;
    }

    @Override
    public String toString(){
        // String concatenation turns a null number into the text "null".
        return ""+getNumero();
    }

    /**
     *   Get the value of cartoesPostagem
     *
     *   @return the value of cartoesPostagem
     */
    public Collection<CartaoPostagem> getCartoesPostagem() {
        return cartoesPostagem;
    }

    /**
     *   Set the value of cartoesPostagem
     *
     *   @param cartoesPostagem new value of cartoesPostagem
     */
    public void setCartoesPostagem(Collection<CartaoPostagem> cartoesPostagem) {
        this.cartoesPostagem = cartoesPostagem;
    }

    /**
     *   Get the value of cliente
     *
     *   @return the value of cliente
     */
    public Cliente getCliente() {
        return cliente;
    }

    /**
     *   Set the value of cliente
     *
     *   @param cliente new value of cliente
     */
    public void setCliente(Cliente cliente) {
        this.cliente = cliente;
    }

    /**
     *   Get the value of dataAtualizacao
     *
     *   @return the value of dataAtualizacao
     */
    public Date getDataAtualizacao() {
        return dataAtualizacao;
    }

    /**
     *   Set the value of dataAtualizacao
     *
     *   @param dataAtualizacao new value of dataAtualizacao
     */
    public void setDataAtualizacao(Date dataAtualizacao) {
        this.dataAtualizacao = dataAtualizacao;
    }

    /**
     *   Get the value of dataVigenciaFim
     *
     *   @return the value of dataVigenciaFim
     */
    public Date getDataVigenciaFim() {
        return dataVigenciaFim;
    }

    /**
     *   Set the value of dataVigenciaFim
     *
     *   @param dataVigenciaFim new value of dataVigenciaFim
     */
    public void setDataVigenciaFim(Date dataVigenciaFim) {
        this.dataVigenciaFim = dataVigenciaFim;
    }

    /**
     *   Get the value of dataVigenciaInicio
     *
     *   @return the value of dataVigenciaInicio
     */
    public Date getDataVigenciaInicio() {
        return dataVigenciaInicio;
    }

    /**
     *   Set the value of dataVigenciaInicio
     *
     *   @param dataVigenciaInicio new value of dataVigenciaInicio
     */
    public void setDataVigenciaInicio(Date dataVigenciaInicio) {
        this.dataVigenciaInicio = dataVigenciaInicio;
    }

    public String getDescDiretoria() {
        return descDiretoria;
    }

    public void setDescDiretoria(String descDiretoria) {
        this.descDiretoria = descDiretoria;
    }

    /**
     * These four accessors delegate to contratoPK and throw NullPointerException if it is null.
     */
    public long getDiretoria() {
        return this.contratoPK.getDiretoria();
    }

    public void setDiretoria(long diretoria) {
        this.contratoPK.setDiretoria(diretoria);
    }

    public String getNumero() {
        return this.contratoPK.getNumero();
    }

    public void setNumero(String numero) {
        this.contratoPK.setNumero(numero);
    }

    public ContratoPK getContratoPK() {
        return contratoPK;
    }

    public void setContratoPK(ContratoPK contratoPK) {
        this.contratoPK = contratoPK;
    }

    /**
     *   Get the value of status
     *
     *   @return the value of status
     */
    public String getStatus() {
        return status;
    }

    /**
     *   Set the value of status
     *
     *   @param status new value of status
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public Set<Usuario> getUsuarios() {
        return usuarios;
    }

    public void setUsuarios(Set<Usuario> usuarios) {
        this.usuarios = usuarios;
    }

    public Boolean getDesativado() {
        return desativado;
    }

    public void setDesativado(Boolean desativado) {
        this.desativado = desativado;
    }    
}
