/*
 * Drives the tracked-objects tab and the periodic Temporizador load end to end against a running
 * SroSubstituto. Setup gets one known label by closing a PLP on an AtendeClienteSubstituto, stores
 * two posted objects in the test database (the known label and one never issued), and points the
 * shared SessaoLogin at the SRO server on its own port. Tests press buttons by their text through
 * clica, which finds them with busca. RespondeJanelas collects dialog messages that tests wait on
 * with espera. Results are read from the JTable or, through gravados, from stored
 * HistoricoRastreamento rows.
 */
package br.com.cyralin.bsb.sigep.rastreamento;

import br.com.cyralin.bsb.sigep.BancoTeste;
import br.com.cyralin.bsb.sigep.GuardaConfiguracoes;
import br.com.cyralin.bsb.sigep.RespondeJanelas;
import br.com.cyralin.bsb.sigep.banco.modelo.Endereco;
import br.com.cyralin.bsb.sigep.banco.modelo.Etiqueta;
import br.com.cyralin.bsb.sigep.banco.modelo.HistoricoRastreamento;
import br.com.cyralin.bsb.sigep.banco.modelo.ObjetoPostal;
import br.com.cyralin.bsb.sigep.banco.modelo.Pessoa;
import br.com.cyralin.bsb.sigep.banco.modelo.Plp;
import br.com.cyralin.bsb.sigep.configuracao.negocio.ConfiguracoesSigepApp;
import br.com.cyralin.bsb.sigep.negocio.sessao.SessaoLogin;
import br.com.cyralin.bsb.sigep.parametros.ParametrosApi;
import br.com.cyralin.bsb.sigep.temporizador.Temporizador;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.swing.AbstractButton;
import javax.swing.JFormattedTextField;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import stubs.atendecliente.AtendeClienteSubstituto;
import stubs.sro.SroSubstituto;

import static br.com.cyralin.bsb.sigep.Janelas.acha;
import static br.com.cyralin.bsb.sigep.Janelas.janela;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Rastreamento: a aba de objetos rastreados (pesquisa, atualização no SRO, detalhe e impressão do
 * histórico) e a carga periódica do Temporizador, contra o substituto do SRO, que conhece as etiquetas
 * das PLPs fechadas no substituto do AtendeCliente; depois os erros (objeto desconhecido, usuário
 * errado, servidor fora do ar) com as mensagens da aba.
 */
public class RastreamentoTest {

    /**
     * Holds the relatorios folder and the historico.pdf path that the printing test waits for.
     */
    @Rule
    public TemporaryFolder pasta = new TemporaryFolder();

    @Rule
    public GuardaConfiguracoes guarda = new GuardaConfiguracoes();

    /**
     * Singleton also read by the code under test: the error test changes its SRO password and
     * endpoint and gets different tab messages.
     */
    private final SessaoLogin sl = SessaoLogin.getInstancia();
    private SroSubstituto sro;
    private EntityManager em;
    private RespondeJanelas respostas;
    /** Etiqueta de PLP fechada no AtendeCliente, e outra que ele nunca emitiu. */
    private String conhecida;
    /**
     * A label number the SRO server never learned of, so its lookup returns no events.
     */
    private final String desconhecida = new Etiqueta("JJ00000001BR", 1).getNumero();

