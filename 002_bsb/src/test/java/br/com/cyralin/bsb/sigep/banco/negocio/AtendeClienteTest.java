/*
 * Exercises the AtendeCliente client code against AtendeClienteSubstituto, published on a free
 * local port and used with the BancoTeste database. A daemon thread runs for the whole class,
 * watches the Swing windows and fills in each showing LoginSigepMasterView. It types the next
 * login queued in LOGINS, or the default login when the queue is empty, and counts every window it
 * answers in JANELAS_DE_LOGIN. Before each test the session WSDL is pointed back at the local
 * endpoint and the cached login is cleared, so the first service call of a test asks for a login
 * again. Loads go through one shared EntityManager, and assertions read through fresh ones.
 */
package br.com.cyralin.bsb.sigep.banco.negocio;

import br.com.cyralin.bsb.sigep.BancoTeste;
import br.com.cyralin.bsb.sigep.GuardaConfiguracoes;
import br.com.cyralin.bsb.sigep.atualiza.negocio.AtualizaBancoCliente;
import br.com.cyralin.bsb.sigep.atualiza.negocio.AtualizaDadosBasicos;
import br.com.cyralin.bsb.sigep.banco.modelo.CartaoPostagem;
import br.com.cyralin.bsb.sigep.banco.modelo.Servico;
import br.com.cyralin.bsb.sigep.banco.modelo.ServicoAdicional;
import br.com.cyralin.bsb.sigep.banco.modelo.UnidadePostagem;
import br.com.cyralin.bsb.sigep.login.sigepmaster.LoginSigepMasterView;
import br.com.cyralin.bsb.sigep.master.bean.cliente.AutenticacaoException;
import br.com.cyralin.bsb.sigep.master.bean.cliente.SigepClienteException;
import br.com.cyralin.bsb.sigep.negocio.sessao.SessaoLogin;
import br.com.cyralin.bsb.sigep.proxy.ProxyConfiguracoes;
import br.com.cyralin.bsb.sigep.util.ValidaCep;

import java.awt.Window;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.Deque;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentLinkedDeque;
import java.util.concurrent.atomic.AtomicInteger;

import javax.persistence.EntityManager;
import javax.swing.AbstractButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.xml.ws.Endpoint;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;

import stubs.atendecliente.AtendeClienteSubstituto;

import static br.com.cyralin.bsb.sigep.Janelas.acha;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * As operações do serviço AtendeCliente contra o substituto de stubs/servidores, no próprio
 * processo: carga do contrato e cartão (Atualiza serviços), login do Sigep Master pedido na janela
 * dele, dados básicos da partida, Testar conexão, proxy das configurações, e os erros (login errado, cartão errado, serviço
 * fora do ar). Cada teste começa como numa partida nova, sem login do Sigep Master guardado.
 */
public class AtendeClienteTest {

    /**
     * Numbers sent to getBuscaCliente; the endpoint accepts this contract and card, and another
     * card number is refused with SigepClienteException.
     */
    private static final String CONTRATO = "9912000001";
    private static final String CARTAO = "0070000001";

    /** Logins a digitar nas próximas janelas; fila vazia = o login certo do substituto. */
    private static final Deque<String[]> LOGINS = new ConcurrentLinkedDeque<>();
    /**
     * Never reset, so tests take a snapshot before a call and compare the difference afterwards
     * instead of reading an absolute count.
     */
    private static final AtomicInteger JANELAS_DE_LOGIN = new AtomicInteger();
    /**
     * Written by derruba and read by the answering thread; volatile so that thread sees the change
     * and leaves its loop.
     */
    private static volatile boolean fim;

    /**
     * As a class rule it is applied once around all the tests, not around each test.
     */
    @ClassRule
    public static GuardaConfiguracoes guarda = new GuardaConfiguracoes();

    private static Endpoint substituto;
    private static int porta;
    private static String wsdl;
    /**
     * Shared by all tests for loads and updates; it stays open until derruba closes it.
     */
    private static EntityManager em;

