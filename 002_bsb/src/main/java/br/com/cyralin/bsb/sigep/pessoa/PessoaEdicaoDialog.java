/*
 * Provides a modal Swing dialog that creates or edits a Pessoa, either a sender (Remetente) or a
 * recipient (Destinatario), together with its addresses, cards, users, groups and related senders.
 * Every DAO call is wrapped in its own begin/commit on the shared EntityManager. The constructor
 * snapshots the incoming Pessoa into pessoaClonada, fills the form, and then picks the tabs and
 * access permissions by type. Form values reach the entity only through atualizarPessoaEditar,
 * which the OK, new-address and edit-address handlers call before they read or save it. Each
 * address button persists its change at once and then rebuilds the table model from the Pessoa's
 * address list, so enderecos, the table rows and the selected-row index must stay aligned.
 * modoRetorno tells the caller whether OK or cancel ended the dialog.
 */
package br.com.cyralin.bsb.sigep.pessoa;

import br.com.cyralin.bsb.sigep.banco.dao.CartaoPostagemDAO;
import br.com.cyralin.bsb.sigep.banco.dao.EnderecoDAO;
import br.com.cyralin.bsb.sigep.banco.dao.LogosPessoaDAO;
import br.com.cyralin.bsb.sigep.banco.dao.PessoaDAO;
import br.com.cyralin.bsb.sigep.banco.modelo.AcessoPermissao;
import br.com.cyralin.bsb.sigep.banco.modelo.CartaoPostagem;
import br.com.cyralin.bsb.sigep.banco.modelo.Endereco;
import br.com.cyralin.bsb.sigep.banco.modelo.LogosPessoa;
import br.com.cyralin.bsb.sigep.banco.modelo.Pessoa;
import br.com.cyralin.bsb.sigep.banco.modelo.Usuario;
import br.com.cyralin.bsb.sigep.banco.negocio.exceptions.ConexaoException;
import br.com.cyralin.bsb.sigep.grupodest.ListaGrupoDestPanel;
import br.com.cyralin.bsb.sigep.negocio.sessao.SessaoLogin;
import br.com.cyralin.bsb.sigep.parametros.ParametrosApi;
import br.com.cyralin.bsb.sigep.remetente.ListaRemetentePanel;
import br.com.cyralin.bsb.sigep.tablemodel.EnderecoTableModel;
import br.com.cyralin.bsb.sigep.telaInicial.negocio.SigepApp;
import br.com.cyralin.bsb.sigep.usuarios.janela.ListaUsuarioPanel;
import br.com.cyralin.bsb.sigep.util.FixedLengthDocument;
import br.com.cyralin.bsb.sigep.util.MudaCorJptionPane;
import br.com.cyralin.bsb.sigep.util.TableCheckBoxRenderer;

import java.awt.Color;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.persistence.EntityManager;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.MaskFormatter;

import org.brazilutils.br.cpfcnpj.CpfCnpj;

/**
 * The dialog keeps one Pessoa for its whole life. Every DAO here, and the group list panel, is
 * constructed with the EntityManager passed to the constructor. Each save or remove is wrapped in
 * its own begin/commit on that instance, and rollback happens only in catch blocks, and only when
 * a transaction is still active.
 */
public class PessoaEdicaoDialog extends javax.swing.JDialog {

    /**
     * The entity being edited. It is changed in place, so once atualizarPessoaEditar has run, the
     * caller's own object carries the form values. In ADICIONAR mode nothing puts the old values
     * back on cancel.
     */
    private Pessoa pessoaEditar = null;
    /**
     * Snapshot of the scalar fields of pessoaEditar, taken in the constructor.
     * recuperarClonePessoa copies them back on cancel in ALTERAR mode; addresses, groups, cards
     * and users are not part of it.
     */
    private Pessoa pessoaClonada = null;
    public ParametrosApi.ModoEdicao modoEdicao = ParametrosApi.ModoEdicao.ADICIONAR; //modo de edição do formulário: adicionar ou alterar
    public ParametrosApi.ModoRetorno modoRetorno = ParametrosApi.ModoRetorno.CANCELAR; //modo de retorno do formulário após fechar: ok ou cancelar
    /**
     * Becomes true after the first successful save of the Pessoa in btnNovo or btnOk. btnNovo
     * reads it to save the Pessoa only once, and to accept the CPF/CNPJ in the field as this
     * person's own.
     */
    private Boolean salvo = false;
    /**
     * Rows of the address table. It is reassigned from pessoaEditar.getEnderecosAtivosEInativos()
     * after every address action, and the handlers take row i of tabEndereco to be
     * enderecos.get(i).
     */
    private List<Endereco> enderecos;
    /**
     * Rebuilt by every call to carregaTableEndereco and registered as an observer on enderecoDAO
     * at that point.
     */
    protected EnderecoTableModel stm;
    /**
     * Taken from the Pessoa, or created for it in the constructor when the Pessoa has none. The
     * logo button changes it, and atualizarPessoaEditar writes it back to the Pessoa.
     */
    private LogosPessoa lp = null;
    /**
     * Created only in carregaDestinatario, so it stays null for a Remetente; atualizarPessoaEditar
     * reads it only when the type is Destinatario. The same holds for lrp below, while lcp and lup
     * are created only in carregaRemetente.
     */
    private ListaGrupoDestPanel lgd = null;
    private ListaCartaoPostagemPessoaPanel lcp = null;
    private ListaUsuarioPanel lup = null;
    private ListaRemetentePanel lrp = null;
    /**
     * Column headers, paired by index with the getter names in tabEnderecoGet: column 0
     * "Principal" is read with isPrincipal, column 6 "CEP" with getCep. Both arrays hold 7
     * entries, and carregaTableEndereco sets widths for columns 0 to 6, so a new column needs an
     * entry in each array and a width.
     */
    private String[] tabEnderecoDescricao = {"Principal", "Ativo", "Logradouro", "Número", "Bairro", "Cidade",  "CEP"};
    private String[] tabEnderecoGet = {"isPrincipal", "isValidoString", "getLogradouro", "getNumero", "getBairro", "getCidade", "getCep"};
    private PessoaDAO pessoaDAO;
    private EnderecoDAO enderecoDAO;
    private LogosPessoaDAO logosPessoaDAO;
    /**
     * Shared by every transaction in the dialog. Each begin is paired with a commit in the same
     * block, so no transaction is meant to stay open between user actions.
     */
    private EntityManager em;

    /**
     * Creates new form PessoaEdicaoDialog
     * @param parent
     * @param modal
     * @param em
     * @param pessoa
     * @param me
     * @throws br.com.cyralin.bsb.sigep.banco.negocio.exceptions.ConexaoException
     * @throws java.lang.Exception
     */
    public PessoaEdicaoDialog(java.awt.Frame parent, boolean modal, EntityManager em, Pessoa pessoa, ParametrosApi.ModoEdicao me) throws ConexaoException, Exception {
        // initComponents must run first, because it creates every component that the following
        // lines configure.
        super(parent, modal);
        initComponents();
        // Setting a new document drops any text already in the field, including the resource-map
        // text set in initComponents. atualizarPessoaTela fills the new documents later.
        // txtCnpjCpf gets 14, the digit count validarCpfCnpj asks for a CNPJ.
        txtNome.setDocument(new FixedLengthDocument(50));
        txtPosNome.setDocument(new FixedLengthDocument(60));
        txtCnpjCpf.setDocument(new FixedLengthDocument(14));
        txtEmail.setDocument(new FixedLengthDocument(60));
        txtContato.setDocument(new FixedLengthDocument(60));
        // An editable combo lets a stored or typed treatment that is not in the fixed list still
        // be shown and kept. validarEntradas limits it to 25 characters for a Destinatario.
        cboxTratamento.setEditable(true);
        // Must run before atualizarPessoaTela, so that the stored treatment is selected among the
        // real items rather than the placeholder items from initComponents.
        carregarValorsEstaticos();
        this.pessoaDAO = new PessoaDAO(em);
        this.em = em;
        this.logosPessoaDAO = new LogosPessoaDAO(em); // cria instancia do DAO para LogosPessoa
        this.lp = pessoa.getLogosPessoa();
        if (lp == null) {
            // A new LogosPessoa bound to this Pessoa. In ADICIONAR mode it is attached at the end
            // of the constructor; otherwise it is attached only when atualizarPessoaEditar runs.
            lp = new LogosPessoa(pessoa);
        }
        this.modoEdicao = me;
        this.pessoaEditar = pessoa;
        // Taken before atualizarPessoaTela and before any handler can write to pessoaEditar, so
        // the snapshot holds the values exactly as received.
        clonarPessoa(pessoa);
        this.enderecoDAO = new EnderecoDAO(em);
        // Cast to List because the table model and the handlers index addresses by row position.
        enderecos = (List) pessoaEditar.getEnderecosAtivosEInativos();
        this.atualizarPessoaTela();
        // The carrega* method removes the tabs that do not belong to the type first. The
        // permissoes* method then removes tabs by index within what remains, so these two calls
        // must stay in this order.
        if (pessoa.getTipoPessoa().equals(ParametrosApi.TipoPessoa.Remetente)) {
            carregaRemetente();
            permissoesAcessoRemetente();
        } else {
            carregaDestinatario();
            permissoesAcessoDestinatario();
        }
        // Single selection keeps getSelectedRow the only row that the address buttons act on.
        tabEndereco.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        carregaTableEndereco();
        // A null component centres the dialog on the screen.
        setLocationRelativeTo(null);
        // A new Pessoa gets its logo holder at once. In ALTERAR mode the existing one stays until
        // atualizarPessoaEditar writes lp back.
        if (modoEdicao.equals(ParametrosApi.ModoEdicao.ADICIONAR)) {
            pessoaEditar.setLogosPessoa(lp);
        }
    }

    /**
     * Copies the listed fields into a throwaway Pessoa built with an empty name. Only these fields
     * are restored by recuperarClonePessoa, so a new field on Pessoa needs a line in both methods
     * to be undone by cancel.
     */
    private void clonarPessoa(Pessoa pessoaOriginal) {
        pessoaClonada = new Pessoa("");
        pessoaClonada.setAtivo(pessoaOriginal.isAtivo());
        pessoaClonada.setCelular(pessoaOriginal.getCelular());
        pessoaClonada.setCnpjCpf(pessoaOriginal.getCnpjCpf());
        pessoaClonada.setContato(pessoaOriginal.getContato());
        pessoaClonada.setDataInclusao(pessoaOriginal.getDataInclusao());
        pessoaClonada.setEmail(pessoaOriginal.getEmail());
        pessoaClonada.setFax(pessoaOriginal.getFax());
        pessoaClonada.setLogosPessoa(pessoaOriginal.getLogosPessoa());
        pessoaClonada.setNaturezaPessoa(pessoaOriginal.getNaturezaPessoa());
        pessoaClonada.setNome(pessoaOriginal.getNome());
        pessoaClonada.setPosNome(pessoaOriginal.getPosNome());
        pessoaClonada.setPublico(pessoaOriginal.getPublico());
        pessoaClonada.setSMS(pessoaOriginal.getSMS());
        pessoaClonada.setTelefone(pessoaOriginal.getTelefone());
        pessoaClonada.setTipoPessoa(pessoaOriginal.getTipoPessoa());
        pessoaClonada.setTratamento(pessoaOriginal.getTratamento());
        pessoaClonada.setUsuarioCriador(pessoaOriginal.getUsuarioCriador());
    }

