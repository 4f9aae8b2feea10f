/*
 * Drives the PLP window that the main screen opens, against the AtendeClienteSubstituto service
 * published on a free local port in this process. sobe builds all shared state once: report
 * folder, endpoint, logged administrator, service address and report path in SessaoLogin, the
 * client loaded from the service, one sender, two recipients and one box. desce undoes this state.
 * All tests share one PlpView and the database, so PLPs from earlier tests remain; each test works
 * on a PLP it creates or on the single closed PLP that plpFechada caches. Helpers click named
 * components with Janelas, run code on the event thread with edt/naEdt, and poll for up to about
 * 30 seconds with espera, while RespondeJanelas answers message boxes and records their text.
 */
package br.com.cyralin.bsb.sigep.plp.janela;

import br.com.cyralin.bsb.sigep.BancoTeste;
import br.com.cyralin.bsb.sigep.GuardaConfiguracoes;
import br.com.cyralin.bsb.sigep.Janelas;
import br.com.cyralin.bsb.sigep.RespondeJanelas;
import br.com.cyralin.bsb.sigep.atualiza.negocio.AtualizaBancoCliente;
import br.com.cyralin.bsb.sigep.banco.modelo.CartaoPostagem;
import br.com.cyralin.bsb.sigep.banco.modelo.Embalagem;
import br.com.cyralin.bsb.sigep.banco.modelo.Endereco;
import br.com.cyralin.bsb.sigep.banco.modelo.Etiqueta;
import br.com.cyralin.bsb.sigep.banco.modelo.LogosPessoa;
import br.com.cyralin.bsb.sigep.banco.modelo.ObjetoPostal;
import br.com.cyralin.bsb.sigep.banco.modelo.Pessoa;
import br.com.cyralin.bsb.sigep.banco.modelo.Plp;
import br.com.cyralin.bsb.sigep.banco.modelo.Servico;
import br.com.cyralin.bsb.sigep.report.Rotulo;
import br.com.cyralin.bsb.sigep.banco.modelo.UnidadePostagem;
import br.com.cyralin.bsb.sigep.banco.modelo.Usuario;
import br.com.cyralin.bsb.sigep.banco.modelo.XmlPlp;
import br.com.cyralin.bsb.sigep.banco.negocio.WebServiceClientController;
import br.com.cyralin.bsb.sigep.negocio.sessao.SessaoLogin;
import br.com.cyralin.bsb.sigep.parametros.ParametrosApi;
import br.com.cyralin.bsb.sigep.pesquisa.Pesquisa;
import br.com.cyralin.bsb.sigep.pesquisa.PesquisaPlp;
import br.com.cyralin.bsb.sigep.plp.xml.ObjetoPostalSaraView;
import br.com.cyralin.bsb.sigep.telaInicial.janela.SigepView;
import br.com.cyralin.bsb.sigep.telaInicial.negocio.SigepApp;
import br.com.cyralin.bsb.sigep.util.AtualizaSigep;
import br.com.cyralin.bsb.sigep.util.CalendarioTela;
import br.com.cyralin.bsb.sigep.util.ValidaValorDeclarado;
import br.com.cyralin.bsb.sigep.login.sigepmaster.LoginSigepMasterView;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import javax.persistence.EntityManager;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import javax.xml.ws.Endpoint;

import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.swing.JRViewer;
import net.sf.jasperreports.swing.JRViewerController;
import net.sf.jasperreports.view.JasperViewer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;

import stubs.atendecliente.AtendeClienteSubstituto;

import static br.com.cyralin.bsb.sigep.Janelas.acha;
import static br.com.cyralin.bsb.sigep.Janelas.edt;
import static br.com.cyralin.bsb.sigep.Janelas.janela;
import static br.com.cyralin.bsb.sigep.Janelas.naEdt;
import static br.com.cyralin.bsb.sigep.Janelas.visivel;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * A janela de PLP aberta pela tela principal (SigepView.showPlp) sob Xvfb, com o substituto do
 * serviço do cliente no próprio processo e o cliente carregado dele: cada teste conduz uma tarefa pelos
 * componentes da janela e dos diálogos que ela abre e confere o banco, o serviço e os relatórios.
 */
public class PlpViewTest {

    /**
     * A class rule, so the configuration is kept once around the whole class rather than around
     * each test.
     */
    @ClassRule
    public static GuardaConfiguracoes guarda = new GuardaConfiguracoes();

    private static Endpoint servico;
    private static EntityManager em;
    private static SigepView sigepView;
    private static PlpView view;
    /**
     * Records the text of each message box it answers in mensagens; the folder file handed to it
     * is where the CSV export lands.
     */
    private static RespondeJanelas respostas;
    private static File relatorios;
    /**
     * The closed PLP built once by plpFechada and reused by every test that needs one.
     */
    private static Plp fechada;
    /**
     * Session values read in sobe and written back in desce.
     */
    private static String wsdlAntes;
    private static String relatorioAntes;

