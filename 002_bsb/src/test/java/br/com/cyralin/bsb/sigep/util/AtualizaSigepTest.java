package br.com.cyralin.bsb.sigep.util;

import br.com.cyralin.bsb.sigep.RespondeJanelas;
import br.com.cyralin.bsb.sigep.negocio.sessao.SessaoLogin;
import br.com.cyralin.bsb.sigep.telaInicial.janela.SigepView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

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
 * local sobre uma pasta temporária) comparada com a do programa, o pacote baixado para update/ e o
 * atualizador iniciado. Sem site, com a mesma versão ou sem o pacote, nada é baixado.
 */
public class AtualizaSigepTest {

    @Rule
    public TemporaryFolder site = new TemporaryFolder();

    private final File update = new File("update");
    private final int versaoAtual = new VerificaVersaoSigep().getValorVersaoSigepCliente();
    private HttpServer servidor;
    private RespondeJanelas janelas;

    @Before
    public void publicaOSite() throws Exception {
        servidor = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        servidor.createContext("/", troca -> {
            File arquivo = new File(site.getRoot(), troca.getRequestURI().getPath());
            byte[] corpo = arquivo.isFile() ? Files.readAllBytes(arquivo.toPath()) : new byte[0];
            troca.sendResponseHeaders(arquivo.isFile() ? 200 : 404, corpo.length > 0 ? corpo.length : -1);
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
    }

    private void publica(String nome, byte[] conteudo) throws Exception {
        Files.write(new File(site.getRoot(), nome).toPath(), conteudo);
    }

    /** Uma verificação de processaAtualizacao até o download (sem o aviso, o atualizador e a saída). */
    private boolean verifica() throws Exception {
        SistemaArquivos.excluirDiretorio(update);
        AtualizaSigep atualizaSigep = new AtualizaSigep("manual");
        privado("downloadVersao").invoke(atualizaSigep);
        return (Boolean) privado("downloadUpdate").invoke(atualizaSigep);
    }

    private static Method privado(String nome) throws Exception {
        Method metodo = AtualizaSigep.class.getDeclaredMethod(nome);
        metodo.setAccessible(true);
        return metodo;
    }

    @Test
    public void versaoNovaBaixaOPacoteEIniciaOAtualizador() throws Exception {
        byte[] pacote = "pacote da nova versão".getBytes(StandardCharsets.UTF_8);
        publica("versao", (versaoAtual + 1 + "\n").getBytes(StandardCharsets.US_ASCII));
        publica("arquivoupdate.zip", pacote);

        assertTrue(verifica());
        assertArrayEquals(pacote, Files.readAllBytes(new File(update, "arquivoupdate.zip").toPath()));
        assertTrue("o java do atualizador não iniciou", AtualizaSigep.chamaAtualizador());
    }

    @Test(timeout = 120000)
    public void mesmaVersaoSiteForaDoArOuPacoteAusenteNaoBaixam() throws Exception {
        publica("versao", String.valueOf(versaoAtual).getBytes(StandardCharsets.US_ASCII));
        publica("arquivoupdate.zip", new byte[]{1});
        assertFalse(verifica());
        assertFalse(new File(update, "arquivoupdate.zip").exists());

        // versão nova sem o pacote: o download termina com erro e a espera acaba
        publica("versao", String.valueOf(versaoAtual + 1).getBytes(StandardCharsets.US_ASCII));
        new File(site.getRoot(), "arquivoupdate.zip").delete();
        assertFalse(verifica());

        servidor.stop(0);
        assertFalse(verifica());
        assertFalse(new File(update, "versao").exists());
        assertEquals(2, janelas.mensagens.stream().filter("O sistema está atualizado."::equals).count());
    }
}
