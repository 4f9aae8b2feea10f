/*
 * Holds one collection request for XML serialization by XStream, as plain strings plus nested
 * Pessoa, Envio and Produto objects that become child elements. The setters store values without
 * checks or formatting, so values such as the declared amount must arrive already in their final
 * text form.
 */
package br.com.cyralin.bsb.sigep.scol.xml.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * With annotation detection on, this object is written as a "coleta" element.
 */
@XStreamAlias("coleta")
public class Coleta {

    /**
     * Fields without an alias are written under their own field names.
     */
    private String tipo;
    /**
     * The aliases give the XML element names, which differ from the Java field names.
     */
    @XStreamAlias("id_cliente")
    private String idCliente;
    private String simult;
    @XStreamAlias("valor_declarado")
    private String valorDeclarado;
    private String descricao;
    private String cklist;
    /**
     * Written as a nested element holding the Pessoa's own fields.
     */
    private Pessoa remetente;
    @XStreamAlias("obs")
    private String observacao;
    private Envio envio;
    @XStreamAlias("qtd_caixa")
    private String quantidadeCaixas;
    /**
     * Produto carries its own list of Descricao entries, so this nests one more level.
     */
    private Produto produto;

    public String getCklist() {
        return cklist;
    }

    public void setCklist(String cklist) {
        this.cklist = cklist;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public Envio getEnvio() {
        return envio;
    }

    public void setEnvio(Envio envio) {
        this.envio = envio;
    }

    public String getIdCliente() {
        return idCliente;
    }

    public void setIdCliente(String idCliente) {
        this.idCliente = idCliente;
    }

    public String getObservacao() {
        return observacao;
    }

    public void setObservacao(String observacao) {
        this.observacao = observacao;
    }

    public Produto getProduto() {
        return produto;
    }

    public void setProduto(Produto produto) {
        this.produto = produto;
    }

    public String getQuantidadeCaixas() {
        return quantidadeCaixas;
    }

    public void setQuantidadeCaixas(String quantidadeCaixas) {
        this.quantidadeCaixas = quantidadeCaixas;
    }

    public Pessoa getRemetente() {
        return remetente;
    }

    public void setRemetente(Pessoa remetente) {
        this.remetente = remetente;
    }

    public String getSimult() {
        return simult;
    }

    public void setSimult(String simult) {
        this.simult = simult;
    }

    public String getTipo() {
        return tipo;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public String getValorDeclarado() {
        return valorDeclarado;
    }

    public void setValorDeclarado(String valorDeclarado) {
        this.valorDeclarado = valorDeclarado;
    }
}
