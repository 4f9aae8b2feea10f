/*
 * Derives a short character code from a list of number strings by XOR-combining their ASCII bytes.
 * GeraTotalizador keeps bytes as binary strings, folds each string's bytes into an accumulator
 * with retornaXorBinario, converts the result to decimal strings with retornaDecimal, and maps
 * each position to one character in calculaModDecimalHexAscii. The helpers clear the lists they
 * are given.
 */
package br.com.cyralin.bsb.sigep.report.util;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class TotalizadorPLP {

    /**
     * Metodo para gerar o totalizador para a PLP
     *
     * @param listaObjetos
     */
    public static String GeraTotalizador(List listaObjetos) {

        List numerosObjetosTotalizadores = new ArrayList();
        List numerosObjetosTotalizadoresCopia = new ArrayList();
        byte[] bytes = null;
        String numero = "";
        String numeroBinario = "";
        String numeroTotalizador = "";

        for (Object obj : listaObjetos) {

            // An element that is not a String throws ClassCastException, and one shorter than two
            // characters throws at substring, outside the try.
            numero = (String) obj;

            // Strings starting with ML or NN, in any case, add no bytes.
            if (!numero.substring(0, 2).equalsIgnoreCase("ML") && !numero.substring(0, 2).equalsIgnoreCase("NN")) {
                // If the encoding is rejected, the failure is logged and the loop moves on to the
                // next string.
                try {
                    bytes = numero.getBytes("ASCII");

                    for (int i = 0; i < bytes.length; i++) {
                        // The check runs per byte: while the accumulator is empty, the byte seeds
                        // it, and every later byte goes to the copy list.
                        if (numerosObjetosTotalizadores.isEmpty()) {
                            numeroBinario = Integer.toBinaryString(bytes[i]);
                            numerosObjetosTotalizadores.add(numeroBinario);
                        } else {
                            numeroBinario = Integer.toBinaryString(bytes[i]);
                            numerosObjetosTotalizadoresCopia.add(numeroBinario);
                        }
                    }

                } catch (Exception ex) {
                    Logger.getLogger(TotalizadorPLP.class.getName()).log(Level.SEVERE, "Não foi possível gerar o totalizador.", ex);
                }
            }
            // The copy list is XORed into the accumulator and emptied, so it only holds one
            // string's bytes at a time.
            if (!numerosObjetosTotalizadoresCopia.isEmpty()) {
                numerosObjetosTotalizadores = retornaXorBinario(numerosObjetosTotalizadores, numerosObjetosTotalizadoresCopia);
                numerosObjetosTotalizadoresCopia.clear();
            }
        }

        // With no usable strings the list stays empty and the result is "".
        numerosObjetosTotalizadores = retornaDecimal(numerosObjetosTotalizadores);

        numeroTotalizador = calculaModDecimalHexAscii(numerosObjetosTotalizadores);

        return numeroTotalizador;
    }

    /**
     * XORs compara into base position by position, replacing base entries in place; compara needs
     * at least base.size() entries. Example: "1000101" ^ "1000011" gives "110".
     */
    private static List retornaXorBinario(List base, List compara) {
        String numeroBinario = "";
        String numeroBinarioCopia = "";


        for (int i = 0; i < base.size(); i++) {
            numeroBinario = (String) base.get(i);
            numeroBinarioCopia = (String) compara.get(i);

            base.remove(i);
            base.add(i, Integer.toString(Integer.parseInt(numeroBinario, 2) ^ Integer.parseInt(numeroBinarioCopia, 2), 2));

        }

        compara.clear();
        return base;
    }

    /**
     * Returns a new list of decimal strings, for example "110" becomes "6".
     */
    private static List retornaDecimal(List base) {

        String numero = "";
        List backup = new ArrayList();

        for (int i = 0; i < base.size(); i++) {
            numero = (String) base.get(i);
            backup.add(Integer.toString(Integer.parseInt(numero, 2)));
        }

        base.clear();
        base = null;

        return backup;
    }

    private static String calculaModDecimalHexAscii(List base) {

        String numeroReg = "";
        String numeroTotalizador = "";

        for (int i = 0; i < base.size(); i++) {
            numeroReg = (String) base.get(i);
            int numeroMod = 0;
            // Positions 2 to 10 become digits: 6 gives 6 % 10 + 30 = 36, and "36" read as
            // hexadecimal is 0x36, the character '6'.
            if (i > 1 && i < 11) {
                numeroMod = (Integer.parseInt((String) base.get(i)) % 10) + 30;
                numeroReg = Integer.toHexString(numeroMod);

                // Lê os dígitos decimais como hexadecimal para obter o caractere
                numeroReg = numeroMod + "";
                numeroMod = Integer.valueOf(numeroReg, 16);
                numeroTotalizador = numeroTotalizador + (char) numeroMod;

            } else {
                // Other positions become characters from the decimal digits read as hex: 6 gives 6
                // % 26 + 41 = 47, the hex round trip keeps 47, and "47" as hex is 0x47, 'G'.
                numeroMod = Integer.parseInt((String) base.get(i)) % 26 + 41;
                numeroReg = Integer.toHexString(numeroMod);

                //Converte o numero para decimal novamente
                numeroMod = Integer.parseInt(numeroReg, 16);
                numeroReg = numeroMod + "";
                numeroMod = Integer.valueOf(numeroReg, 16);
                numeroTotalizador = numeroTotalizador + (char) numeroMod;
            }

        }

        return numeroTotalizador;
    }
}
