/*
 * Edits one packaging entity in a modal form and saves it through the caller's EntityManager. The
 * constructor copies the entity's values into the fields, and the type combo decides which
 * dimension fields are enabled. Save parses and validates the fields, writes them back into the
 * same entity and commits it in its own transaction. The caller reads modoRetorno after the dialog
 * hides: it becomes OK only after a successful commit and otherwise stays CANCELAR.
 */
package br.com.cyralin.bsb.sigep.embalagem.janela;

import br.com.cyralin.bsb.sigep.banco.dao.EmbalagemDAO;
import br.com.cyralin.bsb.sigep.banco.modelo.Embalagem;
import br.com.cyralin.bsb.sigep.parametros.ParametrosApi;
import br.com.cyralin.bsb.sigep.util.MudaCorJptionPane;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.persistence.EntityManager;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

/**
 * Inclusão e alteração de uma embalagem com suas dimensões (cm) e peso (g). Só os campos de
 * dimensão do tipo escolhido ficam habilitados; os demais são gravados como zero, porque as telas
 * de PLP desembrulham esses valores.
 */
public class ManterEmbalagem extends JDialog {

    /**
     * Read by the caller once the modal dialog returns; it starts as CANCELAR so closing the
     * window without pressing a button counts as a cancel.
     */
    public ParametrosApi.ModoRetorno modoRetorno = ParametrosApi.ModoRetorno.CANCELAR;
    /**
     * The entity passed in by the caller; Save changes it in place, so the caller's reference sees
     * the new values.
     */
    private Embalagem embalagemEditar;
    /**
     * Supplied by and shared with the caller; each save begins and ends its own transaction on it.
     */
    private EntityManager em;

    public ManterEmbalagem(java.awt.Frame parent, boolean modal, EntityManager em, Embalagem embalagem, ParametrosApi.ModoEdicao me) {
        super(parent, modal);
        // Must run first, since every field and combo used below is created there.
        initComponents();
        this.em = em;
        this.embalagemEditar = embalagem;
        // Only ADICIONAR gets the new-packaging title; any other edit mode gets the change title.
        setTitle(me == ParametrosApi.ModoEdicao.ADICIONAR ? "Nova Embalagem" : "Alterar Embalagem");
        // The status combo holds the enum constants themselves, so both setSelectedItem with the
        // entity's status and the cast on save work on those same objects.
        cmbStatus.setModel(new DefaultComboBoxModel(ParametrosApi.StatusEmbalagem.values()));

        txtDescricao.setText(embalagem.getDescricao());
        // A null type selects the box/package entry; otherwise the combo index is the enum
        // ordinal, which is why the combo entries must stay in enum order.
        cmbTipo.setSelectedIndex(embalagem.getTipoEmbalagem() == null ? ParametrosApi.TipoEmbalagem.PACOTE_CAIXA.ordinal() : embalagem.getTipoEmbalagem().ordinal());
        // With no stored status the combo keeps its first constant selected, and that constant is
        // what gets saved.
        if (embalagem.getStatus() != null) {
            cmbStatus.setSelectedItem(embalagem.getStatus());
        }
        // Weight is shown as plain integer text, so it needs no comma conversion.
        txtPeso.setText(embalagem.getPeso() == null ? "" : embalagem.getPeso().toString());
        txtAltura.setText(mostraNumero(embalagem.getDimensaoAltura()));
        txtLargura.setText(mostraNumero(embalagem.getDimensaoLargura()));
        txtComprimento.setText(mostraNumero(embalagem.getDimensaoComprimento()));
        txtDiametro.setText(mostraNumero(embalagem.getDimensaoDiametro()));
        txtObservacao.setText(embalagem.getObservacao());
        // Runs after the fields are filled so the enabled state matches the loaded type; a
        // dimension left disabled here is saved as zero even if it shows text.
        habilitaDimensoes();
        setLocationRelativeTo(null);
    }

    /**
     * A null or zero value shows an empty field, and the decimal point becomes a comma, so 12.5
     * shows as "12,5" and 30.0 as "30,0"; leNumero reads both forms back.
     */
    private String mostraNumero(Double valor) {
        return valor == null || valor == 0 ? "" : valor.toString().replace('.', ',');
    }

    /**
     * Campo vazio vale zero; texto que não é número dá NumberFormatException.
     */
    private double leNumero(JTextField campo) {
        // A disabled field reads as empty whatever it shows; a comma becomes a point, so "12,5" is
        // parsed as "12.5".
        String texto = campo.isEnabled() ? campo.getText().trim().replace(',', '.') : "";
        // Only unsigned digits with an optional fraction pass, so "-3", "1e3" and "1.000,5" (which
        // becomes "1.000.5") are rejected, and a dimension can never be negative.
        if (!texto.isEmpty() && !texto.matches("\\d+(\\.\\d+)?")) {
            throw new NumberFormatException(texto);
        }
        return texto.isEmpty() ? 0 : Double.parseDouble(texto);
    }

