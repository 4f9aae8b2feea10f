/*
 * Holds one 400-character line of an import file, split into four string parts (tipo, plp,
 * sequencial, conteudo) whose concatenation is the line itself. validate checks the whole line and
 * then each part, and hands the content rules to the RegistroEnum constant looked up from tipo.
 * validarDados passes the content and a CartaoPostagem to that same constant. Equality and hashing
 * use tipo, plp and sequencial only, so two records that differ only in conteudo count as equal.
 */
package br.com.cyralin.bsb.sigep.importarPlp.model;

import br.com.cyralin.bsb.sigep.banco.modelo.CartaoPostagem;
import br.com.cyralin.bsb.sigep.importarPlp.enuns.ErroEnum;
import br.com.cyralin.bsb.sigep.importarPlp.enuns.FormatoEnum;
import br.com.cyralin.bsb.sigep.importarPlp.enuns.RegistroEnum;
import br.com.cyralin.bsb.sigep.importarPlp.exceptions.ValidateException;
import br.com.cyralin.bsb.sigep.importarPlp.util.Utils;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class Registro {
    
    /**
     * A header-type record must carry this plp value, and no other record type may carry it.
     */
    public static final String PLP_CABECALHO_ARQUIVO = "00000";
    /**
     * A footer-type record must carry this plp value, and no other record type may carry it.
     */
    public static final String PLP_RODAPE_ARQUIVO = "99999";
    public static final String SERVICO_ADICIONAL_19 = "19";
    
    private String tipo;
    private String plp;
    private String sequencial;
    private String conteudo;

    /**
     * Stores the parts exactly as given, with no checks. Call validate before relying on them.
     */
    public Registro(String tipo, String plp, String sequencial, String conteudo) {
        this.tipo = tipo;
        this.plp = plp;
        this.sequencial = sequencial;
        this.conteudo = conteudo;
    }
    
    /**
     * The checks run in a fixed order and stop at the first failure, throwing ValidateException
     * with the ErroEnum message. The length of the whole line is tested first: if the four parts
     * add up to 399 characters, the call fails before any single field is examined.
     */
    public void validate() throws ValidateException{
        if(this.toString().length() != 400){
            throw new ValidateException(ErroEnum.NUMERO_CARACTERES.getMensagem());
        }

        if(Utils.hasCaractereEspecial(this.toString())){
            throw new ValidateException(ErroEnum.CARACTERE_ESPECIAL.getMensagem());
        }
        
        // The type code is looked up in RegistroEnum. A null result means the code is unknown.
        RegistroEnum tipoDeRegistro = RegistroEnum.getEnumAtValor(tipo);
        if(tipoDeRegistro == null){
            throw new ValidateException(ErroEnum.TIPO_INEXISTENTE.getMensagem());
        }
        
        // plp must be all digits before it is compared with the header and footer markers.
        if(!Utils.isCompostoPorNumeros(plp))
            throw new ValidateException(ErroEnum.PLP_INVALIDA.getMensagem());
        
        // These four checks make each pairing work both ways: a record is a header exactly when
        // plp is 00000, and a footer exactly when plp is 99999. For example, a detail record with
        // plp 99999 passes the first three checks and fails the fourth.
        if(tipoDeRegistro.equals(RegistroEnum.CABECALHO_ARQUIVO) && !plp.equals(PLP_CABECALHO_ARQUIVO))
            throw new ValidateException(ErroEnum.PLP_INCORRETA.getMensagem());
        
        if(!tipoDeRegistro.equals(RegistroEnum.CABECALHO_ARQUIVO) && plp.equals(PLP_CABECALHO_ARQUIVO))
            throw new ValidateException(ErroEnum.PLP_INCORRETA.getMensagem());
        
        if(tipoDeRegistro.equals(RegistroEnum.RODAPE_ARQUIVO) && !plp.equals(PLP_RODAPE_ARQUIVO))
            throw new ValidateException(ErroEnum.PLP_INCORRETA.getMensagem());
        
        if(!tipoDeRegistro.equals(RegistroEnum.RODAPE_ARQUIVO) && plp.equals(PLP_RODAPE_ARQUIVO))
            throw new ValidateException(ErroEnum.PLP_INCORRETA.getMensagem());

        Utils.validate(sequencial,FormatoEnum.NUMERICO,true);
        
        // The content is validated last, by the rules of the type constant found above.
        tipoDeRegistro.validate(conteudo);
    }
    
    /**
     * This method does not call validate, so it assumes tipo already resolves to a RegistroEnum
     * constant.
     */
    public void validarDados(CartaoPostagem cartaoPostagem) throws ValidateException{
        RegistroEnum tipoDeRegistro = RegistroEnum.getEnumAtValor(tipo);
        tipoDeRegistro.validarDados(conteudo,cartaoPostagem);
    }
    
    /**
     * The type is looked up again on every call. The result is null when tipo is not a known code.
     */
    public RegistroEnum getTipoDeRegistro(){
        return RegistroEnum.getEnumAtValor(tipo);
    }
    
    /**
     * conteudo is left out of the hash so that it matches equals.
     */
    @Override
    public int hashCode() {
        return new HashCodeBuilder()
                .append(tipo)
                .append(plp)
                .append(sequencial)
                .toHashCode();
    }

    @Override
    public boolean equals(Object obj) {
        // The classes are compared exactly, so an instance of a subclass is never equal to a
        // Registro.
        if (obj == null || obj.getClass() != getClass()) {
            return false;
        }
        Registro registro = (Registro)obj;
        return new EqualsBuilder()
                .append(tipo, registro.tipo)
                .append(plp, registro.plp)
                .append(sequencial, registro.sequencial)
                .isEquals();
    }

    public String getTipo() {
        return tipo;
    }

    public String getPlp() {
        return plp;
    }

    public String getSequencial() {
        return sequencial;
    }

    public String getConteudo() {
        return conteudo;
    }
    
    /**
     * The parts are concatenated in field order to rebuild the raw line. validate measures and
     * scans this line, so changing the order or adding separators would break the 400-character
     * check.
     */
    @Override
    public String toString(){
        return tipo + plp + sequencial + conteudo;
    }
    
}