    @BeforeClass
    public static void sobe() throws Exception {
        // Temporary folder for reports and the export; its path becomes the session's report path
        // below.
        relatorios = Files.createTempDirectory("sigep-relatorios").toFile();
        respostas = new RespondeJanelas(new File(relatorios, "exportacao"));
        int porta;
        // Port 0 makes the system pick a free port; the socket is closed at once so the service
        // can bind that port.
        try (ServerSocket s = new ServerSocket(0)) {
            porta = s.getLocalPort();
        }
        // The endpoint's address is what the session's WSDL address is set to below, and desce
        // stops it.
        servico = AtendeClienteSubstituto.publica(porta);
        em = BancoTeste.em();
        // a sessão guarda o EntityManager do programa na primeira chamada; outro teste pode tê-la criado sem ele
        Field sessao = SessaoLogin.class.getDeclaredField("em");
        sessao.setAccessible(true);
        if (sessao.get(SessaoLogin.getInstancia()) == null) {
            SigepApp.em = BancoTeste.em();
            sessao.set(SessaoLogin.getInstancia(), SigepApp.em);
        }
        Usuario admin = new Usuario("admin1", "senha123");
        admin.setNome("Administrador");
        admin.setTipoUsuario(ParametrosApi.TipoUsuario.Administrador);
        admin.setStatus(ParametrosApi.StatusUsuario.Ativo);
        admin.setValidade("30");
        admin.setDataSenha(new Date());
        grava(admin);
        SessaoLogin sl = SessaoLogin.getInstancia();
        // Kept so desce can restore them after the tests.
        wsdlAntes = sl.getEnderecoWSDL();
        relatorioAntes = sl.getRelatorio();
        sl.setUsuarioLogado(admin);
        sl.setEnderecoWSDL("http://localhost:" + porta + AtendeClienteSubstituto.CAMINHO + "?wsdl");
        sl.setRelatorio(relatorios.getPath());

        // o login do Sigep Master pedido pela primeira chamada, como no programa
        Thread login = new Thread(() -> new WebServiceClientController().setUsuarioSenha());
        // setUsuarioSenha blocks on the login dialog, so it runs on its own thread while this loop
        // fills and confirms that dialog.
        login.start();
        // Up to 100 rounds of 100 ms joins, about 10 seconds; the dialog is filled whenever it is
        // visible, and the loop ends as soon as the thread does.
        for (int i = 0; i < 100 && login.isAlive(); i++) {
            LoginSigepMasterView janela = visivel(LoginSigepMasterView.class);
            if (janela != null) {
                edt(() -> {
                    acha(janela, JTextComponent.class, "txtUsuario").setText("empresa");
                    acha(janela, JTextComponent.class, "txtSenha").setText("master123");
                    acha(janela, AbstractButton.class, "btnOk").doClick();
                });
            }
            login.join(100);
        }
        // os dados básicos que o programa busca ao iniciar, depois o cliente (Atualizar Contrato e Cartão)
        new AtualizaSigep("manual").atualizaSemThread(em);
        // Loads the client the service returns for the two numbers given; the second is the card
        // that later tests find with em.find and expect on the letter report.
        new AtualizaBancoCliente(em).AtualizaBancoClientePeloWS(new WebServiceClientController()
                .getBuscaCliente("9912000001", "0070000001", sl.getEnderecoWSDL()));
        // a partida seguinte marca os serviços de remessa agrupada e de pagamento na entrega
        new AtualizaSigep("manual").atualizaSemThread(em);

        // The only sender, which novaPlp takes as index 0 of the sender list; both recipients
        // contain the letter A that escolheDestinatarios searches for, and it waits for exactly
        // two rows.
        grava(pessoa(ParametrosApi.TipoPessoa.Remetente, "LOJA EXEMPLO", "SBN QUADRA 1 BLOCO A", "10", ParametrosApi.UF.DF, "70040010"));
        grava(pessoa(ParametrosApi.TipoPessoa.Destinatario, "ANA SOUZA", "SQS 104 BLOCO A", "101", ParametrosApi.UF.DF, "70297400"));
        grava(pessoa(ParametrosApi.TipoPessoa.Destinatario, "JOSE PEREIRA", "AVENIDA PAULISTA", "1000", ParametrosApi.UF.SP, "01310100"));
        // Weight 300 and dimensions 10×20×30; objects made with this box carry these values, as
        // objetosComServicosAdicionais checks.
        Embalagem caixa = new Embalagem("CAIXA MEDIA");
        caixa.setPeso(300);
        caixa.setDimensaoAltura(10.0);
        caixa.setDimensaoLargura(20.0);
        caixa.setDimensaoComprimento(30.0);
        caixa.setDimensaoDiametro(0.0);
        caixa.setTipoEmbalagem(ParametrosApi.TipoEmbalagem.PACOTE_CAIXA);
        caixa.setStatus(ParametrosApi.StatusEmbalagem.ATIVO);
        grava(caixa);

        // Cadastro > PLP na tela principal
        edt(() -> {
            // showPlp opens the PLP window inside the main frame, where acha finds it with no name
            // filter.
            sigepView = new SigepView(SigepApp.getApplication());
            SigepApp.getApplication().show(sigepView);
            sigepView.showPlp();
            view = acha(sigepView.getFrame(), PlpView.class, null);
        });
    }

    @AfterClass
    public static void desce() throws Exception {
        respostas.termina();
        edt(() -> {
            // Drops the window and disposes the main frame, if sobe got that far.
            PlpView.anulaInstanciaPlp();
            if (sigepView != null) {
                sigepView.getFrame().dispose();
            }
        });
        // Then the endpoint is stopped and the session's user, WSDL address and report path are
        // set back.
        servico.stop();
        SessaoLogin.getInstancia().setUsuarioLogado(null);
        SessaoLogin.getInstancia().setEnderecoWSDL(wsdlAntes);
        SessaoLogin.getInstancia().setRelatorio(relatorioAntes);
        em.getTransaction().begin();
        // Link-table rows are deleted with native SQL in one transaction before BancoTeste.limpa
        // clears the entity tables.
        for (String tabela : new String[]{"NEP_OBJ_POST_SERV_ADIC", "NEP_CARTAO_USUARIO", "NEP_USUARIO_CONTRATO",
            "NEP_CARTAO_POST_SERVICO", "NEP_CARTAO_POST_UNID_POST"}) {
            em.createNativeQuery("delete from dbo." + tabela).executeUpdate();
        }
        em.getTransaction().commit();
        em.close();
        BancoTeste.limpa(Etiqueta.class, ObjetoPostal.class, Plp.class, XmlPlp.class, Endereco.class, Pessoa.class,
                LogosPessoa.class, Embalagem.class, Usuario.class);
    }

    @Before
    public void limpaMensagens() {
        // Messages from earlier tests are dropped so each wait matches only this test's dialogs.
        respostas.mensagens.clear();
    }

    // ------------------------------------------------------------------ tarefas pela janela

