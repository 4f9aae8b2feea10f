package br.com.cyralin.bsb.sigep.scol.xml;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

/**
 * As duas ferramentas de XML da logística reversa, rodadas pelo main como no README: o pedido que
 * scol.xml.model.Teste monta e a leitura do XML de retorno em scol.xml.retorno.model.Teste.
 */
public class TestesXmlScolTest {

    @Test
    public void pedidoDeLogisticaReversaSaiComOsElementosDoModeloEORetornoELido() throws Exception {
        PrintStream saida = System.out;
        ByteArrayOutputStream impresso = new ByteArrayOutputStream();
        System.setOut(new PrintStream(impresso, true, "UTF-8"));
        try {
            br.com.cyralin.bsb.sigep.scol.xml.model.Teste.main(new String[0]);
        } finally {
            System.setOut(saida);
        }
        String xml = new String(impresso.toByteArray(), StandardCharsets.UTF_8).replaceAll("\\s", "");
        for (String trecho : new String[]{"<logisticareversa><tipo_arquivo>logisticareversa</tipo_arquivo>",
            "<destinatario><nome>FulanoExemplo</nome>", "<coleta><tipo>C</tipo><id_cliente>41210</id_cliente>",
            "<envio><etiqueta>EC123456789BR</etiqueta></envio><qtd_caixa></qtd_caixa>",
            "<produto><descricao><codigo>845456</codigo><tipo>tipo</tipo><quantidade>5</quantidade></descricao></produto>"}) {
            assertTrue(trecho + "\n" + xml, xml.contains(trecho));
        }
        // o XStream 1.4.21 só lê de volta as classes permitidas
        br.com.cyralin.bsb.sigep.scol.xml.retorno.model.Teste.main(new String[0]);
    }
}
