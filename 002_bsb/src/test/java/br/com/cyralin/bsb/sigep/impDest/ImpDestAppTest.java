/*
 * Drives ImpDestApp.Importar on a fixed-width file written into a temporary folder, with
 * RespondeJanelas handling the windows and waiting for a given message. Each test starts and ends
 * with the listed tables emptied. Each test also has its own AtendeClienteSubstituto endpoint on a
 * free port, and SessaoLogin points at it, so CEP checks reach that endpoint. Accepted lines
 * become Pessoa and Endereco rows. Rejected lines go to destinatariosLog.csv, and their reasons go
 * to destinatariosLogExcecoes.csv beside the input file.
 */
package br.com.cyralin.bsb.sigep.impDest;

import br.com.cyralin.bsb.sigep.BancoTeste;
import br.com.cyralin.bsb.sigep.GuardaConfiguracoes;
import br.com.cyralin.bsb.sigep.RespondeJanelas;
import br.com.cyralin.bsb.sigep.banco.modelo.Endereco;
import br.com.cyralin.bsb.sigep.banco.modelo.Etiqueta;
import br.com.cyralin.bsb.sigep.banco.modelo.GrupoDest;
import br.com.cyralin.bsb.sigep.banco.modelo.HistoricoRastreamento;
import br.com.cyralin.bsb.sigep.banco.modelo.ObjetoPostal;
import br.com.cyralin.bsb.sigep.banco.modelo.Pessoa;
import br.com.cyralin.bsb.sigep.banco.modelo.Plp;
import br.com.cyralin.bsb.sigep.importarPlp.enuns.RegistroEnum;
import br.com.cyralin.bsb.sigep.negocio.sessao.SessaoLogin;
import br.com.cyralin.bsb.sigep.parametros.ParametrosApi;

import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Importar Destinatários: o arquivo de largura fixa do Sigep antigo pelo ImpDestApp, com o CEP
 * conferido no substituto do AtendeCliente.
 */
public class ImpDestAppTest {

    @Rule
    public TemporaryFolder pasta = new TemporaryFolder();

    @Rule
    public GuardaConfiguracoes guarda = new GuardaConfiguracoes();

    private Endpoint atendeCliente;

    /** Sem grupos de destinatários a importação não pergunta por eles. */
    private static void limpa() {
        // Called both before and after each test, so rows left by another class or by a failed
        // test do not change the counts checked here.
        BancoTeste.limpa(HistoricoRastreamento.class, Etiqueta.class, ObjetoPostal.class, Plp.class, Endereco.class, Pessoa.class,
                GrupoDest.class);
    }

    @Before
    public void prepara() throws Exception {
        limpa();
        int porta;
        // Port 0 gives a port the OS reports as free; it is released before the endpoint binds it.
        try (ServerSocket livre = new ServerSocket(0)) {
            porta = livre.getLocalPort();
        }
        atendeCliente = AtendeClienteSubstituto.publica(porta);
        // The import checks CEPs at this address.
        SessaoLogin.getInstancia().setEnderecoWSDL("http://localhost:" + porta + AtendeClienteSubstituto.CAMINHO + "?wsdl");
        BancoTeste.em().close();
    }

    @After
    public void encerra() {
        // Each test publishes its own endpoint, so it is stopped before the next one is published.
        atendeCliente.stop();
        limpa();
    }

    private static String txt(String valor, int largura) {
        // Left-justifies and pads with spaces, e.g. txt("10", 6) gives "10    "; longer values are
        // not cut, so an oversized value shifts every later field.
        return String.format("%-" + largura + "s", valor);
    }

    /** Linha de destinatário: CPF/CNPJ, nome, e-mail, CEP, logradouro, número, telefone e celular. */
    static String destinatario(String cpf, String nome, String email, String cep, String logradouro, String numero,
            String telefone, String celular) {
        // One type character plus fields of 14, 50, 50, 50, 50, 8, 50, 6, 30, 50, 50, 18, 11 and
        // 12 columns, 450 characters in all; bairro and cidade are always the same, and the blank
        // fields stay empty.
        return "2" + txt(cpf, 14) + txt(nome, 50) + txt(email, 50) + txt("", 50) + txt("", 50) + txt(cep, 8)
                + txt(logradouro, 50) + txt(numero, 6) + txt("", 30) + txt("ASA NORTE", 50) + txt("BRASILIA", 50)
                + txt(telefone, 18) + txt(celular, 11) + txt("", 12);
    }

    /** Importa o arquivo com os destinatários e um rodapé que conta os dados, até a mensagem dada. */
    private void importa(int noRodape, String mensagem, String... destinatarios) throws Exception {
        // The log files are written beside this file, as destinatariosLog.csv and
        // destinatariosLogExcecoes.csv.
        File arquivo = new File(pasta.getRoot(), "destinatarios.txt");
        List<String> linhas = new ArrayList<>();
        linhas.add("1SIGEP DESTINATARIO NACIONAL");
        linhas.addAll(Arrays.asList(destinatarios));
        // The footer is "9" followed by the count in six digits, e.g. 3 gives "9000003"; the tests
        // give the number of destination lines, or one more to make the check fail.
        linhas.add(String.format("9%06d", noRodape));
        Files.write(arquivo.toPath(), linhas, StandardCharsets.ISO_8859_1);
        RespondeJanelas janelas = new RespondeJanelas(arquivo);
        // termina runs in finally, so the helper stops even when the expected message never
        // appears.
        try {
            new ImpDestApp(BancoTeste.em()).Importar();
            janelas.espera(mensagem);
        } finally {
            janelas.termina();
        }
    }

