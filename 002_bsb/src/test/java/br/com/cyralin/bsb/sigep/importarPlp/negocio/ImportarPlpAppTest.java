/*
 * Tests the two imports of ImportarPlpApp. Before each test, dados empties the PLP and people
 * tables and merges one client, contract, service, card and posting unit; the service carries one
 * additional service. It also persists one sender and one recipient with identified addresses, and
 * publishes AtendeClienteSubstituto on a free port for CEP checks. The fixed-width file goes
 * through importarPlp, while ServidorRMIBancoSubstituto receives the copy. The CSV goes through
 * importarMidia into a PLP made by importaObjetos, which swaps the static EntityManagers of
 * ImportarPlpApp and ArquivoCsv for the duration of the import. Refusals are read from the
 * ...LogExcecoes.csv file written next to each input.
 */
package br.com.cyralin.bsb.sigep.importarPlp.negocio;

import br.com.cyralin.bsb.sigep.BancoTeste;
import br.com.cyralin.bsb.sigep.GuardaConfiguracoes;
import br.com.cyralin.bsb.sigep.RespondeJanelas;
import br.com.cyralin.bsb.sigep.banco.modelo.CartaoPostagem;
import br.com.cyralin.bsb.sigep.banco.modelo.Chancela;
import br.com.cyralin.bsb.sigep.banco.modelo.Cliente;
import br.com.cyralin.bsb.sigep.banco.modelo.Contrato;
import br.com.cyralin.bsb.sigep.banco.modelo.Endereco;
import br.com.cyralin.bsb.sigep.banco.modelo.Etiqueta;
import br.com.cyralin.bsb.sigep.banco.modelo.HistoricoRastreamento;
import br.com.cyralin.bsb.sigep.banco.modelo.ObjetoPostal;
import br.com.cyralin.bsb.sigep.banco.modelo.Pessoa;
import br.com.cyralin.bsb.sigep.banco.modelo.Plp;
import br.com.cyralin.bsb.sigep.banco.modelo.Servico;
import br.com.cyralin.bsb.sigep.banco.modelo.ServicoAdicional;
import br.com.cyralin.bsb.sigep.banco.modelo.UnidadePostagem;
import br.com.cyralin.bsb.sigep.banco.negocio.WebServiceClientController;
import br.com.cyralin.bsb.sigep.importarPlp.model.ArquivoCsv;
import br.com.cyralin.bsb.sigep.negocio.sessao.SessaoLogin;
import br.com.cyralin.bsb.sigep.parametros.ParametrosApi;

import java.io.File;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.rmi.server.ExportException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.persistence.EntityManager;
import javax.xml.ws.Endpoint;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import stubs.atendecliente.AtendeClienteSubstituto;
import stubs.rmibanco.ServidorRMIBancoSubstituto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * Importar PLP: o arquivo de largura fixa de PLPs (botão da barra, ImportarPlpApp.importarPlp) com a
 * cópia para o servidor do banco por RMI, e o CSV de objetos numa PLP aberta (importarMidia, botão
 * da aba de PLPs) com o CEP conferido no substituto do AtendeCliente; depois as regras de cada um.
 */
public class ImportarPlpAppTest {

    /**
     * Must equal the card number written into cabecalhoPlp and the card saved in dados, or the PLP
     * header would not match the stored card.
     */
    private static final String CARTAO = "0067599079";

    @Rule
    public TemporaryFolder pasta = new TemporaryFolder();

    @Rule
    public GuardaConfiguracoes guarda = new GuardaConfiguracoes();

    private Endpoint atendeCliente;