    /**
     * Writes the snapshot back into pessoaEditar and saves it in its own transaction. There is no
     * catch here, so an exception from the save reaches the caller of cancelar. Address changes
     * already committed are not undone, because addresses are not in the snapshot.
     */
    private void recuperarClonePessoa() {
        pessoaEditar.setAtivo(pessoaClonada.isAtivo());
        pessoaEditar.setCelular(pessoaClonada.getCelular());
        pessoaEditar.setCnpjCpf(pessoaClonada.getCnpjCpf());
        pessoaEditar.setContato(pessoaClonada.getContato());
        pessoaEditar.setDataInclusao(pessoaClonada.getDataInclusao());
        pessoaEditar.setEmail(pessoaClonada.getEmail());
        pessoaEditar.setFax(pessoaClonada.getFax());
        pessoaEditar.setLogosPessoa(pessoaClonada.getLogosPessoa());
        pessoaEditar.setNaturezaPessoa(pessoaClonada.getNaturezaPessoa());
        pessoaEditar.setNome(pessoaClonada.getNome());
        pessoaEditar.setPosNome(pessoaClonada.getPosNome());
        pessoaEditar.setPublico(pessoaClonada.getPublico());
        pessoaEditar.setSMS(pessoaClonada.getSMS());
        pessoaEditar.setTelefone(pessoaClonada.getTelefone());
        pessoaEditar.setTipoPessoa(pessoaClonada.getTipoPessoa());
        pessoaEditar.setTratamento(pessoaClonada.getTratamento());
        pessoaEditar.setUsuarioCriador(pessoaClonada.getUsuarioCriador());
        // The restored values are committed at once, so cancelling in ALTERAR mode also writes to
        // the database.
        this.em.getTransaction().begin();
        this.pessoaDAO.salva(pessoaEditar);
        this.em.getTransaction().commit();
    }
    
    /**
     * Builds a fresh model over the current enderecos and installs it in the table, so any change
     * to the list shows only after this runs again.
     */
    private void carregaTableEndereco() {
        stm = new EnderecoTableModel(enderecos, tabEnderecoDescricao, tabEnderecoGet);
        enderecoDAO.addInterfaceObserver(stm);
        tabEndereco.setModel(stm);
        // With auto-resize off, the preferred widths below hold and the scroll pane scrolls
        // sideways. The widths total 70+70+240+4×80 = 700.
        tabEndereco.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        // Ajuste manual da largura das colunas
        tabEndereco.getColumnModel().getColumn(0).setPreferredWidth(70);
        tabEndereco.getColumnModel().getColumn(1).setPreferredWidth(70);
        tabEndereco.getColumnModel().getColumn(2).setPreferredWidth(240);
        tabEndereco.getColumnModel().getColumn(3).setPreferredWidth(80);
        tabEndereco.getColumnModel().getColumn(4).setPreferredWidth(80);
        tabEndereco.getColumnModel().getColumn(5).setPreferredWidth(80);
        tabEndereco.getColumnModel().getColumn(6).setPreferredWidth(80);
        // Boolean cells, such as the Principal column, are drawn by TableCheckBoxRenderer.
        tabEndereco.setDefaultRenderer(Boolean.class, new TableCheckBoxRenderer());
    }

    /**
     * Runs after carregaRemetente, when the tabs are Endereços 0, Cartões 1 and Usuários 2.
     * Removal goes from the highest index down, so each lower index still points at its tab; for
     * example, blocking both users and cards removes 2 and then 1, which leaves only Endereços. A
     * null permission leaves the tab in place and the buttons in their default state.
     */
    private void permissoesAcessoRemetente() {
        //metódo que verifica e configura a permissão do usuário ao módulo Remetente.
        SessaoLogin sl = SessaoLogin.getInstancia();
        AcessoPermissao aPermissaoUL = null;
        
        //Verificar usuários
        aPermissaoUL = sl.getPermissaoUsuario("Remetente_Usuarios");
        if ((aPermissaoUL != null) && !aPermissaoUL.isStatusModulo()) {
            jTabbedPane1.remove(2);
        }

        //Verificar Cartão de Postagem
        aPermissaoUL = sl.getPermissaoUsuario("Remetente_Cartoes");
        if ((aPermissaoUL != null) && !aPermissaoUL.isStatusModulo()) {
            jTabbedPane1.remove(1);
        }

        //Verificar Endereços
        aPermissaoUL = sl.getPermissaoUsuario("Remetente_Endereco");
        // The address permission also sets the New, Change and Delete buttons from insere, altera
        // and deleta, even when the tab itself stays.
        if (aPermissaoUL != null) {
            if (!aPermissaoUL.isStatusModulo()) {
                jTabbedPane1.remove(0);
            }
            btnNovo.setEnabled(aPermissaoUL.isInsere());
            btnAlterar.setEnabled(aPermissaoUL.isAltera());
            btnExcluir.setEnabled(aPermissaoUL.isDeleta());
        }
        // Hidden for a Remetente, because atualizarPessoaEditar always sets ativo to true for that
        // type.
        ckboxInativo.setVisible(false);
    }

    /**
     * At this point the tabs are 0 Endereços, 1 Cartões, 2 Usuários, 3 Grupos and 4 Remetentes.
     * Removing 4 before 3 keeps index 3 valid.
     */
    private void carregaRemetente() throws Exception {
        jTabbedPane1.remove(4); // Remove a aba Remetentes Relacionados
        jTabbedPane1.remove(3); // Remove a aba Grupos de Destinatários
        // Only hidden: atualizarPessoaEditar still copies the field's text, which
        // atualizarPessoaTela filled from the Pessoa.
        lblContato.setVisible(false);
        txtContato.setVisible(false);
        if (modoEdicao == ParametrosApi.ModoEdicao.ADICIONAR) {
            setTitle("Novo Remetente");
        } else if (modoEdicao == ParametrosApi.ModoEdicao.ALTERAR) {
            this.setTitle("Alterar Remetente");
        }

        // The card list depends on the user type. An Operacional user gets their own visible cards
        // whose desativado is not true. An Administrador gets listaAtivos from the DAO, and the
        // list stays empty if that call fails, which is only logged. Any other type gets an empty
        // list.
        List<CartaoPostagem> cartaoLista = new ArrayList();
        //Adiciona o Cartão de Postagem separados apenas por Usuário Operacional ou Administrador
        if (SessaoLogin.getInstancia().getUsuarioLogado().getTipoUsuario().equals(ParametrosApi.TipoUsuario.Operacional)) {
            for (CartaoPostagem cartaoPostagem : SessaoLogin.getInstancia().getUsuarioLogado().getCartoesVisiveis()) {
                if (cartaoPostagem.getDesativado() != true) {
                    cartaoLista.add(cartaoPostagem);
                }
            }
        } else if (SessaoLogin.getInstancia().getUsuarioLogado().getTipoUsuario().equals(ParametrosApi.TipoUsuario.Administrador)) {
            try {
                CartaoPostagemDAO cartaoPostagemDAO = new CartaoPostagemDAO(em);
                cartaoLista = cartaoPostagemDAO.listaAtivos();
            } catch (Exception ex) {
                Logger.getLogger(PessoaEdicaoDialog.class.getName()).log(Level.SEVERE, null, ex);
            }
        }

        lcp = new ListaCartaoPostagemPessoaPanel(cartaoLista);
        lcp.setLocation(10, 10);
        // Placed at 10,10 and shrunk by 20 in each direction, which leaves a 10-pixel margin on
        // every side; a 1077×225 panel would give a 1057×205 list.
        lcp.setSize(pnlCartaoPostagem.getSize().width - 20, pnlCartaoPostagem.getSize().height - 20);
        pnlCartaoPostagem.add(lcp);
        lcp.setVisible(true);
        // Checks the cards the Pessoa already has.
        lcp.marcaCartoes(pessoaEditar);
        lcp.setAtivo(true);

        //Inclui um painel com todos os usuarios do bd
        //Se o remetente assinalado for público não é permitido adicionar usuários
        lup = new ListaUsuarioPanel();
        lup.setLocation(10, 10);
        lup.setSize(pnlUsuarios.getSize().width - 20, pnlUsuarios.getSize().height - 20);
        pnlUsuarios.add(lup);
        lup.setVisible(true);
        // Copies the Pessoa's users into a List because marcarItens takes one.
        List<Usuario> uList = new ArrayList();
        for (Usuario usuario : pessoaEditar.getUsuarios()) {
            uList.add(usuario);
        }
        lup.marcarItens(uList);
        // ckboxPrivado was already set from getPublico by atualizarPessoaTela in the constructor.
        // The user list is therefore editable only for a private sender.
        if (ckboxPrivado.isSelected()) {
            lup.setAtivo(true);
            lup.setEnabled(true);
        } else {
            lup.setAtivo(false);
            lup.setEnabled(false);
        }

        // Treatment and post-name are hidden for a Remetente, but atualizarPessoaEditar still
        // copies their values.
        lblTratamento.setVisible(false);
        cboxTratamento.setVisible(false);
        lblPosNome.setVisible(false);
        txtPosNome.setVisible(false);
        
        // The six hex digits are split into three pairs parsed in base 16: characters 0-1 give
        // red, 2-3 green and 4-5 blue. For example, "ff8000" would give 255, 128 and 0.
        String rgb = "fef6bf";
        int vermelho = Integer.parseInt(rgb.substring(0, 2), 16);
        int verde = Integer.parseInt(rgb.substring(2, 4), 16);
        int azul = Integer.parseInt(rgb.substring(4, 6), 16);

        // Marks Nome and Telefone, the two fields validarEntradas requires for a Remetente.
        txtNome.setBackground(new Color(vermelho, verde, azul));
        txtTelefone.setBackground(new Color(vermelho, verde, azul));
    }

