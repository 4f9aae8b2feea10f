/*
 * Drives the main window's Cadastros and Configurações menus through Swing as a user would,
 * against the test database, and checks both what the screens show and which rows end up stored.
 * The EntityManager and a temporary JPEG are static and are set up once per JVM. Before each test,
 * link and entity tables are emptied, an administrator is stored and logged into the SessaoLogin
 * singleton, and a fresh SigepView is built. After each test, every window is disposed and the
 * screen instances and session are reset. Each test is skipped when no display is available.
 */
package br.com.cyralin.bsb.sigep.telaInicial.janela;

import br.com.cyralin.bsb.sigep.BancoTeste;
import br.com.cyralin.bsb.sigep.GuardaConfiguracoes;
import br.com.cyralin.bsb.sigep.RespondeJanelas;
import br.com.cyralin.bsb.sigep.banco.modelo.AcessoModuloSigep;
import br.com.cyralin.bsb.sigep.banco.modelo.AcessoPerfil;
import br.com.cyralin.bsb.sigep.banco.modelo.AcessoPermissao;
import br.com.cyralin.bsb.sigep.banco.modelo.CartaoPostagem;
import br.com.cyralin.bsb.sigep.banco.modelo.Embalagem;
import br.com.cyralin.bsb.sigep.banco.modelo.Endereco;
import br.com.cyralin.bsb.sigep.banco.modelo.GrupoDest;
import br.com.cyralin.bsb.sigep.banco.modelo.LogosPessoa;
import br.com.cyralin.bsb.sigep.banco.modelo.Pessoa;
import br.com.cyralin.bsb.sigep.banco.modelo.Usuario;
import br.com.cyralin.bsb.sigep.destinatario.Destinatario;
import br.com.cyralin.bsb.sigep.destinatario.ListaDestinatarioDlg;
import br.com.cyralin.bsb.sigep.embalagem.janela.EmbalagemView;
import br.com.cyralin.bsb.sigep.embalagem.janela.ManterEmbalagem;
import br.com.cyralin.bsb.sigep.grupodest.GrupoDestEdicaoDialog;
import br.com.cyralin.bsb.sigep.grupodest.GrupoDestPanel;
import br.com.cyralin.bsb.sigep.grupodest.ListaDestinatarioView;
import br.com.cyralin.bsb.sigep.grupodest.ListaGrupoDestPanel;
import br.com.cyralin.bsb.sigep.importarPlp.enuns.RegistroEnum;
import br.com.cyralin.bsb.sigep.login.negocio.LoginApp;
import br.com.cyralin.bsb.sigep.negocio.sessao.SessaoLogin;
import br.com.cyralin.bsb.sigep.parametros.ParametrosApi;
import br.com.cyralin.bsb.sigep.perfil.janela.ManterPerfilView;
import br.com.cyralin.bsb.sigep.perfil.janela.PerfilView;
import br.com.cyralin.bsb.sigep.pesquisa.Pesquisa;
import br.com.cyralin.bsb.sigep.pesquisa.PesquisaDestinatario;
import br.com.cyralin.bsb.sigep.pessoa.EnderecoEdicaoDialog;
import br.com.cyralin.bsb.sigep.pessoa.Logomarca;
import br.com.cyralin.bsb.sigep.pessoa.PessoaEdicaoDialog;
import br.com.cyralin.bsb.sigep.remetente.Remetente;
import br.com.cyralin.bsb.sigep.telaInicial.negocio.SigepApp;
import br.com.cyralin.bsb.sigep.usuarios.janela.ManterUsuario;
import br.com.cyralin.bsb.sigep.usuarios.janela.SenhaDialog;
import br.com.cyralin.bsb.sigep.usuarios.janela.UsuarioView;

import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import javax.imageio.ImageIO;
import javax.persistence.EntityManager;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import javax.xml.ws.Endpoint;

import org.jdesktop.application.Application;
import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;

import stubs.atendecliente.AtendeClienteSubstituto;

import static br.com.cyralin.bsb.sigep.Janelas.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Os cadastros abertos pelos menus Cadastros e Configurações da janela principal (SigepView), sob o
 * Xvfb, com o usuário logado na SessaoLogin e o banco de teste: cada teste é uma tarefa do usuário.
 */
public class CadastrosPeloMenuTest {

    @Rule
    public GuardaConfiguracoes guarda = new GuardaConfiguracoes();

    /**
     * Static so the first test's setup is reused; it is handed to SigepApp and written into
     * SessaoLogin, so application code and assertions share one persistence context.
     */
    private static EntityManager em;
    /**
     * A 40x20 RGB JPEG written once and given to RespondeJanelas; remetentes compares the stored
     * logomarca bytes with this file's bytes.
     */
    private static File imagem;
    /**
     * Rebuilt before every test; perfisLimitamOMenu replaces it after logging in as another user
     * so the menu is built under that user's session.
     */
    private SigepView view;
    /**
     * Created per test with the temporary image, and ended with termina() in sai before any window
     * is disposed.
     */
    private RespondeJanelas respostas;

