/*
 * Lists packaging records (Embalagem) in a panel table and lets the user add, change, delete and
 * search them, with buttons enabled according to the logged-in user's permissions. getDefault
 * hands out one shared panel, and the exit button removes it from the JCollectionPanel and clears
 * it through anulaInstanciaEmbalagem. carregaTabelaEmbalagens feeds the table: it queries
 * EmbalagemDAO, unregisters the old EmbalagemTableModel as a DAO observer and registers the new
 * one. Adding and changing go through the ManterEmbalagem editor in montaPainel, which reloads the
 * table on OK and, for changes, updates open PLPs. Deleting runs its own transaction on the shared
 * EntityManager.
 */
package br.com.cyralin.bsb.sigep.embalagem.janela;

import br.com.cyralin.bsb.sigep.banco.dao.EmbalagemDAO;
import br.com.cyralin.bsb.sigep.banco.dao.PlpDAO;
import br.com.cyralin.bsb.sigep.banco.modelo.AcessoPermissao;
import br.com.cyralin.bsb.sigep.banco.modelo.Embalagem;
import br.com.cyralin.bsb.sigep.negocio.sessao.SessaoLogin;
import br.com.cyralin.bsb.sigep.parametros.ParametrosApi;
import br.com.cyralin.bsb.sigep.pesquisa.Pesquisa;
import br.com.cyralin.bsb.sigep.plp.janela.PlpView;
import br.com.cyralin.bsb.sigep.tablemodel.EmbalagemTableModel;
import br.com.cyralin.bsb.sigep.telaInicial.negocio.SigepApp;
import br.com.cyralin.bsb.sigep.util.MudaCorJptionPane;
import br.com.cyralin.bsb.view.component.JCollectionPanel;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.persistence.EntityManager;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.application.Application;
import org.jdesktop.application.ResourceMap;

public class EmbalagemView extends JPanel {

    /**
     * Shared panel returned by getDefault. It is set back to null on exit, so the next call builds
     * a fresh panel.
     */
    private static EmbalagemView instance;
    private JCollectionPanel collectionPanel;
    /**
     * Search dialog, built on first use by getEmbalagemPesquisa and reused on later calls.
     */
    private Pesquisa embalagemPesquisa;
    /**
     * Current rows. The table's selected row index is used directly as an index into this list, so
     * it must be the same list the current table model was built from.
     */
    List<Embalagem> embalagens;
    private EmbalagemTableModel stm;
    /**
     * Five headers, matching the five column widths set in carregaTabelaEmbalagens. They are
     * passed to EmbalagemTableModel together with tabEmbalagemGet.
     */
    private String[] tabEmbalagemDescricao = new String[]{
        "Descrição",
        "Tipo",
        "Status",
        "Inclusão",
        "Atualização"};
    /**
     * Getter names given to EmbalagemTableModel alongside the headers, one per header in the same
     * order.
     */
    private String[] tabEmbalagemGet = new String[]{
        "getDescricao",
        "getTipoEmbalagemString",
        "getStatus",
        "getDataInclusaoDDMMYYYY",
        "getDataAtualizacaoDDMMYYYY"};
    /**
     * Base where clause. A plain reload copies it into wherePesquisa, and it is also the starting
     * clause handed to the search dialog.
     */
    private String where = "  ";
    /**
     * Clause passed to EmbalagemDAO.listaEmbalagensFiltro. btnPesquisaActionPerformed replaces it
     * with the search dialog's clause.
     */
    private String wherePesquisa = "";
    /**
     * Named query parameters that go with wherePesquisa. A plain reload clears this map, and a
     * search replaces it with the dialog's map.
     */
    private Map<String, Object> mapau = new HashMap<String, Object>();
    SessaoLogin sl = SessaoLogin.getInstancia();
    /**
     * EntityManager from the caller, shared by the DAOs created here and by the delete
     * transaction.
     */
    private EntityManager em;
    private EmbalagemDAO embalagemDAO;

