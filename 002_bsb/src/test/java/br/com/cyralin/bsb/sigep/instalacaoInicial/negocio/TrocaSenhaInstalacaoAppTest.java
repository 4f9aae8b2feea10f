package br.com.cyralin.bsb.sigep.instalacaoInicial.negocio;

import br.com.cyralin.bsb.sigep.BancoTeste;
import br.com.cyralin.bsb.sigep.Janelas;
import br.com.cyralin.bsb.sigep.RespondeJanelas;
import br.com.cyralin.bsb.sigep.banco.dao.UsuarioDAO;
import br.com.cyralin.bsb.sigep.banco.modelo.Pessoa;
import br.com.cyralin.bsb.sigep.banco.modelo.Usuario;
import br.com.cyralin.bsb.sigep.banco.negocio.UsuarioController;
import br.com.cyralin.bsb.sigep.instalacaoInicial.janela.TrocaSenhaInstalacaoView;
import br.com.cyralin.bsb.sigep.parametros.ParametrosApi;
import br.com.cyralin.bsb.sigep.util.Cripto;

import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.File;
import java.util.Date;

import javax.persistence.EntityManager;
import javax.swing.JButton;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * Trocar a senha de instalação (barra de ferramentas, só o administrador): TrocaSenhaInstalacaoApp
 * pergunta e abre TrocaSenhaInstalacaoView, que troca a senha do usuário do tipo Instalacao (o que a
 * instalação inicial grava) conferindo a atual. A tela lê o banco pelo Sigep.properties.des do
 * diretório de execução; um que já exista ali é guardado e devolvido no fim.
 */
public class TrocaSenhaInstalacaoAppTest {

    private final File des = new File("Sigep.properties.des");
    private final File guardado = new File("Sigep.properties.des.antes-do-teste");
    private RespondeJanelas respostas;

    @Before
    public void prepara() {
        Assume.assumeFalse("precisa de uma tela (xvfb-run)", GraphicsEnvironment.isHeadless());
        if (des.exists()) {
            des.renameTo(guardado);
        }
        BancoTeste.limpa(Pessoa.class, Usuario.class);
        respostas = new RespondeJanelas(null);
    }

    @After
    public void devolve() {
        if (respostas != null) {
            respostas.termina();
            des.delete();
            if (guardado.exists()) {
                guardado.renameTo(des);
            }
        }
    }

    @Test
    public void trocaASenhaDoUsuarioDeInstalacaoConferindoAAtual() throws Exception {
        Usuario gerente = salva("gerente", "velha", ParametrosApi.TipoUsuario.Instalacao);
        Thread troca = new Thread(() -> new TrocaSenhaInstalacaoApp().trocaSenha());
        troca.start();
        respostas.espera("A seleção desta opção irá possibilitar a troca da senha do usuário!");
        TrocaSenhaInstalacaoView tela = espera(TrocaSenhaInstalacaoView.class);

        salva(tela, "errada", "nova1");
        respostas.espera("A senha atual não confere.");
        salva(tela, "velha", "nova1");
        respostas.espera("Senha alterada com sucesso!");
        troca.join(10000);

        assertFalse(troca.isAlive());
        EntityManager em = BancoTeste.em();
        try {
            assertEquals(Cripto.geraChave("nova1"), new UsuarioDAO(em).busca(gerente.getId()).getSenha());
        } finally {
            em.close();
        }
    }

    @Test
    public void semUsuarioDeInstalacaoATelaAvisaENaoSalva() throws Exception {
        salva("admin01", "s3nha", ParametrosApi.TipoUsuario.Administrador);
        TrocaSenhaInstalacaoView tela = new TrocaSenhaInstalacaoView(null, true);
        respostas.espera("Não foi encontrado o usuário de instalação na base de dados local.");
        assertFalse(Janelas.acha(tela.getContentPane(), JButton.class, "btnSalvar").isEnabled());
        tela.dispose();
    }

    private Usuario salva(String login, String senha, ParametrosApi.TipoUsuario tipo) throws Exception {
        Usuario usuario = new Usuario(login, senha);
        usuario.setNome(login);
        usuario.setTipoUsuario(tipo);
        usuario.setStatus(ParametrosApi.StatusUsuario.Ativo);
        usuario.setValidade("90");
        usuario.setDataSenha(new Date());
        new UsuarioController(BancoTeste.mapa()).salvar(usuario);
        return usuario;
    }

    private void salva(TrocaSenhaInstalacaoView tela, String atual, String nova) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            Janelas.acha(tela.getContentPane(), JTextComponent.class, "txtSenhaAtual").setText(atual);
            Janelas.acha(tela.getContentPane(), JTextComponent.class, "txtSenhaNova").setText(nova);
            Janelas.acha(tela.getContentPane(), JTextComponent.class, "txtConfirmacao").setText(nova);
        });
        // o clique abre uma mensagem modal: fora da espera
        SwingUtilities.invokeLater(Janelas.acha(tela.getContentPane(), JButton.class, "btnSalvar")::doClick);
    }

    private static <T extends Window> T espera(Class<T> tipo) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            for (Window janela : Window.getWindows()) {
                if (tipo.isInstance(janela) && janela.isShowing()) {
                    return tipo.cast(janela);
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError(tipo.getSimpleName() + " não abriu");
    }
}
