package br.com.cyralin.bsb.sigep.pagamentoEntrega;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * JPA entity that also serves two other roles: a filter for buscaPagamentoEntrega, where every
 * non-null field adds a condition, and a row of the result list and CSV export.
 */
@Entity
public class PagamentoEntrega implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Assigned by the persistence provider, so it stays null until the entity is persisted; equals
     * and hashCode depend only on it.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.AUTO)
    private Long id;
    /**
     * When used as a filter, this is compared with plp.idPlpMaster. In result rows it holds the
     * PLP id as text.
     */
    private String numeroPLP;
    private String remetente;
    private String contrato;
    private String numeroServico;
    /**
     * Label number of the postal object. In result rows it is also the key used to match the
     * web-service data.
     */
    private String numeroObjeto;
    private String destinatario;
    private String logradouro;
    private String numeroEnderecoDestinatario;
    private String bairroDestinatario;
    private String cidadeDestinatario;
    private String ufDestinatario;
    private String statusRemessa;
    /**
     * Kept as text exactly as the web-service status returns it. It is never parsed into a Date.
     */
    private String dataRemessa;
    private String agenciaEmissora;
    /**
     * NaN when the web service gave no data for the object. Otherwise it is parsed from a
     * comma-decimal string, for example "12,50" becomes 12.5.
     */
    private Double valorValePostal;
    /**
     * Only the date part is stored. As a filter, both bounds are inclusive against
     * plp.dataPostagem, and both are sent to the web service formatted as dd/MM/yyyy.
     */
    @Temporal(TemporalType.DATE)
    private Date emissaoInicio;
    @Temporal(TemporalType.DATE)
    private Date emissaoFim;

    /**
     * @return the agenciaEmissora
     */
    public String getAgenciaEmissora() {
        return agenciaEmissora;
    }

    /**
     * @param agenciaEmissora the agenciaEmissora to set
     */
    public void setAgenciaEmissora(String agenciaEmissora) {
        this.agenciaEmissora = agenciaEmissora;
    }

    /**
     * @return the bairroDestinatario
     */
    public String getBairroDestinatario() {
        return bairroDestinatario;
    }

    /**
     * @param bairroDestinatario the bairroDestinatario to set
     */
    public void setBairroDestinatario(String bairroDestinatario) {
        this.bairroDestinatario = bairroDestinatario;
    }

    /**
     * @return the cidadeDestinatario
     */
    public String getCidadeDestinatario() {
        return cidadeDestinatario;
    }

    /**
     * @param cidadeDestinatario the cidadeDestinatario to set
     */
    public void setCidadeDestinatario(String cidadeDestinatario) {
        this.cidadeDestinatario = cidadeDestinatario;
    }

    /**
     * @return the dataRemessa
     */
    public String getDataRemessa() {
        return dataRemessa;
    }

    /**
     * @param dataRemessa the dataRemessa to set
     */
    public void setDataRemessa(String dataRemessa) {
        this.dataRemessa = dataRemessa;
    }

    /**
     * @return the numeroEnderecoDestinatario
     */
    public String getNumeroEnderecoDestinatario() {
        return numeroEnderecoDestinatario;
    }

    /**
     * @param enderecoDestinatario the numeroEnderecoDestinatario to set
     */
    public void setNumeroEnderecoDestinatario(String enderecoDestinatario) {
        this.numeroEnderecoDestinatario = enderecoDestinatario;
    }

    /**
     * @return the logradouro
     */
    public String getLogradouro() {
        return logradouro;
    }

    /**
     * @param logradouro the logradouro to set
     */
    public void setLogradouro(String logradouro) {
        this.logradouro = logradouro;
    }

    /**
     * @return the numeroServico
     */
    public String getNumeroServico() {
        return numeroServico;
    }

    /**
     * @param numeroServico the numeroServico to set
     */
    public void setNumeroServico(String numeroServico) {
        this.numeroServico = numeroServico;
    }

    /**
     * @return the statusRemessa
     */
    public String getStatusRemessa() {
        return statusRemessa;
    }

    /**
     * @param statusRemessa the statusRemessa to set
     */
    public void setStatusRemessa(String statusRemessa) {
        this.statusRemessa = statusRemessa;
    }

    /**
     * @return the ufDestinatario
     */
    public String getUfDestinatario() {
        return ufDestinatario;
    }

    /**
     * @param ufDestinatario the ufDestinatario to set
     */
    public void setUfDestinatario(String ufDestinatario) {
        this.ufDestinatario = ufDestinatario;
    }

    /**
     * @return the valorValePostal
     */
    public Double getValorValePostal() {
        return valorValePostal;
    }

    /**
     * @param valorValePostal the valorValePostal to set
     */
    public void setValorValePostal(Double valorValePostal) {
        this.valorValePostal = valorValePostal;
    }

    /**
     * @return the contrato
     */
    public String getContrato() {
        return contrato;
    }

    /**
     * @param contrato the contrato to set
     */
    public void setContrato(String contrato) {
        this.contrato = contrato;
    }

    /**
     * @return the destinatario
     */
    public String getDestinatario() {
        return destinatario;
    }

    /**
     * @param destinatario the destinatario to set
     */
    public void setDestinatario(String destinatario) {
        this.destinatario = destinatario;
    }

    /**
     * @return the emissaoFim
     */
    public Date getEmissaoFim() {
        return emissaoFim;
    }

    /**
     * @param emissaoFim the emissaoFim to set
     */
    public void setEmissaoFim(Date emissaoFim) {
        this.emissaoFim = emissaoFim;
    }

    /**
     * @return the emissaoInicio
     */
    public Date getEmissaoInicio() {
        return emissaoInicio;
    }

    /**
     * @param emissaoInicio the emissaoInicio to set
     */
    public void setEmissaoInicio(Date emissaoInicio) {
        this.emissaoInicio = emissaoInicio;
    }

    /**
     * @return the numeroObjeto
     */
    public String getNumeroObjeto() {
        return numeroObjeto;
    }

    /**
     * @param numeroObjeto the numeroObjeto to set
     */
    public void setNumeroObjeto(String numeroObjeto) {
        this.numeroObjeto = numeroObjeto;
    }

    /**
     * @return the numeroPLP
     */
    public String getNumeroPLP() {
        return numeroPLP;
    }

    /**
     * @param numeroPLP the numeroPLP to set
     */
    public void setNumeroPLP(String numeroPLP) {
        this.numeroPLP = numeroPLP;
    }

    /**
     * @return the remetente
     */
    public String getRemetente() {
        return remetente;
    }

    /**
     * @param remetente the remetente to set
     */
    public void setRemetente(String remetente) {
        this.remetente = remetente;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    @Override
    public int hashCode() {
        // Every entity with a null id hashes to 0, and the hash changes once an id is assigned. An
        // unsaved instance kept in a hashed collection is lost when it is persisted.
        int hash = 0;
        hash += id != null ? id.hashCode() : 0;
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof PagamentoEntrega)) {
            return false;
        }
        PagamentoEntrega other = (PagamentoEntrega) object;
        // Two instances that both have a null id compare equal. Otherwise equality follows
        // Long.equals on the ids.
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "br.com.cyralin.bsb.sigep.entrega.modelo.PagamentoEntrega[ id=" + id + " ]";
    }
}
