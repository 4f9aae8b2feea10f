/*
 * Holds one postal object's data as plain mutable properties: label, recipient name, address,
 * posting date, receipt number and charged value, all kept as raw strings, plus a status typed by
 * ParametrosApi.StatusObjetoPostal. No setter checks or converts its input, so callers must supply
 * values that are already formatted.
 */
package br.com.cyralin.bsb.sigep.plp.xml;

import br.com.cyralin.bsb.sigep.parametros.ParametrosApi;

public class ObjetoPostalXml {

	private String etiqueta;
	private String nomeDestinatario;
	private String endereco;
	private String dataDePostagem;
	private ParametrosApi.StatusObjetoPostal status;
	private String numeroComprovante;
	private String valorCobrado;

	public String getDataDePostagem() {
		return dataDePostagem;
	}

	public void setDataDePostagem(String dataDePostagem) {
		this.dataDePostagem = dataDePostagem;
	}

	public String getEndereco() {
		return endereco;
	}

	public void setEndereco(String endereco) {
		this.endereco = endereco;
	}

	public String getEtiqueta() {
		return etiqueta;
	}

	public void setEtiqueta(String etiqueta) {
		this.etiqueta = etiqueta;
	}

	public String getNomeDestinatario() {
		return nomeDestinatario;
	}

	public void setNomeDestinatario(String nomeDestinatario) {
		this.nomeDestinatario = nomeDestinatario;
	}

	public String getNumeroComprovante() {
		return numeroComprovante;
	}

	public void setNumeroComprovante(String numeroComprovante) {
		this.numeroComprovante = numeroComprovante;
	}

	public ParametrosApi.StatusObjetoPostal getStatus() {
		return status;
	}

	public void setStatus(ParametrosApi.StatusObjetoPostal status) {
		this.status = status;
	}

	public String getValorCobrado() {
		return valorCobrado;
	}

	public void setValorCobrado(String valorCobrado) {
		this.valorCobrado = valorCobrado;
	}

	@Override
	public String toString() {
		// Only etiqueta goes into the text form, so two objects with the same label print
		// identically even when every other field differs.
		return "ObjetoPostalXml{" + "etiqueta=" + etiqueta + '}';
	}

}
