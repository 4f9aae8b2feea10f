/*
 * Manages Usuario records and user login checks on top of a GenericDAO. Saves and removals go to
 * the DAO first and then to the UsuariosTableModel observers, and loads reach those observers
 * through tudoCarregado. Both authentication methods load every user and match login and password
 * in memory. They then reject an inactive account and finally run verificaExpiracaoSenha, which
 * reports an expired or nearly expired password by throwing. Installation state is read by looking
 * for users of type Instalacao and Administrador.
 */
package br.com.cyralin.bsb.sigep.banco.negocio;

import br.com.cyralin.bsb.sigep.banco.dao.GenericDAO;
import br.com.cyralin.bsb.sigep.banco.modelo.Usuario;
import br.com.cyralin.bsb.sigep.banco.negocio.exceptions.BancoClienteVazio;
import br.com.cyralin.bsb.sigep.banco.negocio.exceptions.ConexaoException;
import br.com.cyralin.bsb.sigep.banco.negocio.exceptions.ErroTrocaSenhaUsuario;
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
import java.util.Collection;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

public class UsuarioController implements InterfaceController<Usuario> {

    private GenericDAO<Usuario> gd;
    /**
     * The observers are concrete UsuariosTableModel instances rather than the generic
     * InterfaceObserver used by the other controllers. The copy-on-write list lets each
     * notification loop run over a snapshot.
     */
    CopyOnWriteArrayList<UsuariosTableModel> observadores = new CopyOnWriteArrayList<UsuariosTableModel>();

    @SuppressWarnings("unchecked")
    public UsuarioController(Map mapa) throws ConexaoException {
        gd = new GenericDAO<Usuario>("SigepPU", mapa);
    }

    @Override
    public void salvar(Usuario obj) throws Exception {
        gd.save(obj, Usuario.class, obj.getId());
        for (UsuariosTableModel builder : observadores) {
            builder.salvado(obj);
        }
    }

    @Override
    public void excluir(Usuario obj) throws Exception {
        gd.remove(Usuario.class, obj.getId());
        for (UsuariosTableModel builder : observadores) {
            builder.removido(obj);
        }
    }

    @Override

    public Collection<Usuario> getTodos() {
        // The DAO's list goes to the observers and back to the caller as it is, with no empty-list
        // substitution.
        List<Usuario> lista = gd.execQuery("select o from Usuario as o ", null);
        for (UsuariosTableModel builder : observadores) {
            builder.tudoCarregado(lista);
        }
        return lista;
    }

    /**
     * Retorna um usuario de perfil 'Instalacao'
     *
     * @return - Usuario
     */
    public Usuario getUsuarioInstalacao() {
        List<Usuario> lista = gd.execQuery("select o from Usuario as o ", null);

        if ((lista == null)) {
            return null;
        } else {
            // Users are filtered in memory after all of them are loaded. The first one in DAO
            // order whose type equals Instalacao is returned; if there is none, the method returns
            // null.
            for (Usuario usu : lista) {
                if (usu.getTipoUsuario().equals(ParametrosApi.TipoUsuario.Instalacao)) {
                    return usu;
                }
            }
            return null;
        }
    }

    /**
     * Retorna um usuario de perfil 'Administrador'
     *
     * @return - Usuario
     */
    public Usuario getUsuarioAdministrador() {
        List<Usuario> lista = gd.execQuery("select o from Usuario as o ", null);

        if ((lista == null)) {
            return null;
        } else {
            // This is the same in-memory scan as getUsuarioInstalacao, matching Administrador
            // instead.
            for (Usuario usu : lista) {
                if (usu.getTipoUsuario().equals(ParametrosApi.TipoUsuario.Administrador)) {
                    return usu;
                }
            }
            return null;
        }
    }

    public Collection<Usuario> getUsuariosFiltro(String filtro, String order, Map<String, Object> mapa) {
        if (filtro == null) {
            filtro = "";
        }
        if (order == null) {
            order = "";
        }

        // filtro and order are concatenated after the alias with no separator, so filtro must end
        // with a space when order is given. Placeholders in either fragment are bound from mapa.
        // Nothing is caught here, and whatever execQuery returns goes to the observers unchanged.
        List<Usuario> lista = gd.execQuery("select o from Usuario as o " + filtro + order, mapa);

        for (UsuariosTableModel builder : observadores) {
            builder.tudoCarregado(lista);
        }


        return lista;
    }


