/*
 * Modal search dialog that turns its filled-in fields into a JPQL where clause for PLPs and a map
 * of named parameters. Pressing Pesquisar runs montaPesquisa. Only when every field parses does it
 * store the clause and the map, set the return mode to OK and hide the dialog. The caller then
 * reads getModoRetorno, getWhere and getMap after setVisible returns. Cancelar sets the mode to
 * CANCELAR, and closing the window leaves the mode unchanged.
 */
package br.com.cyralin.bsb.sigep.pesquisa;

import br.com.cyralin.bsb.sigep.parametros.ParametrosApi;
import br.com.cyralin.bsb.sigep.util.Calendario;
import br.com.cyralin.bsb.sigep.util.MudaCorJptionPane;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

/**
 * Pesquisa de PLPs do usuário logado. A cláusula devolvida por getWhere sempre filtra pelo
 * parâmetro :tIdUsuario, que quem chama coloca no mapa; os demais parâmetros já vêm no mapa de
 * getMap. Campos em branco não filtram.
 */
public class PesquisaPlp extends javax.swing.JDialog {

    /**
     * Starts as CANCELAR and becomes OK only after a search in which every field parsed.
     */
    private ParametrosApi.ModoRetorno modoRetorno = ParametrosApi.ModoRetorno.CANCELAR;
    /**
     * Stays empty until the first successful search, so a dialog cancelled before any search
     * returns the empty string.
     */
    private String where = "";
    /**
     * Each successful search replaces this map rather than clearing it, so a map obtained earlier
     * from getMap keeps the earlier parameters.
     */
    private Map<String, Object> map = new HashMap<String, Object>();

    public PesquisaPlp(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        setLocationRelativeTo(null);
    }

    public ParametrosApi.ModoRetorno getModoRetorno() {
        return modoRetorno;
    }

    public String getWhere() {
        return where;
    }

    public Map<String, Object> getMap() {
        return map;
    }

    /**
     * Monta a cláusula e o mapa a partir dos campos. Devolve falso, com a mensagem já mostrada,
     * quando um campo numérico ou de data está fora do formato.
     */
    private boolean montaPesquisa() {
        // The clause and parameters are built in locals so that a field rejected further down
        // leaves the previous where and map untouched.
        StringBuilder sb = new StringBuilder(" where o.usuarioCriador.id = :tIdUsuario ");
        Map<String, Object> mapa = new HashMap<String, Object>();
        // Both numeric fields share one catch. Long.valueOf rejects letters, inner spaces,
        // decimals and values beyond the long range, and either case shows the same message.
        try {
            if (!txtNumeroPlp.getText().trim().isEmpty()) {
                sb.append(" and o.id = :tId ");
                mapa.put("tId", Long.valueOf(txtNumeroPlp.getText().trim()));
            }
            if (!txtPlpMaster.getText().trim().isEmpty()) {
                // A second, separate number for the same PLP, compared with idPlpMaster rather
                // than with the id.
                sb.append(" and o.idPlpMaster = :tIdMaster ");
                mapa.put("tIdMaster", Long.valueOf(txtPlpMaster.getText().trim()));
            }
        } catch (NumberFormatException ex) {
            MudaCorJptionPane.mudaCor("alerta", "O número da PLP deve conter apenas dígitos.", "Pesquisa PLP");
            return false;
        }
        try {
            // Either date bound may be given alone, which gives an open range. Both comparisons
            // are inclusive.
            if (!txtDataInicial.getText().trim().isEmpty()) {
                sb.append(" and o.dataCriacao >= :tDataInicial ");
                mapa.put("tDataInicial", Calendario.retornarDate(txtDataInicial.getText().trim()));
            }
            if (!txtDataFinal.getText().trim().isEmpty()) {
                sb.append(" and o.dataCriacao <= :tDataFinal ");
                mapa.put("tDataFinal", Calendario.retornarDate(txtDataFinal.getText().trim()));
            }
        } catch (ParseException ex) {
            MudaCorJptionPane.mudaCor("alerta", "As datas devem estar no formato dd/mm/aaaa.", "Pesquisa PLP");
            return false;
        }
        if (cbStatus.getSelectedItem() instanceof ParametrosApi.StatusPlp) {
            sb.append(" and o.status = :tStatus ");
            mapa.put("tStatus", cbStatus.getSelectedItem());
        }
        if (!txtRemetente.getText().trim().isEmpty()) {
            // Case-insensitive substring match: "silva" becomes "%SILVA%" and is compared with
            // upper(o.nomeRem).
            sb.append(" and upper(o.nomeRem) like :tNomeRem ");
            mapa.put("tNomeRem", "%" + txtRemetente.getText().trim().toUpperCase() + "%");
        }
        if (!txtServico.getText().trim().isEmpty()) {
            // The column is trimmed in the query and the typed text is trimmed in Java, so padding
            // on either side does not prevent an exact match.
            sb.append(" and trim(o.codigoSrv) = :tCodigoSrv ");
            mapa.put("tCodigoSrv", txtServico.getText().trim());
        }
        where = sb.toString();
        map = mapa;
        return true;
    }

