/*
 * Stores one closed-out PLP in the test database, with a sender address, a service, a posting
 * card, one postal object and its label. It then runs GeraXmlSara.GeraXml while the default locale
 * is pt-BR, where locale-sensitive number formatting writes a comma as the decimal separator. The
 * test checks that the returned XML holds the label number and the decimal fields with a dot and
 * fixed decimal places. It also checks that the same text was written to temp/<plp id>.xml under
 * the report folder, read back as ISO-8859-1. The @After puts the locale back and empties the
 * tables, so neither leaks into other tests.
 */
package br.com.cyralin.bsb.sigep.util.xmlSara;

import br.com.cyralin.bsb.sigep.BancoTeste;
import br.com.cyralin.bsb.sigep.banco.modelo.CartaoPostagem;
import br.com.cyralin.bsb.sigep.banco.modelo.Chancela;
import br.com.cyralin.bsb.sigep.banco.modelo.Contrato;
import br.com.cyralin.bsb.sigep.banco.modelo.Endereco;
import br.com.cyralin.bsb.sigep.banco.modelo.Etiqueta;
import br.com.cyralin.bsb.sigep.banco.modelo.HistoricoRastreamento;
import br.com.cyralin.bsb.sigep.banco.modelo.ObjetoPostal;
import br.com.cyralin.bsb.sigep.banco.modelo.Pessoa;
import br.com.cyralin.bsb.sigep.banco.modelo.Plp;
import br.com.cyralin.bsb.sigep.banco.modelo.Servico;
import br.com.cyralin.bsb.sigep.negocio.sessao.SessaoLogin;
import br.com.cyralin.bsb.sigep.parametros.ParametrosApi;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Locale;

import javax.persistence.EntityManager;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * O XML da PLP que o fechamento grava (GeraXmlSara com XmlSara): números com ponto decimal mesmo
 * numa máquina em português.
 */
public class GeraXmlSaraTest {

    @Rule
    public TemporaryFolder pasta = new TemporaryFolder();

    /**
     * Captured when the test instance is built, before the test changes the default, so devolve
     * can restore the locale the JVM had.
     */
    private final Locale localidade = Locale.getDefault();

    @After
    public void devolve() {
        Locale.setDefault(localidade);
        // Listed from the rows that point at others (the label points at the object and the object
        // at the PLP) down to Pessoa, which the addresses point at.
        BancoTeste.limpa(HistoricoRastreamento.class, Etiqueta.class, ObjetoPostal.class, Plp.class, Endereco.class, Pessoa.class);
    }

    /**
     * Persists a person and its address in the caller's open transaction, so a transaction must
     * already have begun. Sender and recipient get the same CNPJ, phone and street.
     */
    private static Endereco endereco(EntityManager em, String nome, ParametrosApi.TipoPessoa tipo) throws Exception {
        Pessoa pessoa = new Pessoa(nome);
        pessoa.setTipoPessoa(tipo);
        pessoa.setCnpjCpf("11222333000181");
        pessoa.setEmail("");
        pessoa.setTelefone("6133334444");
        pessoa.setFax("");
        Endereco endereco = new Endereco("SBN QUADRA 1", "ASA NORTE", "BRASILIA", ParametrosApi.UF.DF, "70040010");
        endereco.setNumero("10");
        endereco.setComplemento("");
        endereco.setPessoa(pessoa);
        em.persist(pessoa);
        em.persist(endereco);
        return endereco;
    }

    @Test
    public void xmlDaPlpUsaPontoDecimalEmQualquerLocalidade() throws Exception {
        // Set before anything is formatted, so any number written with the default locale would
        // come out as 12,50 instead of 12.50.
        Locale.setDefault(new Locale("pt", "BR"));
        // GeraXml writes its file under temp/ in this folder, which the last assertion reads.
        SessaoLogin.getInstancia().setRelatorio(pasta.getRoot().getPath());
        EntityManager em = BancoTeste.em();
        try {
            em.getTransaction().begin();
            // Contract, chancela, service and card go through merge, and only the managed copies
            // it returns are linked to the PLP.
            Contrato contrato = em.merge(new Contrato("9912345678", 10));
            CartaoPostagem cartao = new CartaoPostagem("0067599079");
            cartao.setContrato(contrato);
            cartao.setCodigoAdministrativo("08082650");
            Servico sedex = new Servico("SEDEX CONTRATO");
            sedex.setId(9001L);
            sedex.setCodigo("40096");
            sedex.setChancela(em.merge(new Chancela(9001L, "Chancela")));
            Plp plp = new Plp(endereco(em, "LOJA EXEMPLO", ParametrosApi.TipoPessoa.Remetente), em.merge(sedex), null, em.merge(cartao));
            em.persist(plp);
            // Among the constructor's numbers, 12.5, 0.25, 10 and 15.5 are the values the checks
            // below expect back as 12.50, 0.2500, 10.00 and 15.50.
            ObjetoPostal objeto = new ObjetoPostal(endereco(em, "MARIA DA SILVA", ParametrosApi.TipoPessoa.Destinatario), new ArrayList<>(),
                    plp, null, 1, 0, 12.5, "123", new ArrayList<>(), 0.25, "CAIXA", 300, 10, 15.5, 20, plp.getServico(), false, false);
            em.persist(objeto);
            Etiqueta etiqueta = new Etiqueta("DL760237275BR", 1);
            etiqueta.setObjetoPostal(objeto);
            em.persist(etiqueta);
            // Committed before generating, so all rows are stored and plp.getId() names the file
            // that is compared later.
            em.getTransaction().commit();

            String xml = new GeraXmlSara().GeraXml(plp, true, em);

            for (String elemento : new String[]{"<numero_etiqueta>" + etiqueta.getNumero() + "</numero_etiqueta>", "<cubagem>0.2500</cubagem>",
                "<valor_a_cobrar>12.50</valor_a_cobrar>", "<dimensao_altura>10.00</dimensao_altura>",
                "<dimensao_largura>15.50</dimensao_largura>"}) {
                // Each element is looked for as a substring. The failure message carries the whole
                // XML so the wrong formatting can be seen.
                assertTrue(elemento + "\n" + xml, xml.contains(elemento));
            }
            // Decoding the file as ISO-8859-1 and comparing it with the returned string checks
            // that the file holds exactly what GeraXml returned.
            assertEquals(xml, new String(Files.readAllBytes(new File(pasta.getRoot(), "temp/" + plp.getId() + ".xml").toPath()),
                    StandardCharsets.ISO_8859_1));
        } finally {
            em.close();
        }
    }
}
