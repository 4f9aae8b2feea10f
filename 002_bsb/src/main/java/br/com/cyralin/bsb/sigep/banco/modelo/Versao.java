/*
 * JPA entity for the table NEP_VERSAO in schema dbo. It holds a version number, a creation date, a
 * status text, and the date and label of the last data update, with plain getters and setters and
 * no further logic.
 */
package br.com.cyralin.bsb.sigep.banco.modelo;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "NEP_VERSAO", schema = "dbo")
public class Versao implements Serializable {

	/**
	 * Assigned by the database's identity column on insert; null before persisting.
	 */
	@Id
	@Column(name = "ver_co_versao")
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	@Column(name = "ver_tx_numero")
	private String numero;

	/**
	 * TemporalType.DATE stores only the day, dropping the time.
	 */
	@Column(name = "ver_dh_criacao")
	@Temporal(TemporalType.DATE)
	private Date dataCriacao;

	/**
	 * Free text, unlike Usuario's enum-backed status.
	 */
	@Column(name = "ver_no_status")
	private String status;

	/**
	 * Date-only column as well.
	 */
	@Column(name = "ver_dh_atual_dados")
	@Temporal(TemporalType.DATE)
	private Date dataAtualizacaoDados;

	@Column(name = "ver_versao_dados")
	private String versaoAtualizacaoDados;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Date getDataCriacao() {
		return dataCriacao;
	}

	public void setDataCriacao(Date dataCriacao) {
		this.dataCriacao = dataCriacao;
	}

	public String getNumero() {
		return numero;
	}

	public void setNumero(String numero) {
		this.numero = numero;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getStatus() {
		return status;
	}

	public void setDataAtualizacaoDados(Date dataAtualizacaoDados) {
		this.dataAtualizacaoDados = dataAtualizacaoDados;
	}

	public Date getDataAtualizacaoDados() {
		return dataAtualizacaoDados;
	}

	public void setVersaoAtualizacaoDados(String versaoAtualizacaoDados) {
		this.versaoAtualizacaoDados = versaoAtualizacaoDados;
	}

	public String getVersaoAtualizacaoDados() {
		return versaoAtualizacaoDados;
	}

}
