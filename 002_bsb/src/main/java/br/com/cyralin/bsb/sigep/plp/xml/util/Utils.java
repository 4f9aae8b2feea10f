/*
 * Static helpers that test strings with regular expressions and check Brazilian CPF and CNPJ
 * numbers by their check digits. The three-argument validate applies the required and numeric
 * rules through the character helpers, and the four-argument form adds a maximum length. No state
 * is kept; each call compiles its own pattern.
 */
package br.com.cyralin.bsb.sigep.plp.xml.util;

import br.com.cyralin.bsb.sigep.plp.xml.enums.ErroEnum;
import br.com.cyralin.bsb.sigep.plp.xml.enums.FormatoEnum;
import br.com.cyralin.bsb.sigep.plp.xml.exceptions.ValidateException;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;

public class Utils {


	
	/**
	 * Verificar se email é composto valido
	 * 
	 * @param String
	 * @return boolean
	 */
	public static boolean isEmailValido(String email) {
		
		String padraoStr = "[A-Za-z0-9\\._-]+@[A-Za-z]+\\.[A-Za-z]+";
		Pattern padrao = Pattern.compile(padraoStr); 
		Matcher pesquisa = padrao.matcher(email);  

		return pesquisa.find();
	}

	/**
	 * Verificar se o texto é composto apenas por números
	 * 
	 * @param String
	 * @return boolean
	 */
	public static boolean isCompostoPorNumeros(String string) {
		
		if (StringUtils.isEmpty(string))
			return false;

		// One non-digit, such as the space in "12 3", makes the result false.
		String padraoStr = "\\D";
		Pattern padrao = Pattern.compile(padraoStr);
		Matcher pesquisa = padrao.matcher(string);  

		return !pesquisa.find();
	}

	/**
	 * Verificar se a String é composta do caracter especificado 
	 * 
	 * @param String
	 * @return boolean
	 */
	public static boolean isCompostoPor(String string, char valor) {
		
		if (StringUtils.isEmpty(string))
			return false;
		

		// The negated class finds any other character, so only a string made entirely of valor,
		// e.g. "   " for ' ', returns true.
		String padraoStr = "[^" + valor + "]";
		Pattern padrao = Pattern.compile(padraoStr);
		Matcher pesquisa = padrao.matcher(string);  

		return !pesquisa.find();
	}


	/**
	 * Verificar se o valor passado possui caracteres especiais (diferentes de numeros e letras)
	 * 
	 * @param String
	 * @return boolean
	 */
	public static boolean hasCaractereEspecial(String string) {

		if (StringUtils.isEmpty(string))
			return false;
		
		// espaços em branco não contam como caractere especial
		String padraoStr = "[^A-Za-z0-9\\s]";
		Pattern padrao = Pattern.compile(padraoStr);  
		Matcher pesquisa = padrao.matcher(string);  
		// Letters outside A-Z, such as accented ones, count as special too.
		if (pesquisa.find())
			return true;


		return false;

	}
	
	
	
	/**
	 * Validar formato dos dados 
	 * 
	 * @param String
	 */
	public static void validate(String valor, FormatoEnum formato, boolean obrigatorio) throws ValidateException {

		// Required: null or empty fails, an all-space alphanumeric value fails, and a numeric
		// value must be all digits and not all zeros, so "000" fails but "0010" passes.
		if(obrigatorio) {
			if(StringUtils.isEmpty(valor))
				throw new ValidateException(ErroEnum.VALOR_NULO_VAZIO.getMensagem());
			
			if (formato.equals(FormatoEnum.ALFANUMERICO) && isCompostoPor(valor, ' ')) {
				throw new ValidateException(ErroEnum.VALOR_INVALIDO.getMensagem(valor));
			}
			
			if (formato.equals(FormatoEnum.NUMERICO) && !isCompostoPorNumeros(valor)) {
				throw new ValidateException(ErroEnum.VALOR_INVALIDO.getMensagem(valor));
			}
			
			if (formato.equals(FormatoEnum.NUMERICO) && isCompostoPor(valor, '0')) {
				throw new ValidateException(ErroEnum.VALOR_INVALIDO.getMensagem(valor));
			}
				
		}
		
		if (StringUtils.isEmpty(valor)) 
			return;
		
		
		
		// Present optional numeric values must still be digits only; alphanumeric values get no
		// content check.
		if (formato.equals(FormatoEnum.NUMERICO) && !isCompostoPorNumeros(valor)) {
			throw new ValidateException(ErroEnum.VALOR_INVALIDO.getMensagem(valor));
		}

	}
	
	
	


	/**
	 * Validar formato dos dados 
	 * 
	 * @param String
	 */
	public static void validate(String valor, FormatoEnum formato, boolean obrigatorio, Integer tamanho) throws ValidateException {
		
		// Format checks run first, so a missing required value reports VALOR_NULO_VAZIO rather
		// than a length error; 21 characters against tamanho 20 then fail below.
		validate(valor, formato, obrigatorio);
		
		if (valor != null) {
			
			if(valor.length() > tamanho) 
				throw new ValidateException(ErroEnum.TAMANHO_INVALIDO.getMensagem(valor, tamanho.toString()));
			
		}

	}

