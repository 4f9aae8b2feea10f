package br.com.cyralin.bsb.sigep.util;

import br.com.cyralin.bsb.sigep.GuardaConfiguracoes;
import br.com.cyralin.bsb.sigep.RespondeJanelas;
import br.com.cyralin.bsb.sigep.negocio.sessao.SessaoLogin;
import br.com.cyralin.bsb.sigep.telaInicial.janela.SigepView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.Permission;
import java.util.jar.Attributes;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import javax.swing.JLabel;
import javax.swing.JProgressBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Atualização do programa, do lado do Sigep: a versão do site de atualização (aqui um servidor HTTP
 * local sobre uma pasta temporária) comparada com a do programa, o pacote baixado para update/, o
 * atualizador iniciado e o programa encerrado. Sem site, com a mesma versão ou sem o pacote, nada
 * é baixado e o programa segue.
 */
public class AtualizaSigepTest {

    @Rule
    public TemporaryFolder site = new TemporaryFolder();

    @Rule
    public GuardaConfiguracoes configuracoes = new GuardaConfiguracoes();

    private final File update = new File("update");
    private final File atualizador = new File("Updater.jar");
    private final int versaoAtual = new VerificaVersaoSigep().getValorVersaoSigepCliente();
    private HttpServer servidor;
    private RespondeJanelas janelas;

    @Before
    public void publicaOSite() throws Exception {
        servidor = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        servidor.createContext("/", troca -> {
            File arquivo = new File(site.getRoot(), troca.getRequestURI().getPath());
            byte[] corpo = arquivo.isFile() ? Files.readAllBytes(arquivo.toPath()) : new byte[0];
            troca.sendResponseHeaders(arquivo.isFile() ? HttpURLConnection.HTTP_OK : HttpURLConnection.HTTP_NOT_FOUND, corpo.length > 0 ? corpo.length : -1);
            troca.getResponseBody().write(corpo);
            troca.close();
        });
        servidor.start();
        SessaoLogin.getInstancia().setEnderecoAtualizacao("http://127.0.0.1:" + servidor.getAddress().getPort() + "/");
        // o indicador de download da janela principal, que este teste não abre
        if (SigepView.labelAtualizador == null) {
            SigepView.labelAtualizador = new JLabel();
            SigepView.labelPorcetagem = new JLabel();
            SigepView.progressBar = new JProgressBar();
            SigepView.labelAtualizador.setVisible(false);
        }
        janelas = new RespondeJanelas(null);
    }

    @After
    public void encerra() {
        servidor.stop(0);
        janelas.termina();
        SistemaArquivos.excluirDiretorio(update);
        atualizador.delete();
    }

    private void publica(String nome, byte[] conteudo) throws Exception {
        Files.write(new File(site.getRoot(), nome).toPath(), conteudo);
    }

    /**
     * Atualizar versão (menu): AtualizaSigep "manual", esperando as threads que ela inicia. A saída do
     * programa (System.exit) é barrada e o seu código devolvido; -1 se não houve saída.
     */
    private int atualiza() throws Exception {
        SistemaArquivos.excluirDiretorio(update);
        int[] saida = {-1};
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permissao) {
            }

            @Override
            public void checkExit(int codigo) {
                saida[0] = codigo;
                throw new SecurityException("saída do programa barrada pelo teste");
            }
        });
        try {
            ThreadGroup grupo = new ThreadGroup("atualizacao");
            Thread menu = new Thread(grupo, () -> new AtualizaSigep("manual").atualiza());
            menu.start();
            menu.join();
            while (grupo.activeCount() > 0) {
                Thread.sleep(100);
            }
        } finally {
            System.setSecurityManager(null);
        }
        return saida[0];
    }

    /** O Updater.jar do diretório de execução: marca em update/ que foi iniciado. */
    public static class Atualizador {
        public static void main(String[] args) throws Exception {
            new File("update", "atualizador-iniciado").createNewFile();
        }
    }

    @Test(timeout = 120000)
    public void versaoNovaBaixaOPacoteIniciaOAtualizadorESai() throws Exception {
        Manifest manifesto = new Manifest();
        manifesto.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
        manifesto.getMainAttributes().put(Attributes.Name.MAIN_CLASS, Atualizador.class.getName());
        manifesto.getMainAttributes().put(Attributes.Name.CLASS_PATH,
                Atualizador.class.getProtectionDomain().getCodeSource().getLocation().toString());
        new JarOutputStream(new FileOutputStream(atualizador), manifesto).close();
        byte[] pacote = "pacote da nova versão".getBytes(StandardCharsets.UTF_8);
        // a versão do site com espaços em volta
        publica("versao", (" " + (versaoAtual + 1) + " \n").getBytes(StandardCharsets.US_ASCII));
        publica("arquivoupdate.zip", pacote);

        assertEquals(0, atualiza());
        assertArrayEquals(pacote, Files.readAllBytes(new File(update, "arquivoupdate.zip").toPath()));
        janelas.espera("Uma nova versão do sistema está disponível.");
        for (int i = 0; i < 300 && !new File(update, "atualizador-iniciado").exists(); i++) {
            Thread.sleep(100);
        }
        assertTrue("o atualizador não foi iniciado", new File(update, "atualizador-iniciado").exists());
    }

    @Test(timeout = 120000)
    public void mesmaVersaoSiteForaDoArOuPacoteAusenteNaoBaixam() throws Exception {
        publica("versao", String.valueOf(versaoAtual).getBytes(StandardCharsets.US_ASCII));
        publica("arquivoupdate.zip", new byte[]{1});
        assertEquals(-1, atualiza());
        assertFalse(new File(update, "arquivoupdate.zip").exists());

        // versão nova sem o pacote: o download termina com erro e a espera acaba
        publica("versao", String.valueOf(versaoAtual + 1).getBytes(StandardCharsets.US_ASCII));
        new File(site.getRoot(), "arquivoupdate.zip").delete();
        assertEquals(-1, atualiza());

        servidor.stop(0);
        assertEquals(-1, atualiza());
        assertFalse(new File(update, "versao").exists());
        assertEquals(2, janelas.mensagens.stream().filter("O sistema está atualizado."::equals).count());
        assertTrue(janelas.mensagens.toString(), janelas.mensagens.stream().noneMatch(m -> m.startsWith("Uma nova versão")));
    }
}
