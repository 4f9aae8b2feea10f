/*
 * Searches objects sent with payment on delivery and shows them in a read-only table. The dialog
 * builds a PagamentoEntrega filter from the form fields and hands it to a
 * PagamentoEntregaController built over the database map. The returned list is kept in a field,
 * shown in the table, and later written out by the CSV export. Export starts disabled and is
 * enabled only after a search returns rows. A failed search clears the list and the table and
 * disables export again.
 */
package br.com.cyralin.bsb.sigep.pagamentoEntrega;

import br.com.cyralin.bsb.sigep.banco.modelo.Contrato;
import br.com.cyralin.bsb.sigep.util.Calendario;
import br.com.cyralin.bsb.sigep.util.DialogoAguarde;
import br.com.cyralin.bsb.sigep.util.FiltroArquivos;
import br.com.cyralin.bsb.sigep.util.JFileChooserSigep;
import br.com.cyralin.bsb.sigep.util.MudaCorJptionPane;
import br.com.cyralin.bsb.sigep.util.SigepMapaBanco;

import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.table.DefaultTableModel;

/**
 * Modal query of the objects sent with payment on delivery: the local objects that match the
 * filters, completed with the remittance status and postal order value the web service returns
 * for the issue period. The result can be exported to CSV.
 */
public class PagamentoEntregaView extends javax.swing.JDialog {

    /**
     * Built once in the constructor and shared by the search and the export.
     */
    private PagamentoEntregaController controller;
    /**
     * Result of the last search. It starts empty, each search replaces it, and a failed search
     * empties it. This is the list that the export passes to exportarCSV, so the file matches the
     * rows the table last showed.
     */
    private ArrayList<PagamentoEntrega> listaPagamentoEntrega = new ArrayList<PagamentoEntrega>();
    /**
     * Column titles used by the initial empty model, the cleared model after an error and the
     * filled model. Their order must match the 15-item row arrays built in
     * btnPesquisarActionPerformed and the 15 widths in larguras.
     */
    private String[] tabPagamentoEntregaDescricao = {"Plp", "Remetente", "Contrato", "Serviço", "Etiqueta", "Destinatário",
        "Logradouro", "Número", "Bairro", "Cidade", "UF", "Status", "Data", "Agência", "Valor Vale"};

    /**
     * Any exception from building the controller or listing the contracts reaches the caller, and
     * no dialog is returned.
     */
    public PagamentoEntregaView(java.awt.Frame parent, boolean modal) throws Exception {
        super(parent, modal);
        controller = new PagamentoEntregaController(SigepMapaBanco.getMapa());
        initComponents();
        cmbContrato.addItem("Todos");
        ArrayList<Contrato> contratos = controller.listaContratos();
        if (contratos != null) {
            for (Contrato contrato : contratos) {
                cmbContrato.addItem(contrato);
            }
        }
        // Placed after initComponents has packed the dialog. With a null component the dialog is
        // centred on the screen.
        setLocationRelativeTo(null);
    }

