package br.com.cyralin.bsb.sigep.importarPlp.util;

import br.com.cyralin.bsb.sigep.importarPlp.enuns.ErroEnum;
import br.com.cyralin.bsb.sigep.importarPlp.enuns.FormatoEnum;
import br.com.cyralin.bsb.sigep.importarPlp.exceptions.ValidateException;

import org.apache.commons.lang.StringUtils;

/**
 * Validações do arquivo de importação de PLPs. Segue as mesmas regras de
 * plp.xml.util.Utils, que faz as verificações de texto e de CPF/CNPJ; validate
 * usa os enums e a exceção da importação.
 */
public class Utils {

	/**
	 * Verificar se o texto é composto apenas por números
	 */
	public static boolean isCompostoPorNumeros(String string) {
		return br.com.cyralin.bsb.sigep.plp.xml.util.Utils.isCompostoPorNumeros(string);
	}

	/**
	 * Verificar se a String é composta do caracter especificado
	 */
	public static boolean isCompostoPor(String string, char valor) {
		return br.com.cyralin.bsb.sigep.plp.xml.util.Utils.isCompostoPor(string, valor);
	}

	/**
	 * Verificar se o valor passado possui caracteres especiais (diferentes de numeros e letras)
	 */
	public static boolean hasCaractereEspecial(String string) {
		return br.com.cyralin.bsb.sigep.plp.xml.util.Utils.hasCaractereEspecial(string);
	}

	/**
	 * Verificar se CPF_CNPJ informado é válido
	 */
	public static boolean isCPF_CNPJValido(String CPF_CNPJ) {
		return br.com.cyralin.bsb.sigep.plp.xml.util.Utils.isCPF_CNPJValido(CPF_CNPJ);
	}

	/**
	 * Validar formato dos dados: obrigatório não pode ser nulo ou vazio, ALFANUMERICO
	 * obrigatório não pode ser só espaços e NUMERICO só dígitos. Zeros valem: os totais
	 * dos rodapés, obrigatórios, somam valores de itens que podem ser zero.
	 */
	public static void validate(String valor, FormatoEnum formato, boolean obrigatorio) throws ValidateException {

		if (obrigatorio) {
			if (StringUtils.isEmpty(valor))
				throw new ValidateException(ErroEnum.VALOR_NULO_VAZIO.getMensagem());

			if (formato.equals(FormatoEnum.ALFANUMERICO) && isCompostoPor(valor, ' ')) {
				throw new ValidateException(ErroEnum.VALOR_INVALIDO.getMensagem(valor));
			}

			if (formato.equals(FormatoEnum.NUMERICO) && !isCompostoPorNumeros(valor)) {
				throw new ValidateException(ErroEnum.VALOR_INVALIDO.getMensagem(valor));
			}

		}

		if (StringUtils.isEmpty(valor))
			return;

		if (formato.equals(FormatoEnum.NUMERICO) && !isCompostoPorNumeros(valor)) {
			throw new ValidateException(ErroEnum.VALOR_INVALIDO.getMensagem(valor));
		}
	}

}
