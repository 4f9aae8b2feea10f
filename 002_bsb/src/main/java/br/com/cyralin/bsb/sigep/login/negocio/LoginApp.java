package br.com.cyralin.bsb.sigep.login.negocio;

import br.com.cyralin.bsb.sigep.banco.dao.UsuarioDAO;
import br.com.cyralin.bsb.sigep.banco.modelo.Usuario;
import br.com.cyralin.bsb.sigep.banco.negocio.exceptions.BancoClienteVazio;
import br.com.cyralin.bsb.sigep.banco.negocio.exceptions.ErroVerificacaoSenhaExpirada;
import br.com.cyralin.bsb.sigep.banco.negocio.exceptions.SenhaAExpirar;
import br.com.cyralin.bsb.sigep.banco.negocio.exceptions.SenhaExpirada;
import br.com.cyralin.bsb.sigep.banco.negocio.exceptions.UsuarioInativado;
import br.com.cyralin.bsb.sigep.banco.negocio.exceptions.UsuarioInstalacaoEncontrado;
import br.com.cyralin.bsb.sigep.banco.negocio.exceptions.UsuarioNaoEncontrado;
import br.com.cyralin.bsb.sigep.instalacaoInicial.negocio.LoginInstalacaoApp;
import br.com.cyralin.bsb.sigep.negocio.sessao.SessaoLogin;
import br.com.cyralin.bsb.sigep.parametros.ParametrosApi;
import br.com.cyralin.bsb.sigep.util.Cripto;
import br.com.cyralin.bsb.sigep.util.MudaCorJptionPane;

import java.net.InetAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.persistence.EntityManager;

/*
 * Classe controladora do login: valida o usuário e a senha no banco local e, no acesso ao
 * sistema, define o usuário da sessão e grava o IP da máquina usado pelo "continuar conectado".
 */
public class LoginApp {

    private EntityManager em;
    private UsuarioDAO usuarioDAO;

    public LoginApp(EntityManager em) {
        this.em = em;
        this.usuarioDAO = new UsuarioDAO(em);
    }

    /**
     * tipoLogin Acesso: em caso de sucesso define o usuário logado na sessão e grava o IP.
     * TrocaSenha/InstalacaoInicial: apenas confere o login e a senha.
     * senhaCifrada: a senha já está na forma de Cripto.geraChave (acesso automático).
     * silencioso: as falhas retornam false sem mensagem (o chamador abre a tela de login).
     */
    public Boolean autenticarAcessoUsuario(String login, String senha, ParametrosApi.TipoLogin tipoLogin, boolean senhaCifrada, boolean silencioso) {

        boolean acesso = (tipoLogin == ParametrosApi.TipoLogin.Acesso);
        Usuario usuario;

        try {
            if (senhaCifrada) {
                usuario = usuarioDAO.autenticaAcessoAutomaticoUsuario(login, senha);
            } else {
                usuario = usuarioDAO.autenticaAcessoUsuario(login, senha);
            }
        } catch (SenhaAExpirar ex) {
            // o login e a senha conferem; o usuário precisa ser buscado de novo
            if (acesso) {
                MudaCorJptionPane.mudaCor("alerta", ex.getMessage(), "SIGEP - Login");
            }
            usuario = buscaUsuario(login, senhaCifrada ? senha : Cripto.geraChave(senha));
        } catch (BancoClienteVazio ex) {
            if (acesso && !senhaCifrada) {
                // banco vazio: executa a instalação inicial, que define o usuário da sessão
                new LoginInstalacaoApp(em).instala(login, senha);
                return SessaoLogin.getInstancia().getUsuarioLogado() != null;
            }
            mensagem(silencioso, ex.getMessage());
            return false;
        } catch (UsuarioNaoEncontrado | UsuarioInativado | UsuarioInstalacaoEncontrado | ErroVerificacaoSenhaExpirada | SenhaExpirada ex) {
            mensagem(silencioso, ex.getMessage());
            return false;
        }

        if (usuario == null) {
            mensagem(silencioso, "O nome de usuário e senha digitados são incorretos.");
            return false;
        }

        if (acesso) {
            try {
                SessaoLogin.getInstancia().setUsuarioLogado(usuario);
            } catch (Exception ex) {
                Logger.getLogger(LoginApp.class.getName()).log(Level.SEVERE, null, ex);
                mensagem(silencioso, "Ocorreu um erro na verificação de usuários, se o problema persistir entre em contato com o administrador do sistema. " + ex.getMessage());
                return false;
            }
            gravaIp(usuario);
        }
        return true;
    }

    //busca o usuário pelo login e pela senha cifrada
    private Usuario buscaUsuario(String login, String senhaCifrada) {
        Map<String, Object> mapa = new HashMap<String, Object>();
        mapa.put("tLogin", login);
        mapa.put("tSenha", senhaCifrada);
        for (Usuario usu : usuarioDAO.listaUsuariosFiltro(" where o.login = :tLogin and o.senha = :tSenha ", "", mapa)) {
            return usu;
        }
        return null;
    }

    //grava o IP da máquina em que o usuário entrou (comparado no acesso automático)
    private void gravaIp(Usuario usuario) {
        try {
            usuario.setIp(InetAddress.getLocalHost().getHostAddress());
            em.getTransaction().begin();
            usuarioDAO.salva(usuario);
            em.getTransaction().commit();
        } catch (Exception ex) {
            Logger.getLogger(LoginApp.class.getName()).log(Level.SEVERE, null, ex);
            if (em.getTransaction().isActive()) {
                em.getTransaction().rollback();
            }
        }
    }

    private void mensagem(boolean silencioso, String texto) {
        if (!silencioso) {
            MudaCorJptionPane.mudaCor("erro", texto, "SIGEP - Login");
        }
    }
}