    @Before
    public void dados() throws Exception {
        // Removes rows left by a failed test or by another class before new people are persisted.
        limpa();
        EntityManager em = BancoTeste.em();
        try {
            // All fixture rows are written in one transaction and committed together.
            em.getTransaction().begin();
            Cliente cliente = new Cliente("11222333000181", "LOJA EXEMPLO LTDA");
            // limpa leaves clients, contracts, services and cards in place, so fixed ids make each
            // later merge update the same rows instead of adding new ones.
            cliente.setId(9001L);
            Contrato contrato = new Contrato("9912345678", 10);
            contrato.setCliente(cliente);
            // merge returns the managed copy; it is kept so the card below refers to the managed
            // contract.
            contrato = em.merge(contrato);
            Servico sedex = new Servico("SEDEX CONTRATO");
            sedex.setId(9001L);
            sedex.setCodigo("40096");
            sedex.setChancela(em.merge(new Chancela(9001L, "Chancela")));
            sedex.setCategoriaServico(ParametrosApi.CategoriaServicos.SEDEX);
            // o valor declarado como a carga do cliente o grava (código com o zero à esquerda)
            ServicoAdicional vd = new ServicoAdicional("VALOR DECLARADO NACIONAL");
            vd.setId(19L);
            // The code is kept with its leading zero, while the file record carries "19" in two
            // columns.
            vd.setCodigo("019");
            vd.setSigla("VD");
            vd.setDesativado(false);
            // Only managed instances returned by merge go into the collections, so the service is
            // linked to the stored VD row.
            sedex.setServicosAdicionais(new ArrayList<>(Arrays.asList(em.merge(vd))));
            CartaoPostagem cartao = new CartaoPostagem(CARTAO);
            cartao.setContrato(contrato);
            cartao.setCodigoAdministrativo("12345678");
            cartao.setServicos(new ArrayList<>(Arrays.asList(em.merge(sedex))));
            UnidadePostagem unidade = new UnidadePostagem("AC LOJA EXEMPLO");
            unidade.setId("00001234");
            cartao.setUnidadesPostagem(new ArrayList<>(Arrays.asList(em.merge(unidade))));
            em.merge(cartao);
            // The sender's name and CNPJ match cabecalhoPlp and the recipient's CPF matches item,
            // so the importer finds both among the stored people.
            pessoa(em, "LOJA EXEMPLO", "11222333000181", ParametrosApi.TipoPessoa.Remetente, "RUA DAS FLORES", "100");
            pessoa(em, "MARIA DA SILVA", "00052998224725", ParametrosApi.TipoPessoa.Destinatario, "QUADRA 5", "10");
            em.getTransaction().commit();
        } finally {
            em.close();
        }
        int porta;
        try (ServerSocket livre = new ServerSocket(0)) {
            porta = livre.getLocalPort();
        }
        atendeCliente = AtendeClienteSubstituto.publica(porta);
        SessaoLogin.getInstancia().setEnderecoWSDL("http://localhost:" + porta + AtendeClienteSubstituto.CAMINHO + "?wsdl");
    }

    /** Remetente ou destinatário com endereço identificado como na janela de pessoas. */
    private static void pessoa(EntityManager em, String nome, String cnpjCpf, ParametrosApi.TipoPessoa tipo, String logradouro,
            String numero) throws Exception {
        Pessoa pessoa = new Pessoa(nome);
        pessoa.setCnpjCpf(cnpjCpf);
        pessoa.setTipoPessoa(tipo);
        pessoa.setEmail("");
        pessoa.setTelefone("");
        // Every fixture address uses the same bairro, city, UF and CEP, which the file records
        // repeat.
        Endereco endereco = new Endereco(logradouro, "ASA SUL", "BRASILIA", ParametrosApi.UF.DF, "70040010");
        endereco.setNumero(numero);
        endereco.setComplemento("");
        endereco.setValido(true);
        endereco.setPessoa(pessoa);
        endereco.setIdentiHashAutomatico();
        // persist is used instead of merge because limpa removed all people and addresses before
        // dados runs.
        em.persist(pessoa);
        em.persist(endereco);
    }

    @After
    public void limpa() {
        // Null on the first call from dados, before any endpoint has been published.
        if (atendeCliente != null) {
            atendeCliente.stop();
        }
        // Only PLP and people data is removed; the client, contract, service and card rows stay
        // for the next test.
        BancoTeste.limpa(HistoricoRastreamento.class, Etiqueta.class, ObjetoPostal.class, Plp.class, Endereco.class, Pessoa.class);
    }

    private static String txt(String valor, int largura) {
        // Pads with spaces on the right to the given width; longer values are not cut.
        return String.format("%-" + largura + "s", valor);
    }

    private static String num(long valor, int largura) {
        // Zero-pads on the left, e.g. num(2000, 14) gives "00000000002000".
        return String.format("%0" + largura + "d", valor);
    }

