/*
 * Carries the additional service codes and the declared value for an item, and only the declared
 * value is checked by validate(). The constructor starts with an empty list, and the setter
 * replaces that list reference rather than copying into it.
 */
package br.com.cyralin.bsb.sigep.plp.xml.model;

import br.com.cyralin.bsb.sigep.plp.xml.enums.FormatoEnum;
import br.com.cyralin.bsb.sigep.plp.xml.exceptions.ValidateException;
import br.com.cyralin.bsb.sigep.plp.xml.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class ServicoAdicional {


	private List<String> codigos_servicos_adicionais;
	private String valor_declarado;
	
	
	public ServicoAdicional() {
		this.codigos_servicos_adicionais = new ArrayList<String>(); 
	}
	public List<String> getCodigos_servicos_adicionais() {
		return codigos_servicos_adicionais;
	}
	public void setCodigos_servicos_adicionais(List<String> codigos_servicos_adicionais) {
		this.codigos_servicos_adicionais = codigos_servicos_adicionais;
	}
	


	public void validate() throws ValidateException {

		// Optional numeric: empty passes, otherwise digits only and at most 11 characters, so
		// "10.50" fails on the dot.
		Utils.validate(this.valor_declarado, FormatoEnum.NUMERICO, false, 11);

	}


	public String getValor_declarado() {
		return valor_declarado;
	}



	public void setValor_declarado(String valor_declarado) {
		this.valor_declarado = valor_declarado;
	}

}