    @Before
    public void dados() throws Exception {
        // JUnit makes a fresh instance per test, so here the fields are still null and limpa only
        // clears tables left by an earlier run.
        limpa();
        AtendeClienteSubstituto atende = new AtendeClienteSubstituto();
        String faixa = atende.solicitaEtiquetas("C", "11222333000181", 104625L, 1, "empresa", "master123");
        // Takes the first comma-separated entry of the returned range and strips its spaces.
        String semDigito = faixa.split(",")[0].replace(" ", "");
        // Closing a PLP with that label is what makes the SRO server know it.
        atende.fechaPlpVariosServicos("<correioslog/>", 1L, "0070000001", Arrays.asList(semDigito), "empresa", "master123");
        conhecida = new Etiqueta(semDigito, 1).getNumero();

        em = BancoTeste.em();
        em.getTransaction().begin();
        Pessoa pessoa = new Pessoa("MARIA DA SILVA");
        pessoa.setTipoPessoa(ParametrosApi.TipoPessoa.Destinatario);
        Endereco endereco = new Endereco("QUADRA 5", "ASA SUL", "BRASILIA", ParametrosApi.UF.DF, "70040010");
        endereco.setNumero("10");
        endereco.setComplemento("");
        endereco.setPessoa(pessoa);
        em.persist(pessoa);
        em.persist(endereco);
        Plp plp = new Plp();
        plp.setStatus(ParametrosApi.StatusPlp.FECHADA);
        plp.setDataPostagem(new Date());
        em.persist(plp);
        // Both labels go into one closed PLP for the same destinatário, so a search by name
        // returns exactly these two rows.
        for (String numero : new String[]{conhecida, desconhecida}) {
            ObjetoPostal op = new ObjetoPostal(ParametrosApi.StatusObjetoPostal.Postado);
            op.setEnderecoDestinatario(endereco);
            op.populaObjeto();
            op.setPlp(plp);
            op.setDescricaoEmbalagem("");
            em.persist(op);
            // Each stored label is rebuilt from its first ten characters plus BR. linha later
            // matches the table text against conhecida and desconhecida, so this must render back
            // to the same numbers.
            Etiqueta etiqueta = new Etiqueta(numero.substring(0, 10) + "BR", 1);
            etiqueta.setObjetoPostal(op);
            em.persist(etiqueta);
        }
        em.getTransaction().commit();

        sro = new SroSubstituto("ECT", "SRO", 0);
        // inicia returns the port the server listens on, which completes the endpoint URL.
        sl.setSroEndereco("http://localhost:" + sro.inicia(0) + SroSubstituto.CAMINHO);
        sl.setSroUsuario("ECT");
        sl.setSroSenha("SRO");
        // Limits each SRO query to one object.
        sl.setSroObjetosPorConsulta(1);
        sl.setRelatorio(pasta.newFolder("relatorios").getPath());
        respostas = new RespondeJanelas(new File(pasta.getRoot(), "historico.pdf"));
    }

    @After
    public void limpa() throws Exception {
        // respostas is set only once dados has finished its setup. After it stops, every open
        // window is disposed on the event thread so dialogs don't carry over into the next test.
        if (respostas != null) {
            respostas.termina();
            SwingUtilities.invokeAndWait(() -> Arrays.stream(Window.getWindows()).forEach(Window::dispose));
        }
        if (sro != null) {
            sro.para();
        }
        if (em != null) {
            em.close();
        }
        // Deletes dependents before what they point to: history, labels, objects, PLP, address,
        // then person.
        BancoTeste.limpa(HistoricoRastreamento.class, Etiqueta.class, ObjetoPostal.class, Plp.class, Endereco.class, Pessoa.class);
    }

    @Test
    public void abaPesquisaAtualizaMostraEImprime() throws Exception {
        ObjetosRastreados aba = new ObjetosRastreados(null, em);
        JTable tabela = pesquisa(aba);
        // Both stored objects match the search.
        assertEquals(2, tabela.getRowCount());

        SwingUtilities.invokeAndWait(tabela::selectAll);
        clica(aba, "Atualizar Rastreamento Objetos Selecionados");
        // Both rows are selected but only the known label has events, so the summary reports that
        // only one of them returned data.
        respostas.espera("apenas 1 tiveram");
        int linha = linha(tabela, conhecida);
        assertEquals("Objeto postado", tabela.getValueAt(linha, 5));
        // With exactly two rows, 1 - linha is the other row (linha 0 gives 1, linha 1 gives 0);
        // the unknown label's status column stays empty.
        assertEquals(null, tabela.getValueAt(1 - linha, 5));

        SwingUtilities.invokeAndWait(() -> tabela.setRowSelectionInterval(linha, linha));
        clica(aba, "Visualizar Detalhe Objeto");
        DetalheObjeto detalhe = janela(DetalheObjeto.class);
        // The detail window's event table lists the single event from the first query, with its
        // description in column 2.
        JTable eventos = acha(detalhe, JTable.class, null);
        assertEquals(1, eventos.getRowCount());
        assertEquals("Objeto postado", eventos.getValueAt(0, 2));

        File pdf = new File(pasta.getRoot(), "historico.pdf");
        clica(detalhe, "Imprimir Histórico");
        // Polls up to 300 × 100 ms, about 30 seconds, for the PDF to appear.
        for (int i = 0; i < 300 && !pdf.exists(); i++) {
            Thread.sleep(100);
        }
        // An empty task on the event thread waits out work already queued there before the file
        // size is checked.
        SwingUtilities.invokeAndWait(() -> { });
        assertTrue(pdf.length() > 0);
        // The report's HTML is written into the relatorios folder set in dados.
        String html = new String(Files.readAllBytes(new File(sl.getRelatorio(), "HistoricoRastreamento.html").toPath()),
                StandardCharsets.UTF_8);
        assertTrue(html.contains(conhecida) && html.contains("Objeto postado"));
    }