    private static List<Pessoa> cadastrados() {
        EntityManager em = BancoTeste.em();
        try {
            // Ordered by name so the tests can check people by position.
            return em.createQuery("select p from Pessoa p order by p.nome", Pessoa.class).getResultList();
        } finally {
            em.close();
        }
    }

    @Test
    public void destinatariosDoArquivoEntramNoCadastroEOsRecusadosVaoParaOLog() throws Exception {
        // o nome do PEDRO ocupa as 50 posições do campo
        importa(3, "Destin", destinatario("52998224725", "MARIA DA SILVA", "maria@exemplo.com", "70040010", "SBN QUADRA 1", "10", "6133334444", ""),
                destinatario("52998224725", "JOAO SEM CEP", "", "99999999", "RUA NENHUMA", "5", "", ""),
                destinatario("11144477735", "PEDRO DE ALBUQUERQUE CAVALCANTI VASCONCELOS FARIAS", "", "70040010", "SBN QUADRA 1", "20", "", ""));

        List<Pessoa> pessoas = cadastrados();
        // Two of the three lines enter; the one whose CEP the endpoint does not know is refused.
        assertEquals(2, pessoas.size());
        assertEquals("MARIA DA SILVA", pessoas.get(0).getNome());
        assertEquals("PEDRO DE ALBUQUERQUE CAVALCANTI VASCONCELOS FARIAS", pessoas.get(1).getNome());
        Endereco endereco = pessoas.get(0).getEnderecosAtivosEInativos().iterator().next();
        // o logradouro e a UF vêm do CEP consultado no serviço
        assertEquals("SBN QUADRA 1 BLOCO A", endereco.getLogradouro());
        assertEquals("DF", endereco.getUf().name());
        // a importação de PLPs a acha pelo endereço, com o CPF em 14 posições como no arquivo de PLPs
        assertEquals(1, RegistroEnum.buscarEnderecos(RegistroEnum.calcularHash("MARIA DA SILVA", "00052998224725",
                ParametrosApi.TipoPessoa.Destinatario, "SBN QUADRA 1 BLOCO A", "", "10", "ASA NORTE", "BRASILIA", "DF", "70040010")).size());
        // Only the refused line appears in the rejection log.
        List<String> recusadas = Files.readAllLines(new File(pasta.getRoot(), "destinatariosLog.csv").toPath());
        assertEquals(1, recusadas.size());
        assertTrue(recusadas.get(0).contains("JOAO SEM CEP"));
        String excecoes = new String(Files.readAllBytes(new File(pasta.getRoot(), "destinatariosLogExcecoes.csv").toPath()), StandardCharsets.UTF_8);
        assertTrue(excecoes, excecoes.contains("Linha 3 : CEP informado incorreto ou inexistente.99999999"));
    }

    @Test
    public void linhasRecusadasPorCadaRegraELinhaDeRodapeQueNaoBate() throws Exception {
        // The footer count of 9 matches the nine lines; replaceFirst changes the leading type "2"
        // of the first line to "3", and each line breaks one rule.
        importa(9, "Destin", destinatario("52998224725", "TIPO ERRADO", "", "70040010", "SBN QUADRA 1", "10", "", "").replaceFirst("2", "3"),
                destinatario("52998224725", "", "", "70040010", "SBN QUADRA 1", "10", "", ""),
                destinatario("52998224725", "EMAIL RUIM", "maria.exemplo.com", "70040010", "SBN QUADRA 1", "10", "", ""),
                destinatario("52998224725", "SEM CEP", "", "", "SBN QUADRA 1", "10", "", ""),
                destinatario("52998224725", "SEM LOGRADOURO", "", "70040010", "", "10", "", ""),
                destinatario("52998224725", "CEP COM LETRA", "", "7004001A", "SBN QUADRA 1", "10", "", ""),
                destinatario("52998224725", "SEM NUMERO", "", "70040010", "SBN QUADRA 1", "", "", ""),
                destinatario("52998224725", "TELEFONE CURTO", "", "70040010", "SBN QUADRA 1", "10", "61333344", ""),
                destinatario("52998224725", "CELULAR CURTO", "", "70040010", "SBN QUADRA 1", "10", "", "619999"));
        assertTrue(cadastrados().isEmpty());
        // All nine lines are refused, one log line each.
        assertEquals(9, Files.readAllLines(new File(pasta.getRoot(), "destinatariosLog.csv").toPath()).size());
        String excecoes = new String(Files.readAllBytes(new File(pasta.getRoot(), "destinatariosLogExcecoes.csv").toPath()), StandardCharsets.UTF_8);
        String[] erros = {"2 : Tipo de registro incorreto. 3", "3 : Existe campo com valor inválido ou vazio. ",
            "4 : E-mail inválido. maria.exemplo.com", "5 : Existe campo com valor nulo ou vazio ", "6 : Existe campo com valor inválido ou vazio. ",
            "7 : Cep Inválido. 7004001A", "8 : Campo número do endereço inválido. ", "9 : Telefone incorreto, vide layout.61333344",
            "10 : Telefone incorreto, vide layout.619999"};
        for (String erro : erros) {
            assertTrue(erro + "\n" + excecoes, excecoes.contains("Linha " + erro));
        }

        // o rodapé conta um destinatário a mais do que o arquivo tem: nada é importado
        importa(2, "problema no Rodapé", destinatario("52998224725", "MARIA DA SILVA", "", "70040010", "SBN QUADRA 1", "10", "", ""));
        // A wrong footer count stops the whole file, including a line that is otherwise valid.
        assertTrue(cadastrados().isEmpty());
    }
}
