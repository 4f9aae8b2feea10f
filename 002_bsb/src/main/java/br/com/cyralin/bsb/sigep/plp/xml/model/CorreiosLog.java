/*
 * Models the root of a posting file and validates it from the top down. It checks the file type
 * and version first, then the PLP and the sender, then the payment method, and finally each postal
 * object. Validation stops at the first failure and throws ValidateException with an ErroEnum
 * message, so each call reports only one problem.
 */
package br.com.cyralin.bsb.sigep.plp.xml.model;

import br.com.cyralin.bsb.sigep.plp.xml.enums.ErroEnum;
import br.com.cyralin.bsb.sigep.plp.xml.enums.FormaPagamentoEnum;
import br.com.cyralin.bsb.sigep.plp.xml.exceptions.ValidateException;

import java.util.ArrayList;
import java.util.List;

public class CorreiosLog {

	public static final String TIPO_ARQUIVO = "Postagem";
	public static final String VERSAO_ARQUIVO = "2.3";

	private String tipo_arquivo;
	private String versao_arquivo;

	private PLP plp;
	private Remetente remetente;
	private String forma_pagamento;

	private List<ObjetoPostal> objetos_postais = new ArrayList<ObjetoPostal>();

	/**
	 * tipo_arquivo and versao_arquivo must be non-null before this is called, because equals is
	 * invoked on them. The match is exact, so "postagem" or "2.3 " fail.
	 */
	public void validate() throws ValidateException {

		if (!this.tipo_arquivo.equals(TIPO_ARQUIVO)) {
			throw new ValidateException(ErroEnum.TIPO_ARQUIVO_INCORRETO.getMensagem());
		} else if (!this.versao_arquivo.equals(VERSAO_ARQUIVO)) {
			throw new ValidateException(ErroEnum.VERSAO_ARQUIVO_INCORRETA.getMensagem());
		}

		this.plp.validate();
		this.remetente.validate();

		// The code must equal a FormaPagamentoEnum value, "1" to "5". For example, "6" or null
		// makes the lookup return null, and the check fails.
		if (FormaPagamentoEnum.getEnumAtValor(this.forma_pagamento) == null) {
			throw new ValidateException(ErroEnum.FORMA_PAGAMENTO_INEXISTENTE.getMensagem());
		}

		// An empty list is rejected before the loop, so a file with no objects cannot pass simply
		// because there is nothing to check.
		if (objetos_postais == null || objetos_postais.isEmpty()) {
			throw new ValidateException(ErroEnum.OBJETOS_POSTAIS_INEXISTENTES.getMensagem());

		}

		for (ObjetoPostal objetoPostal : this.objetos_postais) {
			objetoPostal.validate();
		}
	}

	public String getForma_pagamento() {
		return forma_pagamento;
	}

	public void setForma_pagamento(String forma_pagamento) {
		this.forma_pagamento = forma_pagamento;
	}

	public List<ObjetoPostal> getObjetos_postais() {
		return objetos_postais;
	}

	public void setObjetos_postais(List<ObjetoPostal> objetos_postais) {
		this.objetos_postais = objetos_postais;
	}

	public PLP getPlp() {
		return plp;
	}

	public void setPlp(PLP plp) {
		this.plp = plp;
	}

	public Remetente getRemetente() {
		return remetente;
	}

	public void setRemetente(Remetente remetente) {
		this.remetente = remetente;
	}

	public String getTipo_arquivo() {
		return tipo_arquivo;
	}

	public void setTipo_arquivo(String tipo_arquivo) {
		this.tipo_arquivo = tipo_arquivo;
	}

	public String getVersao_arquivo() {
		return versao_arquivo;
	}

	public void setVersao_arquivo(String versao_arquivo) {
		this.versao_arquivo = versao_arquivo;
	}
}
