/**
 * Classe utilizada para testar coisas...
 *
 */
public class Teste {
    
    /**
     * Ponto de entrada padrão do programa.
     * @param arq String[] Argumentos da linha de comando.
     */
	
    public static void main(String[] arq) {
    }
}
