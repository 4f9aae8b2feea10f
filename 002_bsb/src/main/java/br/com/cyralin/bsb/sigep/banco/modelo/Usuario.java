/*
 * JPA entity for the table NEP_USUARIO in schema dbo. It holds a user's login, stored password
 * value, personal data, status and type, connection flag and IP, and three dates. The no-argument
 * constructor that JPA needs stamps the inclusion and update dates with the current time. The
 * public constructor chains to it, then sets login, password and connection state. Join tables
 * link the user to profiles, visible contracts and posting cards; Pessoa and Plp rows point back
 * through their own mappings. Two helpers render dates as dd/MM/yyyy text.
 */
package br.com.cyralin.bsb.sigep.banco.modelo;

import br.com.cyralin.bsb.sigep.parametros.ParametrosApi;
import br.com.cyralin.bsb.sigep.util.Cripto;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Classe que representa um usuario do sistema
 */
@Entity
@Table(name = "NEP_USUARIO", schema = "dbo")
public class Usuario implements Serializable {

	/**
	 * Filled by the database's identity column on insert, so it stays null until the entity is
	 * persisted.
	 */
	@Id
	@Column(name = "usu_co_usuario")
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	/**
	 * Up to 20 characters and declared unique in the mapping.
	 */
	@Column(name = "usu_tx_login", length = 20, unique = true)
	private String login;

	@Column(name = "usu_tx_senha", length = 64)
	private String senha;

	@Column(name = "usu_tx_nome", length = 60)
	private String nome;

	@Column(name = "usu_tx_cpf", length = 11)
	private String cpf;

	/**
	 * Stored as the enum's ordinal position, so reordering or inserting constants in StatusUsuario
	 * changes the meaning of rows already saved.
	 */
	@Enumerated(EnumType.ORDINAL)
	@Basic
	@Column(name = "usu_co_status")
	private ParametrosApi.StatusUsuario status;

	/**
	 * Kept as text of at most 6 characters, not as a date type.
	 */
	@Column(name = "usu_no_validade", length = 6)
	private String validade;

	/**
	 * TemporalType.DATE keeps only the calendar day, so the time of day set by the constructor is
	 * lost once saved.
	 */
	@Column(name = "usu_dh_inclusao")
	@Temporal(TemporalType.DATE)
	private Date dataInclusao;

	@Column(name = "usu_dh_atualizacao")
	@Temporal(TemporalType.DATE)
	private Date dataAtualizacao;

	/**
	 * Neither constructor sets this, so it stays null until setDataSenha is called.
	 */
	@Column(name = "usu_dh_senha")
	@Temporal(TemporalType.DATE)
	private Date dataSenha;

	/**
	 * Ordinal mapping too: the position of each TipoUsuario constant is what reaches the database.
	 */
	@Enumerated(EnumType.ORDINAL)
	@Basic
	@Column(name = "usu_co_tipo")
	private ParametrosApi.TipoUsuario tipoUsuario;

	/**
	 * A Boolean wrapper, so it can hold null: only the public constructor sets it to false.
	 */
	@Column(name = "usu_in_conectado")
	private Boolean conectado;

	@Column(name = "usu_tx_ip")
	private String ip;

	/**
	 * Because the annotations sit on fields, JPA writes column values straight into the fields
	 * after this runs, so loaded rows keep their stored dates rather than these.
	 */
	protected Usuario() {
		setDataInclusao(new Date());
		setDataAtualizacao(new Date());
	}

	/**
	 * The public constructor stores the result of Cripto.geraChave, not the raw password, and
	 * leaves an empty password unset (null), as a user still without a password. setSenha
	 * stores its argument unchanged, so other callers must pass an already-transformed value that
	 * fits the 64-character column.
	 */
	public Usuario(String login, String senha) {
		// Must come first; it sets both dates before login and password are assigned.
		this();
		setLogin(login);
		setSenha(senha == null || senha.isEmpty() ? null : Cripto.geraChave(senha));
		// New users start explicitly disconnected instead of null.
		setConectado(false);
	}

	/**
	 * Pessoa's usuarioCriador holds the foreign key; CascadeType.REMOVE deletes every Pessoa in
	 * this collection when the user is removed.
	 */
	@OneToMany(mappedBy = "usuarioCriador", cascade = CascadeType.REMOVE)
	private Collection<Pessoa> pessoasProprietario = new ArrayList<Pessoa>();;

	/**
	 * Owning side of NEP_USUARIO_PERFIL, so adding to or removing from this set is what writes or
	 * deletes link rows.
	 */
	@ManyToMany
	@JoinTable(name = "NEP_USUARIO_PERFIL", schema = "dbo", joinColumns = { @JoinColumn(name = "usu_co_usuario", referencedColumnName = "usu_co_usuario") }, inverseJoinColumns = { @JoinColumn(name = "per_co_perfil", referencedColumnName = "per_co_perfil") })
	private Set<AcessoPerfil> perfis = new HashSet<AcessoPerfil>();

