/*
 * JPA entity for one row of dbo.NEP_SERVICO, holding a postal service's code, description, status
 * flags, dates, category and requirement flags. It links to a required Chancela and, through a
 * join table, to additional services, and is the inverse side toward posting cards, Plp records
 * and reverse postal objects. The id has no generator, so callers assign it before persisting.
 * Besides accessors it renders its three dates as dd/MM/yyyy and looks up an additional service's
 * code by sigla; equals and hashCode rest on the id alone.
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
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Classe de Servico. Representação de Entidade para a tabela de Servico.
 */

@Entity
@Table(name="NEP_SERVICO", schema="dbo")
public class Servico implements Serializable {

    @Id
    @Column(name="ser_co_servico")
    private Long id;

    /**
     * Kept as text, separate from the numeric id.
     */
    @Column(name="ser_nu_servico")
    private String codigo;

    @Column(name="ser_tx_descricao")
    private String descricao;

    @Column(name="ser_in_status")
    private String status;

    /**
     * Set to FALSE only by the public constructor; an instance built through the protected one
     * holds whatever the column provides.
     */
    @Column(name="ser_in_desativado")
    private Boolean desativado;

    @Column(name="ser_tx_tipo1")
    private String tipo1Desc;

    @Column(name="ser_tx_tipo2")
    private String tipo2Desc;

    @Column(name="ser_in_dimensoes")
    private Boolean exigeDimensoes;

    @Column(name="ser_co_categoria_servico")
    private ParametrosApi.CategoriaServicos categoriaServico;

    @Column(name="ser_in_valor_cobrar")
    private Boolean exigeValorCobrar;

    @Column(name="SSI_IN_REMESSA_AGRUPADA")
    private String remessaAgrupada;

    /**
     * TemporalType.DATE keeps only the day, so the time part of the new Date() set in the
     * constructor is not stored.
     */
    @Column(name="ser_dh_atualizacao")
    @Temporal(TemporalType.DATE)
    private Date dataAtualizacao;

    @Column(name="ser_dh_vigenciaInicio")
    @Temporal(TemporalType.DATE)
    private Date dataVigenciaInicio;

    @Column(name="ser_dh_vigenciaFim")
    @Temporal(TemporalType.DATE)
    private Date dataVigenciaFim;

    @Column(name="ser_tx_codigo_postal")
    private String codigoPostal;

    @Column(name="ser_in_pag_entrega")
    private Boolean pagamentoNaEntrega;


    /**
     * Used by the persistence provider; stamps dataAtualizacao with the current time but leaves
     * desativado null.
     */
    protected Servico(){
        this.setDataAtualizacao(new Date());
    }

    /**
     * Chains to the protected constructor so the update date is set, then marks the service active
     * by setting desativado to FALSE.
     */
    public Servico(String descricao){
        this();
        this.setDescricao(descricao);
        this.desativado=Boolean.FALSE;
    }

    public String getRemessaAgrupada() {
        return remessaAgrupada;
    }

    public void setRemessaAgrupada(String remessaAgrupada) {
        this.remessaAgrupada = remessaAgrupada;
    }

    /**
     * Inverse side of CartaoPostagem.servicos: the link table is written from the card, so changes
     * made only to this collection are not saved.
     */
    @ManyToMany(mappedBy = "servicos")
    private Collection<CartaoPostagem> cartoesPostagem = new ArrayList<CartaoPostagem>();

    /**
     * Not initialised, so it is null on a new instance until set or loaded.
     */
    @OneToMany(mappedBy="servico")
    private Collection<Plp> plpsVisiveis;

    /**
     * optional=false together with a non-null column means a Chancela must be set before the
     * service can be saved.
     */
    @ManyToOne(optional=false)
    @JoinColumn(name="cha_co_chancela", nullable=false)
    private Chancela chancela;

    /**
     * Owning side of the link to additional services; getCodigoServicoAdicionalPorSigla searches
     * this collection.
     */
    @ManyToMany
    @JoinTable(name = "NEP_SERVICO_SERV_ADIC", schema="dbo", joinColumns = @JoinColumn(name = "ser_co_servico", referencedColumnName="ser_co_servico"),
            inverseJoinColumns = @JoinColumn(name = "sad_co_servico_adicional", referencedColumnName="sad_co_servico_adicional"))
    private Collection<ServicoAdicional> servicosAdicionais = new ArrayList<ServicoAdicional>();
    
    /**
     * Like plpsVisiveis, starts null on a new instance until set or loaded.
     */
    @OneToMany(mappedBy="servicoReverso")
    private Collection<ObjetoPostalReverso> objetosPostaisRevesos;

    /**
     * Each date getter builds its own SimpleDateFormat, as that class is not thread-safe, and
     * returns an empty string for a null date.
     */
    public String getDataAtualizacaoDDMMYYYY(){
        String retorno = "";
        if( this.dataAtualizacao != null){
            retorno = new SimpleDateFormat("dd/MM/yyyy").format(dataAtualizacao);
        }
        return retorno;
    }

    public String getDataVigenciaInicioDDMMYYYY(){
        String retorno = "";
        if( this.dataVigenciaInicio != null){
            retorno = new SimpleDateFormat("dd/MM/yyyy").format(dataVigenciaInicio);
        }
        return retorno;
    }