    @Test
    public void novaPlpEhSalvaAlteradaEExcluida() throws Exception {
        // novaPlp returns the saved PLP read fresh from the database.
        Plp plp = novaPlp("SEDEX CONTRATO");
        assertEquals(ParametrosApi.StatusPlp.ABERTA, plp.getStatus());
        assertEquals("40096", plp.getCodigoSrv().trim());
        assertEquals("AC CENTRAL DE BRASILIA", plp.getNomeUnidadePostagem());
        assertEquals("LOJA EXEMPLO", plp.getNomeRem());
        // novaPlp ticks the pre-registered box option, so the saved PLP must have it set.
        assertTrue(plp.getUsaEmbalagemPreCadastrada());

        // Editing switches the service and sets a single volume of 2; the saved PLP must then
        // carry the new service code and a volume count of 2.
        clica("btnAlterarPlp");
        edt(() -> {
            seleciona(acha(view, JComboBox.class, "cbServico"), "PAC CONTRATO");
            acha(view, AbstractButton.class, "ckbVolumeUnico").doClick();
            acha(view, JTextComponent.class, "txtVolumeUnico").setText("2");
        });
        clica("btnSalvarPlp");
        respostas.espera("A PLP " + plp.getId() + " foi salva");
        plp = busca(plp.getId());
        assertEquals("41068", plp.getCodigoSrv().trim());
        assertEquals(2, plp.getVolumeUnico());

        Long id = plp.getId();
        // The delete confirmation is answered by RespondeJanelas; the PLP is gone once busca
        // returns null.
        clica("btnExcluirPlp");
        respostas.espera("Confirma a exclus");
        espera(() -> busca(id) == null);
    }

    @Test
    public void objetosComServicosAdicionaisEhRetiradosPorDestinatarioEEmbalagem() throws Exception {
        Plp plp = novaPlp("SEDEX CONTRATO");
        // o valor como o campo o escreve, com o separador de milhar
        adicionaObjetos(plp, new DecimalFormat("#,##0.00").format(1500));
        // Each recipient got one object, with AR and VD in either order, the declared value, and
        // the box's weight, length and description.
        List<ObjetoPostal> objetos = objetos(plp);
        assertEquals(2, objetos.size());
        for (ObjetoPostal o : objetos) {
            assertTrue(o.getSiglaServicosAdicionais().matches("AR / VD|VD / AR"));
            assertEquals(1500.0, o.getValorDeclarado(), 0.001);
            assertEquals(300, o.getPeso());
            assertEquals(30.0, o.getDimensaoComprimento(), 0.001);
            assertEquals("CAIXA MEDIA", o.getDescricaoEmbalagem());
        }

        clica("btnExcluirDestinatarios");
        ExcluiDestinatarioPlpView porDestinatario = janela(ExcluiDestinatarioPlpView.class);
        // Marks the first row and notes its recipient, who must no longer be on the object that
        // remains.
        String nome = naEdt(() -> {
            JTable tabela = acha(porDestinatario, JTable.class, "tabDestinatarios");
            tabela.setValueAt(true, 0, 0);
            return (String) tabela.getValueAt(0, 1);
        });
        Janelas.clica(porDestinatario, "btnExcluir");
        espera(() -> objetos(plp).size() == 1);
        assertFalse(nome.equals(objetos(plp).get(0).getNomeDest()));

        // Both objects use the same box, so marking all boxes and deleting removes the remaining
        // object.
        clica("btnExcluirEmbalagens");
        ExcluiEmbalagemPlpView porEmbalagem = janela(ExcluiEmbalagemPlpView.class);
        Janelas.clica(porEmbalagem, "btnMarcarTodos");
        Janelas.clica(porEmbalagem, "btnExcluir");
        espera(() -> objetos(plp).isEmpty());
    }

    @Test
    public void fecharPedeEtiquetasValidaEFechaNoServico() throws Exception {
        Plp plp = plpFechada();
        assertEquals(ParametrosApi.StatusPlp.FECHADA, plp.getStatus());
        assertNotNull(plp.getIdPlpMaster());
        assertNotNull(plp.getArquivoXml());
        // Each object got exactly one label, and that label without its check digit is among the
        // labels the service recorded as closed.
        List<String> noServico = AtendeClienteSubstituto.etiquetasFechadas();
        for (ObjetoPostal o : objetos(plp)) {
            assertEquals(1, o.getEtiquetas().size());
            assertTrue(noServico.contains(o.getEtiquetas().iterator().next().getNumeroSemDigito()));
        }
    }

    @Test
    public void imprimeRelatoriosDaPlpFechada() throws Exception {
        Plp plp = plpFechada();
        String etiqueta = objetos(plp).get(0).getEtiquetas().iterator().next().getNumero();
        // The AR number is "AR" plus characters 2 to 10 of the label, then its first two
        // characters; e.g. label "XY123456789ZW" gives "AR123456789XY".
        String numeroAR = "AR" + etiqueta.substring(2, 11) + etiqueta.substring(0, 2);
        // Each row holds the menu item text, then texts the exported report must contain.
        String[][] casos = {
            {"Lista de postagem (PLP)", "LISTA DE POSTAGEM", "PLP nº " + plp.getIdPlpMaster(), etiqueta},
            {"Comprovante da PLP (voucher)", "COMPROVANTE DA PLP", "Serviço: 40096 - SEDEX CONTRATO", etiqueta},
            {"Aviso de recebimento (AR)", "AVISO DE RECEBIMENTO", numeroAR, "ANA SOUZA"},
            {"Envelopes", "DESTINATÁRIO", etiqueta, "LOJA EXEMPLO"},
            {"Rótulos (etiquetas)", "DESTINATÁRIO", etiqueta, "Unidade de postagem: AC CENTRAL DE BRASILIA"},
            {"Carta simples", "CARTA SIMPLES", "PLP " + plp.getId(), "Cartão de postagem: 0070000001"}};
        for (String[] caso : casos) {
            clica("btnImprimir");
            clicaItem(caso[0]);
            String texto = textoDoRelatorio();
            for (int i = 1; i < caso.length; i++) {
                assertTrue(caso[0] + " sem \"" + caso[i] + "\": " + texto, texto.contains(caso[i]));
            }
        }
        // The voucher is also written as HTML into the session's report folder.
        assertTrue(new File(relatorios, "Plp_voucher.html").exists());
    }

