/*
 * Swing panel that lists recipient Pessoa records one page of 1000 at a time and lets the user
 * search, add, edit and delete them through PessoaEdicaoDialog. getDefault keeps one shared
 * instance until anulaInstanciaDestinatario clears it, which the Sair button does. The constructor
 * applies the user's permissions and loads the full list through carregaDestinatarios into
 * destinatarios; mostraPagina then copies the slice for paginaAtual into the table. A search swaps
 * the clause and parameter map that the next load uses. Edits and deletions change destinatarios
 * in place and redraw the current page, and every write runs in a transaction on the shared
 * EntityManager.
 */
package br.com.cyralin.bsb.sigep.destinatario;

import br.com.cyralin.bsb.sigep.banco.dao.PessoaDAO;
import br.com.cyralin.bsb.sigep.banco.dao.PlpDAO;
import br.com.cyralin.bsb.sigep.banco.modelo.AcessoPermissao;
import br.com.cyralin.bsb.sigep.banco.modelo.Pessoa;
import br.com.cyralin.bsb.sigep.negocio.sessao.SessaoLogin;
import br.com.cyralin.bsb.sigep.parametros.ParametrosApi;
import br.com.cyralin.bsb.sigep.pesquisa.PesquisaDestinatario;
import br.com.cyralin.bsb.sigep.pessoa.PessoaEdicaoDialog;
import br.com.cyralin.bsb.sigep.tablemodel.PessoaTableModelPaginacao;
import br.com.cyralin.bsb.sigep.telaInicial.negocio.SigepApp;
import br.com.cyralin.bsb.sigep.util.Formatar;
import br.com.cyralin.bsb.sigep.util.MudaCorJptionPane;
import br.com.cyralin.bsb.view.component.JCollectionPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.persistence.EntityManager;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.border.BevelBorder;
import javax.swing.border.SoftBevelBorder;

/**
 * Guia de cadastro de destinatários, irmã de remetente.Remetente: lista paginada (1000 por
 * página), pesquisa, inclusão, alteração e exclusão pelo PessoaEdicaoDialog.
 */
public class Destinatario extends JPanel {

    /**
     * Shared panel returned by getDefault; null until the first call and again after Sair.
     */
    private static Destinatario instance;
    private List<Pessoa> destinatarios = new ArrayList<Pessoa>();
    /**
     * Column headers and, at the same index, the getter names handed to PessoaTableModelPaginacao;
     * both arrays and the larguras widths in mostraPagina hold nine entries and must keep the same
     * order.
     */
    private String[] tabDestinatarioDescricao = {"Criador", "Nome", "CPF/CNPJ", "Logradouro", "Bairro", "Cidade", "UF", "CEP", "Data de Inclusão"};
    private String[] tabDestinatarioGet = {"getLoginCriador", "getNome", "getCnpjCpf", "getLogradouroString", "getBairro", "getCidade", "getUf", "getCep", "getDataInclusaoDDMMYYYY"};
    /**
     * Base JPQL clause; its :tpessoa parameter is filled by carregaDestinatarios before each load.
     */
    private String where = " where o.tipoPessoa = :tpessoa ";
    /**
     * Clause used by the next load: either the base clause or the one from the last accepted
     * search.
     */
    private String wherePesquisa = where;
    /**
     * Named parameters for wherePesquisa; rebuilt empty on a plain load and replaced by the search
     * dialog's map on a search.
     */
    private Map<String, Object> mapa = new HashMap<String, Object>();
    private PesquisaDestinatario pesquisaDestinatario;
    private JCollectionPanel collectionPanel;
    /**
     * Shared with PessoaDAO, PlpDAO and the edit dialog; this panel begins and commits its own
     * transactions on it.
     */
    private EntityManager em;
    private PessoaDAO pessoaDAO;
    //VARIAVEIS PARA PAGINACAO
    private int qtdPaginas;
    private int paginaAtual = 1;
    /**
     * Rows per page, and also the stride used to turn a table row into an index of destinatarios.
     */
    private int qtdRegPagina = 1000;

