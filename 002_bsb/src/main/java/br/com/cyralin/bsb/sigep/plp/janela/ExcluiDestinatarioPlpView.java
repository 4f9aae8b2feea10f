/*
 * Shows a dialog where the user ticks recipients of a PLP and deletes every postal object
 * addressed to them. The caller builds the dialog, which opens the database controller, and then
 * calls ExclusaoDestinatarios with the PLP before showing it. That call fills a checkbox table
 * with one row per distinct recipient person. Row i of the table and index i of the destinatarios
 * list refer to the same person, and the delete handler relies on that pairing to find postal
 * objects by the destination person's id. The result is left in the public modoRetorno field for
 * the caller to read once the dialog is hidden.
 */
package br.com.cyralin.bsb.sigep.plp.janela;

import br.com.cyralin.bsb.sigep.banco.modelo.ObjetoPostal;
import br.com.cyralin.bsb.sigep.banco.modelo.Pessoa;
import br.com.cyralin.bsb.sigep.banco.modelo.Plp;
import br.com.cyralin.bsb.sigep.banco.negocio.ObjetoPostalController;
import br.com.cyralin.bsb.sigep.banco.negocio.exceptions.ConexaoException;
import br.com.cyralin.bsb.sigep.parametros.ParametrosApi;
import br.com.cyralin.bsb.sigep.telaInicial.negocio.SigepApp;
import br.com.cyralin.bsb.sigep.util.MudaCorJptionPane;
import br.com.cyralin.bsb.sigep.util.SigepMapaBanco;

import java.awt.Component;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.GroupLayout;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.application.Application;
import org.jdesktop.application.ResourceMap;

public class ExcluiDestinatarioPlpView  extends javax.swing.JDialog {
    
     /**
      * Set in the constructor. It stays null if opening the database fails, and in that case the
      * dialog is hidden with CANCELAR.
      */
     private ObjetoPostalController objetoPostalController = null;
     
     /**
      * The PLP handed to ExclusaoDestinatarios. Its postal objects are walked once to build the
      * rows and again at delete time to find the objects to remove.
      */
     Plp  plpEdicao = null;
     /**
      * Distinct recipients. Duplicates are merged only as far as Pessoa's equals and hashCode
      * treat two instances as equal.
      */
     private Set<Pessoa> conjuntoDestinatarios;
     /**
      * Fixes an order for the set's contents. Its index is the table row index that
      * btnExcluirActionPerformed uses to find the person behind a ticked row.
      */
     private List<Pessoa> destinatarios;
    
     /**
      * Built in ExclusaoDestinatarios, where it replaces the empty placeholder model from
      * initComponents.
      */
     private DefaultTableModel dtm;
     
    /**
     * Starts at CANCELAR, and only a deletion with no errors sets OK. Closing the window with its
     * close button leaves the value as it is.
     */
    public ParametrosApi.ModoRetorno modoRetorno = ParametrosApi.ModoRetorno.CANCELAR;

      /**
       * Column titles for the real model: eight entries, matching the columns 0 to 7 written by
       * setValueAt in ExclusaoDestinatarios. Index 0 is the checkbox column.
       */
      private String[] tabDestinatarioDescricao = new String[]{
        "Excluir", "Nome", "CPF/CNPJ", "Telefone", "Fax", "Celular","Contato","EMail"
    };
    
    /**
     * Creates new form ExcluiDestinatarioPlpView
     */
    public ExcluiDestinatarioPlpView(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        // Both catch blocks react the same way: log, show an error box, keep CANCELAR and hide.
        // The constructor still returns a dialog, but its controller is null.
        try {
            this.objetoPostalController = new ObjetoPostalController(SigepMapaBanco.getMapa());
        } catch (ConexaoException ex) {
            Logger.getLogger(ExcluiDestinatarioPlpView.class.getName()).log(Level.SEVERE, null, ex);
            MudaCorJptionPane.mudaCor("erro", "Não foi possivel acessar a base de dados do sigep cliente!", "Exclui Destinatarios PLP");
            this.modoRetorno = ParametrosApi.ModoRetorno.CANCELAR;
            this.setVisible(false);
        } catch (Exception ex) {
            Logger.getLogger(ExcluiDestinatarioPlpView.class.getName()).log(Level.SEVERE, null, ex);
            MudaCorJptionPane.mudaCor("erro", "Não foi possivel acessar a base de dados do sigep cliente!", "Exclui Destinatarios PLP");
            this.modoRetorno = ParametrosApi.ModoRetorno.CANCELAR;
            this.setVisible(false);
        }
        // Passing null centres the dialog on the screen.
        setLocationRelativeTo(null);
    }

