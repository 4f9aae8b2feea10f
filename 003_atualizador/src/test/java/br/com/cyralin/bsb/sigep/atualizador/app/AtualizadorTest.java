/*
 * Each test builds an installation folder holding an old Sigep.jar and lib/velha.jar and writes
 * update/arquivoupdate.zip with an update.xml listing the actions. It then starts Atualizador in a
 * child JVM whose working directory is that folder, and waits for the exit code. The first test
 * expects the three actions applied, update/ emptied and the new Sigep.jar started. That jar runs
 * this class's main, which leaves relancado.txt as a sign it ran. The second test expects a
 * removal of a missing file to stop the run, with nothing applied and update.xml left in update/.
 * Without a display the tests are skipped.
 */
package br.com.cyralin.bsb.sigep.atualizador.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.jar.Attributes;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Assume;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Roda o Atualizador como o Sigep o chama: processo próprio, com a pasta de instalação como
 * diretório de trabalho (ele usa o diretório atual, dorme e termina com System.exit).
 */
public class AtualizadorTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private File inst;

    /** O "Sigep.jar" novo do teste: marca que foi relançado. */
    public static void main(String[] args) throws IOException {
        // The path is relative, so the file lands in the relaunched process's working directory.
        // The test looks for it in inst.
        Files.write(new File("relancado.txt").toPath(), "ok".getBytes());
    }

    @Before
    public void instalacao() throws IOException {
        // Assume marks the test as skipped instead of failed when no display is available.
        Assume.assumeFalse("precisa de tela (xvfb-run)", GraphicsEnvironment.isHeadless());
        inst = tmp.newFolder("sigep");
        new File(inst, "lib").mkdir();
        new File(inst, "update").mkdir();
        Files.write(new File(inst, "Sigep.jar").toPath(), "velho".getBytes());
        Files.write(new File(inst, "lib/velha.jar").toPath(), "velha".getBytes());
    }

    @Test
    public void aplicaOZipDeAtualizacaoERelancaOSigep() throws Exception {
        // Replaces Sigep.jar at the installation root (empty diretorio), adds lib/nova.jar and
        // deletes lib/velha.jar.
        zipDeAtualizacao(arquivo("Sigep.jar", "", "ATUALIZAR_ARQUIVO")
                + arquivo("nova.jar", "lib", "NOVO_ARQUIVO")
                + arquivo("velha.jar", "lib", "REMOVER_ARQUIVO"), true);

        assertEquals(0, atualizador());

        assertEquals("nova", new String(Files.readAllBytes(new File(inst, "lib/nova.jar").toPath())));
        assertFalse(new File(inst, "lib/velha.jar").exists());
        // Both the zip and everything extracted from it must be gone.
        assertEquals(0, new File(inst, "update").list().length);
        File relancado = new File(inst, "relancado.txt");
        // Relaunching happens after the updater exits, so the test polls for up to 100 × 200 ms =
        // 20 s.
        for (int i = 0; i < 100 && !relancado.exists(); i++) {
            Thread.sleep(200);
        }
        assertTrue("Sigep.jar novo não foi iniciado", relancado.exists());
    }

    @Test
    public void remocaoDeArquivoAusenteParaAAtualizacaoSemLimparNemRelancar() throws Exception {
        // The missing file is listed first. nova.jar, listed after it, must not appear, so
        // processing stops at the failed removal even though the exit code is still 0.
        zipDeAtualizacao(arquivo("ausente.jar", "lib", "REMOVER_ARQUIVO")
                + arquivo("nova.jar", "lib", "NOVO_ARQUIVO"), false);

        assertEquals(0, atualizador());

        assertFalse(new File(inst, "lib/nova.jar").exists());
        assertTrue(new File(inst, "update/update.xml").exists());
        // The zip was built without Sigep.jar, so the old content must stay.
        assertEquals("velho", new String(Files.readAllBytes(new File(inst, "Sigep.jar").toPath())));
    }

    private static String arquivo(String nome, String diretorio, String tipo) {
        return "<arquivo><nome>" + nome + "</nome><diretorio>" + diretorio + "</diretorio><tipo_atualizacao>"
                + tipo + "</tipo_atualizacao></arquivo>\n";
    }

    private void zipDeAtualizacao(String arquivos, boolean comSigep) throws IOException {
        // The zip goes where the updater reads it. Entries are written flat, the same way Unzipper
        // extracts them.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(inst, "update/arquivoupdate.zip")))) {
            grava(zip, "update.xml", ("<atualizacao>\n" + arquivos + "</atualizacao>").getBytes(StandardCharsets.UTF_8));
            grava(zip, "nova.jar", "nova".getBytes());
            if (comSigep) {
                // The jar is streamed straight into this zip entry. For that reason sigepJar only
                // finishes the JarOutputStream and never closes it, which would close the zip
                // stream too.
                zip.putNextEntry(new ZipEntry("Sigep.jar"));
                sigepJar(zip);
            }
        }
    }

    private static void grava(ZipOutputStream zip, String nome, byte[] dados) throws IOException {
        // putNextEntry closes the previous entry, so grava does not close its own.
        zip.putNextEntry(new ZipEntry(nome));
        zip.write(dados);
    }

    /** Jar cujo Main-Class é este teste (via Class-Path para test-classes). */
    private static void sigepJar(OutputStream out) throws IOException {
        Manifest mf = new Manifest();
        mf.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
        // The jar holds no classes. Main-Class names this test, and Class-Path points at the test
        // classes' location so the relaunched JVM can load it.
        mf.getMainAttributes().put(Attributes.Name.MAIN_CLASS, AtualizadorTest.class.getName());
        mf.getMainAttributes().put(Attributes.Name.CLASS_PATH,
                AtualizadorTest.class.getProtectionDomain().getCodeSource().getLocation().toString());
        JarOutputStream jar = new JarOutputStream(out, mf);
        jar.finish();
    }

    private int atualizador() throws Exception {
        // Uses the same java binary and classpath as the test. Output goes to saida.txt instead of
        // a pipe the test would have to drain to keep the child from blocking.
        Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-cp", System.getProperty("java.class.path"), Atualizador.class.getName())
                .directory(inst).redirectErrorStream(true).redirectOutput(new File(tmp.getRoot(), "saida.txt")).start();
        // There is no timeout on this wait, so a child that never exits hangs the test.
        return p.waitFor();
    }
}
