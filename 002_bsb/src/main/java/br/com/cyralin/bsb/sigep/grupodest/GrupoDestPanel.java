/*
 * Shows recipient groups (GrupoDest) in a table and lets the user add, edit, delete, search them,
 * list a group's recipients and close the panel. carregaTableGrupoDest is the single load path. It
 * queries grupoDAO with the current filter and parameter map, stores the result in gruposDests and
 * wraps it in a new GrupoDestTableModel registered as an observer on the DAO. The handlers index
 * gruposDests by the selected table row, so list and model must come from the same load. Every
 * write begins and commits its own transaction on the shared EntityManager. The panel is a
 * singleton handed out by getDefault and cleared when Sair closes it.
 */
package br.com.cyralin.bsb.sigep.grupodest;

import br.com.cyralin.bsb.sigep.banco.dao.GrupoDestinatarioDAO;
import br.com.cyralin.bsb.sigep.banco.dao.PessoaDAO;
import br.com.cyralin.bsb.sigep.banco.modelo.AcessoPermissao;
import br.com.cyralin.bsb.sigep.banco.modelo.GrupoDest;
import br.com.cyralin.bsb.sigep.banco.modelo.Pessoa;
import br.com.cyralin.bsb.sigep.destinatario.ListaDestinatarioDlg;
import br.com.cyralin.bsb.sigep.negocio.sessao.SessaoLogin;
import br.com.cyralin.bsb.sigep.parametros.ParametrosApi;
import br.com.cyralin.bsb.sigep.pesquisa.Pesquisa;
import br.com.cyralin.bsb.sigep.tablemodel.GrupoDestTableModel;
import br.com.cyralin.bsb.sigep.telaInicial.negocio.SigepApp;
import br.com.cyralin.bsb.sigep.util.MudaCorJptionPane;
import br.com.cyralin.bsb.view.component.JCollectionPanel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.persistence.EntityManager;
import javax.swing.GroupLayout;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

public class GrupoDestPanel extends javax.swing.JPanel {

    /**
     * Shared panel returned by getDefault. Sair sets it back to null so the next getDefault call
     * builds a new panel.
     */
    private static GrupoDestPanel instance;
    /**
     * Search dialog, created lazily by getGrpPesquisa and then reused, so it keeps its last
     * criteria between searches.
     */
    private Pesquisa grpPesquisa = null;
    private static final String PREFERRED_ID = "GrupoDestPanel";
    /**
     * Groups from the last load, in the same order as the table rows. Handlers fetch the selected
     * group from it by row index.
     */
    List<GrupoDest> gruposDests;
    /**
     * Current table model, registered as an observer on grupoDAO. Each reload unregisters it
     * before building its replacement, so only the latest model stays registered.
     */
    GrupoDestTableModel stm;
    /**
     * Column headers paired by position with tabGrupoGet; both arrays go to GrupoDestTableModel
     * and must keep the same length and order.
     */
    private String[] tabGrupoDescricao = {"Nome", "Descrição"};
    private String[] tabGrupoGet = {"getNome", "getDescricao"};
    /**
     * Named query parameters passed to listaGruposFiltro. A full reload clears it; a confirmed
     * search replaces it with the dialog's map.
     */
    Map<String, Object> mapag;
    /**
     * Base filter for the full listing. A search that returns this same filter is treated as a
     * full listing rather than a search.
     */
    private String where = "";
    /**
     * Filter used by the next load. A full reload copies where into it; a confirmed search copies
     * the dialog's filter into it.
     */
    private String wherePesquisa = "";
    private JCollectionPanel collectionPanel;
    /**
     * Shared with both DAOs and the edit dialog. Each write in this class wraps itself in a
     * begin/commit on this manager.
     */
    private EntityManager em;
    private GrupoDestinatarioDAO grupoDAO;

