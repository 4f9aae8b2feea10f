/*
 * Swing panel that lists the postage cards returned by the DAO's listaAtivos in a read-only
 * four-column table. The user can mark the selected card as deactivated; the panel saves that
 * change inside a transaction on the shared EntityManager and then rebuilds the table. The exit
 * button removes the panel from its JCollectionPanel and clears the static instance, so the next
 * getDefault call builds a new panel with fresh data. The cartoesPostagem list and the table rows
 * share the same index order, and deletion depends on that.
 */
package br.com.cyralin.bsb.sigep.cartao;

import br.com.cyralin.bsb.sigep.banco.dao.CartaoPostagemDAO;
import br.com.cyralin.bsb.sigep.banco.modelo.CartaoPostagem;
import br.com.cyralin.bsb.sigep.util.MudaCorJptionPane;
import br.com.cyralin.bsb.view.component.JCollectionPanel;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.persistence.EntityManager;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

public class CartaoPostagemView extends javax.swing.JPanel {

    /**
     * Shared panel returned by getDefault; it stays set until anulaInstanciaCartaoPostagem clears
     * it.
     */
    private static CartaoPostagemView instance;
    /**
     * Container the panel removes itself from when the user exits.
     */
    private JCollectionPanel collectionPanel;
    /**
     * The same EntityManager is handed to the DAO, so the transactions begun here cover the DAO's
     * save.
     */
    private EntityManager em;
    /**
     * Index i of this list is row i of the table model, because carregaTable reloads the list and
     * rebuilds the model together.
     */
    private List<CartaoPostagem> cartoesPostagem;
    private CartaoPostagemDAO dao;

    /**
     * initComponents must run first because carregaTable uses tableCartoesPostagem, and the DAO
     * must exist before carregaTable queries it.
     */
    public CartaoPostagemView(JCollectionPanel collectionPanel, EntityManager em) {
        initComponents();
        this.em = em;
        this.collectionPanel = collectionPanel;
        this.dao = new CartaoPostagemDAO(em);
        carregaTable();
    }

    /**
     * Re-queries the DAO and replaces the whole model on each call, so any previous selection is
     * lost.
     */
    private void carregaTable() {
        cartoesPostagem = dao.listaAtivos();

        tableCartoesPostagem.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // The row count pre-sizes the model with empty rows that the loop fills; for example, 3
        // cards give rows 0 to 2, and an empty list leaves only the headers.
        DefaultTableModel model = new javax.swing.table.DefaultTableModel(
                new String[]{"Cartão de Postagem", "Contrato", "Serviços", "Vigência"},
                cartoesPostagem.size()) {
            @Override
            public Class<?> getColumnClass(int columnIndex) {
                // Delegating to the superclass reports Object for every column, so each cell is
                // rendered through toString.
                return super.getColumnClass(columnIndex);

            }

            @Override
            public boolean isCellEditable(int row, int col) {
                // Every cell is read-only, so edits can never drift from the entity list.
                return false;

            }
        };


        int contaLinha = 0;
        for (CartaoPostagem cp : cartoesPostagem) {
            // The "Cartão de Postagem" column shows the entity id.
            model.setValueAt(cp.getId(), contaLinha, 0);
            model.setValueAt(cp.getContrato(), contaLinha, 1);
            model.setValueAt(cp.getServicosString(), contaLinha, 2);
            model.setValueAt(cp.getDataVigenciaFimDDMMYYYY(), contaLinha, 3);
            contaLinha++;
        }

        tableCartoesPostagem.setModel(model);
        // With auto-resize off, the preferred widths (100 + 100 + 1200 + 100 = 1500 px) hold, and
        // the scroll pane scrolls horizontally when the panel is narrower.
        tableCartoesPostagem.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        tableCartoesPostagem.getColumnModel().getColumn(0).setPreferredWidth(100);
        tableCartoesPostagem.getColumnModel().getColumn(1).setPreferredWidth(100);
        tableCartoesPostagem.getColumnModel().getColumn(2).setPreferredWidth(1200);
        tableCartoesPostagem.getColumnModel().getColumn(3).setPreferredWidth(100);



    }

