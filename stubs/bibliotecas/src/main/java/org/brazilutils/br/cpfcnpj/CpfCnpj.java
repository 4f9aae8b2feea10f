/*
 * Substituto pequeno escrito para este projeto a partir de quem o chama (PessoaEdicaoDialog),
 * no lugar da biblioteca org.brazilutils, que nenhum repositório serve. Só tem os membros
 * chamados: verifica o formato e os dígitos verificadores de CPF e CNPJ.
 */
package org.brazilutils.br.cpfcnpj;

/**
 * Um número de CPF (11 dígitos) ou CNPJ (14 dígitos), com ou sem a pontuação ". - /".
 */
public class CpfCnpj {

    private String digitos = "";

    /**
     * Guarda o número sem a pontuação nem os espaços das pontas.
     */
    public void setCpfCnpj(String cpfCnpj) {
        digitos = cpfCnpj == null ? "" : cpfCnpj.trim().replaceAll("[.\\-/]", "");
    }

    /**
     * Só dígitos, 11 (CPF) ou 14 (CNPJ).
     */
    public boolean isFormatValid() {
        return isCpf() || isCnpj();
    }

    public boolean isCpf() {
        return digitos.matches("\\d{11}");
    }

    public boolean isCnpj() {
        return digitos.matches("\\d{14}");
    }

    /**
     * Os dois últimos dígitos conferem com os calculados (módulo 11). Falso fora do formato.
     */
    public boolean isValid() {
        if (isCpf()) {
            return digitos.endsWith(digitoCpf(9) + digitoCpf(10));
        }
        if (isCnpj()) {
            return digitos.endsWith(digitoCnpj(12) + digitoCnpj(13));
        }
        return false;
    }

    /**
     * Dígito do CPF sobre os n primeiros dígitos, pesos de n + 1 descendo até 2.
     */
    private String digitoCpf(int n) {
        int soma = 0;
        for (int i = 0; i < n; i++) {
            soma += (digitos.charAt(i) - '0') * (n + 1 - i);
        }
        int resto = soma % 11;
        return String.valueOf(resto < 2 ? 0 : 11 - resto);
    }

    /**
     * Dígito do CNPJ sobre os n primeiros dígitos, pesos 2 a 9 repetidos a partir da direita.
     */
    private String digitoCnpj(int n) {
        int soma = 0;
        for (int i = 0; i < n; i++) {
            soma += (digitos.charAt(n - 1 - i) - '0') * (2 + i % 8);
        }
        int resto = soma % 11;
        return String.valueOf(resto < 2 ? 0 : 11 - resto);
    }
}
