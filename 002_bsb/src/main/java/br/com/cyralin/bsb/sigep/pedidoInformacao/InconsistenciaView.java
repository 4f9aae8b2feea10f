/*
 * Shows, in a modal read-only table, the inconsistencies that block an information request. The
 * caller builds the dialog, passes the list to preencheInconsistencias, and then shows it. Each
 * InconsistenciaModel becomes one row with the object's label number, the recipient's name and the
 * message. Fechar or the window close button disposes the dialog.
 */
package br.com.cyralin.bsb.sigep.pedidoInformacao;

import br.com.cyralin.bsb.sigep.banco.modelo.Etiqueta;

import java.awt.Frame;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Modal read-only list of the inconsistencies that block an information request: one row per
 * object and problem, to be fixed in the sender and recipient registers.
 */
public class InconsistenciaView extends JDialog
{
    /**
     * Titles of the three columns that preencheInconsistencias fills by index 0, 1 and 2.
     */
    private String[] tabInconsistenciasDescricao = { "Objeto", "Destinatário", "Inconsistência" };

    public InconsistenciaView(Frame parent, boolean modal)
    {
        super(parent, modal);
        initComponents();
        // Centred on the screen after initComponents has packed the dialog.
        setLocationRelativeTo(null);
    }

    /**
     * The Objeto column shows the number of the object's last label, as the PI messages do.
     */
    public void preencheInconsistencias(List<InconsistenciaModel> inconsistencias)
    {
        // The model is created with one empty row per inconsistency, so setValueAt can fill each
        // row by index. All cells are read-only. An empty list gives a table with no rows.
        DefaultTableModel itm = new DefaultTableModel(tabInconsistenciasDescricao, inconsistencias.size())
        {
            @Override
            public boolean isCellEditable(int row, int col)
            {
                return false;
            }
        };
        for (int linha = 0; linha < inconsistencias.size(); linha++)
        {
            InconsistenciaModel inconsistencia = inconsistencias.get(linha);
            String numero = "";
            // The loop keeps overwriting numero, so the cell ends with the number of the last
            // label in iteration order. An object with no labels shows an empty cell.
            for (Etiqueta et : inconsistencia.getObjetoPostal().getEtiquetas())
            {
                numero = et.getNumero();
            }
            itm.setValueAt(numero, linha, 0);
            itm.setValueAt(inconsistencia.getObjetoPostal().getDestinatarioNome(), linha, 1);
            itm.setValueAt(inconsistencia.getMensagem(), linha, 2);
        }
        // Widths are set after setModel because the new model rebuilds the table's columns.
        tblInconsistencias.setModel(itm);
        tblInconsistencias.getColumnModel().getColumn(0).setPreferredWidth(110);
        tblInconsistencias.getColumnModel().getColumn(1).setPreferredWidth(220);
        tblInconsistencias.getColumnModel().getColumn(2).setPreferredWidth(250);
    }

    private void initComponents()
    {
        lblMensagem = new JLabel("Corrija os cadastros abaixo antes de solicitar o pedido de informação:");
        jScrollPane1 = new JScrollPane();
        // The table starts with titles and no rows until preencheInconsistencias replaces the
        // model.
        tblInconsistencias = new JTable(new DefaultTableModel(tabInconsistenciasDescricao, 0));
        btnFechar = new JButton("Fechar");

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Inconsistências do Pedido de Informação");

        tblInconsistencias.getTableHeader().setReorderingAllowed(false);
        jScrollPane1.setViewportView(tblInconsistencias);

        btnFechar.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                dispose();
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setAutoCreateGaps(true);
        layout.setAutoCreateContainerGaps(true);
        // The message label, the table and the Fechar button are stacked vertically. The label is
        // left-aligned, the button right-aligned, and only the table grows.
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
            .addComponent(lblMensagem, GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 600, Short.MAX_VALUE)
            .addComponent(btnFechar));
        layout.setVerticalGroup(layout.createSequentialGroup()
            .addComponent(lblMensagem)
            .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 250, Short.MAX_VALUE)
            .addComponent(btnFechar));

        // Sizes the dialog before the constructor centres it.
        pack();
    }

    // Variables declaration
    private JButton btnFechar;
    private JScrollPane jScrollPane1;
    private JLabel lblMensagem;
    private JTable tblInconsistencias;
    // End of variables declaration
}
