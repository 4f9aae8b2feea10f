/*
 * Holds a sender's address and contact data together with contract, directorate and administrative
 * codes as plain strings. validate() checks the fields one after another through Utils.validate,
 * so the first bad field stops it with a ValidateException carrying an ErroEnum message. Setters
 * store values without any check, so validate() must run after the object is filled.
 */
package br.com.cyralin.bsb.sigep.plp.xml.model;

import br.com.cyralin.bsb.sigep.plp.xml.enums.ErroEnum;
import br.com.cyralin.bsb.sigep.plp.xml.enums.FormatoEnum;
import br.com.cyralin.bsb.sigep.plp.xml.exceptions.ValidateException;
import br.com.cyralin.bsb.sigep.plp.xml.util.Utils;

public class Remetente {


	private String numero_contrato;
	private String numero_diretoria;
	private String codigo_administrativo;

	/**
	 * Of these sender fields only cep_remetente and uf_remetente are required by validate().
	 */
	private String nome_remetente;
	private String logradouro_remetente;
	private String numero_remetente;
	private String complemento_remetente;
	private String bairro_remetente;
	private String cep_remetente;
	private String cidade_remetente;
	private String uf_remetente;
	private String telefone_remetente;
	private String fax_remetente;
	private String email_remetente;
	private String celular_remetente;

	public String getCelular_remetente() {
		return celular_remetente;
	}

	public void setCelular_remetente(String celular_remetente) {
		this.celular_remetente = celular_remetente;
	}



	public void validate() throws ValidateException {
		
		// Required alphanumeric: null, empty or all-space values fail, as do values over 20
		// characters, so the hyphen check below always sees a non-empty string.
		Utils.validate(this.numero_contrato, FormatoEnum.ALFANUMERICO, true, 20);
		
		// A value such as "9912-01" passes the format check but fails here with
		// NUMERO_CONTRATO_INVALIDO.
		if (Utils.hasCaractere(this.numero_contrato, '-'))
			throw new ValidateException(ErroEnum.NUMERO_CONTRATO_INVALIDO.getMensagem());
		
		// Required numeric: digits only and not all zeros, so "10" passes while "00" or "1A" fail.
		Utils.validate(this.numero_diretoria, FormatoEnum.NUMERICO, true, 10);
		// Same rules as the contract number with a limit of 9 characters, followed by its own
		// hyphen check.
		Utils.validate(this.codigo_administrativo, FormatoEnum.ALFANUMERICO, true, 9);
		
		if (Utils.hasCaractere(this.codigo_administrativo, '-'))
			throw new ValidateException(ErroEnum.CODIGO_ADMINISTRATIVO_INVALIDO.getMensagem());
		
		// Optional alphanumeric: null or empty is skipped, otherwise only the length limit
		// applies.
		Utils.validate(this.nome_remetente, FormatoEnum.ALFANUMERICO, false, 50);
		Utils.validate(this.logradouro_remetente, FormatoEnum.ALFANUMERICO, false, 40);
		Utils.validate(this.nome_remetente, FormatoEnum.ALFANUMERICO, false, 50);
		Utils.validate(this.numero_remetente, FormatoEnum.ALFANUMERICO, false, 6);
		Utils.validate(this.complemento_remetente, FormatoEnum.ALFANUMERICO, false, 20);
		Utils.validate(this.bairro_remetente, FormatoEnum.ALFANUMERICO, false, 20);
		
		// This must run before the length test below, because it rejects a null value before
		// length() is called.
		Utils.validate(this.cep_remetente, FormatoEnum.NUMERICO, true);
		Integer qtdeCaracteresCEP = 8;
		// Exactly eight characters: "70040010" passes, while "7004001" fails with
		// TAMANHO_INCORRETO.
		if (this.cep_remetente.length() != qtdeCaracteresCEP) {
			throw new ValidateException(ErroEnum.TAMANHO_INCORRETO.getMensagem(this.cep_remetente, qtdeCaracteresCEP.toString()));
		}
		
		Utils.validate(this.cidade_remetente, FormatoEnum.ALFANUMERICO, false, 30);
		// Required, at most 2 characters; a blank value fails before the length test.
		Utils.validate(this.uf_remetente, FormatoEnum.ALFANUMERICO, true, 2);
		// Optional numeric: empty passes, but "61 33330000" fails because the space is not a
		// digit.
		Utils.validate(this.telefone_remetente, FormatoEnum.NUMERICO, false, 12);
		Utils.validate(this.fax_remetente, FormatoEnum.NUMERICO, false, 12);
		Utils.validate(this.email_remetente, FormatoEnum.ALFANUMERICO, false, 50);
		
	}



	public String getBairro_remetente() {
		return bairro_remetente;
	}



	public void setBairro_remetente(String bairro_remetente) {
		this.bairro_remetente = bairro_remetente;
	}



	public String getCep_remetente() {
		return cep_remetente;
	}



	public void setCep_remetente(String cep_remetente) {
		this.cep_remetente = cep_remetente;
	}



	public String getCidade_remetente() {
		return cidade_remetente;
	}



	public void setCidade_remetente(String cidade_remetente) {
		this.cidade_remetente = cidade_remetente;
	}



	public String getCodigo_administrativo() {
		return codigo_administrativo;
	}



	public void setCodigo_administrativo(String codigo_administrativo) {
		this.codigo_administrativo = codigo_administrativo;
	}



	public String getComplemento_remetente() {
		return complemento_remetente;
	}



	public void setComplemento_remetente(String complemento_remetente) {
		this.complemento_remetente = complemento_remetente;
	}



	public String getEmail_remetente() {
		return email_remetente;
	}



	public void setEmail_remetente(String email_remetente) {
		this.email_remetente = email_remetente;
	}



	public String getFax_remetente() {
		return fax_remetente;
	}



	public void setFax_remetente(String fax_remetente) {
		this.fax_remetente = fax_remetente;
	}



	public String getLogradouro_remetente() {
		return logradouro_remetente;
	}



	public void setLogradouro_remetente(String logradouro_remetente) {
		this.logradouro_remetente = logradouro_remetente;
	}



	public String getNome_remetente() {
		return nome_remetente;
	}



	public void setNome_remetente(String nome_remetente) {
		this.nome_remetente = nome_remetente;
	}



	public String getNumero_contrato() {
		return numero_contrato;
	}



	public void setNumero_contrato(String numero_contrato) {
		this.numero_contrato = numero_contrato;
	}



	public String getNumero_diretoria() {
		return numero_diretoria;
	}



	public void setNumero_diretoria(String numero_diretoria) {
		this.numero_diretoria = numero_diretoria;
	}



	public String getNumero_remetente() {
		return numero_remetente;
	}



	public void setNumero_remetente(String numero_remetente) {
		this.numero_remetente = numero_remetente;
	}



	public String getTelefone_remetente() {
		return telefone_remetente;
	}



	public void setTelefone_remetente(String telefone_remetente) {
		this.telefone_remetente = telefone_remetente;
	}



	public String getUf_remetente() {
		return uf_remetente;
	}



	public void setUf_remetente(String uf_remetente) {
		this.uf_remetente = uf_remetente;
	}

}