    @Before
    public void entra() throws Exception {
        // Under a headless JVM the Swing windows cannot be created, so the test is reported as
        // skipped rather than failed.
        Assume.assumeFalse("precisa de uma tela (xvfb-run)", GraphicsEnvironment.isHeadless());
        // A null static is the marker for the first test in this JVM; later tests reuse the image,
        // the EntityManager and the application instance.
        if (em == null) {
            imagem = File.createTempFile("logo", ".jpg");
            imagem.deleteOnExit();
            // A new TYPE_INT_RGB image has every pixel zero, so the file is a black JPEG, which is
            // enough to be read back as a logomarca.
            ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "jpg", imagem);
            em = BancoTeste.em();
            // Assigned before Application.getInstance, so the SigepApp instance obtained next and
            // later SigepApp.getApplication() calls see the test database.
            SigepApp.em = em;
            Application.getInstance(SigepApp.class);
            // a sessão guarda o EntityManager da primeira chamada; outro teste pode tê-la criado antes
            Field f = SessaoLogin.class.getDeclaredField("em");
            // getDeclaredField does not grant access, and setAccessible lets the set below write
            // the field whatever its visibility.
            f.setAccessible(true);
            f.set(SessaoLogin.getInstancia(), em);
        }
        // The seven NEP_ link tables are emptied by native DELETE in one transaction, before
        // BancoTeste.limpa removes the entities they join.
        em.getTransaction().begin();
        for (String ligacao : new String[]{"CARTAO_PESSOA", "CARTAO_USUARIO", "GRUPODEST_PESSOA", "REM_DEST", "REM_USUARIO", "USUARIO_PERFIL", "USUARIO_CONTRATO"}) {
            em.createNativeQuery("DELETE FROM DBO.NEP_" + ligacao).executeUpdate();
        }
        em.getTransaction().commit();
        BancoTeste.limpa(Endereco.class, Pessoa.class, LogosPessoa.class, GrupoDest.class, Usuario.class, CartaoPostagem.class,
                Embalagem.class, AcessoPermissao.class, AcessoPerfil.class);
        // Detaches everything cached, so entities loaded by an earlier test are not returned in
        // place of what is now in the tables.
        em.clear();
        Usuario admin = new Usuario("admin01", "s3nha");
        admin.setNome("Administrador Teste");
        // Administrador type: permissoesVemDosPerfisAtivos checks that this user gets Embalagens
        // with no profile at all, and usuarios checks the type blocks deletion.
        admin.setTipoUsuario(ParametrosApi.TipoUsuario.Administrador);
        em.getTransaction().begin();
        em.persist(admin);
        em.getTransaction().commit();
        // Logged in before the view is built, so SigepView sees an administrator session when the
        // test starts.
        SessaoLogin.getInstancia().setUsuarioLogado(admin);
        respostas = new RespondeJanelas(imagem);
        // The view takes the application instance obtained during first-run setup.
        view = naEdt(() -> new SigepView(SigepApp.getApplication()));
    }

    @After
    public void sai() throws Exception {
        // Ended first, before any window is disposed below.
        respostas.termina();
        // os diálogos só escondidos ainda reagem ao fechamento (PessoaEdicaoDialog regrava a pessoa)
        SwingUtilities.invokeAndWait(() -> Arrays.stream(Window.getWindows()).forEach(w -> {
            // Listeners are removed before dispose, so closing hidden dialogs cannot run their
            // handlers and write to the database after the test.
            Arrays.stream(w.getWindowListeners()).forEach(w::removeWindowListener);
            w.dispose();
        }));
        // Each of the six screens reachable from the menus has its shared instance cleared, so the
        // next test's menu click does not hand back a panel tied to a disposed view.
        Destinatario.anulaInstanciaDestinatario();
        Remetente.anulaInstanciaRemetente();
        GrupoDestPanel.anulaInstanciaGrupoDest();
        EmbalagemView.anulaInstanciaEmbalagem();
        UsuarioView.anulaInstanciaUsuario();
        PerfilView.anulaInstanciaPerfil();
        // a sessão volta a como os outros testes a encontram: ninguém logado e sem matriz de permissões
        ((List<?>) campo(SessaoLogin.getInstancia(), "permissoes")).clear();
        // The logged-in user is reset to null through reflection, since the session is only shown
        // being given a user, never cleared.
        Field usuario = SessaoLogin.class.getDeclaredField("usuarioLogado");
        usuario.setAccessible(true);
        usuario.set(SessaoLogin.getInstancia(), null);
        // Cleared again so the next test's table wipe is not shadowed by entities still managed
        // here.
        em.clear();
    }

    /** Cadastros > Destinatários: incluir com endereço, pesquisar, alterar e excluir. */
    @Test
    public void destinatarios() throws Exception {
        // menu asserts the item is enabled before clicking, so this also checks the admin can
        // reach the screen.
        menu("cadastroDestinatarios");
        Destinatario aba = acha(view.getComponent(), Destinatario.class, null);
        clica(aba, "btnIncluir");
        PessoaEdicaoDialog pessoa = janela(PessoaEdicaoDialog.class);
        escreve(pessoa, "txtNome", "Maria da Silva");
        // A CPF that passes the check digits; pessoaRecusaNomeVazioECpfCnpjInvalido shows that
        // changing its last digit to 4 is rejected.
        escreve(pessoa, "txtCnpjCpf", "52998224725");
        // Opening a ServerSocket on port 0 makes the system choose a free port; the socket is
        // closed at once so the stub can bind it.
        int porta;
        try (ServerSocket livre = new ServerSocket(0)) {
            porta = livre.getLocalPort();
        }
        // The stub service is published on that port, and the session's WSDL address points at it,
        // so the CEP lookup inside novoEndereco calls the stub instead of a real service.
        Endpoint servico = AtendeClienteSubstituto.publica(porta);
        SessaoLogin.getInstancia().setEnderecoWSDL("http://localhost:" + porta + AtendeClienteSubstituto.CAMINHO + "?wsdl");
        try {
            // A null logradouro makes novoEndereco press btnBuscarCep, so street, district, city
            // and UF come from the stub.
            novoEndereco(pessoa, null);
        } finally {
            // Stopped in finally, so a failed lookup does not leave the port bound for later
            // tests.
            servico.stop();
        }
        // Exactly one address row, the one filled by the CEP lookup.
        assertEquals(1, (int) naEdt(((JTable) campo(pessoa, "tabEndereco"))::getRowCount));
        clica(pessoa, "btnOk");
        fechou(pessoa);
        respostas.espera("O Destinatário (Maria da Silva) foi salvo com sucesso.");
        JTable tabela = acha(aba, JTable.class, "tabDestinatario");
        // Column 3 joins the street returned by the lookup with the number typed in novoEndereco,
        // "10", after a comma.
        assertEquals("SBN QUADRA 1 BLOCO A,10", naEdt(() -> tabela.getValueAt(0, 3)));

        // A second destinatário stored directly, so the search below must filter the table down
        // from two rows to one.
        destinatario("Joao Souza");
        clica(aba, "btnPesquisar");
        PesquisaDestinatario pesquisa = janela(PesquisaDestinatario.class);
        // "contém" with lower-case "silva" still finds "Maria da Silva", which the single-row
        // assertion below confirms.
        criterio(pesquisa, 0, "contém", "silva");
        clica(pesquisa, "btnPesquisa");
        fechou(pesquisa);
        assertEquals(1, (int) naEdt(tabela::getRowCount));

        // A stored group gives the group list in the edit dialog a first row for marca to tick.
        GrupoDest antigos = new GrupoDest("Antigos");
        antigos.setIdentiHashAutomatico();
        em.getTransaction().begin();
        em.persist(antigos);
        em.getTransaction().commit();
        // Row 0 is Maria's, since the search left only her in the table.
        seleciona(tabela, 0);
        clica(aba, "btnAlterar");
        pessoa = janela(PessoaEdicaoDialog.class);
        escreve(pessoa, "txtNome", "Maria da Silva Santos");
        // outro endereço para a pessoa já gravada com este CPF
        novoEndereco(pessoa, "SBN Quadra 2");
        // Two rows: the CEP address from the inclusion plus the one typed now.
        assertEquals(2, (int) naEdt(((JTable) campo(pessoa, "tabEndereco"))::getRowCount));
        // um grupo criado na edição não desmarca o grupo já marcado
        ListaGrupoDestPanel grupos = campo(pessoa, "lgd");
        // Ticks row 0, the only group stored so far (Antigos), before a new group is added from
        // inside the dialog.
        marca(campo(grupos, "tabGrupoDest"));
        clica(grupos, "btnNovoGrupo");
        GrupoDestEdicaoDialog novoGrupo = janela(GrupoDestEdicaoDialog.class);
        escreve(novoGrupo, "txtNome", "Novos");
        escreve(novoGrupo, "txtDescricao", "Grupo novo");
        clica(novoGrupo, "btnOk");
        fechou(novoGrupo);
        respostas.espera("O grupo (Novos) foi salvo com sucesso.");
        clica(pessoa, "btnOk");
        fechou(pessoa);
        respostas.espera("O Destinatário (Maria da Silva Santos) foi salvo com sucesso.");
        // One join row: Maria in Antigos only; the new group "Novos" was not marked and Joao has
        // no group.
        assertEquals(Arrays.asList("Maria da Silva Santos"), membrosGravados());
        assertEquals("Maria da Silva Santos", naEdt(() -> tabela.getValueAt(0, 1)));

        seleciona(tabela, 0);
        clica(aba, "btnExcluir");
        // RespondeJanelas receives the confirmation question; ocioso is called before the table is
        // checked.
        respostas.espera("Deseja realmente excluir este registro?");
        ocioso();
        assertEquals(0, (int) naEdt(tabela::getRowCount));
        // The filtered table goes from one row to none, yet one Pessoa remains: Joao, who was
        // hidden by the search.
        assertEquals(1, em.createQuery("select p from Pessoa p").getResultList().size());
    }

    /** Cadastros > Remetentes: incluir com endereço, cartão e logomarca; alterar; excluir. */
    @Test
    public void remetentes() throws Exception {
        // Stored before the screen opens, so the dialog's card list already has the row that marca
        // ticks below.
        cartao("0070000001");
        menu("cadastroRemetentes");
        Remetente aba = acha(view.getComponent(), Remetente.class, null);
        clica(aba, "btnIncluir");
        PessoaEdicaoDialog pessoa = janela(PessoaEdicaoDialog.class);
        escreve(pessoa, "txtNome", "Loja do Centro");
        // A CNPJ with valid check digits; ending it in 0 instead of 1 is rejected in
        // pessoaRecusaNomeVazioECpfCnpjInvalido.
        escreve(pessoa, "txtCnpjCpf", "11222333000181");
        escreve(pessoa, "txtTelefone", "(61)33334444");
        // With a logradouro given, the address is typed by hand, so no stub service is needed
        // here.
        novoEndereco(pessoa, "SCS Quadra 2");
        // The cartão list sits inside the panel held in the dialog's lcp field; ticking row 0
        // selects card 0070000001.
        marca(campo(campo(pessoa, "lcp"), "tabCartaoPostagem"));
        clica(pessoa, "btnLogomarca");
        Logomarca logo = janela(Logomarca.class);
        clica(logo, "btnPesquisa");
        // Polls the label's icon at most 100 times, 100 ms apart, so it waits about 10 seconds at
        // most and then saves anyway.
        for (int i = 0; i < 100 && naEdt(() -> ((JLabel) campo(logo, "lblLogomarca")).getIcon()) == null; i++) {
            Thread.sleep(100);
        }
        clica(logo, "btnSalva");
        respostas.espera("A Logomarca foi salva com sucesso!");
        clica(pessoa, "btnOk");
        fechou(pessoa);
        respostas.espera("O Remetente (Loja do Centro) foi salvo com sucesso.");
        JTable tabela = acha(aba, JTable.class, "tabRemetente");
        assertEquals("Loja do Centro", naEdt(() -> tabela.getValueAt(0, 1)));
        Pessoa salvo = (Pessoa) em.createQuery("select p from Pessoa p").getSingleResult();
        // The only visible card is the one ticked in the dialog.
        assertEquals("0070000001", salvo.getCartoesVisiveis().iterator().next().getId());
        // The stored logomarca is byte for byte the temporary JPEG file.
        assertArrayEquals(Files.readAllBytes(imagem.toPath()), salvo.getLogosPessoa().getLogomarca());
        // o endereço gravado é o que a importação de PLPs acha para o remetente do arquivo
        assertEquals(1, RegistroEnum.buscarEnderecos(RegistroEnum.calcularHash("Loja do Centro", "11222333000181",
                ParametrosApi.TipoPessoa.Remetente, "SCS Quadra 2", "", "10", "Asa Sul", "Brasilia", "DF", "70040010")).size());

        // Row 0 is the only remitente.
        seleciona(tabela, 0);
        clica(aba, "btnAlterar");
        pessoa = janela(PessoaEdicaoDialog.class);
        escreve(pessoa, "txtTelefone", "(61)35550000");
        clica(pessoa, "btnOk");
        fechou(pessoa);
        respostas.espera("O Remetente (Loja do Centro) foi salvo com sucesso.");
        em.refresh(salvo);
        // Typed as "(61)35550000" but stored as "6135550000": the parentheses are not kept.
        // refresh reloads the row the dialog wrote.
        assertEquals("6135550000", salvo.getTelefone());

        seleciona(tabela, 0);
        clica(aba, "btnExcluir");
        respostas.espera("Deseja realmente excluir este registro?");
        ocioso();
        // After the last remitente is deleted the table is hidden rather than left empty, unlike
        // the Destinatários and Embalagens screens.
        assertFalse(naEdt(tabela::isVisible));
        assertTrue(em.createQuery("select p from Pessoa p").getResultList().isEmpty());
    }

    /** Cadastros > Grupos de Destinatários: criar um grupo, pôr e tirar membros, listar os membros. */
    @Test
    public void gruposDeDestinatarios() throws Exception {
        // Both names contain "lima", which is what membros searches for; Ana is also put in
        // Antigos before the screen opens.
        Pessoa ana = destinatario("Ana Lima");
        destinatario("Bruno Lima");
        GrupoDest antigos = new GrupoDest("Antigos");
        antigos.setIdentiHashAutomatico();
        em.getTransaction().begin();
        em.persist(antigos);
        // Ana is added to Antigos inside the same transaction that persists the group, so the join
        // row is written on commit.
        ana.getGrupoDestinatarios().add(antigos);
        em.getTransaction().commit();
        menu("grupoDestinatarios");
        GrupoDestPanel aba = acha(view.getComponent(), GrupoDestPanel.class, null);
        clica(aba, "btnIncluir");
        GrupoDestEdicaoDialog grupo = janela(GrupoDestEdicaoDialog.class);
        escreve(grupo, "txtNome", "Clientes VIP");
        escreve(grupo, "txtDescricao", "Os melhores");
        // Ticks both people found by the "lima" search.
        membros(grupo, "Ana Lima", "Bruno Lima");
        clica(grupo, "btnOk");
        fechou(grupo);
        respostas.espera("O grupo (Clientes VIP) foi salvo com sucesso.");
        // a tabela segue o nome: 0 Antigos, 1 Clientes VIP
        JTable tabela = acha(aba, JTable.class, "tabGrupoDest");
        // Row 1, because the table is sorted by name and Antigos comes first.
        assertEquals("Clientes VIP", naEdt(() -> tabela.getValueAt(1, 0)));
        // listaMembros opens the members dialog for row 1 and counts its rows: both people ticked
        // above.
        assertEquals(2, listaMembros(aba, tabela, 1));

        seleciona(tabela, 1);
        clica(aba, "btnAlterar");
        grupo = janela(GrupoDestEdicaoDialog.class);
        // Only Ana stays ticked, so Bruno leaves the group.
        membros(grupo, "Ana Lima");
        clica(grupo, "btnOk");
        fechou(grupo);
        assertEquals(1, listaMembros(aba, tabela, 1));
        // Ana appears twice, once for Antigos and once for Clientes VIP, since membrosGravados
        // returns one row per join row.
        assertEquals(Arrays.asList("Ana Lima", "Ana Lima"), membrosGravados());

        // cancelar uma alteração não mexe nos membros; excluir o grupo não tira a Ana dos outros
        seleciona(tabela, 1);
        clica(aba, "btnAlterar");
        // Cancelling right away must leave the single member counted below.
        clica(janela(GrupoDestEdicaoDialog.class), "btnCancelar");
        assertEquals(1, listaMembros(aba, tabela, 1));
        seleciona(tabela, 1);
        clica(aba, "btnExcluir");
        respostas.espera("Deseja realmente excluir este Grupo?");
        ocioso();
        // Deleting Clientes VIP removes only its own join row; Ana's Antigos row remains.
        assertEquals(Arrays.asList("Ana Lima"), membrosGravados());
    }

    /** Botão de destinatários do grupo: pesquisa por "lima" (dois achados) e deixa marcados os de nome dado. */
    private void membros(GrupoDestEdicaoDialog grupo, String... nomes) throws Exception {
        // Opens the member list; the search and the ticking below happen in the windows it brings
        // up.
        clica(grupo, "btnAdicionarDest");
        ListaDestinatarioView lista = janela(ListaDestinatarioView.class);
        clica(lista, "btnPesquisarDestinatario");
        PesquisaDestinatario pesquisa = janela(PesquisaDestinatario.class);
        criterio(pesquisa, 0, "contém", "lima");
        clica(pesquisa, "btnPesquisa");
        fechou(pesquisa);
        JTable t = acha(lista, JTable.class, "tabDestinatarios");
        // The helper assumes exactly two matches; the loop below walks rows 0 and 1 only.
        assertEquals(2, (int) naEdt(t::getRowCount));
        // For each row, every column from 1 on is compared as a string with the given names, and
        // column 0 gets the result. For nomes {"Ana Lima"}, Ana's row gets true and Bruno's false.
        edt(() -> {
            for (int i = 0; i < 2; i++) {
                boolean marca = false;
                for (int j = 1; j < t.getColumnCount(); j++) {
                    marca |= Arrays.asList(nomes).contains(String.valueOf(t.getValueAt(i, j)));
                }
                t.setValueAt(marca, i, 0);
            }
        });
        clica(lista, "btnAdicionarDestinatarios");
        fechou(lista);
        respostas.espera("Destinatários incluídos no Grupo com sucesso!");
        // The recorded messages are cleared before returning, so the caller starts from an empty
        // list.
        respostas.mensagens.clear();
    }

    /**
     * Native join of people and NEP_GRUPODEST_PESSOA: one name per membership, so a person in two
     * groups is listed twice and a person in none is absent.
     */
    private static List<?> membrosGravados() {
        return em.createNativeQuery("SELECT P.PES_NO_PESSOA FROM DBO.NEP_PESSOA P"
                + " JOIN DBO.NEP_GRUPODEST_PESSOA G ON G.PES_CO_PESSOA = P.PES_CO_PESSOA").getResultList();
    }

    /** Linhas da lista de membros do grupo da linha dada (ListaDestinatarioDlg). */
    private static int listaMembros(GrupoDestPanel aba, JTable tabela, int linha) throws Exception {
        // Selecting the group row is needed before btnListaDestinatarios, which lists the members
        // of the selected group.
        seleciona(tabela, linha);
        clica(aba, "btnListaDestinatarios");
        ListaDestinatarioDlg dlg = janela(ListaDestinatarioDlg.class);
        // The row count is read before the dialog is closed with btnSair.
        int linhas = naEdt(acha(dlg, JTable.class, "tabDestinatario")::getRowCount);
        clica(dlg, "btnSair");
        fechou(dlg);
        return linhas;
    }

    /** Cadastros > Embalagens: incluir, alterar e excluir. */
    @Test
    public void embalagens() throws Exception {
        menu("cadastroEmbalagens");
        EmbalagemView aba = acha(view.getComponent(), EmbalagemView.class, null);
        clica(aba, "btnIncluir");
        ManterEmbalagem emb = janela(ManterEmbalagem.class);
        texto(emb, "txtDescricao", "Caixa P");
        texto(emb, "txtPeso", "300");
        texto(emb, "txtAltura", "10");
        texto(emb, "txtLargura", "15");
        // Typed with a decimal comma; it is stored as 20.5, as the exact comparison below checks.
        texto(emb, "txtComprimento", "20,5");
        clica(emb, "btnSalvar");
        fechou(emb);
        respostas.espera("A embalagem (Caixa P) foi salva com sucesso.");
        JTable tabela = acha(aba, JTable.class, "tabEmbalagens");
        assertEquals("Caixa P", naEdt(() -> tabela.getValueAt(0, 0)));
        Embalagem salva = (Embalagem) em.createQuery("select e from Embalagem e").getSingleResult();
        // Delta 0: the stored comprimento must be exactly 20.5.
        assertEquals(20.5, salva.getDimensaoComprimento(), 0);

        seleciona(tabela, 0);
        clica(aba, "btnAlterar");
        emb = janela(ManterEmbalagem.class);
        texto(emb, "txtDescricao", "Caixa M");
        clica(emb, "btnSalvar");
        fechou(emb);
        respostas.espera("A embalagem (Caixa M) foi salva com sucesso.");
        assertEquals("Caixa M", naEdt(() -> tabela.getValueAt(0, 0)));

        seleciona(tabela, 0);
        clica(aba, "btnExcluir");
        respostas.espera("Deseja realmente excluir este registro?");
        ocioso();
        // Unlike the Remetentes screen, this table stays visible with zero rows.
        assertEquals(0, (int) naEdt(tabela::getRowCount));
        assertTrue(em.createQuery("select e from Embalagem e").getResultList().isEmpty());
    }

    /** Configurações > Usuários: incluir com senha, cartão e perfil; pesquisar; alterar; excluir. */
    @Test
    public void usuarios() throws Exception {
        cartao("0070000001");
        // Stored before the screen opens, so the profile list in ManterUsuario has a row to tick.
        perfil("Operador", "Destinatario");
        menu("configuracaoUsuarios");
        UsuarioView aba = acha(view.getComponent(), UsuarioView.class, null);
        ManterUsuario manter = incluiUsuario(aba, "maria01", "Maria Operadora");
        // Saving before any password is set is refused and the dialog stays open.
        clica(manter, "btnSalvar");
        respostas.espera("A senha do usuário precisa ser definida.");
        clica(manter, "btnSenha");
        SenhaDialog senha = janela(SenhaDialog.class);
        escreve(senha, "txtSenha", "s3nha");
        // A confirmation that differs from the password is refused, and the SenhaDialog stays open
        // for a second try.
        escreve(senha, "txtConfirmacao", "outra");
        clica(senha, "btnOk");
        respostas.espera("A confirmação não confere com a senha informada.");
        escreve(senha, "txtConfirmacao", "s3nha");
        clica(senha, "btnOk");
        fechou(senha);
        respostas.espera("Senha definida com sucesso!");
        clica(manter, "btnSalvar");
        fechou(manter);
        respostas.espera("Usuário salvo com sucesso!");
        JTable tabela = acha(aba, JTable.class, "tabUsuarios");
        // Two rows: the administrator stored in entra and the new user.
        assertEquals(2, (int) naEdt(tabela::getRowCount));
        // Authentication with the password set in the dialog proves it was stored for maria01.
        assertTrue(new LoginApp(em).autenticarAcessoUsuario("maria01", "s3nha", ParametrosApi.TipoLogin.TrocaSenha, false, true));

        clica(aba, "btnPesquisar");
        Pesquisa pesquisa = janela(Pesquisa.class);
        // Row 1 of the criteria table, "inicia com Maria", leaves only Maria Operadora.
        criterio(pesquisa, 1, "inicia com", "Maria");
        clica(pesquisa, "btnPesquisa");
        fechou(pesquisa);
        assertEquals(1, (int) naEdt(tabela::getRowCount));
        seleciona(tabela, 0);
        clica(aba, "btnAlterar");
        manter = janela(ManterUsuario.class);
        escreve(manter, "txtNome", "Maria Souza");
        clica(manter, "btnSalvar");
        fechou(manter);
        // Column 2 holds the name.
        assertEquals("Maria Souza", naEdt(() -> tabela.getValueAt(0, 2)));

        clica(aba, "btnPesquisar");
        // Row 1's operator cell is blanked before criterio sets it again.
        edt(() -> acha(pesquisa, JTable.class, "tabCriterios").setValueAt("", 1, 1));
        // "contém o" matches both "Administrador Teste" and "Maria Souza", which brings back two
        // rows.
        criterio(pesquisa, 1, "contém", "o");
        clica(pesquisa, "btnPesquisa");
        fechou(pesquisa);
        assertEquals(2, (int) naEdt(tabela::getRowCount));
        // The row order is not fixed, so the administrator's row is found by its login in column
        // 0.
        int admin = "admin01".equals(naEdt(() -> tabela.getValueAt(0, 0))) ? 0 : 1;
        seleciona(tabela, admin);
        clica(aba, "btnExcluir");
        // The administrator is refused deletion, so the other row is deleted next.
        respostas.espera("O usuário Administrador não pode ser excluído.");
        seleciona(tabela, 1 - admin);
        clica(aba, "btnExcluir");
        respostas.espera("Deseja realmente excluir este registro?");
        ocioso();
        assertEquals(1, (int) naEdt(tabela::getRowCount));
        // Only the administrator remains in the table and in the database.
        assertEquals(1, em.createQuery("select u from Usuario u").getResultList().size());

        // com o login de outro a gravação falha; Cancelar não deixa usuário em branco, e Incluir segue
        ManterUsuario repetido = incluiUsuario(aba, "admin01", "Outro Administrador");
        // A password is set so the save gets past the password check and fails on the repeated
        // login admin01 instead.
        clica(repetido, "btnSenha");
        SenhaDialog outra = janela(SenhaDialog.class);
        escreve(outra, "txtSenha", "s3nha");
        escreve(outra, "txtConfirmacao", "s3nha");
        clica(outra, "btnOk");
        fechou(outra);
        clica(repetido, "btnSalvar");
        // The message names the user being saved, "Outro Administrador".
        respostas.espera("Não foi possível salvar o usuário Outro Administrador");
        clica(repetido, "btnCancelar");
        fechou(repetido);
        // Only admin01 is left: neither the failed save nor Cancelar left a blank user behind.
        assertEquals(Arrays.asList("admin01"), BancoTeste.em().createQuery("select u.login from Usuario u").getResultList());
        clica(aba, "btnIncluir");
        // Incluir still opens a new ManterUsuario after the failed save, and it is cancelled at
        // once.
        clica(janela(ManterUsuario.class), "btnCancelar");
    }

    /** Incluir usuário: login e nome digitados, o cartão e o perfil marcados; devolve a janela aberta. */
    private ManterUsuario incluiUsuario(UsuarioView aba, String login, String nome) throws Exception {
        // Opens a new ManterUsuario from the Usuários screen.
        clica(aba, "btnIncluir");
        ManterUsuario manter = janela(ManterUsuario.class);
        escreve(manter, "txtLogin", login);
        escreve(manter, "txtNome", nome);
        // Ticks row 0 of the card list (lcup) and of the profile list (lgup); callers store a card
        // and a profile first so both rows exist.
        marca(campo(campo(manter, "lcup"), "tabCartoesPostagem"));
        marca(campo(campo(manter, "lgup"), "tabGruposUsuario"));
        return manter;
    }

    /**
     * Configurações > Perfil: um perfil só com Destinatários, dado a um usuário pela tela de
     * usuários; entrando com ele, o menu mostra só o que o perfil libera.
     */
    @Test
    public void perfisLimitamOMenu() throws Exception {
        cartao("0070000001");
        // Stored directly with a 30-day validity, Ativo status, the password date set to now and
        // every stored card visible, so it can log in with TipoLogin.Acesso later.
        Usuario maria = new Usuario("maria01", "s3nha");
        maria.setNome("Maria Operadora");
        maria.setTipoUsuario(ParametrosApi.TipoUsuario.Operacional);
        maria.setValidade("30");
        maria.setStatus(ParametrosApi.StatusUsuario.Ativo);
        maria.setDataSenha(new Date());
        maria.setCartoesVisiveis(new HashSet<>(em.createQuery("select c from CartaoPostagem c", CartaoPostagem.class).getResultList()));
        em.getTransaction().begin();
        em.persist(maria);
        em.getTransaction().commit();

        menu("configuracaoPerfil");
        PerfilView perfis = acha(view.getComponent(), PerfilView.class, null);
        clica(perfis, "btnIncluir");
        ManterPerfilView manter = janela(ManterPerfilView.class);
        escreve(manter, "txtGrupoUsuarios", "Expedição");
        escreve(manter, "txtDescricao", "Só destinatários");
        // For every row, each column from 1 on is set true only when column 0 reads
        // "Destinatario", so only that module's permissions are granted.
        JTable permissoes = campo(campo(manter, "lp"), "tabPermissoes");
        edt(() -> {
            for (int i = 0; i < permissoes.getRowCount(); i++) {
                for (int c = 1; c < permissoes.getColumnCount(); c++) {
                    permissoes.setValueAt("Destinatario".equals(permissoes.getValueAt(i, 0)), i, c);
                }
            }
        });
        clica(manter, "btnSalvar");
        fechou(manter);
        respostas.espera("O perfil (Expedição) foi salvo com sucesso.");

        menu("configuracaoUsuarios");
        UsuarioView usuarios = acha(view.getComponent(), UsuarioView.class, null);
        JTable tabela = acha(usuarios, JTable.class, "tabUsuarios");
        // The row for maria01 is found by login, since the order of the two users is not fixed.
        seleciona(tabela, "maria01".equals(naEdt(() -> tabela.getValueAt(0, 0))) ? 0 : 1);
        clica(usuarios, "btnAlterar");
        ManterUsuario mu = janela(ManterUsuario.class);
        // Row 0 of the profile list is Expedição, the only profile stored in this test.
        marca(campo(campo(mu, "lgup"), "tabGruposUsuario"));
        clica(mu, "btnSalvar");
        fechou(mu);
        respostas.espera("Usuário salvo com sucesso!");

        // Cleared so the login below reads the profile link just saved by the screen, not cached
        // entities.
        em.clear();
        assertTrue(new LoginApp(em).autenticarAcessoUsuario("maria01", "s3nha", ParametrosApi.TipoLogin.Acesso, false, true));
        // A new SigepView is built after logging in as maria01, and its menu items are checked.
        view = naEdt(() -> new SigepView(SigepApp.getApplication()));
        assertTrue(item("cadastroDestinatarios").isEnabled());
        // Every other menu item named here is disabled for this user.
        for (String fechado : new String[]{"cadastroRemetentes", "grupoDestinatarios", "cadastroEmbalagens", "configuracaoUsuarios", "configuracaoPerfil", "configuracaoSigep"}) {
            assertFalse(fechado, item(fechado).isEnabled());
        }
        menu("cadastroDestinatarios");
        Destinatario aba = acha(view.getComponent(), Destinatario.class, null);
        // Inside the screen the profile also enables Incluir.
        assertTrue(((AbstractButton) campo(aba, "btnIncluir")).isEnabled());

        // o perfil dado nesta sessão não é excluído: a tela avisa dos usuários e o desativa
        seleciona(acha(perfis, JTable.class, "tabPerfil"), 0);
        // The profile is now linked to maria01; both messages are expected in this order.
        clica(perfis, "btnExcluir");
        respostas.espera("Este Perfil possui usuários associados");
        respostas.espera("O perfil foi desativado.");
    }

    /** A verificação do PessoaEdicaoDialog: nome obrigatório e dígitos de CPF/CNPJ (CpfCnpj). */
    @Test
    public void pessoaRecusaNomeVazioECpfCnpjInvalido() throws Exception {
        Pessoa p = destinatario("Carla Dias");
        // invokeLater returns at once, so this thread goes on to find the dialog while setVisible
        // runs on the event thread.
        SwingUtilities.invokeLater(() -> {
            try {
                new PessoaEdicaoDialog(null, true, em, p, ParametrosApi.ModoEdicao.ALTERAR).setVisible(true);
            } catch (Exception ex) {
                // The lambda cannot throw a checked exception, so it is wrapped.
                throw new IllegalStateException(ex);
            }
        });
        PessoaEdicaoDialog pessoa = janela(PessoaEdicaoDialog.class);
        // Each case holds a name, a CPF/CNPJ and the expected message: empty name; CPF with a
        // wrong last digit; CNPJ with a wrong last digit; ten digits, matching neither length.
        String[][] casos = {{"", "52998224725", "O campo (Nome) não pode ser vazio."},
            {"Carla Dias", "52998224724", "CPF inválido."}, {"Carla Dias", "11222333000180", "CNPJ inválido."},
            {"Carla Dias", "5299822472", "Digite 11 números para um CPF ou 14 números para um CNPJ."}};
        for (String[] caso : casos) {
            escreve(pessoa, "txtNome", caso[0]);
            escreve(pessoa, "txtCnpjCpf", caso[1]);
            clica(pessoa, "btnOk");
            // espera returns the message that was shown; it is trimmed before the exact
            // comparison.
            assertEquals(caso[2], respostas.espera(caso[2]).trim());
            respostas.mensagens.clear();
        }
        // After four refusals the dialog is still showing.
        assertTrue(naEdt(pessoa::isShowing));
        escreve(pessoa, "txtCnpjCpf", "11222333000181");
        clica(pessoa, "btnOk");
        fechou(pessoa);
        em.refresh(p);
        // The valid CNPJ was stored on the person opened in ALTERAR mode.
        assertEquals("11222333000181", p.getCnpjCpf());
    }

    /**
     * A matriz da SessaoLogin que o menu lê: o administrador tem tudo; o operador, a união dos
     * perfis ativos (o perfil desativado não conta).
     */
    @Test
    public void permissoesVemDosPerfisAtivos() throws Exception {
        SessaoLogin sl = SessaoLogin.getInstancia();
        // The administrator has Embalagens with no profile at all.
        assertTrue(sl.getPermissaoUsuario("Embalagens").isStatusModulo());
        perfil("Remessa", "Remetente");
        perfil("Estoque", "Embalagens");
        Usuario op = new Usuario("joao01", "s3nha");
        op.setTipoUsuario(ParametrosApi.TipoUsuario.Operacional);
        // The user gets both profiles; Estoque is then marked Desativado on the loaded object
        // only, without a transaction.
        op.setPerfis(new HashSet<>(em.createQuery("select p from AcessoPerfil p", AcessoPerfil.class).getResultList()));
        op.getPerfis().stream().filter(pf -> pf.getNome().equals("Estoque")).forEach(pf -> pf.setStatus(ParametrosApi.StatusPerfil.Desativado));
        sl.setUsuarioLogado(op);
        assertTrue(sl.getPermissaoUsuario("Remetente").isStatusModulo());
        // Embalagens comes only from the deactivated profile, so it is denied; Destinatario is in
        // neither profile.
        assertFalse(sl.getPermissaoUsuario("Embalagens").isStatusModulo());
        assertFalse(sl.getPermissaoUsuario("Destinatario").isStatusModulo());
    }

    /** Marca a primeira linha de uma lista com caixa na coluna 0. */
    private static void marca(JTable lista) throws Exception {
        // Ticks the checkbox at row 0, column 0; the table must have at least one row.
        edt(() -> lista.setValueAt(true, 0, 0));
    }

    /** Perfil ativo, operacional, com as permissões todas liberadas só para o módulo dado. */
    private static void perfil(String nome, String modulo) throws Exception {
        AcessoPerfil perfil = new AcessoPerfil(nome);
        perfil.setStatus(ParametrosApi.StatusPerfil.Ativado);
        perfil.setTipo(ParametrosApi.TipoPerfil.Operacional);
        // getSingleResult throws unless exactly one module has this name.
        AcessoModuloSigep m = em.createQuery("select m from AcessoModuloSigep m where m.nome = :n", AcessoModuloSigep.class)
                .setParameter("n", modulo).getSingleResult();
        AcessoPermissao ap = new AcessoPermissao(perfil, m);
        ap.setStatusModulo(true);
        em.getTransaction().begin();
        em.persist(perfil);
        em.persist(ap);
        // The profile and its permission are flushed before the permission set is attached to the
        // profile.
        em.flush();
        perfil.setPermissoes(new HashSet<>(Arrays.asList(ap)));
        em.getTransaction().commit();
    }

    /** Cartão de postagem vigente, como a atualização pelo serviço do cliente o grava. */
    private static void cartao(String numero) {
        CartaoPostagem c = new CartaoPostagem(numero);
        // 86400000 ms is one day; times 365 is 31,536,000,000 ms, about one year ahead. The long
        // literal keeps the product from overflowing int.
        c.setDataVigenciaFim(new Date(System.currentTimeMillis() + 86400000L * 365));
        em.getTransaction().begin();
        em.persist(c);
        em.getTransaction().commit();
    }

    private static void seleciona(JTable tabela, int linha) throws Exception {
        edt(() -> tabela.setRowSelectionInterval(linha, linha));
    }

    /** Endereço novo pelo botão Novo da pessoa, gravado pelo EnderecoEdicaoDialog; sem logradouro, busca o CEP. */
    private static void novoEndereco(PessoaEdicaoDialog pessoa, String logradouro) throws Exception {
        // Opens EnderecoEdicaoDialog from the person dialog's Novo button.
        clica(pessoa, "btnNovo");
        EnderecoEdicaoDialog endereco = janela(EnderecoEdicaoDialog.class);
        // The same CEP is used on both paths; the calcularHash call in remetentes uses these typed
        // values plus number "10".
        texto(endereco, "txtCep", "70040010");
        if (logradouro == null) {
            clica(endereco, "btnBuscarCep");
        } else {
            texto(endereco, "txtLogradouro", logradouro);
            texto(endereco, "txtBairro", "Asa Sul");
            texto(endereco, "txtCidade", "Brasilia");
            // UF DF is chosen in the combo, as RegistroEnum.calcularHash expects in remetentes.
            edt(() -> ((JComboBox) campo(endereco, "cmbUf")).setSelectedItem(ParametrosApi.UF.DF));
        }
        // Number "10" is typed on both paths, after the lookup fills the other fields.
        texto(endereco, "txtNumero", "10");
        clica(endereco, "btnSalvar");
        fechou(endereco);
    }

    /** Destinatário gravado direto no banco, com endereço principal. */
    private static Pessoa destinatario(String nome) throws Exception {
        Pessoa p = new Pessoa(nome);
        p.setTipoPessoa(ParametrosApi.TipoPessoa.Destinatario);
        // A Goiânia address with number 1 and an empty complement, marked as main and valid.
        Endereco e = new Endereco("Rua 1", "Centro", "Goiania", ParametrosApi.UF.GO, "74000000");
        e.setNumero("1");
        e.setComplemento("");
        e.setPrincipal(true);
        e.setValido(true);
        e.setPessoa(p);
        // The address is linked both ways before the person is persisted.
        p.getEnderecosAtivosEInativos().add(e);
        em.getTransaction().begin();
        em.persist(p);
        em.getTransaction().commit();
        return p;
    }

    /** Na tela de pesquisa: operador e valor da linha, como o usuário edita a célula. */
    private static void criterio(Window pesquisa, int linha, String operador, String valor) throws Exception {
        // Looks up the criteria table of the search window.
        JTable t = acha(pesquisa, JTable.class, "tabCriterios");
        edt(() -> {
            // Column 1 holds the operator and column 2 the value; the value is typed into the cell
            // editor, as a user editing the cell would.
            t.setValueAt(operador, linha, 1);
            t.setRowSelectionInterval(linha, linha);
            t.editCellAt(linha, 2);
            ((JTextComponent) t.getEditorComponent()).setText(valor);
        });
    }

    private JMenuItem item(String nome) throws Exception {
        return naEdt(() -> {
            // Each top-level menu's popup is searched in turn; the first item with this name wins.
            for (int i = 0; i < view.getMenuBar().getMenuCount(); i++) {
                JMenuItem item = acha(view.getMenuBar().getMenu(i).getPopupMenu(), JMenuItem.class, nome);
                if (item != null) {
                    return item;
                }
            }
            // Fails the test when no menu holds an item with this name.
            throw new AssertionError("Sem item " + nome);
        });
    }

    /** Clica o item do menu, como o usuário (só se habilitado). */
    private void menu(String nome) throws Exception {
        JMenuItem item = item(nome);
        // Asserts the item is enabled, so a menu closed by the profile fails here rather than
        // being clicked.
        assertTrue(nome + " desabilitado", naEdt(item::isEnabled));
        edt(item::doClick);
    }

    /**
     * Sets a text field's contents directly, without typing key by key.
     */
    private static void texto(Object janela, String nome, String valor) throws Exception {
        JTextComponent c = campo(janela, nome);
        edt(() -> c.setText(valor));
    }
}
