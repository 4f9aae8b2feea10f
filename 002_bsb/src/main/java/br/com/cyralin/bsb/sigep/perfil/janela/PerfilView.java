/*
 * Swing panel that lists access profiles in a table and lets the user add, edit, delete or
 * deactivate them, all through one shared EntityManager. The constructor builds the widgets, then
 * carregaTablePerfil loads the profiles into the list perfis and wraps that same list in the table
 * model, so a selected row index is also an index into perfis. Adding and editing both go through
 * montaPainel, which opens the modal ManterPerfilView and, when an addition is cancelled, removes
 * the profile that was saved beforehand. Every write opens and commits its own transaction on em
 * and rolls back an active one when an exception is caught. getDefault keeps at most one panel
 * alive until anulaInstanciaPerfil clears it.
 */
package br.com.cyralin.bsb.sigep.perfil.janela;

import br.com.cyralin.bsb.sigep.banco.dao.AcessoPerfilDAO;
import br.com.cyralin.bsb.sigep.banco.dao.AcessoPermissaoDAO;
import br.com.cyralin.bsb.sigep.banco.modelo.AcessoPerfil;
import br.com.cyralin.bsb.sigep.banco.modelo.AcessoPermissao;
import br.com.cyralin.bsb.sigep.parametros.ParametrosApi;
import br.com.cyralin.bsb.sigep.tablemodel.AcessoPerfilTableModel;
import br.com.cyralin.bsb.sigep.telaInicial.negocio.SigepApp;
import br.com.cyralin.bsb.sigep.util.MudaCorJptionPane;
import br.com.cyralin.bsb.view.component.JCollectionPanel;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.persistence.EntityManager;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.application.Application;
import org.jdesktop.application.ResourceMap;

public class PerfilView extends JPanel {

    /**
     * Single shared panel handed out by getDefault; it stays set until anulaInstanciaPerfil runs,
     * which btnSair calls when the panel is closed.
     */
    private static PerfilView instance = null;


    /**
     * JCollectionPanel que é a guia
     */
    private JCollectionPanel collectionPanel;

    /**
     * Profiles currently shown; carregaTablePerfil replaces the list on each load, and the button
     * handlers index it with the table's selected row.
     */
    List<AcessoPerfil> perfis;
    /**
     * Table model built over perfis; it is registered as an observer on acessoPerfilDAO and
     * unregistered before a reload replaces it.
     */
    AcessoPerfilTableModel gutm;
    /**
     * Header texts and getter names are paired by position, so column 0 shows "Nome" filled by
     * getNome; both arrays must keep the same length and order.
     */
    private String tabGrpUsrDescricao[] = {"Nome", "Tipo", "Status"};
    private String tabGrpUsrGet[] = {"getNome", "getTipo", "getStatus"};
    /**
     * Never assigned in this class, so the DAO filter calls here always receive null.
     */
    private Map<String, Object> mapagu = null;
    private EntityManager em;
    private AcessoPerfilDAO acessoPerfilDAO;

    /*
     * Construtor padrao.
     */
    public PerfilView(JCollectionPanel collectionPanel, EntityManager em) {
        // Any exception while building the panel is only logged, so the constructor still returns
        // a panel, possibly without its data loaded.
        try {

            //inicia os componentes da janela
            initComponents();
            //oculta o jButton1
            this.jButton1.setVisible(false);
            // These fields are set after initComponents but before anything that reads them;
            // carregaTablePerfil below needs acessoPerfilDAO to be in place.
            this.collectionPanel = collectionPanel;
            this.em = em;
            this.acessoPerfilDAO = new AcessoPerfilDAO(em);
            //define que apenas um registro por vez da table pode ser selecinado
            this.tabPerfil.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            //Ouve o evento de alteração na seleção da table
            ListSelectionModel rowSM = this.tabPerfil.getSelectionModel();
            // Events fired while the selection is still adjusting, such as during a mouse drag,
            // return early, so only the final selection is handled.
            rowSM.addListSelectionListener(new ListSelectionListener() {

                @Override
                public void valueChanged(ListSelectionEvent e) {
                        //Verifica se o ajuste do MouseDraged esta completo
                        if (e.getValueIsAdjusting()) {
                            return;
                        }
                        //Captura o modelo de seleção da table
                        ListSelectionModel lsm =
                                (ListSelectionModel) e.getSource();

                        //Se alguma linha estiver selecionada a variavel selectedrow ira receber o valor
                        if (lsm.isSelectionEmpty()) {
                        } else {
                            // In single-selection mode the minimum index is the one selected row,
                            // and the matching profile is read from perfis at that position.
                            int selectedRow;
                            selectedRow = lsm.getMinSelectionIndex();
                            AcessoPerfil d = perfis.get(selectedRow);
                        }
                }
            });

            // An empty string takes the first branch of carregaTablePerfil, which queries the DAO
            // without the no-results warning.
            carregaTablePerfil("");

        } catch (Exception ex) {

            Logger.getLogger(PerfilView.class.getName()).log(Level.SEVERE, null, ex);

        }

    }