    /**
     * Runs after carregaDestinatario, when the tabs are Endereços 0, Grupos 1 and Remetentes
     * relacionados 2. As for senders, it removes from the highest index down, and a null
     * permission leaves the tab and buttons unchanged.
     */
    private void permissoesAcessoDestinatario() {
        //Metódo que verifica e configura a permissão do usuário ao módulo Destinatário.
        SessaoLogin sl = SessaoLogin.getInstancia();
        AcessoPermissao aPermissaoUL = null;

        //Verificar Destinatario Relacionado
        aPermissaoUL = sl.getPermissaoUsuario("Destinatario_Rem_Relacionados");
        if ((aPermissaoUL != null) && !aPermissaoUL.isStatusModulo()) {
            //Se habilita ou desabilita dependendo do que estiver marcado no módulo
            jTabbedPane1.remove(2);
        }

        //Verificar Grupo
        aPermissaoUL = sl.getPermissaoUsuario("Destinatario_Grupo");
        if ((aPermissaoUL != null) && !aPermissaoUL.isStatusModulo()) {
            //Verifica se o statusModulo do Usuário Logado é falso, e se for despacha naquele Tab.
            jTabbedPane1.remove(1);
        }

        //Verificar Endereços
        aPermissaoUL = sl.getPermissaoUsuario("Destinatario_Endereco");
        if (aPermissaoUL != null) {
            if (!aPermissaoUL.isStatusModulo()) {
                jTabbedPane1.remove(0);
            }
            btnNovo.setEnabled(aPermissaoUL.isInsere());
            btnAlterar.setEnabled(aPermissaoUL.isAltera());
            btnExcluir.setEnabled(aPermissaoUL.isDeleta());
        }
        // Shown for a Destinatario, whose ativo flag atualizarPessoaEditar takes as the opposite
        // of this box.
        ckboxInativo.setVisible(true);
    }

    /**
     * Removing 2 before 1 leaves Endereços at 0, Grupos (built at 3) at 1 and Remetentes (built at
     * 4) at 2.
     */
    private void carregaDestinatario() throws Exception {
        jTabbedPane1.remove(2);//Remove o módulo Usuário
        jTabbedPane1.remove(1);//Remove o módulo Cartão de Postagem
        lblContato.setVisible(true);
        txtContato.setVisible(true);

        btnLogomarca.setVisible(false);
        btnLogomarca.setVisible(false);

        if (modoEdicao == ParametrosApi.ModoEdicao.ADICIONAR) {
            setTitle("Novo Destinatário");
        } else if (modoEdicao == ParametrosApi.ModoEdicao.ALTERAR) {
            this.setTitle("Alterar Destinatário");
        }

        //Inclui um painel com todos os grupos do bd
        lgd = new ListaGrupoDestPanel(this.em);
        // Same 10-pixel margin as the sender panels. marcaGrupos then checks the groups the Pessoa
        // already belongs to.
        lgd.setLocation(10, 10);
        lgd.setSize(pnlGrupos.getSize().width - 20, pnlGrupos.getSize().height - 20);
        pnlGrupos.add(lgd);
        lgd.setVisible(true);
        lgd.marcaGrupos(pessoaEditar);

        lrp = new ListaRemetentePanel();
        lrp.setLocation(10, 10);
        lrp.setSize(pnlRemetente.getSize().width - 20, pnlRemetente.getSize().height - 20);
        pnlRemetente.add(lrp);
        lrp.setVisible(true);
        lrp.marcaItens(pessoaEditar);
        // The related-sender list is editable only for a private recipient, which matches
        // ckboxPrivado being set from the opposite of getPublico.
        lrp.setAtivo(!pessoaEditar.getPublico());
        lrp.setEnabled(!pessoaEditar.getPublico());
        
        String rgb = "fef6bf";
        int vermelho = Integer.parseInt(rgb.substring(0, 2), 16);
        int verde = Integer.parseInt(rgb.substring(2, 4), 16);
        int azul = Integer.parseInt(rgb.substring(4, 6), 16);

        // Only Nome is marked for a Destinatario, because the telephone is required only for
        // senders.
        txtNome.setBackground(new Color(vermelho, verde, azul));
    }

    /**
     * Copies the form into pessoaEditar one way, without validating anything. Callers validate
     * afterwards, and validarEntradas reads the addresses and cards from the entity, so this must
     * run first.
     */
    public void atualizarPessoaEditar() {
        //Método para atualizar os atributos da classe pessoaEditar, para serem salvos ou validados pelo sistema.
        pessoaEditar.setCelular(txtCelular.getText().replace("(", "").replace(")", "")); // Trata o nro digitado no campo
        pessoaEditar.setSMS(chkSMS.isSelected());
        pessoaEditar.setCnpjCpf(txtCnpjCpf.getText());
        pessoaEditar.setContato(txtContato.getText());
        pessoaEditar.setEmail(txtEmail.getText());
        // Hands the Pessoa the list as last reloaded by an address action.
        pessoaEditar.setEnderecos(enderecos);
        pessoaEditar.setFax(txtFax.getText().replace("(", "").replace(")", "")); // Trata o nro digitado no campo
        pessoaEditar.setNome(txtNome.getText());
        pessoaEditar.setPosNome(txtPosNome.getText());
        // Only the parentheses are stripped: a telephone entered as "(61)12345678" is stored as
        // "6112345678". Blank mask positions remain as they are.
        pessoaEditar.setTelefone(txtTelefone.getText().replace("(", "").replace(")", "")); // Trata o nro digitado no campo

        // The editable combo can return typed text. With nothing selected it returns null, which
        // is stored as an empty string.
        String tratamento = (String) cboxTratamento.getSelectedItem();
        if (tratamento == null) {
            tratamento = "";
        }

        pessoaEditar.setTratamento(tratamento);
        // Public is the opposite of the private box.
        pessoaEditar.setPublico(!ckboxPrivado.isSelected());

        // This branch reads lgd and lrp, which exist only for this type.
        if (pessoaEditar.getTipoPessoa().equals(ParametrosApi.TipoPessoa.Destinatario)) {
            pessoaEditar.setGrupoDestinatarios(lgd.obterGrupos());
            pessoaEditar.setRemetentesRelacionados(lrp.obterItens());
            pessoaEditar.setAtivo(!ckboxInativo.isSelected());
        }

        if (pessoaEditar.getTipoPessoa().equals(ParametrosApi.TipoPessoa.Remetente)) {
            pessoaEditar.setCartoesVisiveis(lcp.obterCartoes());
            pessoaEditar.setUsuarios(lup.obterItensMarcados());

            // A private sender always gets one user added on top of the checked ones: the
            // logged-in user when adding, the creator when altering.
            if (modoEdicao.equals(ParametrosApi.ModoEdicao.ADICIONAR)) {
                if (!pessoaEditar.getPublico()) {
                    pessoaEditar.getUsuarios().add(SessaoLogin.getInstancia().getUsuarioLogado()); // Adiciona o remetente ao usuário logado
                }
            }
            if (modoEdicao.equals(ParametrosApi.ModoEdicao.ALTERAR)) {
                if (!pessoaEditar.getPublico()) {
                    pessoaEditar.getUsuarios().add(pessoaEditar.getUsuarioCriador()); // Adiciona o remetente ao usuário criador
                }
            }

            // A sender is always saved as active.
            pessoaEditar.setAtivo(true);
        }
        pessoaEditar.setLogosPessoa(lp);
        // Runs after every field above, so it sees the values just taken from the form.
        pessoaEditar.setIdentHashAutomatico();
    }

    /**
     * Replaces the placeholder items set in initComponents. The first item is an empty string, so
     * a Pessoa with no treatment shows a blank entry.
     */
    private void carregarValorsEstaticos() {
        String[] tratamentos = {
            "",
            "Senhor",
            "Senhora",
            "Vossa Senhoria",
            "Vossa Excelência",
            "Vossa Magnificência",
            "Meritíssimo Juíz",
            "Vossa Santidade",
            "Vossa Eminência",
            "Vossa Reverendíssima",
            "Vossa Majestade",
            "Vossa Alteza",
            "Doutor",
            "Comendador",
            "Professor",
            "Senhorita",
            "Ilustríssimo",
            "Padre",
            "Pastor"
        };

        cboxTratamento.removeAllItems();
        for (String trat : tratamentos) {
            cboxTratamento.addItem(trat);
        }
    }
    
    /**
     * Returns an empty string when every check passes; otherwise it returns the messages joined by
     * single spaces. As a side effect it trims the name in the text field itself.
     */
    private String validarEntradas() {
        String errosValidacao = "";
        txtNome.setText(txtNome.getText().trim());
        // The 25-character limit applies only to a Destinatario, because the combo is hidden for a
        // Remetente.
        if (cboxTratamento.getSelectedItem() != null && pessoaEditar.getTipoPessoa().equals(ParametrosApi.TipoPessoa.Destinatario) && cboxTratamento.getSelectedItem().toString().length() > 25) {
            if (!errosValidacao.trim().isEmpty()) {
                errosValidacao += " ";
            }
            errosValidacao += "O campo (Tratamento) não pode ser maior que 25 caracteres.";
        }
        if (txtNome.getText().isEmpty()) {
            if (!errosValidacao.trim().isEmpty()) {
                errosValidacao += " ";
            }
            errosValidacao += "O campo (Nome) não pode ser vazio.";
        }
        // Counts the addresses held by the Pessoa, so at least one must exist for the save to
        // pass.
        if (pessoaEditar.getEnderecos().size() < 1) {
            if (!errosValidacao.trim().isEmpty()) {
                errosValidacao += " ";
            }
            errosValidacao += "Não é possível salvar uma Pessoa sem ao menos um endereço ativo.";
        }

        if (pessoaEditar.getTipoPessoa().equals(ParametrosApi.TipoPessoa.Remetente)) {
            // The mask leaves blanks in an empty field, so the value is trimmed before the
            // emptiness test.
            String telefone = txtTelefone.getText().replace("(", "").replace(")", "");
            if (telefone.trim().isEmpty()) {
                if (!errosValidacao.trim().isEmpty()) {
                    errosValidacao += " ";
                }
                errosValidacao += "O campo telefone é obrigatório para Remetentes !";
            }
            if (!errosValidacao.trim().isEmpty()) {
                errosValidacao += " ";
            }
            // The CPF/CNPJ is validated for both types; for a sender it comes between the
            // telephone and card checks.
            errosValidacao = validarCpfCnpj(errosValidacao);
            // Reads the cards that atualizarPessoaEditar took from lcp, so a sender with no card
            // checked fails here.
            if (pessoaEditar.getCartoesVisiveis() == null || pessoaEditar.getCartoesVisiveis().isEmpty()) {
                if (!errosValidacao.trim().isEmpty()) {
                    errosValidacao += " ";
                }
                errosValidacao += "Deve ser selecionado pelo menos um Cartão de Postagem para o Remetente.";
            }
        }
        else{
            errosValidacao = validarCpfCnpj(errosValidacao);
        }
        // The e-mail is checked only when the field is not empty, and it is trimmed first.
        if (!txtEmail.getText().isEmpty()) {
            errosValidacao = validarEmail(txtEmail.getText().trim(), errosValidacao);
        }
        String celular = txtCelular.getText().replace("(", "").replace(")", "");
        // Choosing SMS makes the mobile number mandatory. The mask's blanks are handled by the
        // trim, as for the telephone.
        if (chkSMS.isSelected() && celular.trim().isEmpty()) {
            if (!errosValidacao.trim().isEmpty()) {
                errosValidacao += " ";
            }
            errosValidacao += "Ao escolher a opção SMS, torna-se obrigatório a informação do Telefone Celular.";
        }
        return errosValidacao;
    }
    
