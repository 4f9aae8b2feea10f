/*
 * Shows one postal object from the XML model in a dialog of read-only tabs for the recipient,
 * national data, international data, additional services and dimensions. The constructor first
 * builds every widget in initComponents and then copies parts of the object into them through the
 * povoar methods. Each povoar method writes only the widgets of its own tab. The recipient block
 * is copied unconditionally, while the national block, the service list and the dimensions are
 * copied only when present, so a missing part leaves its tab blank. Most labels and the first two
 * tab titles come from the application's resource map.
 */
package br.com.cyralin.bsb.sigep.plp.janela;

import br.com.cyralin.bsb.sigep.plp.xml.model.Destinatario;
import br.com.cyralin.bsb.sigep.plp.xml.model.DimensaoObjeto;
import br.com.cyralin.bsb.sigep.plp.xml.model.Internacional;
import br.com.cyralin.bsb.sigep.plp.xml.model.Nacional;
import br.com.cyralin.bsb.sigep.plp.xml.model.ObjetoPostal;
import br.com.cyralin.bsb.sigep.plp.xml.model.ServicoAdicional;

import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.LayoutStyle;
import javax.swing.table.DefaultTableModel;

/**
 * Modal or modeless dialog, chosen by the caller, whose widgets are fields filled once during
 * construction; nothing in the class writes back to the ObjetoPostal it was given.
 */
public class ObjetoPostalDetalheView extends javax.swing.JDialog {

    /**
     * Builds the dialog for one postal object. The object and its recipient must not be null,
     * because both are dereferenced without a check. The other three parts are checked first and
     * skipped when absent.
     */
    public ObjetoPostalDetalheView(java.awt.Frame parent, boolean modal, ObjetoPostal objetoPostal) {
        super(parent, modal);
        // Must run before any povoar call: the text fields and the table are null until
        // initComponents creates them, so filling them first would throw a NullPointerException.
        initComponents();

        // No null check here, so a postal object without a recipient fails inside
        // povoarDadosDestinatario on its first getter call.
        povoarDadosDestinatario(objetoPostal.getDestinatario());
        // The national block is optional; when it is null, every field on the national tab keeps
        // the empty text it was created with.
        Nacional nacional = objetoPostal.getNacional();
        if (nacional != null) {
            povoarDadosNacional(nacional);
        }
        // Skipped when the list is null or empty. In that case the table keeps the zero-row model
        // from initComponents, with its resource-map headers and its per-column edit rules.
        List<ServicoAdicional> servicosAdicionais = objetoPostal.getServicos_adicionais();
        if (servicosAdicionais != null && !servicosAdicionais.isEmpty()) {
            povoarServicos(servicosAdicionais);
        }
        // Dimensions are optional too; without them the height, width and length fields stay
        // blank.
        DimensaoObjeto dimensaoObjeto = objetoPostal.getDimensaoObjeto();
        if (dimensaoObjeto != null) {
            povoarDadosDimensao(dimensaoObjeto);
        }
    }

    /**
     * Copies the seven recipient strings into the first tab, one getter per field. A null getter
     * value leaves its field blank, because JTextField.setText treats null as empty.
     */
    private void povoarDadosDestinatario(Destinatario destinatario) {
        txtNomeDestinatario.setText(destinatario.getNome_destinatario());
        txtTelefoneDestinatario.setText(destinatario.getTelefone_destinatario());
        txtCelularDestinatario.setText(destinatario.getCelular_destinatario());
        txtEmailDestinatario.setText(destinatario.getEmail_destinatario());
        txtLogradouroDestinatario.setText(destinatario.getLogradouro_destinatario());
        txtComplementoDestinatario.setText(destinatario.getComplemento_destinatario());
        txtNumeroEndDestinatario.setText(destinatario.getNumero_end_destinatario());
    }

    /**
     * Fills the national tab. The neighbourhood, city, state code and postal code fields sit on
     * this tab, not on the recipient tab, so a recipient with no national block shows no city. The
     * nota fiscal and monetary values are shown exactly as the model holds them, as strings, with
     * no parsing or formatting.
     */
    private void povoarDadosNacional(Nacional nacional) {
        txtBairroDestinatario.setText(nacional.getBairro_destinatario());
        txtCidadeDestinatario.setText(nacional.getCidade_destinatario());
        txtUFDestinatario.setText(nacional.getUf_destinatario());
        txtCEPDestinatario.setText(nacional.getCep_destinatario());
        txtCodigoUsuarioPostal.setText(nacional.getCodigo_usuario_postal());
        txtCentroCustoCliente.setText(nacional.getCentro_custo_cliente());
        txtNumeroNotaFiscal.setText(nacional.getNumero_nota_fiscal());
        txtSerieNotaFiscal.setText(nacional.getSerie_nota_fiscal());
        // The invoice value and, below, the amount to collect are displayed verbatim, so "10.50"
        // and "1050" would appear exactly as written in the model.
        txtValorNotaFiscal.setText(nacional.getValor_nota_fiscal());
        txtNaturezaNotaFiscal.setText(nacional.getNatureza_nota_fiscal());
        txtDescricaoObjeto.setText(nacional.getDescricao_objeto());
        txtValorACobrar.setText(nacional.getValor_a_cobrar());

    }

