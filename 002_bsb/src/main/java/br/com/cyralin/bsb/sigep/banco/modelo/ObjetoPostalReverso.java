/*
 * JPA entity for one row of dbo.NEP_OBJETO_REVERSO. It holds the row's own columns: indicators,
 * identifiers, dates, agency contact data and two XML CLOBs. It links to exactly one ObjetoPostal,
 * a required Servico, an optional EmbalagemLRS, a required Pessoa and any number of
 * ServicoAdicional rows through a join table. Apart from plain accessors, the only derived value
 * is getServicosAdicionaisStringScol, which joins the additional-service codes into one
 * comma-separated string.
 */
package br.com.cyralin.bsb.sigep.banco.modelo;

import br.com.cyralin.bsb.sigep.parametros.ParametrosApi.UF;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.Lob;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "NEP_OBJETO_REVERSO", schema = "dbo")
public class ObjetoPostalReverso implements Serializable {

	/**
	 * With the IDENTITY strategy the database assigns the key on insert, so the id stays null on a
	 * new instance until it is persisted.
	 */
	@Id
	@Column(name = "obr_co_objeto_reverso")
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	/**
	 * Single-character indicator. No length or nullability is declared, so provider defaults apply
	 * to the column.
	 */
	@Column(name = "obr_in_logistica_reversa")
	private Character indicadorLogisticaReversa;

	@Column(name = "obr_co_identificador", nullable = true, length = 15)
	private String codigoIdentificador;

	@Column(name = "obr_tx_observacao", nullable = true, length = 255)
	private String observacao;

	@Column(name = "obr_in_checklist", nullable = true)
	private Byte indicadorCheckList;

	@Column(name = "obr_vl_declarado", nullable = true)
	private Double valorDeclarado;

	@Column(name = "obr_in_situacao_objeto", nullable = true, length = 2)
	private String indicadorSituacao;

	@Column(name = "obr_nu_eticket", nullable = true, length = 12)
	private String numeroEticket;

	/**
	 * Mapped to an etq_-prefixed column rather than the obr_ prefix of the other columns, with no
	 * length or nullability declared.
	 */
	@Column(name="etq_tx_etiqueta")
	private String numeroEtiqueta;

	@Column(name = "obr_dt_validade", nullable = true)
	@Temporal(TemporalType.DATE)
	private Date dataValidade;

	/**
	 * TemporalType.DATE keeps only the calendar date, so any time of day set on this Date is lost
	 * when the row is stored and reloaded.
	 */
	@Column(name = "obr_dh_solicitacao", nullable = true)
	@Temporal(TemporalType.DATE)
	private Date dataSolicitacao;
	
	/**
	 * Also mapped as DATE only; the time of day is not persisted.
	 */
	@Column(name = "obr_dt_cancelamento", nullable = true)
	@Temporal(TemporalType.DATE)
	private Date dataCancelamento;

	@Column(name = "obr_no_agencia", nullable = true, length = 30)
	private String nomeAgencia;

	@Column(name = "obr_nu_telefone_agencia", nullable = true, length = 15)
	private String telefoneAgencia;

	@Column(name = "obr_tx_endereco_agencia", nullable = true, length = 255)
	private String enderecoAgencia;

	@Column(name = "obr_tx_bairro_agencia", nullable = true, length = 50)
	private String bairroAgencia;

	@Column(name = "obr_tx_cidade_agencia", nullable = true, length = 50)
	private String cidadeAgencia;

	/**
	 * Stored as the enum constant's name, so every UF constant name must fit the two-character
	 * column.
	 */
	@Enumerated(EnumType.STRING)
	@Basic
	@Column(name = "obr_tx_uf_agencia", nullable = true, length = 2)
	private UF ufAgencia;

	@Column(name = "obr_nu_cep_agencia", nullable = true, length = 15)
	private String cepAgencia;

	@Column(name = "obr_tx_mensagem_retorno", nullable = true, length = 255)
	private String mensagemRetorno;

