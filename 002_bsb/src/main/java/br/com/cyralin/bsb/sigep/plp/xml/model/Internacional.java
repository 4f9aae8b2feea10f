/*
 * Holds the destination, export and customs fields of an international shipment, all as Strings,
 * and checks them in one pass through validate(). Free-text and numeric fields are checked with
 * Utils.validate. Five code fields must be found by their enum's getEnumAtValor, and each failed
 * lookup has its own ErroEnum message. Validation then hands over to the attached ItemAlfandega,
 * so that item must be set before validate() is called. The getters and setters only store and
 * return values and do no checking of their own.
 */
package br.com.cyralin.bsb.sigep.plp.xml.model;

import br.com.cyralin.bsb.sigep.plp.xml.enums.EmissaoECTEnum;
import br.com.cyralin.bsb.sigep.plp.xml.enums.EntregaEnum;
import br.com.cyralin.bsb.sigep.plp.xml.enums.ErroEnum;
import br.com.cyralin.bsb.sigep.plp.xml.enums.ExportadorEnum;
import br.com.cyralin.bsb.sigep.plp.xml.enums.FormatoEnum;
import br.com.cyralin.bsb.sigep.plp.xml.enums.NaturezaDeOperacaoEnum;
import br.com.cyralin.bsb.sigep.plp.xml.enums.PorteDeEmpresaEnum;
import br.com.cyralin.bsb.sigep.plp.xml.exceptions.ValidateException;
import br.com.cyralin.bsb.sigep.plp.xml.util.Utils;

public class Internacional {
    
    private String city_destinatario;
    private String post_code_destinatario;
    private String nome_pais_destinatario;
    private String codigo_pais_bandeira_destino;
    private String prazo_exportacao_temporaria;
    private String codigo_tipo_exportador;
    private String codigo_natureza_operacao;
    private String codigo_porte_empresa;
    private String caso_nao_entrega;
    private String emitir_numero_dse;
    private String numero_dse;
    /**
     * Single customs item for the shipment; validate() dereferences it as its last step without a
     * null check.
     */
    private ItemAlfandega itemAlfandega;
    
    /**
     * Checks run strictly top to bottom and stop at the first failure, so the ValidateException
     * names only the earliest bad field; no field is changed or normalised here.
     */
    public void validate() throws ValidateException{
        // Of the Utils.validate calls in this class, only city_destinatario and
        // codigo_pais_bandeira_destino pass true as the flag argument; the other three and
        // numero_dse pass false.
        Utils.validate(city_destinatario, FormatoEnum.ALFANUMERICO, true, 30);
        Utils.validate(post_code_destinatario, FormatoEnum.ALFANUMERICO, false, 15);
        Utils.validate(nome_pais_destinatario, FormatoEnum.ALFANUMERICO, false, 30);
        Utils.validate(codigo_pais_bandeira_destino, FormatoEnum.NUMERICO, true, 4);
        Utils.validate(prazo_exportacao_temporaria, FormatoEnum.NUMERICO, false, 3);
        // A code is rejected when its enum lookup returns null. For example, a tipo exportador
        // that matches no ExportadorEnum value raises TIPO_EXPORTADOR_INEXISTENTE before the later
        // codes are examined.
        if(ExportadorEnum.getEnumAtValor(codigo_tipo_exportador) == null){
            throw new ValidateException(ErroEnum.TIPO_EXPORTADOR_INEXISTENTE.getMensagem());
        }
        if(NaturezaDeOperacaoEnum.getEnumAtValor(codigo_natureza_operacao) == null){
            throw new ValidateException(ErroEnum.CODIGO_NATUREZA_OPERACAO_INEXISTENTE.getMensagem());
        }
        if(PorteDeEmpresaEnum.getEnumAtValor(codigo_porte_empresa) == null){
            throw new ValidateException(ErroEnum.PORTE_EMPRESA_INEXISTENTE.getMensagem());
        }
        if(EntregaEnum.getEnumAtValor(caso_nao_entrega) == null){
            throw new ValidateException(ErroEnum.CASO_DE_NAO_ENTREGA_INEXISTENTE.getMensagem());
        }
        // emitir_numero_dse is looked up in EmissaoECTEnum, and numero_dse is only format-checked
        // afterwards, independent of which emission option was chosen.
        if(EmissaoECTEnum.getEnumAtValor(emitir_numero_dse)  == null){
            throw new ValidateException(ErroEnum.TIPO_EMISSAO_INEXISTENTE.getMensagem());
        }
        Utils.validate(numero_dse, FormatoEnum.ALFANUMERICO, false, 11);
        // A null itemAlfandega ends here with NullPointerException rather than ValidateException,
        // so callers that catch only ValidateException must set the item first.
        itemAlfandega.validate();
    }

    public String getCaso_nao_entrega() {
        return caso_nao_entrega;
    }

    public void setCaso_nao_entrega(String caso_nao_entrega) {
        this.caso_nao_entrega = caso_nao_entrega;
    }

    public String getCity_destinatario() {
        return city_destinatario;
    }

    public void setCity_destinatario(String city_destinatario) {
        this.city_destinatario = city_destinatario;
    }

    public String getCodigo_natureza_operacao() {
        return codigo_natureza_operacao;
    }

    public void setCodigo_natureza_operacao(String codigo_natureza_operacao) {
        this.codigo_natureza_operacao = codigo_natureza_operacao;
    }

    public String getCodigo_pais_bandeira_destino() {
        return codigo_pais_bandeira_destino;
    }

    public void setCodigo_pais_bandeira_destino(String codigo_pais_bandeira_destino) {
        this.codigo_pais_bandeira_destino = codigo_pais_bandeira_destino;
    }

    public String getCodigo_porte_empresa() {
        return codigo_porte_empresa;
    }

    public void setCodigo_porte_empresa(String codigo_porte_empresa) {
        this.codigo_porte_empresa = codigo_porte_empresa;
    }

    public String getCodigo_tipo_exportador() {
        return codigo_tipo_exportador;
    }

    public void setCodigo_tipo_exportador(String codigo_tipo_exportador) {
        this.codigo_tipo_exportador = codigo_tipo_exportador;
    }

    public String getEmitir_numero_dse() {
        return emitir_numero_dse;
    }

    public void setEmitir_numero_dse(String emitir_numero_dse) {
        this.emitir_numero_dse = emitir_numero_dse;
    }

    public ItemAlfandega getItemAlfandega() {
        return itemAlfandega;
    }

    public void setItemAlfandega(ItemAlfandega itemAlfandega) {
        this.itemAlfandega = itemAlfandega;
    }

    public String getNome_pais_destinatario() {
        return nome_pais_destinatario;
    }

    public void setNome_pais_destinatario(String nome_pais_destinatario) {
        this.nome_pais_destinatario = nome_pais_destinatario;
    }

    public String getNumero_dse() {
        return numero_dse;
    }

    public void setNumero_dse(String numero_dse) {
        this.numero_dse = numero_dse;
    }

    public String getPost_code_destinatario() {
        return post_code_destinatario;
    }

    public void setPost_code_destinatario(String post_code_destinatario) {
        this.post_code_destinatario = post_code_destinatario;
    }

    public String getPrazo_exportacao_temporaria() {
        return prazo_exportacao_temporaria;
    }

    public void setPrazo_exportacao_temporaria(String prazo_exportacao_temporaria) {
        this.prazo_exportacao_temporaria = prazo_exportacao_temporaria;
    }
}
