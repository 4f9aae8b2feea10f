/*
 * Manages Usuario records and keeps registered UsuariosTableModel observers in step: each save,
 * removal and list load goes to the generic DAO and is then announced to every observer. It also
 * authenticates users by scanning the full user list, then checks account status and password
 * expiry. Each outcome is signalled by its own checked exception.
 */
package br.com.cyralin.bsb.sigep.banco.dao;

import br.com.cyralin.bsb.sigep.banco.modelo.Usuario;
import br.com.cyralin.bsb.sigep.banco.negocio.exceptions.BancoClienteVazio;
import br.com.cyralin.bsb.sigep.banco.negocio.exceptions.ErroVerificacaoSenhaExpirada;
import br.com.cyralin.bsb.sigep.banco.negocio.exceptions.SenhaAExpirar;
import br.com.cyralin.bsb.sigep.banco.negocio.exceptions.SenhaExpirada;
import br.com.cyralin.bsb.sigep.banco.negocio.exceptions.UsuarioInativado;
import br.com.cyralin.bsb.sigep.banco.negocio.exceptions.UsuarioInstalacaoEncontrado;
import br.com.cyralin.bsb.sigep.banco.negocio.exceptions.UsuarioNaoEncontrado;
import br.com.cyralin.bsb.sigep.parametros.ParametrosApi;
import br.com.cyralin.bsb.sigep.tablemodel.UsuariosTableModel;
import br.com.cyralin.bsb.sigep.util.Cripto;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.persistence.EntityManager;
import javax.persistence.Query;

public class UsuarioDAO {

    private final DAO<Usuario> dao;
    private EntityManager em;
    /**
     * Notification loops iterate over a snapshot of this copy-on-write list, so an observer may
     * register or unregister during a notification without a ConcurrentModificationException.
     */
    private CopyOnWriteArrayList<UsuariosTableModel> observadores = new CopyOnWriteArrayList<UsuariosTableModel>();

    public UsuarioDAO(EntityManager em) {
        this.dao = new DAO<Usuario>(em, Usuario.class);
        this.em = em;
    }

    public void adiciona(Usuario usuario) {
        this.dao.adiciona(usuario);
        for (UsuariosTableModel observador : observadores) {
            observador.salvado(usuario);
        }
    }

    public void altera(Usuario usuario) {
        this.dao.altera(usuario);
        for (UsuariosTableModel observador : observadores) {
            observador.salvado(usuario);
        }
    }

    /**
     * Calls the generic DAO directly instead of adiciona or altera, so observers receive salvado
     * exactly once per save.
     */
    public void salva(Usuario usuario) {

        if (usuario.getId() == null) {
            this.dao.adiciona(usuario);
        } else {
            this.dao.altera(usuario);
        }
        for (UsuariosTableModel observador : observadores) {
            observador.salvado(usuario);
        }

    }

    public Usuario busca(Long id) {
        return dao.busca(id);
    }

    /**
     * Returns the first Administrador in the order lista() yields, or null when there is none.
     * Because it goes through lista(), observers also receive tudoCarregado.
     */
    public Usuario buscaUsuarioAdministrador() {
        List<Usuario> lista = lista();
        if (lista == null) {
            return null;
        }
        for (Usuario usu : lista) {
            if (usu.getTipoUsuario().equals(ParametrosApi.TipoUsuario.Administrador)) {
                return usu;
            }
        }
        return null;
    }

    /**
     * Every full load is pushed to observers through tudoCarregado, including the loads made by
     * the authentication methods.
     */
    public List<Usuario> lista() {
        List<Usuario> lista = dao.lista();
        for (UsuariosTableModel observador : observadores) {
            observador.tudoCarregado(lista);
        }
        return lista;
    }

    /**
     * filtro and order are appended verbatim after "select o from Usuario o ", so each needs its
     * own leading space, and named parameters must match keys in mapa. The filtered result also
     * goes to observers through tudoCarregado.
     */
    public List<Usuario> listaUsuariosFiltro(String filtro, String order, Map<String, Object> mapa) {
        if (filtro == null) {
            filtro = "";
        }
        if (order == null) {
            order = "";
        }

        String jpql = "select o from Usuario o " + filtro + order;

        Query query = em.createQuery(jpql);
        if (mapa != null) {
            for (String parametro : mapa.keySet()) {
                query.setParameter(parametro, mapa.get(parametro));
            }
        }
        List<Usuario> lista = (List<Usuario>) query.getResultList();
        if (lista == null) {
            lista = new ArrayList<Usuario>();
        }
        for (UsuariosTableModel observador : observadores) {
            observador.tudoCarregado(lista);
        }
        return lista;
    }

    public void remove(Usuario usuario) {
        this.dao.remove(usuario);
        for (UsuariosTableModel observador : observadores) {
            observador.removido(usuario);
        }
    }

    public void addInterfaceObserver(UsuariosTableModel obj) {
        observadores.add(obj);
    }

    public void removeInterfaceObserver(UsuariosTableModel obj) {
        observadores.remove(obj);
    }