    /**
     * initComponents must run first, because the permission check and the table load use the
     * buttons and table it creates. A MissingResourceException is shown in a dialog instead of
     * being thrown, so the panel may come back only partly set up.
     */
    public EmbalagemView(JCollectionPanel collectionPanel, EntityManager em) throws Exception {
        try {
            initComponents();
            this.em = em;
            embalagemDAO = new EmbalagemDAO(em);

            this.collectionPanel = collectionPanel;
            // The search button stays hidden whatever search permission validarPermissoesAcesso
            // applies next.
            btnPesquisa.setVisible(false);
            validarPermissoesAcesso();
            tabEmbalagens.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            // false marks the initial load as a plain reload, so no empty-result alert is shown.
            carregaTabelaEmbalagens(false);

        } catch (MissingResourceException ex) {
            MudaCorJptionPane.mudaCor("erro", "Não existem recursos suficientes na memória do sistema."
                    + "Motivo : " + ex.getMessage(), "Inicialização Tela de Embalagem");
        }
    }

    /**
     * ePesquisa chooses the mode. False is a plain reload, which resets the clause to where and
     * empties the parameter map. True is a search, which keeps what btnPesquisaActionPerformed
     * stored and warns when nothing comes back.
     */
    private void carregaTabelaEmbalagens(Boolean ePesquisa) {
        if (!ePesquisa) {
            wherePesquisa = where;
            mapau.clear();
        }

        // The old model is unregistered before a new one is registered, so only the current model
        // is an observer. On the first load stm is still null.
        embalagemDAO.removeInterfaceObserver(stm);

        try {
            // The query sent to the DAO filters on o.dataInclusao, using the date stored in mapau
            // under that same parameter name.
            mapau.put("dataInclusao", new Date(1331694000000L));
            wherePesquisa = "where o.dataInclusao >= :dataInclusao";
            embalagens = embalagemDAO.listaEmbalagensFiltro(wherePesquisa, "", mapau);
        } catch (Exception ex) {
            MudaCorJptionPane.mudaCor("erro", "Ocorreu um erro ao tentar recuperar a lista de Embalagens.", "Busca Embalagem");
        }

        // The empty-result warning appears only for searches. A null list, as after a failed first
        // load, shows no alert.
        if (ePesquisa) {

            if (embalagens != null) {
                if (embalagens.isEmpty()) {
                    MudaCorJptionPane.mudaCor("alerta", "Não foi retornado nenhuma Embalagem.", "Busca Embalagem");
                }
            }
        }

        // A new model is built on every reload. The widths below have to be reapplied each time,
        // because setModel rebuilds the table's columns.
        stm = new EmbalagemTableModel(embalagens, tabEmbalagemDescricao, tabEmbalagemGet);
        embalagemDAO.addInterfaceObserver(stm);
        tabEmbalagens.setModel(stm);
        // When the user drags a column edge, the columns after it absorb the change in width.
        tabEmbalagens.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);