    private static String linha(String tipo, String plp, int seq, String conteudo) {
        // One type character, the 5-character PLP id and a 10-digit sequence, then the content
        // padded to 384 columns, 400 characters in all.
        return tipo + plp + num(seq, 10) + txt(conteudo, 384);
    }

    private static String cabecalhoArquivo(String instituicao) {
        // A fixed 14-digit prefix, then the institution name in 60 columns; the format test shows
        // a name that matches no client is reported.
        return "17122024101500" + txt(instituicao, 60);
    }

    private static String cabecalhoPlp(String uf, String servico, String unidade) {
        // Fields of 60, 14, 60, 10, 30, 30, 30, 2, 8, 30, 60 and 15 columns; the sender fields
        // equal those of the sender saved in dados, and the unit name is what selects the posting
        // unit.
        return txt("LOJA EXEMPLO", 60) + "11222333000181" + txt("RUA DAS FLORES", 60) + txt("100", 10) + txt("", 30)
                + txt("ASA SUL", 30) + txt("BRASILIA", 30) + uf + "70040010" + txt(CARTAO, 30) + txt(unidade, 60) + txt(servico, 15);
    }

    private static String item(int ordem, String embalagem, String destinatario, String cpf) {
        // The first 11-digit field, 1000 here, is the value the tests expect as each object's
        // declared value and as the footer totals (2000 for two objects); the recipient fields
        // match the stored recipient.
        return num(ordem, 10) + txt("NF" + ordem, 10) + num(1, 5) + num(1000, 11) + num(0, 11) + txt(embalagem, 60) + num(300, 5)
                + num(10, 6) + num(15, 6) + num(20, 6) + txt(destinatario, 60) + cpf + txt("QUADRA 5", 60) + txt("10", 10)
                + txt("", 30) + txt("ASA SUL", 30) + txt("BRASILIA", 30) + "DF" + "70040010";
    }

    private static String item(int ordem) {
        // The default item, for the stored recipient with a CAIXA package.
        return item(ordem, "CAIXA", "MARIA DA SILVA", "00052998224725");
    }

    /** Importa o arquivo de PLPs pelo botão da barra e devolve as mensagens mostradas. */
    private List<String> importaPlps(File arquivo, String mensagemFinal) throws Exception {
        RespondeJanelas janelas = new RespondeJanelas(arquivo);
        try {
            new ImportarPlpApp().importarPlp();
            janelas.espera(mensagemFinal);
        } finally {
            janelas.termina();
        }
        // The messages RespondeJanelas collected while the import ran.
        return janelas.mensagens;
    }

    private File arquivo(String nome, String... linhas) throws Exception {
        // TemporaryFolder.newFile throws IOException if the name already exists, so each name is
        // used once per test.
        File arquivo = pasta.newFile(nome);
        Files.write(arquivo.toPath(), Arrays.asList(linhas), StandardCharsets.ISO_8859_1);
        return arquivo;
    }

    private String log(String nome) throws Exception {
        // The exception logs are read as UTF-8.
        return new String(Files.readAllBytes(new File(pasta.getRoot(), nome).toPath()), StandardCharsets.UTF_8);
    }

    private static long quantas(String jpql) {
        EntityManager em = BancoTeste.em();
        try {
            // JPQL count queries return Long.
            return em.createQuery(jpql, Long.class).getSingleResult();
        } finally {
            em.close();
        }
    }

    /** Importa o arquivo de PLPs com o servidor do banco no ar e devolve a cópia que ele recebe. */
    private File importaComServidorDoBanco(File arquivo) throws Exception {
        // The server is expected to store the copy under rmi/ with the input file's name.
        File copia = new File(pasta.getRoot(), "rmi/" + arquivo.getName());
        ServidorRMIBancoSubstituto servidorBanco = new ServidorRMIBancoSubstituto(copia.getParentFile(), null, null, null);
        try {
            servidorBanco.inicia();
        } catch (ExportException ex) {
            // The server uses a fixed port, so a busy port ends the test with a clear failure
            // instead of the raw ExportException.
            fail("A porta " + ServidorRMIBancoSubstituto.PORTA + " (RMI do banco, fixa no código) está ocupada: " + ex.getMessage());
        }
        try {
            importaPlps(arquivo, "Importação feita com sucesso!");
            // The copy may appear after the success message, so this waits up to 100 times 100 ms,
            // about 10 seconds.
            for (int i = 0; i < 100 && !copia.exists(); i++) {
                Thread.sleep(100);
            }
        } finally {
            // Stops the server even if the import or the wait fails, so the fixed port is free for
            // the next test.
            servidorBanco.para();
        }
        return copia;
    }