	/**
	 * Verificar se CPF_CNPJ informado é válido
	 * 
	 * @param String
	 * @return boolean
	 */
	public static boolean isCPF_CNPJValido(String CPF_CNPJ) {
		
		if (StringUtils.isEmpty(CPF_CNPJ))
			return false;
		
		String padraoStr = "0001";
		Pattern padrao = Pattern.compile(padraoStr);
		Matcher pesquisa = padrao.matcher(CPF_CNPJ);  

		// find(8) looks for "0001" from index 8 on; a hit sends the whole string to the CNPJ
		// check, otherwise indices 3 to 13 go to the CPF check, so input needs at least 14
		// characters.
		if (pesquisa.find(8))
			return isCNPJValido(CPF_CNPJ);
		else 
			return isCPFValido(CPF_CNPJ.substring(3, 14));
		
	}

	/**
	 * Verificar se CPF informado é válido
	 * 
	 * @param String
	 * @return boolean
	 */
	public static boolean isCPFValido(String CPF) {

		if (CPF.length() == 11) {

			int acumulador1 = 0;
			int acumulador2 = 0;
			int resto = 0;
			StringBuffer resultado = new StringBuffer();

			String digitoVerificadorCPF = CPF.substring(CPF.length() - 2, CPF.length());

			// Weights over the first nine digits are 10 down to 2 for acumulador1 and 11 down to 3
			// for acumulador2; for "11111111111" the sums are 54 and 63.
			for (int i = 1; i < CPF.length() - 1; i++) {
				acumulador1 = acumulador1 + (11 - i) * Integer.valueOf(CPF.substring(i - 1, i));
				acumulador2 = acumulador2 + (12 - i) * Integer.valueOf(CPF.substring(i - 1, i));
			}

			resto = (acumulador1 % 11);

			if (resto < 2) {
				resultado.append(0);
			} else {
				// The first check digit enters the second sum with weight 2: 54 % 11 = 10 gives 1,
				// then 63 + 2 = 65, 65 % 11 = 10 gives 1, so "11111111111" passes.
				acumulador2 = acumulador2 + 2 * (11 - resto);
				resultado.append(11 - resto);
			}

			resto = (acumulador2 % 11);

			if (resto < 2) {
				resultado.append(0);
			} else {
				resultado.append(11 - resto);
			}

			return resultado.toString().equals(digitoVerificadorCPF);

		}

		return false;

	}

	/**
	 * Verificar se CNPJ informado é válido
	 * 
	 * @param String
	 * @return boolean
	 */
	public static boolean isCNPJValido(String CNPJ) {

		if (CNPJ.length() == 14) {

			int acumulador = 0;
			int digito = 0;
			StringBuffer CNPJ_Auxiliar = new StringBuffer();
			char[] CNPJCharArray = CNPJ.toCharArray();


			// The first 12 characters plus the two computed digits must equal the input.
			CNPJ_Auxiliar.append(CNPJ.substring(0,12));

			// gerando o primeiro digito verificador
			for (int i=0; i < 4; i++) {
				// char - 48 maps '0'..'9' to 0..9 and skips other characters; weights are 5 to 2
				// for indices 0-3, then 9 to 2 for indices 4-11.
				if ((((int)CNPJCharArray[i])-48 >= 0) && (((int)CNPJCharArray[i])-48 <= 9)) {
					acumulador +=  (((int)CNPJCharArray[i])-48) * (6 - (i+1));
				}
			}

			for (int i=0; i < 8; i++) {
				if ((((int)CNPJCharArray[i+4])-48 >= 0) && (((int)CNPJCharArray[i+4])-48 <= 9)) {
					acumulador +=  (((int)CNPJCharArray[i+4])-48) * (10 - (i+1));
				}
			}

			// 10 or 11 becomes 0; for fourteen 1s the sum is 58, 58 % 11 = 3, so digit 8 and the
			// string fails.
			digito = 11 - acumulador % 11;

			CNPJ_Auxiliar.append((digito==10 || digito==11)?"0":digito);

			acumulador = 0;

			// gerando o segundo digito verificador
			for (int i=0; i < 5; i++) {
				// Index 12 here is the input's own digit; if it differs from the computed one the
				// final comparison fails anyway.
				if ((((int)CNPJCharArray[i])-48 >= 0) && (((int)CNPJCharArray[i])-48 <= 9)) {
					acumulador +=  (((int)CNPJCharArray[i])-48) * (7 - (i+1));
				}
			}

			for (int i=0; i < 8; i++) {
				if ((((int)CNPJCharArray[i+5])-48 >= 0) && (((int)CNPJCharArray[i+5])-48 <= 9)) {
					acumulador +=  (((int)CNPJCharArray[i+5])-48) * (10 - (i+1));
				}
			}

			digito = 11 - acumulador % 11;

			CNPJ_Auxiliar.append((digito==10 || digito==11)?"0":digito);

			return (CNPJ_Auxiliar.toString().equals(CNPJ));

		}

		return false;

	}



	/**
	 * Verificar se possui caractere específico
	 * 
	 * @param String
	 * @return boolean
	 */
	public static boolean hasCaractere(String string, char valor) {
		
		// No empty guard here; Remetente calls it only after the required check.
		String padraoStr = "[" + valor + "]";
		Pattern padrao = Pattern.compile(padraoStr);  
		Matcher pesquisa = padrao.matcher(string);  

		if (pesquisa.find()) {
			return true;
		}

		return false;

	}

}