    /**
     * Metodo responsavel por carregar e recarregar a table de perfis,
     * responsável por chamar o metodo listaPerfisFiltro da Dao
     */
    private void carregaTablePerfil(String where) {
        /*
         * Remove o gutm anterior da interface Observer
         */
            acessoPerfilDAO.removeInterfaceObserver(gutm);

        //tenta alimentar a variavel perfis com os perfis cadastrados
        if (where == null || where.equals("")) {
            // A null or empty filter calls the DAO with fixed arguments, and no warning is shown
            // even if nothing comes back.
            this.perfis = acessoPerfilDAO.listaPerfisFiltro(" ", "", mapagu);
        } else {
            this.perfis = acessoPerfilDAO.listaPerfisFiltro(where, "  ", mapagu);
            // Only a filtered search warns about an empty result; a null result skips the warning
            // as well.
            if (this.perfis != null && this.perfis.isEmpty()) {
                MudaCorJptionPane.mudaCor("alerta", "Não foi retornado nenhum perfil.",
                        "Sigep - Perfil de Usuários");
            }

        }
        //gutm recebe os dados que foram retornados acima
        this.gutm = new AcessoPerfilTableModel(perfis, tabGrpUsrDescricao, tabGrpUsrGet);
        //Gutm é reservada ao Observer por objetivo de atualização de dados em todas as janelas.

        this.acessoPerfilDAO.addInterfaceObserver(gutm);
        // Installing the new model replaces the rows shown; with JTable's default
        // autoCreateColumnsFromModel the columns are also rebuilt from this model, dropping the
        // header values set in initComponents.
        this.tabPerfil.setModel(gutm);
    }

    /**
     * Metodo responsavel por simular o controle de panel. Chama o panel
     * respectivo a cada botao clicado.
     */
    private void montaPainel(AcessoPerfil aPerfil,ParametrosApi.ModoEdicao me) {

        try {

            /**
             * Abre a janela de edição do perfil. Se a inclusão de um novo
             * perfil for cancelada, remove o perfil e suas permissões.
             */
            ManterPerfilView gped = new ManterPerfilView(
                    SigepApp.getApplication().getMainFrame(), true, em, aPerfil, me);
            // The dialog is created modal (the true argument), so setVisible blocks until it
            // closes, and modoRetorno is read only after the user is done.
            gped.setVisible(true);
            // On OK the table is repainted so changes the dialog made to aPerfil show up, then a
            // confirmation naming the profile is displayed.
            if (gped.modoRetorno ==
                    ParametrosApi.ModoRetorno.OK) {
                // For a profile named Vendas this builds "O perfil (Vendas) foi salvo com
                // sucesso."
                String mensagem = new StringBuilder()
                        .append("O perfil (")
                        .append(aPerfil.getNome())
                        .append(") ")
                        .append("foi salvo com sucesso.")
                        .toString();
                //renderizando para atualizar tabela.
                tabPerfil.repaint();
                MudaCorJptionPane.mudaCor("confirma", mensagem,
                        "Sigep - Perfil de Usuários");
            } else if (gped.modoRetorno.equals(ParametrosApi.ModoRetorno.CANCELAR)
                    && me.equals(ParametrosApi.ModoEdicao.ADICIONAR)) {
                // A cancelled addition undoes the save made in btnIncluirActionPerformed: each
                // permission of the profile is removed in its own transaction, and only then the
                // profile itself, so the permissions are deleted before the profile.
                AcessoPermissaoDAO acessoPermissaoDAO =new AcessoPermissaoDAO(em);
                    for (AcessoPermissao acessoPermissao : aPerfil.getPermissoes()) {
                        em.getTransaction().begin();
                        acessoPermissaoDAO.remove(acessoPermissao);
                        em.getTransaction().commit();
                    }
                em.getTransaction().begin();
                this.acessoPerfilDAO.remove(aPerfil);
                em.getTransaction().commit();
            }

        } catch (Exception ex) {
            Logger.getLogger(PerfilView.class.getName()).log(Level.SEVERE, null, ex);
            // Rolling back only an active transaction leaves em ready for the next begin;
            // permissions removed by earlier loop passes stay committed.
            if (em.getTransaction().isActive()) {
                em.getTransaction().rollback();
            }
        }
    }

