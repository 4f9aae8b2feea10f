/*
 * Reads a fixed-width import file line by line, rebuilds each line as semicolon-separated fields
 * according to its first character (header, footer or detail), and stores the fields as Registro
 * objects. The whole list then goes to one Arquivo instance for validation, and the error type and
 * recipient count it reports are copied into this reader. Callers run lerArquivo first.
 * getListaDeDestinatarios, insereDestinatarioExisteBanco and insereExcecoes then work on that same
 * Arquivo, and insereExcecoes uses the file path stored statically by lerArquivo.
 */
package br.com.cyralin.bsb.sigep.impDest;

import br.com.cyralin.bsb.sigep.backup.CopiarArqServRmi;
import br.com.cyralin.bsb.sigep.util.DialogoAguarde;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class LeitorCSV {

   private int               tipoErro                 = 0;
   private int               numeroLinha              = 0;
   private int               tamanhoLinha             = 0;
   private int               quantidadeDestinatarios  = 0;
   
   /**
    * Static, so the path from the most recent lerArquivo call on any instance is the one
    * insereExcecoes uses.
    */
   private static String     filePath;

   private List<Registro> registros;

   private List<DestinatarioLogico> listaDeDestinatarios = new ArrayList<DestinatarioLogico>();

   private Arquivo arquivoLogico = null;
   private Log log = null;

   public LeitorCSV() {
      registros = new ArrayList<Registro>();
      arquivoLogico = new Arquivo();
   }

   /**
    * The progress argument must be a DialogoAguarde, or the first cast throws ClassCastException.
    * Returns false as soon as one line breaks the fixed layout, with tipoErro 1 and no further
    * lines read; otherwise returns the result of the Arquivo validation.
    */
   public boolean lerArquivo(String filePath, Object progress) throws IOException, ValidateException, InterruptedException {
	   
	 ((DialogoAguarde) (progress)).setMensagem("Carregando o arquivo...");   

      boolean validaArquivo = true;

      setFilePath(filePath); 
      arquivoLogico.setFilePath(filePath);

      String encoding = "ISO-8859-1";

      // Read as ISO-8859-1; the finally below closes the reader on every exit, the early return
      // included.
      BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(filePath),encoding));
      try {
      String linha = br.readLine();
      if ( linha != null)
      {
         // Commas and semicolons in the data are blanked so the only ';' delimiters are the ones
         // montaLinha inserts, and field widths stay unchanged.
         linha = linha.replaceAll(",", " ");
         linha = linha.replaceAll(";", " ");
      }

      while (linha != null) {
    	  
    	 try
    	 {
    		 linha = montaLinha(linha);
    		 
    		 if ( linha.equals("ERRO_FORA_PADRAO"))
    		 {
    			 Exception e = new Exception("O arquivo está fora do padrão esperado.");
    			 // numeroLinha still counts only the lines already accepted, so adding 1 gives the
    			 // 1-based number of the failing line.
    			 arquivoLogico.addExcecao(numeroLinha + 1, e.getMessage());
    			 tipoErro = 1;
    			 validaArquivo = false;
    			 return validaArquivo;
    		 }
    	 }
    	 catch ( Exception e )
    	 {
    	 }
        
         numeroLinha++;
         tamanhoLinha = linha.length();
         // Two trailing fields carry the 1-based line number and the length of the rebuilt line,
         // separators included. Example: a first line that is a header, rebuilt to 29 characters,
         // becomes '1;<27 chars>;1;29'.
         linha = linha + ";" + numeroLinha + ";" + tamanhoLinha;
         Registro registro = new Registro();
         // Carrega todos os campos do arquivo e  coloca em uma LISTA de campos sem nenhuma validação de obrigatoriedade e formato
		 registro.addCampos(getCampos(linha));
         registros.add(registro); // Carrega todos os registros de uma vez na lista
         linha = br.readLine();
         // Caso alguma pessoa tenha colocado vírgula ou ponto e vírgula no arquivo estoura o layout
         if ( linha != null)
         {
            linha = linha.replaceAll(",", " ");
            linha = linha.replaceAll(";", " ");
         }
      }
      } finally {
         br.close();
      }
         
      ((DialogoAguarde) (progress)).setMensagem("Validando o arquivo...");   
         
         
      // Validation happens only here, after every line is loaded; Arquivo decides the error type
      // and the recipient count.
      validaArquivo = arquivoLogico.addRegistros(registros);
      
      if ( !validaArquivo)
      {
         tipoErro = arquivoLogico.getTipoErro();
      }
      else
      {
         tipoErro = arquivoLogico.getTipoErro();
         quantidadeDestinatarios = arquivoLogico.getQuantidadeDestinatario();
         
         ((DialogoAguarde) (progress)).setMensagem("Importando destinatários...");
         
      }
      
      return validaArquivo;
      
   }
   
   
   private List<String> getCampos(String linha) {

      List<String> campos = new ArrayList<String>();
      // StringTokenizer skips empty tokens, so adjacent separators never yield an empty field and
      // the field count can drop.
      StringTokenizer st = new StringTokenizer(linha, ";");

      while (st.hasMoreTokens()) {
         campos.add(st.nextToken(";"));
      }

      return campos;
   }
   
   public List<DestinatarioLogico> getListaDeDestinatarios() throws ValidateException, FileNotFoundException  {
      listaDeDestinatarios = arquivoLogico.getDestinatarios();
      return listaDeDestinatarios;
   }
   
   public void insereDestinatarioExisteBanco(DestinatarioLogico destinatario) throws FileNotFoundException {
      arquivoLogico.insereDestinatario(destinatario);
   }
   
   /**
    * With the flag true, the collected Log messages go both to the remote copy and into Arquivo;
    * with it false they are left untouched.
    */
   public void insereExcecoes(boolean copiaArqSrvidorRmi) throws FileNotFoundException, IOException {
      
      log = Log.getInstanceLog();
      
      if ( log != null )
      {
         if ( copiaArqSrvidorRmi)
         {
            CopiarArqServRmi.lerArquivoExcecaoParaCopiaRemota(log.getExcecoes(), filePath);
            arquivoLogico.insereArqLogExcecaoErro(log.getExcecoes());
         }
      }
      else
      {
         CopiarArqServRmi.lerArquivoExcecaoParaCopiaRemota(null, filePath);
      }
   }
   
   
   public void setFilePath(String filePath) {
      LeitorCSV.filePath = filePath;
   }

   public String getFilePath() {
      return LeitorCSV.filePath;
   }
   
   public int getTipoErro() {
      return tipoErro;
   }
   
   public int getQuantidadeDestinatarios() {
      return quantidadeDestinatarios;
   }
   
   /**
    * Any out-of-range substring, from an empty or too-short line, is caught and returned as the
    * marker 'ERRO_FORA_PADRAO'. Required lengths are 28 for a header, 7 for a footer and 450 for a
    * detail line; longer lines are cut at those widths. The footer's six quantity characters get a
    * '0' prefix.
    */
   private String montaLinha(String linha)
   {
	   try {
		   
		   String tipo = linha.substring(0, 1);
 		   
		   // Any first character other than '1' or '9' is handled as a detail line, not only '2'.
		   if ( tipo.equals("1"))
		   {
		      // Montagem da linha correta para o CABEÇALHO
              linha = linha.substring(0, 1)
                    + ";" + linha.substring(1, 28);

		   }
		   else if(tipo.equals("9")){
		      // Montagem da linha correta para o RODAPÉ
		      linha = linha.substring(0, 1)
		            + ";" + "0" + linha.substring(1, 7);
		   }
		   else
		   {
		      // Montagem da linha correta para o DETALHE (DESTINATÁRIO)
		      
              String cpfCnpj = linha.substring(1, 15) + ";";
              String nome = linha.substring(15, 65) + ";";
              String email = linha.substring(65, 115) + ";";
              String cuidados = linha.substring(115, 165) + ";";
              String contato = linha.substring(165, 215) + ";";
              String cep = linha.substring(215, 223) + ";";
              String logradouro = linha.substring(223, 273) + ";";
              String numero = linha.substring(273, 279) + ";";
              String complemento = linha.substring(279, 309) + ";";
              String bairro = linha.substring(309, 359) + ";";
              String cidade = linha.substring(359, 409) + ";";
              String telefone = linha.substring(409, 427) + ";";
              String celular = linha.substring(427, 438) + ";";
              String fax = linha.substring(438, 450);
              
              // A detail line yields 15 fields: the type and the 14 fixed-width slices, for
              // example cpfCnpj from positions 1 to 14 and fax from 438 to 449.
              linha = tipo + ";" + cpfCnpj + nome + email + cuidados + contato + cep + logradouro 
        	          + numero + complemento + bairro + cidade + telefone + celular + fax;
		   }
	   
	   } catch ( Exception e)
	   {
		   return "ERRO_FORA_PADRAO";
	   }
	   
	 
	   
	   return linha;
   }
   
}