    @Test
    public void escolhaParaImpressaoTomaCadaObjetoUmaVez() throws Exception {
        Plp plp = plpFechada();
        clica("btnImprimir");
        clicaItem("Rótulos (etiquetas)");
        SelecionaObjetoPostalView selecao = janela(SelecionaObjetoPostalView.class);
        // Marcar Todos duas vezes com uma linha selecionada
        edt(() -> acha(selecao, JTable.class, "tabObjetosPostais").setRowSelectionInterval(0, 0));
        Janelas.clica(selecao, "btnMarcaTodos");
        Janelas.clica(selecao, "btnMarcaTodos");
        Janelas.clica(selecao, "btnImprimir");
        String texto = textoDoRelatorio();
        for (ObjetoPostal o : objetos(plp)) {
            String etiqueta = o.getEtiquetas().iterator().next().getNumero();
            assertEquals(etiqueta + "\n" + texto, 1, texto.split(etiqueta, -1).length - 1);
        }

        // uma PLP sem objeto com AR: a escolha do AR vem sem linhas
        Plp semAR = novaPlp("SEDEX CONTRATO");
        // preencheObjeto is not called here, so the new objects carry no AR service.
        clica("btnBuscaAvancada");
        escolheDestinatarios();
        respostas.espera("incluído(s) na PLP " + semAR.getId());
        fecha(semAR);
        clica("btnImprimir");
        clicaItem("Aviso de recebimento (AR)");
        SelecionaObjetoPostalView ar = janela(SelecionaObjetoPostalView.class);
        assertEquals(0, (int) naEdt(() -> acha(ar, JTable.class, "tabObjetosPostais").getRowCount()));
        Janelas.clica(ar, "btnCancelar");
    }

    @Test
    public void xmlEnviadoRetornadoEDetalheDoObjeto() throws Exception {
        Plp plp = plpFechada();
        String etiqueta = objetos(plp).get(0).getEtiquetas().iterator().next().getNumero();

        clica("btnXml");
        clicaItem("XML enviado");
        // XML enviado opens a plain JDialog whose single text area must hold the label.
        JDialog enviado = janela(JDialog.class);
        assertTrue(naEdt(() -> acha(enviado, JTextArea.class, null).getText()).contains(etiqueta));
        edt(enviado::dispose);

        clica("btnXml");
        clicaItem("XML retornado pelos Correios");
        ObjetoPostalSaraView retornado = janela(ObjetoPostalSaraView.class);
        JTable tabela = acha(retornado, JTable.class, "tabObjetosPostais");
        // One row per object, with the label in the first column of one of the two rows.
        assertEquals(2, (int) naEdt(tabela::getRowCount));
        assertTrue(naEdt(() -> tabela.getValueAt(0, 0) + " " + tabela.getValueAt(1, 0)).contains(etiqueta));
        // SEDEX CONTRATO de 300 g no substituto: 21,50 fixos mais 4,10 por kg ou fração
        assertEquals("R$25,60", naEdt(() -> tabela.getValueAt(0, 6)));
        Janelas.clica(retornado, "btnFechar");
        // Closing the view leaves the returned XML stored on the PLP.
        assertNotNull(busca(plp.getId()).getArquivoXml().getXml_retorno());
        // a postagem volta aos objetos e à PLP, que a carga do rastreamento e as pesquisas leem
        assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(new Date()), busca(plp.getId()).getDataPostagemDDMMYYYY());
        for (ObjetoPostal o : objetos(plp)) {
            assertEquals(ParametrosApi.StatusObjetoPostal.Postado, o.getStatus());
        }

