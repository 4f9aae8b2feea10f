/*
 * Models the reverse-logistics reply file for XStream. @XStreamAlias maps the class to the
 * logisticareversa root element and each field to its snake_case tag, so the same class serves
 * both toXML and reading a reply back with fromXML, as Teste does. Every value is kept as text,
 * including status, date and time.
 */
package br.com.cyralin.bsb.sigep.scol.xml.retorno.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias(value="logisticareversa")
public class LogisticaReversaRetorno {

	@XStreamAlias(value="tipo_arquivo")
	private String tipoArquivo;
	
	@XStreamAlias(value="versao_arquivo")
	private String versaoArquivo;
	
	/**
	 * Status, error code and message stay unparsed strings, for example "00" and "105" in Teste.
	 */
	@XStreamAlias(value="status_processamento")
	private String statusProcessamento;
	
	@XStreamAlias(value="data_processamento")
	private String dataProcessamento;
	
	@XStreamAlias(value="hora_processamento")
	private String horaProcessamento;
	
	@XStreamAlias(value="cod_erro")
	private String codigoErro;
	
	@XStreamAlias(value="msg_erro")
	private String mensagemErro;
	
	/**
	 * When this is null XStream writes no resultado_solicitacao element. An instance whose list is
	 * null is written as the empty <resultado_solicitacao/> that insereTagsVazias looks for.
	 */
	@XStreamAlias(value="resultado_solicitacao")
	private ResultadoSolicitacao resultadoSolicitacao;

	

	public String getCodigoErro() {
		return codigoErro;
	}

	public void setCodigoErro(String codigoErro) {
		this.codigoErro = codigoErro;
	}

	public String getDataProcessamento() {
		return dataProcessamento;
	}

	public void setDataProcessamento(String dataProcessamento) {
		this.dataProcessamento = dataProcessamento;
	}

	public String getMensagemErro() {
		return mensagemErro;
	}

	public void setMensagemErro(String mensagemErro) {
		this.mensagemErro = mensagemErro;
	}

	public String getHoraProcessamento() {
		return horaProcessamento;
	}

	public void setHoraProcessamento(String horaProcessamento) {
		this.horaProcessamento = horaProcessamento;
	}

	public ResultadoSolicitacao getResultadoSolicitacao() {
		return resultadoSolicitacao;
	}

	public void setResultadoSolicitacao(ResultadoSolicitacao resultadoSolicitacao) {
		this.resultadoSolicitacao = resultadoSolicitacao;
	}

	public String getStatusProcessamento() {
		return statusProcessamento;
	}

	public void setStatusProcessamento(String statusProcessamento) {
		this.statusProcessamento = statusProcessamento;
	}

	public String getTipoArquivo() {
		return tipoArquivo;
	}

	public void setTipoArquivo(String tipoArquivo) {
		this.tipoArquivo = tipoArquivo;
	}

	public String getVersaoArquivo() {
		return versaoArquivo;
	}

	public void setVersaoArquivo(String versaoArquivo) {
		this.versaoArquivo = versaoArquivo;
	}
	
}
