/*
 * Holds a parcel's dimensions and object type as strings and validates the three box measurements
 * through Utils.validate.
 */
package br.com.cyralin.bsb.sigep.plp.xml.model;

import br.com.cyralin.bsb.sigep.plp.xml.enums.FormatoEnum;
import br.com.cyralin.bsb.sigep.plp.xml.exceptions.ValidateException;
import br.com.cyralin.bsb.sigep.plp.xml.util.Utils;

public class DimensaoObjeto {

    private String dimensao_altura;
    private String dimensao_largura;
    private String dimensao_comprimento;
    private String dimensao_diametro;
    private String tipo_objeto;

    /**
     * Height, width and length are each checked as numeric with a length of 6, in that order.
     * dimensao_diametro and tipo_objeto are stored but not passed to any check here, so any value,
     * including null, gets past this method.
     */
    public void validate() throws ValidateException {

        Utils.validate(this.dimensao_altura, FormatoEnum.NUMERICO, false, 6);

        Utils.validate(this.dimensao_largura, FormatoEnum.NUMERICO, false, 6);

        Utils.validate(this.dimensao_comprimento, FormatoEnum.NUMERICO, false, 6);

    }

    public String getDimensao_altura() {
        return dimensao_altura;
    }

    public void setDimensao_altura(String dimensao_altura) {
        this.dimensao_altura = dimensao_altura;
    }

    public String getDimensao_comprimento() {
        return dimensao_comprimento;
    }

    public void setDimensao_comprimento(String dimensao_comprimento) {
        this.dimensao_comprimento = dimensao_comprimento;
    }

    public String getDimensao_largura() {
        return dimensao_largura;
    }

    public void setDimensao_largura(String dimensao_largura) {
        this.dimensao_largura = dimensao_largura;
    }

    public String getDimensao_diametro() {
        return dimensao_diametro;
    }

    public void setDimensao_diametro(String dimensao_diametro) {
        this.dimensao_diametro = dimensao_diametro;
    }

    public String getTipo_objeto() {
        return tipo_objeto;
    }

    public void setTipo_objeto(String tipo_objeto) {
        this.tipo_objeto = tipo_objeto;
    }
}