        tabEmbalagens.getColumnModel().getColumn(0).setPreferredWidth(300);
        tabEmbalagens.getColumnModel().getColumn(1).setPreferredWidth(100);
        tabEmbalagens.getColumnModel().getColumn(2).setPreferredWidth(80);
        tabEmbalagens.getColumnModel().getColumn(3).setPreferredWidth(80);
        tabEmbalagens.getColumnModel().getColumn(4).setPreferredWidth(80);

    }

    /**
     * Built on the first call and returned afterwards. The seven labels, query expressions, getter
     * names and value classes are given in parallel arrays, one entry per searchable field.
     */
    public Pesquisa getEmbalagemPesquisa() {
        if (embalagemPesquisa == null) {
            embalagemPesquisa = new Pesquisa(SigepApp.getApplication().getMainFrame(),
                    true, where,
                    new String[]{"Descrição", "Peso", "Altura", "Largura", "Comprimento", "Data de Inclusão", "Status do Objeto"},
                    new String[]{"upper(o.descricao)", "o.peso", "o.dimensaoAltura", "o.dimensaoLargura", "o.dimensaoComprimento", "o.dataInclusao", "o.status"},
                    new String[]{"o.getDescricao", "o.getPeso", "o.getAltura", "o.getDimensaoLargura", "o.getDimensaoComprimento", "o.getDataInclusaoDDMMYYYY", "o.getStatus"},
                    new Class[]{String.class, int.class, double.class, double.class, double.class, Date.class, ParametrosApi.StatusEmbalagem.class});
        }
        return embalagemPesquisa;
    }

    /**
     * Looks up the session user's permission for "Embalagens". If no entry is found, the buttons
     * keep the enabled state they were created with.
     */
    private void validarPermissoesAcesso() {

        //Pegar PermissãoUsuarioLogado e colocar dentro das variaveis
        AcessoPermissao aPermissaoUL = sl.getPermissaoUsuario("Embalagens");
        if (aPermissaoUL != null) {
            btnIncluir.setEnabled(aPermissaoUL.isInsere());
            btnAlterar.setEnabled(aPermissaoUL.isAltera());
            btnExcluir.setEnabled(aPermissaoUL.isDeleta());
            btnPesquisa.setEnabled(aPermissaoUL.isPesquisa());
        }


    }

    /**
     * Pushes a changed packaging into the open PLPs, then refreshes the PLP panel obtained through
     * PlpView.getDefault. Any failure is logged and shown to the user, not rethrown.
     */
    private void atualizaPlp(Embalagem embalagem) {

        try {
            PlpDAO plpDAO = new PlpDAO(em);
            plpDAO.atualizaEmbalagemPlpAberta(embalagem);

            PlpView.getDefault(collectionPanel, em).atualizaEmbalagem();

        } catch (Exception ex) {
            Logger.getLogger(EmbalagemView.class.getName()).log(Level.SEVERE, null, ex);
            MudaCorJptionPane.mudaCor("erro", "Ocorreu uma falha na atualização das PLPs que estão em aberto e associadas a esta embalagem.", "Atualizar dados de PLPs em aberto");
        }
    }

    /**
     * Opens ManterEmbalagem with the modal flag set and reads its modoRetorno after setVisible
     * returns. Any exception is shown as a maintenance failure.
     */
    private void montaPainel(Embalagem embalagem, ParametrosApi.ModoEdicao me) {

        try {
            ManterEmbalagem red = new ManterEmbalagem(SigepApp.getApplication().getMainFrame(), true, em, embalagem, me);

            red.setVisible(true);
            //Se houve alteração atualizar as PLPs em aberto:
            if (red.modoRetorno == ParametrosApi.ModoRetorno.OK) {
                // The table is reloaded first, then the PLPs are updated for changes only;
                // additions skip the PLP update.
                carregaTabelaEmbalagens(false);
                if (me != ParametrosApi.ModoEdicao.ADICIONAR) {
                    atualizaPlp(embalagem);
                }
                MudaCorJptionPane.mudaCor("confirma", "A embalagem (" + embalagem.getDescricao() + ") foi salva com sucesso.", "Embalagem");
            }
        } catch (Exception ex) {
            MudaCorJptionPane.mudaCor("erro", "Não foi possível executar a manutenção desta embalagem.", "Embalagem");
        }
    }

    /**
     * Creation is synchronized and lazy. The arguments are used only on the first call; later
     * calls return the existing panel whatever is passed.
     */
    public static synchronized EmbalagemView getDefault(JCollectionPanel collectionPanel, EntityManager em) throws Exception {
        if (instance == null) {
            instance = new EmbalagemView(collectionPanel, em);
        }
        return instance;
    }

    /**
     * Called on exit so that getDefault builds a new panel the next time.
     */
    public synchronized static void anulaInstanciaEmbalagem() {
        instance = null;
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        btnPesquisa = new JButton();
        btnIncluir = new JButton();
        btnAlterar = new JButton();
        btnExcluir = new JButton();
        btnSair = new JButton();
        scpEmbalagens = new JScrollPane();
        tabEmbalagens = new JTable();

        setName("Form"); // NOI18N

        ResourceMap resourceMap = Application.getInstance().getContext().getResourceMap(EmbalagemView.class);
        btnPesquisa.setText(resourceMap.getString("btnPesquisa.text")); // NOI18N
        btnPesquisa.setName("btnPesquisa"); // NOI18N
        btnPesquisa.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnPesquisaActionPerformed(evt);
            }
        });

        btnIncluir.setText(resourceMap.getString("btnIncluir.text")); // NOI18N
        btnIncluir.setName("btnIncluir"); // NOI18N
        btnIncluir.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnIncluirActionPerformed(evt);
            }
        });

        btnAlterar.setText(resourceMap.getString("btnAlterar.text")); // NOI18N
        btnAlterar.setName("btnAlterar"); // NOI18N
        btnAlterar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnAlterarActionPerformed(evt);
            }
        });

        btnExcluir.setText(resourceMap.getString("btnExcluir.text")); // NOI18N
        btnExcluir.setName("btnExcluir"); // NOI18N
        btnExcluir.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnExcluirActionPerformed(evt);
            }
        });

        btnSair.setText(resourceMap.getString("btnSair.text")); // NOI18N
        btnSair.setName("btnSair"); // NOI18N
        btnSair.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnSairActionPerformed(evt);
            }
        });

        scpEmbalagens.setName("scpEmbalagens"); // NOI18N

        // Placeholder model, replaced by an EmbalagemTableModel in carregaTabelaEmbalagens.
        tabEmbalagens.setModel(new DefaultTableModel(
                new Object [][] {
                    {null, null, null, null, null},
                    {null, null, null, null, null},
                    {null, null, null, null, null},
                    {null, null, null, null, null}
                },
                new String [] {
                    "Title 1", "Title 2", "Title 3", "Title 4", "Título 5"
                }
                ));
        tabEmbalagens.setName("tabEmbalagens"); // NOI18N
        tabEmbalagens.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                tabEmbalagensMouseClicked(evt);
            }
        });
        scpEmbalagens.setViewportView(tabEmbalagens);
        tabEmbalagens.getColumnModel().getColumn(0).setHeaderValue(resourceMap.getString("tabEmbalagens.columnModel.title0")); // NOI18N
        tabEmbalagens.getColumnModel().getColumn(1).setHeaderValue(resourceMap.getString("tabEmbalagens.columnModel.title1")); // NOI18N
        tabEmbalagens.getColumnModel().getColumn(2).setHeaderValue(resourceMap.getString("tabEmbalagens.columnModel.title2")); // NOI18N
        tabEmbalagens.getColumnModel().getColumn(3).setHeaderValue(resourceMap.getString("tabEmbalagens.columnModel.title3")); // NOI18N

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(scpEmbalagens, GroupLayout.DEFAULT_SIZE, 730, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(btnPesquisa)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(btnIncluir)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(btnAlterar)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(btnExcluir))
                    .addComponent(btnSair, GroupLayout.Alignment.TRAILING))
                .addContainerGap())
        );

        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(btnPesquisa)
                    .addComponent(btnIncluir)
                    .addComponent(btnAlterar)
                    .addComponent(btnExcluir))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(scpEmbalagens, GroupLayout.DEFAULT_SIZE, 332, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(btnSair)
                .addContainerGap())
        );

        // Gives all five buttons the same height.
        layout.linkSize(SwingConstants.VERTICAL, new Component[] {btnAlterar, btnExcluir, btnIncluir, btnPesquisa, btnSair});
    }// </editor-fold>//GEN-END:initComponents

    private void btnIncluirActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnIncluirActionPerformed
        try {
            // The new packaging gets a default type and status, empty texts and an empty object
            // list before the editor opens in ADICIONAR mode.
            Embalagem embalagemNova = new Embalagem("");
            embalagemNova.setTipoEmbalagem(ParametrosApi.TipoEmbalagem.PACOTE_CAIXA);
            embalagemNova.setObjetosPostais(new ArrayList<>());
            embalagemNova.setObservacao("");
            embalagemNova.setStatus(ParametrosApi.StatusEmbalagem.ATIVO);
            embalagemNova.setDescricao("");

            montaPainel(embalagemNova, ParametrosApi.ModoEdicao.ADICIONAR);

        } catch (Exception ex) {
            MudaCorJptionPane.mudaCor("erro", "Não foi possivel criar uma nova embalagem.", "Criar Embalagem");
        }
    }//GEN-LAST:event_btnIncluirActionPerformed

    private void btnExcluirActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnExcluirActionPerformed

        // A selection is required, because the selected row index is used directly as the position
        // in embalagens.
        if (tabEmbalagens.getSelectedRowCount() == 0) {
            MudaCorJptionPane.mudaCor("alerta", "Você precisa selecionar uma embalagem.", "Embalagem");
            return;
        }
        Embalagem embalagemExcluir = embalagens.get(tabEmbalagens.getSelectedRow());

        // A packaging with any associated postal objects is refused before the user is asked to
        // confirm.
        if (embalagemExcluir.getObjetosPostais().size() > 0) {
            MudaCorJptionPane.mudaCor("alerta", "Existem itens de postagem desta embalagem associados a PLP. Exclusão cancelada!", "Embalagem");
            return;
        }

        // Only a return value of 0 goes ahead with the deletion; any other answer leaves the
        // record as it is.
        int n = MudaCorJptionPane.mudaCorQuestion("Deseja realmente excluir este registro?", "Exclusão de Embalagem");
        if (n == 0) {
            try {
                // The removal runs in its own transaction on the shared EntityManager. On failure
                // an active transaction is rolled back, so a later begin on the same manager does
                // not find one still open.
                em.getTransaction().begin();
                embalagemDAO.remove(embalagemExcluir);
                em.getTransaction().commit();

                // After the deletion, the last row is selected if the table still has any rows.
                if (tabEmbalagens.getRowCount() > 0) {
                    tabEmbalagens.setRowSelectionInterval(tabEmbalagens.getRowCount() - 1, tabEmbalagens.getRowCount() - 1);
                }
            } catch (Exception ex) {
                Logger.getLogger(EmbalagemView.class.getName()).log(Level.SEVERE, null, ex);
                if (em.getTransaction().isActive()) {
                    em.getTransaction().rollback();
                }
                MudaCorJptionPane.mudaCor("erro", "Não foi possivel excluir esta embalagem.", "Embalagem");
            }
        }
    }//GEN-LAST:event_btnExcluirActionPerformed

    private void btnAlterarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnAlterarActionPerformed
        if (tabEmbalagens.getSelectedRowCount() == 0) {
            MudaCorJptionPane.mudaCor("alerta", "Você precisa selecionar uma embalagem.", "Embalagem");
            return;
        }

        Embalagem embalagemAlteracao = embalagens.get(tabEmbalagens.getSelectedRow());
        montaPainel(embalagemAlteracao, ParametrosApi.ModoEdicao.ALTERAR);

    }//GEN-LAST:event_btnAlterarActionPerformed

    private void btnSairActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnSairActionPerformed
        // Takes the panel off its container and clears the shared instance, so the next getDefault
        // call builds a new panel.
        collectionPanel.remove(this);
        anulaInstanciaEmbalagem();
    }//GEN-LAST:event_btnSairActionPerformed

    /**
     * Shows the search dialog. On OK its clause and parameter map replace the current ones, and an
     * empty clause is loaded as a plain reload instead of a search.
     */
    private void btnPesquisaActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnPesquisaActionPerformed
        Boolean pesquisa = true;
        getEmbalagemPesquisa().setVisible(true);
        if (getEmbalagemPesquisa().modoRetorno == ParametrosApi.ModoRetorno.OK) {
            wherePesquisa = getEmbalagemPesquisa().getWhere();
            mapau = getEmbalagemPesquisa().getMapa();
            if (wherePesquisa.isEmpty()) {
                pesquisa = false;
            }
            carregaTabelaEmbalagens(pesquisa);
        }
    }//GEN-LAST:event_btnPesquisaActionPerformed

    private void tabEmbalagensMouseClicked(MouseEvent evt) {//GEN-FIRST:event_tabEmbalagensMouseClicked
        // A double click acts like the change button, but only while the user is allowed to change
        // records.
        if (evt.getClickCount() == 2 && btnAlterar.isEnabled()) {
            // The handler never reads its event argument, so null is passed.
            btnAlterarActionPerformed(null);
        }
    }//GEN-LAST:event_tabEmbalagensMouseClicked
    // Variables declaration//GEN-BEGIN:variables
    private JButton btnAlterar;
    private JButton btnExcluir;
    private JButton btnIncluir;
    private JButton btnPesquisa;
    private JButton btnSair;
    private JScrollPane scpEmbalagens;
    private JTable tabEmbalagens;
    // End of variables declaration//GEN-END:variables
}
