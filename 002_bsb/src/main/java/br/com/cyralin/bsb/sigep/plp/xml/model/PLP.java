/*
 * Holds the header of a PLP (its id, global value, posting unit MCU and name, and posting card) as
 * Strings. validate() checks each field once through Utils.validate in declaration order and stops
 * at the first ValidateException. The accessors only store and return the values.
 */
package br.com.cyralin.bsb.sigep.plp.xml.model;

import br.com.cyralin.bsb.sigep.plp.xml.enums.FormatoEnum;
import br.com.cyralin.bsb.sigep.plp.xml.exceptions.ValidateException;
import br.com.cyralin.bsb.sigep.plp.xml.util.Utils;

public class PLP {
    
    private String id_plp;
    private String valor_global;
    private String mcu_unidade_postagem;
    private String nome_unidade_postagem;
    private String cartao_postagem;

    public void validate() throws ValidateException{
        Utils.validate(id_plp, FormatoEnum.NUMERICO, true, 10);
        // valor_global is the only header field passed with the flag set to false; the other four
        // pass true.
        Utils.validate(valor_global, FormatoEnum.NUMERICO, false, 12);
        Utils.validate(mcu_unidade_postagem, FormatoEnum.ALFANUMERICO, true, 12);
        Utils.validate(nome_unidade_postagem, FormatoEnum.ALFANUMERICO, true, 30);
        Utils.validate(cartao_postagem, FormatoEnum.ALFANUMERICO, true, 10);
    }

    public String getCartao_postagem() {
        return cartao_postagem;
    }

    public void setCartao_postagem(String cartao_postagem) {
        this.cartao_postagem = cartao_postagem;
    }

    public String getId_plp() {
        return id_plp;
    }

    public void setId_plp(String id_plp) {
        this.id_plp = id_plp;
    }

    public String getMcu_unidade_postagem() {
        return mcu_unidade_postagem;
    }

    public void setMcu_unidade_postagem(String mcu_unidade_postagem) {
        this.mcu_unidade_postagem = mcu_unidade_postagem;
    }

    public String getNome_unidade_postagem() {
        return nome_unidade_postagem;
    }

    public void setNome_unidade_postagem(String nome_unidade_postagem) {
        this.nome_unidade_postagem = nome_unidade_postagem;
    }

    public String getValor_global() {
        return valor_global;
    }

    public void setValor_global(String valor_global) {
        this.valor_global = valor_global;
    }

}
