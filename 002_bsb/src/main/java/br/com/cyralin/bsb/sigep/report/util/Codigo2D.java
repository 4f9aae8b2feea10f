package br.com.cyralin.bsb.sigep.report.util;

import br.com.cyralin.bsb.sigep.banco.modelo.ServicoAdicional;
import br.com.cyralin.bsb.sigep.util.Formatar;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Check digit is the gap from the digit sum to the next multiple of ten: "65000000" sums to 11, so
 * 20 - 11 = 9; a sum of 10 gives 0.
 */
public class Codigo2D {

    /**
     * Método para realizar a validação do Cep utilizado no código 2D
     *
     * @param cep
     * @return Integer com o digito verificador validado
     */
    public static int validaCep(String cep) {
        int validador = 0;

        List<Integer> listaCep = new ArrayList<Integer>();
        char[] caracteres = cep.toCharArray();

        for (Character caractere : caracteres) {
            // Any non-digit character throws NumberFormatException; an empty cep gives 0.
            listaCep.add(Integer.valueOf(caractere.toString()));
        }

        for (Integer c : listaCep) {
            validador += c;
        }

        return multiploSuperior10(validador) - validador;

    }

    /**
     * Método para obter o valor múltiplo de 10 superior
     *
     * @param num
     */
    private static int multiploSuperior10(int num) {
        for (; num % 10 != 0; num++);
        return num;
    }

    public static String getStringServicosAdicionais(Collection<ServicoAdicional> lista) {
        if (lista.isEmpty()) {
            return "250000000000";
        } else {
            StringBuilder servicos = new StringBuilder();

            servicos.append("25");
            for (ServicoAdicional serv : lista) {
                // Codes are trimmed and parsed, so " 1" and "001" both become "01".
                servicos.append(Formatar.preencheEsquerda(Integer.valueOf(serv.getCodigo().trim()).toString(), "0", 2));
            }

            return Formatar.preencheDireita(servicos.toString(), "0", 12);
        }
    }
}