    /**
     * Lazily creates one shared panel; the arguments are used only on the first call, and later
     * calls return the existing panel even if a different EntityManager is passed.
     */
    public static synchronized CartaoPostagemView getDefault(JCollectionPanel collectionPanel, EntityManager em) throws Exception {

        if (instance == null) {
            instance = new CartaoPostagemView(collectionPanel, em);
        }

        return instance;

    }

    /**
     * Clears only the static reference; removing the panel from its container is left to the
     * caller, as btnSairActionPerformed does.
     */
    public static synchronized void anulaInstanciaCartaoPostagem() {

        instance = null;

    }




    /**
     * GUI-builder layout: delete button at the top, the table stretching in the middle, and the
     * exit button trailing at the bottom.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jScrollPane1 = new javax.swing.JScrollPane();
        tableCartoesPostagem = new javax.swing.JTable();
        btnExcluir = new javax.swing.JButton();
        btnSair = new javax.swing.JButton();

        setName("Form"); // NOI18N

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        tableCartoesPostagem.setName("tableCartoesPostagem"); // NOI18N
        tableCartoesPostagem.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                tableCartoesPostagemMouseClicked(evt);
            }
        });
        jScrollPane1.setViewportView(tableCartoesPostagem);

        // Button labels are read from this class's resource map using the keys "btnExcluir.text"
        // and "btnSair.text".
        org.jdesktop.application.ResourceMap resourceMap = org.jdesktop.application.Application.getInstance().getContext().getResourceMap(CartaoPostagemView.class);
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

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 678, Short.MAX_VALUE)
                    .addComponent(btnExcluir)
                    .addComponent(btnSair, javax.swing.GroupLayout.Alignment.TRAILING))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(btnExcluir)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 875, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(btnSair)
                .addContainerGap())
        );

        // Gives both buttons the same height.
        layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {btnExcluir, btnSair});

    }// </editor-fold>//GEN-END:initComponents

    /**
     * Soft delete: the card is flagged as deactivated and saved rather than removed.
     */
    private void btnExcluirActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnExcluirActionPerformed
        // Nothing selected: shows an alert and stops before any dialog or transaction.
        if (tableCartoesPostagem.getSelectedRowCount() == 0) {
            MudaCorJptionPane.mudaCor("alerta", "Você precisa selecionar um cartão de postagem.", "Excluir Cartão de Postagem");
            return;
        }

        int n = MudaCorJptionPane.mudaCorQuestion("Deseja realmente excluir este cartão de postagem?", "Excluir Cartão de Postagem");
        // Any answer other than Yes, including closing the dialog, leaves the data untouched.
        if (n == JOptionPane.YES_OPTION) {

            try {

                // The selected row index maps directly into cartoesPostagem because rows were
                // added in list order and no row sorter is installed.
                CartaoPostagem cartaoParaExcluir = cartoesPostagem.get(tableCartoesPostagem.getSelectedRow());
                cartaoParaExcluir.setDesativado(Boolean.TRUE);
                em.getTransaction().begin();

                dao.salva(cartaoParaExcluir);

                em.getTransaction().commit();

                // Reloads from the DAO so both the list and the table reflect the saved change.
                carregaTable();

            } catch (Exception ex) {
                Logger.getLogger(CartaoPostagemView.class.getName()).log(Level.SEVERE, null, ex);
                // Rolls back only while a transaction is still open; JPA throws
                // IllegalStateException when rollback is called with none active.
                if (em.getTransaction().isActive()) {
                    em.getTransaction().rollback();
                }
                MudaCorJptionPane.mudaCor("erro", "Ocorreu um erro ao excluir o cartão de postagem.", "Excluir Cartão de Postagem");
                return;
            }

        }


    }//GEN-LAST:event_btnExcluirActionPerformed

    private void tableCartoesPostagemMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_tableCartoesPostagemMouseClicked
    }//GEN-LAST:event_tableCartoesPostagemMouseClicked

    /**
     * Removes the panel and clears the singleton; the EntityManager is not closed here.
     */
    private void btnSairActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnSairActionPerformed
        collectionPanel.remove(this);
        anulaInstanciaCartaoPostagem();
    }//GEN-LAST:event_btnSairActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton btnExcluir;
    private javax.swing.JButton btnSair;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JTable tableCartoesPostagem;
    // End of variables declaration//GEN-END:variables
}
