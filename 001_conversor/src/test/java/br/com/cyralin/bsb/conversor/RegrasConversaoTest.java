/*
 * End-to-end tests of the conversion rules, each driven through Entrada.main with a configuration
 * file written for that test. The helper puts the output in a fresh "saida" folder. This lets the
 * test check that the .log of rejected lines is written next to the output file, not next to the
 * input.
 */
package br.com.cyralin.bsb.conversor;

import static br.com.cyralin.bsb.conversor.EntradaTest.escreve;
import static br.com.cyralin.bsb.conversor.EntradaTest.le;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Regras em que a conversão se apoia: entrada FMT, linha rejeitada no .log ao lado da saída, saída XML.
 */
public class RegrasConversaoTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * newFolder and newFile fail if the name already exists, so each test can call this at most
     * once.
     */
    private File converte(File entrada, String saida, String... conf) throws Exception {
        File destino = new File(tmp.newFolder("saida"), saida);
        File arqConf = escreve(tmp.newFile("teste.conf"), conf);
        Entrada.main(new String[]{"-c", arqConf.getPath(), "-i", entrada.getPath(), "-o", destino.getPath()});
        return destino;
    }

    @Test
    public void fmtDeEntradaComLinhaCurtaRejeitadaParaOLog() throws Exception {
        // The widths 3, 7 and 4 add up to 14. "ABCDEFGHIJ1234" splits into ABC, DEFGHIJ and 1234,
        // while the 5-character "short" is too short and is rejected.
        File fmt = escreve(tmp.newFile("dados.fmt"), "ABCDEFGHIJ1234", "short", "KLMNOPQRST5678");

        File saida = converte(fmt, "r.csv", "origem=fmt", "destino=csv", "fmt.entrada.campos.tamanho=3, 7, 4",
                "csv.saida.delimitador=;", "csv.saida.campos=3,1");

        // Fields 3 and 1 give 1234 and ABC, joined by the configured ";".
        assertEquals(Arrays.asList("\"1234\";\"ABC\"", "\"5678\";\"KLM\""), le(saida));
        // The log is named after the input file plus ".log" and holds the rejected line unchanged.
        assertEquals(Arrays.asList("short"), le(new File(saida.getParentFile(), "dados.fmt.log")));
    }

    @Test
    public void saidaXmlComUmRegistroPorLinha() throws Exception {
        File csv = escreve(tmp.newFile("dados.csv"), "Joao;Brasilia;DF", "Maria & filhos;Sao Paulo;SP");

        File saida = converte(csv, "r.xml", "origem=csv", "destino=xml", "csv.entrada.delimitador=;",
                "xml.saida.campos=3,1", "xml.saida.roottag=clientes", "xml.saida.record=cliente");

        // Each element is named Campo plus the column number. Values are wrapped in CDATA, so "&"
        // stays literal. Whitespace between tags is removed before comparing.
        assertEquals("<?xml version=\"1.0\" encoding=\"utf-8\"?><clientes>"
                + "<cliente><Campo3><![CDATA[DF]]></Campo3><Campo1><![CDATA[Joao]]></Campo1></cliente>"
                + "<cliente><Campo3><![CDATA[SP]]></Campo3><Campo1><![CDATA[Maria & filhos]]></Campo1></cliente>"
                + "</clientes>", String.join("", le(saida)).replaceAll(">\\s+<", "><"));
    }
}
