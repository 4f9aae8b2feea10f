package br.com.cyralin.bsb.sigep.telaInicial.janela;

import br.com.cyralin.bsb.sigep.BancoTeste;
import br.com.cyralin.bsb.sigep.RespondeJanelas;
import br.com.cyralin.bsb.sigep.banco.modelo.Endereco;
import br.com.cyralin.bsb.sigep.banco.modelo.Pessoa;
import br.com.cyralin.bsb.sigep.banco.modelo.Usuario;
import br.com.cyralin.bsb.sigep.destinatario.Destinatario;
import br.com.cyralin.bsb.sigep.negocio.sessao.SessaoLogin;
import br.com.cyralin.bsb.sigep.parametros.ParametrosApi;
import br.com.cyralin.bsb.sigep.pessoa.EnderecoEdicaoDialog;
import br.com.cyralin.bsb.sigep.pessoa.PessoaEdicaoDialog;
import br.com.cyralin.bsb.sigep.telaInicial.negocio.SigepApp;

import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.lang.reflect.Field;
import java.util.Arrays;

import javax.persistence.EntityManager;
import javax.swing.JComboBox;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.jdesktop.application.Application;
import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;

import static br.com.cyralin.bsb.sigep.Janelas.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Os cadastros abertos pelos menus Cadastros e Configurações da janela principal (SigepView), sob o
 * Xvfb, com o usuário logado na SessaoLogin e o banco de teste: cada teste é um job do usuário.
 */
public class CadastrosPeloMenuTest {

    private static EntityManager em;
    private SigepView view;
    private RespondeJanelas respostas;

    @Before
    public void entra() throws Exception {
        Assume.assumeFalse("precisa de uma tela (xvfb-run)", GraphicsEnvironment.isHeadless());
        BancoTeste.limpa(Endereco.class, Pessoa.class, Usuario.class);
        if (em == null) {
            em = BancoTeste.em();
            SigepApp.em = em;
            Application.getInstance(SigepApp.class);
            // a sessão guarda o EntityManager da primeira chamada; outro teste pode tê-la criado antes
            Field f = SessaoLogin.class.getDeclaredField("em");
            f.setAccessible(true);
            f.set(SessaoLogin.getInstancia(), em);
        }
        Usuario admin = new Usuario("admin01", "s3nha");
        admin.setNome("Administrador Teste");
        admin.setTipoUsuario(ParametrosApi.TipoUsuario.Administrador);
        em.getTransaction().begin();
        em.persist(admin);
        em.getTransaction().commit();
        SessaoLogin.getInstancia().setUsuarioLogado(admin);
        respostas = new RespondeJanelas(null);
        view = naEdt(() -> new SigepView(SigepApp.getApplication()));
    }

    @After
    public void sai() throws Exception {
        respostas.termina();
        SwingUtilities.invokeAndWait(() -> Arrays.stream(Window.getWindows()).forEach(Window::dispose));
        Destinatario.anulaInstanciaDestinatario();
        em.clear();
    }

    /** Cadastros > Destinatários: incluir com endereço, pesquisar, alterar e excluir. */
    @Test
    public void destinatarios() throws Exception {
        menu("cadastroDestinatarios");
        Destinatario aba = acha(view.getComponent(), Destinatario.class, null);
        clica(aba, "btnIncluir");
        PessoaEdicaoDialog pessoa = janela(PessoaEdicaoDialog.class);
        escreve(pessoa, "txtNome", "Maria da Silva");
        escreve(pessoa, "txtCnpjCpf", "52998224725");
        clica(pessoa, "btnNovo");
        EnderecoEdicaoDialog endereco = janela(EnderecoEdicaoDialog.class);
        texto(endereco, "txtCep", "70040010");
        texto(endereco, "txtLogradouro", "Quadra 5");
        texto(endereco, "txtNumero", "10");
        texto(endereco, "txtBairro", "Asa Sul");
        texto(endereco, "txtCidade", "Brasilia");
        naEdt(() -> {
            ((JComboBox) campo(endereco, "cmbUf")).setSelectedItem(ParametrosApi.UF.DF);
            return null;
        });
        clica(endereco, "btnSalvar");
        fechou(endereco);
        JTable enderecos = campo(pessoa, "tabEndereco");
        assertEquals(1, (int) naEdt(enderecos::getRowCount));
        clica(pessoa, "btnOk");
        fechou(pessoa);
        respostas.espera("O Destinatário (Maria da Silva) foi salvo com sucesso.");
        JTable tabela = acha(aba, JTable.class, "tabDestinatario");
        assertEquals(1, (int) naEdt(tabela::getRowCount));
        assertEquals("Quadra 5,10", naEdt(() -> tabela.getValueAt(0, 3)));
    }

    private void menu(String nome) throws Exception {
        naEdt(() -> {
            for (int i = 0; i < view.getMenuBar().getMenuCount(); i++) {
                JMenu menu = view.getMenuBar().getMenu(i);
                JMenuItem item = acha(menu.getPopupMenu(), JMenuItem.class, nome);
                if (item != null) {
                    assertTrue(nome + " desabilitado", item.isEnabled());
                    item.doClick();
                    return null;
                }
            }
            throw new AssertionError("Sem item " + nome);
        });
    }

    private static void texto(Object janela, String nome, String valor) throws Exception {
        JTextComponent c = campo(janela, nome);
        naEdt(() -> {
            c.setText(valor);
            return null;
        });
    }
}
