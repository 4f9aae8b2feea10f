/*
 * Shows, in a fixed-size dialog, a table of the recipients passed in, one row per Pessoa with its
 * name and address fields. The constructor first builds the form through initComponents and only
 * then works on the table. It copies the set into a list, sorts it by name, fills a six-column
 * DefaultTableModel row by row and swaps it in for the four-column placeholder model. The window
 * close box and the exit button both dispose the dialog.
 */
package br.com.cyralin.bsb.sigep.destinatario;

import br.com.cyralin.bsb.sigep.banco.modelo.Pessoa;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.application.Application;
import org.jdesktop.application.ResourceMap;

public class ListaDestinatarioDlg extends JDialog {

    /**
     * Sorted copy of the constructor's set. Row i of the table model holds the fields of element
     * i, so the list and the table stay aligned by index.
     */
    private List<Pessoa> destinatarios = new ArrayList<Pessoa>();
    private DefaultTableModel dtm;
    /**
     * Column headers for the model built in the constructor. Their order fixes the column indexes
     * 0 to 5 that the setValueAt calls and the width settings rely on.
     */
    private String[] tabDestinatarioDescricao = new String[]{"Nome", "Logradouro", "Bairro", "Cidade", "UF", "CEP"};

    public ListaDestinatarioDlg(Frame parent, boolean modal, Set<Pessoa> dests) {
        super(parent, modal);
        initComponents();
        // Passing null centres the dialog on the screen rather than over the parent frame.
        setLocationRelativeTo(null);
        // Overrides the title that initComponents read from the resource map, because this call
        // runs after it.
        setTitle("Destinatários do Grupo");
        // A Set has no guaranteed iteration order, so it is copied into a list that can be sorted.
        // An empty set gives a table with zero rows.
        for (Pessoa pessoa : dests) {
            destinatarios.add(pessoa);
        }
        Collections.sort(destinatarios, new Comparator<Pessoa>() {

            @Override
            public int compare(Pessoa o1, Pessoa o2) {
                // Plain String order, which is case-sensitive. A null name on the first argument
                // throws NullPointerException, so every Pessoa is expected to carry a name.
                return o1.getNome().compareTo(o2.getNome());
            }
        });
        // Creating the model with the row count up front gives rows of nulls, which the loop below
        // then fills by index.
        dtm = new DefaultTableModel(tabDestinatarioDescricao, destinatarios.size());

        // i is the model row and advances once per recipient, so row i always matches
        // destinatarios.get(i).
        int i = 0;
        for (Pessoa destinatario : destinatarios) {
            dtm.setValueAt(destinatario.getNome(), i, 0);
            dtm.setValueAt(destinatario.getLogradouro(), i, 1);
            dtm.setValueAt(destinatario.getBairro(), i, 2);
            dtm.setValueAt(destinatario.getCidade(), i, 3);
            dtm.setValueAt(destinatario.getUf(), i, 4);
            dtm.setValueAt(destinatario.getCep(), i, 5);

            i++;
        }
        // Replaces the placeholder model set in initComponents. The widths must be set after this
        // call, because JTable rebuilds its column model when the model changes.
        tabDestinatario.setModel(dtm);
        // With auto-resize off, the widths below are kept as given, and a horizontal scroll bar
        // appears if they exceed the viewport.
        tabDestinatario.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        // The six widths add up to 827 pixels (230+210+150+150+20+67), just under the 831
        // preferred width given to the scroll pane in the layout.
        tabDestinatario.getColumnModel().getColumn(0).setPreferredWidth(230);
        tabDestinatario.getColumnModel().getColumn(1).setPreferredWidth(210);
        tabDestinatario.getColumnModel().getColumn(2).setPreferredWidth(150);
        tabDestinatario.getColumnModel().getColumn(3).setPreferredWidth(150);
        tabDestinatario.getColumnModel().getColumn(4).setPreferredWidth(20);
        tabDestinatario.getColumnModel().getColumn(5).setPreferredWidth(67);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jScrollPane1 = new JScrollPane();
        tabDestinatario = new JTable();
        btnSair = new JButton();

        // Disposing on close releases the dialog, the same as the exit button does.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        ResourceMap resourceMap = Application.getInstance().getContext().getResourceMap(ListaDestinatarioDlg.class);
        setTitle(resourceMap.getString("Form.title")); // NOI18N
        setFocusTraversalPolicyProvider(true);
        setName("Form"); // NOI18N
        setResizable(false);

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        // Placeholder four-column model with generic headers. The constructor replaces it with the
        // six-column recipient model.
        tabDestinatario.setModel(new DefaultTableModel(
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
        tabDestinatario.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_ALL_COLUMNS);
        tabDestinatario.setName("tabDestinatario"); // NOI18N
        jScrollPane1.setViewportView(tabDestinatario);
        tabDestinatario.getColumnModel().getColumn(0).setHeaderValue(resourceMap.getString("tabDestinatario.columnModel.title0")); // NOI18N
        tabDestinatario.getColumnModel().getColumn(1).setHeaderValue(resourceMap.getString("tabDestinatario.columnModel.title1")); // NOI18N
        tabDestinatario.getColumnModel().getColumn(2).setHeaderValue(resourceMap.getString("tabDestinatario.columnModel.title2")); // NOI18N
        tabDestinatario.getColumnModel().getColumn(3).setHeaderValue(resourceMap.getString("tabDestinatario.columnModel.title3")); // NOI18N

        btnSair.setText(resourceMap.getString("btnSair.text")); // NOI18N
        btnSair.setName("btnSair"); // NOI18N
        btnSair.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnSairActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 831, Short.MAX_VALUE)
                    .addComponent(btnSair, GroupLayout.Alignment.TRAILING))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(btnSair)
                .addContainerGap(27, Short.MAX_VALUE))
        );

        // Sizes the dialog to the layout's preferred sizes. Because setResizable(false) was called
        // above, the user cannot change this size.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void btnSairActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnSairActionPerformed
        // Only disposes the dialog; nothing is handed back to the caller.
        dispose();
    }//GEN-LAST:event_btnSairActionPerformed
    // Variables declaration//GEN-BEGIN:variables
    private JButton btnSair;
    private JScrollPane jScrollPane1;
    private JTable tabDestinatario;
    // End of variables declaration//GEN-END:variables
}
