/*
 * Lets the user pick packaging groups of a PLP and deletes the postal objects that carry the
 * chosen groups. A caller builds the dialog, calls ExclusaoEmbalagens with the PLP to fill the
 * checkbox table, shows it, and reads modoRetorno once it hides: OK after a confirmed deletion,
 * CANCELAR otherwise. ExclusaoEmbalagens collapses the PLP's objects into distinct Embalagem
 * entries by description, weight and three dimensions, and the list embalagens keeps them in
 * table-row order. The delete handler matches each checked row back to the objects with the same
 * five values and passes each one to ObjetoPostalController.excluir.
 */
package br.com.cyralin.bsb.sigep.plp.janela;

import br.com.cyralin.bsb.sigep.banco.modelo.Embalagem;
import br.com.cyralin.bsb.sigep.banco.modelo.ObjetoPostal;
import br.com.cyralin.bsb.sigep.banco.modelo.Plp;
import br.com.cyralin.bsb.sigep.banco.negocio.ObjetoPostalController;
import br.com.cyralin.bsb.sigep.parametros.ParametrosApi.ModoRetorno;
import br.com.cyralin.bsb.sigep.util.MudaCorJptionPane;
import br.com.cyralin.bsb.sigep.util.SigepMapaBanco;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Esta janela permite a exclusao do grupo de Embalagens de dentro de Plp
 */
public class ExcluiEmbalagemPlpView extends javax.swing.JDialog {

    /**
     * Created in the constructor from the database map. If that fails it stays null, and the error
     * has already been reported to the user.
     */
    private ObjetoPostalController objetoPostalController = null;
    /**
     * The PLP given to ExclusaoEmbalagens. The delete handler scans its postal objects again,
     * because it needs the original objects rather than the grouped copies.
     */
    Plp plpEdicao = null;
    private Set<Embalagem> conjuntoEmbalagens;
    /**
     * Same entries as conjuntoEmbalagens, in a fixed order. Row i of the table shows
     * embalagens.get(i), and the delete handler relies on that index mapping, so rows must not be
     * sorted or reordered.
     */
    private List<Embalagem> embalagens;
    private DefaultTableModel dtm;
    /**
     * Result read by the caller once the dialog hides. It starts as CANCELAR, so closing the
     * window without pressing a button also reports cancellation.
     */
    public ModoRetorno modoRetorno = ModoRetorno.CANCELAR;
    /**
     * Headers of the six columns. Their order must match the column indexes used when filling
     * rows: Largura goes in column 4 and Comprimento in column 5.
     */
    private String[] tabEmbalagensDescricao = {"Aplicar", "Descrição", "Peso", "Altura", "Largura", "Comprimento"};
    
    /**
     * Construtor padrão da janela
     * @param parent
     * @param modal 
     */
    public ExcluiEmbalagemPlpView(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        // Builds the placeholder seven-column table, whose model ExclusaoEmbalagens later
        // replaces.
        initComponents();
        try {
            objetoPostalController = new ObjetoPostalController(SigepMapaBanco.getMapa());
        } catch (br.com.cyralin.bsb.sigep.banco.negocio.exceptions.ConexaoException ex) {
            Logger.getLogger(ExcluiEmbalagemPlpView.class.getName()).log(Level.SEVERE, null, ex);
            MudaCorJptionPane.mudaCor("erro", "Não foi possivel acessar a base de dados do sigep cliente!", "Exclui Embalagens PLP");
            ModoRetorno modoRetorno = this.modoRetorno;
            // Forces CANCELAR so a caller checking modoRetorno sees the database failure as a
            // cancellation. The dialog is not yet visible at this point, so hiding it changes
            // nothing on screen.
            this.modoRetorno = ModoRetorno.CANCELAR;
            this.setVisible(false);
        } catch (Exception ex) {
            Logger.getLogger(ExcluiEmbalagemPlpView.class.getName()).log(Level.SEVERE, null, ex);
            MudaCorJptionPane.mudaCor("erro", "Não foi possivel acessar a base de dados do sigep cliente!", "Exclui Embalagens PLP");
            ModoRetorno modoRetorno = this.modoRetorno;
            this.modoRetorno = ModoRetorno.CANCELAR;
            this.setVisible(false);
        }
        // Passing null centres the dialog on the screen.
        this.setLocationRelativeTo(null);
    }
    
