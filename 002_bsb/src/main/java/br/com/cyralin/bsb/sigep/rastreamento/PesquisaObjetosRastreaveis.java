/*
 * Modal dialog that turns the filled search fields into a query fragment and its named parameters.
 * Pesquisar checks the dates and the order number first, then starts from a join that keeps only
 * PLPs that are not open, and adds one condition for each field that is not blank. It stores the
 * result in where and mapa, sets modoRetorno to OK and hides. Cancelar and the close box only hide
 * or dispose, so modoRetorno keeps its current value. Until a search succeeds, getWhere returns ""
 * and getMapa returns an empty map.
 */
package br.com.cyralin.bsb.sigep.rastreamento;

import br.com.cyralin.bsb.sigep.parametros.ParametrosApi;
import br.com.cyralin.bsb.sigep.util.Calendario;
import br.com.cyralin.bsb.sigep.util.Formatar;
import br.com.cyralin.bsb.sigep.util.MudaCorJptionPane;

import java.text.ParseException;
import java.util.Date;
import java.util.HashMap;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

/**
 * Modal filter for the tracked objects tab. Trackable objects are the labels of PLPs that are no
 * longer open (closed or posted). After it hides, the caller reads modoRetorno and, on OK,
 * getWhere and getMapa, which go to EtiquetaDAO.listaEtiquetasFiltro (alias o = Etiqueta).
 */
public class PesquisaObjetosRastreaveis extends javax.swing.JDialog {

    /**
     * Closing from the title bar leaves CANCELAR.
     */
    public ParametrosApi.ModoRetorno modoRetorno = ParametrosApi.ModoRetorno.CANCELAR;
    /**
     * Starts as "" rather than null, so a caller that reads it after a cancel can still
     * concatenate it safely.
     */
    private String where = "";
    /**
     * A search puts a new map here instead of filling this one, so a map already taken from
     * getMapa keeps the entries it had.
     */
    private HashMap<String, Object> mapa = new HashMap<String, Object>();

    public PesquisaObjetosRastreaveis(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        // Passing null centres the dialog on the screen, not on the parent frame.
        setLocationRelativeTo(null);
    }

    public String getWhere() {
        return where;
    }

    public HashMap<String, Object> getMapa() {
        return mapa;
    }

