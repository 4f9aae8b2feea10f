package br.com.cyralin.bsb.sigep.banco.modelo;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

/**
 * Embedded key of Contrato, made of con_co_contrato plus con_co_diretoria. diretoria is a
 * primitive long, so an unset value reads as 0, never null.
 */
@Embeddable
public class ContratoPK implements Serializable {

    private static final long serialVersionUID = 1L;
    
    @Column(name = "con_co_contrato")
    private String numero;
    @Column(name = "con_co_diretoria")
    private long diretoria;

    /**
     *   Get the value of numero
     *
     *   @return the value of numero
     */
    public String getNumero() {
        return numero;
    }

    /**
     *   Get the value of diretoria
     *
     *   @return the value of diretoria
     */
    public long getDiretoria() {
        return diretoria;
    }

    /**
     *   Set the value of diretoria
     *
     *   @param diretoria new value of diretoria
     */
    public void setDiretoria( long diretoria ) {
        this.diretoria = diretoria;
    }

    /**
     *   Set the value of numero
     *
     *   @param numero new value of numero
     */
    public void setNumero( String numero ) {
        this.numero = numero;
    }

    @Override
    public boolean equals( Object obj ) {
        if ( this == obj ) {
            return true;
        }
        if ( !( obj instanceof ContratoPK ) ) {
            return false;
        }
        ContratoPK other = ( ContratoPK ) obj;
        return diretoria == other.diretoria
                && ( numero == null ? other.numero == null : numero.equals( other.numero ) );
    }

    @Override
    public int hashCode() {
        int result = numero == null ? 0 : numero.hashCode();
        return 31 * result + ( int ) ( diretoria ^ ( diretoria >>> 32 ) );
    }

}