	/**
	 * The CLOB is held as a char array. The getter and setter below hand over this same array
	 * reference without copying it.
	 */
	@Lob
	@Column(name = "obr_lb_xml_scol", columnDefinition = "CLOB")
	private char[] xmlScol;

	@Lob
	@Column(name = "obr_lb_xml_scol_retorno", columnDefinition = "CLOB")
	private char[] xmlScolRetorno;

	/**
	 * Owning side of the one-to-one, holding the foreign key. Because it is declared non-nullable,
	 * objetoPostal must be set before the entity is persisted.
	 */
	@OneToOne
	@JoinColumn(name = "obj_co_objeto_postal", nullable = false)
	private ObjetoPostal objetoPostal;

	/**
	 * Required link: a reverse object cannot be stored without a Servico.
	 */
	@ManyToOne
	@JoinColumn(name = "ser_co_servico", nullable = false)
	private Servico servicoReverso;

	/**
	 * Optional link; the foreign key column may be null.
	 */
	@ManyToOne
	@JoinColumn(name = "emb_co_embalagem", nullable = true)
	private EmbalagemLRS embalagem;

	/**
	 * Required link to the Pessoa stored as the return recipient.
	 */
	@ManyToOne
	@JoinColumn(name = "pes_co_pessoa", nullable = false)
	private Pessoa destinatarioRetorno;

	/**
	 * Many-to-many through the NEP_OBJ_REV_SERV_ADIC join table, keyed by this row's id and the
	 * additional service's id. The field starts as an empty ArrayList, so a new instance can be
	 * iterated without a null check.
	 */
	@ManyToMany
	@JoinTable(name = "NEP_OBJ_REV_SERV_ADIC", schema = "dbo", joinColumns = {
			@JoinColumn(name = "obr_co_objeto_reverso", referencedColumnName = "obr_co_objeto_reverso") }, inverseJoinColumns = { @JoinColumn(name = "sad_co_servico_adicional", referencedColumnName = "sad_co_servico_adicional") })
	private Collection<ServicoAdicional> servicosAdicionais = new ArrayList<ServicoAdicional>();

	public String getBairroAgencia() {
		return bairroAgencia;
	}

	public void setBairroAgencia(String bairroAgencia) {
		this.bairroAgencia = bairroAgencia;
	}

	public String getCepAgencia() {
		return cepAgencia;
	}

	public void setCepAgencia(String cepAgencia) {
		this.cepAgencia = cepAgencia;
	}

	public String getCidadeAgencia() {
		return cidadeAgencia;
	}