    /** Creates new form GrupoDestPanel */
    public GrupoDestPanel(JCollectionPanel collectionPanel, EntityManager em) throws Exception {
        try {
            // Components must exist before validarPermissoesAcesso enables or disables the
            // buttons.
            initComponents();
            validarPermissoesAcesso();
            // Search and refresh stay hidden whatever the permissions say; validarPermissoesAcesso
            // only changes whether they are enabled.
            btnPesquisar.setVisible(false);
            btnAtualizar.setVisible(false);
            this.collectionPanel = collectionPanel;
            // Temporary model carrying only the headers; the real model is set at the end of the
            // constructor.
            tabGrupoDest.setModel(new DefaultTableModel(tabGrupoDescricao, 0));
            this.em = em;
            // grupoDAO has to be created before the first load, which goes through it.
            grupoDAO = new GrupoDestinatarioDAO(em);
            tabGrupoDest.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            ListSelectionModel rowSM = tabGrupoDest.getSelectionModel();
            rowSM.addListSelectionListener(new ListSelectionListener() {

                public void valueChanged(ListSelectionEvent e) {
                    // Skips the intermediate events fired while a selection is still changing, so
                    // only the final selection is handled.
                    if (e.getValueIsAdjusting()) {
                        return;
                    }
                    ListSelectionModel lsm = (ListSelectionModel) e.getSource();
                    if (!lsm.isSelectionEmpty()) {
                        // With single selection, the minimum selected index is the one selected
                        // row, and it indexes gruposDests directly.
                        int selectedRow = lsm.getMinSelectionIndex();
                        GrupoDest d = gruposDests.get(selectedRow);
                    }
                }
            });
            // Must be created before the first load, because a full reload calls mapag.clear().
            mapag = new HashMap<String, Object>();
            tabGrupoDest.setModel(carregaTableGrupoDest(false));
        } catch (Exception ex) {
            // The exception is logged and rethrown, so when construction fails getDefault never
            // assigns instance and it stays null.
            Logger.getLogger(GrupoDestPanel.class.getName()).log(Level.SEVERE, null, ex);
            throw ex;
        }

    }

    /**
     * With ePesquisa false this is a full listing: the filter is reset to where and the parameters
     * are cleared. With true it uses the wherePesquisa and mapag already set by the search.
     */
    private GrupoDestTableModel carregaTableGrupoDest(boolean ePesquisa) {
        if (!ePesquisa) {
            wherePesquisa = where;
            mapag.clear();
        }
        // Detaches the previous model so the DAO stops notifying a model the table no longer
        // shows.
        grupoDAO.removeInterfaceObserver(stm);
        gruposDests = grupoDAO.listaGruposFiltro(wherePesquisa, " order by o.nome ", true, mapag);
        // A null result becomes an empty list, so the row lookups and getContaGrupoDest always
        // have a list to work with.
        if (gruposDests == null) {
            gruposDests = new ArrayList<>();
        }
        // The "nothing found" alert appears only for searches; a full listing with no groups stays
        // silent.
        if (ePesquisa && gruposDests != null && gruposDests.isEmpty()) {
            MudaCorJptionPane.mudaCor("alerta", "Não foi retornado nenhum grupo de destinatários.", "Grupo de Destinatários");
        }
        stm = new GrupoDestTableModel(gruposDests, tabGrupoDescricao, tabGrupoGet);
        grupoDAO.addInterfaceObserver(stm);
        return stm;
    }

    /**
     * Reads the logged-in user's rights for the "Grupo_Destinatario" screen. With no permission
     * record, the buttons keep the enabled state Swing gives new buttons.
     */
    private void validarPermissoesAcesso() {
        //Obter permissao do usuário logado
        SessaoLogin sl = SessaoLogin.getInstancia();
        AcessoPermissao aPermissaoUL = sl.getPermissaoUsuario("Grupo_Destinatario");
        if (aPermissaoUL != null) {
            btnIncluir.setEnabled(aPermissaoUL.isInsere());
            btnAlterar.setEnabled(aPermissaoUL.isAltera());
            btnExcluir.setEnabled(aPermissaoUL.isDeleta());
            btnPesquisar.setEnabled(aPermissaoUL.isPesquisa());
        }
    }

