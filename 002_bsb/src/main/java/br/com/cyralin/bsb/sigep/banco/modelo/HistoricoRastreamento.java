/*
 * JPA entity for one tracking event. It uses an embedded key (label plus sequence) and stores text
 * fields as received, with the date and time kept as strings. Events are ordered by sequence
 * number, not by date. Equality delegates to the embedded key.
 */
package br.com.cyralin.bsb.sigep.banco.modelo;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * Um evento do rastreamento (SRO) de uma etiqueta. A chave é o id da etiqueta mais a sequência do
 * evento; data e hora ficam como o SRO as informa.
 */
@Entity
@Table(name = "NEP_HISTORICO_RASTREAMENTO", schema = "dbo")
public class HistoricoRastreamento implements Serializable, Comparable<HistoricoRastreamento> {

    /**
     * The only identity of the row; equals, hashCode and compareTo all read from it.
     */
    @EmbeddedId
    private HistoricoRastreamentoPK historicoRastreamentoPK;

    /**
     * A coluna etq_co_etiqueta é gravada pela chave; esta associação só a lê.
     */
    @ManyToOne
    @JoinColumn(name = "etq_co_etiqueta", insertable = false, updatable = false)
    private Etiqueta etiqueta;

    @Column(name = "hsr_tx_numero")
    private String numero;

    /**
     * Kept as text, so sorting by this field would not be chronological; compareTo uses the
     * sequence instead.
     */
    @Column(name = "hsr_tx_data")
    private String data;

    @Column(name = "hsr_tx_hora")
    private String hora;

    @Column(name = "hsr_tx_descricao")
    private String descricao;

    @Column(name = "hsr_tx_local")
    private String local;

    @Column(name = "hsr_tx_recebedor")
    private String recebedor;

    @Column(name = "hsr_tx_documento")
    private String documento;

    @Column(name = "hsr_tx_comentario")
    private String comentario;

    /**
     * Public, so that callers can build an event and then set its key.
     */
    public HistoricoRastreamento() {
    }

    /**
     * Ordena pela sequência do evento; eventos sem chave vêm antes.
     */
    @Override
    public int compareTo(HistoricoRastreamento outro) {
        // Long.compare avoids the overflow that subtraction could cause with MIN_VALUE. For
        // example, a null sequence against 3 compares MIN_VALUE with 3, which is negative, so the
        // event without a key comes first.
        return Long.compare(sequencia(this), sequencia(outro));
    }

    private static long sequencia(HistoricoRastreamento h) {
        HistoricoRastreamentoPK pk = h.historicoRastreamentoPK;
        // A missing key or a missing sequence maps to Long.MIN_VALUE.
        return pk == null || pk.getSequencia() == null ? Long.MIN_VALUE : pk.getSequencia();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        // Relies on the key's own equals; two events without a key compare equal.
        return Objects.equals(historicoRastreamentoPK, ((HistoricoRastreamento) obj).historicoRastreamentoPK);
    }

    @Override
    public int hashCode() {
        HistoricoRastreamentoPK pk = historicoRastreamentoPK;
        // Hash built from the key's label and sequence, or 0 when there is no key.
        return pk == null ? 0 : Objects.hash(pk.getEtiqueta(), pk.getSequencia());
    }

    public HistoricoRastreamentoPK getHistoricoRastreamentoPK() {
        return historicoRastreamentoPK;
    }

    public void setHistoricoRastreamentoPK(HistoricoRastreamentoPK historicoRastreamentoPK) {
        this.historicoRastreamentoPK = historicoRastreamentoPK;
    }

    /**
     * Does not change the label column, which is written from the key.
     */
    public void setEtiqueta(Etiqueta etiqueta) {
        this.etiqueta = etiqueta;
    }

    public String getNumero() {
        return numero;
    }

    public void setNumero(String numero) {
        this.numero = numero;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getHora() {
        return hora;
    }

    public void setHora(String hora) {
        this.hora = hora;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public String getLocal() {
        return local;
    }

    public void setLocal(String local) {
        this.local = local;
    }

    public String getRecebedor() {
        return recebedor;
    }

    public void setRecebedor(String recebedor) {
        this.recebedor = recebedor;
    }

    public String getDocumento() {
        return documento;
    }

    public void setDocumento(String documento) {
        this.documento = documento;
    }

    public String getComentario() {
        return comentario;
    }

    public void setComentario(String comentario) {
        this.comentario = comentario;
    }
}