    public Destinatario(JCollectionPanel collectionPanel, EntityManager em) {
        try {
            // Runs first because it creates tabDestinatario and the buttons that the following
            // lines use.
            initComponents();
            this.collectionPanel = collectionPanel;
            this.em = em;
            pessoaDAO = new PessoaDAO(em);
            // Single selection matters because getDestinatarioSelecionado reads only
            // getSelectedRow.
            tabDestinatario.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            validarPermissoesAcesso();
            // Loads the base list; an empty result raises no alert on this path.
            carregaDestinatarios(false);
        } catch (Exception ex) {
            Logger.getLogger(Destinatario.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * ePesquisa false volta à consulta base; true usa a cláusula e o mapa da última pesquisa.
     */
    private void carregaDestinatarios(boolean ePesquisa) {
        // A plain load forgets any previous search, so the tab goes back to all recipients.
        if (!ePesquisa) {
            wherePesquisa = where;
            mapa = new HashMap<String, Object>();
        }
        // Added on every load, so the search map also carries the recipient type.
        mapa.put("tpessoa", ParametrosApi.TipoPessoa.Destinatario);
        try {
            destinatarios = pessoaDAO.listaPessoasFiltro(wherePesquisa, " order by o.nome", true, mapa);
        } catch (Exception ex) {
            Logger.getLogger(Destinatario.class.getName()).log(Level.SEVERE, null, ex);
            // An empty list keeps mostraPagina working after a failed query.
            destinatarios = new ArrayList<Pessoa>();
            MudaCorJptionPane.mudaCor("erro", "Ocorreu um erro ao tentar recuperar a lista de Destinatários.", "Destinatário");
        }
        // The empty-result alert is shown only for searches.
        if (ePesquisa && destinatarios.isEmpty()) {
            MudaCorJptionPane.mudaCor("alerta", "Não foi retornado nenhum Destinatário.", "Destinatário");
        }
        mostraPagina(1);
    }

    /**
     * Draws one page of destinatarios, clamping the requested number to 1..qtdPaginas. With 2500
     * records, qtdPaginas = (2500 + 999) / 1000 = 3, and asking for page 5 gives page 3, rows 2000
     * to 2499. With an empty list qtdPaginas is 0, paginaAtual clamps to 1, inicio and fim are
     * both 0, and the table is empty while the navigation panel stays hidden.
     */
    private void mostraPagina(int pagina) {
        qtdPaginas = (destinatarios.size() + qtdRegPagina - 1) / qtdRegPagina;
        paginaAtual = Math.max(1, Math.min(pagina, qtdPaginas));
        int inicio = (paginaAtual - 1) * qtdRegPagina;
        int fim = Math.min(inicio + qtdRegPagina, destinatarios.size());

        // The subList is copied because a subList view becomes unusable once destinatarios is
        // structurally changed by a later add or remove.
        tabDestinatario.setModel(new PessoaTableModelPaginacao(new ArrayList<Pessoa>(destinatarios.subList(inicio, fim)),
                tabDestinatarioDescricao, tabDestinatarioGet, qtdRegPagina));
        // One width per column, in the order of tabDestinatarioDescricao; a model with fewer
        // columns would make getColumn throw.
        int[] larguras = {100, 200, 110, 250, 150, 150, 30, 80, 110};
        for (int i = 0; i < larguras.length; i++) {
            tabDestinatario.getColumnModel().getColumn(i).setPreferredWidth(larguras[i]);
        }

        // Navigation is shown only when there is more than one page.
        pnlPaginacao.setVisible(qtdPaginas > 1);
        lblPaginacao.setText("Página " + paginaAtual + "/" + qtdPaginas);
        txtPagina.setText(String.valueOf(paginaAtual));
        // The buttons are disabled at the ends, and mostraPagina also clamps, so an out-of-range
        // request still lands on a valid page.
        btnPri.setEnabled(paginaAtual > 1);
        btnAnt.setEnabled(paginaAtual > 1);
        btnPrx.setEnabled(paginaAtual < qtdPaginas);
        btnUlt.setEnabled(paginaAtual < qtdPaginas);
    }

    /**
     * Maps the selected row of the current page to its index in the full list: row 5 on page 2 is
     * index 1000 + 5 = 1005. No row sorter is set on the table, so view rows follow list order.
     * Returns null after warning the user when nothing is selected.
     */
    private Pessoa getDestinatarioSelecionado() {
        if (tabDestinatario.getSelectedRowCount() == 0) {
            MudaCorJptionPane.mudaCor("alerta", "Você precisa selecionar um destinatário.", "Destinatário");
            return null;
        }
        return destinatarios.get((paginaAtual - 1) * qtdRegPagina + tabDestinatario.getSelectedRow());
    }

    /**
     * Pushes the edited recipient into open PLPs through PlpDAO; a failure here only warns, and
     * the edit itself is not undone here.
     */
    private void atualizaPlp(Pessoa destinatario) {
        try {
            new PlpDAO(em).atualizaDestinatarioPlpAberta(destinatario);
        } catch (Exception ex) {
            Logger.getLogger(Destinatario.class.getName()).log(Level.SEVERE, null, ex);
            MudaCorJptionPane.mudaCor("erro", "Ocorreu uma falha na atualização das PLPs que estão abertas e associadas a este destinatário.", "Atualizar dados de PLPs abertas");
        }
    }

    /**
     * Opens the modal edit dialog, which blocks until it is closed, then acts on its modoRetorno.
     * OK on an addition appends the pre-saved person to the end of destinatarios, which puts it in
     * name order only on the next load. OK on an edit refreshes open PLPs, since the list already
     * holds the same object. Cancel on an addition deletes the pre-saved row, and cancel on an
     * edit leaves everything as is.
     */
    private void montaPainel(Pessoa destinatario, ParametrosApi.ModoEdicao me) throws Exception {
        PessoaEdicaoDialog ped = new PessoaEdicaoDialog(SigepApp.getApplication().getMainFrame(), true, em, destinatario, me);
        ped.setVisible(true);
        if (ped.modoRetorno == ParametrosApi.ModoRetorno.OK) {
            if (me == ParametrosApi.ModoEdicao.ADICIONAR) {
                destinatarios.add(destinatario);
            } else {
                atualizaPlp(destinatario);
            }
            // Redraws the current page so the table shows the change; a newly added person at the
            // end may land on another page.
            mostraPagina(paginaAtual);
            MudaCorJptionPane.mudaCor("confirma", "O Destinatário (" + destinatario.getNome() + ") foi salvo com sucesso.", "Salvar Destinatário");
        } else if (ped.modoRetorno.equals(ParametrosApi.ModoRetorno.CANCELAR) && me.equals(ParametrosApi.ModoEdicao.ADICIONAR)) {
            // Remove a pessoa criada antecipadamente quando a inclusão é cancelada
            removePessoaIncluida(destinatario);
        }
    }

    /** Remove a pessoa gravada antecipadamente por btnIncluir. */
    private void removePessoaIncluida(Pessoa destinatario) {
        try {
            // Runs its own transaction, so it must be called with no transaction active on em,
            // since begin on an active one throws IllegalStateException.
            em.getTransaction().begin();
            pessoaDAO.remove(destinatario);
            em.getTransaction().commit();
        } catch (Exception ex) {
            // Failures are only logged and rolled back, with no message to the user.
            Logger.getLogger(Destinatario.class.getName()).log(Level.SEVERE, null, ex);
            if (em.getTransaction().isActive()) {
                em.getTransaction().rollback();
            }
        }
    }

    /**
     * Enables each button from the user's "Destinatario" permission; with no permission entry the
     * buttons keep the state initComponents gave them.
     */
    private void validarPermissoesAcesso() {
        AcessoPermissao aPermissaoUL = SessaoLogin.getInstancia().getPermissaoUsuario("Destinatario");
        if (aPermissaoUL != null) {
            btnIncluir.setEnabled(aPermissaoUL.isInsere());
            btnAlterar.setEnabled(aPermissaoUL.isAltera());
            btnExcluir.setEnabled(aPermissaoUL.isDeleta());
            btnPesquisar.setEnabled(aPermissaoUL.isPesquisa());
        }
    }

    /**
     * Creates the panel on the first call only; later calls return the same instance and ignore
     * their arguments, including a different EntityManager.
     */
    public static synchronized Destinatario getDefault(JCollectionPanel collectionPanel, EntityManager em) throws Exception {
        if (instance == null) {
            instance = new Destinatario(collectionPanel, em);
        }
        return instance;
    }

    /**
     * Lets the next getDefault build a new panel and reload the list.
     */
    public static synchronized void anulaInstanciaDestinatario() {
        instance = null;
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        scpDestinatarios = new JScrollPane();
        tabDestinatario = new JTable();
        btnPesquisar = new JButton();
        btnIncluir = new JButton();
        btnAlterar = new JButton();
        btnExcluir = new JButton();
        btnSair = new JButton();
        pnlPaginacao = new JPanel();
        lblPaginacao = new JLabel();
        btnPri = new JButton();
        btnAnt = new JButton();
        btnPrx = new JButton();
        btnUlt = new JButton();
        btnIrPara = new JButton();
        txtPagina = new JTextField();

        setName("Form"); // NOI18N

        scpDestinatarios.setName("scpDestinatarios"); // NOI18N
        tabDestinatario.setName("tabDestinatario"); // NOI18N
        tabDestinatario.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                tabDestinatarioMouseClicked(evt);
            }
        });
        scpDestinatarios.setViewportView(tabDestinatario);

        btnPesquisar.setText("Pesquisar");
        btnPesquisar.setName("btnPesquisar"); // NOI18N
        btnPesquisar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnPesquisarActionPerformed(evt);
            }
        });

        btnIncluir.setText("Incluir");
        btnIncluir.setName("btnIncluir"); // NOI18N
        btnIncluir.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnIncluirActionPerformed(evt);
            }
        });

        btnAlterar.setText("Alterar");
        btnAlterar.setName("btnAlterar"); // NOI18N
        btnAlterar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnAlterarActionPerformed(evt);
            }
        });

        btnExcluir.setText("Excluir");
        btnExcluir.setName("btnExcluir"); // NOI18N
        btnExcluir.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnExcluirActionPerformed(evt);
            }
        });

        btnSair.setText("Sair");
        btnSair.setName("btnSair"); // NOI18N
        btnSair.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnSairActionPerformed(evt);
            }
        });

        pnlPaginacao.setBorder(new SoftBevelBorder(BevelBorder.RAISED));
        pnlPaginacao.setName("pnlPaginacao"); // NOI18N
        lblPaginacao.setName("lblPaginacao"); // NOI18N

        // Navigation handlers pass page numbers straight to mostraPagina, relative to paginaAtual
        // or to the ends.
        btnPri.setText("<<");
        btnPri.setName("btnPri"); // NOI18N
        btnPri.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mostraPagina(1);
            }
        });

        btnAnt.setText("<");
        btnAnt.setName("btnAnt"); // NOI18N
        btnAnt.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mostraPagina(paginaAtual - 1);
            }
        });

        btnPrx.setText(">");
        btnPrx.setName("btnPrx"); // NOI18N
        btnPrx.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mostraPagina(paginaAtual + 1);
            }
        });

        btnUlt.setText(">>");
        btnUlt.setName("btnUlt"); // NOI18N
        btnUlt.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mostraPagina(qtdPaginas);
            }
        });

        btnIrPara.setText("Ir para");
        btnIrPara.setName("btnIrPara"); // NOI18N
        btnIrPara.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnIrParaActionPerformed(evt);
            }
        });

        txtPagina.setName("txtPagina"); // NOI18N

        GroupLayout pnlPaginacaoLayout = new GroupLayout(pnlPaginacao);
        pnlPaginacao.setLayout(pnlPaginacaoLayout);
        pnlPaginacaoLayout.setHorizontalGroup(
            pnlPaginacaoLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(pnlPaginacaoLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(lblPaginacao, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE)
                .addGap(145, 145, 145)
                .addComponent(btnPri)
                .addGap(18, 18, 18)
                .addComponent(btnAnt)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(btnPrx)
                .addGap(18, 18, 18)
                .addComponent(btnUlt)
                .addGap(46, 46, 46)
                .addComponent(btnIrPara)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(txtPagina, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(46, Short.MAX_VALUE))
        );
        pnlPaginacaoLayout.setVerticalGroup(
            pnlPaginacaoLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
            .addComponent(lblPaginacao)
            .addComponent(btnPri)
            .addComponent(btnAnt)
            .addComponent(btnPrx)
            .addComponent(btnUlt)
            .addComponent(btnIrPara)
            .addComponent(txtPagina, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        );

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(scpDestinatarios, GroupLayout.DEFAULT_SIZE, 822, Short.MAX_VALUE)
                    .addComponent(pnlPaginacao, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(btnSair, GroupLayout.Alignment.TRAILING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(btnPesquisar)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(btnIncluir)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(btnAlterar)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(btnExcluir)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(btnPesquisar)
                    .addComponent(btnIncluir)
                    .addComponent(btnAlterar)
                    .addComponent(btnExcluir))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(scpDestinatarios, GroupLayout.DEFAULT_SIZE, 330, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(pnlPaginacao, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(6, 6, 6)
                .addComponent(btnSair)
                .addContainerGap())
        );
    }// </editor-fold>//GEN-END:initComponents

    /**
     * The search dialog is built once and reused. Only an OK result replaces the clause and map
     * and reloads with ePesquisa true; a cancel keeps the current list.
     */
    private void btnPesquisarActionPerformed(ActionEvent evt) {
        if (pesquisaDestinatario == null) {
            pesquisaDestinatario = new PesquisaDestinatario(SigepApp.getApplication().getMainFrame(), true);
        }
        pesquisaDestinatario.setVisible(true);
        if (pesquisaDestinatario.getModoRetorno() == ParametrosApi.ModoRetorno.OK) {
            wherePesquisa = pesquisaDestinatario.getWhere();
            mapa = pesquisaDestinatario.getMap();
            carregaDestinatarios(true);
        }
    }

    private void btnIncluirActionPerformed(ActionEvent evt) {
        // A pessoa é gravada antes da edição, como em Remetente; montaPainel a remove se a inclusão for cancelada.
        Pessoa destinatario = null;
        // gravado marks that the commit went through, so the catch deletes only a row that really
        // exists. The contains check keeps a person that montaPainel already appended to the list,
        // for example when a later step fails after the OK branch.
        boolean gravado = false;
        try {
            destinatario = new Pessoa("");
            destinatario.setTipoPessoa(ParametrosApi.TipoPessoa.Destinatario);
            // The creator recorded here is what btnExcluir checks for ownership.
            destinatario.setUsuarioCriador(SessaoLogin.getInstancia().getUsuarioLogado());
            em.getTransaction().begin();
            pessoaDAO.salva(destinatario);
            em.getTransaction().commit();
            gravado = true;

            montaPainel(destinatario, ParametrosApi.ModoEdicao.ADICIONAR);
        } catch (Exception ex) {
            Logger.getLogger(Destinatario.class.getName()).log(Level.SEVERE, null, ex);
            // Rolled back first so that removePessoaIncluida can begin its own transaction on em.
            if (em.getTransaction().isActive()) {
                em.getTransaction().rollback();
            }
            if (gravado && !destinatarios.contains(destinatario)) {
                removePessoaIncluida(destinatario);
            }
            MudaCorJptionPane.mudaCor("erro", "Ocorreu um erro ao tentar incluir o Destinatário.", "Incluir Destinatário");
        }
    }

    /**
     * The warning for no selection comes from getDestinatarioSelecionado; dialog errors are only
     * logged.
     */
    private void btnAlterarActionPerformed(ActionEvent evt) {
        Pessoa destinatario = getDestinatarioSelecionado();
        if (destinatario == null) {
            return;
        }
        try {
            montaPainel(destinatario, ParametrosApi.ModoEdicao.ALTERAR);
        } catch (Exception ex) {
            Logger.getLogger(Destinatario.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    private void btnExcluirActionPerformed(ActionEvent evt) {
        Pessoa destinatarioExcluir = getDestinatarioSelecionado();
        if (destinatarioExcluir == null) {
            return;
        }
        // Administrators may delete any recipient; other users may delete only those whose creator
        // id equals their own, and a recipient with no creator is blocked for them.
        if (!SessaoLogin.getInstancia().getUsuarioLogado().getTipoUsuario().equals(ParametrosApi.TipoUsuario.Administrador)) {
            if (destinatarioExcluir.getUsuarioCriador() == null
                    || !destinatarioExcluir.getUsuarioCriador().getId().equals(SessaoLogin.getInstancia().getUsuarioLogado().getId())) {
                MudaCorJptionPane.mudaCor("alerta", "Somente o Administrador ou Usuário que criou este destinatário podem excluí-lo!", "Excluir Destinatário");
                return;
            }
        }

        int n = MudaCorJptionPane.mudaCorQuestion("Deseja realmente excluir este registro?", "Exclusão de Destinatário");
        if (n == JOptionPane.YES_OPTION) {
            try {
                em.getTransaction().begin();
                pessoaDAO.remove(destinatarioExcluir);
                em.getTransaction().commit();
                // The list and page change only after a successful commit. Redrawing the same page
                // clamps it: with 1001 records, deleting the only row on page 2 leaves 1000
                // records and one page, so page 1 is shown.
                destinatarios.remove(destinatarioExcluir);
                mostraPagina(paginaAtual);
            } catch (Exception e) {
                Logger.getLogger(Destinatario.class.getName()).log(Level.SEVERE, null, e);
                // Rolls back the failed removal and leaves the list untouched.
                if (em.getTransaction().isActive()) {
                    em.getTransaction().rollback();
                }
                MudaCorJptionPane.mudaCor("erro", "Não foi possivel excluir este destinatário. Ele pode estar associado a uma PLP.", "Excluir Destinatário");
            }
        }
    }

    private void tabDestinatarioMouseClicked(MouseEvent evt) {
        // Double-click edits only when Alterar is enabled, so the same permission applies.
        if (evt.getClickCount() == 2 && btnAlterar.isEnabled()) {
            btnAlterarActionPerformed(null);
        }
    }

    private void btnIrParaActionPerformed(ActionEvent evt) {
        // Accepts only a whole number from 1 to qtdPaginas, parsed after Formatar.isInteger
        // accepts the text; for example, 4 with 3 pages is rejected with an alert rather than
        // clamped.
        if (Formatar.isInteger(txtPagina.getText()) && Integer.parseInt(txtPagina.getText()) > 0
                && Integer.parseInt(txtPagina.getText()) <= qtdPaginas) {
            mostraPagina(Integer.parseInt(txtPagina.getText()));
        } else {
            MudaCorJptionPane.mudaCor("alerta", "A página " + txtPagina.getText() + " não é válida!.", "Destinatários");
        }
    }

    private void btnSairActionPerformed(ActionEvent evt) {
        // Detaches the panel, then clears the singleton so the next open starts fresh.
        collectionPanel.remove(this);
        anulaInstanciaDestinatario();
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton btnAlterar;
    private JButton btnAnt;
    private JButton btnExcluir;
    private JButton btnIncluir;
    private JButton btnIrPara;
    private JButton btnPesquisar;
    private JButton btnPri;
    private JButton btnPrx;
    private JButton btnSair;
    private JButton btnUlt;
    private JLabel lblPaginacao;
    private JPanel pnlPaginacao;
    private JScrollPane scpDestinatarios;
    /**
     * Shows only the current page, so its row indexes are relative to that page.
     */
    private JTable tabDestinatario;
    private JTextField txtPagina;
    // End of variables declaration//GEN-END:variables
}
