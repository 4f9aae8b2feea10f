/*
 * Shows every destination group in a three-column table (checkbox, name, description) so that one
 * person's group memberships can be edited. carregaTableGrupo loads the groups through the DAO
 * into gruposDests and into a fresh table model. marcaGrupos then records the person and ticks the
 * groups they already belong to. Each finished checkbox edit calls cliqueSelecao, which adds the
 * person to that group or removes them and saves the group at once. obterGrupos and
 * gruposRemovidos report the ticked groups and the original groups that are now unticked. All of
 * this depends on table row i matching gruposDests element i, and on carregaTableGrupo running
 * before marcaGrupos.
 */
package br.com.cyralin.bsb.sigep.grupodest;

import br.com.cyralin.bsb.sigep.banco.dao.GrupoDestinatarioDAO;
import br.com.cyralin.bsb.sigep.banco.modelo.GrupoDest;
import br.com.cyralin.bsb.sigep.banco.modelo.Pessoa;
import br.com.cyralin.bsb.sigep.banco.negocio.GrupoDestController;
import br.com.cyralin.bsb.sigep.banco.negocio.exceptions.ConexaoException;
import br.com.cyralin.bsb.sigep.parametros.ParametrosApi;
import br.com.cyralin.bsb.sigep.tablemodel.PessoaTableModel;
import br.com.cyralin.bsb.sigep.util.SigepMapaBanco;
import br.com.cyralin.bsb.sigep.util.TableCheckBoxRenderer;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;

public class ListaGrupoDestDialog extends JDialog {
    /**
     * Groups in the order the DAO returned them. Row i of the table shows element i, and
     * cliqueSelecao, marcaGrupos and obterGrupos all rely on that index match.
     */
    private List<GrupoDest> gruposDests = null;
    private PessoaTableModel dtm;
    /**
     * Person whose membership the checkboxes edit. It is set by marcaGrupos, and each click adds
     * it to or removes it from a group's destinatarios.
     */
    private Pessoa destinatario = null;
    /**
     * The person's own group set as received in marcaGrupos, kept by reference; gruposRemovidos
     * compares the ticked rows against it.
     */
    private Set<GrupoDest> gruposOriginais = null;
    /**
     * Builds the DAO in carregaTableGrupo and is passed on to GrupoDestPanel when a new group is
     * added.
     */
    private javax.persistence.EntityManager em;