    /**
     * Opens the modal edit dialog and blocks until it closes. On CANCELAR in ADICIONAR mode it undoes
     * the links and removes the group that btnIncluir persisted beforehand.
     */
    public void montaPainel(GrupoDest grupoDest, ParametrosApi.ModoEdicao me) {

        // The dialog is modal, so setVisible blocks here and modoRetorno is read only after the
        // user closes it.
        GrupoDestEdicaoDialog gded = new GrupoDestEdicaoDialog(SigepApp.getApplication().getMainFrame(), true, em, grupoDest, me);
        gded.setVisible(true);
        // On OK only the confirmation is shown; btnIncluir and btnAlterar reload the table
        // themselves after this call returns.
        if (gded.modoRetorno == ParametrosApi.ModoRetorno.OK) {
            Boolean ePesquisa = true;
            MudaCorJptionPane.mudaCor("confirma", "O grupo (" + grupoDest.getNome() + ") foi salvo com sucesso.", "Grupo de Destinatários");
            if (wherePesquisa.equals(where)) {
                ePesquisa = false;
            }
        } else if (gded.modoRetorno == ParametrosApi.ModoRetorno.CANCELAR) {
            try {
                // Unlinks each recipient from the cancelled group by id and saves that Pessoa in
                // its own transaction. For example, a recipient in groups 3 and 7, with group 7
                // cancelled, keeps only group 3.
                if (me == ParametrosApi.ModoEdicao.ADICIONAR && grupoDest.getDestinatarios() != null) {
                    if (!grupoDest.getDestinatarios().isEmpty()) {
                        PessoaDAO pessoaDAO = new PessoaDAO(em);
                        for (Pessoa destinatario : grupoDest.getDestinatarios()) {
                            destinatario.getGrupoDestinatarios().removeIf(g -> g.getId().equals(grupoDest.getId()));
                            em.getTransaction().begin();
                            pessoaDAO.salva(destinatario);
                            em.getTransaction().commit();
                        }
                        // Clears the group's own recipient list once every Pessoa has dropped its
                        // link, before the group itself is removed.
                        grupoDest.setDestinatarios(null);
                    }
                }
                // Runs whether or not any recipients were linked, so a cancelled add never leaves
                // behind the group that btnIncluir saved in advance.
                if (me == ParametrosApi.ModoEdicao.ADICIONAR) {
                    em.getTransaction().begin();
                    grupoDAO.remove(grupoDest);
                    em.getTransaction().commit();
                }
            } catch (Exception e) {
                // Only the transaction still open is rolled back; recipients already committed
                // earlier in the loop stay unlinked. Cancelling in ALTERAR mode changes nothing
                // here.
                Logger.getLogger(GrupoDestPanel.class.getName()).log(Level.SEVERE, null, e);
                if (em.getTransaction().isActive()) {
                    em.getTransaction().rollback();
                }
            }
        }
    }

    public Pesquisa getGrpPesquisa() {
        if (grpPesquisa == null) {
            // The label, query-expression and getter arrays are paired by position. For example,
            // "Nome do Grupo" searches upper(o.nome) and shows o.getNome, where alias o is the
            // group and p is a recipient.
            grpPesquisa = new Pesquisa(SigepApp.getApplication().getMainFrame(), true,
                    where,
                    new String[]{"Nome do Grupo", "Descrição", "Destinatario"},
                    new String[]{"upper(o.nome)", "upper(o.descricao)", "upper(p.nome)"},
                    new String[]{"o.getNome", "o.getDescricao", "p.getNome"},
                    new Class[]{String.class, String.class, String.class});
        }
        return grpPesquisa;
    }

    /**
     * The arguments are used only on the first call; later calls return the existing panel and
     * ignore them.
     */
    public static synchronized GrupoDestPanel getDefault(JCollectionPanel collectionPanel, EntityManager em) throws Exception {
        if (instance == null) {
            instance = new GrupoDestPanel(collectionPanel, em);
        }
        return instance;
    }

    public static synchronized void anulaInstanciaGrupoDest() {
        instance = null;
    }

