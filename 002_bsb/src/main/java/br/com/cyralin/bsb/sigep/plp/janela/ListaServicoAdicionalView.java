/*
 * Provides a panel with a checkbox table of a service's additional services and a declared-value
 * field that is enabled only while a service coded "019" or "035" is checked. The public
 * constructor builds the components through the private one, which also attaches a listener to the
 * checkbox editor. It then lists the service's additional services, leaving out code "25" and
 * disabled ones, all unchecked. A caller may then call marcaServicosAdicionais to pre-check saved
 * choices, and later reads the checked services from getServAdicionalMarcados and the amount from
 * getValorDeclarado. Table row i holds servAdicionalTodos element i, and both the listener and
 * marcaServicosAdicionais rely on that.
 */
package br.com.cyralin.bsb.sigep.plp.janela;

import br.com.cyralin.bsb.sigep.banco.modelo.Servico;
import br.com.cyralin.bsb.sigep.banco.modelo.ServicoAdicional;
import br.com.cyralin.bsb.sigep.telaInicial.negocio.SigepApp;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.application.Application;
import org.jdesktop.application.ResourceMap;

public class ListaServicoAdicionalView extends javax.swing.JPanel {

    /**
     * The services shown in the table, in row order. The listener and marcaServicosAdicionais
     * index it by row number.
     */
    private List<ServicoAdicional> servAdicionalTodos = null;
    /**
     * Set by marcaServicosAdicionais or the setter. getServAdicionalMarcados does not read it; it
     * reads the checkboxes in the table.
     */
    private List<ServicoAdicional> servAdicionalMarcados = null;

    /**
     * Only the public constructor calls this. It fixes the checkbox column's editor so that a
     * listener can react when a checkbox edit ends.
     */
    private ListaServicoAdicionalView() {
        initComponents();

        tabServicoAdicional.getColumnModel().getColumn(0).setMaxWidth(30);
        // A DefaultCellEditor built on a JCheckBox returns a Boolean from getCellEditorValue,
        // which the casts in the listener depend on.
        tabServicoAdicional.getColumnModel().getColumn(0).setCellEditor(new DefaultCellEditor(new JCheckBox()));
        tabServicoAdicional.getColumnModel().getColumn(0).getCellEditor().addCellEditorListener(
                new javax.swing.event.CellEditorListener() {

                    // Runs when a checkbox edit ends. Table row i maps to servAdicionalTodos index
                    // i, so the selected row identifies the toggled service. Checking "019" or
                    // "035", or unchecking the last of them, resets the value to "0,0" and turns
                    // the field on or off.
                    public void editingStopped(javax.swing.event.ChangeEvent e) {
                        if ((Boolean) tabServicoAdicional.getColumnModel().getColumn(0).getCellEditor().getCellEditorValue()) {
                            // The edited row is taken from the selection. The public constructor
                            // allows only single selection, so there is one selected row.
                            int linha = tabServicoAdicional.getSelectedRow();
                            if ((servAdicionalTodos.get(linha).getCodigo().trim().equals("019"))
                                    || servAdicionalTodos.get(linha).getCodigo().trim().equals("035")) {
                                lblValorDeclarado.setEnabled(true);
                                txtValorDeclarado.setText("0,0");
                                txtValorDeclarado.setEnabled(true);
                            }
                        }
                        if (!(Boolean) tabServicoAdicional.getColumnModel().getColumn(0).getCellEditor().getCellEditorValue()) {
                            int linha = tabServicoAdicional.getSelectedRow();
                            // Disables the field only when no other "019" or "035" row is still
                            // checked, so unchecking one of two value-declared services leaves the
                            // field on.
                            if (((servAdicionalTodos.get(linha).getCodigo().trim().equals("019"))
                                    || servAdicionalTodos.get(linha).getCodigo().trim().equals("035"))
                                    && !valorDeclaradoMarcado()) {
                                lblValorDeclarado.setEnabled(false);
                                txtValorDeclarado.setText("0,0");
                                txtValorDeclarado.setEnabled(false);
                            }
                        }
                    }

                    @Override
                    public void editingCanceled(javax.swing.event.ChangeEvent e) {
                    }
                });

    }