    /**
     * Copies the nine international strings (city, post code, country name, country code,
     * temporary export term, exporter type, operation nature, company size and DSE number) into
     * the fields of the "Internacional" tab, one setter per getter.
     */
    private void povoarDadosInternacional(Internacional internacional) {
        txtCityDestinatario.setText(internacional.getCity_destinatario());
        txtPostCodeDestinatario.setText(internacional.getPost_code_destinatario());
        txtNomePaisDestinatario.setText(internacional.getNome_pais_destinatario());
        txtCodigoPaisBandeiraDestino.setText(internacional.getCodigo_pais_bandeira_destino());
        txtPrazoExportacaoTemporaria.setText(internacional.getPrazo_exportacao_temporaria());
        txtCodigoTipoExportador.setText(internacional.getCodigo_tipo_exportador());
        txtCodigoNaturezaOperacao.setText(internacional.getCodigo_natureza_operacao());
        txtCodigoPorteEmpresa.setText(internacional.getCodigo_porte_empresa());
        txtNumeroDSE.setText(internacional.getNumero_dse());
    }

    /**
     * Builds a new table model with one row per service and installs it, replacing the model
     * created in initComponents. Worked example: two services whose code lists are [019, 025] and
     * [001] give row 0 = "019, 025" and row 1 = "001", each followed by its declared value.
     */
    private void povoarServicos(List<ServicoAdicional> servicosAdicionais) {
        // The row count passed here pre-creates that many rows filled with null, so setValueAt
        // below can address rows 0 to size-1 directly without calling addRow. This plain
        // DefaultTableModel reports every cell as editable, unlike the model set up in
        // initComponents.
        DefaultTableModel dtm = new DefaultTableModel(new String[]{"Código do Serviço", "Valor Declarado", "Data do Agendamento"}, servicosAdicionais.size());
        // Row cursor kept in step with the iteration: the n-th service goes to row n-1, and it
        // never passes size-1 because the list is walked exactly once.
        int linha = 0;
        // Each ServicoAdicional becomes one row. A null code list inside an element would make
        // String.join throw, because it iterates its argument.
        for (ServicoAdicional servicoAdicional : servicosAdicionais) {

            // Columns 0 and 1 are "Código do Serviço" and "Valor Declarado" in the header array
            // above. The XML holds no schedule date, so that column stays empty.
            dtm.setValueAt(String.join(", ", servicoAdicional.getCodigos_servicos_adicionais()), linha, 0);
            // The declared value goes in unchanged; the table's default renderer shows it as text.
            dtm.setValueAt(servicoAdicional.getValor_declarado(), linha, 1);

            // Advances to the next pre-created row; without it every service would overwrite row
            // 0.
            linha++;
        }
        // With the JTable's default autoCreateColumnsFromModel setting, installing a model
        // rebuilds the columns. The headers then come from the array above, so the resource-map
        // titles set in initComponents apply only while the original empty model is in place.
        tabServicosAdicionais.setModel(dtm);
    }

