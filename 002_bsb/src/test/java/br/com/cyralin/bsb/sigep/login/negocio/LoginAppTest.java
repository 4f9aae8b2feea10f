/*
 * Checks, against the test database and without windows, the administrator lookup and LoginApp's
 * authentication. Each test begins with empty Pessoa and Usuario tables and gets its own
 * EntityManager, closed after the test.
 */
package br.com.cyralin.bsb.sigep.login.negocio;

import br.com.cyralin.bsb.sigep.BancoTeste;
import br.com.cyralin.bsb.sigep.banco.dao.UsuarioDAO;
import br.com.cyralin.bsb.sigep.banco.modelo.Pessoa;
import br.com.cyralin.bsb.sigep.banco.modelo.Usuario;
import br.com.cyralin.bsb.sigep.banco.negocio.UsuarioController;
import br.com.cyralin.bsb.sigep.parametros.ParametrosApi;
import br.com.cyralin.bsb.sigep.util.Cripto;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import javax.persistence.EntityManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * As regras em que o início se apoia: a procura do administrador (sem ele, o cadastro) e os ramos
 * de LoginApp que a tela de login e o "continuar conectado" usam, sem janelas (modo silencioso).
 */
public class LoginAppTest {

    private EntityManager em;

    @Before
    public void limpa() {
        BancoTeste.limpa(Pessoa.class, Usuario.class);
        em = BancoTeste.em();
    }

    @After
    public void fecha() {
        em.close();
    }

    @Test
    public void soUmUsuarioDoTipoAdministradorDispensaOCadastroDoAdministrador() throws Exception {
        salva("maria", ParametrosApi.TipoUsuario.Operacional, 0);
        // With only an Operacional user saved, no administrator is found.
        assertNull(new UsuarioDAO(em).buscaUsuarioAdministrador());
        salva("admin01", ParametrosApi.TipoUsuario.Administrador, 0);
        assertEquals("admin01", new UsuarioDAO(em).buscaUsuarioAdministrador().getLogin());
    }

    @Test
    public void senhaPrestesAVencerAindaEntraEOAcessoAutomaticoComparaASenhaCifrada() throws Exception {
        // validade de 30 dias, senha trocada há 20: vence em 10 dias (SenhaAExpirar)
        salva("maria", ParametrosApi.TipoUsuario.Operacional, 20);
        LoginApp login = new LoginApp(em);

        // With the fourth argument false, the plain password is accepted although the password
        // expires in ten days.
        assertTrue(login.autenticarAcessoUsuario("maria", "s3nha", ParametrosApi.TipoLogin.TrocaSenha, false, true));
        // With that argument true, the ciphered form from Cripto.geraChave is what matches.
        assertTrue(login.autenticarAcessoUsuario("maria", Cripto.geraChave("s3nha"), ParametrosApi.TipoLogin.TrocaSenha, true, true));
        // With true, the plain password does not match the stored ciphered one.
        assertFalse(login.autenticarAcessoUsuario("maria", "s3nha", ParametrosApi.TipoLogin.TrocaSenha, true, true));
        // A wrong plain password is refused.
        assertFalse(login.autenticarAcessoUsuario("maria", "errada", ParametrosApi.TipoLogin.TrocaSenha, false, true));
    }

    private void salva(String login, ParametrosApi.TipoUsuario tipo, int diasDaSenha) throws Exception {
        Usuario usuario = new Usuario(login, "s3nha");
        usuario.setTipoUsuario(tipo);
        usuario.setStatus(ParametrosApi.StatusUsuario.Ativo);
        usuario.setValidade("30");
        // Backdates the password date by the given days, e.g. 20 days is 1,728,000,000 ms before
        // now; 0 leaves it at now.
        usuario.setDataSenha(new Date(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(diasDaSenha)));
        new UsuarioController(BancoTeste.mapa()).salvar(usuario);
    }
}
