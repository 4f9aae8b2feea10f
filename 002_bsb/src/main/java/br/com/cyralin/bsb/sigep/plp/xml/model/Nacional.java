/*
 * Carries the domestic part of a shipment: the recipient's district, city, state and CEP, plus
 * customer codes and invoice data, all stored as Strings. validate() passes each field to
 * Utils.validate with a format, a flag and a limit, in declaration order. The first failure throws
 * a ValidateException and skips the rest. ObjetoPostal calls this validate() only when its
 * nacional reference is non-null, so a shipment may omit this block entirely. The accessors store
 * and return values unchanged.
 */
package br.com.cyralin.bsb.sigep.plp.xml.model;

import br.com.cyralin.bsb.sigep.plp.xml.enums.FormatoEnum;
import br.com.cyralin.bsb.sigep.plp.xml.exceptions.ValidateException;
import br.com.cyralin.bsb.sigep.plp.xml.util.Utils;

public class Nacional {
    
    /**
     * Numeric values such as valor_nota_fiscal and valor_a_cobrar are kept as text and never
     * converted in this class; their shape is checked only through FormatoEnum.NUMERICO.
     */
    private String bairro_destinatario;
    private String cidade_destinatario;
    private String uf_destinatario;
    private String cep_destinatario;
    private String codigo_usuario_postal;
    private String centro_custo_cliente;
    private String numero_nota_fiscal;
    private String serie_nota_fiscal;
    private String valor_nota_fiscal;
    private String natureza_nota_fiscal;
    private String descricao_objeto;
    private String valor_a_cobrar;
    
    /**
     * The order of the calls decides which error a caller sees when several fields are bad. For
     * example, a bad bairro_destinatario is reported even if cep_destinatario is also invalid.
     */
    public void validate() throws ValidateException{
        Utils.validate(bairro_destinatario, FormatoEnum.ALFANUMERICO, false, 30);
        Utils.validate(cidade_destinatario, FormatoEnum.ALFANUMERICO, false, 30);
        // uf_destinatario and cep_destinatario are the only two fields here passed with the flag
        // set to true; all other Nacional fields pass false.
        Utils.validate(uf_destinatario, FormatoEnum.ALFANUMERICO, true, 2);
        // cep_destinatario is the one address field checked as NUMERICO rather than ALFANUMERICO.
        Utils.validate(cep_destinatario, FormatoEnum.NUMERICO, true, 8);
        Utils.validate(codigo_usuario_postal, FormatoEnum.ALFANUMERICO, false, 20);
        Utils.validate(centro_custo_cliente, FormatoEnum.ALFANUMERICO, false, 20);
        Utils.validate(numero_nota_fiscal, FormatoEnum.NUMERICO, false, 9);
        Utils.validate(serie_nota_fiscal, FormatoEnum.ALFANUMERICO, false, 20);
        // valor_nota_fiscal and valor_a_cobrar are both checked as NUMERICO with the same limit of
        // 11.
        Utils.validate(valor_nota_fiscal, FormatoEnum.NUMERICO, false, 11);
        Utils.validate(natureza_nota_fiscal, FormatoEnum.ALFANUMERICO, false, 20);
        Utils.validate(descricao_objeto, FormatoEnum.ALFANUMERICO, false, 20);
        Utils.validate(valor_a_cobrar, FormatoEnum.NUMERICO, false, 11);
    }

    public String getBairro_destinatario() {
        return bairro_destinatario;
    }

    public void setBairro_destinatario(String bairro_destinatario) {
        this.bairro_destinatario = bairro_destinatario;
    }

    public String getCentro_custo_cliente() {
        return centro_custo_cliente;
    }

    public void setCentro_custo_cliente(String centro_custo_cliente) {
        this.centro_custo_cliente = centro_custo_cliente;
    }

    public String getCep_destinatario() {
        return cep_destinatario;
    }

    public void setCep_destinatario(String cep_destinatario) {
        this.cep_destinatario = cep_destinatario;
    }

    public String getCidade_destinatario() {
        return cidade_destinatario;
    }

    public void setCidade_destinatario(String cidade_destinatario) {
        this.cidade_destinatario = cidade_destinatario;
    }

    public String getCodigo_usuario_postal() {
        return codigo_usuario_postal;
    }

    public void setCodigo_usuario_postal(String codigo_usuario_postal) {
        this.codigo_usuario_postal = codigo_usuario_postal;
    }

    public String getDescricao_objeto() {
        return descricao_objeto;
    }

    public void setDescricao_objeto(String descricao_objeto) {
        this.descricao_objeto = descricao_objeto;
    }

    public String getNatureza_nota_fiscal() {
        return natureza_nota_fiscal;
    }

    public void setNatureza_nota_fiscal(String natureza_nota_fiscal) {
        this.natureza_nota_fiscal = natureza_nota_fiscal;
    }

    public String getNumero_nota_fiscal() {
        return numero_nota_fiscal;
    }

    public void setNumero_nota_fiscal(String numero_nota_fiscal) {
        this.numero_nota_fiscal = numero_nota_fiscal;
    }

    public String getSerie_nota_fiscal() {
        return serie_nota_fiscal;
    }

    public void setSerie_nota_fiscal(String serie_nota_fiscal) {
        this.serie_nota_fiscal = serie_nota_fiscal;
    }

    public String getUf_destinatario() {
        return uf_destinatario;
    }

    public void setUf_destinatario(String uf_destinatario) {
        this.uf_destinatario = uf_destinatario;
    }

    public String getValor_a_cobrar() {
        return valor_a_cobrar;
    }

    public void setValor_a_cobrar(String valor_a_cobrar) {
        this.valor_a_cobrar = valor_a_cobrar;
    }

    public String getValor_nota_fiscal() {
        return valor_nota_fiscal;
    }

    public void setValor_nota_fiscal(String valor_nota_fiscal) {
        this.valor_nota_fiscal = valor_nota_fiscal;
    }
    
}
