package br.com.cyralin.bsb.conversor;

/**
 * Classe com métodos para formatar campos, complementando com espaços em branco entre outros.
 *
 */
public class Formatar {
    
    /**
     * Repete o texto a quantidade de vezes indicada
     * @param strTexto String - Texto a ser repetido
     * @param intQuant Int - Quantidade de repetições
     * @return String - Texto formatado
     */
    
    public static String repetir(String strTexto, int intQuant) {
        StringBuffer buf = new StringBuffer();
        
        // An intQuant of zero or less gives "".
        for (int i = 0; i < intQuant; i++) {
            buf.append(strTexto);
        }
        
        return buf.toString();
    }
    
    /**
     * Adiciona um caracter (strCaracter) no final da string até atingir intTamanhoTotal; se o texto for maior, é truncado.
     * @param strTexto String - Texto a ser completado
     * @param strCaracter String - Caracter ou texto a ser incluído nas bordas direitas.
     * @param intTamanhoTotal Int - Tamanho final do campo.
     * @return String - Texto formatado.
     */
    
    public static String preencheDireita(String strTexto, String strCaracter, int intTamanhoTotal) {
        // Example: ("ab", " ", 5) gives "ab   ", and ("abcdef", " ", 4) gives "abcd". A
        // multi-character strCaracter is repeated complemento times, so ("ab", "xy", 4) gives
        // "abxyxy".
        int complemento = intTamanhoTotal - strTexto.length();
        String retorno = strTexto;
        if (complemento > 0) {
            retorno = strTexto + repetir(strCaracter, complemento);
        } else if (complemento < 0) {
            retorno = strTexto.substring(0, intTamanhoTotal);
        }
        return retorno;
    }
}
