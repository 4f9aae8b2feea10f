/*
 * Supplies the data and actions behind the user list. It builds a table model of users, runs a
 * search dialog that narrows the query, and adds, edits or deletes users through one shared
 * EntityManager and UsuarioDAO. The current where clause and its parameters are kept in
 * wherePesquisa and mapau: pesquisarUsuario overwrites them from the dialog, and
 * carregaTableUsuarios reads them. Each reload unregisters the previous table model as a DAO
 * observer and registers the new one, so only the latest model listens. After an edit,
 * atualizacaoTabela tells the caller how to refresh the table.
 */
package br.com.cyralin.bsb.sigep.usuarios.negocio;

import br.com.cyralin.bsb.sigep.banco.dao.UsuarioDAO;
import br.com.cyralin.bsb.sigep.banco.modelo.Usuario;
import br.com.cyralin.bsb.sigep.parametros.ParametrosApi;
import br.com.cyralin.bsb.sigep.pesquisa.Pesquisa;
import br.com.cyralin.bsb.sigep.tablemodel.UsuariosTableModel;
import br.com.cyralin.bsb.sigep.telaInicial.negocio.SigepApp;
import br.com.cyralin.bsb.sigep.usuarios.janela.ManterUsuario;
import br.com.cyralin.bsb.sigep.util.MudaCorJptionPane;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.persistence.EntityManager;

public class UsuarioApp {

    public Pesquisa userPesquisa;
    public List<Usuario> usuarios;
    public ParametrosApi.AtualizacaoTabela atualizacaoTabela = ParametrosApi.AtualizacaoTabela.NaoAtualiza;
    public UsuariosTableModel stm;
    /**
     * Column headers, JPQL property paths and getter names are parallel arrays: the same index
     * describes the same column, so a column must be added or removed in all three.
     */
    public String[] tabUsuariosDescricao = {"Usuário", "Tipo", "Nome", "Data da criação", "Status", "Última Atualização",};
    public String[] tabUsuariosNome = {"o.login", "o.tipoUsuario", "o.nome", "o.dataInclusao", "o.status", "o.dataAtualizacao"};
    public String[] tabUsuariosGet = {"getLogin", "getTipoUsuario", "getNome", "getDataInclusaoDDMMYYYY", "getStatus", "getDataAtualizacaoDDMMYYYY"};
    /**
     * Base filter limiting the list to operational and administrator users; its two named
     * parameters are bound in carregaTableUsuarios.
     */
    private String where = " where  o.tipoUsuario in (:tusuarioOper , :tusuarioAdm)  ";
    /**
     * Where clause of the last load; it stays empty until the first carregaTableUsuarios call sets
     * it.
     */
    private String wherePesquisa = "";
    /**
     * Named parameters for wherePesquisa; pesquisarUsuario replaces this map with the one returned
     * by the dialog.
     */
    private Map<String, Object> mapau = null;
    private EntityManager em;
    private UsuarioDAO usuarioDAO;

    public UsuarioApp(EntityManager em) {
        this.em = em;
        usuarioDAO = new UsuarioDAO(em);
        mapau = new HashMap<String, Object>();
    }


    /**
     * With ePesquisa false the filter is reset to the base clause and old search parameters are
     * dropped; with true the clause and map stored by pesquisarUsuario are used.
     */
    public UsuariosTableModel carregaTableUsuarios(Boolean ePesquisa) {
        if (!ePesquisa) {
            wherePesquisa = where;
            mapau.clear();
        }
        // Both type parameters are put on every call, so the base clause's placeholders are bound
        // even when the map came from the search dialog.
        mapau.put("tusuarioOper", ParametrosApi.TipoUsuario.Operacional);
        mapau.put("tusuarioAdm", ParametrosApi.TipoUsuario.Administrador);
        // Detaches the model that is about to be replaced, so the DAO does not keep notifying a
        // table that is no longer shown.
        usuarioDAO.removeInterfaceObserver(stm);
        usuarios = usuarioDAO.listaUsuariosFiltro(wherePesquisa, "", mapau);
        // A null result becomes an empty list, so the table model always gets a list.
        if (usuarios == null) {
            usuarios = new ArrayList<Usuario>();
        }
        // The "no user found" alert is shown only for a real search; an empty unfiltered list
        // opens silently.
        if (ePesquisa && usuarios != null && usuarios.isEmpty()) {
            MudaCorJptionPane.mudaCor(
                    "alerta",
                    "Não foi encontrado nenhum usuário.",
                    "Usuários");
        }
        stm = new UsuariosTableModel(usuarios, tabUsuariosDescricao, tabUsuariosGet);
        usuarioDAO.addInterfaceObserver(stm);
        return stm;

    }