    @BeforeClass
    public static void sobeSubstituto() throws Exception {
        em = BancoTeste.em();
        // Binding port 0 makes the OS pick a free port, and try-with-resources closes the socket
        // so the endpoint can bind that port.
        try (ServerSocket livre = new ServerSocket(0)) {
            porta = livre.getLocalPort();
        }
        substituto = AtendeClienteSubstituto.publica(porta);
        // Kept in a field because partidaNova restores it after tests that point the session
        // elsewhere.
        wsdl = "http://localhost:" + porta + AtendeClienteSubstituto.CAMINHO + "?wsdl";
        Thread digita = new Thread(AtendeClienteTest::respondeLogins);
        // A daemon thread cannot keep the JVM alive after the tests end.
        digita.setDaemon(true);
        digita.start();
    }

    @AfterClass
    public static void derruba() {
        // Raised first so the answering loop stops after its current pass, before the endpoint and
        // database go away.
        fim = true;
        substituto.stop();
        em.close();
        // Disposes any login window still present so none stays open after the class.
        for (Window janela : Window.getWindows()) {
            if (janela instanceof LoginSigepMasterView) {
                janela.dispose();
            }
        }
    }

    @Before
    public void partidaNova() throws Exception {
        // The proxy test and the offline test both change the address, so it is set again for each
        // test.
        SessaoLogin.getInstancia().setEnderecoWSDL(wsdl);
        // Drops logins that an earlier test queued but never used, so a window gets the default
        // login unless this test queues one.
        LOGINS.clear();
        // Setting the static usuario and senha fields to null forgets the accepted login, so the
        // next call opens the login window again; the names must match declared fields of
        // WebServiceClientController or getDeclaredField throws NoSuchFieldException.
        for (String campo : new String[]{"usuario", "senha"}) {
            Field f = WebServiceClientController.class.getDeclaredField(campo);
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    @Test
    public void atualizaServicosGravaClienteContratoCartaoUnidadesEServicos() throws Exception {
        // The count before the load; exactly one new window is expected because partidaNova
        // cleared the login.
        int janelas = JANELAS_DE_LOGIN.get();
        carregaCliente();
        assertEquals("pede o login do Sigep Master uma vez", janelas + 1, JANELAS_DE_LOGIN.get());

        // A separate EntityManager reads what the load committed instead of the entities cached in
        // the shared one.
        EntityManager leitura = BancoTeste.em();
        try {
            CartaoPostagem cartao = leitura.find(CartaoPostagem.class, CARTAO);
            assertEquals("Ativo", cartao.getStatus());
            assertEquals(CONTRATO, cartao.getContrato().getNumero().trim());
            assertEquals("EMPRESA EXEMPLO DE ENCOMENDAS LTDA", cartao.getContrato().getCliente().getNome());
            // TreeSet sorts the names, so the toString comparison does not depend on the order in
            // which the units were loaded.
            Set<String> unidades = new TreeSet<>();
            for (UnidadePostagem unidade : cartao.getUnidadesPostagem()) {
                unidades.add(unidade.getNome());
            }
            assertEquals("[AC CENTRAL DE BRASILIA, CDD ASA NORTE]", unidades.toString());
            Set<String> servicos = new TreeSet<>();
            for (Servico servico : cartao.getServicos()) {
                servicos.add(servico.getCodigo().trim());
                // Each service must come with a non-empty chancela byte array.
                assertTrue(servico.getChancela().getChancela().length > 0);
            }
            // a carta registrada traz a carta simples 10065 que o programa acrescenta
            assertEquals("[10065, 10138, 40096, 40126, 40215, 41068, 41211]", servicos.toString());
        } finally {
            leitura.close();
        }
    }

    @Test
    public void loginErradoPedeOLoginDeNovoECartaoErradoOMantem() throws Exception {
        // Only the next window receives this wrong login; later windows get the default login.
        LOGINS.add(new String[]{"empresa", "errada"});
        WebServiceClientController wscc = new WebServiceClientController();
        try {
            wscc.getBuscaCliente(CONTRATO, CARTAO, wsdl);
            fail("login errado aceito");
        } catch (AutenticacaoException esperada) {
        }
        // Snapshot taken after the rejected login, so the next assertion counts only windows
        // opened by the wrong-card call.
        int janelas = JANELAS_DE_LOGIN.get();
        try {
            // The rejected login was not kept, so this call opens one window, gets the default
            // login and then fails on the card.
            wscc.getBuscaCliente(CONTRATO, "0070000099", wsdl);
            fail("cartão errado aceito");
        } catch (SigepClienteException esperada) {
        }
        assertEquals("pede o login de novo depois do recusado", janelas + 1, JANELAS_DE_LOGIN.get());
        // A successful call with no further window shows the login accepted during the wrong-card
        // call was kept.
        assertEquals(CONTRATO, wscc.getBuscaCliente(CONTRATO, CARTAO, wsdl).getContratos().get(0).getContratoPK().getNumero().trim());
        assertEquals("o login aceito fica guardado depois do cartão errado", janelas + 1, JANELAS_DE_LOGIN.get());
    }

    @Test
    public void dadosBasicosDaPartidaVemDoServico() throws Exception {
        carregaCliente();
        // ocorreuErro is static, so it is cleared before the run or an earlier test could leave it
        // true.
        AtualizaDadosBasicos.ocorreuErro = false;
        new AtualizaDadosBasicos().executaAtualizacoes(em);
        assertFalse(AtualizaDadosBasicos.ocorreuErro);

        // The active additional services, then those of service 109480, in the format that
        // adicionais builds.
        assertEquals("[001, 002, 019, 025] [001, 002, 025]", adicionais());
        // remessa agrupada e pagamento na entrega, pelos ids que o serviço lista
        EntityManager leitura = BancoTeste.em();
        try {
            for (Servico servico : leitura.createQuery("select s from Servico s", Servico.class).getResultList()) {
                // Only 41211 should have remessa agrupada "S"; the code is the assertion message,
                // so a failure names the service.
                assertEquals(servico.getCodigo(), servico.getCodigo().trim().equals("41211") ? "S" : "N", servico.getRemessaAgrupada());
                // Only 40126 is expected to allow pagamento na entrega.
                assertEquals(servico.getCodigo(), servico.getCodigo().trim().equals("40126"), servico.isPagamentoNaEntrega());
            }
        } finally {
            leitura.close();
        }
    }

    /** Os serviços adicionais ativos e os da carta registrada, como a PLP os oferece. */
    private static String adicionais() throws Exception {
        EntityManager leitura = BancoTeste.em();
        try {
            Set<String> ativos = new TreeSet<>();
            // The controller reads through its own connection map from BancoTeste.mapa, not
            // through the EntityManager above.
            for (ServicoAdicional adicional : new ServicoAdicionalController(BancoTeste.mapa()).getTodosAtivos()) {
                ativos.add(adicional.getCodigo().trim());
            }
            Set<String> daCarta = new TreeSet<>();
            // Service 109480 must exist after the load; find returns null otherwise and the loop
            // throws NullPointerException.
            for (ServicoAdicional adicional : leitura.find(Servico.class, 109480L).getServicosAdicionais()) {
                daCarta.add(adicional.getCodigo().trim());
            }
            // Two sorted sets printed as "[..] [..]", which the tests compare as strings.
            return ativos + " " + daCarta;
        } finally {
            leitura.close();
        }
    }

    @Test
    public void testarConexaoConsultaOCepNoServico() {
        // validaCep queries the WSDL address held in SessaoLogin, here the local endpoint set by
        // partidaNova.
        assertTrue(ValidaCep.validaCep());
    }

    @Test
    public void proxyDasConfiguracoesLevaAsChamadasAoServico() {
        // um nome que não existe só é alcançado através do proxy, aqui o próprio substituto
        SessaoLogin sl = SessaoLogin.getInstancia();
        // The .invalid top-level domain is reserved and never resolves, so only a proxy can make
        // this call succeed.
        sl.setEnderecoWSDL(wsdl.replace("localhost", "sigep-master.invalid"));
        sl.setHttpProxySet("true");
        sl.setHttpProxyHost("localhost");
        // The proxy points at the endpoint's own port, so the endpoint also answers as the proxy.
        sl.setHttpProxyPort(String.valueOf(porta));
        try {
            assertTrue(ValidaCep.validaCep());
        } finally {
            // Turns the proxy off and applies the settings again even if the assertion failed, so
            // later tests connect directly.
            sl.setHttpProxySet("false");
            new ProxyConfiguracoes().configurarProxy();
        }
    }

    @Test
    public void comOServicoForaDoArAsChamadasFalhamEOBancoContinuaUsavel() throws Exception {
        // Loads the client and the basic data first, so there is stored data to check after the
        // failed update.
        carregaCliente();
        new AtualizaDadosBasicos().executaAtualizacoes(em);
        // A port reported free and released at once, so nothing listens there and every connection
        // is refused.
        try (ServerSocket livre = new ServerSocket(0)) {
            SessaoLogin.getInstancia().setEnderecoWSDL("http://localhost:" + livre.getLocalPort() + AtendeClienteSubstituto.CAMINHO + "?wsdl");
        }
        assertFalse(ValidaCep.validaCep());

        AtualizaDadosBasicos.ocorreuErro = false;
        new AtualizaDadosBasicos().executaAtualizacoes(em);
        assertTrue(AtualizaDadosBasicos.ocorreuErro);
        // The failed update must not leave the shared EntityManager's transaction open; later
        // tests that use it would fail when they began a transaction.
        assertFalse("a partida segue sem transação presa", em.getTransaction().isActive());
        assertEquals("os serviços adicionais ficam como estavam", "[001, 002, 019, 025] [001, 002, 025]", adicionais());

        try {
            // The fetch fails with WebServiceException, not with a login or card error.
            new WebServiceClientController().getBuscaCliente(CONTRATO, CARTAO, SessaoLogin.getInstancia().getEnderecoWSDL());
            fail("busca com o serviço fora do ar");
        } catch (javax.xml.ws.WebServiceException esperada) {
            // AtualizaCartaoPostagemView mostra a mensagem dela
        }
    }

    private static void carregaCliente() throws Exception {
        // May open a login window through getBuscaCliente, then writes the result through the
        // shared EntityManager.
        new AtualizaBancoCliente(em).AtualizaBancoClientePeloWS(
                new WebServiceClientController().getBuscaCliente(CONTRATO, CARTAO, wsdl));
    }

    /**
     * Polls every 100 ms until fim is set.
     */
    private static void respondeLogins() {
        while (!fim) {
            try {
                // invokeAndWait scans and fills the windows on the event dispatch thread, where
                // Swing components must be used, and waits until that finishes.
                SwingUtilities.invokeAndWait(() -> {
                    for (Window janela : Window.getWindows()) {
                        // isShowing skips login windows that are already hidden or disposed.
                        if (janela instanceof LoginSigepMasterView && janela.isShowing()) {
                            // poll takes one queued login per window, so queued logins are used in
                            // the order they were added.
                            String[] login = LOGINS.isEmpty() ? new String[]{"empresa", "master123"} : LOGINS.poll();
                            acha(janela, JTextField.class, "txtUsuario").setText(login[0]);
                            acha(janela, JTextField.class, "txtSenha").setText(login[1]);
                            // Counted before the click, so a test thread that the click lets go
                            // already sees the new count.
                            JANELAS_DE_LOGIN.incrementAndGet();
                            acha(janela, AbstractButton.class, "btnOk").doClick();
                        }
                    }
                });
                Thread.sleep(100);
            } catch (Exception ex) {
                // Any failure, including an interruption of the sleep, ends the thread for the
                // rest of the class.
                return;
            }
        }
    }
}
