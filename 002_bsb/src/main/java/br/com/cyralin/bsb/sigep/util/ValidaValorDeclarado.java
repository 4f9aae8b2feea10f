/*
 * Checks a declared value against the range allowed for a service, chosen by the service code. Two
 * fixed code lists pick the 3000.00 ceiling or the 100.00 ceiling, and every other code gets
 * 10000.00. The floor is 18.00 in every case.
 */
package br.com.cyralin.bsb.sigep.util;

import br.com.cyralin.bsb.sigep.banco.modelo.Servico;

public class ValidaValorDeclarado {

    // serviços cujo valor declarado vai até 3000,00
    public static boolean validaServicoVD3000(Servico servico) {

        // Codes are compared after trim, so " 41068 " matches. A null code throws
        // NullPointerException.
        if (servico.getCodigo().trim().equals("41068") ||
                servico.getCodigo().trim().equals("41203") ||
                servico.getCodigo().trim().equals("41211") ||
                servico.getCodigo().trim().equals("41238") ||
                servico.getCodigo().trim().equals("41300") ||
                servico.getCodigo().trim().equals("41394") ||
                servico.getCodigo().trim().equals("41491") ||
                servico.getCodigo().trim().equals("41530") ||
                servico.getCodigo().trim().equals("41602") ||
                servico.getCodigo().trim().equals("41610") ||
                servico.getCodigo().trim().equals("41629") ||
                servico.getCodigo().trim().equals("04669")||
                servico.getCodigo().trim().equals("04812")||
                servico.getCodigo().trim().equals("04693")) {
            return true;
        } else {
            return false;
        }
    }

    // serviços de carta cujo valor declarado vai até 100,00
    public static boolean validaServicoCarta(Servico servico) {

        if (servico.getCodigo().trim().equals("10065") ||
                servico.getCodigo().trim().equals("10090") ||
                servico.getCodigo().trim().equals("10154") ||
                servico.getCodigo().trim().equals("10138") ||
                servico.getCodigo().trim().equals("11843") ||
                servico.getCodigo().trim().equals("11851") ||
                servico.getCodigo().trim().equals("11835") ||
                servico.getCodigo().trim().equals("10707") ||
                servico.getCodigo().trim().equals("10057")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Worked cases: code 41068 with 2500.0 gives true. Code 10065 with 150.0 gives false, because
     * it is above 100.00. Any unlisted code with 5000.0 gives true. A value of 17.99 gives false
     * for every service. A null valorDeclarado throws when it is unboxed.
     */
    public static boolean validaValorDeclarado(Double valorDeclarado, Servico servico) {
        boolean retorno = true;
        if (validaServicoVD3000(servico)) {
            // Both bounds are inclusive. Writing each test as a negation means NaN fails the range
            // and returns false.
            if (!(valorDeclarado >= 18.00) || !(valorDeclarado <= 3000.00)) {
                retorno = false;
            }
        } else {
            // The 3000 list is tested first, so a code in both lists would get the 3000.00
            // ceiling.
            if (validaServicoCarta(servico)) {

                if (!(valorDeclarado >= 18.00) || !(valorDeclarado <= 100.00)) {
                    retorno = false;
                }

            } else {

                if (!(valorDeclarado >= 18.00) || !(valorDeclarado <= 10000.00)) {
                    retorno = false;
                }

            }
        }
        return retorno;
    }

}