    private ParametrosApi.TipoEmbalagem getTipo() {
        // Maps the selected index straight onto the enum ordinal, relying on the combo order noted
        // in initComponents.
        return ParametrosApi.TipoEmbalagem.values()[cmbTipo.getSelectedIndex()];
    }

    /**
     * Length is never disabled; height is on only for box/package, width for every type but
     * roll/cylinder, and diameter only for roll/cylinder, so any other type, such as envelope,
     * gets width and length.
     */
    private void habilitaDimensoes() {
        ParametrosApi.TipoEmbalagem tipo = getTipo();
        txtAltura.setEnabled(tipo == ParametrosApi.TipoEmbalagem.PACOTE_CAIXA);
        txtLargura.setEnabled(tipo != ParametrosApi.TipoEmbalagem.ROLO_CILINDRO);
        txtDiametro.setEnabled(tipo == ParametrosApi.TipoEmbalagem.ROLO_CILINDRO);
    }

    private void btnSalvarActionPerformed(ActionEvent evt) {
        // All numbers are parsed before any validation message or entity change, so a bad field
        // leaves the entity untouched.
        double altura, largura, comprimento, diametro;
        int peso;
        try {
            altura = leNumero(txtAltura);
            largura = leNumero(txtLargura);
            comprimento = leNumero(txtComprimento);
            diametro = leNumero(txtDiametro);
            // Weight is never disabled, so it is always read; an empty field is zero, and
            // Integer.parseInt rejects "1,5" or "1.5" but accepts "-5", which the sign check below
            // then reports.
            peso = txtPeso.getText().trim().isEmpty() ? 0 : Integer.parseInt(txtPeso.getText().trim());
        } catch (NumberFormatException ex) {
            // One message covers every parse failure, and the dialog stays open for correction.
            MudaCorJptionPane.mudaCor("erro", "Peso e dimensões devem ser números (peso em gramas, sem casas decimais).", "Erros de validação - Embalagem.");
            return;
        }
        // Messages are concatenated, each with a leading space, so both problems show in one
        // dialog; weight is the only number checked for sign because the dimension pattern already
        // excludes negatives.
        String erros = "";
        if (txtDescricao.getText().trim().isEmpty()) {
            erros += " A descrição não pode ser vazia.";
        }
        if (peso < 0) {
            erros += " O peso não pode ser negativo.";
        }
        if (!erros.isEmpty()) {
            MudaCorJptionPane.mudaCor("erro", erros, "Erros de validação - Embalagem.");
            return;
        }

        // From here the entity holds the new values, even if the save below fails.
        embalagemEditar.setDescricao(txtDescricao.getText().trim());
        embalagemEditar.setTipoEmbalagem(getTipo());
        embalagemEditar.setStatus((ParametrosApi.StatusEmbalagem) cmbStatus.getSelectedItem());
        embalagemEditar.setPeso(peso);
        embalagemEditar.setDimensaoAltura(altura);
        embalagemEditar.setDimensaoLargura(largura);
        embalagemEditar.setDimensaoComprimento(comprimento);
        embalagemEditar.setDimensaoDiametro(diametro);
        // The observation is stored untrimmed, unlike the description.
        embalagemEditar.setObservacao(txtObservacao.getText());
        // Stamped before the transaction, so the update time is the moment Save was pressed.
        embalagemEditar.setDataAtualizacao(new Date());
        try {
            // Begin, save and commit form one unit; an exception from any of them lands in the
            // catch.
            em.getTransaction().begin();
            new EmbalagemDAO(em).salva(embalagemEditar);
            em.getTransaction().commit();
        } catch (Exception ex) {
            Logger.getLogger(ManterEmbalagem.class.getName()).log(Level.SEVERE, null, ex);
            // Rollback runs only while the transaction is still open, since a failed begin or
            // commit may leave none active.
            if (em.getTransaction().isActive()) {
                em.getTransaction().rollback();
            }
            MudaCorJptionPane.mudaCor("erro", "Não foi possível salvar a embalagem.", "Salvar Embalagem");
            // The dialog stays open and modoRetorno keeps its previous value.
            return;
        }
        // Set before hiding, because hiding a modal dialog returns control to the caller that
        // reads it.
        modoRetorno = ParametrosApi.ModoRetorno.OK;
        setVisible(false);
    }

