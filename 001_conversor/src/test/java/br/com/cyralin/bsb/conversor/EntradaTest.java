/*
 * Tests that run the converter through its real entry points and check the files it writes. The
 * CSV test calls Entrada.main in the same JVM with -i, -o and -c, then compares the output line by
 * line. The help option and the Exemplo class are run in a child JVM instead, because -h ends with
 * System.exit. The child's working directory is the temporary folder, so every file the child
 * writes stays there. The public static helpers escreve and le are shared with the other converter
 * tests.
 */
package br.com.cyralin.bsb.conversor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A linha de comando do conversor (o exemplo do README) e os outros pontos de entrada.
 */
public class EntradaTest {

    /**
     * A new folder is created for each test and deleted after it, so tests never see each other's
     * files.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Writes each argument as one UTF-8 line with a line separator after it. It returns the same
     * File so the call can be nested inside newFile.
     */
    public static File escreve(File arquivo, String... linhas) throws IOException {
        Files.write(arquivo.toPath(), Arrays.asList(linhas));
        return arquivo;
    }

    /**
     * Reads the file as UTF-8 and returns its lines without line terminators.
     */
    public static List<String> le(File arquivo) throws IOException {
        return Files.readAllLines(arquivo.toPath());
    }

    @Test
    public void converteCsvParaCsvConformeOArquivoDeConfiguracao() throws Exception {
        // The header row is converted like any other row. "Ana;Recife;;" checks that empty
        // trailing fields still come out as empty values.
        File csv = escreve(tmp.newFile("clientes.csv"), "nome;cidade;uf;cep", "Joao;Brasilia;DF;70000000", "Maria;Sao Paulo;SP;01000000", "Ana;Recife;;");
        // The output fields are 1-based column numbers. For "Joao;Brasilia;DF;70000000", columns
        // 4, 1 and 3 give 70000000, Joao and DF.
        File conf = escreve(tmp.newFile("clientes.conf"), "origem=csv", "destino=csv", "csv.entrada.delimitador=;",
                "csv.saida.delimitador=,", "csv.saida.campos=4,1,3");
        File saida = new File(tmp.getRoot(), "saida.csv");

        Entrada.main(new String[]{"-i", csv.getPath(), "-o", saida.getPath(), "-c", conf.getPath()});

        // Every output value is double-quoted, empty ones included, and joined with the comma set
        // in csv.saida.delimitador.
        assertEquals(Arrays.asList("\"cep\",\"nome\",\"uf\"", "\"70000000\",\"Joao\",\"DF\"", "\"01000000\",\"Maria\",\"SP\"",
                "\"\",\"Ana\",\"\""), le(saida));
    }

    @Test
    public void ajudaEExemploEmProcessoProprio() throws Exception {
        // -h termina com System.exit; Exemplo grava arqdestino.xml no diretório atual.
        File ajuda = new File(tmp.getRoot(), "ajuda.txt");
        // Returns the child's exit status. Its stdout and stderr both land in ajuda.txt.
        assertEquals(0, java(Entrada.class, ajuda, "-h"));
        assertTrue(new String(Files.readAllBytes(ajuda.toPath())).contains("Parametros esperados:"));

        assertEquals(0, java(Exemplo.class, new File(tmp.getRoot(), "exemplo.txt")));
        // Read as ISO-8859-1, the same encoding that the XML declaration names.
        String xml = new String(Files.readAllBytes(new File(tmp.getRoot(), "arqdestino.xml").toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(xml, xml.startsWith("<?xml version=\"1.0\" encoding=\"iso-8859-1\"?>"));
        // All whitespace is stripped first, so indentation and line breaks in the XML do not
        // affect the check.
        assertTrue(xml, xml.replaceAll("\\s", "").contains("<envelope><registro><Campo>campoescolhido</Campo><Campo>campoescolhido2</Campo></registro></envelope>"));
    }

    private int java(Class<?> principal, File saida, String... args) throws Exception {
        // Starts the same Java runtime with the test classpath. The export makes the JDK's
        // internal XML serializer package accessible to classpath code in the child.
        List<String> cmd = new java.util.ArrayList<>(Arrays.asList(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "--add-exports", "java.xml/com.sun.org.apache.xml.internal.serialize=ALL-UNNAMED",
                "-cp", System.getProperty("java.class.path"), principal.getName()));
        cmd.addAll(Arrays.asList(args));
        // waitFor blocks until the child exits and returns its exit code.
        return new ProcessBuilder(cmd).directory(tmp.getRoot()).redirectErrorStream(true).redirectOutput(saida).start().waitFor();
    }
}
