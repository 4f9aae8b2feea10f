/*
 * Builds the reverse-logistics pickup request XML from an ObjetoPostal. The constructor stores the
 * postal object, creates a fresh LogisticaReversa and sets up an XStream that reads annotations.
 * criaXmlScol then copies into that LogisticaReversa the card, contract, service, return
 * addressee, the postal object's original destination as pickup sender, the first label and the
 * packaging. It serializes the result, prefixes an XML declaration and keeps the text in xmlScol.
 * The LogisticaReversa is shared state: criaXmlScol fills whatever instance is held at call time,
 * so one passed through setLogisticaReversa is modified in place. insereTagsVazias does not touch
 * that state; it expands an empty resultado_solicitacao tag in a reply into one holding a blank
 * objeto_postal.
 */
package br.com.cyralin.bsb.sigep.scol.xml.negocio;

import br.com.cyralin.bsb.sigep.banco.modelo.Etiqueta;
import br.com.cyralin.bsb.sigep.banco.modelo.ObjetoPostal;
import br.com.cyralin.bsb.sigep.scol.xml.model.Coleta;
import br.com.cyralin.bsb.sigep.scol.xml.model.Descricao;
import br.com.cyralin.bsb.sigep.scol.xml.model.Envio;
import br.com.cyralin.bsb.sigep.scol.xml.model.LogisticaReversa;
import br.com.cyralin.bsb.sigep.scol.xml.model.Pessoa;
import br.com.cyralin.bsb.sigep.scol.xml.model.Produto;
import br.com.cyralin.bsb.sigep.scol.xml.retorno.model.ObjetoPostalRetorno;
import br.com.cyralin.bsb.sigep.scol.xml.retorno.model.ResultadoSolicitacao;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;
import com.thoughtworks.xstream.io.xml.XmlFriendlyReplacer;

import java.util.ArrayList;
import java.util.List;

/**
 * Classe para gerar xml a partir do Objeto Postal.
 */

public class XmlScolApp {
	/**
	 * Source of every value criaXmlScol writes. Its plp, cartaoPostagem, objetoPostalReverso,
	 * etiquetas and destination fields are all dereferenced and most are trimmed, so a null
	 * anywhere in those getter chains throws NullPointerException.
	 */
	private ObjetoPostal objetoPostal;
	/**
	 * Filled and serialized by criaXmlScol rather than rebuilt. Any field set on it beforehand
	 * that criaXmlScol does not overwrite still appears in the output.
	 */
	private LogisticaReversa logisticaReversa;	

	/**
	 * Holds the last XML produced by criaXmlScol, or an empty string until the first call.
	 */
	private String xmlScol;
	private XStream xStream;
	
	/**
	 * Construtor da classe com objeto postal
	 * O objeto postal ja deve ter preenchido os dados do remetente e do destinatario.
	 * @param objetoPostal
	 */
	public XmlScolApp(ObjetoPostal objetoPostal) {
		this.objetoPostal = objetoPostal;
		this.logisticaReversa = new LogisticaReversa();
		
		this.xmlScol = "";
		
		// Using "_" as the underscore replacement keeps aliases such as tipo_arquivo as written,
		// instead of escaping each underscore to "__". autodetectAnnotations makes XStream apply
		// each model class's @XStreamAlias annotations when it first serializes that class.
		this.xStream = new XStream(new DomDriver("UTF-8",new XmlFriendlyReplacer("__", "_")));
		this.xStream.autodetectAnnotations(true);		
	}
	
	
	public LogisticaReversa getLogisticaReversa() {
		return logisticaReversa;
	}
	public void setLogisticaReversa(LogisticaReversa logisticaReversa) {
		this.logisticaReversa = logisticaReversa;
	}

	public ObjetoPostal getObjetoPostal() {
		return objetoPostal;
	}
	public void setObjetoPostal(ObjetoPostal objetoPostal) {
		this.objetoPostal = objetoPostal;
	}

	public String getXmlScol() {
		return xmlScol;
	}
	public void setXmlScol(String xmlScol) {
		this.xmlScol = xmlScol;
	}


