/*
 * Modal Swing dialog that shows one object out of the EtiquetaVisual list it was given. The fields
 * fill in only when carregaDadosObjeto runs, and that method reads whatever index setNumObjeto
 * last stored (0 if it was never called). The Anterior and Próximo buttons move that index and
 * reload everything through mostraObjeto. Picking a row in the event table calls mostraEntrega,
 * which looks up the row in listaHR, so listaHR and the table model must always hold the same list
 * in the same order. Printing hands the current label and the EntityManager to Relatorio.
 */
package br.com.cyralin.bsb.sigep.rastreamento;

import br.com.cyralin.bsb.sigep.banco.modelo.Etiqueta;
import br.com.cyralin.bsb.sigep.banco.modelo.HistoricoRastreamento;
import br.com.cyralin.bsb.sigep.banco.modelo.ObjetoPostal;
import br.com.cyralin.bsb.sigep.report.Relatorio;
import br.com.cyralin.bsb.sigep.tablemodel.HistoricoRastreamentoTableModel;
import br.com.cyralin.bsb.sigep.util.FiltroArquivos;
import br.com.cyralin.bsb.sigep.util.JFileChooserSigep;
import br.com.cyralin.bsb.sigep.util.MudaCorJptionPane;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.persistence.EntityManager;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;

/**
 * Modal detail of one tracked object: its data, its stored tracking events and the delivery data
 * of the selected event. Anterior/Próximo walk the list the tab passed; Imprimir sends the
 * object's history to the viewer and to a PDF (report template "HistoricoRastreamento").
 */
public class DetalheObjeto extends javax.swing.JDialog {

    /**
     * Kept only to build the Relatorio when printing.
     */
    private EntityManager em;
    /**
     * The caller's list, held by reference; numObjeto indexes into it.
     */
    private List<EtiquetaVisual> ev;
    /**
     * Current position in ev. The navigation buttons are enabled only when the next step stays
     * within 0..ev.size()-1.
     */
    private int numObjeto;
    private Etiqueta etiquetaRastreamento;
    /**
     * Sorted copy of the current label's events; row i of tblEventos is listaHR.get(i).
     */
    private List<HistoricoRastreamento> listaHR = new ArrayList<HistoricoRastreamento>();
    /**
     * Parallel arrays: each column title lines up with the HistoricoRastreamento getter at the
     * same index.
     */
    private String[] tabHistoricoRastreamentoDescricao = {"Data", "Hora", "Evento", "Unidade"};
    private String[] tabHistoricoRastreamentoGet = {"getData", "getHora", "getDescricao", "getLocal"};

    /**
     * Builds and lays out the components but loads no data. initComponents must run first because
     * its pack() gives the dialog the size that the centring uses.
     */
    public DetalheObjeto(java.awt.Frame parent, boolean modal, EntityManager em, List<EtiquetaVisual> etiquetasVisual) {
        super(parent, modal);
        this.em = em;
        this.ev = etiquetasVisual;
        initComponents();
        // A null parent centres the dialog on the screen.
        setLocationRelativeTo(null);
    }

    /**
     * Index in the list given to the constructor.
     */
    public void setNumObjeto(int numObjeto) {
        // No range check here; an index outside ev makes carregaDadosObjeto throw
        // IndexOutOfBoundsException from ev.get.
        this.numObjeto = numObjeto;
    }

    /**
     * Shows the object at numObjeto with its events in sequence order (the last is the latest).
     */
    public void carregaDadosObjeto() throws Exception {
        // Throws IndexOutOfBoundsException when numObjeto is outside ev.
        etiquetaRastreamento = ev.get(numObjeto).getEtiqueta();
        ObjetoPostal op = etiquetaRastreamento.getObjetoPostal();

        txtObjeto.setText(etiquetaRastreamento.getNumero());
        txtPlp.setText(op.getPlp().toString());
        // A missing service shows as a blank field.
        txtServico.setText(op.getServico() == null ? "" : op.getServico().toString());
        txtDestinatario.setText(op.getDestinatarioNome());
        txtEndereco.setText(op.getEnderecoPessoaDest());
        txtNotaFiscal.setText(op.getNotaFiscal());
        txtPedido.setText(String.valueOf(op.getNumeroPedido()));

        // The events are copied, so the sort below reorders only this dialog's list and not the
        // label's own collection.
        listaHR = new ArrayList<HistoricoRastreamento>(etiquetaRastreamento.getRastreamento());
        // Natural ordering of HistoricoRastreamento, which the class comment reads as sequence
        // order with the latest event last.
        Collections.sort(listaHR);
        // A fresh model each load. Setting it clears the row selection, and the table rebuilds its
        // columns, so the widths below have to be set after this call.
        tblEventos.setModel(new HistoricoRastreamentoTableModel(listaHR, tabHistoricoRastreamentoDescricao, tabHistoricoRastreamentoGet));
        // Column indexes 0 to 3 match the four titles; adding a title means adding a width here
        // too.
        tblEventos.getColumnModel().getColumn(0).setPreferredWidth(80);
        tblEventos.getColumnModel().getColumn(1).setPreferredWidth(50);
        tblEventos.getColumnModel().getColumn(2).setPreferredWidth(300);
        tblEventos.getColumnModel().getColumn(3).setPreferredWidth(200);
        // No row is selected right after the model change, so this blanks the receiver, document
        // and comment fields.
        mostraEntrega();

        // The position is shown 1-based. For example, numObjeto 0 in a list of 3 shows "Objeto 1
        // de 3" and disables Anterior, and numObjeto 2 disables Próximo. With a single object both
        // buttons are disabled.
        lblPosicao.setText("Objeto " + (numObjeto + 1) + " de " + ev.size());
        btnAnterior.setEnabled(numObjeto > 0);
        btnProximo.setEnabled(numObjeto < ev.size() - 1);
    }

