/*
 * Round-trips a sample reply. main fills a LogisticaReversaRetorno with error status, code and
 * message plus an empty ResultadoSolicitacao, writes it with XStream, prefixes an XML declaration
 * and reads the text back with fromXML. insereTagsVazias performs the same empty-block expansion
 * as XmlScolApp, as a static method.
 */
package br.com.cyralin.bsb.sigep.scol.xml.retorno.model;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;
import com.thoughtworks.xstream.io.xml.XmlFriendlyReplacer;

import java.util.ArrayList;
import java.util.List;

/**
 * Teste de conversao do XML de retorno da logistica reversa.
 */

public class Teste {
	
	
	
	public static void main(String[] args) {
		LogisticaReversaRetorno lr = new  LogisticaReversaRetorno();
		lr.setTipoArquivo("RetornoPostagem");
		lr.setVersaoArquivo("");
		lr.setStatusProcessamento("00");
		lr.setDataProcessamento("07/11/2011");
		lr.setHoraProcessamento("12:22");
		lr.setCodigoErro("105");
		lr.setMensagemErro("105 - CLIENTE NÃO CONFIGURADO PARA USAR O SISTEMA (null)");
		lr.setResultadoSolicitacao(new ResultadoSolicitacao());

		XStream xStream = new XStream(new DomDriver("UTF-8",new XmlFriendlyReplacer("__", "_")));		
		xStream.autodetectAnnotations(true);
		// fromXML only builds types that XStream's permissions allow; this wildcard admits every
		// class in the reply model package.
		xStream.allowTypesByWildcard(new String[]{"br.com.cyralin.bsb.sigep.scol.xml.retorno.model.*"});
		String xmlRetorno = xStream.toXML(lr);
		// Unlike criaXmlScol, no newline follows the declaration here; the root element starting
		// on the same line is still valid XML.
		xmlRetorno = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\" ?>" + xmlRetorno;
		LogisticaReversaRetorno retorno = (LogisticaReversaRetorno) xStream.fromXML(xmlRetorno);
		
	}
	
	public static String insereTagsVazias(String xml){
		String retorno = "";
		
		List<ObjetoPostalRetorno> objs = new ArrayList<ObjetoPostalRetorno>();
		ObjetoPostalRetorno obj1 = new ObjetoPostalRetorno();
		     
		obj1.setTipo("");
		obj1.setIdCliente("");
		obj1.setNumeroColeta("");
		obj1.setNumeroEtiqueta("");
		obj1.setIdObjeto("");
		obj1.setStatusObjeto("");
		obj1.setPrazo("");
		obj1.setDataSolicitacao("");
		obj1.setHoraSolicitacao("");
		obj1.setNomeUnidade("");
		obj1.setTelefoneUnidade("");
		obj1.setEnderecoUnidade("");
		obj1.setBairroUnidade("");
		obj1.setCidadeUnidade("");
		obj1.setUfUnidade("");
		obj1.setCepUnidade("");
		obj1.setCodigoErro("");
		obj1.setMensagemErro("");
		
		objs.add(obj1);
		
		ResultadoSolicitacao rs = new ResultadoSolicitacao();
		rs.setobjetosPostaisRetorno(objs);

		XStream xStream = new XStream(new DomDriver("UTF-8",new XmlFriendlyReplacer("__", "_")));		
		xStream.autodetectAnnotations(true);
		String tagsVazias = xStream.toXML(rs);
		retorno = xml.replace("<resultado_solicitacao/>", tagsVazias);
		return retorno;
	}
	
}
