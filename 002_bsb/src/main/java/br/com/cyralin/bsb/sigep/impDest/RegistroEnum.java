/*
 * Maps record-type codes and a line-length value to constants. getEnumAtValor scans the constants
 * in declaration order and returns null when no value matches.
 */
package br.com.cyralin.bsb.sigep.impDest;

public enum RegistroEnum {
   TAMANHO_LINHA("461"),
   CABECALHO("1"),
   DESTINATARIO("2"),
   RODAPE("9");

   private String valor;

   RegistroEnum(String valor){
      this.valor = valor;
    }

    public static RegistroEnum getEnumAtValor(String valor) {
       for(RegistroEnum tipo : values()){
          if(tipo.getValor().equals(valor)){
              return tipo;
          }
      }
      return null;
    }

   public String getValor(){
       return valor;
    }
}
