/*
 * Static helpers for field validation: regex checks on e-mail, digits and characters, plus a
 * mandatory/format/length check used by record validators. They also cover CPF check digits, zero
 * padding and strict date checking. Each method is independent and keeps no state.
 */
package br.com.cyralin.bsb.sigep.impDest;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;

public class Utils {

   
   public static boolean isEmailValido(String email)
   {
   
      Pattern padrao = Pattern
            .compile("[A-Za-z0-9\\._-]+@[A-Za-z]+(\\.[A-Za-z]+)+");
      Matcher pesquisa = padrao.matcher(email.trim());
     
      return pesquisa.matches();
   }
   
   /**
    * True only for a non-empty string made entirely of the ASCII digits 0 to 9.
    */
   public static boolean isCompostoPorNumeros(String string) {
      if (StringUtils.isEmpty(string)) {
         return false;
      }
      Pattern padrao = Pattern.compile("\\D");
      Matcher pesquisa = padrao.matcher(string);

      return !pesquisa.find();
   }

   public static boolean isCompostoPor(String string, char valor) {
      if (StringUtils.isEmpty(string)) {
         return false;
      }
      // The character is put into the character class unescaped; the calls in this class pass ' '
      // and '0'.
      Pattern padrao = Pattern.compile("[^" + valor + "]");

      Matcher pesquisa = padrao.matcher(string);

      return !pesquisa.find();
   }
   
   public static boolean hasCaractereEspecial(String string) {
      if (!StringUtils.isEmpty(string))
      {
         // Anything outside ASCII letters, digits and whitespace counts, so an accented letter, as
         // in 'José', returns true.
         Pattern padrao = Pattern.compile("[^A-Za-z0-9\\s]");
   
         Matcher pesquisa = padrao.matcher(string);
   
         if ( pesquisa.find() )
         {
            return true;
         }
      }
      
      return false;
   }
   
   /**
    * Values that are not mandatory always pass, whatever the format. Mandatory ones fail when
    * empty. NUMERICO also fails on non-digits or all zeros, so '000' fails while '007' passes.
    * ALFANUMERICO fails when the value is only spaces.
    */
   public static boolean validate(String valor, FormatoEnum formato, boolean obrigatorio)
         throws ValidateException {

      boolean validaCampos = false;

      if (obrigatorio) {
         if (StringUtils.isEmpty(valor)) {
            return validaCampos;
         }
         if (formato.equals(FormatoEnum.NUMERICO)) {
            if (!isCompostoPorNumeros(valor)) {
               return validaCampos;
            }
         }
         if (formato.equals(FormatoEnum.ALFANUMERICO)) {
            if (isCompostoPor(valor, ' ')) {
               return validaCampos;
            }
         }
         if (formato.equals(FormatoEnum.NUMERICO)) {
            if (isCompostoPor(valor, '0')) {
               return validaCampos;
            }
         }
      }

      return true;
   }

   public static boolean validate(String valor, FormatoEnum formato, boolean obrigatorio,
         Integer tamanho) throws ValidateException {

      boolean validaCampos = true;

      validaCampos = validate(valor, formato, obrigatorio);
      if (!validaCampos) {
         return validaCampos;
      }

      // tamanho must not be null when valor is not null, or unboxing throws; a null valor can
      // reach this point only when it is not mandatory.
      if (valor != null && valor.length() > tamanho) {
         return false;
      }

      return validaCampos;
   }

   public static boolean isCPF_CNPJValido(String CPF_CNPJ) {
      if (StringUtils.isEmpty(CPF_CNPJ)) {
         return true;
      }
      Pattern padrao = Pattern.compile("0001");
      Matcher pesquisa = padrao.matcher(CPF_CNPJ);

      // find(8) searches from index 8 onward, not only at 8; inputs shorter than 8 characters make
      // it throw IndexOutOfBoundsException.
      if (pesquisa.find(8)) {
         return isCNPJValido(CPF_CNPJ);
      }

      return isCPFValido(CPF_CNPJ);
   }