    /*     * ******************************************************************************************************
     * FUNCAO PUBLICA, UNICA PARA PERMITIR APENAS UMA INSTANCIA DESSA JANELA/PANEL!
     * ******************************************************************************************************
     */
    public synchronized static PerfilView getDefault(JCollectionPanel collectionPanel, EntityManager em) throws Exception {
        // The arguments are used only on the first call; later calls return the existing panel and
        // ignore the collectionPanel and em passed in. The method is synchronized so two threads
        // cannot both create a panel.
        if (instance == null) {

            instance = new PerfilView(collectionPanel, em);
        }

        return instance;
    }

    /*     * ******************************************************************************************************
     * Anula a instancia da classe, para ser usando no fechamento da janela/panel
     * ******************************************************************************************************
     */
    public synchronized static void anulaInstanciaPerfil() {
        // After this, the next getDefault call builds a fresh panel that loads its data again.
        instance = null;
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jScrollPane1 = new JScrollPane();
        tabPerfil = new JTable();
        btnIncluir = new JButton();
        btnAlterar = new JButton();
        btnExcluir = new JButton();
        btnSair = new JButton();
        jButton1 = new JButton();

        setName("Form"); // NOI18N

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        // Model with four empty rows in which column 0 is read-only; it is in effect only until
        // carregaTablePerfil installs an AcessoPerfilTableModel.
        tabPerfil.setModel(new DefaultTableModel(
            new Object [][] {
                {null, null, null},
                {null, null, null},
                {null, null, null},
                {null, null, null}
            },
            new String [] {
                "Nome", "Tipo", "Status"
            }
        ) {
            boolean[] canEdit = new boolean [] {
                false, true, true
            };

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        tabPerfil.setName("tabPerfil"); // NOI18N
        jScrollPane1.setViewportView(tabPerfil);

        // Header and button texts come from the resource map of this class, looked up by keys such
        // as "btnIncluir.text".
        ResourceMap resourceMap = Application.getInstance().getContext().getResourceMap(PerfilView.class);
        tabPerfil.getColumnModel().getColumn(0).setHeaderValue(resourceMap.getString("tabPerfil.columnModel.title0", new Object[0])); // NOI18N
        tabPerfil.getColumnModel().getColumn(1).setHeaderValue(resourceMap.getString("tabPerfil.columnModel.title1", new Object[0])); // NOI18N
        tabPerfil.getColumnModel().getColumn(2).setHeaderValue(resourceMap.getString("tabPerfil.columnModel.title2", new Object[0])); // NOI18N

        btnIncluir.setText(resourceMap.getString("btnIncluir.text", new Object[0])); // NOI18N
        btnIncluir.setName("btnIncluir"); // NOI18N
        // Each button forwards its action event to the matching handler method further down.
        btnIncluir.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnIncluirActionPerformed(evt);
            }
        });