    /**
     * Shows the three dimension strings unchanged in the dimension tab; no unit or numeric
     * conversion is applied.
     */
    private void povoarDadosDimensao(DimensaoObjeto dimensaoObjeto) {
        txtAltura.setText(dimensaoObjeto.getDimensao_altura());
        txtLargura.setText(dimensaoObjeto.getDimensao_largura());
        txtComprimento.setText(dimensaoObjeto.getDimensao_comprimento());
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {

        // All widgets are created before any of them is configured or laid out, because the
        // GroupLayout groups below refer to labels and fields across the whole panel.
        tbpPlp = new javax.swing.JTabbedPane();
        pnlDestinatario = new javax.swing.JPanel();
        jLabel11 = new javax.swing.JLabel();
        txtNomeDestinatario = new javax.swing.JTextField();
        jLabel12 = new javax.swing.JLabel();
        txtTelefoneDestinatario = new javax.swing.JTextField();
        jLabel13 = new javax.swing.JLabel();
        txtCelularDestinatario = new javax.swing.JTextField();
        jLabel14 = new javax.swing.JLabel();
        txtEmailDestinatario = new javax.swing.JTextField();
        jLabel15 = new javax.swing.JLabel();
        txtLogradouroDestinatario = new javax.swing.JTextField();
        jLabel16 = new javax.swing.JLabel();
        txtComplementoDestinatario = new javax.swing.JTextField();
        jLabel17 = new javax.swing.JLabel();
        txtNumeroEndDestinatario = new javax.swing.JTextField();
        pnlObjetoPostal = new javax.swing.JPanel();
        jLabel18 = new javax.swing.JLabel();
        txtBairroDestinatario = new javax.swing.JTextField();
        jLabel19 = new javax.swing.JLabel();
        txtCidadeDestinatario = new javax.swing.JTextField();
        jLabel20 = new javax.swing.JLabel();
        txtCodigoUsuarioPostal = new javax.swing.JTextField();
        jLabel21 = new javax.swing.JLabel();
        txtCentroCustoCliente = new javax.swing.JTextField();
        jLabel25 = new javax.swing.JLabel();
        txtNumeroNotaFiscal = new javax.swing.JTextField();
        jLabel26 = new javax.swing.JLabel();
        txtSerieNotaFiscal = new javax.swing.JTextField();
        jLabel27 = new javax.swing.JLabel();
        txtValorNotaFiscal = new javax.swing.JTextField();
        jLabel22 = new javax.swing.JLabel();
        txtUFDestinatario = new javax.swing.JTextField();
        jLabel23 = new javax.swing.JLabel();
        txtCEPDestinatario = new javax.swing.JTextField();
        jLabel28 = new javax.swing.JLabel();
        txtNaturezaNotaFiscal = new javax.swing.JTextField();
        jLabel29 = new javax.swing.JLabel();
        txtDescricaoObjeto = new javax.swing.JTextField();
        jLabel30 = new javax.swing.JLabel();
        txtValorACobrar = new javax.swing.JTextField();
        // jPanel1 becomes the "Internacional" tab, holding the city, post code, country and export
        // fields.
        jPanel1 = new javax.swing.JPanel();
        jLabel24 = new javax.swing.JLabel();
        txtCityDestinatario = new javax.swing.JTextField();
        jLabel31 = new javax.swing.JLabel();
        txtPostCodeDestinatario = new javax.swing.JTextField();
        jLabel32 = new javax.swing.JLabel();
        txtNomePaisDestinatario = new javax.swing.JTextField();
        jLabel33 = new javax.swing.JLabel();
        txtCodigoPaisBandeiraDestino = new javax.swing.JTextField();
        jLabel34 = new javax.swing.JLabel();
        txtPrazoExportacaoTemporaria = new javax.swing.JTextField();
        jLabel35 = new javax.swing.JLabel();
        txtCodigoTipoExportador = new javax.swing.JTextField();
        jLabel36 = new javax.swing.JLabel();
        txtCodigoNaturezaOperacao = new javax.swing.JTextField();
        jLabel37 = new javax.swing.JLabel();
        txtCodigoPorteEmpresa = new javax.swing.JTextField();
        jLabel38 = new javax.swing.JLabel();
        txtNumeroDSE = new javax.swing.JTextField();
        // jPanel2 hosts the scroll pane that wraps the additional-services table.
        jPanel2 = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        tabServicosAdicionais = new javax.swing.JTable();
        // jPanel3 becomes the "Dimensão" tab with height, width and length.
        jPanel3 = new javax.swing.JPanel();
        jLabel42 = new javax.swing.JLabel();
        txtAltura = new javax.swing.JTextField();
        jLabel43 = new javax.swing.JLabel();
        txtLargura = new javax.swing.JTextField();
        jLabel44 = new javax.swing.JLabel();
        txtComprimento = new javax.swing.JTextField();

        // Closing the dialog disposes it and frees its native resources rather than only hiding
        // it, so each display needs a new instance.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        // Component names set here and below identify the widgets; the resource keys read later
        // follow the same names, for example "jLabel18.text".
        setName("Form"); // NOI18N

        tbpPlp.setName("tbpPlp"); // NOI18N

        pnlDestinatario.setName("pnlDestinatario"); // NOI18N

        // The recipient labels jLabel11 to jLabel17 get only a name and no setText call, unlike
        // the labels on the other tabs, which read their text from the resource map.
        jLabel11.setName("jLabel11"); // NOI18N

        // Every text field in this dialog is made non-editable: the tabs only display the object
        // and offer no way to save changes.
        txtNomeDestinatario.setEditable(false);
        txtNomeDestinatario.setName("txtNomeDestinatario"); // NOI18N

        jLabel12.setName("jLabel12"); // NOI18N

        txtTelefoneDestinatario.setEditable(false);
        txtTelefoneDestinatario.setName("txtTelefoneDestinatario"); // NOI18N

        jLabel13.setName("jLabel13"); // NOI18N

        txtCelularDestinatario.setEditable(false);
        txtCelularDestinatario.setName("txtCelularDestinatario"); // NOI18N

        jLabel14.setName("jLabel14"); // NOI18N

        txtEmailDestinatario.setEditable(false);
        txtEmailDestinatario.setName("txtEmailDestinatario"); // NOI18N

        jLabel15.setName("jLabel15"); // NOI18N

        txtLogradouroDestinatario.setEditable(false);
        txtLogradouroDestinatario.setName("txtLogradouroDestinatario"); // NOI18N

        jLabel16.setName("jLabel16"); // NOI18N

        txtComplementoDestinatario.setEditable(false);
        txtComplementoDestinatario.setName("txtComplementoDestinatario"); // NOI18N

        jLabel17.setName("jLabel17"); // NOI18N

        txtNumeroEndDestinatario.setEditable(false);
        txtNumeroEndDestinatario.setName("txtNumeroEndDestinatario"); // NOI18N

        // Each tab panel gets its own GroupLayout, which needs a horizontal and a vertical group.
        // A component added to only one of them fails at layout time.
        GroupLayout pnlDestinatarioLayout = new GroupLayout(pnlDestinatario);
        pnlDestinatario.setLayout(pnlDestinatarioLayout);
        // Horizontal axis: each row is a sequential group of label, small related gap and field,
        // and all rows align on the left. Fixed widths such as 295 and 130 pin the preferred size.
        // The final addGap(367,367,367) is a rigid 367-pixel right margin.
        pnlDestinatarioLayout.setHorizontalGroup(
            pnlDestinatarioLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(pnlDestinatarioLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(pnlDestinatarioLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(pnlDestinatarioLayout.createSequentialGroup()
                        .addComponent(jLabel11)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(txtNomeDestinatario, GroupLayout.PREFERRED_SIZE, 295, GroupLayout.PREFERRED_SIZE))
                    .addGroup(pnlDestinatarioLayout.createSequentialGroup()
                        .addComponent(jLabel14)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(txtEmailDestinatario, GroupLayout.DEFAULT_SIZE, 326, Short.MAX_VALUE))
                    .addGroup(pnlDestinatarioLayout.createSequentialGroup()
                        .addComponent(jLabel15)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(txtLogradouroDestinatario, GroupLayout.DEFAULT_SIZE, 326, Short.MAX_VALUE))
                    .addGroup(pnlDestinatarioLayout.createSequentialGroup()
                        .addComponent(jLabel16)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(txtComplementoDestinatario, GroupLayout.DEFAULT_SIZE, 326, Short.MAX_VALUE))
                    .addGroup(pnlDestinatarioLayout.createSequentialGroup()
                        .addComponent(jLabel17)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(txtNumeroEndDestinatario, GroupLayout.PREFERRED_SIZE, 130, GroupLayout.PREFERRED_SIZE))
                    .addGroup(pnlDestinatarioLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                        .addGroup(GroupLayout.Alignment.LEADING, pnlDestinatarioLayout.createSequentialGroup()
                            .addComponent(jLabel13)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(txtCelularDestinatario))
                        .addGroup(GroupLayout.Alignment.LEADING, pnlDestinatarioLayout.createSequentialGroup()
                            .addComponent(jLabel12)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(txtTelefoneDestinatario, GroupLayout.PREFERRED_SIZE, 130, GroupLayout.PREFERRED_SIZE))))
                .addGap(367, 367, 367))
        );
        // Vertical axis: one baseline-aligned row per label and field, so the label text lines up
        // with the field text, separated by the wider "unrelated" gap. The closing container gap
        // prefers 250 pixels and can grow to Short.MAX_VALUE, so any extra height collects at the
        // bottom.
        pnlDestinatarioLayout.setVerticalGroup(
            pnlDestinatarioLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(pnlDestinatarioLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(pnlDestinatarioLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel11)
                    .addComponent(txtNomeDestinatario, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(pnlDestinatarioLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel12)
                    .addComponent(txtTelefoneDestinatario, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(pnlDestinatarioLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel13)
                    .addComponent(txtCelularDestinatario, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(pnlDestinatarioLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel14)
                    .addComponent(txtEmailDestinatario, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(pnlDestinatarioLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel15)
                    .addComponent(txtLogradouroDestinatario, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(pnlDestinatarioLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel16)
                    .addComponent(txtComplementoDestinatario, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(pnlDestinatarioLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel17)
                    .addComponent(txtNumeroEndDestinatario, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(250, Short.MAX_VALUE))
        );

        // Fetched once, after the first panel's layout but before the first addTab, and reused for
        // every label, tab title and header text below. It resolves this dialog's resources
        // through the application context of SigepApp.
        org.jdesktop.application.ResourceMap resourceMap = org.jdesktop.application.Application.getInstance(br.com.cyralin.bsb.sigep.telaInicial.negocio.SigepApp.class).getContext().getResourceMap(ObjetoPostalDetalheView.class);
        // The first tab, the recipient panel, takes its title from the resource map, while three
        // later tabs use literal Portuguese titles.
        tbpPlp.addTab(resourceMap.getString("pnlDestinatario.TabConstraints.tabTitle"), pnlDestinatario); // NOI18N

        pnlObjetoPostal.setName("pnlObjetoPostal"); // NOI18N

        // Label text comes from the resource key built from the component name plus ".text"; a key
        // missing from the bundle yields null, and the label shows no text.
        jLabel18.setText(resourceMap.getString("jLabel18.text")); // NOI18N
        jLabel18.setName("jLabel18"); // NOI18N

        // Same read-only rule as the recipient fields; the value is written only by
        // povoarDadosNacional.
        txtBairroDestinatario.setEditable(false);
        txtBairroDestinatario.setName("txtBairroDestinatario"); // NOI18N

        jLabel19.setText(resourceMap.getString("jLabel19.text")); // NOI18N
        jLabel19.setName("jLabel19"); // NOI18N

        txtCidadeDestinatario.setEditable(false);
        txtCidadeDestinatario.setName("txtCidadeDestinatario"); // NOI18N

        jLabel20.setText(resourceMap.getString("jLabel20.text")); // NOI18N
        jLabel20.setName("jLabel20"); // NOI18N

        txtCodigoUsuarioPostal.setEditable(false);
        txtCodigoUsuarioPostal.setName("txtCodigoUsuarioPostal"); // NOI18N

        jLabel21.setText(resourceMap.getString("jLabel21.text")); // NOI18N
        jLabel21.setName("jLabel21"); // NOI18N

        txtCentroCustoCliente.setEditable(false);
        txtCentroCustoCliente.setName("txtCentroCustoCliente"); // NOI18N

        jLabel25.setText(resourceMap.getString("jLabel25.text")); // NOI18N
        jLabel25.setName("jLabel25"); // NOI18N

        txtNumeroNotaFiscal.setEditable(false);
        txtNumeroNotaFiscal.setName("txtNumeroNotaFiscal"); // NOI18N

        jLabel26.setText(resourceMap.getString("jLabel26.text")); // NOI18N
        jLabel26.setName("jLabel26"); // NOI18N

        txtSerieNotaFiscal.setEditable(false);
        txtSerieNotaFiscal.setName("txtSerieNotaFiscal"); // NOI18N

        jLabel27.setText(resourceMap.getString("jLabel27.text")); // NOI18N
        jLabel27.setName("jLabel27"); // NOI18N

        txtValorNotaFiscal.setEditable(false);
        txtValorNotaFiscal.setName("txtValorNotaFiscal"); // NOI18N

        jLabel22.setText(resourceMap.getString("jLabel22.text")); // NOI18N
        jLabel22.setName("jLabel22"); // NOI18N

        txtUFDestinatario.setEditable(false);
        txtUFDestinatario.setName("txtUFDestinatario"); // NOI18N

        jLabel23.setText(resourceMap.getString("jLabel23.text")); // NOI18N
        jLabel23.setName("jLabel23"); // NOI18N

        txtCEPDestinatario.setEditable(false);
        txtCEPDestinatario.setName("txtCEPDestinatario"); // NOI18N

        jLabel28.setText(resourceMap.getString("jLabel28.text")); // NOI18N
        jLabel28.setName("jLabel28"); // NOI18N

        txtNaturezaNotaFiscal.setEditable(false);
        txtNaturezaNotaFiscal.setName("txtNaturezaNotaFiscal"); // NOI18N

        jLabel29.setText(resourceMap.getString("jLabel29.text")); // NOI18N
        jLabel29.setName("jLabel29"); // NOI18N

        txtDescricaoObjeto.setEditable(false);
        txtDescricaoObjeto.setName("txtDescricaoObjeto"); // NOI18N

        jLabel30.setText(resourceMap.getString("jLabel30.text")); // NOI18N
        jLabel30.setName("jLabel30"); // NOI18N

        txtValorACobrar.setEditable(false);
        txtValorACobrar.setName("txtValorACobrar"); // NOI18N

        // The national tab follows the same row pattern as the recipient tab. It uses two
        // non-resizable parallel groups so that fields without a fixed width end at the same right
        // edge as their fixed-width neighbour.
        GroupLayout pnlObjetoPostalLayout = new GroupLayout(pnlObjetoPostal);
        pnlObjetoPostal.setLayout(pnlObjetoPostalLayout);
        // In the parallel groups created with resizable=false, the group keeps its preferred
        // width. The CEP field, and the nota fiscal and postal-user fields, carry no size of their
        // own and are stretched to the width set by the 130-pixel UF or cost-centre field, so
        // their right edges line up even though their labels differ in length.
        pnlObjetoPostalLayout.setHorizontalGroup(
            pnlObjetoPostalLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(pnlObjetoPostalLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(pnlObjetoPostalLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(pnlObjetoPostalLayout.createSequentialGroup()
                        .addComponent(jLabel18)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(txtBairroDestinatario, GroupLayout.PREFERRED_SIZE, 293, GroupLayout.PREFERRED_SIZE))
                    .addGroup(pnlObjetoPostalLayout.createSequentialGroup()
                        .addComponent(jLabel19)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(txtCidadeDestinatario, GroupLayout.DEFAULT_SIZE, 288, Short.MAX_VALUE))
                    .addGroup(pnlObjetoPostalLayout.createSequentialGroup()
                        .addComponent(jLabel27)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(txtValorNotaFiscal, GroupLayout.PREFERRED_SIZE, 130, GroupLayout.PREFERRED_SIZE))
                    .addGroup(pnlObjetoPostalLayout.createSequentialGroup()
                        .addComponent(jLabel29)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(txtDescricaoObjeto, GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE))
                    .addGroup(pnlObjetoPostalLayout.createSequentialGroup()
                        .addComponent(jLabel30)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(txtValorACobrar, GroupLayout.PREFERRED_SIZE, 130, GroupLayout.PREFERRED_SIZE))
                    .addGroup(pnlObjetoPostalLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                        .addGroup(GroupLayout.Alignment.LEADING, pnlObjetoPostalLayout.createSequentialGroup()
                            .addComponent(jLabel23)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(txtCEPDestinatario))
                        .addGroup(GroupLayout.Alignment.LEADING, pnlObjetoPostalLayout.createSequentialGroup()
                            .addComponent(jLabel22)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(txtUFDestinatario, GroupLayout.PREFERRED_SIZE, 130, GroupLayout.PREFERRED_SIZE)))
                    .addGroup(pnlObjetoPostalLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                        .addGroup(GroupLayout.Alignment.LEADING, pnlObjetoPostalLayout.createSequentialGroup()
                            .addComponent(jLabel28)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(txtNaturezaNotaFiscal))
                        .addGroup(GroupLayout.Alignment.LEADING, pnlObjetoPostalLayout.createSequentialGroup()
                            .addComponent(jLabel26)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(txtSerieNotaFiscal))
                        .addGroup(GroupLayout.Alignment.LEADING, pnlObjetoPostalLayout.createSequentialGroup()
                            .addComponent(jLabel25)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(txtNumeroNotaFiscal))
                        .addGroup(GroupLayout.Alignment.LEADING, pnlObjetoPostalLayout.createSequentialGroup()
                            .addComponent(jLabel20)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(txtCodigoUsuarioPostal))
                        .addGroup(GroupLayout.Alignment.LEADING, pnlObjetoPostalLayout.createSequentialGroup()
                            .addComponent(jLabel21)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(txtCentroCustoCliente, GroupLayout.PREFERRED_SIZE, 130, GroupLayout.PREFERRED_SIZE))))
                .addGap(368, 368, 368))
        );
        // The rows are stacked in the order bairro, cidade, UF, CEP, user code, cost centre,
        // invoice number, series, value, nature, description and amount to collect. This vertical
        // order is independent of the order of the horizontal groups above. The bottom gap prefers
        // 95 pixels and absorbs spare height.
        pnlObjetoPostalLayout.setVerticalGroup(
            pnlObjetoPostalLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(pnlObjetoPostalLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(pnlObjetoPostalLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel18)
                    .addComponent(txtBairroDestinatario, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(pnlObjetoPostalLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel19)
                    .addComponent(txtCidadeDestinatario, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(pnlObjetoPostalLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel22)
                    .addComponent(txtUFDestinatario, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(pnlObjetoPostalLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel23)
                    .addComponent(txtCEPDestinatario, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(pnlObjetoPostalLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel20)
                    .addComponent(txtCodigoUsuarioPostal, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(pnlObjetoPostalLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel21)
                    .addComponent(txtCentroCustoCliente, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(pnlObjetoPostalLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel25)
                    .addComponent(txtNumeroNotaFiscal, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(pnlObjetoPostalLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel26)
                    .addComponent(txtSerieNotaFiscal, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(pnlObjetoPostalLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel27)
                    .addComponent(txtValorNotaFiscal, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(pnlObjetoPostalLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel28)
                    .addComponent(txtNaturezaNotaFiscal, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(pnlObjetoPostalLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel29)
                    .addComponent(txtDescricaoObjeto, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(pnlObjetoPostalLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel30)
                    .addComponent(txtValorACobrar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(95, Short.MAX_VALUE))
        );

        // Tab index 1; the tab order follows the addTab calls, not the order in which the panels
        // were created.
        tbpPlp.addTab(resourceMap.getString("pnlObjetoPostal.TabConstraints.tabTitle"), pnlObjetoPostal); // NOI18N

        jPanel1.setName("jPanel1"); // NOI18N

        // International labels use the same resource-key convention, "<name>.text".
        jLabel24.setText(resourceMap.getString("jLabel24.text")); // NOI18N
        jLabel24.setName("jLabel24"); // NOI18N

        txtCityDestinatario.setEditable(false);
        txtCityDestinatario.setName("txtCityDestinatario"); // NOI18N

        jLabel31.setText(resourceMap.getString("jLabel31.text")); // NOI18N
        jLabel31.setName("jLabel31"); // NOI18N

        txtPostCodeDestinatario.setEditable(false);
        txtPostCodeDestinatario.setName("txtPostCodeDestinatario"); // NOI18N

        jLabel32.setText(resourceMap.getString("jLabel32.text")); // NOI18N
        jLabel32.setName("jLabel32"); // NOI18N

        txtNomePaisDestinatario.setEditable(false);
        txtNomePaisDestinatario.setName("txtNomePaisDestinatario"); // NOI18N

        jLabel33.setText(resourceMap.getString("jLabel33.text")); // NOI18N
        jLabel33.setName("jLabel33"); // NOI18N

        txtCodigoPaisBandeiraDestino.setEditable(false);
        txtCodigoPaisBandeiraDestino.setName("txtCodigoPaisBandeiraDestino"); // NOI18N

        jLabel34.setText(resourceMap.getString("jLabel34.text")); // NOI18N
        jLabel34.setName("jLabel34"); // NOI18N

        txtPrazoExportacaoTemporaria.setEditable(false);
        txtPrazoExportacaoTemporaria.setName("txtPrazoExportacaoTemporaria"); // NOI18N

        jLabel35.setText(resourceMap.getString("jLabel35.text")); // NOI18N
        jLabel35.setName("jLabel35"); // NOI18N

        txtCodigoTipoExportador.setEditable(false);
        txtCodigoTipoExportador.setName("txtCodigoTipoExportador"); // NOI18N

        jLabel36.setText(resourceMap.getString("jLabel36.text")); // NOI18N
        jLabel36.setName("jLabel36"); // NOI18N

        txtCodigoNaturezaOperacao.setEditable(false);
        txtCodigoNaturezaOperacao.setName("txtCodigoNaturezaOperacao"); // NOI18N

        jLabel37.setText(resourceMap.getString("jLabel37.text")); // NOI18N
        jLabel37.setName("jLabel37"); // NOI18N

        txtCodigoPorteEmpresa.setEditable(false);
        txtCodigoPorteEmpresa.setName("txtCodigoPorteEmpresa"); // NOI18N

        jLabel38.setText(resourceMap.getString("jLabel38.text")); // NOI18N
        jLabel38.setName("jLabel38"); // NOI18N

        txtNumeroDSE.setEditable(false);
        txtNumeroDSE.setName("txtNumeroDSE"); // NOI18N

        // Same layout scheme for the international tab. The country-name field is stretched to
        // match the 293-pixel city field, and the export fields are stretched to match the
        // 168-pixel country-code field.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // Here the right side is a container gap that prefers 287 pixels and may grow, instead of
        // the rigid gaps used on the first two tabs, so this tab's fields stay at their size when
        // the dialog widens.
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(jLabel31)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(txtPostCodeDestinatario, GroupLayout.PREFERRED_SIZE, 144, GroupLayout.PREFERRED_SIZE))
                    .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                        .addGroup(GroupLayout.Alignment.LEADING, jPanel1Layout.createSequentialGroup()
                            .addComponent(jLabel32)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(txtNomePaisDestinatario))
                        .addGroup(GroupLayout.Alignment.LEADING, jPanel1Layout.createSequentialGroup()
                            .addComponent(jLabel24)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(txtCityDestinatario, GroupLayout.PREFERRED_SIZE, 293, GroupLayout.PREFERRED_SIZE)))
                    .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                        .addGroup(GroupLayout.Alignment.LEADING, jPanel1Layout.createSequentialGroup()
                            .addComponent(jLabel38)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(txtNumeroDSE))
                        .addGroup(GroupLayout.Alignment.LEADING, jPanel1Layout.createSequentialGroup()
                            .addComponent(jLabel37)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(txtCodigoPorteEmpresa))
                        .addGroup(GroupLayout.Alignment.LEADING, jPanel1Layout.createSequentialGroup()
                            .addComponent(jLabel36)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(txtCodigoNaturezaOperacao))
                        .addGroup(GroupLayout.Alignment.LEADING, jPanel1Layout.createSequentialGroup()
                            .addComponent(jLabel35)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(txtCodigoTipoExportador))
                        .addGroup(GroupLayout.Alignment.LEADING, jPanel1Layout.createSequentialGroup()
                            .addComponent(jLabel34)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(txtPrazoExportacaoTemporaria))
                        .addGroup(GroupLayout.Alignment.LEADING, jPanel1Layout.createSequentialGroup()
                            .addComponent(jLabel33)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(txtCodigoPaisBandeiraDestino, GroupLayout.PREFERRED_SIZE, 168, GroupLayout.PREFERRED_SIZE))))
                .addContainerGap(287, Short.MAX_VALUE))
        );
        // Nine baseline rows from city down to the DSE number, with a growable bottom gap that
        // prefers 188 pixels.
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel24)
                    .addComponent(txtCityDestinatario, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel31)
                    .addComponent(txtPostCodeDestinatario, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel32)
                    .addComponent(txtNomePaisDestinatario, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel33)
                    .addComponent(txtCodigoPaisBandeiraDestino, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel34)
                    .addComponent(txtPrazoExportacaoTemporaria, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel35)
                    .addComponent(txtCodigoTipoExportador, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel36)
                    .addComponent(txtCodigoNaturezaOperacao, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel37)
                    .addComponent(txtCodigoPorteEmpresa, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel38)
                    .addComponent(txtNumeroDSE, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(188, Short.MAX_VALUE))
        );

        // Literal title instead of a resource key, so this tab title is not localised through the
        // resource map.
        tbpPlp.addTab("Internacional", jPanel1); // NOI18N

        jPanel2.setName("jPanel2"); // NOI18N

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        // Initial model: zero rows and three columns. It stays in use only when the constructor
        // finds no services, because povoarServicos installs its own model.
        tabServicosAdicionais.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {
                "Códido do Serviço", "Valor Declarado", "Data do Agendamento"
            }
        ) {
            // Per-column edit flags indexed by model column: the code column is read-only, while
            // the value and date columns accept edits in this initial model.
            boolean[] canEdit = new boolean [] {
                false, true, true
            };

            // The JTable passes a model column index from 0 to 2, which always falls inside the
            // three-element array.
            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        tabServicosAdicionais.setName("tabServicosAdicionais"); // NOI18N
        // Column drag-and-drop is disabled, so the on-screen column order stays the model order
        // used by povoarServicos when it writes columns 0 and 1.
        tabServicosAdicionais.getTableHeader().setReorderingAllowed(false);
        // Every mouse click on the table is forwarded to tabServicosAdicionaisMouseClicked.
        tabServicosAdicionais.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                tabServicosAdicionaisMouseClicked(evt);
            }
        });
        // The table must sit in the scroll pane's viewport for its header row to be shown and for
        // long service lists to scroll.
        jScrollPane1.setViewportView(tabServicosAdicionais);
        // These header texts replace the model's column names while the initial model is
        // installed. Column indexes 0 to 2 exist because that model declares exactly three
        // columns.
        tabServicosAdicionais.getColumnModel().getColumn(0).setHeaderValue(resourceMap.getString("tabServicosAdicionais.columnModel.title0")); // NOI18N
        tabServicosAdicionais.getColumnModel().getColumn(1).setHeaderValue(resourceMap.getString("tabServicosAdicionais.columnModel.title1")); // NOI18N
        tabServicosAdicionais.getColumnModel().getColumn(2).setHeaderValue(resourceMap.getString("tabServicosAdicionais.columnModel.title2")); // NOI18N

        // The scroll pane fills the services tab with standard container gaps at the sides,
        // preferring 687 by 415 pixels and growing with the dialog.
        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        // Horizontally the scroll pane can grow without limit between the two container gaps.
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 687, Short.MAX_VALUE)
                .addContainerGap())
        );
        // Vertically the scroll pane is anchored to the bottom with a fixed 41-pixel gap beneath
        // it, and can grow upward into any spare height.
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 415, Short.MAX_VALUE)
                .addGap(41, 41, 41))
        );

        // Literal tab title for the services tab, added third after the international tab.
        tbpPlp.addTab("Serviço Adicional", jPanel2); // NOI18N

        jPanel3.setName("jPanel3"); // NOI18N

        // Dimension labels also read their text from the resource map.
        jLabel42.setText(resourceMap.getString("jLabel42.text")); // NOI18N
        jLabel42.setName("jLabel42"); // NOI18N

        txtAltura.setEditable(false);
        txtAltura.setName("txtAltura"); // NOI18N

        jLabel43.setText(resourceMap.getString("jLabel43.text")); // NOI18N
        jLabel43.setName("jLabel43"); // NOI18N

        txtLargura.setEditable(false);
        txtLargura.setName("txtLargura"); // NOI18N

        jLabel44.setText(resourceMap.getString("jLabel44.text")); // NOI18N
        jLabel44.setName("jLabel44"); // NOI18N

        txtComprimento.setEditable(false);
        txtComprimento.setName("txtComprimento"); // NOI18N

        // Dimension tab layout: three label and field rows. Length and width are stretched to the
        // 132-pixel height field by the non-resizable parallel group.
        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        // A growable right gap that prefers 528 pixels keeps the three short fields at the left
        // edge.
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addGroup(jPanel3Layout.createSequentialGroup()
                        .addComponent(jLabel44)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(txtComprimento))
                    .addGroup(jPanel3Layout.createSequentialGroup()
                        .addComponent(jLabel43)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(txtLargura))
                    .addGroup(jPanel3Layout.createSequentialGroup()
                        .addComponent(jLabel42)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(txtAltura, GroupLayout.PREFERRED_SIZE, 132, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap(528, Short.MAX_VALUE))
        );
        // Between width and length a fixed 11-pixel gap is used instead of the "unrelated"
        // preferred gap used between height and width, so that spacing does not follow the
        // look-and-feel.
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel42)
                    .addComponent(txtAltura, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel43)
                    .addComponent(txtLargura, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(11, 11, 11)
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel44)
                    .addComponent(txtComprimento, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(374, Short.MAX_VALUE))
        );

        // Last tab; its index is 4, after recipient, national, international and services.
        tbpPlp.addTab("Dimensão", jPanel3); // NOI18N

        // The tabbed pane is the only child of the content pane and fills it, leaving
        // container-sized margins on all four sides.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Preferred width 712 pixels, growing with the dialog.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(tbpPlp, GroupLayout.DEFAULT_SIZE, 712, Short.MAX_VALUE)
                .addContainerGap())
        );
        // Preferred height 495 pixels, growing with the dialog.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(tbpPlp, GroupLayout.DEFAULT_SIZE, 495, Short.MAX_VALUE)
                .addContainerGap())
        );

        // Sizes the dialog to the preferred sizes computed above. It must come after all
        // components are added, or the window would be sized for an incomplete tree.
        pack();
    }

