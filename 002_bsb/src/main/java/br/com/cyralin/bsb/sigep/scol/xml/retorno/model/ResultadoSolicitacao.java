/*
 * Wraps a reply's objeto_postal entries in resultado_solicitacao; @XStreamImplicit writes each
 * list item directly inside that element, with no separate element for the list itself.
 */
package br.com.cyralin.bsb.sigep.scol.xml.retorno.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.List;

@XStreamAlias(value="resultado_solicitacao")
public class ResultadoSolicitacao {

    @XStreamImplicit
	private List<ObjetoPostalRetorno> objetosPostaisRetorno;

	public List<ObjetoPostalRetorno> getobjetosPostaisRetorno() {
		return objetosPostaisRetorno;
	}

	public void setobjetosPostaisRetorno(
			List<ObjetoPostalRetorno> objetosPostaisRetorno) {
		this.objetosPostaisRetorno = objetosPostaisRetorno;
	}


}
