package br.com.cyralin.bsb.sigep.banco.negocio;

import br.com.cyralin.bsb.sigep.BancoTeste;
import br.com.cyralin.bsb.sigep.banco.modelo.Pessoa;
import br.com.cyralin.bsb.sigep.banco.modelo.Usuario;
import br.com.cyralin.bsb.sigep.banco.negocio.exceptions.BancoClienteVazio;
import br.com.cyralin.bsb.sigep.banco.negocio.exceptions.SenhaExpirada;
import br.com.cyralin.bsb.sigep.banco.negocio.exceptions.UsuarioInativado;
import br.com.cyralin.bsb.sigep.banco.negocio.exceptions.UsuarioNaoEncontrado;
import br.com.cyralin.bsb.sigep.parametros.ParametrosApi;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

/**
 * Os ramos de UsuarioController.autenticaAcessoUsuario sobre o banco de teste.
 */
public class AutenticacaoUsuarioTest {

    private UsuarioController controller;

    @Before
    public void limpa() throws Exception {
        BancoTeste.limpa(Pessoa.class, Usuario.class);
        controller = new UsuarioController(BancoTeste.mapa());
    }

    @Test
    public void semNenhumUsuarioAvisaBancoClienteVazio() {
        assertThrows(BancoClienteVazio.class, () -> controller.autenticaAcessoUsuario("joao", "s3nha"));
    }

    @Test
    public void confereSenhaSituacaoEValidade() throws Exception {
        salva("joao", "s3nha", ParametrosApi.StatusUsuario.Ativo, 0);
        salva("ana", "s3nha", ParametrosApi.StatusUsuario.Inativo, 0);
        salva("rui", "s3nha", ParametrosApi.StatusUsuario.Ativo, 31);

        assertEquals("joao", controller.autenticaAcessoUsuario("joao", "s3nha").getLogin());
        assertThrows(UsuarioNaoEncontrado.class, () -> controller.autenticaAcessoUsuario("joao", "errada"));
        assertThrows(UsuarioInativado.class, () -> controller.autenticaAcessoUsuario("ana", "s3nha"));
        assertThrows(SenhaExpirada.class, () -> controller.autenticaAcessoUsuario("rui", "s3nha"));
    }

    /**
     * Usuário com senha de validade 30 dias, trocada há diasDaSenha dias.
     */
    private void salva(String login, String senha, ParametrosApi.StatusUsuario status, int diasDaSenha) throws Exception {
        Usuario usuario = new Usuario(login, senha);
        usuario.setTipoUsuario(ParametrosApi.TipoUsuario.Operacional);
        usuario.setStatus(status);
        usuario.setValidade("30");
        usuario.setDataSenha(new Date(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(diasDaSenha)));
        controller.salvar(usuario);
    }
}