    private void initComponents() {
        lblObjeto = new JLabel("Número do objeto:");
        txtObjeto = new JTextField();
        lblDataInicio = new JLabel("Data de postagem de:");
        // Each date box gets its own field and formatter from campoData, so the two boxes never
        // share edit state.
        txtDataInicio = campoData();
        lblDataFim = new JLabel("até:");
        txtDataFim = campoData();
        lblDestinatario = new JLabel("Destinatário:");
        txtDestinatario = new JTextField();
        lblNotaFiscal = new JLabel("Nota fiscal:");
        txtNotaFiscal = new JTextField();
        lblPedido = new JLabel("Pedido:");
        txtPedido = new JTextField();
        btnPesquisar = new JButton("Pesquisar");
        btnCancelar = new JButton("Cancelar");

        // Closing from the title bar disposes the dialog without changing modoRetorno.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Pesquisar Objetos Rastreáveis");
        setResizable(false);

        btnPesquisar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnPesquisarActionPerformed(evt);
            }
        });
        btnCancelar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                // Hides only: modoRetorno and any filter stored by an earlier search are left as
                // they are.
                setVisible(false);
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setAutoCreateGaps(true);
        layout.setAutoCreateContainerGaps(true);
        // Labels are right-aligned in one column and fields are left-aligned in the next. The two
        // date boxes share a row with "até:", and the buttons sit on a row aligned to the right.
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(lblObjeto)
                    .addComponent(lblDataInicio)
                    .addComponent(lblDestinatario)
                    .addComponent(lblNotaFiscal)
                    .addComponent(lblPedido))
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(txtObjeto, GroupLayout.PREFERRED_SIZE, 130, GroupLayout.PREFERRED_SIZE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(txtDataInicio, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE)
                        .addComponent(lblDataFim)
                        .addComponent(txtDataFim, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE))
                    .addComponent(txtDestinatario, GroupLayout.PREFERRED_SIZE, 300, GroupLayout.PREFERRED_SIZE)
                    .addComponent(txtNotaFiscal, GroupLayout.PREFERRED_SIZE, 130, GroupLayout.PREFERRED_SIZE)
                    .addComponent(txtPedido, GroupLayout.PREFERRED_SIZE, 130, GroupLayout.PREFERRED_SIZE)))
            .addGroup(layout.createSequentialGroup()
                .addComponent(btnPesquisar)
                .addComponent(btnCancelar))
        );
        // Each row is aligned on the text baseline. An unrelated-size gap separates the fields
        // from the buttons.
        layout.setVerticalGroup(layout.createSequentialGroup()
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(lblObjeto).addComponent(txtObjeto, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(lblDataInicio).addComponent(txtDataInicio, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(lblDataFim).addComponent(txtDataFim, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(lblDestinatario).addComponent(txtDestinatario, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(lblNotaFiscal).addComponent(txtNotaFiscal, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(lblPedido).addComponent(txtPedido, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(btnPesquisar).addComponent(btnCancelar))
        );

        pack();
    }

    private JFormattedTextField campoData() {
        JFormattedTextField campo = new JFormattedTextField();
        try {
            // The mask accepts digits only. A box left untouched reads as slashes and spaces,
            // which leData turns into null.
            campo.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.MaskFormatter("##/##/####")));
        } catch (ParseException ex) {
            // If the mask pattern cannot be parsed, the field is returned as a plain unmasked text
            // box.
            ex.printStackTrace();
        }
        return campo;
    }

    /**
     * Builds the filter from the filled fields; an invalid date or order number keeps the dialog
     * open with a message.
     */
    private void btnPesquisarActionPerformed(java.awt.event.ActionEvent evt) {
        HashMap<String, Object> parametros = new HashMap<String, Object>();
        // Every search starts from this join and the not-open condition. Each later condition
        // begins with " and ", so any mix of filled fields gives valid text. Here p is the label's
        // postal object and l is its PLP.
        StringBuilder filtro = new StringBuilder(" inner join o.objetoPostal as p inner join p.plp as l where l.status <> :statusAberta ");
        // The status goes in as a parameter, bound to :statusAberta above.
        parametros.put("statusAberta", ParametrosApi.StatusPlp.ABERTA);

        Date dataInicio;
        Date dataFim;
        // Both dates are parsed before anything is appended. A bad date therefore returns without
        // touching where, mapa or modoRetorno.
        try {
            dataInicio = leData(txtDataInicio.getText());
            dataFim = leData(txtDataFim.getText());
        } catch (ParseException ex) {
            MudaCorJptionPane.mudaCor("alerta", "Informe as datas no formato dd/mm/aaaa.", "Pesquisar Objetos Rastreáveis");
            return;
        }
        // Trimmed once here and reused by both the check and the conversion below.
        String pedido = txtPedido.getText().trim();
        // A blank order passes, meaning no order filter. A non-numeric one stops the search with a
        // message.
        if (!pedido.isEmpty() && !Formatar.isInteger(pedido)) {
            MudaCorJptionPane.mudaCor("alerta", "O pedido deve ser um número.", "Pesquisar Objetos Rastreáveis");
            return;
        }

        if (!txtObjeto.getText().trim().isEmpty()) {
            filtro.append(" and o.numero = :numero ");
            // Exact match after trimming and upper-casing: " ab123 " is sent as "AB123".
            parametros.put("numero", txtObjeto.getText().trim().toUpperCase());
        }
        if (dataInicio != null) {
            // Both bounds are inclusive, and either can be left blank. With only the start filled,
            // the filter is dataPostagem >= start with no upper limit.
            filtro.append(" and l.dataPostagem >= :dataInicio ");
            parametros.put("dataInicio", dataInicio);
        }
        if (dataFim != null) {
            filtro.append(" and l.dataPostagem <= :dataFim ");
            parametros.put("dataFim", dataFim);
        }
        if (!txtDestinatario.getText().trim().isEmpty()) {
            // Case-insensitive "contains" match: typing "silva" binds "%SILVA%" against
            // upper(p.nomeDest). A % or _ typed by the user also acts as a wildcard.
            filtro.append(" and upper(p.nomeDest) like :destinatario ");
            parametros.put("destinatario", "%" + txtDestinatario.getText().trim().toUpperCase() + "%");
        }
        if (!txtNotaFiscal.getText().trim().isEmpty()) {
            filtro.append(" and p.notaFiscal = :notaFiscal ");
            // The invoice number is compared as an exact string after trimming, with no case
            // change.
            parametros.put("notaFiscal", txtNotaFiscal.getText().trim());
        }
        if (!pedido.isEmpty()) {
            filtro.append(" and p.numeroPedido = :pedido ");
            // Bound as an Integer, not as the typed text.
            parametros.put("pedido", Integer.valueOf(pedido));
        }

        where = filtro.toString();
        // Set only here, after every check has passed, so the stored filter always comes from one
        // complete, valid search.
        mapa = parametros;
        modoRetorno = ParametrosApi.ModoRetorno.OK;
        // Hiding ends the modal wait, so control returns to the code that opened the dialog, which
        // then reads modoRetorno.
        setVisible(false);
    }

    /**
     * An empty mask ("  /  /    ") gives null.
     */
    private Date leData(String texto) throws ParseException {
        // Strips everything but digits, so an untouched mask gives "" and null, meaning no bound.
        // A partly typed date such as "12/  /    " still goes to Calendario.retornarDate.
        if (texto.replaceAll("[^0-9]", "").isEmpty()) {
            return null;
        }
        // A ParseException thrown here reaches btnPesquisarActionPerformed, which shows the
        // date-format message.
        return Calendario.retornarDate(texto);
    }

    // Variables declaration
    private JButton btnCancelar;
    private JButton btnPesquisar;
    private JLabel lblDataFim;
    private JLabel lblDataInicio;
    private JLabel lblDestinatario;
    private JLabel lblNotaFiscal;
    private JLabel lblObjeto;
    private JLabel lblPedido;
    private JFormattedTextField txtDataFim;
    private JFormattedTextField txtDataInicio;
    private JTextField txtDestinatario;
    private JTextField txtNotaFiscal;
    private JTextField txtObjeto;
    private JTextField txtPedido;
    // End of variables declaration
}
