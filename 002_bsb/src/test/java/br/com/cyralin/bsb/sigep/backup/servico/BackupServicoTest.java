package br.com.cyralin.bsb.sigep.backup.servico;

import br.com.cyralin.bsb.sigep.BancoTeste;
import br.com.cyralin.bsb.sigep.GuardaConfiguracoes;
import br.com.cyralin.bsb.sigep.util.ConexaoBanco;

import java.io.File;
import java.util.zip.ZipFile;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Backup do banco (Processos > Copiar Banco de Dados): o backup do Derby em ./tmp compactado num zip
 * com data e hora na pasta de backup; numa pasta onde não se pode gravar, nenhum. O banco é o de
 * BancoTeste, na conexão que ConexaoBanco guarda e BackupDAO usa.
 */
public class BackupServicoTest {

    @Rule
    public TemporaryFolder pasta = new TemporaryFolder();

    @Rule
    public GuardaConfiguracoes guarda = new GuardaConfiguracoes();

    @Before
    public void conecta() throws Exception {
        ConexaoBanco.getInstancia().getConexao(BancoTeste.mapa());
    }

    @Test
    public void backupDoBancoVaiParaUmZipDatadoNaPasta() throws Exception {
        File destino = new File(pasta.getRoot(), "backup");
        String nome = BackupServico.getInstancia().executar(destino.getPath());

        assertTrue(nome, nome.matches("\\d{17}\\.zip"));
        try (ZipFile zip = new ZipFile(new File(destino, nome))) {
            assertNotNull(zip.getEntry("db_sigep/service.properties"));
        }
        assertFalse(new File("tmp").exists());
    }

    @Test
    public void pastaOndeNaoSePodeGravarNaoTemBackup() throws Exception {
        File arquivo = pasta.newFile("nao-e-pasta");
        assertNull(BackupServico.getInstancia().executar(new File(arquivo, "backup").getPath()));
        assertFalse(new File("tmp").exists());
    }
}