    /**
     * Expiry is dataSenha plus validade days. validade is a numeric string, and a non-numeric
     * value throws NumberFormatException. A past expiry throws SenhaExpirada. Otherwise the
     * remaining milliseconds are divided by one day, truncating, and a result of 1 to 14 throws
     * SenhaAExpirar. Example: expiry 3.5 days ahead gives 3 and a warning; 0.5 days gives 0 and no
     * exception; 20 days passes.
     */
    public void verificaExpiracaoSenha(Usuario usuario) throws ErroVerificacaoSenhaExpirada, SenhaExpirada, SenhaAExpirar {

        Boolean erro = false;
        if (usuario.getDataSenha() == null) {
            throw new ErroVerificacaoSenhaExpirada("Erro na recuperação da data de alteração de senha (NULL encontrado)!\nEntre em contato com o administrador do sistema para providenciar a correção.");
        }
        GregorianCalendar dtRef = new GregorianCalendar();
        dtRef.setTime(usuario.getDataSenha());
        Integer validade = 0;
        if (usuario.getValidade() != null) {
            validade = Integer.parseInt(usuario.getValidade());
        } else {
            throw new ErroVerificacaoSenhaExpirada("Erro na recuperação do periodo de validade da senha (NULL encontrado)!\nEntre em contato com o administrador do sistema para providenciar a correção.");
        }

        dtRef.add(Calendar.DATE, validade);

        if (dtRef.getTime().before(new GregorianCalendar().getTime())) {
            throw new SenhaExpirada("Prazo de validade da senha (" + new SimpleDateFormat("dd/MM/yyyy").format(dtRef.getTime()) + " expirado.\n" + "Troque a senha para poder acessar o sistema");
        } else {
            int dias = (int) ((dtRef.getTimeInMillis() - new GregorianCalendar().getTimeInMillis()) / 86400000L);

            if (dias <= 14 && dias >= 1) {
                throw new SenhaAExpirar("ATENÇÃO -- O seu prazo para expiração de senha vence em " + dias + " dias!");
            }
        }
    }

    /**
     * Checks run in this order: empty user table, then login and password match, then inactive
     * status, then password expiry. The typed password goes through Cripto.geraChave before it is
     * compared with the stored value. Both comparisons are exact and case-sensitive, and the first
     * match wins. Because SenhaAExpirar is an exception, a user whose password is near expiry is
     * not returned even when the credentials match.
     */
    public Usuario autenticaAcessoUsuario(String login, String senha) throws UsuarioNaoEncontrado, UsuarioInativado, UsuarioInstalacaoEncontrado, BancoClienteVazio, ErroVerificacaoSenhaExpirada, SenhaExpirada, SenhaAExpirar {
        Usuario retorno = null;

        List<Usuario> lista = lista();
        if (lista == null || lista.isEmpty()) {
            throw new BancoClienteVazio("Não foi encontrado nenhum usuário cadastrado. Entre em contato com o administrador do sistema para correção do problema!");
        }
        if (lista == null) {
            lista = new ArrayList<Usuario>();
        }
        for (Usuario usu : lista) {
            if (usu.getSenha().equals(Cripto.geraChave(senha)) && usu.getLogin().equals(login)) {
                retorno = usu;
                break;
            }
        }

        if (retorno == null) {
            throw new UsuarioNaoEncontrado("O nome de usuário e senha digitados são incorretos.");
        }
        if(retorno.getStatus().equals(ParametrosApi.StatusUsuario.Inativo)){
           throw new UsuarioInativado("O usuário fornecido está desativado.");
        }
        
        this.verificaExpiracaoSenha(retorno);

        return retorno;

    }

    /**
     * Runs the same checks as autenticaAcessoUsuario, except that senha is compared with the
     * stored value as given, without Cripto.geraChave. The caller must therefore pass the password
     * in its stored form.
     */
    public Usuario autenticaAcessoAutomaticoUsuario(String login, String senha) throws UsuarioNaoEncontrado, UsuarioInativado, UsuarioInstalacaoEncontrado, BancoClienteVazio, ErroVerificacaoSenhaExpirada, SenhaExpirada, SenhaAExpirar {
        Usuario retorno = null;

        List<Usuario> lista = lista();
        if (lista == null || lista.isEmpty()) {
            throw new BancoClienteVazio("Não foi encontrado nenhum usuário cadastrado. Entre em contato com o administrador do sistema para correção do problema!");
        }
        if (lista == null) {
            lista = new ArrayList<Usuario>();
        }
        for (Usuario usu : lista) {
            if (usu.getSenha().equals(senha) && usu.getLogin().equals(login)) {
                retorno = usu;
                break;
            }
        }

        if (retorno == null) {
            throw new UsuarioNaoEncontrado("O nome de usuário e senha digitados são incorretos.");
        }
        if(retorno.getStatus().equals(ParametrosApi.StatusUsuario.Inativo)){
           throw new UsuarioInativado("O usuário fornecido está desativado.");
        }
        
        this.verificaExpiracaoSenha(retorno);

        return retorno;

    }
}