	public void setCidadeAgencia(String cidadeAgencia) {
		this.cidadeAgencia = cidadeAgencia;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getCodigoIdentificador() {
		return codigoIdentificador;
	}

	public void setCodigoIdentificador(String codigoIdentificador) {
		this.codigoIdentificador = codigoIdentificador;
	}

	public Date getDataSolicitacao() {
		return dataSolicitacao;
	}

	public void setDataSolicitacao(Date dataSolicitacao) {
		this.dataSolicitacao = dataSolicitacao;
	}

	public Date getDataValidade() {
		return dataValidade;
	}

	public void setDataValidade(Date dataValidade) {
		this.dataValidade = dataValidade;
	}

	public Pessoa getDestinatarioRetorno() {
		return destinatarioRetorno;
	}

	public void setDestinatarioRetorno(Pessoa destinatarioRetorno) {
		this.destinatarioRetorno = destinatarioRetorno;
	}

	public EmbalagemLRS getEmbalagem() {
		return embalagem;
	}

	public void setEmbalagem(EmbalagemLRS embalagem) {
		this.embalagem = embalagem;
	}

	public String getEnderecoAgencia() {
		return enderecoAgencia;
	}

	public void setEnderecoAgencia(String enderecoAgencia) {
		this.enderecoAgencia = enderecoAgencia;
	}

	public Byte getIndicadorCheckList() {
		return indicadorCheckList;
	}

	public void setIndicadorCheckList(Byte indicadorCheckList) {
		this.indicadorCheckList = indicadorCheckList;
	}

	public Character getIndicadorLogisticaReversa() {
		return indicadorLogisticaReversa;
	}

	public void setIndicadorLogisticaReversa(Character indicadorLogisticaReversa) {
		this.indicadorLogisticaReversa = indicadorLogisticaReversa;
	}

	public String getIndicadorSituacao() {
		return indicadorSituacao;
	}

	public void setIndicadorSituacao(String indicadorSituacao) {
		this.indicadorSituacao = indicadorSituacao;
	}

	public String getMensagemRetorno() {
		return mensagemRetorno;
	}

	public void setMensagemRetorno(String mensagemRetorno) {
		this.mensagemRetorno = mensagemRetorno;
	}

	public String getNomeAgencia() {
		return nomeAgencia;
	}

	public void setNomeAgencia(String nomeAgencia) {
		this.nomeAgencia = nomeAgencia;
	}

	public String getNumeroEticket() {
		return numeroEticket;
	}

	public void setNumeroEticket(String numeroEticket) {
		this.numeroEticket = numeroEticket;
	}

	public String getNumeroEtiqueta() {
		return numeroEtiqueta;
	}

	public void setNumeroEtiqueta(String numeroEtiqueta) {
		this.numeroEtiqueta = numeroEtiqueta;
	}

	public ObjetoPostal getObjetoPostal() {
		return objetoPostal;
	}

	public void setObjetoPostal(ObjetoPostal objetoPostal) {
		this.objetoPostal = objetoPostal;
	}

	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

	public Servico getServicoReverso() {
		return servicoReverso;
	}

	public void setServicoReverso(Servico servico) {
		this.servicoReverso = servico;
	}

	public Collection<ServicoAdicional> getServicosAdicionais() {
		return servicosAdicionais;
	}

	/**
	 * Replaces the whole collection reference, which may be null. getServicosAdicionaisStringScol
	 * tolerates a null collection.
	 */
	public void setServicosAdicionais(Collection<ServicoAdicional> servicosAdicionais) {
		this.servicosAdicionais = servicosAdicionais;
	}

	public String getTelefoneAgencia() {
		return telefoneAgencia;
	}

	public void setTelefoneAgencia(String telefoneAgencia) {
		this.telefoneAgencia = telefoneAgencia;
	}

	public UF getUfAgencia() {
		return ufAgencia;
	}

	public void setUfAgencia(UF ufAgencia) {
		this.ufAgencia = ufAgencia;
	}

	public Double getValorDeclarado() {
		return valorDeclarado;
	}

	public void setValorDeclarado(Double valorDeclarado) {
		this.valorDeclarado = valorDeclarado;
	}

	/**
	 * Returns the internal array itself, so changes made by a caller show up in this entity.
	 */
	public char[] getXmlScol() {
		return xmlScol;
	}

	public void setXmlScol(char[] xmlScol) {
		this.xmlScol = xmlScol;
	}

	public char[] getXmlScolRetorno() {
		return xmlScolRetorno;
	}

	public void setXmlScolRetorno(char[] xmlScolRetorno) {
		this.xmlScolRetorno = xmlScolRetorno;
	}

	/**
	 * Builds a comma-separated list of the trimmed codes of each additional service, in the
	 * collection's iteration order.
	 */
	public String getServicosAdicionaisStringScol() {
		String retorno = "";
		if (servicosAdicionais != null) {
			for (ServicoAdicional sa : servicosAdicionais) {
				// The conditional binds inside +=: the first code is appended bare, and each later
				// code is appended with a leading comma. For example, codes " 019" and "025 " give
				// "019,025". If a code trims to empty while the result is still empty, nothing is
				// added, and the next code is again appended without a comma.
				retorno += retorno.isEmpty() ? sa.getCodigo().trim() : ","
						+ sa.getCodigo().trim();
			}
		}
		// Returns an empty string when the collection is null or has no elements.
		return retorno;
	}

	public Date getDataCancelamento() {
		return dataCancelamento;
	}

	public void setDataCancelamento(Date dataCancelamento) {
		this.dataCancelamento = dataCancelamento;
	}

}