    public Usuario autenticaAcessoUsuario(String login, String senha) throws UsuarioNaoEncontrado, UsuarioInativado, UsuarioInstalacaoEncontrado, BancoClienteVazio, ErroVerificacaoSenhaExpirada, SenhaExpirada, SenhaAExpirar {
        Usuario retorno = null;

        // Every user is loaded so the match can be done in memory. A null or empty result means no
        // user exists at all, and it is reported as BancoClienteVazio before any credential is
        // checked.
        List<Usuario> lista = gd.execQuery("select o from Usuario as o", null);

        if ((lista == null) || lista.isEmpty()) {
            throw new BancoClienteVazio("Não foi encontrado nenhum usuário cadastrado. Entre em contato com o administrador do sistema para correção do problema!");
        } else {

            if (lista == null) {
                lista = new ArrayList<Usuario>();
            }

            for (Usuario usu : lista) {
                // The typed password is run through Cripto.geraChave and compared with the stored
                // value, so stored passwords must be in that same form. The first user matching
                // both password and login is taken.
                if (usu.getSenha().equals(Cripto.geraChave(senha)) && usu.getLogin().equals(login)) {
                    retorno = usu;
                    break;
                }
            }

            // The checks run in a fixed order. No match gives UsuarioNaoEncontrado, an Inativo
            // status gives UsuarioInativado, and only an active match reaches the expiry check.
            if (retorno == null) {
                throw new UsuarioNaoEncontrado("O nome de usuário e senha digitados são incorretos.");
            } else {
                if (retorno.getStatus().equals(ParametrosApi.StatusUsuario.Inativo)) {
                    throw new UsuarioInativado("O usuário fornecido está desativado.");
                }
                // If this throws SenhaAExpirar, the exception replaces the return value even
                // though the credentials and status were accepted.
                verificaExpiracaoSenha(retorno);
            }
            return retorno;
        }
    }

    /**
     * This follows the same flow and throws the same exceptions as autenticaAcessoUsuario; only
     * the password comparison differs.
     */
    public Usuario autenticaAcessoAutomaticoUsuario(String login, String senha) throws UsuarioNaoEncontrado, UsuarioInativado, UsuarioInstalacaoEncontrado, BancoClienteVazio, ErroVerificacaoSenhaExpirada, SenhaExpirada, SenhaAExpirar {

        Usuario retorno = null;

        List<Usuario> lista = gd.execQuery("select o from Usuario as o", null);

        if ((lista == null) || lista.isEmpty()) {
            throw new BancoClienteVazio("Não foi encontrado nenhum usuário cadastrado. Entre em contato com o administrador do sistema para correção do problema!");
        } else {

            if (lista == null) {
                lista = new ArrayList<Usuario>();
            }

            // A senha recebida aqui já está cifrada
            for (Usuario usu : lista) {
                // The value is compared directly with the stored one, with no call to
                // Cripto.geraChave.
                if (usu.getSenha().equals(senha) && usu.getLogin().equals(login)) {
                    retorno = usu;
                    break;
                }
            }

            if (retorno == null) {
                throw new UsuarioNaoEncontrado("O nome de usuário e senha digitados são incorretos.");
            } else {
                if (retorno.getStatus().equals(ParametrosApi.StatusUsuario.Inativo)) {
                    throw new UsuarioInativado("O usuário fornecido está desativado.");
                }
                verificaExpiracaoSenha(retorno);
            }
            return retorno;
        }
    }