    /**
     * Counts the occurrences of a character: "a@b@c" with '@' gives 2, and an empty string gives
     * 0.
     */
    private int contaCaracteres(String texto, Character caracter) {
        int contador = 0;
        char[] chars = texto.toCharArray();
        for (Character c : chars) {
            if (c.equals(caracter)) {
                ++contador;
            }
        }
        return contador;
    }
    
    private boolean tamanhoCaracteresUltimoPonto(String email) {
        boolean retorno = false;
        String fim = email.substring(email.lastIndexOf(".") + 1);
        if (fim.length() == 2 || fim.length() == 3) {
            retorno = true;
        }
        return retorno;
    }

    private String validarEmail(String email, String erroEmail) {
        Pattern padrao = Pattern.compile("[A-Za-z0-9\\._-]+@[A-Za-z0-9]+\\.[A-Za-z0-9]+");
        Matcher pesquisa = padrao.matcher(email);
        if (!pesquisa.find() || contaCaracteres(email, '@') != 1 || !tamanhoCaracteresUltimoPonto(email)) {
            if (!erroEmail.trim().isEmpty()) {
                erroEmail += " ";
            }
            erroEmail += " E-mail inválido.";
        }
        return erroEmail;
    }

    private void carregaFormatoCpfCnpj() {
        txtCnpjCpf.addFocusListener(new FocusAdapter() {
            String cnjpCpf = txtCnpjCpf.getText();

            @Override
            public void focusGained(FocusEvent e) {
                if (cnjpCpf.trim().isEmpty()) {
                    try {
                        txtCnpjCpf.setFormatterFactory(new DefaultFormatterFactory(new MaskFormatter("###.###.###-##")));
                    } catch (ParseException ex) {
                        MudaCorJptionPane.mudaCor("erro", "Não foi possível definir o formato do campo CNPJ/CPF", "Formato CNPJ/CPF");
                    }
                }
                txtCnpjCpf.setText(cnjpCpf);
            }

            @Override
            public void focusLost(FocusEvent e) {
                if (cnjpCpf.length() <= 11) {
                    try {
                        txtCnpjCpf.setFormatterFactory(new DefaultFormatterFactory(new MaskFormatter("###.###.###-##")));
                    } catch (ParseException ex) {
                        MudaCorJptionPane.mudaCor("erro", "Não foi possível definir o formato do campo CNPJ/CPF", "Formato CNPJ/CPF");
                    }
                } else {
                    try {
                        txtCnpjCpf.setFormatterFactory(new DefaultFormatterFactory(new MaskFormatter("##.###.###/####-##")));
                    } catch (ParseException ex) {
                        MudaCorJptionPane.mudaCor("erro", "Não foi possível definir o formato do campo CNPJ/CPF", "Formato CNPJ/CPF");
                    }
                }
                txtCnpjCpf.setText(cnjpCpf);
            }
        });
    }

    /**
     * An empty field skips the check. Otherwise CpfCnpj from brazilutils classifies the value. A
     * value taken as a CPF or a CNPJ that fails its check gets the matching message, and only when
     * neither of those fires does a bad format give the digit-count message.
     */
    private String validarCpfCnpj(String erroCpfCnpj) {
        //Verificação de CPF e CNPJ.
        if (!txtCnpjCpf.getText().isEmpty()) {
            CpfCnpj o = new CpfCnpj();
            o.setCpfCnpj(txtCnpjCpf.getText());
            if (o.isCpf() && !o.isValid()) {
                if (!erroCpfCnpj.trim().isEmpty()) {
                    erroCpfCnpj += " ";
                }
                erroCpfCnpj += "CPF inválido.";
            } else if (o.isCnpj() && !o.isValid()) {
                if (!erroCpfCnpj.trim().isEmpty()) {
                    erroCpfCnpj += " ";
                }
                erroCpfCnpj += "CNPJ inválido.";
            }
            else if(!o.isFormatValid()) {
                if (!erroCpfCnpj.trim().isEmpty()) {
                    erroCpfCnpj += " ";
                }
                erroCpfCnpj += "Digite 11 números para um CPF ou 14 números para um CNPJ.";
            }
        }
        return erroCpfCnpj;
    }

    /**
     * The inverse of atualizarPessoaEditar, copying the entity into the form. A null SMS flag
     * shows as unchecked, and the private box is the opposite of getPublico.
     */
    private void atualizarPessoaTela() {
        txtCelular.setText(pessoaEditar.getCelular());
        if (pessoaEditar.getSMS() == null) {
            chkSMS.setSelected(false);
        } else {
            chkSMS.setSelected(pessoaEditar.getSMS());
        }

        txtCnpjCpf.setText(pessoaEditar.getCnpjCpf());
        txtContato.setText(pessoaEditar.getContato());
        txtEmail.setText(pessoaEditar.getEmail());
        txtFax.setText(pessoaEditar.getFax());
        txtNome.setText(pessoaEditar.getNome());
        txtPosNome.setText(pessoaEditar.getPosNome());
        txtTelefone.setText(pessoaEditar.getTelefone());
        cboxTratamento.setSelectedItem(pessoaEditar.getTratamento());
        ckboxPrivado.setSelected(!pessoaEditar.getPublico());
    }
    
    /**
     * Opens the address dialog modally, so setVisible blocks until that dialog hides. The finally
     * block runs on success, on ConexaoException and on any other exception before it propagates.
     * A dialog that was never built is treated as cancelled.
     */
    private void montaPainel(Endereco end, ParametrosApi.ModoEdicao me) {
        EnderecoEdicaoDialog red = null;
        try {
            red = new EnderecoEdicaoDialog(SigepApp.getApplication().getMainFrame(), true, this.em, end, me);
            red.setVisible(true);
        } catch (ConexaoException ex) {
            Logger.getLogger(PessoaEdicaoDialog.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            if (red != null) {
                red.dispose();
            }
            // Diálogo que não chegou a abrir é tratado como cancelado
            if (red == null || red.modoRetorno == ParametrosApi.ModoRetorno.CANCELAR) {
                // Only new addresses are undone: btnNovo saved a blank address before opening the
                // dialog, so a cancel removes it from the database and from the Pessoa's list.
                // Cancelling an edit keeps the address.
                if(me == ParametrosApi.ModoEdicao.ADICIONAR) {
                    try {
                        this.em.getTransaction().begin();
                        this.enderecoDAO.remove(end);
                        this.em.getTransaction().commit();
                        pessoaEditar.getEnderecosAtivosEInativos().remove(end);
                    } catch (Exception ex) {
                        // A failed removal is logged and rolled back, so the blank address may
                        // stay in the list and the database.
                        Logger.getLogger(PessoaEdicaoDialog.class.getName()).log(Level.SEVERE, null, ex);
                        if (this.em.getTransaction().isActive()) {
                            this.em.getTransaction().rollback();
                        }
                    }
                }
            }else{
                // An accepted address becomes the principal one, which also marks it valid and
                // clears the flag on every other address.
                definirEnderecoComoPrincipal(end);
            }
            // Only repaints; the callers reload enderecos and rebuild the model afterwards.
            tabEndereco.repaint();
        }
    }
    
    /**
     * Sets the identification of each address and saves it, each in its own transaction. It stops
     * at the first failure and returns true, leaving the earlier addresses committed. It returns
     * false when all were saved or when there were none.
     */
    public Boolean erroAtualizarHashEnderecosPessoa() throws Exception {
        //Metodo para geração e atualização do hash de todos os endereços em um objeto de pessoa sendo salvo.
        for (Endereco endAux : this.pessoaEditar.getEnderecos()) {
            endAux.setIdentiHashAutomatico();//Setando identificação automaticamente para o endereço.
            try {
                this.em.getTransaction().begin();
                this.enderecoDAO.salva(endAux);
                this.em.getTransaction().commit();
            } catch (Exception ex) {
                Logger.getLogger(EnderecoEdicaoDialog.class.getName()).log(Level.SEVERE, null, ex);
                if (this.em.getTransaction().isActive()) {
                    this.em.getTransaction().rollback();
                }
                return true;
            }
        }
        return false;
    }

    /**
     * This method is called from within the constructor to initialize the form. WARNING: Do NOT modify this code. The content
     * of this method is always regenerated by the Form Editor.
     */
    private void initComponents() {

        // Creates and lays out every component. The constructor then replaces the text documents,
        // the combo items and the table model set up here.
        jPanel1 = new javax.swing.JPanel();
        lblTratamento = new javax.swing.JLabel();
        lblNome = new javax.swing.JLabel();
        lblCpfCnpj = new javax.swing.JLabel();
        lblTelefone = new javax.swing.JLabel();
        lblContato = new javax.swing.JLabel();
        lblEmail = new javax.swing.JLabel();
        cboxTratamento = new javax.swing.JComboBox<>();
        lblPosNome = new javax.swing.JLabel();
        txtPosNome = new javax.swing.JTextField();
        txtNome = new javax.swing.JTextField();
        btnLogomarca = new javax.swing.JButton();
        lblFax = new javax.swing.JLabel();
        lblCelular = new javax.swing.JLabel();
        txtContato = new javax.swing.JTextField();
        txtEmail = new javax.swing.JTextField();
        ckboxPrivado = new javax.swing.JCheckBox();
        jTabbedPane1 = new javax.swing.JTabbedPane();
        pnlEnderecos = new javax.swing.JPanel();
        btnNovo = new javax.swing.JButton();
        btnAlterar = new javax.swing.JButton();
        btnExcluir = new javax.swing.JButton();
        btnEndPrincipal = new javax.swing.JButton();
        jScrollPane1 = new javax.swing.JScrollPane();
        tabEndereco = new javax.swing.JTable();
        btnAtivarDesativar = new javax.swing.JButton();
        pnlCartaoPostagem = new javax.swing.JPanel();
        pnlUsuarios = new javax.swing.JPanel();
        pnlGrupos = new javax.swing.JPanel();
        pnlRemetente = new javax.swing.JPanel();
        txtCnpjCpf = new javax.swing.JFormattedTextField();
        ckboxInativo = new javax.swing.JCheckBox();
        txtCelular = new javax.swing.JFormattedTextField();
        txtFax = new javax.swing.JFormattedTextField();
        txtTelefone = new javax.swing.JFormattedTextField();
        chkSMS = new javax.swing.JCheckBox();
        btnOk = new javax.swing.JButton();
        btnCancelar = new javax.swing.JButton();

        // Closing the window disposes the dialog, which fires windowClosed, and that handler runs
        // cancelar.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        org.jdesktop.application.ResourceMap resourceMap = org.jdesktop.application.Application.getInstance().getContext().getResourceMap(PessoaEdicaoDialog.class);
        setTitle(resourceMap.getString("dialog13.title")); // NOI18N
        setFocusTraversalPolicyProvider(true);
        setName("Form"); // NOI18N
        setResizable(false);
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosed(java.awt.event.WindowEvent evt) {
                formWindowClosed(evt);
            }
        });