   /**
    * Strings not exactly 11 characters long are accepted without checking; non-digit characters
    * make Integer.valueOf throw NumberFormatException.
    */
   public static boolean isCPFValido(String CPF) {
      if (CPF.length() == 11) {
         int acumulador1 = 0;
         int acumulador2 = 0;
         int resto = 0;
         StringBuffer resultado = new StringBuffer();

         // recupera o digito verificador(ultimos 2 digitos do CPF)
         String digitoVerificadorCPF = CPF.substring(CPF.length() - 2, CPF
               .length());

         // loop para realizar os calculos
         for (int i = 1; i < CPF.length() - 1; i++) {
            // The first nine digits get weights 10 down to 2 for the first check digit and 11 down
            // to 3 for the second.
            acumulador1 += (11 - i) * Integer.valueOf(CPF.substring(i - 1, i));
            acumulador2 += (12 - i) * Integer.valueOf(CPF.substring(i - 1, i));
         }

         // resto da divisao de acumulador1 por 11
         resto = (acumulador1 % 11);

         //condicionais para resultar o digito verificador
         if (resto < 2) {
            resultado.append(0);
         } else {
            // The computed first check digit enters the second sum with weight 2; when that digit
            // is 0 it would add nothing, so the other branch skips it.
            acumulador2 += 2 * (11 - resto);
            resultado.append(11 - resto);
         }

         resto = (acumulador2 % 11);
         if (resto < 2) {
            resultado.append(0);
         } else {
            resultado.append(11 - resto);
         }

         // Example '11144477735': the first sum is 162 and 162 % 11 = 8, giving digit 3; the
         // second sum is 198 + 6 = 204 and 204 % 11 = 6, giving digit 5; '35' matches.
         return resultado.toString().equals(
               digitoVerificadorCPF);

      } else {
         return true;
      }
   }

   public static boolean isCNPJValido(String CNPJ) {

      return true;
   }
   
   /**
    * The whitespace that trim removes, leading and trailing, becomes the same number of leading
    * '0's, so the length is kept: ' 12 ' becomes '0012'.
    */
   public static String preencheEspacos(String valor)
   {
      String valorSubstEspacos = "";
      String novoValor = "";
      
      int tamanhoValorOriginal = valor.length();
      
      novoValor = valor.trim();
      int tamanhoValorPosTrim = novoValor.length(); 
      
      int diferencaTamanho = tamanhoValorOriginal - tamanhoValorPosTrim;  
      
      for ( int x = 0; x < diferencaTamanho;x++ )
      {
         valorSubstEspacos = valorSubstEspacos + "0";
      }
      
      novoValor = valorSubstEspacos + novoValor;
      
      if (valor.length() == novoValor.length()){
    	  valor = novoValor;
      }
      
      return valor;
   }
  
   /**
    * Throws ParseException when the text cannot be parsed. The parser is lenient and rolls
    * out-of-range values over, so each part is compared back to the text: day 31 in a 30-day month
    * turns into day 1 of the next month and fails. Strings not exactly 10 characters long, such as
    * single-digit days, also fail.
    */
   public static boolean isDate(String dateStr) throws ParseException
   {
	   DateFormat df = new SimpleDateFormat("dd/MM/yyyy");
	   Calendar cal = new GregorianCalendar();
	   cal.setTime(df.parse(dateStr));
	   String[] data=dateStr.split("/");
	   String dia = data[0];
	   String mes= data[1];
	   String ano =data[2];
	   
	   if ( dateStr.length() != 10)
		   return false;
	   
	   if ( new Integer(dia).intValue() != new Integer(cal.get(Calendar.DAY_OF_MONTH)).intValue()){
		   return false;
	   }
	   if ( new Integer(mes).intValue() != new Integer(cal.get(Calendar.MONTH)+1).intValue()){
		   return false;
	   }
	   
	   if ( new Integer(ano).intValue() != new Integer(cal.get(Calendar.YEAR)).intValue()){
		   return false;
	   }
	   
	   return true;
   }
   
}