    /**
     * Creates the search dialog once, with CPF and Nome as searchable fields and the base clause,
     * and reuses the same instance on later calls.
     */
    private Pesquisa getUserPesquisa() {

        if (userPesquisa == null) {
            userPesquisa = new Pesquisa(
                    SigepApp.getApplication().getMainFrame(),
                    true,
                    where,
                    new String[]{"CPF", "Nome"},
                    new String[]{"o.cpf", "o.nome"},
                    new String[]{"o.getCpf", "o.getNome"},
                    new Class[]{String.class, String.class});

        }
        return userPesquisa;
    }

    /**
     * Returns null when the dialog is not confirmed with OK, so the caller must keep its current
     * model. If the dialog returns exactly the base clause, the load runs as a plain reload:
     * parameters are reset and no empty-result alert appears. The local stm shadows the field, and
     * the field is updated inside carregaTableUsuarios.
     */
    public UsuariosTableModel pesquisarUsuario() {
        getUserPesquisa().setVisible(true);
        Boolean ePesquisa = true;
        UsuariosTableModel stm = null;
        if (getUserPesquisa().modoRetorno == ParametrosApi.ModoRetorno.OK) {
            wherePesquisa = getUserPesquisa().getWhere();
            mapau = getUserPesquisa().getMapa();
            if (wherePesquisa.equals(where)) {
                ePesquisa = false;
            }
            stm = this.carregaTableUsuarios(ePesquisa);
        }
        return stm;
    }

    /**
     * Only administrators are refused; every other user type may be deleted.
     */
    public boolean validarExclusaoUsuario(Usuario usuarioExcluir) {
        if (usuarioExcluir.getTipoUsuario() == ParametrosApi.TipoUsuario.Administrador) {
            return false;
        }
        return true;
    }

    /**
     * Removes the user in its own transaction. On failure it logs the error, rolls back only if
     * the transaction is still active, and shows an error dialog, so no exception reaches the
     * caller.
     */
    public void excluirUsuario(Usuario usuarioExcluir) {
        try {
            em.getTransaction().begin();
            usuarioDAO.remove(usuarioExcluir);
            em.getTransaction().commit();
        } catch (Exception ex) {
            Logger.getLogger(UsuarioApp.class.getName()).log(Level.SEVERE, null, ex);
            if (em.getTransaction().isActive()) {
                em.getTransaction().rollback();
            }
            MudaCorJptionPane.mudaCor("erro", "Não foi possivel excluir este usuário.", "Excluir Usuário");
        }
    }

    /**
     * Persists a new user with defaults (Operacional, validity "30", Ativo) before the editor
     * opens, so the editor receives a stored entity. If the editor is cancelled, editaUsuario
     * deletes it again. Failures here are only logged.
     */
    public void incluirUsuario() {
        try {
            Usuario usuario = new Usuario("", "");
            usuario.setTipoUsuario(ParametrosApi.TipoUsuario.Operacional);
            usuario.setValidade("30");
            usuario.setStatus(ParametrosApi.StatusUsuario.Ativo);
            em.getTransaction().begin();
            usuarioDAO.salva(usuario);
            em.getTransaction().commit();
            editaUsuario(usuario, ParametrosApi.ModoEdicao.ADICIONAR);
        } catch (Exception ex) {
            Logger.getLogger(UsuarioApp.class.getName()).log(Level.SEVERE, null, ex);
            if (em.getTransaction().isActive()) {
                em.getTransaction().rollback();
            }
        }


    }

    public void alterarUsuario(Usuario usuarioAlteracao) {

        editaUsuario(usuarioAlteracao, ParametrosApi.ModoEdicao.ALTERAR);
    }

    /**
     * atualizacaoTabela is reset first, so a cancelled or failed edit leaves NaoAtualiza.
     */
    private void editaUsuario(Usuario usuario, ParametrosApi.ModoEdicao me) {
        try {
            atualizacaoTabela = ParametrosApi.AtualizacaoTabela.NaoAtualiza;
            ManterUsuario manterUsuario = new ManterUsuario(SigepApp.getApplication().getMainFrame(),
                    true, em, usuario, me);
            manterUsuario.setVisible(true);
            if (manterUsuario.modoRetorno == ParametrosApi.ModoRetorno.OK) {
                // On OK, the result is AtualizaComPesquisa when the active filter equals the base
                // clause and AtualizaSemPesquisa when a search filter is in force.
                atualizacaoTabela = ParametrosApi.AtualizacaoTabela.AtualizaSemPesquisa;
                if (wherePesquisa.equals(where)) {
                    atualizacaoTabela = ParametrosApi.AtualizacaoTabela.AtualizaComPesquisa;
                }
            } else if (manterUsuario.modoRetorno.equals(ParametrosApi.ModoRetorno.CANCELAR)
                    && me.equals(ParametrosApi.ModoEdicao.ADICIONAR)) {
                em.getTransaction().begin();
                usuarioDAO.remove(usuario);
                em.getTransaction().commit();
            }
        } catch (Exception ex) {
            Logger.getLogger(UsuarioApp.class.getName()).log(Level.SEVERE, null, ex);
            if (em.getTransaction().isActive()) {
                em.getTransaction().rollback();
            }

        }
    }

}