    /**
     * Procura duplicidades de uma embalagem no grupo de embalagens
     * @param conj
     * @param descricao
     * @param peso
     * @param altura
     * @param comprimento
     * @param largura
     * @return false se a embalagem ja estiver no grupo, true caso contrario
     */
    private Boolean contem(Set<Embalagem> conj, String descricao, int peso, double altura, double comprimento, double largura) {
        // Linear scan comparing all five values exactly: the int weight and the double dimensions
        // use ==, so 10.0 and 10.00001 count as different packages. The cost grows with the group
        // size, which makes the fill loop quadratic in the number of postal objects.
        for (Embalagem op : conj) {
            if ((descricao.equals(op.getDescricao())) && (peso == op.getPeso().intValue()) && (altura == op.getDimensaoAltura().doubleValue()) && (largura == op.getDimensaoLargura().doubleValue()) && (comprimento == op.getDimensaoComprimento().doubleValue())) {
                return false;
            }
        }
        return true;
    }
    
    /**
     * Carrega as embalagens que deseja-se excluir
     * @param plp 
     */
    public void ExclusaoEmbalagens(Plp plp) {
        plpEdicao = plp;
        // Holds one Embalagem per distinct combination of description, weight and dimensions among
        // the PLP's postal objects. For example, three objects with identical values produce a
        // single row.
        // Kept by identity: these Embalagens have no id, which Embalagem's hashCode cannot take.
        conjuntoEmbalagens = Collections.newSetFromMap(new IdentityHashMap<Embalagem, Boolean>());
        for (ObjetoPostal ip : plp.getObjetosPostais()) {
            // contem returns true only when no entry with these five values exists yet. The first
            // object of each combination therefore creates the entry and later ones are skipped.
            // For example, objects (Caixa, 300) and (Caixa, 300) and (Envelope, 50) with equal
            // dimensions yield two entries.
            if (contem(conjuntoEmbalagens, ip.getDescricaoEmbalagem(), ip.getPeso(), ip.getDimensaoAltura(), ip.getDimensaoComprimento(), ip.getDimensaoLargura()))  {
                // A fresh Embalagem used only as a display row and matching key. Nothing here
                // saves it.
                Embalagem op = new Embalagem("");
                op.setDescricao(ip.getDescricaoEmbalagem());
                op.setPeso(ip.getPeso());
                op.setDimensaoAltura(ip.getDimensaoAltura());
                op.setDimensaoComprimento(ip.getDimensaoComprimento());
                op.setDimensaoLargura(ip.getDimensaoLargura());
                conjuntoEmbalagens.add(op);
            }
        }
        // Copies the set into a list so each entry gets a stable row index. The order follows the
        // identity set's iteration and is not sorted by any field.
        embalagens = new ArrayList(conjuntoEmbalagens);
        // Creates as many empty rows as there are entries, and the loop below fills every cell.
        this.dtm = new DefaultTableModel(tabEmbalagensDescricao, embalagens.size()) {

            @Override
            public Class<?> getColumnClass(int columnIndex) {
                // Declaring column 0 as Boolean makes the JTable draw and edit it as a checkbox.
                // Other columns fall back to the superclass, which reports Object.
                if (columnIndex == 0) {
                    return Boolean.class;
                } else {
                    return super.getColumnClass(columnIndex);
                }
            }

            @Override
            public boolean isCellEditable(int row, int col) {
                if (col == 0) {//if the first column, it is editable.
                    return true;
                } else {//any other column, it is not editable.
                    return false;
                }

            }
        };
        int contaLinha = 0;

        for (Embalagem op : embalagens) {
            // Every row starts unchecked. This also guarantees that column 0 holds a Boolean, so
            // the (boolean) casts in the delete handler never unbox null.
            dtm.setValueAt(false, contaLinha, 0);
            dtm.setValueAt(op.getDescricao(), contaLinha, 1);
            dtm.setValueAt(op.getPeso(), contaLinha, 2);
            dtm.setValueAt(op.getDimensaoAltura(), contaLinha, 3);
            dtm.setValueAt(op.getDimensaoLargura(), contaLinha, 4);
            dtm.setValueAt(op.getDimensaoComprimento(), contaLinha, 5);
            contaLinha++;
        }
        // Replaces the placeholder model from initComponents, dropping its seven-column layout.
        this.tabEmbalagens.setModel(dtm);
        // With auto-resize off, the preferred widths below (40 + 300 + 4 × 80 = 660 pixels) are
        // kept as set instead of being stretched to the viewport.
        tabEmbalagens.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        tabEmbalagens.getColumnModel().getColumn(0).setPreferredWidth(40);
        tabEmbalagens.getColumnModel().getColumn(1).setPreferredWidth(300);
        tabEmbalagens.getColumnModel().getColumn(2).setPreferredWidth(80);
        tabEmbalagens.getColumnModel().getColumn(3).setPreferredWidth(80);
        tabEmbalagens.getColumnModel().getColumn(4).setPreferredWidth(80);
        tabEmbalagens.getColumnModel().getColumn(5).setPreferredWidth(80);
    }
    
    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
// <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        btnMarcarTodos = new javax.swing.JButton();
        btnDesmarcarTodos = new javax.swing.JButton();
        jScrollPane1 = new javax.swing.JScrollPane();
        tabEmbalagens = new javax.swing.JTable();
        btnExcluir = new javax.swing.JButton();
        btnCancelar = new javax.swing.JButton();