    /**
     * Delivery data of the selected event, blank when none is selected.
     */
    private void mostraEntrega() {
        // Returns -1 when no row is selected. Row sorting is never enabled on this table, so the
        // view row equals the listaHR index.
        int linha = tblEventos.getSelectedRow();
        HistoricoRastreamento hr = linha >= 0 ? listaHR.get(linha) : null;
        txtRecebedor.setText(hr == null ? "" : hr.getRecebedor());
        txtDocumento.setText(hr == null ? "" : hr.getDocumento());
        txtComentario.setText(hr == null ? "" : hr.getComentario());
    }

    /**
     * Stores the new index before loading. If the load throws, numObjeto keeps the new value and
     * the fields set before the failure stay as they were filled.
     */
    private void mostraObjeto(int indice) {
        numObjeto = indice;
        try {
            carregaDadosObjeto();
        } catch (Exception ex) {
            Logger.getLogger(DetalheObjeto.class.getName()).log(Level.SEVERE, null, ex);
            // The exception goes to the log with no message of its own; the user sees a generic
            // text instead.
            MudaCorJptionPane.mudaCor("erro", "Não foi possível carregar os dados do objeto.", "Detalhe do Objeto");
        }
    }

    private void btnImprimirActionPerformed(java.awt.event.ActionEvent evt) {
        // Restricts the chooser's listing to .pdf files.
        FiltroArquivos filtro = new FiltroArquivos();
        filtro.addExtension("pdf");
        filtro.setDescription("Arquivo PDF");
        JFileChooserSigep.traduzirJFileChooser();
        JFileChooser fileChooser = new JFileChooser();
        fileChooser.setDialogTitle("Salvar Histórico de Rastreamento");
        fileChooser.setFileFilter(filtro);
        // The suggested file name is the label number, for example "<numero>.pdf", placed in the
        // chooser's current directory.
        fileChooser.setSelectedFile(new File(etiquetaRastreamento.getNumero() + ".pdf"));
        // Cancel or closing the chooser returns without writing anything.
        if (fileChooser.showDialog(this, "Salvar") != JFileChooser.APPROVE_OPTION) {
            return;
        }
        String arquivo = fileChooser.getSelectedFile().getPath();
        // The check ignores case, so "x.PDF" is kept as it is while "x" becomes "x.pdf".
        if (!arquivo.toLowerCase().endsWith(".pdf")) {
            arquivo += ".pdf";
        }
        try {
            // The history is exported for the current object only, as a one-element list.
            new Relatorio(em).exportaHRPDFeport(Collections.singletonList(etiquetaRastreamento), "", arquivo, "HistoricoRastreamento");
        } catch (Exception ex) {
            Logger.getLogger(DetalheObjeto.class.getName()).log(Level.SEVERE, null, ex);
            // Failures are logged and their message is shown in a dialog; nothing is retried.
            MudaCorJptionPane.mudaCor("erro", ex.getMessage(), "Histórico de Rastreamento");
        }
    }

