/*
 * Validates the footer record of an import file. Its type code must be '9', and its quantity must
 * be a mandatory non-zero number of at most six characters. That quantity must also equal the
 * footer's line number minus two, which leaves out the header and the footer. Type and count
 * failures are written to the shared Log, prefixed with the line number.
 */
package br.com.cyralin.bsb.sigep.impDest;

public class Rodape implements Validavel {

   private String tipo;
   private String quantidade;
   private String numeroLinha;
   private String tamanhoLinha;
   
   private static Arquivo arquivo = new Arquivo();
   private static Log log = Log.getInstanceLog();

   public Rodape(String tipo, String quantidade, String numeroLinha, String tamanhoLinha) {
      super();
      this.tipo = tipo;
      this.quantidade = quantidade;
      this.numeroLinha = numeroLinha;
      this.tamanhoLinha = tamanhoLinha;
   }

   @Override
   public boolean validate() throws ValidateException {

      boolean validaCampos = false;

      // TIPO
      if ( !tipo.equals(RegistroEnum.RODAPE.getValor()) ){
         addExcecao(this.numeroLinha + ErroEnum.TIPO_INCORRETO.getMensagem() + ErroEnum.RODAPE_INEXISTENTE.getMensagem());
         return validaCampos;
      }

      // QUANTIDADE
      validaCampos = Utils.validate(getQuantidade(),
            FormatoEnum.NUMERICO, true, 6);
      // A malformed quantity returns false without adding any message to Log.
      if (!validaCampos) {
         return validaCampos;
      }
      
      // quantidade de linhas - 1 cabeçalho - 1 rodapé = Quantidade total de destinatários do arquivo
      int qtdlinhasDestinatarios = Integer.parseInt(numeroLinha);
      validaCampos = validate(qtdlinhasDestinatarios - 2);
      if (!validaCampos) {
         addExcecao(this.numeroLinha + ErroEnum.QUANTIDADE_DESTINATARIOS_INCORRETA.getMensagem() + ErroEnum.RODAPE_INCORRETO.getMensagem());
         return validaCampos;
      }

      return validaCampos;
   }

   public boolean validate(int qtdeDestinatarios) throws ValidateException {
      
      boolean validaCampos = true;

      // QUANTIDADE DE DESTINATARIOS
      if (Integer.parseInt(getQuantidade()) != qtdeDestinatarios) {
         return false;
      }

      return validaCampos;
   }

   public void addExcecao(String excecao){
      Log.addExcecao(excecao);
   }
   
  public String getTipo() {
      return tipo;
   }

   public String getQuantidade() {
      return quantidade;
   }

}
