package br.com.cyralin.bsb.conversor;

import br.com.cyralin.bsb.conversor.gui.PrincipalGui;

/**
 * Classe para receber parâmetros pela linha de comando, interpretá-los e encaminhar 
 * ao método correspondente para tratamento dos argumentos recebidos.
 *
 */
public class Entrada {

    public static String nomeAplicacao = "Conversor de Arquivos.";
    /**
     * proximo returns "" when the token after a flag is one of these, so a flag never takes
     * another flag as its value.
     */
    static String[] listaArgumentosValidos = {"-w", "-h", "-i", "-o", "-c"}; // lista de argumentos que o programa espera receber (válidos)
    public static Argumento argumento = null;
    private static String help = // Ajuda dada pelo programa caso o parâmetro '-h' seja considerado na linha de comando.
            "\nConversor de arquivos (XML, CSV, FMT) \n"
            + "-------------------------------------\n"
            + "\n"
            + "Parametros esperados:\n"
            + "\n"
            + "   -i   Use este parametro para informar o arquivo de entrada, com seu caminho"
            + "         completo. \n"
            + "        Exemplo: -i=c:\\pasta\\arquivo.csv \n"
            + "   -o   Use este parametro para informar o nome do arquivo de saida. Voce pode\n"
            + "        tambem indicar a pasta de destino. \n"
            + "   -c   Use este parametro para informar o arquivo de configuracao. \n"
            + "        Exemplo: -c arquivo.conf \n"
            + "\n"
            + "   -w   Use este parametro para abrir a interface grafica do programa.\n"
            + "   -h   Mostra esta ajuda. Este parametro ignora os outros."
            + "Este programa serve pra converter formatos de arquivos...\n";

    /**
     * Método principal da classe, ponto de entrada das execuções.
     * @param args String - Parâmetros recebidos pela linha de comando.
     */
    
    public static void main(String[] args) {
        Entrada entrada = new Entrada();
        argumento = new Argumento(args, listaArgumentosValidos);
        entrada.decideCaminho();
    }

    /**
     * Método que decide a rotina a ser executada, conforme os parâmetros recebidos pela linha de comando.
     */
    
    private void decideCaminho() {
        
        // With no arguments the help is printed and the program exits with status 1.
        if (argumento.getTotalArgumentos() == 0) {
            System.out.println("Parametros inexistentes - Veja o arquivo de help:" + help);
            System.exit(1);
        }

        // -h is checked first, so it wins over every other flag.
        if (argumento.isValido("-h")) {
            System.out.println(help);
            System.exit(0);
        }
        if (argumento.isValido("-w")) {
            // -w opens the GUI and skips all command-line checks below.
            new PrincipalGui(null, true);
            return;

        }

        String[] argumentoObrigatoriosSemGUI = {"-i", "-o", "-c"};
        boolean erro = false;
        // Reports every missing flag before exiting, rather than stopping at the first.
        for (int i = 0; i < argumentoObrigatoriosSemGUI.length; i++) {
            if (!argumento.isValido(argumentoObrigatoriosSemGUI[i])) {
                System.out.println("Paramentro " + argumentoObrigatoriosSemGUI[i] + " inexistente.");
                erro = true;
            }
        }
        if (erro) {
            System.exit(-1);
        }

        // Se chegou até aqui é pq ja achou todos os parametros, mas deve validar os campos e 
        // validar se o conversor conseguir fazer seu papel...:
        
        Converter converter = new Converter(); // Instancia o conversor
       
        try {
            // Pegando os parametros para preparar o conversor:
            
            converter.arqOrigem = argumento.proximo("-i");
            // Each value is the token after its flag, as in "-c arquivo.conf". A missing value
            // becomes "", and validacoesGerais then throws.
            converter.arqDestino = argumento.proximo("-o");
            converter.arqConfiguracao = argumento.proximo("-c");
            // Reading configuration before validacoesGerais means a missing configuration file is
            // reported with lerArquivoConfiguracao's message.
            converter.lerArquivoConfiguracao();
            converter.validacoesGerais();
            converter.inicio(); // chama a rotina de conversão... 
            
        } catch (Exception ex) {
            // Any failure prints only the message and exits with status 1.
            exibeMensagem(ex.getMessage(), 0); // Mostra mensagem se houver algum erro.
            System.exit(1);
        }

    }

    /**
     * Exibe mensagens da linha de comando.
     * @param mensagem Mensagem a ser exibida - String.
     * @param tipoMensagem Não utilizado - int.
     */
    public void exibeMensagem(String mensagem, int tipoMensagem) {
        System.out.println(mensagem);
    }
}
