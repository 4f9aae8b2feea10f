package br.com.cyralin.bsb.conversor;

import java.util.ArrayList;
import java.util.List;

/**
 * Classe utilizada para extrair informações dos argumentos passados na linha de comando.
 *
 */
public class Argumento {

    private List argumentosLinhaComando = new ArrayList();
    private List listaArgumentosValidos;

    /**
     * Construtor da classe.
     * @param args String[] O array de argumentos recebido na função Main.
     * @param listaArgumentosValidos String[] Lista de argumentos que devem ser considerados válidos.
     */

    public Argumento(String[] args, String[] listaArgumentosValidos) {
        // Both arrays are copied into ArrayLists so that contains and indexOf can be used on them.
        for (int i = 0; i < args.length; i++) {
            argumentosLinhaComando.add(args[i]);
        }
        this.listaArgumentosValidos = new ArrayList();
        for (int i = 0; i < listaArgumentosValidos.length; i++) {
            this.listaArgumentosValidos.add(listaArgumentosValidos[i]);
        }
    }

    /**
     * Verifica se o argumento existe com valor válido.
     * @param arg String - Argumento que se deseja saber se está presente e válido.
     * @return boolean true/false.
     */
    public boolean isValido(String arg) {
        // True when the exact token appears anywhere in the arguments, even as the value of
        // another flag. The token's content is not checked.
        return (argumentosLinhaComando.contains(arg)) ? true : false;
    }

    /**
     * Busca o próximo argumento ao argumento indicado.
     * @param arg String - Argumento que se deseja saber o próximo.
     * @return String - O argumento seguinte ao indicado; retorna a string vazia se o argumento não existir, se não houver próximo ou se o próximo for outro argumento válido.
     * @throws Exception Mensagem de erro.
     */
    public String proximo(String arg) throws Exception {
        String retorno = "";
        // Only the first occurrence of the flag counts. Example: for {"-i", "a.csv", "-o", "-c"},
        // proximo("-i") gives "a.csv", and proximo("-o") gives "" because "-c" is a known flag.
        int posArgumento = argumentosLinhaComando.indexOf(arg);
        if (posArgumento == -1) {
            return retorno;
        }
        if ((posArgumento + 1) >= argumentosLinhaComando.size()) {
            return retorno;
        }
        retorno = (String) argumentosLinhaComando.get(posArgumento + 1);
        if (listaArgumentosValidos.contains(retorno)) {
            retorno = "";
        }
        return retorno;
    }

    /**
     * Retorna o total de argumentos passados na variável do array 'args'.
     * @return Integer O total de argumentos passados na linha de comando.
     */
    public Integer getTotalArgumentos() {
        return argumentosLinhaComando.size();
    }
}