    /**
     * The expiry date is dataSenha plus validade days. Example: dataSenha 1 March 10:00 with
     * validade "30" gives 31 March 10:00. At 31 March 10:01 SenhaExpirada is thrown. At 20 March
     * 10:00 dias is 11, so SenhaAExpirar is thrown. At 30 March 12:00 the remaining 22 hours
     * truncate to 0 and nothing is thrown. Returning normally means the password is still valid.
     */
    public void verificaExpiracaoSenha(Usuario usuario) throws ErroVerificacaoSenhaExpirada, SenhaExpirada, SenhaAExpirar {

        Boolean l_Retorno = false;

        if (usuario.getDataSenha() == null) {
            throw new ErroVerificacaoSenhaExpirada("Erro na recuperação da data de alteração de senha (NULL encontrado)!\n"
                    + "Entre em contato com o administrador do sistema para providenciar a correção.");
        }

        GregorianCalendar dtRef = new GregorianCalendar();

        dtRef.setTime(usuario.getDataSenha());

        Integer validade = 0;

        if (usuario.getValidade() == null) {
            throw new ErroVerificacaoSenhaExpirada("Erro na recuperação do periodo de validade da senha (NULL encontrado)!\n"
                    + "Entre em contato com o administrador do sistema para providenciar a correção.");
        } else {
            // validade is stored as text. A non-numeric value makes Integer.parseInt throw
            // NumberFormatException, which is unchecked and not among the declared exceptions.
            validade = Integer.parseInt(usuario.getValidade());
        }

        dtRef.add(Calendar.DATE, validade);

        if (dtRef.getTime().before(new GregorianCalendar().getTime())) {
            throw new SenhaExpirada(new StringBuilder("Prazo de validade da senha (")
                    .append(new SimpleDateFormat("dd/MM/yyyy").format(dtRef.getTime()))
                    .append(" expirado.\n")
                    .append("Troque a senha para poder acessar o sistema")
                    .toString());
        } else {
            // This gives whole days left, truncated toward zero at 86,400,000 ms per day, so 13
            // days and 23 hours counts as 13. The warning fires only for 1 to 14 days; less than
            // one full day left gives 0 and no warning.
            int dias = (int)((dtRef.getTimeInMillis() - new GregorianCalendar().getTimeInMillis()) / (1000 * 60 * 60 * 24));
            if((dias <= 14) && (dias >= 1)){
                throw new SenhaAExpirar("ATENÇÃO -- O seu prazo para expiração de senha vence em " + dias + " dias!");
            }
        }
    }

    /**
     * Verifica se existe um usuário administrador instalação.
     */
    public Boolean existeUsuarioInstalacao() {

        Boolean retorno = true;
        HashMap<String, Object> mapa = new HashMap<String, Object>();

        mapa.put("tTipoUsuario", ParametrosApi.TipoUsuario.Instalacao);


        // Unlike getUsuarioInstalacao, the type filter runs inside the query, with the enum bound
        // as a parameter. Any non-empty result means true.
        List<Usuario> lista = gd.execQuery("select o from Usuario as o where o.tipoUsuario = :tTipoUsuario", mapa);

        if ((lista == null) || (lista.size() == 0)) {
            retorno = false;
        }

        return retorno;


    }

    /**
     * Verifica se tem administrador e usuário Instalação no cliente, em outra
     * palavras, se já foi feita a instalação inicial.
     *
     * @return - TRUE - tem instalacao; FALSE - não tem instalação
     */
    public Boolean temInstalacaoInicial() {
        Boolean retorno = true;
        // || short-circuits, so when no administrator exists the second full user scan is skipped.
        if (this.getUsuarioAdministrador() == null || this.getUsuarioInstalacao() == null) {
            retorno = false;
        }
        return retorno;
    }

    /**
     * Troca a senha do usuário informado.
     *
     * @throws ErroTrocaSenhaUsuario
     */
    public void trocarSenhaUsuario(Usuario usuario, String senhaNova) throws ErroTrocaSenhaUsuario {
        //Cria a chave para colocar no banco
        String senhaNovaC = Cripto.geraChave(senhaNova);
        //Atualiza o usuario e salva no banco

        usuario.setSenha(senhaNovaC);
        // The object already holds the new key when save runs. If save throws, the caller's
        // Usuario keeps the new key in memory even though the message reports the old password as
        // unchanged.
        try {
            gd.save(usuario, Usuario.class, usuario.getId());
        } catch (Exception ex) {
            Logger.getLogger(UsuarioController.class.getName()).log(Level.SEVERE, null, ex);
            throw new ErroTrocaSenhaUsuario("Erro na realização da troca de senha do gerente de conta: " + ex.getMessage()
                    + "\nA senha antiga continua inalterada!");
        }
    }

    public void addInterfaceObserver(UsuariosTableModel obj) {
        observadores.add(obj);
    }

    public void removeInterfaceObserver(UsuariosTableModel obj) {
        observadores.remove(obj);
    }

    @Override
    public Usuario findById(Usuario obj) {
        return gd.findByPrimaryKey(Usuario.class, obj.getId());
    }
}