      /**
       * Must be called before the dialog is shown. Until then the table holds the empty
       * placeholder model, so the tick and delete buttons find no rows. Example: five postal
       * objects sent to two persons give two rows.
       */
      public void ExclusaoDestinatarios(Plp plp) {
          this.plpEdicao = plp; 
          // A fresh set on each call, so calling again with another PLP rebuilds the rows instead
          // of adding to them.
          this.conjuntoDestinatarios = new HashSet<Pessoa>();
          for (ObjetoPostal ip : this.plpEdicao.getObjetosPostais()) {
              conjuntoDestinatarios.add(ip.getEnderecoDestinatario().getPessoa());
          }  
          // HashSet iteration order is unspecified, so row order need not follow the PLP's object
          // order. Copying into a list fixes that order once, so rows and list indices stay
          // aligned.
          this.destinatarios = new ArrayList<Pessoa>(conjuntoDestinatarios);
        // Preenche a grelha
        this.dtm = new DefaultTableModel(this.tabDestinatarioDescricao, this.destinatarios.size()) {
            @Override
            public Class<?> getColumnClass(int columnIndex) {
                if (columnIndex == 0) {
                    return Boolean.class; // Prove um check box de selecao
                }
                return super.getColumnClass(columnIndex);
            }

            @Override
            public boolean isCellEditable(int row, int col) {
                // Only the checkbox is editable, so the person data shown cannot be changed from
                // the table.
                if (col == 0) {
                    return true;
                } else {
                    return false;
                }
            }
        }; 
        int contaLinha=0;
        for (Pessoa dest : this.destinatarios) {
            // Each row starts unticked with a non-null Boolean. The (boolean) casts in
            // btnExcluirActionPerformed depend on this, since unboxing a null would throw.
            dtm.setValueAt(false, contaLinha, 0);
            dtm.setValueAt(dest.getNome(), contaLinha, 1);
            dtm.setValueAt(dest.getCnpjCpf(), contaLinha, 2);
            dtm.setValueAt(dest.getTelefone(), contaLinha, 3);
            dtm.setValueAt(dest.getFax(), contaLinha, 4);
            dtm.setValueAt(dest.getCelular(), contaLinha, 5);
            dtm.setValueAt(dest.getContato(), contaLinha, 6);
            dtm.setValueAt(dest.getEmail(), contaLinha, 7);
            contaLinha++;
        }
       // setModel rebuilds the columns from the new model's names, so the eight titles above
       // replace the headers set in initComponents. The widths below therefore have to be set
       // after this call.
       this.tabDestinatarios.setModel(dtm);
       // With auto-resize off, the preferred widths are kept as given. They total
       // 40+300+4×80+2×200 = 1060 pixels, wider than the scroll pane's 821-pixel preferred width,
       // so the table scrolls sideways instead of squeezing the columns.
       this.tabDestinatarios.setAutoResizeMode( JTable.AUTO_RESIZE_OFF );
       this.tabDestinatarios.getColumnModel().getColumn(0).setPreferredWidth(40);
       this.tabDestinatarios.getColumnModel().getColumn(1).setPreferredWidth(300); // nome
       this.tabDestinatarios.getColumnModel().getColumn(2).setPreferredWidth(80);
       this.tabDestinatarios.getColumnModel().getColumn(3).setPreferredWidth(80);  // telefone
       this.tabDestinatarios.getColumnModel().getColumn(4).setPreferredWidth(80); // Fax
       this.tabDestinatarios.getColumnModel().getColumn(5).setPreferredWidth(80);  // celular
       this.tabDestinatarios.getColumnModel().getColumn(6).setPreferredWidth(200);   // contato
       this.tabDestinatarios.getColumnModel().getColumn(7).setPreferredWidth(200);   // email
        
      }  
      
