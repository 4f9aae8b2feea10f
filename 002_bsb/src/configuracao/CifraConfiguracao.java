// Passo do build: cifra o Sigep.properties da pasta de instalação em Sigep.properties.des, o arquivo que o programa lê.
public class CifraConfiguracao {

    public static void main(String[] args) throws Exception {
        new br.com.cyralin.bsb.sigep.util.CriptoArquivo().criptografarArquivo("Sigep.properties");
        new java.io.File("Sigep.properties").delete();
    }
}