    /**
     * Both issue dates are required: without them the web service is not asked.
     */
    private void btnPesquisarActionPerformed(java.awt.event.ActionEvent evt) {
        PagamentoEntrega filtro = new PagamentoEntrega();
        // If either date fails to parse, a warning is shown and the method returns before the
        // controller is called. The previous table and list stay as they were.
        try {
            filtro.setEmissaoInicio(Calendario.retornarDate(txtEmissaoInicio.getText()));
            filtro.setEmissaoFim(Calendario.retornarDate(txtEmissaoFim.getText()));
        } catch (ParseException ex) {
            MudaCorJptionPane.mudaCor("alerta", "Informe o período de emissão no formato dd/mm/aaaa.", "Pagamento na Entrega");
            return;
        }
        if (cmbContrato.getSelectedItem() instanceof Contrato) {
            filtro.setContrato(((Contrato) cmbContrato.getSelectedItem()).getNumero());
        }
        // valor turns blank text into null, so an empty field adds no condition to the filter.
        filtro.setDestinatario(valor(txtDestinatario));
        filtro.setRemetente(valor(txtRemetente));
        filtro.setNumeroPLP(valor(txtPlp));
        // The object number is trimmed and upper-cased, so " ab123 " becomes "AB123". A blank
        // field stays null.
        filtro.setNumeroObjeto(valor(txtObjeto) == null ? null : valor(txtObjeto).toUpperCase());

        // The wait dialog is opened before the controller call, and that call runs on the event
        // thread that fired the button.
        DialogoAguarde da = new DialogoAguarde("Consultando pagamentos na entrega. Aguarde...");
        da.sopro();
        try {
            listaPagamentoEntrega = controller.buscaPagamentoEntrega(filtro);
        } catch (Exception ex) {
            Logger.getLogger(PagamentoEntregaView.class.getName()).log(Level.SEVERE, null, ex);
            listaPagamentoEntrega = new ArrayList<PagamentoEntrega>();
            da.close();
            tblPagamentoEntrega.setModel(new DefaultTableModel(tabPagamentoEntregaDescricao, 0));
            btnExportar.setEnabled(false);
            MudaCorJptionPane.mudaCor("erro", "Erro ao consultar pagamentos na entrega: " + ex.getMessage(), "Pagamento na Entrega");
            return;
        }
        da.close();

        // Cells are locked because the table only displays results; edits would never reach
        // listaPagamentoEntrega or the export.
        DefaultTableModel petm = new DefaultTableModel(tabPagamentoEntregaDescricao, 0) {
            @Override
            public boolean isCellEditable(int row, int col) {
                return false;
            }
        };
        for (PagamentoEntrega pe : listaPagamentoEntrega) {
            // A null or NaN value gives an empty cell. Otherwise the value is formatted with two
            // decimals and any point is replaced with a comma. For example, 7.3 gives "7.30", then
            // "7,30", and 1234.5 gives "1234,50" because %.2f adds no grouping.
            Double vale = pe.getValorValePostal();
            petm.addRow(new Object[]{pe.getNumeroPLP(), pe.getRemetente(), pe.getContrato(), pe.getNumeroServico(),
                pe.getNumeroObjeto(), pe.getDestinatario(), pe.getLogradouro(), pe.getNumeroEnderecoDestinatario(),
                pe.getBairroDestinatario(), pe.getCidadeDestinatario(), pe.getUfDestinatario(), pe.getStatusRemessa(),
                pe.getDataRemessa(), pe.getAgenciaEmissora(),
                (vale == null || vale.isNaN()) ? "" : String.format("%.2f", vale).replace('.', ',')});
        }
        // setModel rebuilds the table's columns, so the preferred widths must be set again after
        // each new model.
        tblPagamentoEntrega.setModel(petm);
        int[] larguras = {60, 200, 90, 60, 110, 200, 200, 60, 120, 120, 30, 120, 80, 150, 80};
        for (int i = 0; i < larguras.length; i++) {
            tblPagamentoEntrega.getColumnModel().getColumn(i).setPreferredWidth(larguras[i]);
        }
        // Export is enabled only when the search returned rows. An empty result also shows a
        // warning.
        btnExportar.setEnabled(!listaPagamentoEntrega.isEmpty());
        if (listaPagamentoEntrega.isEmpty()) {
            MudaCorJptionPane.mudaCor("alerta", "Nenhum objeto encontrado na pesquisa.", "Pagamento na Entrega");
        }
    }

    /**
     * Asks for a target file and passes the last search result to the controller's CSV export.
     */
    private void btnExportarActionPerformed(java.awt.event.ActionEvent evt) {
        FiltroArquivos filtro = new FiltroArquivos();
        filtro.addExtension("csv");
        filtro.setDescription("Arquivo CSV");
        JFileChooserSigep.traduzirJFileChooser();
        JFileChooser fileChooser = new JFileChooser();
        fileChooser.setDialogTitle("Exportar Pagamentos na Entrega");
        fileChooser.setFileFilter(filtro);
        // Cancelling or closing the chooser ends the export without writing anything.
        if (fileChooser.showDialog(this, "Salvar") != JFileChooser.APPROVE_OPTION) {
            return;
        }
        File arquivo = fileChooser.getSelectedFile();
        // ".csv" is added unless the name already ends with it, checked case-insensitively. So
        // "relatorio" becomes "relatorio.csv", and "Relatorio.CSV" is kept as it is.
        String nome = arquivo.getName().toLowerCase().endsWith(".csv") ? arquivo.getName() : arquivo.getName() + ".csv";
        // A file with no parent gives an empty directory string instead of null.
        String diretorio = arquivo.getParent() == null ? "" : arquivo.getParent();
        String mensagem = controller.exportarCSV(diretorio, nome, listaPagamentoEntrega);
        // The icon depends on the controller's message text: a message starting with "Erro" is
        // shown as an error, and any other message as a confirmation.
        MudaCorJptionPane.mudaCor(mensagem.startsWith("Erro") ? "erro" : "confirma", mensagem, "Pagamento na Entrega");
    }

    /**
     * Blank text means no filter (null).
     */
    private String valor(JTextField campo) {
        // Trimming first means a field that holds only spaces counts as empty and gives null.
        String texto = campo.getText().trim();
        return texto.isEmpty() ? null : texto;
    }