	/**
	 * Metodo que cria XML a partir do objeto postal
	 */
	public String criaXmlScol(){
//		tipo_arquivo
		this.logisticaReversa.setTipoArquivo("logisticareversa");
//		versao_arquivo
		this.logisticaReversa.setVersaoArquivo("3.0");
//		codigo_administrativo
		this.logisticaReversa.setCodigoAdministrativo(this.objetoPostal.getPlp().getCartaoPostagem().getCodigoAdministrativo().trim());
//		contrato
		this.logisticaReversa.setContrato(this.objetoPostal.getPlp().getCartaoPostagem().getContrato().getNumero().trim());
//		codigo_servico
		this.logisticaReversa.setCodigoServico(this.objetoPostal.getObjetoPostalReverso().getServicoReverso().getCodigo().trim());
//		cartao
		this.logisticaReversa.setCartao(this.objetoPostal.getPlp().getCartaoPostagem().getId().trim());
//		Tag << destinatario >>
		Pessoa destinatarioRetorno = new Pessoa();
		// The destinatario is the return addressee held by the reverse object, not the postal
		// object's own recipient. The DDD is sent empty and the whole phone number goes in
		// telefone.
		destinatarioRetorno.setNome(this.objetoPostal.getObjetoPostalReverso().getDestinatarioRetorno().getNome().trim());
		destinatarioRetorno.setLogradouro(this.objetoPostal.getObjetoPostalReverso().getDestinatarioRetorno().getEnderecoPrincipal().getLogradouro().trim());
		destinatarioRetorno.setNumero(this.objetoPostal.getObjetoPostalReverso().getDestinatarioRetorno().getEnderecoPrincipal().getNumero().trim());
		destinatarioRetorno.setComplemento(this.objetoPostal.getObjetoPostalReverso().getDestinatarioRetorno().getEnderecoPrincipal().getComplemento().trim());
		destinatarioRetorno.setBairro(this.objetoPostal.getObjetoPostalReverso().getDestinatarioRetorno().getEnderecoPrincipal().getBairro().trim());
		destinatarioRetorno.setCidade(this.objetoPostal.getObjetoPostalReverso().getDestinatarioRetorno().getEnderecoPrincipal().getCidade().trim());
		destinatarioRetorno.setUf(this.objetoPostal.getObjetoPostalReverso().getDestinatarioRetorno().getEnderecoPrincipal().getUf().toString());
		destinatarioRetorno.setCep(this.objetoPostal.getObjetoPostalReverso().getDestinatarioRetorno().getEnderecoPrincipal().getCep().trim());
		destinatarioRetorno.setDdd("");
		destinatarioRetorno.setTelefone(this.objetoPostal.getObjetoPostalReverso().getDestinatarioRetorno().getTelefone().trim());
		destinatarioRetorno.setEmail(this.objetoPostal.getObjetoPostalReverso().getDestinatarioRetorno().getEmail().trim());
		this.logisticaReversa.setDestinatario(destinatarioRetorno);

		// Each call builds exactly one Coleta, so the request lists a single pickup.
		List<Coleta> coletasSolicitadas = new ArrayList<Coleta>();
		Coleta coleta = new Coleta();
//		tipo
		coleta.setTipo(this.objetoPostal.getObjetoPostalReverso().getIndicadorLogisticaReversa().toString());
//		id_cliente
		coleta.setIdCliente(this.objetoPostal.getObjetoPostalReverso().getCodigoIdentificador());
//		simult
		coleta.setSimult("S");
//		valor_declarado
		if( this.objetoPostal.getObjetoPostalReverso().getValorDeclarado() != null ){
			// The declared value is sent as its toString form when present. When it is absent it
			// becomes "" so the element is still written, because XStream leaves out null fields.
			coleta.setValorDeclarado(this.objetoPostal.getObjetoPostalReverso().getValorDeclarado().toString());			
		} else {
			coleta.setValorDeclarado("");	
		}
//		descricao
		coleta.setDescricao(this.objetoPostal.getObjetoPostalReverso().getObservacao().trim());
//		cklist
		coleta.setCklist("");
//		Tag <<remetente>>
		Pessoa remetente = new Pessoa();
		// The pickup sender is taken from the postal object's *Dest fields: the address the object
		// was sent to becomes the address the pickup starts from.
		remetente.setNome(this.objetoPostal.getNomeDest().trim());
		remetente.setLogradouro(this.objetoPostal.getLogradouroDest().trim());
		remetente.setNumero(this.objetoPostal.getNumeroDest().trim());
		remetente.setComplemento(this.objetoPostal.getComplementoDest().trim());
		remetente.setBairro(this.objetoPostal.getBairroDest().trim());
		remetente.setCidade(this.objetoPostal.getCidadeDest().trim());
		remetente.setUf(this.objetoPostal.getUfDest().toString());
		remetente.setCep(this.objetoPostal.getCepDest().trim());
		remetente.setDdd("");
		remetente.setTelefone(this.objetoPostal.getTelefoneDest().trim());
		remetente.setEmail(this.objetoPostal.getEmailDest().trim());
		coleta.setRemetente(remetente);
		
		coleta.setObservacao("");

		Envio envio = new Envio();
		// Only the first element returned by the etiquetas iterator is sent. An empty collection
		// makes next() throw NoSuchElementException, and with several labels the one chosen
		// follows that collection's iteration order.
		envio.setEtiqueta(((Etiqueta) this.objetoPostal.getEtiquetas().iterator().next()).getNumero());
		coleta.setEnvio(envio);
		coleta.setQuantidadeCaixas("");
		List<Descricao> descricoes = new ArrayList<Descricao>();
		Descricao desc = new Descricao();
//		codigo
		if ( this.objetoPostal.getObjetoPostalReverso().getEmbalagem() != null ){
			// Packaging becomes a single descricao with its quantity fixed at "1". Without
			// packaging an empty Produto is still set, so a produto element is written with no
			// descriptions.
			desc.setCodigo(this.objetoPostal.getObjetoPostalReverso().getEmbalagem().getCodigo());
//			tipo
			desc.setTipo(this.objetoPostal.getObjetoPostalReverso().getEmbalagem().getTipo());
//			quantidade
			desc.setQuantidade("1");
			descricoes.add(desc);
			
			Produto produto = new Produto();
			produto.setDescricoes(descricoes );
			coleta.setProduto(produto);
		} else {
			coleta.setProduto(new Produto());
		}
		
		
		coletasSolicitadas.add(coleta);
		// Replaces any earlier list, so calling criaXmlScol again does not add pickups to the
		// previous ones.
		this.logisticaReversa.setColetasSolicitadas(coletasSolicitadas);
		this.xmlScol = this.xStream.toXML(this.logisticaReversa);
		// toXML writes no XML declaration, so one is prepended here followed by a newline. The
		// same text is stored in xmlScol and returned.
		this.xmlScol = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\" ?>\n" + this.xmlScol;	
		return this.xmlScol;
	}

