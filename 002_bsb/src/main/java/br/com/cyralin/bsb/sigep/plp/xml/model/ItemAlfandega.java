/*
 * Describes one customs item (NCM code, quantity, description, unit, weights, values and currency)
 * as Strings, and validate() runs one Utils.validate check per field, in declaration order,
 * throwing at the first failure.
 */
package br.com.cyralin.bsb.sigep.plp.xml.model;

import br.com.cyralin.bsb.sigep.plp.xml.enums.FormatoEnum;
import br.com.cyralin.bsb.sigep.plp.xml.exceptions.ValidateException;
import br.com.cyralin.bsb.sigep.plp.xml.util.Utils;

public class ItemAlfandega {
    
    private String codigo_ncm;
    private String quantidade_item;
    private String descricao_item;
    private String codigo_unidade_comercializacao;
    private String peso_liquido_item;
    private String peso_bruto_item;
    private String valor_item_real;
    private String valor_item_dolar;
    private String codigo_moeda_negociacao;
    
    /**
     * Called by Internacional.validate() as its final step. Any ValidateException thrown here
     * propagates unchanged to that caller.
     */
    public void validate() throws ValidateException{
        Utils.validate(codigo_ncm, FormatoEnum.ALFANUMERICO, false, 20);
        Utils.validate(quantidade_item, FormatoEnum.NUMERICO, false, 5);
        Utils.validate(descricao_item, FormatoEnum.ALFANUMERICO, false, 20);
        // codigo_unidade_comercializacao is the only field here checked with the flag argument set
        // to true; every other item field passes false.
        Utils.validate(codigo_unidade_comercializacao, FormatoEnum.NUMERICO, true, 5);
        Utils.validate(peso_liquido_item, FormatoEnum.NUMERICO, false, 5);
        Utils.validate(peso_bruto_item, FormatoEnum.NUMERICO, false, 5);
        Utils.validate(valor_item_real, FormatoEnum.NUMERICO, false, 11);
        Utils.validate(valor_item_dolar, FormatoEnum.NUMERICO, false, 11);
        Utils.validate(codigo_moeda_negociacao, FormatoEnum.NUMERICO, false, 5);
    }
    
}