        // Closing the window disposes the dialog without touching modoRetorno, which normally
        // still holds CANCELAR.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setName("Form"); // NOI18N

        // Button texts come from this class's resource map in the application framework, looked up
        // by component name plus ".text".
        org.jdesktop.application.ResourceMap resourceMap = org.jdesktop.application.Application.getInstance(br.com.cyralin.bsb.sigep.telaInicial.negocio.SigepApp.class).getContext().getResourceMap(ExcluiEmbalagemPlpView.class);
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

        // Placeholder model from the form editor. It has no rows, so the buttons find nothing to
        // act on until ExclusaoEmbalagens installs the real model.
        tabEmbalagens.setModel(new javax.swing.table.DefaultTableModel(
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
        tabEmbalagens.setName("tabEmbalagens"); // NOI18N
        // JTable getValueAt and setValueAt take view column indexes. Blocking reordering keeps
        // view column 0 as the checkbox column that the handlers read and write.
        tabEmbalagens.getTableHeader().setReorderingAllowed(false);
        jScrollPane1.setViewportView(tabEmbalagens);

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

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 841, Short.MAX_VALUE)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(jScrollPane1, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 821, Short.MAX_VALUE)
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

        // Gives each button pair the same width.
        layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[] {btnDesmarcarTodos, btnMarcarTodos});

        layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[] {btnCancelar, btnExcluir});

        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 493, Short.MAX_VALUE)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(btnMarcarTodos)
                    .addComponent(btnDesmarcarTodos))
                .addGap(11, 11, 11)
                .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 403, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(btnExcluir)
                    .addComponent(btnCancelar))
                .addContainerGap())
        );

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Marca todos para exclusao
     * @param evt 
     */
    private void btnMarcarTodosActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnMarcarTodosActionPerformed
        // View indexes equal model indexes here, because no row sorter is installed and columns
        // cannot be reordered.
        for (int i = 0; i < tabEmbalagens.getRowCount(); i++) {
            tabEmbalagens.setValueAt(true, i, 0);
        }
    }//GEN-LAST:event_btnMarcarTodosActionPerformed

    /**
     * Desmarca todos para exclusao
     * @param evt 
     */
    private void btnDesmarcarTodosActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnDesmarcarTodosActionPerformed
        // Uses the same indexing as the mark-all handler and sets every checkbox to false.
        for (int i = 0; i < tabEmbalagens.getRowCount(); i++) {
            tabEmbalagens.setValueAt(false, i, 0);
        }
    }//GEN-LAST:event_btnDesmarcarTodosActionPerformed

    /**
     * Prepara a exclusao das Embalagens selecionadas e avisa ao controller para efetivar
     * @param evt 
     */
    private void btnExcluirActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnExcluirActionPerformed
        Boolean naoTemExclusao = true;
        // Stops at the first checked row, because only whether any row is checked matters here.
        for (int i = 0; i < tabEmbalagens.getRowCount(); i++) {
            if ((boolean) tabEmbalagens.getValueAt(i, 0)) {
                naoTemExclusao = false;
                break;
            }
        }
        if (naoTemExclusao) {
            MudaCorJptionPane.mudaCor("alerta", "Selecione ao menos uma embalagem para exclusão", "Exclusão de Embalagens da PLP");
            return;
        }
        int n = MudaCorJptionPane.mudaCorQuestion("Esta ação irá excluir em definitivo embalagens selecionados da PLP! Confirma a realização da exclusão?",
                "Exclusão de Embalagens da PLP");
        // Only option index 0 is taken as confirmation.
        if (n == 0) {
            String msgErro = "";
            // Row i maps to embalagens.get(i), so each checked row selects one grouped entry.
            for (int i = 0; i < tabEmbalagens.getRowCount(); i++) {
                if ((boolean) tabEmbalagens.getValueAt(i, 0)) {
                    for (ObjetoPostal ip : plpEdicao.getObjetosPostais()) {
                        // Uses the same exact five-value comparison as contem, so every postal
                        // object that created or matched this row's entry is selected.
                        if (ip.getDescricaoEmbalagem().equals(embalagens.get(i).getDescricao()) && (ip.getPeso() == embalagens.get(i).getPeso().intValue()) && (ip.getDimensaoAltura() == embalagens.get(i).getDimensaoAltura().doubleValue()) && (ip.getDimensaoComprimento() == embalagens.get(i).getDimensaoComprimento().doubleValue()) && (ip.getDimensaoLargura() == embalagens.get(i).getDimensaoLargura().doubleValue())) {
                            try {
                                // Each matching object is deleted separately through the
                                // controller.
                                objetoPostalController.excluir(ip);
                            } catch (Exception ex) {
                                Logger.getLogger(ExcluiEmbalagemPlpView.class.getName()).log(Level.SEVERE, null, ex);
                                msgErro = msgErro + "Não foi possivel excluir todos os objetos postais que contém a embalagem " + ip.getDescricaoEmbalagem() + "!\n" + "Motivo : " + ex.getMessage();
                                // Leaves only the inner loop. The remaining objects of this group
                                // are skipped, but later checked rows are still processed, and
                                // each failing group appends its own message.
                                break;
                            }
                        }
                    }
                }
            }
            // Errors are collected and shown together once at the end. Execution then continues
            // and the dialog returns OK.
            if (!msgErro.isEmpty()) {
                MudaCorJptionPane.mudaCor("erro", "Ocorreram erros na exclusão de Embalagens: " + msgErro, "Exclusão de Embalagens da PLP");
            }
        } else {
            // Declining the confirmation keeps the dialog open with its checks as they were and
            // modoRetorno unchanged.
            return;
        }
        ModoRetorno modoRetorno = this.modoRetorno;
        // OK is set once deletions were attempted, even when msgErro reported failures.
        this.modoRetorno = ModoRetorno.OK;
        this.setVisible(false);
    }//GEN-LAST:event_btnExcluirActionPerformed
    
    /**
     * Desiste da exclusao das Embalagens
     * @param evt 
     */
    private void btnCancelarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnCancelarActionPerformed
        ModoRetorno modoRetorno = this.modoRetorno;
        // Hides the dialog without disposing it, and records an explicit cancellation.
        this.modoRetorno = ModoRetorno.CANCELAR;
        this.setVisible(false);
    }//GEN-LAST:event_btnCancelarActionPerformed
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton btnCancelar;
    private javax.swing.JButton btnDesmarcarTodos;
    private javax.swing.JButton btnExcluir;
    private javax.swing.JButton btnMarcarTodos;
    private javax.swing.JScrollPane jScrollPane1;
    /**
     * Shows the grouped packages. ExclusaoEmbalagens swaps in its real model.
     */
    private javax.swing.JTable tabEmbalagens;
    // End of variables declaration//GEN-END:variables
    
}