	/**
	 * Contrato's key spans two columns, so each join row carries both the contract code and the
	 * directorate code.
	 */
	@ManyToMany
	@JoinTable(name = "NEP_USUARIO_CONTRATO", schema = "dbo", joinColumns = { @JoinColumn(name = "usu_co_usuario", referencedColumnName = "usu_co_usuario") }, inverseJoinColumns = {
			@JoinColumn(name = "con_co_contrato", referencedColumnName = "con_co_contrato"),
			@JoinColumn(name = "con_co_diretoria", referencedColumnName = "con_co_diretoria") })
	private Set<Contrato> contratosVisiveis = new HashSet<Contrato>();

	@ManyToMany
	@JoinTable(name = "NEP_CARTAO_USUARIO", schema = "dbo", joinColumns = { @JoinColumn(name = "usu_co_usuario", referencedColumnName = "usu_co_usuario") }, inverseJoinColumns = { @JoinColumn(name = "cap_co_cartao_postagem", referencedColumnName = "cap_co_cartao_postagem") })
	private Set<CartaoPostagem> cartoesVisiveis = new HashSet<CartaoPostagem>();

	/**
	 * Inverse side: Pessoa.usuarios owns the link, so changes made only to this set are not
	 * written to the database.
	 */
	@ManyToMany(mappedBy = "usuarios")
	private Set<Pessoa> pessoas = new HashSet<Pessoa>();

	/**
	 * Like pessoasProprietario: removing the user also removes each Plp whose usuarioCriador is
	 * this user.
	 */
	@OneToMany(mappedBy = "usuarioCriador", cascade = CascadeType.REMOVE)
	private Collection<Plp> plps = new ArrayList<Plp>();;

	/* ***** METODOS ***** */

	public String getDataAtualizacaoDDMMYYYY() {
		// Returns an empty string, not null, when the date is absent. A new SimpleDateFormat is
		// built per call because instances are not thread-safe. Day and month are zero-padded to
		// two digits, followed by a four-digit year.
		String retorno = "";
		if (dataAtualizacao != null) {
			retorno = new SimpleDateFormat("dd/MM/yyyy").format(dataAtualizacao);
		}
		return retorno;
	}

	public String getDataInclusaoDDMMYYYY() {
		// Same rule as getDataAtualizacaoDDMMYYYY, applied to the inclusion date.
		String retorno = "";
		if (dataInclusao != null) {
			retorno = new SimpleDateFormat("dd/MM/yyyy").format(dataInclusao);
		}
		return retorno;
	}

	/* ***** GETTER E SETTER ***** */

	public Date getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Date dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	public String getCpf() {
		return cpf;
	}

	public void setCpf(String cpf) {
		this.cpf = cpf;
	}

	public Date getDataInclusao() {
		return dataInclusao;
	}

	public void setDataInclusao(Date dataInclusao) {
		this.dataInclusao = dataInclusao;
	}

	public Set<AcessoPerfil> getPerfis() {
		return perfis;
	}

	public void setPerfis(Set<AcessoPerfil> perfisUsuario) {
		this.perfis = perfisUsuario;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getLogin() {
		return login;
	}

	public void setLogin(String login) {
		this.login = login;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public String getSenha() {
		return senha;
	}

	public void setSenha(String senha) {
		this.senha = senha;
	}

	public br.com.cyralin.bsb.sigep.parametros.ParametrosApi.StatusUsuario getStatus() {
		return status;
	}

	public void setStatus(ParametrosApi.StatusUsuario status) {
		this.status = status;
	}

	public String getValidade() {
		return validade;
	}

	public void setValidade(String validade) {
		this.validade = validade;
	}

	public ParametrosApi.TipoUsuario getTipoUsuario() {
		return tipoUsuario;
	}

	public void setTipoUsuario(ParametrosApi.TipoUsuario tipoUsuario) {
		this.tipoUsuario = tipoUsuario;
	}

	public Date getDataSenha() {
		return dataSenha;
	}

	public void setDataSenha(Date dataSenha) {
		this.dataSenha = dataSenha;
	}

	/**
	 * Exposes the set as a Collection, while the setter still requires a Set.
	 */
	public Collection<CartaoPostagem> getCartoesVisiveis() {
		return cartoesVisiveis;
	}

	public void setCartoesVisiveis(Set<CartaoPostagem> cartoesVisiveis) {
		this.cartoesVisiveis = cartoesVisiveis;
	}

	public Set<Contrato> getContratosVisiveis() {
		return contratosVisiveis;
	}

	public void setContratosVisiveis(Set<Contrato> contratosVisiveis) {
		this.contratosVisiveis = contratosVisiveis;
	}

	public Collection<Plp> getPlps() {
		return plps;
	}

	public void setPlps(Collection<Plp> plps) {
		this.plps = plps;
	}

	public Set<Pessoa> getPessoas() {
		return pessoas;
	}

	public void setPessoas(Set<Pessoa> pessoas) {
		this.pessoas = pessoas;
	}

	public Collection<Pessoa> getPessoasProprietario() {
		return pessoasProprietario;
	}

	public void setPessoasProprietario(Collection<Pessoa> pessoasProprietario) {
		this.pessoasProprietario = pessoasProprietario;
	}

	public Boolean getConectado() {
		return conectado;
	}

	public void setConectado(Boolean conectado) {
		this.conectado = conectado;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

}
