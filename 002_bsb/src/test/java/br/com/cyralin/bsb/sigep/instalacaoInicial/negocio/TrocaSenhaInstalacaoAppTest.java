/*
 * Exercises the installation-password dialog against the test database. RespondeJanelas answers
 * message boxes, and Janelas finds and drives components by name. Each test starts from empty
 * Pessoa and Usuario tables and is skipped, not failed, when no display exists. The first test
 * runs the blocking flow on its own thread, fills the dialog from the test thread, then reads the
 * stored password through a fresh EntityManager. The second test builds the dialog directly to
 * check the state it opens in.
 */
package br.com.cyralin.bsb.sigep.instalacaoInicial.negocio;

import br.com.cyralin.bsb.sigep.BancoTeste;
import br.com.cyralin.bsb.sigep.GuardaConfiguracoes;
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
import java.util.Date;

import javax.persistence.EntityManager;
import javax.swing.JButton;

import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Rule;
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

    @Rule
    public GuardaConfiguracoes guarda = new GuardaConfiguracoes();

    /**
     * Created per test after the display assumption, so it is still null when that assumption
     * skips the test.
     */
    private RespondeJanelas respostas;

    @Before
    public void prepara() {
        Assume.assumeFalse("precisa de uma tela (xvfb-run)", GraphicsEnvironment.isHeadless());
        // Leaves the users each test saves as the only ones in the database.
        BancoTeste.limpa(Pessoa.class, Usuario.class);
        respostas = new RespondeJanelas(null);
    }

    @After
    public void devolve() {
        if (respostas != null) {
            respostas.termina();
        }
    }

    @Test
    public void trocaASenhaDoUsuarioDeInstalacaoConferindoAAtual() throws Exception {
        Usuario gerente = salva("gerente", "velha", ParametrosApi.TipoUsuario.Instalacao);
        // trocaSenha waits on modal dialogs, so it runs on its own thread while this one answers
        // and fills them.
        Thread troca = new Thread(() -> new TrocaSenhaInstalacaoApp().trocaSenha());
        troca.start();
        respostas.espera("A seleção desta opção irá possibilitar a troca da senha do usuário!");
        TrocaSenhaInstalacaoView tela = Janelas.janela(TrocaSenhaInstalacaoView.class);

        // A wrong current password must be refused first; the same dialog then takes the right
        // one.
        salva(tela, "errada", "nova1");
        respostas.espera("A senha atual não confere.");
        salva(tela, "velha", "nova1");
        respostas.espera("Senha alterada com sucesso!");
        // Waits at most 10 seconds; the assertion below fails if the flow is still blocked on a
        // dialog.
        troca.join(10000);

        assertFalse(troca.isAlive());
        EntityManager em = BancoTeste.em();
        try {
            // The stored value must equal what Cripto.geraChave gives for the new password, read
            // by a fresh EntityManager so nothing cached from the save is seen.
            assertEquals(Cripto.geraChave("nova1"), new UsuarioDAO(em).busca(gerente.getId()).getSenha());
        } finally {
            em.close();
        }
    }

    @Test
    public void semUsuarioDeInstalacaoATelaAvisaENaoSalva() throws Exception {
        salva("admin01", "s3nha", ParametrosApi.TipoUsuario.Administrador);
        // With only an administrator saved there is no installation user, so the dialog is built
        // directly and must warn at once and leave Salvar disabled.
        TrocaSenhaInstalacaoView tela = new TrocaSenhaInstalacaoView(null, true);
        respostas.espera("Não foi encontrado o usuário de instalação na base de dados local.");
        assertFalse(Janelas.acha(tela.getContentPane(), JButton.class, "btnSalvar").isEnabled());
        tela.dispose();
    }

    /**
     * Saves through UsuarioController with validity "90" and a password date of now, and returns
     * the entity so the test can look it up by id.
     */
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

    /**
     * The confirmation field gets the same text as the new password, so only the current-password
     * check decides the outcome.
     */
    private void salva(TrocaSenhaInstalacaoView tela, String atual, String nova) throws Exception {
        Janelas.escreve(tela, "txtSenhaAtual", atual);
        Janelas.escreve(tela, "txtSenhaNova", nova);
        Janelas.escreve(tela, "txtConfirmacao", nova);
        Janelas.clica(tela, "btnSalvar");
    }
}