        jPanel1.setName("jPanel1"); // NOI18N

        lblTratamento.setText(resourceMap.getString("lblTratamento.text")); // NOI18N
        lblTratamento.setName("lblTratamento"); // NOI18N

        lblNome.setText(resourceMap.getString("lblNome.text")); // NOI18N
        lblNome.setName("lblNome"); // NOI18N

        lblCpfCnpj.setText(resourceMap.getString("lblCpfCnpj.text")); // NOI18N
        lblCpfCnpj.setName("lblCpfCnpj"); // NOI18N

        lblTelefone.setText(resourceMap.getString("lblTelefone.text")); // NOI18N
        lblTelefone.setName("lblTelefone"); // NOI18N

        lblContato.setText(resourceMap.getString("lblContato.text")); // NOI18N
        lblContato.setName("lblContato"); // NOI18N

        lblEmail.setText(resourceMap.getString("lblEmail.text")); // NOI18N
        lblEmail.setName("lblEmail"); // NOI18N

        // Placeholder items, replaced by carregarValorsEstaticos.
        cboxTratamento.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        cboxTratamento.setName("cboxTratamento"); // NOI18N
        cboxTratamento.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cboxTratamentoActionPerformed(evt);
            }
        });

        lblPosNome.setText(resourceMap.getString("lblPosNome.text")); // NOI18N
        lblPosNome.setName("lblPosNome"); // NOI18N

        txtPosNome.setText(resourceMap.getString("txtPosNome.text")); // NOI18N
        txtPosNome.setName("txtPosNome"); // NOI18N

        txtNome.setForeground(resourceMap.getColor("txtNome.foreground")); // NOI18N
        txtNome.setText(resourceMap.getString("txtNome.text")); // NOI18N
        txtNome.setName("txtNome"); // NOI18N

        btnLogomarca.setText(resourceMap.getString("btnLogomarca.text")); // NOI18N
        btnLogomarca.setName("btnLogomarca"); // NOI18N
        btnLogomarca.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnLogomarcaActionPerformed(evt);
            }
        });

        lblFax.setText(resourceMap.getString("lblFax.text")); // NOI18N
        lblFax.setName("lblFax"); // NOI18N

        lblCelular.setText(resourceMap.getString("lblCelular.text")); // NOI18N
        lblCelular.setName("lblCelular"); // NOI18N

        txtContato.setText(resourceMap.getString("txtContato.text")); // NOI18N
        txtContato.setName("txtContato"); // NOI18N

        txtEmail.setText(resourceMap.getString("txtEmail.text")); // NOI18N
        txtEmail.setName("txtEmail"); // NOI18N

        ckboxPrivado.setText(resourceMap.getString("ckboxPrivado.text")); // NOI18N
        ckboxPrivado.setName("ckboxPrivado"); // NOI18N
        ckboxPrivado.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                ckboxPrivadoActionPerformed(evt);
            }
        });

        jTabbedPane1.setName("jTabbedPane1"); // NOI18N

        pnlEnderecos.setName("pnlEnderecos"); // NOI18N

        btnNovo.setText(resourceMap.getString("btnNovo.text")); // NOI18N
        btnNovo.setName("btnNovo"); // NOI18N
        btnNovo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnNovoActionPerformed(evt);
            }
        });

        btnAlterar.setText(resourceMap.getString("btnAlterar.text")); // NOI18N
        btnAlterar.setName("btnAlterar"); // NOI18N
        btnAlterar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnAlterarActionPerformed(evt);
            }
        });

        btnExcluir.setText(resourceMap.getString("btnExcluir.text")); // NOI18N
        btnExcluir.setName("btnExcluir"); // NOI18N
        btnExcluir.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnExcluirActionPerformed(evt);
            }
        });

        btnEndPrincipal.setText(resourceMap.getString("btnEndPrincipal.text")); // NOI18N
        btnEndPrincipal.setName("btnEndPrincipal"); // NOI18N
        btnEndPrincipal.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnEndPrincipalActionPerformed(evt);
            }
        });

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        // A six-column placeholder model, replaced by EnderecoTableModel in carregaTableEndereco.
        // The header values set below apply only to this placeholder.
        tabEndereco.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {null, null, null, null, null, null},
                {null, null, null, null, null, null},
                {null, null, null, null, null, null},
                {null, null, null, null, null, null}
            },
            new String [] {
                "Title 1", "Title 2", "Title 3", "Title 4", "Title 5", "Title6"
            }
        ));
        // A double click opens the edit of the selected address.
        tabEndereco.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                tabEnderecoMouseClicked(evt);
            }
        });
        jScrollPane1.setViewportView(tabEndereco);
        tabEndereco.getColumnModel().getColumn(0).setHeaderValue(resourceMap.getString("null.columnModel.title0")); // NOI18N
        tabEndereco.getColumnModel().getColumn(1).setHeaderValue(resourceMap.getString("null.columnModel.title1")); // NOI18N
        tabEndereco.getColumnModel().getColumn(2).setHeaderValue(resourceMap.getString("null.columnModel.title2")); // NOI18N
        tabEndereco.getColumnModel().getColumn(3).setHeaderValue(resourceMap.getString("null.columnModel.title3")); // NOI18N
        tabEndereco.getColumnModel().getColumn(4).setHeaderValue(resourceMap.getString("null.columnModel.title4")); // NOI18N
        tabEndereco.getColumnModel().getColumn(5).setHeaderValue(resourceMap.getString("null.columnModel.title5")); // NOI18N

        btnAtivarDesativar.setText(resourceMap.getString("btnAtivarDesativar.text")); // NOI18N
        btnAtivarDesativar.setName("btnAtivarDesativar"); // NOI18N
        btnAtivarDesativar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnAtivarDesativarActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout pnlEnderecosLayout = new javax.swing.GroupLayout(pnlEnderecos);
        pnlEnderecos.setLayout(pnlEnderecosLayout);
        pnlEnderecosLayout.setHorizontalGroup(
            pnlEnderecosLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(pnlEnderecosLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(pnlEnderecosLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane1, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, 1048, Short.MAX_VALUE)
                    .addGroup(pnlEnderecosLayout.createSequentialGroup()
                        .addComponent(btnNovo)
                        .addGap(18, 18, 18)
                        .addComponent(btnAlterar)
                        .addGap(18, 18, 18)
                        .addComponent(btnExcluir)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 357, Short.MAX_VALUE)
                        .addComponent(btnEndPrincipal)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(btnAtivarDesativar)))
                .addGap(19, 19, 19))
        );

        // Gives the four address buttons the same width.
        pnlEnderecosLayout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[] {btnAlterar, btnEndPrincipal, btnExcluir, btnNovo});

        pnlEnderecosLayout.setVerticalGroup(
            pnlEnderecosLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(pnlEnderecosLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(pnlEnderecosLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(btnNovo)
                    .addComponent(btnAlterar)
                    .addComponent(btnExcluir)
                    .addComponent(btnAtivarDesativar)
                    .addComponent(btnEndPrincipal))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 169, Short.MAX_VALUE)
                .addContainerGap())
        );

        pnlEnderecosLayout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {btnAlterar, btnEndPrincipal, btnExcluir, btnNovo});

        // Tab index 0: addresses. The order of these addTab calls fixes the indices that carrega*
        // and permissoes* remove.
        jTabbedPane1.addTab(resourceMap.getString("pnlEnderecos.TabConstraints.tabTitle"), pnlEnderecos); // NOI18N

        pnlCartaoPostagem.setName("pnlCartaoPostagem"); // NOI18N

        javax.swing.GroupLayout pnlCartaoPostagemLayout = new javax.swing.GroupLayout(pnlCartaoPostagem);
        pnlCartaoPostagem.setLayout(pnlCartaoPostagemLayout);
        pnlCartaoPostagemLayout.setHorizontalGroup(
            pnlCartaoPostagemLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 1077, Short.MAX_VALUE)
        );
        pnlCartaoPostagemLayout.setVerticalGroup(
            pnlCartaoPostagemLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 225, Short.MAX_VALUE)
        );

        // Tab index 1: postage cards, used only for senders.
        jTabbedPane1.addTab(resourceMap.getString("pnlCartaoPostagem.TabConstraints.tabTitle"), pnlCartaoPostagem); // NOI18N

        pnlUsuarios.setName("pnlUsuarios"); // NOI18N

        javax.swing.GroupLayout pnlUsuariosLayout = new javax.swing.GroupLayout(pnlUsuarios);
        pnlUsuarios.setLayout(pnlUsuariosLayout);
        pnlUsuariosLayout.setHorizontalGroup(
            pnlUsuariosLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 1077, Short.MAX_VALUE)
        );
        pnlUsuariosLayout.setVerticalGroup(
            pnlUsuariosLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 225, Short.MAX_VALUE)
        );

        // Tab index 2: users, used only for senders.
        jTabbedPane1.addTab(resourceMap.getString("null.TabConstraints.tabTitle"), pnlUsuarios); // NOI18N

        pnlGrupos.setName("pnlGrupos"); // NOI18N

        javax.swing.GroupLayout pnlGruposLayout = new javax.swing.GroupLayout(pnlGrupos);
        pnlGrupos.setLayout(pnlGruposLayout);
        pnlGruposLayout.setHorizontalGroup(
            pnlGruposLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 1077, Short.MAX_VALUE)
        );
        pnlGruposLayout.setVerticalGroup(
            pnlGruposLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 225, Short.MAX_VALUE)
        );

        // Tab index 3: recipient groups, used only for recipients; it moves to index 1 once
        // carregaDestinatario removes two tabs.
        jTabbedPane1.addTab(resourceMap.getString("pnlGrupos.TabConstraints.tabTitle"), pnlGrupos); // NOI18N

        pnlRemetente.setName("pnlRemetente"); // NOI18N

        javax.swing.GroupLayout pnlRemetenteLayout = new javax.swing.GroupLayout(pnlRemetente);
        pnlRemetente.setLayout(pnlRemetenteLayout);
        pnlRemetenteLayout.setHorizontalGroup(
            pnlRemetenteLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 1077, Short.MAX_VALUE)
        );
        pnlRemetenteLayout.setVerticalGroup(
            pnlRemetenteLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 225, Short.MAX_VALUE)
        );

        // Tab index 4: related senders, used only for recipients; it ends at index 2.
        jTabbedPane1.addTab(resourceMap.getString("pnlRemetente.TabConstraints.tabTitle"), pnlRemetente); // NOI18N

        txtCnpjCpf.setText(resourceMap.getString("txtCnpjCpf.text")); // NOI18N
        txtCnpjCpf.setName("txtCnpjCpf"); // NOI18N

        ckboxInativo.setText(resourceMap.getString("ckboxInativo.text")); // NOI18N
        ckboxInativo.setName("ckboxInativo"); // NOI18N

        try {
            // '#' accepts a digit and '*' any character, so the mobile field takes one position
            // more than the telephone and fax fields. The literal parentheses are stripped by
            // atualizarPessoaEditar.
            txtCelular.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.MaskFormatter("(##)########*")));
        } catch (java.text.ParseException ex) {
            ex.printStackTrace();
        }
        txtCelular.setName("txtCelular"); // NOI18N

        try {
            // Two digits inside parentheses followed by eight digits; the same mask is used for
            // the telephone.
            txtFax.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.MaskFormatter("(##)########")));
        } catch (java.text.ParseException ex) {
            ex.printStackTrace();
        }
        txtFax.setName("txtFax"); // NOI18N

        try {
            txtTelefone.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.MaskFormatter("(##)########")));
        } catch (java.text.ParseException ex) {
            ex.printStackTrace();
        }
        txtTelefone.setName("txtTelefone"); // NOI18N

        chkSMS.setText(resourceMap.getString("chkSMS.text")); // NOI18N
        chkSMS.setName("chkSMS"); // NOI18N

        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(10, 10, 10)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                        .addComponent(lblNome, javax.swing.GroupLayout.PREFERRED_SIZE, 71, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addComponent(txtNome))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(lblTratamento, javax.swing.GroupLayout.PREFERRED_SIZE, 71, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addComponent(cboxTratamento, javax.swing.GroupLayout.PREFERRED_SIZE, 194, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addComponent(lblPosNome, javax.swing.GroupLayout.PREFERRED_SIZE, 108, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addComponent(txtPosNome, javax.swing.GroupLayout.DEFAULT_SIZE, 418, Short.MAX_VALUE))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(lblContato, javax.swing.GroupLayout.PREFERRED_SIZE, 71, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addComponent(txtContato, javax.swing.GroupLayout.DEFAULT_SIZE, 756, Short.MAX_VALUE))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(lblEmail, javax.swing.GroupLayout.PREFERRED_SIZE, 71, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                .addComponent(ckboxPrivado)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 810, Short.MAX_VALUE)
                                .addComponent(ckboxInativo)
                                .addGap(17, 17, 17))
                            .addComponent(txtEmail, javax.swing.GroupLayout.DEFAULT_SIZE, 741, Short.MAX_VALUE)))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING, false)
                            .addGroup(javax.swing.GroupLayout.Alignment.LEADING, jPanel1Layout.createSequentialGroup()
                                .addComponent(lblCpfCnpj, javax.swing.GroupLayout.PREFERRED_SIZE, 71, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addGap(18, 18, 18)
                                .addComponent(txtCnpjCpf))
                            .addGroup(javax.swing.GroupLayout.Alignment.LEADING, jPanel1Layout.createSequentialGroup()
                                .addComponent(lblTelefone, javax.swing.GroupLayout.PREFERRED_SIZE, 71, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addGap(18, 18, 18)
                                .addComponent(txtTelefone, javax.swing.GroupLayout.PREFERRED_SIZE, 193, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addGap(18, 18, 18)
                                .addComponent(lblFax)))
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                .addGap(18, 18, 18)
                                .addComponent(txtFax, javax.swing.GroupLayout.PREFERRED_SIZE, 228, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addGap(18, 18, 18)
                                .addComponent(lblCelular)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(txtCelular, javax.swing.GroupLayout.PREFERRED_SIZE, 145, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addGap(18, 18, 18)
                                .addComponent(chkSMS))
                            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 677, Short.MAX_VALUE)
                                .addComponent(btnLogomarca)))))
                .addGap(8, 8, 8))
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jTabbedPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 1082, Short.MAX_VALUE)
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(30, 30, 30)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(lblTratamento, javax.swing.GroupLayout.PREFERRED_SIZE, 14, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(cboxTratamento, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblPosNome)
                    .addComponent(txtPosNome, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(lblNome, javax.swing.GroupLayout.PREFERRED_SIZE, 14, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(txtNome, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(lblCpfCnpj, javax.swing.GroupLayout.PREFERRED_SIZE, 14, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(txtCnpjCpf, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(btnLogomarca))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(lblTelefone, javax.swing.GroupLayout.PREFERRED_SIZE, 14, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblFax)
                    .addComponent(lblCelular)
                    .addComponent(txtCelular, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(txtFax, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(txtTelefone, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(chkSMS))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(lblContato, javax.swing.GroupLayout.PREFERRED_SIZE, 14, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(txtContato, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(lblEmail, javax.swing.GroupLayout.PREFERRED_SIZE, 14, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(txtEmail, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(ckboxPrivado)
                    .addComponent(ckboxInativo))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jTabbedPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 253, Short.MAX_VALUE))
        );

        btnOk.setText(resourceMap.getString("btnOk.text")); // NOI18N
        btnOk.setName("btnOk"); // NOI18N
        btnOk.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnOkActionPerformed(evt);
            }
        });

        btnCancelar.setText(resourceMap.getString("btnCancelar.text")); // NOI18N
        btnCancelar.setName("btnCancelar"); // NOI18N
        btnCancelar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap(-1, Short.MAX_VALUE)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(btnOk)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(btnCancelar))
                    .addComponent(jPanel1, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        // Gives OK and Cancel the same width.
        layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[] {btnCancelar, btnOk});

        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(btnCancelar)
                    .addComponent(btnOk))
                .addContainerGap(19, Short.MAX_VALUE))
        );

        layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {btnCancelar, btnOk});

        // pack sizes the dialog before the constructor reads the panel sizes used to place the
        // embedded lists.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Chooses ADICIONAR when the logo is null or has zero bytes, and ALTERAR otherwise, then opens
     * the logo dialog modally. Changes go only into lp; they reach the Pessoa through
     * atualizarPessoaEditar, or in the constructor for a new Pessoa.
     */
    private void btnLogomarcaActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnLogomarcaActionPerformed
        ParametrosApi.ModoEdicao melt = ParametrosApi.ModoEdicao.ALTERAR;
        if ((lp.getLogomarca() == null) || (lp.getLogomarca().length == 0)) {
            melt = ParametrosApi.ModoEdicao.ADICIONAR;
        }
        Logomarca lm = new Logomarca(SigepApp.getApplication().getMainFrame(), true, lp, melt);
        lm.setVisible(true);

        // On OK, non-null bytes replace the logo and the update date is stamped. The success
        // message shows even when no bytes came back.
        if (lm.modoRetorno.equals(ParametrosApi.ModoRetorno.OK)) {
            if (lm.getLogomarca() != null) {
                this.lp.setLogomarca(lm.getLogomarca());
                this.lp.setDataAtualizacao(new Date());
            }
            MudaCorJptionPane.mudaCor("confirma", "A Logomarca foi salva com sucesso!", "Salvar Logomarca");
        }
        // On cancel, whatever the logo dialog reports, even null, is copied back into lp and the
        // date is stamped again.
        if (lm.modoRetorno.equals(ParametrosApi.ModoRetorno.CANCELAR)) {
            try {
                if(this.lp != null) {
                    this.lp.setLogomarca(lm.getLogomarca());
                    this.lp.setDataAtualizacao(new Date());
                }
            } catch (Exception ex) {
                Logger.getLogger(PessoaEdicaoDialog.class.getName()).log(Level.SEVERE, null, ex);
                MudaCorJptionPane.mudaCor("erro", "Não foi possível cancelar a operação.", "Logomarca");
            }
        }
        lm.dispose();
    }//GEN-LAST:event_btnLogomarcaActionPerformed

    private void cboxTratamentoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cboxTratamentoActionPerformed
    }//GEN-LAST:event_cboxTratamentoActionPerformed

    /**
     * The button and window closing share the same rules in cancelar.
     */
    private void btnCancelarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnCancelarActionPerformed
        cancelar();
    }
    
    /**
     * In ALTERAR mode the dialog closes only if at least one address is active and one is
     * principal; otherwise it shows the rule and stays open. In ADICIONAR mode it just hides, and
     * anything btnNovo already saved stays saved.
     */
    private void cancelar() {
        if (modoEdicao == ParametrosApi.ModoEdicao.ALTERAR) {
            if (existeAtivo()) {
                if (existePrincipal()) {
                    // The snapshot is restored and saved before hiding, so the caller sees the
                    // restored entity once setVisible returns.
                    recuperarClonePessoa();
                    modoRetorno = ParametrosApi.ModoRetorno.CANCELAR;
                    setVisible(false);
                } else {
                    MudaCorJptionPane.mudaCor("erro", "É preciso ter um endereço definido como Principal.", "Fechar");
                    setVisible(true);
                }
            } else {
                MudaCorJptionPane.mudaCor("erro", "É preciso ter pelo menos um endereço definido como Ativo", "Fechar");
                setVisible(true);
            }
        } else {
            modoRetorno = ParametrosApi.ModoRetorno.CANCELAR;
            setVisible(false);
        }
    }//GEN-LAST:event_btnCancelarActionPerformed

    /**
     * Order of steps: for a sender, reject expired cards; copy the form into the entity; validate;
     * require a principal address; save the Pessoa; then save the address identifications. Each
     * step can return early, and modoRetorno becomes OK only after all have passed.
     */
    private void btnOkActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnOkActionPerformed
        // Validar o cartão selecionado se está vencido
        if(pessoaEditar.getTipoPessoa().equals(ParametrosApi.TipoPessoa.Remetente)) {
            Collection<CartaoPostagem> cartoesSelecionados = lcp.obterCartoes();
            Date dataAtual = new Date();       
            ArrayList<String> cartoesVencidos = new ArrayList<>();
            for(CartaoPostagem cartao : cartoesSelecionados) {
                // A card is expired when now is after its end date. A card whose end date was
                // yesterday fails, while one ending later today still passes, because the full
                // date and time are compared.
                if(dataAtual.after(cartao.getDataVigenciaFim())) {
                    cartoesVencidos.add(cartao.getId());
                }
            }
            // The ids print in brackets through the list's toString, for example "[X]". One
            // expired card and several get different wording, and both return before
            // atualizarPessoaEditar, so the entity is left untouched.
            if(cartoesVencidos.size() == 1) {
                MudaCorJptionPane.mudaCor("erro", "O Cartão de Postagem " + cartoesVencidos + " está com prazo de validade vencido. Entre em contato com o seu Assistente Comercial.", "Erros de validação - Cartão de Postagem");
                return;
            }
            if(cartoesVencidos.size() > 1) {
                MudaCorJptionPane.mudaCor("erro", "Os Cartões de Postagem " + cartoesVencidos + " estão com prazo de validade vencidos. Entre em contato com o seu Assistente Comercial.", "Erros de validação - Cartão de Postagem");
                return;
            }
        }
        // Must come before validarEntradas, which reads addresses and cards from the entity.
        atualizarPessoaEditar();
        String errosValidacao = validarEntradas();
        if (!errosValidacao.isEmpty()) {
            String titulo = "";
            if (pessoaEditar.getTipoPessoa().equals(ParametrosApi.TipoPessoa.Remetente)) {
                titulo = "Erros de validação - Remetente";
            } else {
                titulo = "Erros de validação - Destinatário";
            }
            MudaCorJptionPane.mudaCor("erro", errosValidacao, titulo);
            return;
        } else if (pessoaEditar.getEnderecoPrincipal() == null) {
            MudaCorJptionPane.mudaCor("erro", "Não existe nenhum Endereço marcado como principal para o Remetente. Clique no botão Principal e marque o endereço", "Erros de validação - Endereco Principal de Pessoa.");
            return;
        }
        if (errosValidacao.isEmpty()) {
            try {
                // The Pessoa is committed before the address loop, so a failing address leaves the
                // Pessoa saved. The catch rolls back only a transaction that is still active.
                this.em.getTransaction().begin();
                this.pessoaDAO.salva(pessoaEditar);
                this.em.getTransaction().commit();
                // Turns the failure flag into an exception so that it reaches the shared catch and
                // its message.
                if (erroAtualizarHashEnderecosPessoa()) {
                    throw new Exception("Erro ao atualizar a identificação dos endereços.");
                }
                this.salvo = true;
            } catch (Exception ex) {
                Logger.getLogger(PessoaEdicaoDialog.class.getName()).log(Level.SEVERE, null, ex);
                MudaCorJptionPane.mudaCor("erro", "Não foi possível salvar o " + pessoaEditar.getTipoPessoa().name() + ".", "Salvar Pessoa");
                if (this.em.getTransaction().isActive()) {
                    this.em.getTransaction().rollback();
                }
                return;
            }
            modoRetorno = ParametrosApi.ModoRetorno.OK;
            setVisible(false);
        }
    }//GEN-LAST:event_btnOkActionPerformed

    /**
     * Saves the Pessoa before creating an address, because the new address is linked to it. A
     * CPF/CNPJ that already exists in the database is accepted only when the Pessoa is already
     * stored and the field still matches its own stored value.
     */
    private void btnNovoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnNovoActionPerformed
        // Um CPF/CNPJ já cadastrado só é aceito se for o desta mesma pessoa.
        boolean cpfDaPropriaPessoa = (this.salvo || modoEdicao == ParametrosApi.ModoEdicao.ALTERAR) && txtCnpjCpf.getText().equals(pessoaEditar.getCnpjCpf());
        // If the DAO reports a match while the field is empty, neither branch runs and the click
        // does nothing. With text in the field, the duplicate message is shown.
        if (cpfDaPropriaPessoa || this.pessoaDAO.existePessoaPorCPF(txtCnpjCpf.getText()) == false) {
            try {
                String erros = "";

                // Only the name and treatment checks run here, which is the minimum needed to save
                // the Pessoa early; the full validation waits for OK.
                if (txtNome.getText().isEmpty()) {
                    if (!erros.trim().isEmpty()) {
                        erros += " ";
                    }
                    erros += "O campo (Nome) não pode ser vazio!";
                }
                if (cboxTratamento.getSelectedItem() != null && pessoaEditar.getTipoPessoa().equals(ParametrosApi.TipoPessoa.Destinatario) && cboxTratamento.getSelectedItem().toString().length() > 25) {
                    if (!erros.trim().isEmpty()) {
                        erros += " ";
                    }
                    erros += "O campo (Tratamento) não pode ser maior que 25 caracteres!";
                }
                if (!erros.isEmpty()) {
                    MudaCorJptionPane.mudaCor("erro", erros, "Incluir Endereço");
                    return;
                }

                this.atualizarPessoaEditar();

                // salvo stops a second save of the Pessoa. After the first success, later clicks
                // go straight to creating the address, and because atualizarPessoaEditar copied
                // the field into the entity, the same CPF counts as the person's own.
                if (this.salvo == false) {
                    try {
                        this.em.getTransaction().begin();
                        this.pessoaDAO.salva(pessoaEditar);
                        this.em.getTransaction().commit();
                        this.salvo = true;
                    } catch (Exception e) {
                        if (this.em.getTransaction().isActive()) {
                            this.em.getTransaction().rollback();
                        }
                        MudaCorJptionPane.mudaCor("erro", "Não é possível incluir um endereço para o " + pessoaEditar.getTipoPessoa().name() + ".", "Incluir Endereço");
                        return;
                    }
                }

                // A blank address, linked to the Pessoa in both directions and marked national.
                Endereco end = new Endereco("", "", "", null, "");
                end.setPessoa(pessoaEditar);
                // o merge acima pode trocar a lista de endereços da pessoa pela do JPA: o endereço entra nela também
                pessoaEditar.getEnderecosAtivosEInativos().add(end);
                end.setNacional(true);

                // Saved before the dialog opens, so montaPainel can remove it from the database if
                // the user cancels.
                this.em.getTransaction().begin();
                this.enderecoDAO.salva(end);
                this.em.getTransaction().commit();

                // The new address becomes principal before it is edited, which clears and saves
                // the flag on every other address.
                this.definirEnderecoComoPrincipal(end);

                montaPainel(end, ParametrosApi.ModoEdicao.ADICIONAR);
                // Reloads from the Pessoa, because montaPainel may have removed the new address
                // from that list.
                enderecos = (List) pessoaEditar.getEnderecosAtivosEInativos();
                carregaTableEndereco();
                tabEndereco.repaint();
            } catch (Exception ex) {
                // Failures from the address save, the principal change or the dialog are logged,
                // and an open transaction is rolled back.
                Logger.getLogger(PessoaEdicaoDialog.class.getName()).log(Level.SEVERE, null, ex);
                if (this.em.getTransaction().isActive()) {
                    this.em.getTransaction().rollback();
                }
            }
        } else if (txtCnpjCpf.getText().length() > 0) {
            MudaCorJptionPane.mudaCor("erro", "Já existe uma pessoa cadastrada com este CPF!", "Incluir Endereço");
            return;
        }
    }//GEN-LAST:event_btnNovoActionPerformed

    /**
     * Unchecking private disables the list and clears every mark in it. The next
     * atualizarPessoaEditar therefore stores no related senders for a recipient, or no checked
     * users for a sender.
     */
    private void ckboxPrivadoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_ckboxPrivadoActionPerformed
        if (pessoaEditar.getTipoPessoa().equals(ParametrosApi.TipoPessoa.Destinatario)) {
            if (ckboxPrivado.isSelected()) {
                lrp.setAtivo(true);
                lrp.setEnabled(true);
            } else {
                lrp.setAtivo(false);
                lrp.setEnabled(false);
                lrp.marcaTodos(false);
            }
        }

        if (pessoaEditar.getTipoPessoa().equals(ParametrosApi.TipoPessoa.Remetente)) {
            if (ckboxPrivado.isSelected()) {
                lup.setAtivo(true);
                lup.setEnabled(true);
            } else {
                lup.setAtivo(false);
                lup.setEnabled(false);
                lup.alterarTodosItens(false);
            }
        }

    }//GEN-LAST:event_ckboxPrivadoActionPerformed

    private void tabEnderecoMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_tabEnderecoMouseClicked
        // The first click of a double click has already selected the row that
        // btnAlterarActionPerformed reads.
        if (evt.getClickCount() == 2) {
            btnAlterarActionPerformed(null);
        }
    }//GEN-LAST:event_tabEnderecoMouseClicked

    /**
     * Relies on row i of the table showing enderecos.get(i), since the model is built from that
     * list. atualizarPessoaEditar runs first so the address dialog works on a Pessoa holding the
     * current form values.
     */
    private void btnAlterarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnAlterarActionPerformed
        if (tabEndereco.getSelectedRow() > -1) {
            Endereco end = enderecos.get(tabEndereco.getSelectedRow());
            atualizarPessoaEditar();
            montaPainel(end, ParametrosApi.ModoEdicao.ALTERAR);
            enderecos = (List) pessoaEditar.getEnderecosAtivosEInativos();
            carregaTableEndereco();
            tabEndereco.repaint();
        } else {
            MudaCorJptionPane.mudaCor("alerta", "Você precisa selecionar um endereço na lista.", "Alterar endereço");
        }
    }//GEN-LAST:event_btnAlterarActionPerformed

    private void btnExcluirActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnExcluirActionPerformed
        // Before deleting, the handler guards that a row is selected and that at least one address
        // would remain.
        if (tabEndereco.getSelectedRow() == -1) {
            MudaCorJptionPane.mudaCor("alerta", "Você precisa selecionar um endereço na lista.", "Excluir endereço");
            return;
        }
        // With at least two addresses guaranteed here, the deactivation branch below always has a
        // second entry to promote.
        if (pessoaEditar.getEnderecosAtivosEInativos().size() == 1) {
            MudaCorJptionPane.mudaCor("alerta", "Você não pode excluir este endereço. Deve haver ao menos um endereço por pessoa cadastrada.",
            "Excluir endereço");
            return;
        }

        // Under single selection the count in the question is always 1. Only answer 0, yes, goes
        // on.
        int n = MudaCorJptionPane.mudaCorQuestion("Deseja realmente excluir " + tabEndereco.getSelectedRowCount() + " registro?", "Exclusão de Endereço");

        if (n == 0) { //SIM
            try {
                //Verifica se existe alguma lista de Postagem
                Endereco endExcluir = enderecos.get(tabEndereco.getSelectedRow());
                boolean enderecoPrincipal = endExcluir.getPrincipal();
                
                // Three cases: no PLP collection means a plain removal; an empty collection means
                // removal and promotion of another address; a non-empty collection means the
                // address is only deactivated.
                if (endExcluir.getPlps() != null) { //Já foi associada a alguma PLP.
                    if (endExcluir.getPlps().isEmpty()) { //Já foi associado a alguma PLP, mas não está mais. Remover do bd.
                        this.em.getTransaction().begin();
                        this.enderecoDAO.remove(endExcluir);
                        this.em.getTransaction().commit();
                        if(enderecoPrincipal) {
                            // Makes the first list entry principal and saves only that entry.
                            enderecos.get(0).setPrincipal(true); //Atribui o primeiro da lista como endereço principal
                            this.em.getTransaction().begin();
                            this.enderecoDAO.salva(enderecos.get(0));
                            this.em.getTransaction().commit();
                        }
                    } else { //É uma associação ainda válida. Não remover o endereço do bd.
                        endExcluir.setValido(false); // Endereço apenas desativado no bd, evitando erros com dados relacionados.
                        endExcluir.setPrincipal(false);
                        this.em.getTransaction().begin();
                        this.enderecoDAO.salva(endExcluir);
                        this.em.getTransaction().commit();
                        if(enderecoPrincipal) {
                            // Takes index 0 unless that entry is the one just deactivated, and
                            // then takes index 1. For example, with [X principal, Y, Z] and X
                            // deactivated, Y becomes principal.
                            Endereco novoEndPrincipal = enderecos.get(0);
                            if(novoEndPrincipal == endExcluir) {
                                novoEndPrincipal = enderecos.get(1);
                            }
                            // This also marks the chosen address valid and clears and saves the
                            // flag on every other address.
                            definirEnderecoComoPrincipal(novoEndPrincipal);
                        }
                        MudaCorJptionPane.mudaCor("alerta",
                                "O Endereço não pode ser excluído, pois existem PLPs associadas. O Endereço foi desativado.",
                                "Excluir endereço");
                    }
                } else { //Não foi associada a nenhuma PLP
                    this.em.getTransaction().begin();
                    this.enderecoDAO.remove(endExcluir);
                    this.em.getTransaction().commit();
                }
            } catch (Exception ex) {
                Logger.getLogger(PessoaEdicaoDialog.class.getName()).log(Level.SEVERE, null, ex);
                if (this.em.getTransaction().isActive()) {
                    this.em.getTransaction().rollback();
                }
            }
            // The list and table are refreshed even after a failure, so the rows match the
            // Pessoa's list again.
            enderecos = (List) pessoaEditar.getEnderecosAtivosEInativos();
            carregaTableEndereco();
            tabEndereco.repaint();
        }
    }//GEN-LAST:event_btnExcluirActionPerformed

    /**
     * The selected address becomes principal and valid and every other address loses the flag,
     * each saved in its own transaction.
     */
    private void btnEndPrincipalActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnEndPrincipalActionPerformed
        // pega a linha selecionada, no modelo de table.
        if (tabEndereco.getSelectedRow() == -1) {
            MudaCorJptionPane.mudaCor("alerta", "Você precisa selecionar um endereço na lista.", "Definir Endereço como Principal");
            return;
        }
        try {
            Endereco enderecoTemp = enderecos.get(tabEndereco.getSelectedRow());
            definirEnderecoComoPrincipal(enderecoTemp);
        } catch (Exception ex) {
            Logger.getLogger(PessoaEdicaoDialog.class.getName()).log(Level.SEVERE, null, ex);
            if (this.em.getTransaction().isActive()) {
                this.em.getTransaction().rollback();
            }
        }
        enderecos = (List) pessoaEditar.getEnderecosAtivosEInativos();
        carregaTableEndereco();
        tabEndereco.repaint();
    }//GEN-LAST:event_btnEndPrincipalActionPerformed

    /**
     * Toggles whether the selected address is valid. An address that becomes valid is also made
     * principal. When a deactivation leaves no principal, the first active address takes the role,
     * or a warning is shown if none is active. For example, with A active and principal and B
     * active, deactivating A makes B principal.
     */
    private void btnAtivarDesativarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnAtivarDesativarActionPerformed
        // pega a linha selecionada, no modelo de table.
        if (tabEndereco.getSelectedRow() == -1) {
            MudaCorJptionPane.mudaCor("alerta", "Você precisa selecionar um endereço na lista.", "Ativar/Desativar endereço");
            return;
        }
        try {
            Endereco enderecoTemp = enderecos.get(tabEndereco.getSelectedRow());
            // The principal flag is cleared before toggling, so an address never stays principal
            // once it is deactivated.
            enderecoTemp.setPrincipal(false);
            enderecoTemp.setValido(!enderecoTemp.getValido());
            this.em.getTransaction().begin();
            this.enderecoDAO.salva(enderecoTemp);
            this.em.getTransaction().commit();
            
            if(enderecoTemp.isValido() == true) {
                definirEnderecoComoPrincipal(enderecoTemp);
            } else {
                if(existePrincipal() == false) {
                    if(existeAtivo()) {
                        definirPrimeiroAtivoComoPrincipal();
                    } else {
                        MudaCorJptionPane.mudaCor("alerta", "Antes de salvar, é preciso ter pelo menos um endereço definido como Ativo",
                                "Fechar");
                    }
                }
            }
        } catch (Exception ex) {
            Logger.getLogger(PessoaEdicaoDialog.class.getName()).log(Level.SEVERE, null, ex);
            if (this.em.getTransaction().isActive()) {
                this.em.getTransaction().rollback();
            }
        }
        enderecos = (List) pessoaEditar.getEnderecosAtivosEInativos();
        carregaTableEndereco();
        tabEndereco.repaint();
    }//GEN-LAST:event_btnAtivarDesativarActionPerformed

    /**
     * Disposing the dialog fires this, so the cancel rules also run when the window is closed.
     */
    private void formWindowClosed(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_formWindowClosed
        cancelar();
    }//GEN-LAST:event_formWindowClosed

    /**
     * Matches by identity, not equals. The chosen address is set principal and valid, every other
     * address is set non-principal, and each one is saved in its own transaction. For [A
     * principal, B, C] with C chosen, that means three commits, with only C principal. Exceptions
     * reach the caller.
     */
    private void definirEnderecoComoPrincipal(Endereco endereco) {
        Iterator it = enderecos.iterator();
        while (it.hasNext()) {
            Endereco enderecoTemp = (Endereco) it.next();
            if (enderecoTemp == endereco) {
               enderecoTemp.setPrincipal(true);
               enderecoTemp.setValido(true);
            } else {
                enderecoTemp.setPrincipal(false);
            }
            this.em.getTransaction().begin();
            this.enderecoDAO.salva(enderecoTemp);
            this.em.getTransaction().commit();
        }
    }
    
    /**
     * Makes the first valid address principal and saves only that one. No other flag is cleared,
     * because the only caller runs it after existePrincipal returned false.
     */
    private void definirPrimeiroAtivoComoPrincipal() {
        Iterator it = enderecos.iterator();
        while (it.hasNext()) {
            Endereco enderecoTemp = (Endereco) it.next();
            if (enderecoTemp.isValido() == true) {
                enderecoTemp.setPrincipal(true);
                this.em.getTransaction().begin();
                this.enderecoDAO.salva(enderecoTemp);
                this.em.getTransaction().commit();
                return;
            }
        }
    }
    
    /**
     * False for an empty list; otherwise true as soon as any address is principal.
     */
    private boolean existePrincipal() {
        Iterator it = enderecos.iterator();
        while (it.hasNext()) {
            Endereco enderecoTemp = (Endereco) it.next();
            if (enderecoTemp.isPrincipal() == true) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * False for an empty list; otherwise true as soon as any address is valid.
     */
    private boolean existeAtivo() {
        Iterator it = enderecos.iterator();
        while (it.hasNext()) {
            Endereco enderecoTemp = (Endereco) it.next();
            if (enderecoTemp.isValido() == true) {
                return true;
            }
        }
        return false;
    }
    
    private void botaoPrincipal() {
        int linhaSel = tabEndereco.getSelectedRow();
        if (linhaSel > -1) {
            Endereco end = null;
            for (int i = 0; i < enderecos.size(); i++) {
                end = enderecos.get(i);
                if (i == linhaSel) {
                    if (end.isPrincipal()==false) {
                        end.setPrincipal(true);
                        try {
                            end.setValido(true);
                            this.em.getTransaction().begin();
                            this.enderecoDAO.salva(end);
                            this.em.getTransaction().commit();
                        } catch (Exception ex) {
                            Logger.getLogger(PessoaEdicaoDialog.class.getName()).log(Level.SEVERE, null, ex);
                            if (this.em.getTransaction().isActive()) {
                                this.em.getTransaction().rollback();
                            }
                        }
                    }
                } else if (end.isPrincipal() == true) {
                    end.setPrincipal(false);
                    try {
                        end.setValido(true);
                        this.em.getTransaction().begin();
                        this.enderecoDAO.salva(end);
                        this.em.getTransaction().commit();
                    } catch (Exception ex) {
                        Logger.getLogger(PessoaEdicaoDialog.class.getName()).log(Level.SEVERE, null, ex);
                        if (this.em.getTransaction().isActive()) {
                            this.em.getTransaction().rollback();
                        }
                    }
                }
            }
            enderecos = (List) pessoaEditar.getEnderecosAtivosEInativos();
            carregaTableEndereco();
            tabEndereco.repaint();
        }
    }

  
    public Pessoa getPessoaEditar() {
        return pessoaEditar;
    }

    /**
     * Replaces only the reference. The snapshot, the enderecos list and the form fields stay as
     * they were built from the previous Pessoa.
     */
    public void setPessoaEditar(Pessoa pessoaEditar) {
        this.pessoaEditar = pessoaEditar;
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton btnAlterar;
    private javax.swing.JButton btnAtivarDesativar;
    private javax.swing.JButton btnCancelar;
    private javax.swing.JButton btnEndPrincipal;
    private javax.swing.JButton btnExcluir;
    private javax.swing.JButton btnLogomarca;
    private javax.swing.JButton btnNovo;
    private javax.swing.JButton btnOk;
    /**
     * getSelectedItem is cast to String in atualizarPessoaEditar, which holds because every item
     * and every typed value here is a String.
     */
    private javax.swing.JComboBox cboxTratamento;
    private javax.swing.JCheckBox chkSMS;
    private javax.swing.JCheckBox ckboxInativo;
    private javax.swing.JCheckBox ckboxPrivado;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JTabbedPane jTabbedPane1;
    private javax.swing.JLabel lblCelular;
    private javax.swing.JLabel lblContato;
    private javax.swing.JLabel lblCpfCnpj;
    private javax.swing.JLabel lblEmail;
    private javax.swing.JLabel lblFax;
    private javax.swing.JLabel lblNome;
    private javax.swing.JLabel lblPosNome;
    private javax.swing.JLabel lblTelefone;
    private javax.swing.JLabel lblTratamento;
    private javax.swing.JPanel pnlCartaoPostagem;
    private javax.swing.JPanel pnlEnderecos;
    private javax.swing.JPanel pnlGrupos;
    private javax.swing.JPanel pnlRemetente;
    private javax.swing.JPanel pnlUsuarios;
    /**
     * Row order equals the order of enderecos, which every address handler relies on when it maps
     * the selected row to an Endereco.
     */
    private javax.swing.JTable tabEndereco;
    private javax.swing.JFormattedTextField txtCelular;
    /**
     * Its document is replaced in the constructor, so its text is capped by that document rather
     * than by a mask.
     */
    private javax.swing.JFormattedTextField txtCnpjCpf;
    private javax.swing.JTextField txtContato;
    private javax.swing.JTextField txtEmail;
    private javax.swing.JFormattedTextField txtFax;
    private javax.swing.JTextField txtNome;
    private javax.swing.JTextField txtPosNome;
    private javax.swing.JFormattedTextField txtTelefone;
    // End of variables declaration//GEN-END:variables
}