    private void initComponents() {
        lblNumeroPlp = new JLabel("Número da PLP:");
        txtNumeroPlp = new JTextField(10);
        lblPlpMaster = new JLabel("Número da PLP nos Correios:");
        txtPlpMaster = new JTextField(10);
        lblDataInicial = new JLabel("Criada de (dd/mm/aaaa):");
        txtDataInicial = new JTextField(10);
        lblDataFinal = new JLabel("até:");
        txtDataFinal = new JTextField(10);
        lblStatus = new JLabel("Status:");
        // The list mixes a plain string with StatusPlp constants, and montaPesquisa tells them
        // apart by the type of the selected item.
        cbStatus = new JComboBox(new Object[]{"Todos", ParametrosApi.StatusPlp.ABERTA,
            ParametrosApi.StatusPlp.FECHADA, ParametrosApi.StatusPlp.POSTADA});
        lblRemetente = new JLabel("Remetente:");
        txtRemetente = new JTextField(25);
        lblServico = new JLabel("Código do serviço:");
        txtServico = new JTextField(10);
        btnPesquisar = new JButton("Pesquisar");
        btnCancelar = new JButton("Cancelar");

        // Closing through the window frame disposes the dialog without touching modoRetorno.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Pesquisa de PLPs");
        setName("Form"); // NOI18N
        setResizable(false);

        txtNumeroPlp.setName("txtNumeroPlp"); // NOI18N
        txtPlpMaster.setName("txtPlpMaster"); // NOI18N
        txtDataInicial.setName("txtDataInicial"); // NOI18N
        txtDataFinal.setName("txtDataFinal"); // NOI18N
        cbStatus.setName("cbStatus"); // NOI18N
        txtRemetente.setName("txtRemetente"); // NOI18N
        txtServico.setName("txtServico"); // NOI18N
        btnPesquisar.setName("btnPesquisar"); // NOI18N
        btnPesquisar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnPesquisarActionPerformed(evt);
            }
        });
        btnCancelar.setName("btnCancelar"); // NOI18N
        btnCancelar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setAutoCreateGaps(true);
        layout.setAutoCreateContainerGaps(true);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                        .addComponent(lblNumeroPlp).addComponent(lblPlpMaster).addComponent(lblDataInicial)
                        .addComponent(lblStatus).addComponent(lblRemetente).addComponent(lblServico))
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(txtNumeroPlp, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(txtPlpMaster, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addGroup(layout.createSequentialGroup()
                            .addComponent(txtDataInicial, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(lblDataFinal)
                            .addComponent(txtDataFinal, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addComponent(cbStatus, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(txtRemetente)
                        .addComponent(txtServico, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                    .addComponent(btnPesquisar)
                    .addComponent(btnCancelar)));
        layout.setVerticalGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(lblNumeroPlp).addComponent(txtNumeroPlp))
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(lblPlpMaster).addComponent(txtPlpMaster))
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(lblDataInicial)
                    .addComponent(txtDataInicial).addComponent(lblDataFinal).addComponent(txtDataFinal))
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(lblStatus).addComponent(cbStatus))
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(lblRemetente).addComponent(txtRemetente))
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(lblServico).addComponent(txtServico))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(btnPesquisar).addComponent(btnCancelar)));
        // Gives both buttons the same width.
        layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[]{btnCancelar, btnPesquisar});

        pack();
    }

    private void btnPesquisarActionPerformed(java.awt.event.ActionEvent evt) {
        // On invalid input montaPesquisa has already shown the alert, so the dialog stays open for
        // correction.
        if (montaPesquisa()) {
            modoRetorno = ParametrosApi.ModoRetorno.OK;
            // Hiding the dialog instead of disposing it ends a modal caller's setVisible(true)
            // while keeping the results readable.
            setVisible(false);
        }
    }

    private void btnCancelarActionPerformed(java.awt.event.ActionEvent evt) {
        // Setting the mode explicitly makes a dialog reused after an earlier OK report the cancel.
        modoRetorno = ParametrosApi.ModoRetorno.CANCELAR;
        setVisible(false);
    }

    // Variables declaration
    private JButton btnCancelar;
    private JButton btnPesquisar;
    private JComboBox cbStatus;
    private JLabel lblDataFinal;
    private JLabel lblDataInicial;
    private JLabel lblNumeroPlp;
    private JLabel lblPlpMaster;
    private JLabel lblRemetente;
    private JLabel lblServico;
    private JLabel lblStatus;
    private JTextField txtDataFinal;
    private JTextField txtDataInicial;
    private JTextField txtNumeroPlp;
    private JTextField txtPlpMaster;
    private JTextField txtRemetente;
    private JTextField txtServico;
    // End of variables declaration
}