        JTable objetos = acha(view, JTable.class, "tabObjetos");
        // Second row of the object table; the detail window must show that row's recipient, taken
        // from column 1.
        edt(() -> objetos.setRowSelectionInterval(1, 1));
        clica("btnDetalhe");
        ObjetoPostalDetalheView detalhe = janela(ObjetoPostalDetalheView.class);
        assertEquals(naEdt(() -> objetos.getValueAt(1, 1)), naEdt(() -> acha(detalhe, JTextComponent.class, "txtNomeDestinatario").getText()));
        // a coluna do código traz os serviços adicionais do XML: AR (001) e VD (019)
        String codigos = naEdt(() -> String.valueOf(acha(detalhe, JTable.class, "tabServicosAdicionais").getValueAt(0, 0)));
        assertTrue(codigos, codigos.matches("001, 019|019, 001"));
        edt(detalhe::dispose);
    }

    @Test
    public void pesquisaEExportaAsPlps() throws Exception {
        Plp plp = plpFechada();
        File csv = new File(relatorios, "exportacao.csv");
        // Opened with invokeLater so the test thread can go on to find the search window.
        SwingUtilities.invokeLater(sigepView::showPesquisaPLP);
        PesquisaPlp pesquisa = janela(PesquisaPlp.class);
        edt(() -> {
            acha(pesquisa, JTextComponent.class, "txtPlpMaster").setText(String.valueOf(plp.getIdPlpMaster()));
            acha(pesquisa, JTextComponent.class, "txtRemetente").setText("loja");
        });
        Janelas.clica(pesquisa, "btnPesquisar");
        // The export path RespondeJanelas answers with produces exportacao.csv in the report
        // folder.
        respostas.espera("As Listas foram exportadas com sucesso");
        List<String> linhas = Files.readAllLines(csv.toPath(), StandardCharsets.UTF_8);
        // Three lines for the closed PLP's two objects; each object's line starts with the master
        // id and holds its label, its recipient and the service field "AR/VD/" or "VD/AR/".
        assertEquals(3, linhas.size());
        for (ObjetoPostal o : objetos(plp)) {
            String etiqueta = o.getEtiquetas().iterator().next().getNumero();
            assertTrue(linhas.stream().anyMatch(l -> l.startsWith(plp.getIdPlpMaster() + ";") && l.contains(";" + etiqueta + ";")
                    && l.contains(";" + o.getNomeDest() + ";") && l.matches(".*;(AR/VD|VD/AR)/;.*")));
        }
    }

    @Test
    public void pagamentoNaEntregaPedeOValorACobrarECorrigeOValorErrado() throws Exception {
        Plp plp = novaPlp("SEDEX A COBRAR");
        // The amount-to-collect field must be showing for this service.
        JTextComponent valor = acha(view, JTextComponent.class, "txtValorACobrar");
        assertTrue(naEdt(valor::isShowing));
        // Run twice. Each run fills an object with declared value 150,00, puts 0,001 in the amount
        // to collect, fires a key release because setText raises no key events, and adds both
        // recipients.
        Janelas.Passo pedeObjetos = () -> {
            preencheObjeto("150,00");
            edt(() -> {
                valor.setText("0,001");
                valor.dispatchEvent(new KeyEvent(valor, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, KeyEvent.VK_1, '1'));
            });
            clica("btnBuscaAvancada");
            escolheDestinatarios();
        };
        pedeObjetos.executa();
        // The wrong amount brings up a correction list with both objects; disposing it without
        // concluding saves neither.
        ListaObjetoPagEntregaView correcao = janela(ListaObjetoPagEntregaView.class);
        assertEquals(2, (int) naEdt(() -> acha(correcao, JTable.class, null).getRowCount()));
        edt(correcao::dispose);
        assertTrue(objetos(plp).isEmpty());

        // corrigido o valor de um objeto e excluído o outro, grava-se o valor digitado
        pedeObjetos.executa();
        ListaObjetoPagEntregaView correcao2 = janela(ListaObjetoPagEntregaView.class);
        JTable tabela = acha(correcao2, JTable.class, null);
        // Row 0 gets 12,50 and row 1 is selected for cmdExcluirObjeto, so Concluir saves one
        // object with 12.5.
        edt(() -> {
            tabela.setValueAt("12,50", 0, 1);
            tabela.setRowSelectionInterval(1, 1);
        });
        Janelas.clica(correcao2, "cmdExcluirObjeto");
        Janelas.clica(correcao2, "btnConcluir");
        respostas.espera("incluído(s) na PLP " + plp.getId());
        List<ObjetoPostal> gravados = objetos(plp);
        assertEquals(1, gravados.size());
        assertEquals(12.5, gravados.get(0).getValorACobrar(), 0.001);
    }

    @Test
    public void remessaAgrupadaImprimeOsRotulosComOAvisoDoLote() throws Exception {
        // dois objetos para cada destinatário: cada par é um lote
        Plp plp = novaPlp("PAC REMESSA AGRUPADA");
        // Each call adds one object per recipient, so after two calls each recipient has a pair,
        // printed as volume 2 of 2 with the grouped-shipment notice.
        adicionaObjetos(plp, "150,00");
        adicionaObjetos(plp, "150,00");
        fecha(plp);
        clica("btnImprimir");
        clicaItem("Rótulos (etiquetas)");
        String texto = textoDoRelatorio();
        assertTrue(texto, texto.contains("Volume: 2/2") && texto.contains("ATENÇÃO: REMESSA AGRUPADA"));
    }

    @Test
    public void sedexSemEmbalagemCadastradaTomaAsDimensoesDigitadas() throws Exception {
        Plp plp = novaPlp("SEDEX CONTRATO");
        clica("btnAlterarPlp");
        // Unticks the box option that novaPlp ticked, so weight and dimensions come from the typed
        // fields, which must be enabled and editable.
        edt(() -> acha(view, AbstractButton.class, "ckbEmbalagemPreCadastrada").doClick());
        clica("btnSalvarPlp");
        respostas.espera("A PLP " + plp.getId() + " foi salva");
        respostas.mensagens.clear();
        edt(() -> {
            acha(view, JTextComponent.class, "txtPeso").setText("500");
            for (String[] campo : new String[][]{{"txtAltura", "12"}, {"txtLargura", "15"}, {"txtComprimento", "25"}}) {
                JTextComponent dimensao = acha(view, JTextComponent.class, campo[0]);
                assertTrue(campo[0], dimensao.isEnabled() && dimensao.isEditable());
                dimensao.setText(campo[1]);
            }
        });
        clica("btnBuscaAvancada");
        escolheDestinatarios();
        respostas.espera("incluído(s) na PLP " + plp.getId());
        for (ObjetoPostal o : objetos(plp)) {
            // The stored dimensions must multiply to 12 × 15 × 25 = 4500, the typed values.
            assertEquals(12.0 * 15.0 * 25.0, o.getDimensaoAltura() * o.getDimensaoLargura() * o.getDimensaoComprimento(), 0.001);
        }
    }

    @Test
    public void plpComOCnpjQueAImportacaoGravaFechaPeloCartao() throws Exception {
        Plp plp = novaPlp("SEDEX CONTRATO");
        adicionaObjetos(plp, "150,00");
        // o CNPJ fixo que importarPlp.model.Arquivo põe na PLP
        edt(() -> ((Plp) Janelas.campo(view, "plpEdicao")).setCnpjCliente("34028316000103"));
        fecha(plp);
        assertEquals("11222333000181", busca(plp.getId()).getCnpjCliente());
    }

    @Test
    public void cartaSimplesEhFechada() throws Exception {
        Plp plp = novaPlp("CARTA COMERCIAL SIMPLES");
        // Weight 20 with no preencheObjeto, so no box, AR or VD is set on the objects.
        edt(() -> acha(view, JTextComponent.class, "txtPeso").setText("20"));
        clica("btnBuscaAvancada");
        escolheDestinatarios();
        respostas.espera("incluído(s) na PLP " + plp.getId());
        fecha(plp);
        assertEquals(ParametrosApi.StatusPlp.FECHADA, busca(plp.getId()).getStatus());
    }

    @Test
    public void volumeUnicoComDoisVolumesImprimeUmRotuloPorEtiqueta() throws Exception {
        Plp plp = novaPlp("SEDEX CONTRATO");
        clica("btnAlterarPlp");
        edt(() -> {
            // Two volumes per object, so each object gets two labels, each printed on its own
            // label and envelope.
            acha(view, AbstractButton.class, "ckbVolumeUnico").doClick();
            acha(view, JTextComponent.class, "txtVolumeUnico").setText("2");
        });
        clica("btnSalvarPlp");
        respostas.espera("A PLP " + plp.getId() + " foi salva");
        adicionaObjetos(plp, "150,00");
        fecha(plp);
        List<ObjetoPostal> objetos = objetos(plp);
        for (String item : new String[]{"Rótulos (etiquetas)", "Envelopes"}) {
            clica("btnImprimir");
            clicaItem(item);
            String texto = textoDoRelatorio();
            for (ObjetoPostal o : objetos) {
                assertEquals(2, o.getEtiquetas().size());
                for (Etiqueta e : o.getEtiquetas()) {
                    assertTrue(item + " sem " + e.getNumero(), texto.contains(e.getNumero()));
                    // o código 2D de cada rótulo leva a etiqueta do seu volume
                    assertTrue(new Rotulo(e.getNumVolume(), 2, e, o, null, null, "").getDataMatrix().contains(e.getNumero()));
                }
            }
            // cada objeto uma vez na escolha (Marcar Todos): um rótulo por volume, sobre o total
            for (String volume : new String[]{"Volume: 1/2", "Volume: 2/2"}) {
                // With two objects, each of "Volume: 1/2" and "Volume: 2/2" must appear twice.
                assertEquals(item + ": " + volume + "\n" + texto, objetos.size(), texto.split(volume, -1).length - 1);
            }
        }
    }

    // ------------------------------------------------------------------ regras

    @Test
    public void pesoEValorDeclaradoForaDaFaixaSaoRecusados() throws Exception {
        Servico sedex = new Servico("SEDEX");
        sedex.setCodigo("40096");
        Servico pac = new Servico("PAC");
        pac.setCodigo("41068");
        Servico carta = new Servico("CARTA");
        carta.setCodigo("10138");
        // Bounds as these checks pin them: CARTA accepts 18.00 to 100.00 inclusive, PAC up to
        // 3000.00 and SEDEX up to 10000.00; one cent past any bound is refused.
        assertTrue(ValidaValorDeclarado.validaValorDeclarado(18.0, carta) && ValidaValorDeclarado.validaValorDeclarado(100.0, carta));
        assertFalse(ValidaValorDeclarado.validaValorDeclarado(100.01, carta) || ValidaValorDeclarado.validaValorDeclarado(17.99, carta));
        assertTrue(ValidaValorDeclarado.validaValorDeclarado(3000.0, pac) && !ValidaValorDeclarado.validaValorDeclarado(3000.01, pac));
        assertTrue(ValidaValorDeclarado.validaValorDeclarado(10000.0, sedex) && !ValidaValorDeclarado.validaValorDeclarado(10000.01, sedex));

        Plp plp = novaPlp("SEDEX CONTRATO");
        // A declared value of 10,00 is refused with a Valor Declarado message, then a zero weight
        // with Peso não informado. Neither attempt adds objects or leaves ObjetoPostalView open.
        preencheObjeto("10,00");
        clica("btnBuscaAvancada");
        respostas.espera("Valor Declarado");
        edt(() -> acha(view, JTextComponent.class, "txtPeso").setText("0"));
        clica("btnBuscaAvancada");
        respostas.espera("Peso não informado");
        assertTrue(objetos(plp).isEmpty());
        assertNull(visivel(ObjetoPostalView.class));
    }

    @Test
    public void plpRecusadaPeloServicoContinuaAberta() throws Exception {
        Plp plp = novaPlp("SEDEX CONTRATO");
        adicionaObjetos(plp, "150,00");
        // o cartão ganha aqui uma unidade que o serviço do cliente não conhece, e a PLP passa a usá-la
        UnidadePostagem desconhecida = new UnidadePostagem("AGENCIA FECHADA");
        desconhecida.setId("0079999");
        desconhecida.setDesativado(false);
        CartaoPostagem cartao = em.find(CartaoPostagem.class, "0070000001");
        // Committed so the unit chooser lists it; the finally block takes it back off the card so
        // later PLPs see only the original units.
        em.getTransaction().begin();
        em.persist(desconhecida);
        cartao.getUnidadesPostagem().add(desconhecida);
        em.getTransaction().commit();
        try {
            clica("btnAlterarPlp");
            escolheUnidade("AGENCIA FECHADA");
            clica("btnSalvarPlp");
            respostas.espera("A PLP " + plp.getId() + " foi salva");
            clica("btnFecharPlp");
        } finally {
            em.getTransaction().begin();
            cartao.getUnidadesPostagem().remove(desconhecida);
            em.getTransaction().commit();
        }
        // The close is refused by the service, which names the unknown unit; the PLP must stay
        // open with no master id, XML or labels.
        String mensagem = respostas.espera("não foi fechada");
        assertTrue(mensagem, mensagem.contains("Unidade de postagem 0079999"));
        plp = busca(plp.getId());
        assertEquals(ParametrosApi.StatusPlp.ABERTA, plp.getStatus());
        assertNull(plp.getIdPlpMaster());
        assertNull(plp.getArquivoXml());
        for (ObjetoPostal o : objetos(plp)) {
            assertTrue(o.getEtiquetas().isEmpty());
        }
    }

    // ------------------------------------------------------------------ passos pela janela

    /**
     * Nova PLP com cartão, serviço, a primeira unidade de postagem, o remetente e embalagem
     * pré-cadastrada; devolve a PLP gravada.
     */
    private static Plp novaPlp(String servico) throws Exception {
        clica("btnNovaPlp");
        edt(() -> {
            // First card in the list, the one loaded in sobe.
            acha(view, JComboBox.class, "cbCartao").setSelectedIndex(0);
            seleciona(acha(view, JComboBox.class, "cbServico"), servico);
        });
        escolheUnidade("AC CENTRAL DE BRASILIA");
        edt(() -> {
            acha(view, JComboBox.class, "cbRemetente").setSelectedIndex(0);
            // The click ticks the option; sedexSemEmbalagemCadastrada clicks it again to untick
            // it.
            acha(view, AbstractButton.class, "ckbEmbalagemPreCadastrada").doClick();
        });
        clica("btnSalvarPlp");
        String mensagem = respostas.espera("foi salva com sucesso");
        respostas.mensagens.clear();
        // The id is the message with every non-digit removed, e.g. "A PLP 42 foi salva com
        // sucesso" gives 42, so the message must hold no other digits.
        return busca(Long.valueOf(mensagem.replaceAll("\\D+", "")));
    }

    /**
     * Selects the row whose first column equals the name (the last match if repeated, none if
     * absent), confirms, and waits until the chooser is no longer visible.
     */
    private static void escolheUnidade(String nome) throws Exception {
        clica("btnUnidadePostagem");
        SelecionaUnidadePostagemView unidades = janela(SelecionaUnidadePostagemView.class);
        edt(() -> {
            JTable tabela = acha(unidades, JTable.class, "tabUnidadePostagem");
            for (int i = 0; i < tabela.getRowCount(); i++) {
                if (nome.equals(tabela.getValueAt(i, 0))) {
                    tabela.setRowSelectionInterval(i, i);
                }
            }
        });
        Janelas.clica(unidades, "btnSelecionaUnidPostagem");
        espera(() -> visivel(SelecionaUnidadePostagemView.class) == null);
    }

    /** Embalagem cadastrada, AR e VD com o valor declarado dado, no formulário de objeto. */
    private static void preencheObjeto(String valorDeclarado) throws Exception {
        edt(() -> {
            acha(view, JComboBox.class, "cbEmbalagem").setSelectedIndex(0);
            // The additional-services panel sits inside the window; a row is ticked only if its
            // description holds AVISO DE RECEBIMENTO or VALOR DECLARADO, and every other row is
            // unticked.
            ListaServicoAdicionalView adicionais = acha(view, ListaServicoAdicionalView.class, null);
            JTable tabela = acha(adicionais, JTable.class, "tabServicoAdicional");
            for (int i = 0; i < tabela.getRowCount(); i++) {
                String descricao = tabela.getValueAt(i, 1).toString();
                tabela.setValueAt(descricao.contains("AVISO DE RECEBIMENTO") || descricao.contains("VALOR DECLARADO"), i, 0);
            }
            acha(adicionais, JTextComponent.class, "txtValorDeclarado").setText(valorDeclarado);
        });
    }

    /** Objetos para todos os destinatários, escolhidos pela pesquisa de ObjetoPostalView. */
    private static void adicionaObjetos(Plp plp, String valorDeclarado) throws Exception {
        preencheObjeto(valorDeclarado);
        clica("btnBuscaAvancada");
        escolheDestinatarios();
        // Waits for this PLP's inclusion message, then clears messages so later waits cannot match
        // it.
        respostas.espera("incluído(s) na PLP " + plp.getId());
        respostas.mensagens.clear();
    }

    /** Na ObjetoPostalView aberta por "Adicionar Destinatários", todos os destinatários pesquisados. */
    private static void escolheDestinatarios() throws Exception {
        ObjetoPostalView destinatarios = janela(ObjetoPostalView.class);
        Janelas.clica(destinatarios, "btnPesquisarDestinatario");
        Pesquisa pesquisa = janela(Pesquisa.class);
        edt(() -> {
            // Criterion row 0 becomes "contém" with value A; the search must bring back exactly
            // the two recipients from sobe before all are marked and objects are generated.
            JTable criterios = acha(pesquisa, JTable.class, "tabCriterios");
            criterios.setRowSelectionInterval(0, 0);
            criterios.setValueAt("contém", 0, 1);
            criterios.editCellAt(0, 2);
            ((JTextComponent) criterios.getEditorComponent()).setText("A");
        });
        Janelas.clica(pesquisa, "btnPesquisa");
        espera(() -> naEdt(() -> acha(destinatarios, JTable.class, "tabDestinatarios").getRowCount()) == 2);
        Janelas.clica(destinatarios, "btnMarcaDestinatarios");
        Janelas.clica(destinatarios, "btnGerarObjetosPostais");
    }

    /** Fecha a PLP pela janela, como em plpFechada. */
    private static void fecha(Plp plp) throws Exception {
        clica("btnFecharPlp");
        respostas.espera("A PLP " + plp.getId() + " foi fechada com sucesso");
        // Cleared so the next wait cannot match this close message.
        respostas.mensagens.clear();
    }

    /** Uma PLP de SEDEX com dois objetos fechada pela janela, a mesma para os testes seguintes. */
    private static synchronized Plp plpFechada() throws Exception {
        // Built once per run and cached in fechada; the row is selected again in tabPlp on every
        // call, so the window's buttons act on this PLP.
        if (fechada == null) {
            Plp plp = novaPlp("SEDEX CONTRATO");
            adicionaObjetos(plp, "150,00");
            fecha(plp);
            fechada = busca(plp.getId());
        }
        edt(() -> {
            JTable plps = acha(view, JTable.class, "tabPlp");
            for (int i = 0; i < plps.getRowCount(); i++) {
                if (fechada.getId().equals(plps.getValueAt(i, 0))) {
                    plps.setRowSelectionInterval(i, i);
                }
            }
        });
        return fechada;
    }

    /**
     * Espera o JasperViewer do relatório pedido, respondendo à escolha de objetos e à data de
     * postagem pelo caminho, e devolve o texto do relatório exportado em PDF; fecha o visualizador.
     */
    private static String textoDoRelatorio() throws Exception {
        for (int i = 0; i < 300; i++) {
            SelecionaObjetoPostalView selecao = visivel(SelecionaObjetoPostalView.class);
            if (selecao != null) {
                Janelas.clica(selecao, "btnMarcaTodos");
                Janelas.clica(selecao, "btnImprimir");
            }
            CalendarioTela data = visivel(CalendarioTela.class);
            if (data != null) {
                Janelas.clica(data, "btnSelecionarData");
            }
            JasperViewer visualizador = visivel(JasperViewer.class);
            if (visualizador != null) {
                JRViewer viewer = naEdt(() -> acha(visualizador, JRViewer.class, null));
                // The printed report is taken from the viewer's private viewerContext field,
                // exported to PDF and read page by page, from page 1, into one text with a line
                // break after each page.
                Field contexto = JRViewer.class.getDeclaredField("viewerContext");
                contexto.setAccessible(true);
                byte[] pdf = JasperExportManager.exportReportToPdf(((JRViewerController) contexto.get(viewer)).getJasperPrint());
                edt(visualizador::dispose);
                PdfReader leitor = new PdfReader(pdf);
                StringBuilder texto = new StringBuilder();
                for (int p = 1; p <= leitor.getNumberOfPages(); p++) {
                    texto.append(new PdfTextExtractor(leitor).getTextFromPage(p)).append('\n');
                }
                return texto.toString();
            }
            Thread.sleep(100);
        }
        // Reached when no viewer appeared in time; the recorded messages show what came up
        // instead.
        throw new AssertionError("O relatório não foi aberto; mensagens: " + respostas.mensagens);
    }

    /** Clica o item do menu que o botão abriu, sem esperar: ele pode abrir um diálogo modal. */
    private static void clicaItem(String texto) throws Exception {
        JMenuItem item = naEdt(() -> {
            // Element 0 of the selected menu path is taken as the popup the button opened; its
            // items are matched on exact text.
            MenuElement[] caminho = MenuSelectionManager.defaultManager().getSelectedPath();
            for (Component c : ((JPopupMenu) caminho[0]).getComponents()) {
                if (c instanceof JMenuItem && texto.equals(((JMenuItem) c).getText())) {
                    return (JMenuItem) c;
                }
            }
            throw new AssertionError("Sem o item " + texto);
        });
        SwingUtilities.invokeLater(item::doClick);
    }

    // ------------------------------------------------------------------ banco

    private static Pessoa pessoa(ParametrosApi.TipoPessoa tipo, String nome, String logradouro, String numero,
            ParametrosApi.UF uf, String cep) throws Exception {
        Pessoa p = new Pessoa(nome);
        p.setTipoPessoa(tipo);
        p.setAtivo(true);
        // Each of the eight text fields gets an empty string through its setter, found by
        // reflection, so none is left null.
        for (String campo : new String[]{"PosNome", "Tratamento", "CnpjCpf", "Telefone", "Celular", "Fax", "Contato", "Email"}) {
            Pessoa.class.getMethod("set" + campo, String.class).invoke(p, "");
        }
        // The logo gets empty bytes. The address is valid and principal, its city is BRASILIA for
        // DF and SAO PAULO otherwise, and it is linked to the person both ways before the person
        // is saved.
        LogosPessoa logos = new LogosPessoa(null);
        logos.setLogomarca(new byte[0]);
        p.setLogosPessoa(logos);
        Endereco e = new Endereco(logradouro, "CENTRO", uf == ParametrosApi.UF.DF ? "BRASILIA" : "SAO PAULO", uf, cep);
        e.setNumero(numero);
        e.setComplemento("");
        e.setValido(true);
        e.setPrincipal(true);
        e.setPessoa(p);
        p.getEnderecosAtivosEInativos().add(e);
        return p;
    }

    /**
     * Persists and commits in its own transaction on the shared EntityManager.
     */
    private static void grava(Object entidade) {
        em.getTransaction().begin();
        em.persist(entidade);
        em.getTransaction().commit();
    }

    private static Plp busca(Long id) {
        // A new EntityManager per read sees committed rows rather than entities cached in the
        // shared one; the result is null once the PLP is deleted.
        EntityManager novo = BancoTeste.em();
        try {
            return novo.find(Plp.class, id);
        } finally {
            novo.close();
        }
    }

    private static List<ObjetoPostal> objetos(Plp plp) {
        EntityManager novo = BancoTeste.em();
        try {
            List<ObjetoPostal> lista = novo.createQuery("select o from ObjetoPostal o where o.plp.id = :id order by o.id", ObjetoPostal.class)
                    .setParameter("id", plp.getId()).getResultList();
            // Touches each label collection while the manager is open, so labels can still be read
            // after it is closed.
            lista.forEach(o -> o.getEtiquetas().size());
            return lista;
        } finally {
            novo.close();
        }
    }

    // ------------------------------------------------------------------ Swing

    private static void clica(String nome) throws Exception {
        Janelas.clica(view, nome);
    }

    /**
     * Selects the item whose toString equals the text; with no match the selection stays as it
     * was.
     */
    private static void seleciona(JComboBox combo, String texto) {
        for (int i = 0; i < combo.getItemCount(); i++) {
            if (texto.equals(combo.getItemAt(i).toString())) {
                combo.setSelectedIndex(i);
            }
        }
    }

    /**
     * Checks up to 300 times with 100 ms sleeps, about 30 seconds, then asserts one final check,
     * showing the recorded messages if it fails.
     */
    private static void espera(Callable<Boolean> condicao) throws Exception {
        for (int i = 0; i < 300 && !condicao.call(); i++) {
            Thread.sleep(100);
        }
        assertTrue("condição não alcançada; mensagens: " + respostas.mensagens, condicao.call());
    }
}