    /**
     * Size of the last loaded list, or 0 while none has been loaded.
     */
    public int getContaGrupoDest() {
        int retorno = 0;
        if (gruposDests != null) {
            retorno = gruposDests.size();
        }
        return retorno;
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    //GEN-BEGIN:initComponents
    private void initComponents() {

        jScrollPane1 = new javax.swing.JScrollPane();
        tabGrupoDest = new javax.swing.JTable();
        btnAtualizar = new javax.swing.JButton();
        btnPesquisar = new javax.swing.JButton();
        btnListaDestinatarios = new javax.swing.JButton();
        btnIncluir = new javax.swing.JButton();
        btnAlterar = new javax.swing.JButton();
        btnExcluir = new javax.swing.JButton();
        btnSair = new javax.swing.JButton();

        setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
        setName("Form"); // NOI18N
        setNextFocusableComponent(this);

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        // Placeholder 4x4 model; the constructor replaces it straight away.
        tabGrupoDest.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null}
            },
            new String [] {
                "Title 1", "Title 2", "Title 3", "Title 4"
            }
        ));
        tabGrupoDest.setName("tabGrupoDest"); // NOI18N
        // Routes clicks to tabGrupoDestMouseClicked, where a double-click opens editing.
        tabGrupoDest.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                tabGrupoDestMouseClicked(evt);
            }
        });
        jScrollPane1.setViewportView(tabGrupoDest);

        // Button captions are looked up in the application's resource map for this class under the
        // keys shown.
        org.jdesktop.application.ResourceMap resourceMap = org.jdesktop.application.Application.getInstance().getContext().getResourceMap(GrupoDestPanel.class);
        btnAtualizar.setText(resourceMap.getString("btnAtualizar.text")); // NOI18N
        btnAtualizar.setName("btnAtualizar"); // NOI18N
        btnAtualizar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnAtualizarActionPerformed(evt);
            }
        });

        btnPesquisar.setText(resourceMap.getString("btnPesquisar.text")); // NOI18N
        btnPesquisar.setName("btnPesquisar"); // NOI18N
        btnPesquisar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnPesquisarActionPerformed(evt);
            }
        });

        btnListaDestinatarios.setText(resourceMap.getString("btnListaDestinatarios.text")); // NOI18N
        btnListaDestinatarios.setName("btnListaDestinatarios"); // NOI18N
        btnListaDestinatarios.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnListaDestinatariosActionPerformed(evt);
            }
        });

        btnIncluir.setText(resourceMap.getString("btnIncluir.text")); // NOI18N
        btnIncluir.setName("btnIncluir"); // NOI18N
        btnIncluir.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnIncluirActionPerformed(evt);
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

        btnSair.setText(resourceMap.getString("btnSair.text")); // NOI18N
        btnSair.setName("btnSair"); // NOI18N
        btnSair.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnSairActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // The table stretches horizontally. Sair is pushed to the right edge by the flexible gap
        // that follows Atualizar.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane1, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 852, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(btnListaDestinatarios)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(btnAtualizar)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 557, Short.MAX_VALUE)
                        .addComponent(btnSair))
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
        // Pesquisar, Incluir, Alterar and Excluir sit above the table, and Lista, Atualizar and
        // Sair sit below it. Only the table grows vertically.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(btnPesquisar)
                    .addComponent(btnIncluir)
                    .addComponent(btnAlterar)
                    .addComponent(btnExcluir))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 312, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(btnSair)
                    .addComponent(btnListaDestinatarios)
                    .addComponent(btnAtualizar))
                .addContainerGap())
        );
        // Gives every button the same height, whatever its caption.
        layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {btnAlterar, btnAtualizar, btnExcluir, btnIncluir, btnListaDestinatarios, btnPesquisar, btnSair});

    }//GEN-END:initComponents

    private void btnIncluirActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnIncluirActionPerformed

        // The group is saved before the dialog opens, so it already exists in the database while
        // recipients are linked to it during editing.
        GrupoDest grupoDest = new GrupoDest("");
        // Gera o identificador do grupo antes de persistir
        grupoDest.setIdentiHashAutomatico();
        try {
            em.getTransaction().begin();
            grupoDAO.salva(grupoDest);
            em.getTransaction().commit();
        } catch (Exception ex) {
            Logger.getLogger(GrupoDestPanel.class.getName()).log(Level.SEVERE, null, ex);
            if (em.getTransaction().isActive()) {
                em.getTransaction().rollback();
            }
            MudaCorJptionPane.mudaCor("erro", "Não foi possível salvar o grupo.", "Salvar Grupo de Destinatários");
            return;
        }
        // montaPainel removes this saved group again if the user cancels.
        montaPainel(grupoDest, ParametrosApi.ModoEdicao.ADICIONAR);
        // Reloads after both OK and cancel, so the table shows the new group, or no longer shows
        // the removed one.
        tabGrupoDest.setModel(carregaTableGrupoDest(false));

    }//GEN-LAST:event_btnIncluirActionPerformed

    private void btnAlterarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnAlterarActionPerformed
        // -1 means no row is selected.
        if (tabGrupoDest.getSelectedRow() == -1) {
            MudaCorJptionPane.mudaCor("alerta", "Você precisa selecionar um grupo.", "Grupo de Destinatários");
            return;
        }
        // The entity is taken from the loaded list rather than the table model, relying on both
        // sharing the same row order.
        GrupoDest grupoDest = gruposDests.get(tabGrupoDest.getSelectedRow());
        try {
            montaPainel(grupoDest, ParametrosApi.ModoEdicao.ALTERAR);
            // Full reload after the dialog closes, which also drops any active search filter.
            tabGrupoDest.setModel(carregaTableGrupoDest(false));
        } catch (Exception ex) {
            Logger.getLogger(GrupoDest.class.getName()).log(Level.SEVERE, null, ex);
        }
    }//GEN-LAST:event_btnAlterarActionPerformed

    private void btnExcluirActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnExcluirActionPerformed
        if (tabGrupoDest.getSelectedRow() == -1) {
            MudaCorJptionPane.mudaCor("alerta", "Você precisa selecionar um grupo.", "Grupo de Destinatários");
            return;
        }
        // The group is chosen before asking for confirmation; nothing changes unless the answer is
        // YES_OPTION.
        GrupoDest grupoDestExcluir = gruposDests.get(tabGrupoDest.getSelectedRow());
        final int n = MudaCorJptionPane.mudaCorQuestion("Deseja realmente excluir este Grupo?", "Excluir Grupo");
        if (n == javax.swing.JOptionPane.YES_OPTION) {
            try {
                if (grupoDestExcluir.getDestinatarios() != null) {
                    if (!grupoDestExcluir.getDestinatarios().isEmpty()) {
                        PessoaDAO pessoaDAO = new PessoaDAO(em);
                        // Same unlinking sequence as a cancelled add. Each recipient drops the
                        // group by id and is committed separately, and only then is the group
                        // removed in a final transaction.
                        for (Pessoa destinatario : grupoDestExcluir.getDestinatarios()) {
                            destinatario.getGrupoDestinatarios().removeIf(g -> g.getId().equals(grupoDestExcluir.getId()));
                            em.getTransaction().begin();
                            pessoaDAO.salva(destinatario);
                            em.getTransaction().commit();
                        }
                        grupoDestExcluir.setDestinatarios(null);
                    }
                }
                em.getTransaction().begin();
                grupoDAO.remove(grupoDestExcluir);
                em.getTransaction().commit();
            } catch (Exception e) {
                Logger.getLogger(GrupoDestPanel.class.getName()).log(Level.SEVERE, null, e);
                // Rolls back only the transaction still active; recipient changes committed
                // earlier in the loop are kept.
                if (em.getTransaction().isActive()) {
                    em.getTransaction().rollback();
                }
                MudaCorJptionPane.mudaCor("erro", "Não foi possível excluir este grupo.", "Excluir Grupo");
            }
        }
    }//GEN-LAST:event_btnExcluirActionPerformed

    private void btnListaDestinatariosActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnListaDestinatariosActionPerformed
        if (tabGrupoDest.getSelectedRow() == -1) {
            MudaCorJptionPane.mudaCor("alerta", "Você precisa selecionar um grupo.", "Grupo de Destinatários");
            return;
        }
        GrupoDest grupoDestSelecionado = gruposDests.get(tabGrupoDest.getSelectedRow());
        // Fetches the group again by id through the DAO and uses that copy's recipient list
        // instead of the one held in gruposDests.
        GrupoDest grupoDestAtualizado = grupoDAO.busca(grupoDestSelecionado.getId());
        // A null or empty recipient list shows an alert instead of the dialog.
        if (grupoDestAtualizado.getDestinatarios() != null && !grupoDestAtualizado.getDestinatarios().isEmpty()) {
            ListaDestinatarioDlg rp = null;
            try {
                rp = new ListaDestinatarioDlg(SigepApp.getApplication().getMainFrame(), true, grupoDestAtualizado.getDestinatarios());

            } catch (Exception ex) {
                Logger.getLogger(GrupoDestPanel.class.getName()).log(Level.SEVERE, null, ex);
            }
            rp.setVisible(true);
        } else {
            MudaCorJptionPane.mudaCor("alerta", "O Grupo selecionado não possui nenhum Destinatário associado.", "Grupo de Destinatários");
        }
    }//GEN-LAST:event_btnListaDestinatariosActionPerformed

    private void tabGrupoDestMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_tabGrupoDestMouseClicked
        //DOIS CLICKS DO MOUSE ABREM A ALTERACAO
        if (evt.getClickCount() == 2) {
            // Double-click editing obeys the same permission as the Alterar button. The null event
            // is acceptable because btnAlterarActionPerformed never reads it.
            if (btnAlterar.isEnabled()) {
                btnAlterarActionPerformed(null);
            }
        }
    }//GEN-LAST:event_tabGrupoDestMouseClicked

	private void btnPesquisarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnPesquisarActionPerformed
            // The search dialog is modal, so its return mode and criteria are read only after it
            // closes.
            getGrpPesquisa().setVisible(true);
            Boolean ePesquisa = true;
            GrupoDestTableModel stm1 = null;
            if (getGrpPesquisa().modoRetorno == ParametrosApi.ModoRetorno.OK) {
                wherePesquisa = getGrpPesquisa().getWhere();
                mapag = getGrpPesquisa().getMapa();
                // A returned filter equal to the base filter is loaded as a full listing: the
                // parameters are cleared and no empty-result alert is shown.
                if (wherePesquisa.equals(where)) {
                    ePesquisa = false;
                }
                stm1 = carregaTableGrupoDest(ePesquisa);
                // The table is replaced only on OK; any other return leaves the current listing
                // and filter untouched.
                tabGrupoDest.setModel(stm1);
            }
	}//GEN-LAST:event_btnPesquisarActionPerformed

	private void btnAtualizarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnAtualizarActionPerformed
            // Always a full listing, so any search filter and its parameters are discarded.
            tabGrupoDest.setModel(carregaTableGrupoDest(false));
	}//GEN-LAST:event_btnAtualizarActionPerformed

	private void btnSairActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnSairActionPerformed
            // Takes the panel off its container and clears the singleton, so the next getDefault
            // builds a fresh panel with the arguments given then.
            collectionPanel.remove(this);
            anulaInstanciaGrupoDest();
	}//GEN-LAST:event_btnSairActionPerformed
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton btnAlterar;
    private javax.swing.JButton btnAtualizar;
    private javax.swing.JButton btnExcluir;
    private javax.swing.JButton btnIncluir;
    private javax.swing.JButton btnListaDestinatarios;
    private javax.swing.JButton btnPesquisar;
    private javax.swing.JButton btnSair;
    private javax.swing.JScrollPane jScrollPane1;
    /**
     * Single-selection table whose row index is used as the index into gruposDests.
     */
    private javax.swing.JTable tabGrupoDest;
    // End of variables declaration//GEN-END:variables
}