	/*
	 * 	Substitui a tag vazia <resultado_solicitacao/> por uma tag
	 * 	<resultado_solicitacao> com um objeto_postal de campos vazios.
	 */
	
	public String insereTagsVazias(String xml){
		// Matches only the exact text <resultado_solicitacao/>. String.replace substitutes every
		// occurrence, and XML with none, or with a differently spaced empty tag, comes back
		// unchanged.
		String retorno = "";
		
		List<ObjetoPostalRetorno> objs = new ArrayList<ObjetoPostalRetorno>();
		ObjetoPostalRetorno obj1 = new ObjetoPostalRetorno();
		     
		// Each field is set to "" instead of being left null, because XStream skips null fields;
		// this way every child tag of objeto_postal appears in the inserted block.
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

		// This local XStream has the same settings as the field, so the method does not depend on
		// the state used by criaXmlScol. rs serializes with resultado_solicitacao as its root, and
		// the one objeto_postal sits directly inside it.
		XStream xStream = new XStream(new DomDriver("UTF-8",new XmlFriendlyReplacer("__", "_")));		
		xStream.autodetectAnnotations(true);
		String tagsVazias = xStream.toXML(rs);
		retorno = xml.replace("<resultado_solicitacao/>", tagsVazias);
		return retorno;
	}
	
}
