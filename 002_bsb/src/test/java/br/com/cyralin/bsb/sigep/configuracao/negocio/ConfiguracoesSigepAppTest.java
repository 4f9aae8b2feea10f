/*
 * Checks ConfiguracoesSigepApp against Sigep.properties.des in the working directory.
 * BuscaConfiguracoes returns the settings as a map and SalvaConfiguracoes writes a map back.
 * Rereads use a new instance, so the values checked come from the file and not from an object's
 * state. The tests cover the defaults, rewriting, accented values, a failed write, a refused empty
 * field and reads during repeated saves.
 */
package br.com.cyralin.bsb.sigep.configuracao.negocio;

import br.com.cyralin.bsb.sigep.GuardaConfiguracoes;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * As configurações no Sigep.properties.des do diretório de execução: criadas cifradas na primeira
 * leitura, regravadas e relidas, e recusadas com campo vazio. Um arquivo que já exista ali é
 * guardado e devolvido no fim.
 */
public class ConfiguracoesSigepAppTest {

    @Rule
    public GuardaConfiguracoes guarda = new GuardaConfiguracoes();

    /**
     * A relative path, so it resolves against the directory the tests run in.
     */
    private final File des = new File("Sigep.properties.des");

    @Test
    public void primeiraLeituraCriaOsPadroesCifradosESalvarRegrava() throws Exception {
        ConfiguracoesSigepApp configuracoes = new ConfiguracoesSigepApp();
        // This first read is expected to return the defaults and create the file.
        Map<String, Object> mapa = configuracoes.BuscaConfiguracoes();

        assertEquals("jdbc:derby://localhost:1527/db_sigep", mapa.get("javax.persistence.jdbc.url"));
        assertEquals("./relatorios", mapa.get("Relatorio"));
        assertTrue(des.exists());
        // Neither the read nor the save leaves a plain-text copy beside the cipher file.
        assertFalse(new File("Sigep.properties").exists());
        // ISO-8859-1 maps every byte to one character, so the cipher bytes decode without error
        // and a plain substring search works.
        assertFalse(new String(Files.readAllBytes(des.toPath()), StandardCharsets.ISO_8859_1).contains("jdbc:derby"));

        mapa.put("Relatorio", "./outros");
        // The upper-case host name must come back exactly as it was written.
        mapa.put("javax.persistence.jdbc.url", "jdbc:derby://LOCALHOST:1527/db_sigep"); // nome de máquina em maiúsculas
        configuracoes.SalvaConfiguracoes(mapa);
        Map<String, Object> relido = new ConfiguracoesSigepApp().BuscaConfiguracoes();
        assertEquals("./outros", relido.get("Relatorio"));
        assertEquals("jdbc:derby://LOCALHOST:1527/db_sigep", relido.get("javax.persistence.jdbc.url"));

        // acentos: gravados no ISO-8859-1 em que Properties.load os lê
        mapa.put("Relatorio", "./relatórios");
        configuracoes.SalvaConfiguracoes(mapa);
        assertEquals("./relatórios", new ConfiguracoesSigepApp().BuscaConfiguracoes().get("Relatorio"));
    }

    @Test
    public void gravacaoQueFalhaMantemAsConfiguracoesAnteriores() throws Exception {
        Map<String, Object> mapa = new ConfiguracoesSigepApp().BuscaConfiguracoes();
        mapa.put("Relatorio", "./outros");
        new ConfiguracoesSigepApp().SalvaConfiguracoes(mapa);
        // a cópia em texto é uma pasta: a validação passa e a escrita falha
        File texto = new File("Sigep.properties");
        // A directory at the plain-text path makes opening it for writing fail with
        // FileNotFoundException after validation has passed.
        assertTrue(texto.mkdir());
        try {
            mapa.put("Relatorio", "./novos");
            new ConfiguracoesSigepApp().SalvaConfiguracoes(mapa);
            fail("salvou sem poder gravar o arquivo");
        } catch (FileNotFoundException esperada) {
            // o arquivo anterior volta do backup
        } finally {
            // Runs even when the save did not throw, so the directory never stays behind for other
            // tests.
            texto.delete();
        }
        // The value from the save before the failed one must still be read.
        assertEquals("./outros", new ConfiguracoesSigepApp().BuscaConfiguracoes().get("Relatorio"));
    }

    @Test
    public void salvarComCampoVazioRecusaEMantemOArquivo() throws Exception {
        ConfiguracoesSigepApp configuracoes = new ConfiguracoesSigepApp();
        Map<String, Object> mapa = configuracoes.BuscaConfiguracoes();
        // An empty WSDL address must be refused before anything is written.
        mapa.put("Endereco.WSDL", "");
        try {
            configuracoes.SalvaConfiguracoes(mapa);
            fail("salvou com o endereço WSDL vazio");
        } catch (Exception esperada) {
            // The message must match exactly, including its trailing space.
            assertEquals("O endereco WSDL não foi preenchido! ", esperada.getMessage());
        }
        assertFalse(new ConfiguracoesSigepApp().BuscaConfiguracoes().get("Endereco.WSDL").toString().isEmpty());
    }

    @Test
    public void leituraDuranteUmSalvamentoNaoPerdeAsConfiguracoes() throws Exception {
        Map<String, Object> mapa = new ConfiguracoesSigepApp().BuscaConfiguracoes();
        mapa.put("Endereco.WSDL", "http://localhost:18090/wsdl");
        new ConfiguracoesSigepApp().SalvaConfiguracoes(mapa);
        // como AtualizaSigep, que salva a data enquanto a janela principal lê
        Thread salva = new Thread(() -> {
            try {
                for (int i = 0; i < 20; i++) {
                    new ConfiguracoesSigepApp().SalvaConfiguracoes(mapa);
                }
            } catch (Exception ex) {
                // Wraps the checked exception so it can leave the lambda.
                throw new IllegalStateException(ex);
            }
        });
        salva.start();
        // Each read while the writer is alive must return the saved address, never a missing or
        // partial file.
        while (salva.isAlive()) {
            assertEquals("http://localhost:18090/wsdl", new ConfiguracoesSigepApp().BuscaConfiguracoes().get("Endereco.WSDL"));
        }
        assertEquals("http://localhost:18090/wsdl", new ConfiguracoesSigepApp().BuscaConfiguracoes().get("Endereco.WSDL"));
    }
}