        /**
     * This method is called from within the constructor to initialise the
     * form. WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    private void initComponents() {

        btnMarcarTodos = new javax.swing.JButton();
        btnDesmarcarTodos = new javax.swing.JButton();
        jScrollPane1 = new javax.swing.JScrollPane();
        tabDestinatarios = new javax.swing.JTable();
        btnExcluir = new javax.swing.JButton();
        btnCancelar = new javax.swing.JButton();

        // Closing through the window's close button disposes the dialog without touching
        // modoRetorno.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        // Title, button texts and headers are looked up by key in the resource map for this class,
        // obtained through the SigepApp application context.
        ResourceMap resourceMap = Application.getInstance(SigepApp.class).getContext().getResourceMap(ExcluiDestinatarioPlpView.class);
        setTitle(resourceMap.getString("Form.title")); // NOI18N
        setName("Form"); // NOI18N
        setResizable(false);

        btnMarcarTodos.setText(resourceMap.getString("btnMarcarTodos.text")); // NOI18N
        btnMarcarTodos.setName("btnMarcarTodos"); // NOI18N
        btnMarcarTodos.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnMarcarTodosActionPerformed(evt);
            }
        });

        btnDesmarcarTodos.setText(resourceMap.getString("btnDesmarcarTodos.text")); // NOI18N
        btnDesmarcarTodos.setName("btnDesmarcarTodos"); // NOI18N
        btnDesmarcarTodos.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnDesmarcarTodosActionPerformed(evt);
            }
        });

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        // Placeholder model with seven columns and no rows. It is discarded when
        // ExclusaoDestinatarios installs the eight-column model, so its types and canEdit flags
        // never apply to recipient data.
        tabDestinatarios.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {
                "Title 1", "Title 2", "Title 3", "Title 4", "Título 5", "Título 6", "Título 7"
            }
        ) {
            Class[] types = new Class [] {
                java.lang.Boolean.class, java.lang.Object.class, java.lang.Object.class, java.lang.Object.class, java.lang.Object.class, java.lang.Object.class, java.lang.Object.class
            };
            boolean[] canEdit = new boolean [] {
                true, false, false, false, true, true, true
            };

            public Class getColumnClass(int columnIndex) {
                return types [columnIndex];
            }

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        tabDestinatarios.setName("tabDestinatarios"); // NOI18N
        // Columns cannot be dragged into a new order. This keeps view column 0 as the checkbox
        // column that every handler reads by index.
        tabDestinatarios.getTableHeader().setReorderingAllowed(false);
        jScrollPane1.setViewportView(tabDestinatarios);
        // These headers last only until setModel installs the real model and rebuilds the column
        // model.
        tabDestinatarios.getColumnModel().getColumn(0).setHeaderValue(resourceMap.getString("tabDestinatarios.columnModel.title0")); // NOI18N
        tabDestinatarios.getColumnModel().getColumn(1).setHeaderValue(resourceMap.getString("tabDestinatarios.columnModel.title1")); // NOI18N
        tabDestinatarios.getColumnModel().getColumn(2).setHeaderValue(resourceMap.getString("tabDestinatarios.columnModel.title2")); // NOI18N
        tabDestinatarios.getColumnModel().getColumn(3).setHeaderValue(resourceMap.getString("tabDestinatarios.columnModel.title3")); // NOI18N
        tabDestinatarios.getColumnModel().getColumn(4).setHeaderValue(resourceMap.getString("tabDestinatarios.columnModel.title4")); // NOI18N
        tabDestinatarios.getColumnModel().getColumn(5).setHeaderValue(resourceMap.getString("tabDestinatarios.columnModel.title5")); // NOI18N
        tabDestinatarios.getColumnModel().getColumn(6).setHeaderValue(resourceMap.getString("tabDestinatarios.columnModel.title6")); // NOI18N

        btnExcluir.setText(resourceMap.getString("btnExcluir.text")); // NOI18N
        btnExcluir.setName("btnExcluir"); // NOI18N
        btnExcluir.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnExcluirActionPerformed(evt);
            }
        });

        btnCancelar.setText(resourceMap.getString("btnCancelar.text")); // NOI18N
        btnCancelar.setName("btnCancelar"); // NOI18N
        btnCancelar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        // Stacks the tick and untick buttons, the table, and the delete and cancel buttons from
        // top to bottom. Both button pairs are aligned to the trailing edge, and only the scroll
        // pane stretches.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jScrollPane1, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 821, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(btnMarcarTodos)
                        .addGap(18, 18, 18)
                        .addComponent(btnDesmarcarTodos))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(btnExcluir)
                        .addGap(30, 30, 30)
                        .addComponent(btnCancelar)))
                .addContainerGap())
        );

        // Each button pair gets equal widths, with the wider label setting the width for both.
        layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new Component[] {btnDesmarcarTodos, btnMarcarTodos});

        layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new Component[] {btnCancelar, btnExcluir});

        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(btnMarcarTodos)
                    .addComponent(btnDesmarcarTodos))
                .addGap(11, 11, 11)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 402, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(btnExcluir)
                    .addComponent(btnCancelar))
                .addContainerGap())
        );

        // Sizes the dialog to its preferred layout. Because setResizable(false) was called, that
        // size is final.
        pack();
    }

    /**
     * Works in two passes over the rows: the first only checks that at least one box is ticked,
     * and the second deletes. Example: with rows for A, B and C and only B ticked, every postal
     * object of the PLP whose destination person has B's id goes to the controller's excluir.
     */
    private void btnExcluirActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnExcluirActionPerformed
        Boolean naoTemExclusao = true;
        for (int i = 0; i < this.tabDestinatarios.getRowCount(); i++) {
            // JTable.getValueAt takes view indices. With no sorter and column reordering disabled,
            // these equal the model indices and the destinatarios indices.
            if ((boolean) this.tabDestinatarios.getValueAt(i, 0) == true) {
                naoTemExclusao=false;
                break;
            }
        }
        if (naoTemExclusao){
            MudaCorJptionPane.mudaCor("alerta", "Selecione ao menos um destinatário para exclusão", "Exclusão de Destinatarios da PLP");
            return;
        }   
        // Pede Confirmacao de exclusao          
        int n =MudaCorJptionPane.mudaCorQuestion("Esta ação irá excluir em definitivo os destinatários selecionados da PLP! Confirma a realização da exclusão?", "Exclusão de Destinatarios da PLP"); 
        // Any answer other than YES skips the deletion and returns with the dialog open.
        if (n==javax.swing.JOptionPane.YES_OPTION){
            // Efetua a exclusão
            String msgErro="";
            // Rows are scanned by index so that destinatarios.get(i) below gives the person for
            // the ticked row.
            for (int i = 0; i < this.tabDestinatarios.getRowCount(); i++) {
                if ((boolean) this.tabDestinatarios.getValueAt(i, 0) == true) {
                    // Exclui todos os itens do destinatario
                    for(ObjetoPostal ip :  this.plpEdicao.getObjetosPostais()) {
                        // Matching compares person ids with equals rather than comparing Pessoa
                        // instances. Every object addressed to that id is deleted, whichever
                        // Pessoa instance it holds.
                        if (ip.getEnderecoDestinatario().getPessoa().getId().equals(this.destinatarios.get(i).getId())) {
                            try {                  
                                this.objetoPostalController.excluir(ip);
                            } catch (Exception ex) {
                                Logger.getLogger(ExcluiDestinatarioPlpView.class.getName()).log(Level.SEVERE, null, ex);
                                // Messages accumulate across rows. The break below stops only the
                                // remaining objects of this recipient, and the outer loop still
                                // moves on to the other ticked rows.
                                msgErro = msgErro
                                        + "Não foi possivel excluir todos os itens do destinatário " + ip.getNomeDest()+"!\n"
                                        + "Motivo : "+ ex.getMessage();
                                // Não atualiza mais
                                break;
                            }
                        }
                    } 
                }
            } 
            // On any error the dialog stays open and modoRetorno keeps its previous value. Objects
            // deleted before the failure stay deleted.
            if (!msgErro.isEmpty()) {
                MudaCorJptionPane.mudaCor("erro", "Ocorreram erros na exclusão de destinatários: " + msgErro, "Exclusão de Destinatarios da PLP");
                return;
            }
        } else {
            return;
        }
        // This is reached only after a deletion with no errors.
        this.modoRetorno = ParametrosApi.ModoRetorno.OK;
        // When the dialog is modal, hiding it returns control to the caller's setVisible(true),
        // which can then read modoRetorno.
        this.setVisible(false);
    }//GEN-LAST:event_btnExcluirActionPerformed

    /**
     * Reports CANCELAR and hides the dialog. Deletions made by an earlier attempt that ended in
     * errors are not undone here.
     */
    private void btnCancelarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnCancelarActionPerformed
         this.modoRetorno = ParametrosApi.ModoRetorno.CANCELAR;
         this.setVisible(false);
    }//GEN-LAST:event_btnCancelarActionPerformed

    /**
     * Writes through the table to its model, which fires updates so every checkbox repaints
     * ticked. With no rows loaded, the loop does nothing.
     */
    private void btnMarcarTodosActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnMarcarTodosActionPerformed
        for (int i = 0; i < this.tabDestinatarios.getRowCount(); i++) {
            this.tabDestinatarios.setValueAt(true, i, 0);
        }        
    }//GEN-LAST:event_btnMarcarTodosActionPerformed

    /**
     * Same as ticking all, but writes false. Rows stay non-null Booleans, which the casts in the
     * delete handler rely on.
     */
    private void btnDesmarcarTodosActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnDesmarcarTodosActionPerformed
        for (int i = 0; i < this.tabDestinatarios.getRowCount(); i++) {
            this.tabDestinatarios.setValueAt(false, i, 0);
        }  
    }//GEN-LAST:event_btnDesmarcarTodosActionPerformed

    

  
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton btnCancelar;
    private javax.swing.JButton btnDesmarcarTodos;
    private javax.swing.JButton btnExcluir;
    private javax.swing.JButton btnMarcarTodos;
    private javax.swing.JScrollPane jScrollPane1;
    /**
     * The table whose model ExclusaoDestinatarios replaces. Column 0 holds the Boolean ticks that
     * the button handlers read and write.
     */
    private javax.swing.JTable tabDestinatarios;
    // End of variables declaration//GEN-END:variables
}
