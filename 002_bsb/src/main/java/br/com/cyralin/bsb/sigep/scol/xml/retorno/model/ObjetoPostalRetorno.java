/*
 * Holds one objeto_postal entry of a reply's resultado_solicitacao. It carries the pickup data
 * (type, client id, pickup and label numbers, object id and status, prazo, request date and time),
 * the *_unidade fields (name, phone, address, district, city, state, postal code) and a per-object
 * error code and message. XStream maps fields to tags through @XStreamAlias, and tipo and prazo,
 * which have no alias, use the field name as the tag. Every value is a String, so nothing is
 * converted or validated when a reply is read, and blank tags simply stay "".
 */
package br.com.cyralin.bsb.sigep.scol.xml.retorno.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias(value="objeto_postal")
public class ObjetoPostalRetorno {
		/**
		 * Has no alias, so the tag is <tipo>, spelled exactly like the field; renaming this field
		 * changes the tag.
		 */
		private String tipo;
		
		@XStreamAlias(value="id_cliente")
		private String idCliente;
		
		@XStreamAlias(value="numero_coleta")
		private String numeroColeta;
		
		@XStreamAlias(value="numero_etiqueta")
		private String numeroEtiqueta;
		
		/**
		 * The tag is id_obj, not the field name. Incoming replies must match the alias, so the
		 * field can be renamed but the alias cannot.
		 */
		@XStreamAlias(value="id_obj")
		private String idObjeto;

		@XStreamAlias(value="status_objeto")
		private String statusObjeto;
		
		/**
		 * Has no alias and is kept as text, so prazo is not read as a number or a date.
		 */
		private String prazo;
		
		@XStreamAlias(value="data_solicitacao")
		private String dataSolicitacao;
		
		@XStreamAlias(value="hora_solicitacao")
		private String horaSolicitacao;

		@XStreamAlias(value="nome_unidade")
		private String nomeUnidade;

		@XStreamAlias(value="telefone_unidade")
		private String telefoneUnidade;

		@XStreamAlias(value="endereco_unidade")
		private String enderecoUnidade;

		@XStreamAlias(value="bairro_unidade")
		private String bairroUnidade;

		@XStreamAlias(value="cidade_unidade")
		private String cidadeUnidade;
		
		@XStreamAlias(value="uf_unidade")
		private String ufUnidade;
		
		@XStreamAlias(value="cep_unidade")
		private String cepUnidade;
		
		/**
		 * The per-object error uses codigo_erro, while the reply root uses cod_erro for its own
		 * error. Both use msg_erro for the message, so keep these aliases distinct when editing
		 * either class.
		 */
		@XStreamAlias(value="codigo_erro")
		private String codigoErro;

		@XStreamAlias(value="msg_erro")
		private String mensagemErro;

	

		public String getBairroUnidade() {
			return bairroUnidade;
		}

		public void setBairroUnidade(String bairroUnidade) {
			this.bairroUnidade = bairroUnidade;
		}

		public String getCepUnidade() {
			return cepUnidade;
		}

		public void setCepUnidade(String cepUnidade) {
			this.cepUnidade = cepUnidade;
		}

		public String getCidadeUnidade() {
			return cidadeUnidade;
		}

		public void setCidadeUnidade(String cidadeUnidade) {
			this.cidadeUnidade = cidadeUnidade;
		}

		public String getCodigoErro() {
			return codigoErro;
		}

		public void setCodigoErro(String codigoErro) {
			this.codigoErro = codigoErro;
		}

		public String getDataSolicitacao() {
			return dataSolicitacao;
		}

		public void setDataSolicitacao(String dataSolicitacao) {
			this.dataSolicitacao = dataSolicitacao;
		}

		public String getMensagemErro() {
			return mensagemErro;
		}

		public void setMensagemErro(String mensagemErro) {
			this.mensagemErro = mensagemErro;
		}

		public String getEnderecoUnidade() {
			return enderecoUnidade;
		}

		public void setEnderecoUnidade(String enderecoUnidade) {
			this.enderecoUnidade = enderecoUnidade;
		}

		public String getHoraSolicitacao() {
			return horaSolicitacao;
		}

		public void setHoraSolicitacao(String horaSolicitacao) {
			this.horaSolicitacao = horaSolicitacao;
		}

		public String getIdCliente() {
			return idCliente;
		}

		public void setIdCliente(String idCliente) {
			this.idCliente = idCliente;
		}

		public String getIdObjeto() {
			return idObjeto;
		}

		public void setIdObjeto(String idObjeto) {
			this.idObjeto = idObjeto;
		}

		public String getNomeUnidade() {
			return nomeUnidade;
		}

		public void setNomeUnidade(String nomeUnidade) {
			this.nomeUnidade = nomeUnidade;
		}

		public String getNumeroColeta() {
			return numeroColeta;
		}

		public void setNumeroColeta(String numeroColeta) {
			this.numeroColeta = numeroColeta;
		}

		public String getNumeroEtiqueta() {
			return numeroEtiqueta;
		}

		public void setNumeroEtiqueta(String numeroEtiqueta) {
			this.numeroEtiqueta = numeroEtiqueta;
		}

		public String getPrazo() {
			return prazo;
		}

		public void setPrazo(String prazo) {
			this.prazo = prazo;
		}

		

		public String getStatusObjeto() {
			return statusObjeto;
		}

		public void setStatusObjeto(String statusObjeto) {
			this.statusObjeto = statusObjeto;
		}

		public String getTelefoneUnidade() {
			return telefoneUnidade;
		}

		public void setTelefoneUnidade(String telefoneUnidade) {
			this.telefoneUnidade = telefoneUnidade;
		}

		public String getTipo() {
			return tipo;
		}

		public void setTipo(String tipo) {
			this.tipo = tipo;
		}

		public String getUfUnidade() {
			return ufUnidade;
		}

		public void setUfUnidade(String ufUnidade) {
			this.ufUnidade = ufUnidade;
		}
		
}