        btnAlterar.setText(resourceMap.getString("btnAlterar.text", new Object[0])); // NOI18N
        btnAlterar.setName("btnAlterar"); // NOI18N
        btnAlterar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnAlterarActionPerformed(evt);
            }
        });

        btnExcluir.setText(resourceMap.getString("btnExcluir.text", new Object[0])); // NOI18N
        btnExcluir.setName("btnExcluir"); // NOI18N
        btnExcluir.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnExcluirActionPerformed(evt);
            }
        });

        btnSair.setText(resourceMap.getString("btnSair.text", new Object[0])); // NOI18N
        btnSair.setName("btnSair"); // NOI18N
        btnSair.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnSairActionPerformed(evt);
            }
        });

        // jButton1 gets text and a place in the layout but no listener, and the constructor hides
        // it.
        jButton1.setText(resourceMap.getString("jButton1.text", new Object[0])); // NOI18N
        jButton1.setName("jButton1"); // NOI18N

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // The table stretches with the panel (Short.MAX_VALUE), the action buttons sit in one row
        // above it, and btnSair is aligned to the right below it.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 609, Short.MAX_VALUE)
                    .addComponent(btnSair, GroupLayout.Alignment.TRAILING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(btnIncluir)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(btnAlterar)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(btnExcluir)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jButton1)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(btnIncluir)
                    .addComponent(btnAlterar)
                    .addComponent(btnExcluir)
                    .addComponent(jButton1))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 330, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(btnSair)
                .addContainerGap())
        );

        // Gives the four visible buttons the same height; jButton1 is not part of this link.
        layout.linkSize(SwingConstants.VERTICAL, new Component[] {btnAlterar, btnExcluir, btnIncluir, btnSair});

    }// </editor-fold>//GEN-END:initComponents

    private void btnExcluirActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnExcluirActionPerformed
        // Without a selection the handler stops here, before getSelectedRow could return -1.
        if (tabPerfil.getSelectedRowCount() == 0) {
            MudaCorJptionPane.mudaCor("alerta",
                    "Você precisa selecionar um perfil.",
                    "Sigep - Perfil de Usuários");
            return;
        }
        // getSelectedRow is a view index used directly on perfis; this matches because the model
        // is built from perfis in the same order and no sorter is set in this class. Selecting the
        // third row reads perfis.get(2).
        AcessoPerfil perfilExcluir = perfis.get(this.tabPerfil.getSelectedRow());
        // Profiles of type Administrador are refused before any database work.
        if (perfilExcluir.getTipo().equals(ParametrosApi.TipoPerfil.Administrador)) {
            MudaCorJptionPane.mudaCor("alerta",
                    "O perfil do tipo Administrativo não pode ser excluído.",
                    "Sigep - Perfil de Usuários");
            return;
        }
        // A profile that still has users is deactivated instead of removed, and only if the user
        // confirms. The users are read again from the database, with the links made since it was loaded.
        perfilExcluir = acessoPerfilDAO.busca(perfilExcluir.getId());
        em.refresh(perfilExcluir);
        if (perfilExcluir.getUsuarios().size() > 0) {
            int n = MudaCorJptionPane.mudaCorQuestion(
                    "Este Perfil possui usuários associados e não " +
                    "pode ser excluído! Deseja desativar este perfil?",
                    "Sigep - Perfil de Usuários");
            // Only an explicit Yes deactivates; No or closing the dialog leaves the profile as it
            // is.
            if (n == JOptionPane.YES_OPTION) {
                try {
                    // The status is changed on the managed entity before the transaction opens,
                    // and salva plus the commit write it out.
                    perfilExcluir.setStatus(ParametrosApi.StatusPerfil.Desativado);
                    em.getTransaction().begin();
                    acessoPerfilDAO.salva(perfilExcluir);
                    em.getTransaction().commit();
                    // After the change the selection moves to the last table row, when the table
                    // has one.
                    if (tabPerfil.getRowCount() > 0) {
                        tabPerfil.setRowSelectionInterval(tabPerfil.getRowCount() - 1, tabPerfil.getRowCount() - 1);
                    }
                    MudaCorJptionPane.mudaCor("confirma",
                            "O perfil foi desativado.",
                            "Sigep - Perfil de Usuários");
                } catch (Exception ex) {
                    Logger.getLogger(PerfilView.class.getName()).log(Level.SEVERE, null, ex);
                    // The rollback undoes the uncommitted write, but the entity in memory keeps
                    // the Desativado status set above.
                    if (em.getTransaction().isActive()) {
                        em.getTransaction().rollback();
                    }
                    String mensagemErro = "Não foi possível desativar este perfil.";
                    MudaCorJptionPane.mudaCor("erro", mensagemErro,
                            "Sigep - Perfil de Usuários");
                }
            }
        } else {
            // With no users linked, the profile is deleted outright after confirmation.
            int n = MudaCorJptionPane.mudaCorQuestion(
                    "Deseja realmente excluir este registro?",
                    "Exclusão de Perfil");


            if (n == JOptionPane.YES_OPTION) {
                try {
                    em.getTransaction().begin();
                    // The instance removed is the refreshed one returned by busca, not the object
                    // held in perfis.
                    this.acessoPerfilDAO.remove(perfilExcluir);
                    em.getTransaction().commit();
                    if (tabPerfil.getRowCount() > 0) {
                        // As in the deactivation branch, the selection moves to the last row when
                        // any rows remain.
                        tabPerfil.setRowSelectionInterval(tabPerfil.getRowCount() - 1, tabPerfil.getRowCount() - 1);
                    }
                    MudaCorJptionPane.mudaCor("confirma",
                            "O registro foi excluído com sucesso.",
                            "Sigep - Perfil de Usuários");
                } catch (Exception ex) {
                    Logger.getLogger(PerfilView.class.getName()).log(Level.SEVERE, null, ex);
                    if (em.getTransaction().isActive()) {
                        em.getTransaction().rollback();
                    }
                    String mensagemErro = "Não foi possivel desativar este perfil.";
                    MudaCorJptionPane.mudaCor("erro", mensagemErro,
                            "Sigep - Perfil de Usuários");
                }
            }
        }

    }//GEN-LAST:event_btnExcluirActionPerformed

    private void btnAlterarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnAlterarActionPerformed
        // Same selection check as in the delete handler, so perfis is never indexed with -1.
        if (tabPerfil.getSelectedRowCount() == 0) {
            MudaCorJptionPane.mudaCor("alerta",
                    "Você precisa selecionar um perfil.",
                    "Sigep - Perfil de Usuários");
            return;
        }
        AcessoPerfil perfilAlterar = perfis.get(this.tabPerfil.getSelectedRow());
        // Profiles of type Administrador cannot be opened for editing.
        if (perfilAlterar.getTipo().equals(ParametrosApi.TipoPerfil.Administrador)) {
            MudaCorJptionPane.mudaCor("alerta",
                    "O perfil do tipo Administrativo não pode ser Alterado.",
                    "Sigep - Perfil de Usuários");
            return;
        }
        // Editing reuses montaPainel with ALTERAR, so a cancel there never reaches the removal
        // path meant for new profiles.
        montaPainel(perfilAlterar, ParametrosApi.ModoEdicao.ALTERAR);
}//GEN-LAST:event_btnAlterarActionPerformed

    private void btnIncluirActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnIncluirActionPerformed
        try {
            // A new profile starts Ativado and Operacional with an empty name and is saved before
            // the dialog opens, so the dialog edits a persisted row; montaPainel removes it again
            // if the user cancels.
            AcessoPerfil perfil = new AcessoPerfil("");
            perfil.setStatus(ParametrosApi.StatusPerfil.Ativado);
            perfil.setTipo(ParametrosApi.TipoPerfil.Operacional);
            em.getTransaction().begin();
            acessoPerfilDAO.salva(perfil);
            em.getTransaction().commit();
            // The dialog opens only after a successful commit; if saving fails, the exception
            // skips this call.
            montaPainel(perfil, ParametrosApi.ModoEdicao.ADICIONAR);
        } catch (Exception ex) {
            Logger.getLogger(PerfilView.class.getName()).log(Level.SEVERE, null, ex);
            if (em.getTransaction().isActive()) {
                em.getTransaction().rollback();
            }
        }
    }//GEN-LAST:event_btnIncluirActionPerformed

    private void btnSairActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnSairActionPerformed
            // Removes this panel from the tab container and clears the singleton, so the next
            // getDefault creates a new panel.
            collectionPanel.remove(this);
            anulaInstanciaPerfil();
    }//GEN-LAST:event_btnSairActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton btnAlterar;
    private JButton btnExcluir;
    private JButton btnIncluir;
    private JButton btnSair;
    private JButton jButton1;
    private JScrollPane jScrollPane1;
    /**
     * Shows gutm after loading; its row indices double as indices into perfis.
     */
    private JTable tabPerfil;
    // End of variables declaration//GEN-END:variables

}
