/*
 * Composite key of a tracking history entry: the label's id plus a sequence number, both required
 * columns. equals and hashCode compare both parts, which JPA relies on to tell entries apart.
 */
package br.com.cyralin.bsb.sigep.banco.modelo;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class HistoricoRastreamentoPK implements Serializable {

    @Basic(optional = false)
    @Column(name = "etq_co_etiqueta", nullable = false)
    private Long etiqueta;
    @Basic(optional = false)
    @Column(name = "hsr_seq_historico", nullable = false)
    private Long sequencia;

    public HistoricoRastreamentoPK() {
    }

    public HistoricoRastreamentoPK(Long etiqueta, Long sequencia) {
        this.etiqueta = etiqueta;
        this.sequencia = sequencia;
    }

    public Long getEtiqueta() {
        return etiqueta;
    }

    public void setEtiqueta(Long etiqueta) {
        this.etiqueta = etiqueta;
    }

    public Long getSequencia() {
        return sequencia;
    }

    public void setSequencia(Long sequencia) {
        this.sequencia = sequencia;
    }

    @Override
    public int hashCode() {
        int hash = 7;
        // Folds each Long's high and low 32 bits as Long.hashCode does; unboxing a null part
        // throws NullPointerException. Example: etiqueta 1, sequencia 2 gives 31*7+1 = 218, then
        // 31*218+2 = 6760.
        hash = 31 * hash + (int) (this.etiqueta ^ (this.etiqueta >>> 32));
        hash = 31 * hash + (int) (this.sequencia ^ (this.sequencia >>> 32));
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final HistoricoRastreamentoPK other = (HistoricoRastreamentoPK) obj;
        // Reference check first, then Long.equals, so equal values held in different Long objects
        // still match.
        if (this.etiqueta != other.etiqueta && (this.etiqueta == null || !this.etiqueta.equals(other.etiqueta))) {
            return false;
        }
        if (this.sequencia != other.sequencia && (this.sequencia == null || !this.sequencia.equals(other.sequencia))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "sigep.HistoricoRastreamentoPK[etqCoEtiqueta=" + etiqueta + ", hsrSeqHistorico=" + sequencia + "]";
    }
    
}