    public ListaGrupoDestDialog(java.awt.Frame parent, boolean modal, javax.persistence.EntityManager em) {
        super(parent, modal);
        try {
            // Components must exist before carregaTableGrupo touches tabGrupoDest, and em must be
            // set before that call because the DAO is built from it; if loading fails the error is
            // only logged and gruposDests stays null.
            initComponents();
            this.setLocationRelativeTo(null);
            this.em = em;
            carregaTableGrupo();
        } catch (Exception ex) {
            Logger.getLogger(ListaGrupoDestPanel.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    public void setDestinatarioTableModel(PessoaTableModel dtm) {
        this.dtm = dtm;
    }

    /**
     * Runs when the checkbox editor stops editing. The editor value is the new checkbox state and
     * the selected row picks the group, so ticking row 2 adds destinatario to gruposDests.get(2)
     * and saves that group at once through GrupoDestController.
     */
    public void cliqueSelecao() {
        GrupoDest grupoSalvar = null;

        if (getTabGrupoDest().getColumnModel().getColumn(0).getCellEditor().getCellEditorValue() != null) {
            int linha = getTabGrupoDest().getSelectedRow();
            boolean bol = (Boolean) getTabGrupoDest().getColumnModel().getColumn(0).getCellEditor().getCellEditorValue();
            try {
                GrupoDestController gdc = new GrupoDestController(SigepMapaBanco.getMapa());

                // A selected row of -1 makes get throw; that lands in the generic catch with
                // grupoSalvar still null, so nothing is reverted.
                grupoSalvar = gruposDests.get(linha);

                if (bol) {
                    grupoSalvar.getDestinatarios().add(destinatario);
                } else {
                    grupoSalvar.getDestinatarios().remove(destinatario);
                }
                gdc.salvar(grupoSalvar);

            } catch (ConexaoException ex) {
                // A ConexaoException is only logged; the group keeps the changed membership and
                // the checkbox keeps the new value.
                Logger.getLogger(ListaGrupoDestPanel.class.getName()).log(Level.SEVERE, null, ex);
                ex.printStackTrace();
            } catch (Exception ex) {
                // A gravação falhou: o grupo e a caixa de seleção voltam ao estado anterior.
                if (grupoSalvar != null) {
                    // Undoes the in-memory add or remove and then sets the cell back to the old
                    // value; writing to the model does not pass through the editor, so
                    // cliqueSelecao is not triggered again.
                    if (bol) {
                        grupoSalvar.getDestinatarios().remove(destinatario);
                    } else {
                        grupoSalvar.getDestinatarios().add(destinatario);
                    }
                    getTabGrupoDest().getModel().setValueAt(!bol, linha, 0);
                }
                Logger.getLogger(ListaGrupoDestPanel.class.getName()).log(Level.SEVERE, null, ex);
                ex.printStackTrace();
            }
        }

    }

    /**
     * Must run after carregaTableGrupo, since it walks gruposDests. destinatario is stored before
     * the null check, so later clicks still act on this person even when they have no groups, and
     * in that case gruposOriginais is left as it was. Rows whose group id matches one of the
     * person's groups get ticked; no row is unticked here.
     */
    public void marcaGrupos(Pessoa dest) {

        destinatario = dest;

        if (dest.getGrupoDestinatarios() == null) {
            return;
        }

        gruposOriginais = dest.getGrupoDestinatarios();

        GrupoDest grupoDest;
        Iterator<GrupoDest> it;
        it = dest.getGrupoDestinatarios().iterator();

        while (it.hasNext()) {
            grupoDest = it.next();
            for (int i = 0; i < gruposDests.size(); i++) {
                if (grupoDest.getId() == gruposDests.get(i).getId()) {

                    getTabGrupoDest().getModel().setValueAt(true, i, 0);

                }
            }
        }
    }

    /**
     * Every column-0 cell holds a Boolean, because carregaTableGrupo writes FALSE into each one
     * before any click, so the cast never meets null. Set membership follows GrupoDest's equals
     * and hashCode.
     */
    public Set<GrupoDest> obterGrupos() {
        Set<GrupoDest> grupos = new HashSet<GrupoDest>();

        for (int i = 0; i < gruposDests.size(); i++) {
            if ((Boolean) getTabGrupoDest().getModel().getValueAt(i, 0)) {
                grupos.add(gruposDests.get(i));
            }
        }
        return grupos;
    }

    /**
     * Returns the groups the person had when marcaGrupos ran that are now unticked: with originals
     * {A, B} and only B ticked, the result is {A}. It needs gruposOriginais to have been set by
     * marcaGrupos, otherwise the loop runs over null.
     */
    public Set<GrupoDest> gruposRemovidos() {
        Set<GrupoDest> gruposRemovidos = new HashSet<GrupoDest>();
        Set<GrupoDest> gruposMarcados = obterGrupos();

        for (GrupoDest grupoOriginal : gruposOriginais) {
            if (!gruposMarcados.contains(grupoOriginal)) {
                gruposRemovidos.add(grupoOriginal);
            }
        }
        return gruposRemovidos;
    }

    public JTable getTabGrupoDest() {
        return tabGrupoDest;
    }

    public class MyTableModelListener implements TableModelListener {

        JTable table;

        MyTableModelListener(JTable table) {
            this.table = table;
        }

        public void tableChanged(TableModelEvent e) {
            int firstRow = e.getFirstRow();
            int lastRow = e.getLastRow();
            int column = e.getColumn();
            switch (e.getType()) {
                case TableModelEvent.INSERT:
                    for (int r = firstRow; r <= lastRow; r++) {
                    }
                    break;
                case TableModelEvent.UPDATE:
                    if (firstRow == TableModelEvent.HEADER_ROW) {
                    } else {
                        for (int r = firstRow; r <= lastRow; r++) {
                        }
                    }
                    break;
                case TableModelEvent.DELETE:
                    for (int r = firstRow; r <= lastRow; r++) {
                    }
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Reloads all groups from the database and replaces the table model, so every checkbox starts
     * unticked. Callers that want to keep the ticks must read them first, as
     * btnNovoGrupoActionPerformed does.
     */
    public void carregaTableGrupo() {
        GrupoDestinatarioDAO grupoDAO = new GrupoDestinatarioDAO(em);
        gruposDests = grupoDAO.lista();

        // The row count equals the group count, so each row exists before the loop fills it.
        // Column 0 reports Boolean so that it is drawn as a checkbox, and column 1 is the only
        // read-only column.
        DefaultTableModel dtm = new DefaultTableModel(new String[]{"", "Grupo", "Descrição"}, gruposDests.size()) {

            @Override
            public java.lang.Class<?> getColumnClass(int columnIndex) {
                if (columnIndex == 0) {
                    return Boolean.class;
                }
                return super.getColumnClass(columnIndex);
            }

            //Não permite editar a coluna do nome do grupo
            @Override
            public boolean isCellEditable(int row, int col) {

                if (col == 1) {
                    return false;
                } else {
                    return true;
                }
            }
        };

        int contaLinha = 0;
        String valorSelecioinado = " ";
        for (GrupoDest grupoDest : gruposDests) {
            dtm.setValueAt(Boolean.FALSE, contaLinha, 0);
            dtm.setValueAt(grupoDest.getNome(), contaLinha, 1);
            dtm.setValueAt(grupoDest.getDescricao(), contaLinha, 2);

            contaLinha++;
        }

        // Coloco a lista de grupos na tabela
        getTabGrupoDest().setModel(dtm);

        //Seleciona o Check Box quano esta marcado
        getTabGrupoDest().setDefaultRenderer(Boolean.class, new TableCheckBoxRenderer());

        //Permite selecionar linhas
        getTabGrupoDest().setRowSelectionAllowed(true);

        // Ajusta o tamanho das colunas
        getTabGrupoDest().setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        // Under AUTO_RESIZE_ALL_COLUMNS these are starting widths that are then scaled to fill the
        // viewport.
        getTabGrupoDest().getColumnModel().getColumn(0).setPreferredWidth(40);
        getTabGrupoDest().getColumnModel().getColumn(1).setPreferredWidth(180);
        getTabGrupoDest().getColumnModel().getColumn(2).setPreferredWidth(360);
        
        // An explicit checkbox editor gives the listener below a single editor object to attach
        // to; its getCellEditorValue is what cliqueSelecao reads.
        getTabGrupoDest().getColumnModel().getColumn(0).setCellEditor(new DefaultCellEditor(new JCheckBox()));

        // editingStopped fires when a checkbox click commits, and that is where membership is
        // saved; a cancelled edit changes nothing.
        getTabGrupoDest().getColumnModel().getColumn(0).getCellEditor().addCellEditorListener(new CellEditorListener() {

            public void editingStopped(ChangeEvent e) {
                cliqueSelecao();
                return;
            }

            public void editingCanceled(ChangeEvent e) {
                return;
            }
        });
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        jScrollPane1 = new javax.swing.JScrollPane();
        tabGrupoDest = new javax.swing.JTable();
        btnNovoGrupo = new javax.swing.JButton();
        btnConfirma = new javax.swing.JButton();

        // Closing the window only disposes it; the fields and the table model remain readable by
        // whoever opened the dialog.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setName("Form"); // NOI18N
        setResizable(false);

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        tabGrupoDest.setModel(new javax.swing.table.DefaultTableModel(
                new Object [][] {
                    {},
                    {},
                    {},
                    {}
                },
                new String [] {

                }
        ));
        tabGrupoDest.setName("tabGrupoDest"); // NOI18N
        tabGrupoDest.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                tabGrupoDestMouseClicked(evt);
            }
            public void mousePressed(java.awt.event.MouseEvent evt) {
                tabGrupoDestMousePressed(evt);
            }
        });
        jScrollPane1.setViewportView(tabGrupoDest);

        // Button texts come from the Swing Application Framework resource map for this class, so a
        // running Application instance is needed.
        org.jdesktop.application.ResourceMap resourceMap = org.jdesktop.application.Application.getInstance().getContext().getResourceMap(ListaGrupoDestDialog.class);
        btnNovoGrupo.setText(resourceMap.getString("btnNovoGrupo.text")); // NOI18N
        btnNovoGrupo.setName("btnNovoGrupo"); // NOI18N
        btnNovoGrupo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnNovoGrupoActionPerformed(evt);
            }
        });

        btnConfirma.setText(resourceMap.getString("btnConfirma.text")); // NOI18N
        btnConfirma.setName("btnConfirma"); // NOI18N
        btnConfirma.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnConfirmaActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(btnNovoGrupo)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 321, Short.MAX_VALUE)
                .addComponent(btnConfirma, javax.swing.GroupLayout.PREFERRED_SIZE, 103, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
            .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addComponent(jScrollPane1, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, 567, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap(150, Short.MAX_VALUE)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(btnNovoGrupo)
                    .addComponent(btnConfirma))
                .addContainerGap())
            .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addComponent(jScrollPane1, javax.swing.GroupLayout.PREFERRED_SIZE, 136, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addContainerGap(48, Short.MAX_VALUE)))
        );

        // Keeps both buttons at the same height.
        layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {btnConfirma, btnNovoGrupo});

        pack();
    }

    private void tabGrupoDestMouseClicked(java.awt.event.MouseEvent evt) {
        //Evento nao utilizado
    }

    private void tabGrupoDestMousePressed(java.awt.event.MouseEvent evt) {
        //Evento nao utilizado
    }

    /**
     * Confirming only closes the dialog. Membership changes were already saved on each click, and
     * obterGrupos and gruposRemovidos still read the table afterwards.
     */
    private void btnConfirmaActionPerformed(java.awt.event.ActionEvent evt) {
        dispose();
    }

    /**
     * Opens the group editor in add mode on a blank group, then reloads the list from the
     * database. If GrupoDestPanel cannot be built, the error is logged and the table is left
     * untouched.
     */
    private void btnNovoGrupoActionPerformed(java.awt.event.ActionEvent evt) {

         GrupoDest grupoDest = new GrupoDest("");

        GrupoDestPanel grupoDestPanel=null;

        //Mostra tela para digitar noma do grupo
        try {
            grupoDestPanel = new GrupoDestPanel(null,em);
        } catch (Exception ex) {
            Logger.getLogger(ListaGrupoDestPanel.class.getName()).log(Level.SEVERE, null, ex);
            return;
        }

        grupoDestPanel.montaPainel(grupoDest, ParametrosApi.ModoEdicao.ADICIONAR);

        // Consulta novamente os grupos atualizados, mantendo os grupos ja marcados
        Set<GrupoDest> marcados = obterGrupos();
        carregaTableGrupo();
        for (int i = 0; i < gruposDests.size(); i++) {
            for (GrupoDest marcado : marcados) {
                // Ids are compared with equals, so each captured group must have a non-null id.
                if (marcado.getId().equals(gruposDests.get(i).getId())) {
                    getTabGrupoDest().getModel().setValueAt(true, i, 0);
                }
            }
        }
        
    }
    // Variables declaration - do not modify
    private javax.swing.JButton btnConfirma;
    private javax.swing.JButton btnNovoGrupo;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JTable tabGrupoDest;
    // End of variables declaration
    // </editor-fold>

}
