/*
 * Root of the reverse logistics file for XStream: header strings, one recipient Pessoa and the
 * list of requested collections. It is a plain holder, and callers fill every field through
 * setters before serializing it.
 */
package br.com.cyralin.bsb.sigep.scol.xml.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.List;

/**
 * This alias names the root element when the object is passed to toXML.
 */
@XStreamAlias("logisticareversa")
public class LogisticaReversa {

    @XStreamAlias("tipo_arquivo")
    private String tipoArquivo;
    @XStreamAlias("versao_arquivo")
    private String versaoArquivo;
    /**
     * Aliased fields use the underscore names shown instead of the Java names.
     */
    @XStreamAlias("codigo_administrativo")
    private String codigoAdministrativo;
    private String contrato;
    @XStreamAlias("codigo_servico")
    private String codigoServico;
    private String cartao;
    private Pessoa destinatario;
    /**
     * The list becomes a coletas_solicitadas element, and each Coleta inside it uses its own
     * "coleta" alias.
     */
    @XStreamAlias("coletas_solicitadas")
    private List<Coleta> coletasSolicitadas;

    public String getTipoArquivo() {
        return tipoArquivo;
    }

    public void setTipoArquivo(String tipoArquivo) {
        this.tipoArquivo = tipoArquivo;
    }

    public String getCartao() {
        return cartao;
    }

    public void setCartao(String cartao) {
        this.cartao = cartao;
    }

    public String getCodigoAdministrativo() {
        return codigoAdministrativo;
    }

    public void setCodigoAdministrativo(String codigoAdministrativo) {
        this.codigoAdministrativo = codigoAdministrativo;
    }

    public String getCodigoServico() {
        return codigoServico;
    }

    public void setCodigoServico(String codigoServico) {
        this.codigoServico = codigoServico;
    }

    public List<Coleta> getColetasSolicitadas() {
        return coletasSolicitadas;
    }

    public void setColetasSolicitadas(List<Coleta> coletasSolicitadas) {
        this.coletasSolicitadas = coletasSolicitadas;
    }

    public String getContrato() {
        return contrato;
    }

    public void setContrato(String contrato) {
        this.contrato = contrato;
    }

    public Pessoa getDestinatario() {
        return destinatario;
    }

    public void setDestinatario(Pessoa destinatario) {
        this.destinatario = destinatario;
    }

    public String getVersaoArquivo() {
        return versaoArquivo;
    }

    public void setVersaoArquivo(String versaoArquivo) {
        this.versaoArquivo = versaoArquivo;
    }
}