    /**
     * Builds a date field masked as ##/##/####, so only digits can be typed in the day, month and
     * year positions.
     */
    private JFormattedTextField campoData() {
        JFormattedTextField campo = new JFormattedTextField();
        try {
            campo.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.MaskFormatter("##/##/####")));
        } catch (ParseException ex) {
            ex.printStackTrace();
        }
        return campo;
    }

    /**
     * Creates the controls, wires the three buttons and lays out the form. It must run before the
     * constructor fills cmbContrato.
     */
    private void initComponents() {
        lblContrato = new JLabel("Contrato:");
        cmbContrato = new JComboBox();
        lblEmissao = new JLabel("Emissão de:");
        txtEmissaoInicio = campoData();
        lblEmissaoFim = new JLabel("até:");
        txtEmissaoFim = campoData();
        lblPlp = new JLabel("PLP:");
        txtPlp = new JTextField();
        lblObjeto = new JLabel("Objeto:");
        txtObjeto = new JTextField();
        lblRemetente = new JLabel("Remetente:");
        txtRemetente = new JTextField();
        lblDestinatario = new JLabel("Destinatário:");
        txtDestinatario = new JTextField();
        jScrollPane1 = new JScrollPane();
        // The table starts with the column titles and no rows until the first search.
        tblPagamentoEntrega = new JTable(new DefaultTableModel(tabPagamentoEntregaDescricao, 0));
        btnPesquisar = new JButton("Pesquisar");
        btnExportar = new JButton("Exportar CSV");
        btnFechar = new JButton("Fechar");

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Consultar Pagamento na Entrega");

        // With auto-resize off, the widths from larguras are kept and the scroll pane scrolls
        // sideways when the 15 columns are wider than the dialog.
        tblPagamentoEntrega.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        tblPagamentoEntrega.getTableHeader().setReorderingAllowed(false);
        jScrollPane1.setViewportView(tblPagamentoEntrega);
        // Export stays off until a search returns rows.
        btnExportar.setEnabled(false);

        btnPesquisar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnPesquisarActionPerformed(evt);
            }
        });
        btnExportar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnExportarActionPerformed(evt);
            }
        });
        btnFechar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                // Fechar releases the dialog, like the window close button under DISPOSE_ON_CLOSE.
                dispose();
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setAutoCreateGaps(true);
        layout.setAutoCreateContainerGaps(true);
        // The filter area has two label and field column pairs. Contract, dates and PLP are on the
        // left; sender, recipient and object are on the right. The table spans the full width, and
        // the buttons are aligned to the right.
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(lblContrato).addComponent(lblEmissao).addComponent(lblPlp))
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(cmbContrato, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(txtEmissaoInicio, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE)
                        .addComponent(lblEmissaoFim)
                        .addComponent(txtEmissaoFim, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE))
                    .addComponent(txtPlp, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(lblRemetente).addComponent(lblDestinatario).addComponent(lblObjeto))
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(txtRemetente, GroupLayout.PREFERRED_SIZE, 280, GroupLayout.PREFERRED_SIZE)
                    .addComponent(txtDestinatario, GroupLayout.PREFERRED_SIZE, 280, GroupLayout.PREFERRED_SIZE)
                    .addComponent(txtObjeto, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)))
            .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 800, Short.MAX_VALUE)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addComponent(btnPesquisar)
                .addComponent(btnExportar)
                .addComponent(btnFechar))
        );
        // Each of the first three rows aligns the labels and fields of both column pairs on one
        // baseline. Only the table grows vertically.
        layout.setVerticalGroup(layout.createSequentialGroup()
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(lblContrato).addComponent(cmbContrato, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(lblRemetente).addComponent(txtRemetente, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(lblEmissao).addComponent(txtEmissaoInicio, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(lblEmissaoFim).addComponent(txtEmissaoFim, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(lblDestinatario).addComponent(txtDestinatario, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(lblPlp).addComponent(txtPlp, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(lblObjeto).addComponent(txtObjeto, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(btnPesquisar).addComponent(btnExportar).addComponent(btnFechar))
        );

        // Sizes the dialog to the layout's preferred sizes before the constructor centres it.
        pack();
    }

    // Variables declaration
    private JButton btnExportar;
    private JButton btnFechar;
    private JButton btnPesquisar;
    private JComboBox cmbContrato;
    private JScrollPane jScrollPane1;
    private JLabel lblContrato;
    private JLabel lblDestinatario;
    private JLabel lblEmissao;
    private JLabel lblEmissaoFim;
    private JLabel lblObjeto;
    private JLabel lblPlp;
    private JLabel lblRemetente;
    private JTable tblPagamentoEntrega;
    private JTextField txtDestinatario;
    private JFormattedTextField txtEmissaoFim;
    private JFormattedTextField txtEmissaoInicio;
    private JTextField txtObjeto;
    private JTextField txtPlp;
    private JTextField txtRemetente;
    // End of variables declaration
}