    @Test
    public void arquivoDePlpViraPlpComSeusObjetosEVaiParaOServidorDoBanco() throws Exception {
        // The PLP footer counts 5 records (header, two items, the VD record and itself), 2 objects
        // and 2000 declared; the file footer adds 1 PLP and 7 records in all.
        File arquivo = arquivo("plps.txt",
                linha("0", "00000", 1, cabecalhoArquivo("Loja Exemplo Ltda")),
                linha("1", "00001", 2, cabecalhoPlp("DF", "40096", "AC LOJA EXEMPLO")),
                linha("2", "00001", 3, item(1)),
                // serviço adicional do objeto acima: valor declarado, código de 2 posições
                linha("3", "00001", 4, "19"),
                linha("2", "00001", 5, item(2)),
                // sem valor a cobrar: os totais zerados dos rodapés valem
                linha("4", "00001", 6, num(5, 10) + num(2, 10) + num(2000, 14) + num(0, 14)),
                linha("5", "99999", 7, num(1, 5) + num(7, 10) + num(2, 10) + num(2000, 14) + num(0, 14)));
        File copia = importaComServidorDoBanco(arquivo);
        // a cópia no servidor do banco leva o arquivo sem a primeira linha
        List<String> linhas = Files.readAllLines(arquivo.toPath(), StandardCharsets.ISO_8859_1);
        // subList(1, 7) is every line after the first, which is exactly what the copy must hold.
        assertEquals(linhas.subList(1, 7), Files.readAllLines(copia.toPath(), StandardCharsets.ISO_8859_1));
        EntityManager em = BancoTeste.em();
        try {
            Plp plp = em.createQuery("select p from Plp p", Plp.class).getSingleResult();
            assertEquals("LOJA EXEMPLO", plp.getNomeRem());
            assertEquals(CARTAO, plp.getNumeroCartaoPostagem());
            assertEquals(ParametrosApi.StatusPlp.ABERTA, plp.getStatus());
            // a unidade que o cabeçalho nomeia, a gravada no cartão
            assertEquals("00001234", plp.getUnidadePostagem().getId());
            List<ObjetoPostal> objetos = em.createQuery("select o from ObjetoPostal o order by o.ordemPlp", ObjetoPostal.class).getResultList();
            assertEquals(2, objetos.size());
            for (ObjetoPostal objeto : objetos) {
                assertEquals(plp.getId(), objeto.getPlp().getId());
                assertEquals("MARIA DA SILVA", objeto.getNomeDest());
                // Each object takes the 1000 from its item line.
                assertEquals(1000.0, objeto.getValorDeclarado(), 0);
            }
            // The "19" record right after the first item gives that item the VD additional
            // service; the second item has none.
            assertEquals("VD", objetos.get(0).getSiglaServicosAdicionais());
            assertTrue(objetos.get(1).getServicosAdicionais().isEmpty());
        } finally {
            em.close();
        }
    }

    @Test
    public void arquivoComDuasPlpsGuardaCadaObjetoNaSuaPlp() throws Exception {
        importaComServidorDoBanco(arquivo("duas.txt",
                linha("0", "00000", 1, cabecalhoArquivo("Loja Exemplo Ltda")),
                linha("1", "00001", 2, cabecalhoPlp("DF", "40096", "AC LOJA EXEMPLO")),
                linha("2", "00001", 3, item(1)),
                linha("4", "00001", 4, num(3, 10) + num(1, 10) + num(1000, 14) + num(0, 14)),
                linha("1", "00002", 5, cabecalhoPlp("DF", "40096", "AC LOJA EXEMPLO")),
                linha("2", "00002", 6, item(2)),
                linha("4", "00002", 7, num(3, 10) + num(1, 10) + num(1000, 14) + num(0, 14)),
                linha("5", "99999", 8, num(2, 5) + num(8, 10) + num(2, 10) + num(2000, 14) + num(0, 14))));
        assertEquals(2, quantas("select count(p) from Plp p"));
        // Counts PLPs that do not hold exactly one object, which must be none.
        assertEquals(0, quantas("select count(p) from Plp p where (select count(o) from ObjetoPostal o where o.plp = p) <> 1"));
    }

