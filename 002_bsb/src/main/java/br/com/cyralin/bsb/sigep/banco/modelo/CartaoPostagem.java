package br.com.cyralin.bsb.sigep.banco.modelo;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Modelo do ejb de banco de dados do Cartao de Postagem
 */
@Entity
@Table(name = "NEP_CARTAO_POSTAGEM", schema = "dbo")
public class CartaoPostagem implements Serializable {

    /**
     * The card number is the key and the caller assigns it. Nothing generates it, so it must be
     * set before persisting.
     */
    @Id
    @Column(name = "cap_co_cartao_postagem")
    private String id;
    @Column(name = "cap_in_status")
    private String status;
    /**
     * The no-argument constructor leaves this null; only the public constructor sets it to false.
     */
    @Column(name = "cap_in_desativado")
    private Boolean desativado;
    @Column(name = "cap_tx_codigo_administrativo")
    private String codigoAdministrativo;
    /**
     * The three dates store only the day (TemporalType.DATE), and the time of day is dropped.
     */
    @Column(name = "cap_dh_atualizacao")
    @Temporal(TemporalType.DATE)
    private Date dataAtualizacao;
    @Column(name = "cap_dh_vigenciaInicio")
    @Temporal(TemporalType.DATE)
    private Date dataVigenciaInicio;
    @Column(name = "cap_dh_vigenciaFim")
    @Temporal(TemporalType.DATE)
    private Date dataVigenciaFim;
    /**
     * pessoas, usuarios and plpsVisiveis are inverse sides (mappedBy), so changing these
     * collections here is not written to the database. The owning side in Pessoa, Usuario and Plp
     * controls the rows.
     */
    @ManyToMany(mappedBy = "cartoesVisiveis")
    private Collection<Pessoa> pessoas;
    @ManyToMany(mappedBy = "cartoesVisiveis")
    private Collection<Usuario> usuarios;
    @OneToMany(mappedBy = "cartaoPostagem")
    private Collection<Plp> plpsVisiveis;
    /**
     * Eager fetch loads the contract along with every card. The two join columns together match
     * Contrato's composite key (number plus diretoria), so both must point at the same contract
     * row.
     */
    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumns({
        @JoinColumn(name = "con_co_contrato", referencedColumnName = "con_co_contrato")
        ,
        @JoinColumn(name = "con_co_diretoria", referencedColumnName = "con_co_diretoria")})
    private Contrato contrato;
    /**
     * This side owns the card-to-service links in NEP_CARTAO_POST_SERVICO. Adding to or removing
     * from servicos changes rows there on flush.
     */
    @ManyToMany
    @JoinTable(name = "NEP_CARTAO_POST_SERVICO", schema = "dbo",
    joinColumns = {
        @JoinColumn(name = "cap_co_cartao_postagem", referencedColumnName = "cap_co_cartao_postagem")},
    inverseJoinColumns = {
        @JoinColumn(name = "ser_co_servico", referencedColumnName = "ser_co_servico")})
    private Collection<Servico> servicos;
    /**
     * This side owns the card-to-posting-unit links in NEP_CARTAO_POST_UNID_POST, in the same way
     * as servicos.
     */
    @ManyToMany
    @JoinTable(name = "NEP_CARTAO_POST_UNID_POST", schema = "dbo",
    joinColumns = {
        @JoinColumn(name = "cap_co_cartao_postagem", referencedColumnName = "cap_co_cartao_postagem")},
    inverseJoinColumns = {
        @JoinColumn(name = "unp_co_unidade_postagem", referencedColumnName = "unp_co_unidade_postagem")})
    private Collection<UnidadePostagem> unidadesPostagem;

    /**
     * Required by JPA. Leaves id and desativado null.
     */
    protected CartaoPostagem() {
    }

    /**
     * numero becomes the primary key, and the card starts as not deactivated.
     */
    public CartaoPostagem(String numero) {
        this.id = numero;
        this.desativado = false;
    }

    /**
     * Each date formatter returns "" for a null date and builds its own SimpleDateFormat, so no
     * formatter is shared between calls.
     */
    public String getDataAtualizacaoDDMMYYYY() {
        String retorno = "";
        if (dataAtualizacao != null) {
            retorno = new SimpleDateFormat("dd/MM/yyyy").format(dataAtualizacao);
        }
        return retorno;
    }

    public String getDataVigenciaInicioDDMMYYYY() {
        String retorno = "";
        if (dataVigenciaInicio != null) {
            retorno = new SimpleDateFormat("dd/MM/yyyy").format(dataVigenciaInicio);
        }
        return retorno;
    }