    /**
     * The initial amount is shown with String.valueOf, so 150.0 appears as "150.0". The field
     * starts disabled until a value-declared service is checked.
     */
    public ListaServicoAdicionalView(Servico servico, double valorDeclarado) {
        this();
        lblValorDeclarado.setEnabled(false);
        txtValorDeclarado.setText(String.valueOf(valorDeclarado));
        txtValorDeclarado.setEnabled(false);

        List<ServicoAdicional> SrvAdcTemp = null;

        servAdicionalTodos = new ArrayList<ServicoAdicional>();
        
        // Copies the service's collection into a list. Code "25" is compared without trim here,
        // while "019" and "035" are trimmed elsewhere.
        SrvAdcTemp = new ArrayList<ServicoAdicional>(servico.getServicosAdicionais());
        
        for(ServicoAdicional sa: SrvAdcTemp) {
        	if(!sa.getCodigo().equals("25") && !sa.getDesativado()) {
        		servAdicionalTodos.add(sa);
        	}
        }

        DefaultTableModel dtm = (DefaultTableModel) tabServicoAdicional.getModel();
        // Clearing to zero first drops any old rows, so every row starts with fresh values.
        dtm.setRowCount(0);
        dtm.setRowCount(servAdicionalTodos.size());

        for (int i = 0; i < servAdicionalTodos.size(); i++) {
            dtm.setValueAt(new Boolean(false), i, 0);
            // Column 1 holds the ServicoAdicional object itself, which the default renderer shows
            // through its toString and getServAdicionalMarcados casts back.
            dtm.setValueAt(servAdicionalTodos.get(i), i, 1);
        }
        tabServicoAdicional.setModel(dtm);
        tabServicoAdicional.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        tabServicoAdicional.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        tabServicoAdicional.getColumnModel().getColumn(0).setPreferredWidth(60);
        tabServicoAdicional.getColumnModel().getColumn(1).setPreferredWidth(600);

    }

    /**
     * Checks each row whose code equals a code in the given collection and unchecks the rest. It
     * enables the field, without changing its text, when "019" or "035" is among the matches. The
     * collection must be a List because of the cast. A null collection leaves the table untouched.
     */
    public void marcaServicosAdicionais(Collection<ServicoAdicional> servicosAdicionais) {

        if (servicosAdicionais != null) {
            servAdicionalMarcados = (List<ServicoAdicional>) servicosAdicionais;
            DefaultTableModel dtm = (DefaultTableModel) tabServicoAdicional.getModel();
            for (int i = 0; i < dtm.getRowCount(); i++) {
                Boolean servicoAdicionalUsado = false;
                for (ServicoAdicional sa : servAdicionalMarcados) {
                    if (servAdicionalTodos.get(i).getCodigo().equals(sa.getCodigo())) {
                        servicoAdicionalUsado = true;
                        if ((sa.getCodigo().equals("019")) || (sa.getCodigo().equals("035"))) {
                            lblValorDeclarado.setEnabled(true);
                            txtValorDeclarado.setEnabled(true);
                        }
                        // The first match decides the row, so duplicate codes in the collection do
                        // not matter.
                        break;
                    }
                }
                dtm.setValueAt(servicoAdicionalUsado, i, 0);
            }
            tabServicoAdicional.setModel(dtm);
        }
    }

    /**
     * Builds a new list on each call from the checkbox column, in table row order, so it reflects
     * the user's current clicks and not servAdicionalMarcados.
     */
    public Collection<ServicoAdicional> getServAdicionalMarcados() {
        Collection<ServicoAdicional> sads = new ArrayList<ServicoAdicional>();
        ServicoAdicional sadSelecionado = null;
        for (int i = 0; i < tabServicoAdicional.getModel().getRowCount(); i++) {
            if ((Boolean)tabServicoAdicional.getModel().getValueAt(i, 0)) {
                sadSelecionado = (ServicoAdicional) tabServicoAdicional.getModel().getValueAt(i, 1);
                sads.add(sadSelecionado);
            }

        }
        return sads;
    }