    @Test
    public void arquivoDePlpComRegistrosRuinsNaoEntraEOLogDizOQueHaEmCada() throws Exception {
        // formato e dados: cada registro com um problema
        arquivo("formato.txt",
                linha("0", "00000", 1, cabecalhoArquivo("Outra Loja")),
                linha("1", "00001", 2, cabecalhoPlp("XX", "40096", "")),
                linha("2", "00001", 3, item(1, "CAIXA", "MARIA D'AVILA", "00052998224725")),
                linha("2", "00001", 4, item(2, "CAIXA", "MARIA DA SILVA", "00012345678900")),
                linha("2", "00001", 5, item(3, "", "MARIA DA SILVA", "00052998224725")),
                linha("2", "0000A", 6, item(4)),
                linha("2", "00001", 7, item(5, "CAIXA", "JOSE NINGUEM", "00052998224725")),
                linha("4", "00001", 8, num(7, 10) + num(5, 10) + num(5000, 14) + num(0, 14)),
                linha("5", "99999", 9, num(1, 5) + num(9, 10) + num(5, 10) + num(5000, 14) + num(0, 14)));
        // The file was written just above by arquivo; it is opened here by name.
        importaPlps(new File(pasta.getRoot(), "formato.txt"), "Arquivo de LOG criado");
        String log = log("formatoLogExcecoes.csv");
        // Records are named by their 10-digit sequence number, and one record can have several
        // errors, as record 2 does.
        for (String erro : new String[]{
            "Registro 0000000001: A instiuição responsável pelos dados contidos no arquivo não foi encontrada.",
            "Registro 0000000002: A Unidade Federativa XX não foi encontrada.",
            "Registro 0000000002: O remetente não foi encontrado.",
            "Registro 0000000003: O registro não deve ter caracteres especiais.",
            "Registro 0000000004: CPF ou CNPJ inválido.00012345678900",
            "Registro 0000000005: " + txt("", 60) + " é um valor inválido.",
            "Registro 0000000006: A identificação de uma PLP deve ser composta apenas por números.",
            "Registro 0000000007: O destinatário não foi encontrado."}) {
            assertTrue(erro + "\n" + log, log.contains("ERRO: " + erro));
        }
        // estrutura: PLPs fora de sequência, contagem e totais que não batem com os rodapés
        arquivo("estrutura.txt",
                linha("0", "00000", 1, cabecalhoArquivo("Loja Exemplo Ltda")),
                linha("1", "00002", 2, cabecalhoPlp("DF", "40096", "")),
                linha("2", "00002", 3, item(1)),
                linha("4", "00002", 4, num(4, 10) + num(1, 10) + num(1000, 14) + num(0, 14)),
                linha("5", "99999", 5, num(1, 5) + num(5, 10) + num(1, 10) + num(9000, 14) + num(0, 14)));
        importaPlps(new File(pasta.getRoot(), "estrutura.txt"), "Arquivo de LOG criado");
        log = log("estruturaLogExcecoes.csv");
        for (String erro : new String[]{
            "A sequência de PLPs está incorreta.",
            "Registro 0000000004: Quantidade de registros incorreta. - RODAPÉ PLP",
            "Registro 0000000005: Valor declarado incorreto."}) {
            assertTrue(erro + "\n" + log, log.contains("ERRO: " + erro));
        }
        // Neither file left any PLP behind.
        assertEquals(0, quantas("select count(p) from Plp p"));
    }

    /**
     * A valid CSV row in header order: index 0 is the name, 8 the CEP, 10 the address number, 14
     * the UF, 18 the declared value, 19 the weight, 20 the object type and 21 to 23 the
     * dimensions.
     */
    private static final String[] OBJETO = {"ANA PEREIRA", "", "", "00052998224725", "6133334444", "", "N", "", "70297400",
        "RUA DO ARQUIVO", "10", "", "CENTRO", "BRASILIA", "DF", "123", "7", "0", "0", "500", "2", "10", "15", "20", "0", "N", "N",
        "caixa de livros"};