    public String getDataVigenciaFimDDMMYYYY(){
        String retorno = "";
        if( this.dataVigenciaFim != null){
            retorno = new SimpleDateFormat("dd/MM/yyyy").format(dataVigenciaFim);
        }
        return retorno;
    }


    /**
     * Unlike Pessoa, Objects.equals treats two null ids as equal, so any two unsaved services
     * compare equal to each other.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final Servico other = (Servico) obj;
        if (!Objects.equals(this.id, other.id)) {
            return false;
        }
        return true;
    }

    /**
     * The hash is 43*7 plus the id's hash: 301 for a null id and 301+12 = 313 for id 12.
     */
    @Override
    public int hashCode() {
        int hash = 7;
        hash = 43 * hash + Objects.hashCode(this.id);
        return hash;
    }

    @Override
    public String toString() {
        // Returns the description, which is null for an instance built without one.
        return this.getDescricao();
    }

    public Collection<CartaoPostagem> getCartoesPostagem() {
        return cartoesPostagem;
    }

    public void setCartoesPostagem(Collection<CartaoPostagem> cartoesPostagem) {
        this.cartoesPostagem = cartoesPostagem;
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public Date getDataAtualizacao() {
        return dataAtualizacao;
    }

    public void setDataAtualizacao(Date dataAtualizacao) {
        this.dataAtualizacao = dataAtualizacao;
    }

    public Date getDataVigenciaFim() {
        return dataVigenciaFim;
    }

    public void setDataVigenciaFim(Date dataVigenciaFim) {
        this.dataVigenciaFim = dataVigenciaFim;
    }

    public Date getDataVigenciaInicio() {
        return dataVigenciaInicio;
    }

    public void setDataVigenciaInicio(Date dataVigenciaInicio) {
        this.dataVigenciaInicio = dataVigenciaInicio;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Collection<ServicoAdicional> getServicosAdicionais() {
        return servicosAdicionais;
    }

    public void setServicosAdicionais(Collection<ServicoAdicional> servicosAdicionais) {
        this.servicosAdicionais = servicosAdicionais;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTipo1Desc() {
        return tipo1Desc;
    }

    public void setTipo1Desc(String tipo1Desc) {
        this.tipo1Desc = tipo1Desc;
    }

    public String getTipo2Desc() {
        return tipo2Desc;
    }

    public void setTipo2Desc(String tipo2Desc) {
        this.tipo2Desc = tipo2Desc;
    }

    public Collection<Plp> getPlpsVisiveis() {
        return plpsVisiveis;
    }

    public void setPlpsVisiveis(Collection<Plp> plpsVisiveis) {
        this.plpsVisiveis = plpsVisiveis;
    }

    public Boolean getDesativado() {
        return desativado;
    }

    public void setDesativado(Boolean desativado) {
        this.desativado = desativado;
    }

    public ParametrosApi.CategoriaServicos getCategoriaServico() {
        return categoriaServico;
    }

    public void setCategoriaServico(ParametrosApi.CategoriaServicos categoriaServico) {
        this.categoriaServico = categoriaServico;
    }

    public Chancela getChancela() {
        return chancela;
    }

    public void setChancela(Chancela chancela) {
        this.chancela = chancela;
    }

    public Boolean getExigeDimensoes() {
        return exigeDimensoes;
    }

    public void setExigeDimensoes(Boolean exigeDimensoes) {
        this.exigeDimensoes = exigeDimensoes;
    }

    public Boolean isPagamentoNaEntrega() {
        return pagamentoNaEntrega;
    }

    public void setPagamentoNaEntrega(Boolean pagamentoNaEntrega) {
        this.pagamentoNaEntrega = pagamentoNaEntrega;
    }

    public Boolean getExigeValorCobrar() {
        return exigeValorCobrar;
    }

    public void setExigeValorCobrar(Boolean exigeValorCobrar) {
        this.exigeValorCobrar = exigeValorCobrar;
    }

    public String getCodigoPostal() {
        return codigoPostal;
    }

    public void setCodigoPostal(String codigoPostal) {
        this.codigoPostal = codigoPostal;
    }

    public Collection<ObjetoPostalReverso> getObjetosPostaisRevesos() {
        return objetosPostaisRevesos;
    }

    public void setObjetosPostaisRevesos(Collection<ObjetoPostalReverso> objetosPostaisRevesos) {
        this.objetosPostaisRevesos = objetosPostaisRevesos;
    }
    
    /**
     * @param sigla sigla do serviço adicional
     * @return codigo do último serviço adicional com a sigla informada,
     * ou vazio se nenhum for encontrado
     */
    public String getCodigoServicoAdicionalPorSigla (String sigla){
        // Every entry is checked, and a later match overwrites an earlier one; both sides are
        // trimmed before comparing. With entries " XY " coded "001" and "XY" coded "002", sigla
        // "XY" returns "002". trim is called on sigla and on each entry's sigla, so none may be
        // null, and on the codigo of each matching entry.
        String retorno ="";
        for (ServicoAdicional servAdics : this.getServicosAdicionais()) {

            if (servAdics.getSigla().trim().equals(sigla.trim())) {
                retorno = servAdics.getCodigo().trim();
            }
        }
        return retorno;
    }

}