    /**
     * Creates every field read-only, wires the listeners and builds a GroupLayout with the header
     * fields on top, the event table in the middle, then the delivery fields and the button row.
     */
    private void initComponents() {
        lblObjeto = new JLabel("Objeto:");
        txtObjeto = campo();
        lblPlp = new JLabel("PLP:");
        txtPlp = campo();
        lblServico = new JLabel("Serviço:");
        txtServico = campo();
        lblDestinatario = new JLabel("Destinatário:");
        txtDestinatario = campo();
        lblEndereco = new JLabel("Endereço:");
        txtEndereco = campo();
        lblNotaFiscal = new JLabel("Nota fiscal:");
        txtNotaFiscal = campo();
        lblPedido = new JLabel("Pedido:");
        txtPedido = campo();
        jScrollPane1 = new JScrollPane();
        tblEventos = new JTable();
        lblRecebedor = new JLabel("Recebedor:");
        txtRecebedor = campo();
        lblDocumento = new JLabel("Documento:");
        txtDocumento = campo();
        lblComentario = new JLabel("Comentário:");
        txtComentario = campo();
        lblPosicao = new JLabel();
        btnAnterior = new JButton("< Anterior");
        btnProximo = new JButton("Próximo >");
        btnImprimir = new JButton("Imprimir Histórico");
        btnFechar = new JButton("Fechar");

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Detalhe do Objeto");

        // Single selection guarantees mostraEntrega reads exactly one row or none.
        tblEventos.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Keeps the columns in title order, matching the widths set by index.
        tblEventos.getTableHeader().setReorderingAllowed(false);
        // Fires on every selection change, including the clear caused by setModel, and
        // mostraEntrega handles the -1 that produces.
        tblEventos.getSelectionModel().addListSelectionListener(new javax.swing.event.ListSelectionListener() {
            public void valueChanged(javax.swing.event.ListSelectionEvent evt) {
                mostraEntrega();
            }
        });
        jScrollPane1.setViewportView(tblEventos);

        btnAnterior.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                // Reached only while Anterior is enabled, which means numObjeto > 0, so the index
                // stays at 0 or above.
                mostraObjeto(numObjeto - 1);
            }
        });
        btnProximo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                // Enabled only while numObjeto < ev.size() - 1, so the new index is still valid.
                mostraObjeto(numObjeto + 1);
            }
        });
        btnImprimir.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnImprimirActionPerformed(evt);
            }
        });
        btnFechar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                // Same effect as closing the window, given DISPOSE_ON_CLOSE above.
                dispose();
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setAutoCreateGaps(true);
        layout.setAutoCreateContainerGaps(true);
        // Labels sit in one right-aligned column beside their fields. The table, the delivery rows
        // and the button row span the full width, with the flexible gap pushing the buttons to the
        // right of the position label.
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(lblObjeto).addComponent(lblDestinatario).addComponent(lblEndereco).addComponent(lblNotaFiscal))
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(txtObjeto, GroupLayout.PREFERRED_SIZE, 130, GroupLayout.PREFERRED_SIZE)
                        .addComponent(lblPlp)
                        .addComponent(txtPlp, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE)
                        .addComponent(lblServico)
                        .addComponent(txtServico))
                    .addComponent(txtDestinatario)
                    .addComponent(txtEndereco)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(txtNotaFiscal, GroupLayout.PREFERRED_SIZE, 130, GroupLayout.PREFERRED_SIZE)
                        .addComponent(lblPedido)
                        .addComponent(txtPedido, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE))))
            .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 680, Short.MAX_VALUE)
            .addGroup(layout.createSequentialGroup()
                .addComponent(lblRecebedor)
                .addComponent(txtRecebedor)
                .addComponent(lblDocumento)
                .addComponent(txtDocumento, GroupLayout.PREFERRED_SIZE, 130, GroupLayout.PREFERRED_SIZE))
            .addGroup(layout.createSequentialGroup()
                .addComponent(lblComentario)
                .addComponent(txtComentario))
            .addGroup(layout.createSequentialGroup()
                .addComponent(lblPosicao)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(btnAnterior)
                .addComponent(btnProximo)
                .addComponent(btnImprimir)
                .addComponent(btnFechar))
        );
        // Each row of labels and fields is baseline-aligned, and the table takes any extra height
        // beyond its default of 250.
        layout.setVerticalGroup(layout.createSequentialGroup()
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(lblObjeto).addComponent(txtObjeto).addComponent(lblPlp).addComponent(txtPlp)
                .addComponent(lblServico).addComponent(txtServico))
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(lblDestinatario).addComponent(txtDestinatario))
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(lblEndereco).addComponent(txtEndereco))
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(lblNotaFiscal).addComponent(txtNotaFiscal).addComponent(lblPedido).addComponent(txtPedido))
            .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 250, Short.MAX_VALUE)
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(lblRecebedor).addComponent(txtRecebedor).addComponent(lblDocumento).addComponent(txtDocumento))
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(lblComentario).addComponent(txtComentario))
            .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(lblPosicao).addComponent(btnAnterior).addComponent(btnProximo)
                .addComponent(btnImprimir).addComponent(btnFechar))
        );

        // Sizes the dialog from the preferred sizes, including the table's default of 680 by 250.
        pack();
    }

    /**
     * Every data field in the dialog is display-only and comes from here.
     */
    private JTextField campo() {
        JTextField campo = new JTextField();
        campo.setEditable(false);
        return campo;
    }

    // Variables declaration
    private JButton btnAnterior;
    private JButton btnFechar;
    private JButton btnImprimir;
    private JButton btnProximo;
    private JScrollPane jScrollPane1;
    private JLabel lblComentario;
    private JLabel lblDestinatario;
    private JLabel lblDocumento;
    private JLabel lblEndereco;
    private JLabel lblNotaFiscal;
    private JLabel lblObjeto;
    private JLabel lblPedido;
    private JLabel lblPlp;
    private JLabel lblPosicao;
    private JLabel lblRecebedor;
    private JLabel lblServico;
    private JTable tblEventos;
    private JTextField txtComentario;
    private JTextField txtDestinatario;
    private JTextField txtDocumento;
    private JTextField txtEndereco;
    private JTextField txtNotaFiscal;
    private JTextField txtObjeto;
    private JTextField txtPedido;
    private JTextField txtPlp;
    private JTextField txtRecebedor;
    private JTextField txtServico;
    // End of variables declaration
}