    private void btnCancelarActionPerformed(ActionEvent evt) {
        // Hides rather than disposes, so the caller can still read modoRetorno from the dialog
        // object.
        modoRetorno = ParametrosApi.ModoRetorno.CANCELAR;
        setVisible(false);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        lblDescricao = new JLabel();
        txtDescricao = new JTextField();
        lblTipo = new JLabel();
        cmbTipo = new JComboBox();
        lblPeso = new JLabel();
        txtPeso = new JTextField();
        lblAltura = new JLabel();
        txtAltura = new JTextField();
        lblLargura = new JLabel();
        txtLargura = new JTextField();
        lblComprimento = new JLabel();
        txtComprimento = new JTextField();
        lblDiametro = new JLabel();
        txtDiametro = new JTextField();
        lblStatus = new JLabel();
        cmbStatus = new JComboBox();
        lblObservacao = new JLabel();
        txtObservacao = new JTextField();
        btnSalvar = new JButton();
        btnCancelar = new JButton();

        // Closing with the window button disposes the dialog without touching modoRetorno, so it
        // stays CANCELAR unless a save already succeeded.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setName("Form"); // NOI18N
        setResizable(false);

        lblDescricao.setText("Descrição:");
        lblTipo.setText("Tipo:");
        // Índice = ordinal de ParametrosApi.TipoEmbalagem, textos de Embalagem.getTipoEmbalagemString.
        cmbTipo.setModel(new DefaultComboBoxModel(new String[]{"Envelope", "Pacote ou Caixa", "Rolo ou Cilindro"}));
        cmbTipo.setName("cmbTipo"); // NOI18N
        // Every type change re-runs habilitaDimensoes, so a field that becomes disabled is at once
        // ignored by the next save.
        cmbTipo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                habilitaDimensoes();
            }
        });
        lblPeso.setText("Peso (g):");
        lblAltura.setText("Altura (cm):");
        lblLargura.setText("Largura (cm):");
        lblComprimento.setText("Comprimento (cm):");
        lblDiametro.setText("Diâmetro (cm):");
        lblStatus.setText("Status:");
        lblObservacao.setText("Observação:");

        btnSalvar.setText("Salvar");
        btnSalvar.setName("btnSalvar"); // NOI18N
        btnSalvar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnSalvarActionPerformed(evt);
            }
        });

        btnCancelar.setText("Cancelar");
        btnCancelar.setName("btnCancelar"); // NOI18N
        btnCancelar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Labels form one right-aligned column and inputs a left-aligned column beside it; the
        // button row sits under the inputs, aligned to the right.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(lblDescricao)
                    .addComponent(lblTipo)
                    .addComponent(lblPeso)
                    .addComponent(lblAltura)
                    .addComponent(lblLargura)
                    .addComponent(lblComprimento)
                    .addComponent(lblDiametro)
                    .addComponent(lblStatus)
                    .addComponent(lblObservacao))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(txtDescricao, GroupLayout.DEFAULT_SIZE, 320, Short.MAX_VALUE)
                    .addComponent(cmbTipo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(txtPeso, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                    .addComponent(txtAltura, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                    .addComponent(txtLargura, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                    .addComponent(txtComprimento, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                    .addComponent(txtDiametro, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                    .addComponent(cmbStatus, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(txtObservacao, GroupLayout.DEFAULT_SIZE, 320, Short.MAX_VALUE)
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(btnSalvar)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(btnCancelar)))
                .addContainerGap())
        );
        GroupLayout.SequentialGroup linhas = layout.createSequentialGroup().addContainerGap();
        // The two arrays pair up by index into rows, so they must keep the same length and the
        // same order as the horizontal columns; a new field must be added to both.
        JLabel[] rotulos = {lblDescricao, lblTipo, lblPeso, lblAltura, lblLargura, lblComprimento, lblDiametro, lblStatus, lblObservacao};
        javax.swing.JComponent[] campos = {txtDescricao, cmbTipo, txtPeso, txtAltura, txtLargura, txtComprimento, txtDiametro, cmbStatus, txtObservacao};
        for (int i = 0; i < rotulos.length; i++) {
            // Each row aligns its label and field on their text baseline, followed by the standard
            // related gap.
            linhas.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(rotulos[i])
                    .addComponent(campos[i], GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED);
        }
        // A fixed 12-pixel gap separates the last field row from the button row.
        linhas.addGap(12, 12, 12)
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(btnSalvar)
                .addComponent(btnCancelar))
            .addContainerGap();
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(linhas));

        // Sizes the dialog to the layout's preferred sizes; with resizing turned off, that size is
        // final.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton btnCancelar;
    private JButton btnSalvar;
    private JComboBox cmbStatus;
    private JComboBox cmbTipo;
    private JLabel lblAltura;
    private JLabel lblComprimento;
    private JLabel lblDescricao;
    private JLabel lblDiametro;
    private JLabel lblLargura;
    private JLabel lblObservacao;
    private JLabel lblPeso;
    private JLabel lblStatus;
    private JLabel lblTipo;
    private JTextField txtAltura;
    private JTextField txtComprimento;
    private JTextField txtDescricao;
    private JTextField txtDiametro;
    private JTextField txtLargura;
    private JTextField txtObservacao;
    private JTextField txtPeso;
    // End of variables declaration//GEN-END:variables
}
