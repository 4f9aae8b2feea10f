/*
 * Carries a bank account given in an information request: bank name, bank code, branch code and
 * account number, all as plain strings. The getters and setters store and return values without
 * validating or formatting them, so null or blank values pass through unchanged.
 */
package br.com.cyralin.bsb.sigep.pedidoInformacao;

/**==========================================================================
 * Classe auxiliar para o Pedido de Informação:
 * conta bancária informada no pedido.
 * 
 */
public class ContaModel {

    private String nomeBanco;
    private String codigoBanco;
    private String codigoAgencia;
    private String numero;

    public String getNomeBanco() {
        return nomeBanco;
    }

    public void setNomeBanco(String nomeBanco) {
        this.nomeBanco = nomeBanco;
    }

    public String getCodigoBanco() {
        return codigoBanco;
    }

    public void setCodigoBanco(String codigoBanco) {
        this.codigoBanco = codigoBanco;
    }

    public String getCodigoAgencia() {
        return codigoAgencia;
    }

    public void setCodigoAgencia(String codigoAgencia) {
        this.codigoAgencia = codigoAgencia;
    }

    public String getNumero() {
        return numero;
    }

    public void setNumero(String numero) {
        this.numero = numero;
    }
}