/**
 * Target of the mouse listener registered on the services table in initComponents.
 */
private void tabServicosAdicionaisMouseClicked(java.awt.event.MouseEvent evt) {
}
    /**
     * The labels are kept as fields only because initComponents creates and lays them out; no
     * other method reads them.
     */
    private javax.swing.JLabel jLabel11;
    private javax.swing.JLabel jLabel12;
    private javax.swing.JLabel jLabel13;
    private javax.swing.JLabel jLabel14;
    private javax.swing.JLabel jLabel15;
    private javax.swing.JLabel jLabel16;
    private javax.swing.JLabel jLabel17;
    private javax.swing.JLabel jLabel18;
    private javax.swing.JLabel jLabel19;
    private javax.swing.JLabel jLabel20;
    private javax.swing.JLabel jLabel21;
    private javax.swing.JLabel jLabel22;
    private javax.swing.JLabel jLabel23;
    private javax.swing.JLabel jLabel24;
    private javax.swing.JLabel jLabel25;
    private javax.swing.JLabel jLabel26;
    private javax.swing.JLabel jLabel27;
    private javax.swing.JLabel jLabel28;
    private javax.swing.JLabel jLabel29;
    private javax.swing.JLabel jLabel30;
    private javax.swing.JLabel jLabel31;
    private javax.swing.JLabel jLabel32;
    private javax.swing.JLabel jLabel33;
    private javax.swing.JLabel jLabel34;
    private javax.swing.JLabel jLabel35;
    private javax.swing.JLabel jLabel36;
    private javax.swing.JLabel jLabel37;
    private javax.swing.JLabel jLabel38;
    private javax.swing.JLabel jLabel42;
    private javax.swing.JLabel jLabel43;
    private javax.swing.JLabel jLabel44;
    /**
     * jPanel1, jPanel2 and jPanel3 are the international, services and dimension tab panels, in
     * that order.
     */
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    /**
     * Scroll container for tabServicosAdicionais on the services tab.
     */
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JPanel pnlDestinatario;
    private javax.swing.JPanel pnlObjetoPostal;
    /**
     * Additional-services grid; its model is replaced by povoarServicos when the object carries
     * services.
     */
    private javax.swing.JTable tabServicosAdicionais;
    /**
     * Tabbed pane holding the five panels and filling the whole content pane.
     */
    private javax.swing.JTabbedPane tbpPlp;
    /**
     * Read-only text fields, each written by exactly one povoar method according to its tab:
     * recipient, national, international or dimension.
     */
    private javax.swing.JTextField txtAltura;
    private javax.swing.JTextField txtBairroDestinatario;
    private javax.swing.JTextField txtCEPDestinatario;
    private javax.swing.JTextField txtCelularDestinatario;
    private javax.swing.JTextField txtCentroCustoCliente;
    private javax.swing.JTextField txtCidadeDestinatario;
    private javax.swing.JTextField txtCityDestinatario;
    private javax.swing.JTextField txtCodigoNaturezaOperacao;
    private javax.swing.JTextField txtCodigoPaisBandeiraDestino;
    private javax.swing.JTextField txtCodigoPorteEmpresa;
    private javax.swing.JTextField txtCodigoTipoExportador;
    private javax.swing.JTextField txtCodigoUsuarioPostal;
    private javax.swing.JTextField txtComplementoDestinatario;
    private javax.swing.JTextField txtComprimento;
    private javax.swing.JTextField txtDescricaoObjeto;
    private javax.swing.JTextField txtEmailDestinatario;
    private javax.swing.JTextField txtLargura;
    private javax.swing.JTextField txtLogradouroDestinatario;
    private javax.swing.JTextField txtNaturezaNotaFiscal;
    private javax.swing.JTextField txtNomeDestinatario;
    private javax.swing.JTextField txtNomePaisDestinatario;
    private javax.swing.JTextField txtNumeroDSE;
    private javax.swing.JTextField txtNumeroEndDestinatario;
    private javax.swing.JTextField txtNumeroNotaFiscal;
    private javax.swing.JTextField txtPostCodeDestinatario;
    private javax.swing.JTextField txtPrazoExportacaoTemporaria;
    private javax.swing.JTextField txtSerieNotaFiscal;
    private javax.swing.JTextField txtTelefoneDestinatario;
    private javax.swing.JTextField txtUFDestinatario;
    private javax.swing.JTextField txtValorACobrar;
    private javax.swing.JTextField txtValorNotaFiscal;
}