    /** Linha do CSV de objetos (28 colunas) com as colunas dadas trocadas: índice, valor, índice, valor... */
    private static String objeto(Object... trocas) {
        // A clone keeps OBJETO unchanged between calls.
        String[] colunas = OBJETO.clone();
        for (int i = 0; i < trocas.length; i += 2) {
            // Arguments come in pairs, e.g. objeto(0, "X", 8, "Y") replaces the name and the CEP;
            // an odd count throws ArrayIndexOutOfBoundsException.
            colunas[(Integer) trocas[i]] = (String) trocas[i + 1];
        }
        return String.join(";", colunas);
    }

    /** Importa o CSV numa PLP aberta pelo botão da aba de PLPs, espera a mensagem dada e devolve a PLP. */
    private Plp importaObjetos(File arquivo, String mensagemFinal) throws Exception {
        EntityManager em = BancoTeste.em();
        // The previous static values are saved so they can be restored in finally.
        EntityManager emImportacao = ImportarPlpApp.em, emArquivo = ArquivoCsv.em;
        // como PlpView.getDefault faz ao abrir a aba de PLPs
        ImportarPlpApp.em = em;
        ArquivoCsv.em = em;
        // The PLP is committed before the import, so it already has an id and a card, service and
        // sender CEP when the objects are checked against them.
        em.getTransaction().begin();
        Plp plp = new Plp();
        plp.setCartaoPostagem(em.find(CartaoPostagem.class, CARTAO));
        plp.setServico(em.find(Servico.class, 9001L));
        plp.setCepRem("70040010");
        plp.setStatus(ParametrosApi.StatusPlp.ABERTA);
        em.persist(plp);
        em.getTransaction().commit();
        RespondeJanelas janelas = new RespondeJanelas(arquivo);
        try {
            new ImportarPlpApp().importarMidia(plp.getServico(), plp);
            janelas.espera(mensagemFinal);
        } finally {
            // Closes the EntityManager and restores both static fields even when the import fails,
            // so other tests see the previous values.
            janelas.termina();
            em.close();
            ImportarPlpApp.em = emImportacao;
            ArquivoCsv.em = emArquivo;
        }
        // Returned after its EntityManager was closed; callers only use its id.
        return plp;
    }

    private File csv(String nome, String... objetos) throws Exception {
        List<String> linhas = new ArrayList<>();
        // The 28 column names, in the same order as OBJETO.
        linhas.add("Nome_destinatario;Aos_cuidados;Contato;Cnpj_cpf;Telefone_destinatario;Celular_destinatario;Sms;Email_destinatario;"
                + "Cep_destinatario;Logradouro_destinatario;Numero_end_destinatario;Complemento_destinatario;Bairro_destinatario;"
                + "Cidade_destinatario;Uf_destinatario;Numero_nota_fiscal;Numero_pedido;Valor_a_cobrar;Valor_declarado;Peso_gr;"
                + "Tipo_objeto;Dimensao_altura;Dimensao_largura;Dimensao_comprimento;Dimensao_diametro;AR;MP;Observacao");
        linhas.addAll(Arrays.asList(objetos));
        return arquivo(nome, linhas.toArray(new String[0]));
    }

    @Test
    public void csvDeObjetosEntraNaPlpAbertaEOsRecusadosVaoParaOLog() throws Exception {
        // Three rows: the default one, one whose CEP the endpoint does not know, and one with a
        // different CEP; only the middle one is refused.
        Plp plp = importaObjetos(csv("objetos.csv", objeto(), objeto(0, "SEM CEP", 8, "99999999"), objeto(0, "CARLOS SOUZA", 8, "01310100")), "Importação concluída!");
        EntityManager em = BancoTeste.em();
        try {
            List<ObjetoPostal> objetos = em.createQuery("select o from ObjetoPostal o where o.plp.id = :plp order by o.nomeDest",
                    ObjetoPostal.class).setParameter("plp", plp.getId()).getResultList();
            assertEquals(2, objetos.size());
            assertEquals("ANA PEREIRA", objetos.get(0).getNomeDest());
            // o endereço vem do CEP consultado no serviço
            assertEquals("SQS 104 BLOCO A", objetos.get(0).getLogradouroDest());
            assertEquals("AVENIDA PAULISTA", objetos.get(1).getLogradouroDest());
        } finally {
            em.close();
        }
        String log = log("objetosLogExcecoes.csv");
        // CSV records are numbered from 1 without the header, so the refused middle row is record
        // 2.
        assertTrue(log, log.contains("ERRO: Registro 2:  : CEP informado incorreto ou inexistente."));
    }

