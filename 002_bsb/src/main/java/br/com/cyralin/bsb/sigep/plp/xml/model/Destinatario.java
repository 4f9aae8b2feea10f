/*
 * Holds a recipient's fields as strings, checks each against a format and length through
 * Utils.validate, and builds a slash-separated address line. getEnderecoCompleto takes the street,
 * complement and number from this object. It takes the city, state, district and postal code from
 * the Nacional passed in.
 */
package br.com.cyralin.bsb.sigep.plp.xml.model;

import br.com.cyralin.bsb.sigep.plp.xml.enums.FormatoEnum;
import br.com.cyralin.bsb.sigep.plp.xml.exceptions.ValidateException;
import br.com.cyralin.bsb.sigep.plp.xml.util.Utils;

public class Destinatario {

	private String nome_destinatario;
	private String telefone_destinatario;
	private String celular_destinatario;
	private String email_destinatario;
	private String logradouro_destinatario;
	private String complemento_destinatario;

	private String numero_end_destinatario;

	/**
	 * Each field is passed with its FormatoEnum, the flag false and a length. Both phone numbers
	 * are numeric with 12. Name, e-mail and street are alphanumeric with 50, the complement with
	 * 30 and the house number with 6. If any call throws, the fields after it are not checked.
	 */
	public void validate() throws ValidateException {

		Utils.validate(this.nome_destinatario, FormatoEnum.ALFANUMERICO, false, 50);
		Utils.validate(this.telefone_destinatario, FormatoEnum.NUMERICO, false, 12);
		Utils.validate(this.celular_destinatario, FormatoEnum.NUMERICO, false, 12);
		Utils.validate(this.email_destinatario, FormatoEnum.ALFANUMERICO, false, 50);
		Utils.validate(this.logradouro_destinatario, FormatoEnum.ALFANUMERICO, false, 50);
		Utils.validate(this.complemento_destinatario, FormatoEnum.ALFANUMERICO, false, 30);
		Utils.validate(this.numero_end_destinatario, FormatoEnum.ALFANUMERICO, false, 6);
	}

	public String getCelular_destinatario() {
		return celular_destinatario;
	}

	public void setCelular_destinatario(String celular_destinatario) {
		this.celular_destinatario = celular_destinatario;
	}

	public String getComplemento_destinatario() {
		return complemento_destinatario;
	}

	public void setComplemento_destinatario(String complemento_destinatario) {
		this.complemento_destinatario = complemento_destinatario;
	}

	public String getEmail_destinatario() {
		return email_destinatario;
	}

	public void setEmail_destinatario(String email_destinatario) {
		this.email_destinatario = email_destinatario;
	}

	public String getLogradouro_destinatario() {
		return logradouro_destinatario;
	}

	public void setLogradouro_destinatario(String logradouro_destinatario) {
		this.logradouro_destinatario = logradouro_destinatario;
	}

	public String getNome_destinatario() {
		return nome_destinatario;
	}

	public void setNome_destinatario(String nome_destinatario) {
		this.nome_destinatario = nome_destinatario;
	}

	public String getNumero_end_destinatario() {
		return numero_end_destinatario;
	}

	public void setNumero_end_destinatario(String numero_end_destinatario) {
		this.numero_end_destinatario = numero_end_destinatario;
	}

	public String getTelefone_destinatario() {
		return telefone_destinatario;
	}

	public void setTelefone_destinatario(String telefone_destinatario) {
		this.telefone_destinatario = telefone_destinatario;
	}

	/**
	 * A part is appended only when its trimmed text is non-empty, but it is appended untrimmed,
	 * and every part except the street gets a "/" prefix. For example, street "Rua A", a blank
	 * complement, number "10", city "Brasilia", UF "DF", district "Centro" and CEP "70000000" give
	 * "Rua A/10/Brasilia/DF/Centro/70000000". A blank street leaves a leading "/". Every getter
	 * used here must return non-null, because trim is called on each value.
	 */
	public String getEnderecoCompleto(Nacional nacional) {
		return (this.getLogradouro_destinatario().trim().isEmpty() ? ""
				: this.getLogradouro_destinatario())
				+ (this.getComplemento_destinatario().trim().isEmpty() ? ""
						: "/" + this.getComplemento_destinatario())
				+ (this.getNumero_end_destinatario().trim().isEmpty() ? ""
						: "/" + this.getNumero_end_destinatario())
				+ (nacional.getCidade_destinatario().trim().isEmpty() ? ""
						: "/" + nacional.getCidade_destinatario())
				+ (nacional.getUf_destinatario().trim().isEmpty() ? ""
						: "/" + nacional.getUf_destinatario())
				+ (nacional.getBairro_destinatario().trim().isEmpty() ? ""
						: "/" + nacional.getBairro_destinatario())
				+ (nacional.getCep_destinatario().trim().isEmpty() ? ""
						: "/" + nacional.getCep_destinatario());
	}
}