    /**
     * Used by the editor listener to see whether any checked row still needs a declared value,
     * with codes trimmed before comparing.
     */
    private boolean valorDeclaradoMarcado() {
        for (ServicoAdicional sa : getServAdicionalMarcados()) {
            String codigo = sa.getCodigo().trim();
            if (codigo.equals("019") || codigo.equals("035")) {
                return true;
            }
        }
        return false;
    }

    public double getValorDeclarado() {
        // Accepts a decimal comma, so "0,0" gives 0.0, and the field's grouped format. Text in
        // neither form throws NumberFormatException.
        String texto = txtValorDeclarado.getText();
        try {
            return Double.parseDouble(texto.replace(",", "."));
        } catch (NumberFormatException e) {
            try {
                // The fallback uses the same pattern as the field's formatter, with the default
                // locale's separators.
                return new java.text.DecimalFormat("#,##0.00").parse(texto).doubleValue();
            } catch (java.text.ParseException pe) {
                // When neither form parses, the first NumberFormatException is rethrown to the
                // caller.
                throw e;
            }
        }
    }

    public List<ServicoAdicional> getServAdicionalTodos() {
        return servAdicionalTodos;
    }

    public void setServAdicionalTodos(List<ServicoAdicional> servAdicionalTodos) {
        // Replaces the list without rebuilding the table, so the caller must keep its order
        // matching the rows for the listener's index lookups.
        this.servAdicionalTodos = servAdicionalTodos;
    }

    public void setServAdicionalMarcados(List<ServicoAdicional> servAdicionalMarcados) {
        this.servAdicionalMarcados = servAdicionalMarcados;
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        lblValorDeclarado = new javax.swing.JLabel();
        txtValorDeclarado = new javax.swing.JFormattedTextField();
        jScrollPane1 = new javax.swing.JScrollPane();
        tabServicoAdicional = new javax.swing.JTable();

        setName("Form"); // NOI18N

        // The resource map supplies the label text, the initial field text and both column headers
        // by key.
        ResourceMap resourceMap = Application.getInstance(SigepApp.class).getContext().getResourceMap(ListaServicoAdicionalView.class);
        lblValorDeclarado.setText(resourceMap.getString("lblValorDeclarado.text")); // NOI18N
        lblValorDeclarado.setName("lblValorDeclarado"); // NOI18N

        // The formatter uses the pattern "#,##0.00", the same one getValorDeclarado falls back on
        // when parsing.
        txtValorDeclarado.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter(new java.text.DecimalFormat("#,##0.00"))));
        txtValorDeclarado.setText(resourceMap.getString("txtValorDeclarado.text")); // NOI18N
        txtValorDeclarado.setName("txtValorDeclarado"); // NOI18N

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        tabServicoAdicional.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {
                "", "Serviço Adicional"
            }
        ) {
            // The Boolean class of column 0 makes the table render and edit that column as
            // checkboxes.
            Class[] types = new Class [] {
                java.lang.Boolean.class, java.lang.Object.class
            };
            // Only the checkbox column is editable; the service column is display only.
            boolean[] canEdit = new boolean [] {
                true, false
            };

            public Class getColumnClass(int columnIndex) {
                return types [columnIndex];
            }

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        tabServicoAdicional.setName("tabServicoAdicional"); // NOI18N
        jScrollPane1.setViewportView(tabServicoAdicional);
        tabServicoAdicional.getColumnModel().getColumn(0).setHeaderValue(resourceMap.getString("tabServicoAdicional.columnModel.title0")); // NOI18N
        tabServicoAdicional.getColumnModel().getColumn(1).setHeaderValue(resourceMap.getString("tabServicoAdicional.columnModel.title1")); // NOI18N

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGap(31, 31, 31)
                        .addComponent(lblValorDeclarado)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(txtValorDeclarado, javax.swing.GroupLayout.PREFERRED_SIZE, 167, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 630, Short.MAX_VALUE)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(lblValorDeclarado)
                    .addComponent(txtValorDeclarado, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, javax.swing.GroupLayout.PREFERRED_SIZE, 198, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
    }// </editor-fold>

    // Variables declaration
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JLabel lblValorDeclarado;
    private javax.swing.JTable tabServicoAdicional;
    private javax.swing.JFormattedTextField txtValorDeclarado;
    // End of variables declaration
}