    @Test
    public void csvDeObjetosRecusaCadaRegistroQueFalhaNumaRegra() throws Exception {
        // Each of the first twelve rows breaks one rule, e.g. type 1 with a weight of 1500 g must
        // use a pacote or rolo; the last row is the valid default.
        importaObjetos(csv("regras.csv",
                objeto(0, ""),
                objeto(4, "12345"),
                objeto(25, "talvez"),
                objeto(8, "7029740"),
                objeto(10, ""),
                objeto(14, ""),
                objeto(19, "31000"),
                objeto(20, "4"),
                objeto(20, "1", 19, "1500"),
                objeto(23, "10"),
                objeto(21, "100", 22, "60", 23, "50"),
                objeto(18, "20000"),
                objeto()), "Importação concluída!");
        String log = log("regrasLogExcecoes.csv");
        // In the same order as the rows above, so the error at index i is expected for record i +
        // 1.
        String[] erros = {"Campo nome obrigatório.", "Telefone incorreto, vide layout.", "AR inválido. preencha com S ou N",
            "Cep Inválido.", "Número do endereço obrigatório.", "Campo UF obrigatório", "Peso inválido para o serviço",
            "Tipo de objeto inválido", "para postagem acima de 1kg usar tipo de embalagem pacote ou rolo",
            "Dimensão Comprimento inválida", "Limite da dimensão (altura + comprimento + largura) excede 200cm",
            "O Valor Declarado deve ser maior ou igual a R$18,00 e menor ou igual a R$10.000,00."};
        for (int i = 0; i < erros.length; i++) {
            String erro = "ERRO: Registro " + (i + 1) + ":  : " + erros[i];
            assertTrue(erro + "\n" + log, log.contains(erro));
        }
        // Only the final valid row is stored.
        assertEquals(1, quantas("select count(o) from ObjetoPostal o"));
    }

    @Test
    public void csvAcimaDoLimiteDe1000ObjetosPorPlpNaoImportaNada() throws Exception {
        // 1001 identical valid rows, one more than the 1000 allowed per PLP; the whole file is
        // refused.
        String[] objetos = new String[1001];
        Arrays.fill(objetos, objeto());
        importaObjetos(csv("limite.csv", objetos), "A quantidade permitida de objetos por PLP ultrapassou o limite 1000.");
        assertEquals(0, quantas("select count(o) from ObjetoPostal o"));
    }

    @Test
    public void csvNumServicoComRestricaoTemDoServicoARespostaDeCadaTrecho() throws Exception {
        // o login do Sigep Master já dado nesta partida
        for (String[] campo : new String[][]{{"usuario", "empresa"}, {"senha", "master123"}}) {
            // No thread answers login windows in this class, so the cached login is written
            // directly into the static fields to avoid a window.
            Field f = WebServiceClientController.class.getDeclaredField(campo[0]);
            f.setAccessible(true);
            f.set(null, campo[1]);
        }
        EntityManager em = BancoTeste.em();
        try {
            em.getTransaction().begin();
            // With this category the import asks the service whether each origin and destination
            // route is served.
            em.find(Servico.class, 9001L).setCategoriaServico(ParametrosApi.CategoriaServicos.SERVICO_COM_RESTRICAO);
            em.getTransaction().commit();
        } finally {
            em.close();
        }
        // a PLP sai de Brasília: o trecho para Brasília é atendido, o para São Paulo não
        importaObjetos(csv("restrito.csv", objeto(), objeto(0, "CARLOS SOUZA", 8, "01310100")), "Importação concluída!");
        // Only the row for the route the service serves is stored.
        assertEquals(1, quantas("select count(o) from ObjetoPostal o"));
        String log = log("restritoLogExcecoes.csv");
        assertTrue(log, log.contains("ERRO: Registro 2:  : Serviço indisponível para o trecho informado. Cep de Origem: 70040010 - Cep de Destino: 01310100."));
    }
}