    /** O substituto do SRO grava um evento a mais em cada consulta: a 2ª devolve 2 eventos, a 3ª devolve 3. */
    @Test
    public void todoHistoricoGuardaTodosOsEventosEApenasOUltimoSoOUltimo() throws Exception {
        ObjetosRastreados aba = new ObjetosRastreados(null, em);
        JTable tabela = pesquisa(aba);
        atualiza(aba, tabela, "Todo Histórico");
        atualiza(aba, tabela, "Todo Histórico");
        // The first query stores one event and the second stores two, so the history holds both in
        // sequence order.
        assertEquals(Arrays.asList("Objeto postado", "Objeto encaminhado"), gravados());
        atualiza(aba, tabela, "Apenas o Último");
        // The third query returns three events, but this option keeps only the last, replacing the
        // earlier two.
        assertEquals(Arrays.asList("Objeto saiu para entrega ao destinatário"), gravados());
    }

    /** Com as configurações lidas do arquivo, como no início do programa. */
    @Test
    public void cargaPeriodicaGravaOHistorico() throws Exception {
        // Writes the SRO endpoint and credentials into the configuration file and reloads the
        // session from it, so the settings come from the file.
        ConfiguracoesSigepApp configuracoes = new ConfiguracoesSigepApp();
        Map<String, Object> mapa = configuracoes.BuscaConfiguracoes();
        mapa.put("sro.Endereco", sl.getSroEndereco());
        mapa.put("sro.Usuario", "ECT");
        mapa.put("sro.Senha", "SRO");
        configuracoes.SalvaConfiguracoes(mapa);
        sl.atualizaConfiguracoes();
        // Starts the periodic load with its own EntityManager. The loop polls the database for up
        // to 30 seconds until the first events land.
        Temporizador.getInstancia(BancoTeste.em());
        List<?> eventos = new ArrayList<>();
        for (int i = 0; i < 300 && eventos.isEmpty(); i++) {
            Thread.sleep(100);
            eventos = gravados();
        }
        // The first query returns a single event, so one description is expected.
        assertEquals(Arrays.asList("Objeto postado"), eventos);
    }

    @Test
    public void errosDoSroDaoAMensagemDaAba() throws Exception {
        ObjetosRastreados aba = new ObjetosRastreados(null, em);
        JTable tabela = pesquisa(aba);
        // Only the unknown label is selected, so the query succeeds but returns nothing.
        int linha = linha(tabela, desconhecida);
        SwingUtilities.invokeAndWait(() -> tabela.setRowSelectionInterval(linha, linha));
        clica(aba, "Atualizar Rastreamento Objetos Selecionados");
        respostas.espera("nenhum teve suas informações de rastreamento retornadas");

        // The server was built with ECT/SRO, so this password is rejected and its error text
        // reaches the tab message.
        sl.setSroSenha("outra");
        clica(aba, "Atualizar Rastreamento Objetos Selecionados");
        respostas.espera("O SRO retornou um erro no rastreamento do(s) objeto(s) selecionado(s): Usuário ou senha inválidos");

        // Binding port 0 picks a free port. Closing the socket at the end of the try leaves
        // nothing listening there, so the next update cannot connect.
        try (ServerSocket fechada = new ServerSocket(0)) {
            sl.setSroEndereco("http://localhost:" + fechada.getLocalPort() + SroSubstituto.CAMINHO);
        }
        clica(aba, "Atualizar Rastreamento Objetos Selecionados");
        respostas.espera("Não foi possível estabelecer uma conexão com o SRO");
    }