    public String getDataVigenciaFimDDMMYYYY() {
        String retorno = "";
        if (dataVigenciaFim != null) {
            retorno = new SimpleDateFormat("dd/MM/yyyy").format(dataVigenciaFim);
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
        final CartaoPostagem other = (CartaoPostagem) obj;
        // Equality and hashCode rest only on id. Two cards with null id compare equal, and both
        // hash to 89 * 7 = 623.
        if (this.id != other.id && (this.id == null || !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int hash = 7;
        hash = 89 * hash + (this.id != null ? this.id.hashCode() : 0);
        return hash;
    }

    @Override
    public String toString() {
        // Returns the card number itself, which is null until id is set.
        return getId();
    }

    /**
     *   Get the value of contrato
     *
     *   @return the value of contrato
     */
    public Contrato getContrato() {
        return contrato;
    }

    /**
     *   Set the value of contrato
     *
     *   @param contrato new value of contrato
     */
    public void setContrato(Contrato contrato) {
        this.contrato = contrato;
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

    /**
     *   Get the value of id
     *
     *   @return the value of id
     */
    public String getId() {
        return id;
    }

    /**
     *   Set the value of id
     *
     *   @param id new value of id
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     *   Get the value of pessoas
     *
     *   @return the value of pessoas
     */
    public Collection<Pessoa> getPessoas() {
        return pessoas;
    }

    /**
     *   Set the value of pessoas
     *
     *   @param pessoas new value of pessoas
     */
    public void setPessoas(Collection<Pessoa> pessoas) {
        this.pessoas = pessoas;
    }

    /**
     *   Get the value of plpsVisiveis
     *
     *   @return the value of plpsVisiveis
     */
    public Collection<Plp> getPlpsVisiveis() {
        return plpsVisiveis;
    }

    /**
     *   Set the value of plpsVisiveis
     *
     *   @param plpsVisiveis new value of plpsVisiveis
     */
    public void setPlpsVisiveis(Collection<Plp> plpsVisiveis) {
        this.plpsVisiveis = plpsVisiveis;
    }

    /**
     *   Get the value of servicos
     *
     *   @return the value of servicos
     */
    public Collection<Servico> getServicos() {
        return servicos;
    }

    /**
     *   A lista de servicos deste cartao em uma string
     *
     *   @return the value of servicos
     */
    public String getServicosString() {
        // Every entry is prefixed with ", " and the first prefix is then removed. Services
        // described "A " and "B" give "A, B". A null or empty collection gives "".
        String retorno = "";
        if (getServicos() != null) {
            for (Servico servico : servicos) {
                retorno += ", " + servico.getDescricao().trim();
            }
        }
        return retorno.replaceFirst(", ", "");
    }

    /**
     *   A lista de unidades postagem deste cartao em uma string
     *
     *   @return the value of unidades
     */
    public String getUnidadesString() {
        // Joins the same way as getServicosString, except that names are not trimmed.
        String retorno = "";
        if (getUnidadesPostagem() != null) {
            for (UnidadePostagem unidade : unidadesPostagem) {
                retorno += ", " + unidade.getNome();
            }
        }
        return retorno.replaceFirst(", ", "");
    }

    /**
     *   Set the value of servicos
     *
     *   @param servicos new value of servicos
     */
    public void setServicos(Collection<Servico> servicos) {
        this.servicos = servicos;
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

    /**
     *   Get the value of unidadesPostagem
     *
     *   @return the value of unidadesPostagem
     */
    public Collection<UnidadePostagem> getUnidadesPostagem() {
        return unidadesPostagem;
    }

    /**
     *   Set the value of unidadesPostagem
     *
     *   @param unidadesPostagem new value of unidadesPostagem
     */
    public void setUnidadesPostagem(Collection<UnidadePostagem> unidadesPostagem) {
        this.unidadesPostagem = unidadesPostagem;
    }

    public Collection<Usuario> getUsuarios() {
        return usuarios;
    }

    public void setUsuarios(Collection<Usuario> usuarios) {
        this.usuarios = usuarios;
    }

    public Boolean getDesativado() {
        return desativado;
    }

    public void setDesativado(Boolean desativado) {
        this.desativado = desativado;
    }   

    public String getCodigoAdministrativo() {
        return codigoAdministrativo;
    }

    public void setCodigoAdministrativo(String codigoAdministrativo) {
        this.codigoAdministrativo = codigoAdministrativo;
    }
}