    /** Pesquisa pelo destinatário na janela de filtros e espera a tabela ser preenchida. */
    private JTable pesquisa(ObjetosRastreados aba) throws Exception {
        clica(aba, "Pesquisar Objetos");
        PesquisaObjetosRastreaveis filtros = janela(PesquisaObjetosRastreaveis.class);
        // Formatted fields are dropped and the rest sorted top to bottom. The second one from the
        // top gets "silva", part of the stored destinatário's name.
        List<JTextField> campos = busca(filtros, JTextField.class);
        campos.removeIf(c -> c instanceof JFormattedTextField);
        campos.sort((a, b) -> a.getY() - b.getY());
        SwingUtilities.invokeAndWait(() -> campos.get(1).setText("silva"));
        clica(filtros, "Pesquisar");
        JTable tabela = acha(aba, JTable.class, null);
        // Waits up to 30 seconds until the table has rows whose first cell is an EtiquetaVisual.
        for (int i = 0; i < 300 && !(tabela.getRowCount() > 0 && tabela.getValueAt(0, 0) instanceof EtiquetaVisual); i++) {
            Thread.sleep(100);
        }
        SwingUtilities.invokeAndWait(() -> { });
        return tabela;
    }

    /** Marca a opção de histórico e atualiza só a etiqueta conhecida, até a mensagem de sucesso. */
    private void atualiza(ObjetosRastreados aba, JTable tabela, String opcao) throws Exception {
        // Clears earlier messages so espera cannot match the success message of a previous update.
        respostas.mensagens.clear();
        clica(aba, opcao);
        int linha = linha(tabela, conhecida);
        SwingUtilities.invokeAndWait(() -> tabela.setRowSelectionInterval(linha, linha));
        clica(aba, "Atualizar Rastreamento Objetos Selecionados");
        respostas.espera("1 objeto(s) rastreado(s)");
    }

    /** Descrições dos eventos gravados da etiqueta conhecida, na ordem da sequência. */
    private List<?> gravados() {
        // Uses a separate EntityManager, closed in finally, instead of the tab's em.
        EntityManager outro = BancoTeste.em();
        try {
            return outro.createQuery("select h.descricao from HistoricoRastreamento h where h.numero = :n"
                    + " order by h.historicoRastreamentoPK.sequencia").setParameter("n", conhecida).getResultList();
        } finally {
            outro.close();
        }
    }

    /**
     * Compares the text of the first column with the number and fails with an AssertionError when
     * no row matches.
     */
    private static int linha(JTable tabela, String numero) {
        for (int i = 0; i < tabela.getRowCount(); i++) {
            if (String.valueOf(tabela.getValueAt(i, 0)).equals(numero)) {
                return i;
            }
        }
        throw new AssertionError(numero + " fora da tabela");
    }

    /** Clica fora da thread do teste, pois o botão pode abrir uma janela modal. */
    private static void clica(Container onde, String texto) throws Exception {
        // The search runs on the event thread. The click is queued with invokeLater so this call
        // returns before a modal dialog can block. A missing button's AssertionError reaches the
        // caller wrapped by invokeAndWait.
        SwingUtilities.invokeAndWait(() -> {
            for (AbstractButton b : busca(onde, AbstractButton.class)) {
                if (texto.equals(b.getText())) {
                    SwingUtilities.invokeLater(b::doClick);
                    return;
                }
            }
            throw new AssertionError("sem o botão " + texto);
        });
    }

    /**
     * Depth-first over the whole component tree, so nested panels are searched and matches come in
     * child order.
     */
    private static <T> List<T> busca(Container c, Class<T> tipo) {
        List<T> achados = new ArrayList<>();
        for (Component filho : c.getComponents()) {
            if (tipo.isInstance(filho)) {
                achados.add(tipo.cast(filho));
            }
            if (filho instanceof Container) {
                achados.addAll(busca((Container) filho, tipo));
            }
        }
        return achados;
    }
}
