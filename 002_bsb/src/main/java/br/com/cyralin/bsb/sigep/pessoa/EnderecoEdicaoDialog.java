/*
 * Modal dialog that edits one Endereco in place and saves it through the EntityManager it
 * receives. The constructor caps the field lengths, fills the UF combo and copies the address into
 * the fields. "Buscar CEP" can overwrite most fields with the address the Correios service returns
 * for the CEP. "Salvar" validates the fields, copies them back into the same Endereco instance and
 * saves it in a transaction of its own, then sets modoRetorno to OK and hides the dialog. The
 * caller reads the public modoRetorno after setVisible returns; Cancelar leaves the Endereco
 * untouched.
 */
package br.com.cyralin.bsb.sigep.pessoa;

import br.com.cyralin.bsb.sigep.banco.dao.EnderecoDAO;
import br.com.cyralin.bsb.sigep.banco.modelo.Endereco;
import br.com.cyralin.bsb.sigep.banco.negocio.WebServiceClientController;
import br.com.cyralin.bsb.sigep.banco.negocio.exceptions.ConexaoException;
import br.com.cyralin.bsb.sigep.parametros.ParametrosApi;
import br.com.cyralin.bsb.sigep.util.FixedLengthDocument;
import br.com.cyralin.bsb.sigep.util.MudaCorJptionPane;
import br.com.cyralin.bsb.sigep.webservices.SigepWebService;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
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
 * Edição de um endereço de pessoa. O endereço chega já gravado (PessoaEdicaoDialog o grava antes
 * de abrir este diálogo); com OK os campos são copiados para ele e gravados com o EnderecoDAO.
 */
public class EnderecoEdicaoDialog extends JDialog {

    /**
     * Public so the caller can read it once the modal dialog returns. Only a committed save sets
     * OK.
     */
    public ParametrosApi.ModoRetorno modoRetorno = ParametrosApi.ModoRetorno.CANCELAR;
    /**
     * This is the caller's own instance. Salvar writes into it, so the caller sees the new values
     * through its own reference.
     */
    private Endereco enderecoEditar;
    /**
     * Supplied by the caller. Salvar begins and commits its own transaction here, and begin()
     * fails if a transaction is already active on it.
     */
    private EntityManager em;

    public EnderecoEdicaoDialog(java.awt.Frame parent, boolean modal, EntityManager em, Endereco endereco, ParametrosApi.ModoEdicao me) throws ConexaoException {
        super(parent, modal);
        // Must run first, because every following line uses the components it creates.
        initComponents();
        this.em = em;
        this.enderecoEditar = endereco;
        // Tamanhos das colunas de Endereco.
        txtLogradouro.setDocument(new FixedLengthDocument(60));
        txtNumero.setDocument(new FixedLengthDocument(8));
        txtComplemento.setDocument(new FixedLengthDocument(30));
        txtBairro.setDocument(new FixedLengthDocument(60));
        txtCidade.setDocument(new FixedLengthDocument(30));
        // Nine characters leave room for a CEP typed with its hyphen. getCepDigitos drops the
        // hyphen and any other non-digit before validating and saving.
        txtCep.setDocument(new FixedLengthDocument(9));
        // The combo holds the UF enum constants themselves, so both setSelectedItem with the
        // address UF and the cast in Salvar work on that type.
        cmbUf.setModel(new DefaultComboBoxModel(ParametrosApi.UF.values()));
        setTitle(me == ParametrosApi.ModoEdicao.ADICIONAR ? "Novo Endereço" : "Alterar Endereço");
        // Runs after setDocument, because replacing a document discards any text already in the
        // field.
        mostraEndereco(endereco);
        setLocationRelativeTo(null);
    }

    private void mostraEndereco(Endereco endereco) {
        txtLogradouro.setText(endereco.getLogradouro());
        txtNumero.setText(endereco.getNumero());
        txtComplemento.setText(endereco.getComplemento());
        txtBairro.setText(endereco.getBairro());
        txtCidade.setText(endereco.getCidade());
        txtCep.setText(endereco.getCep());
        cmbUf.setSelectedItem(endereco.getUf());
    }

    /**
     * Keeps digits only; for example "12345-678" becomes "12345678".
     */
    private String getCepDigitos() {
        return txtCep.getText().replaceAll("[^0-9]", "");
    }

    /**
     * Collects every problem into one string, each message prefixed with a space, instead of
     * stopping at the first one. An empty result means the form is valid. Complemento and bairro
     * are optional.
     */
    private String validarEntradas() {
        String erros = "";
        if (txtLogradouro.getText().trim().isEmpty()) {
            erros += " O logradouro não pode ser vazio.";
        }
        if (txtNumero.getText().trim().isEmpty()) {
            erros += " O número não pode ser vazio.";
        }
        if (txtCidade.getText().trim().isEmpty()) {
            erros += " A cidade não pode ser vazia.";
        }
        if (cmbUf.getSelectedItem() == null) {
            erros += " A UF precisa ser informada.";
        }
        // Only digits are counted, so a CEP typed with a hyphen passes as long as it has exactly 8
        // digits.
        if (getCepDigitos().length() != 8) {
            erros += " O CEP deve ter 8 números.";
        }
        return erros;
    }

    private void btnBuscarCepActionPerformed(ActionEvent evt) {
        // Checked before calling the web service, so no request is made for an incomplete CEP.
        if (getCepDigitos().length() != 8) {
            MudaCorJptionPane.mudaCor("alerta", "O CEP deve ter 8 números.", "Buscar CEP");
            return;
        }
        Endereco encontrado = null;
        try {
            // Any failure of the lookup, including a connection error, is logged and then handled
            // below in the same way as a CEP that was not found.
            encontrado = new WebServiceClientController().getCep(getCepDigitos(), SigepWebService.EnderecoWsdl());
        } catch (Exception ex) {
            Logger.getLogger(EnderecoEdicaoDialog.class.getName()).log(Level.SEVERE, null, ex);
        }
        if (encontrado == null) {
            MudaCorJptionPane.mudaCor("alerta", "CEP não encontrado ou serviço indisponível.", "Buscar CEP");
            return;
        }
        // Número is left as typed. The other address fields are overwritten with whatever the
        // service returned.
        txtLogradouro.setText(encontrado.getLogradouro());
        txtComplemento.setText(encontrado.getComplemento());
        txtBairro.setText(encontrado.getBairro());
        txtCidade.setText(encontrado.getCidade());
        cmbUf.setSelectedItem(encontrado.getUf());
        // Rewrites the field in digits-only form, which matches what Salvar stores.
        txtCep.setText(getCepDigitos());
    }

    private void btnSalvarActionPerformed(ActionEvent evt) {
        String erros = validarEntradas();
        if (!erros.isEmpty()) {
            MudaCorJptionPane.mudaCor("erro", erros, "Erros de validação - Endereço.");
            return;
        }
        // Fields are copied into the entity only after validation passes, so a rejected form
        // leaves the Endereco unchanged. Surrounding spaces are trimmed off.
        enderecoEditar.setLogradouro(txtLogradouro.getText().trim());
        enderecoEditar.setNumero(txtNumero.getText().trim());
        enderecoEditar.setComplemento(txtComplemento.getText().trim());
        enderecoEditar.setBairro(txtBairro.getText().trim());
        enderecoEditar.setCidade(txtCidade.getText().trim());
        // The cast holds because the combo model contains only UF constants, and validarEntradas
        // has already rejected a null selection.
        enderecoEditar.setUf((ParametrosApi.UF) cmbUf.getSelectedItem());
        enderecoEditar.setCep(getCepDigitos());
        // The save runs in its own transaction. On failure the transaction is rolled back if it is
        // still active, the error is shown, and the dialog stays open with modoRetorno unchanged,
        // while the entity keeps the values copied above.
        try {
            em.getTransaction().begin();
            new EnderecoDAO(em).salva(enderecoEditar);
            em.getTransaction().commit();
        } catch (Exception ex) {
            Logger.getLogger(EnderecoEdicaoDialog.class.getName()).log(Level.SEVERE, null, ex);
            if (em.getTransaction().isActive()) {
                em.getTransaction().rollback();
            }
            MudaCorJptionPane.mudaCor("erro", "Não foi possível salvar o endereço.", "Salvar Endereço");
            return;
        }
        // Set only after the commit has succeeded.
        modoRetorno = ParametrosApi.ModoRetorno.OK;
        setVisible(false);
    }

    private void btnCancelarActionPerformed(ActionEvent evt) {
        modoRetorno = ParametrosApi.ModoRetorno.CANCELAR;
        setVisible(false);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        lblCep = new JLabel();
        txtCep = new JTextField();
        btnBuscarCep = new JButton();
        lblLogradouro = new JLabel();
        txtLogradouro = new JTextField();
        lblNumero = new JLabel();
        txtNumero = new JTextField();
        lblComplemento = new JLabel();
        txtComplemento = new JTextField();
        lblBairro = new JLabel();
        txtBairro = new JTextField();
        lblCidade = new JLabel();
        txtCidade = new JTextField();
        lblUf = new JLabel();
        cmbUf = new JComboBox();
        btnSalvar = new JButton();
        btnCancelar = new JButton();

        // Closing through the frame disposes the dialog without changing modoRetorno.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setName("Form"); // NOI18N
        setResizable(false);

        lblCep.setText("CEP:");
        lblLogradouro.setText("Logradouro:");
        lblNumero.setText("Número:");
        lblComplemento.setText("Complemento:");
        lblBairro.setText("Bairro:");
        lblCidade.setText("Cidade:");
        lblUf.setText("UF:");

        btnBuscarCep.setText("Buscar CEP");
        btnBuscarCep.setName("btnBuscarCep"); // NOI18N
        btnBuscarCep.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnBuscarCepActionPerformed(evt);
            }
        });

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
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(lblCep)
                    .addComponent(lblLogradouro)
                    .addComponent(lblNumero)
                    .addComponent(lblComplemento)
                    .addComponent(lblBairro)
                    .addComponent(lblCidade)
                    .addComponent(lblUf))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(txtCep, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(btnBuscarCep))
                    .addComponent(txtLogradouro, GroupLayout.DEFAULT_SIZE, 380, Short.MAX_VALUE)
                    .addComponent(txtNumero, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE)
                    .addComponent(txtComplemento, GroupLayout.PREFERRED_SIZE, 220, GroupLayout.PREFERRED_SIZE)
                    .addComponent(txtBairro, GroupLayout.DEFAULT_SIZE, 380, Short.MAX_VALUE)
                    .addComponent(txtCidade, GroupLayout.PREFERRED_SIZE, 220, GroupLayout.PREFERRED_SIZE)
                    .addComponent(cmbUf, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(btnSalvar)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(btnCancelar)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(lblCep)
                    .addComponent(txtCep, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(btnBuscarCep))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(lblLogradouro)
                    .addComponent(txtLogradouro, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(lblNumero)
                    .addComponent(txtNumero, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(lblComplemento)
                    .addComponent(txtComplemento, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(lblBairro)
                    .addComponent(txtBairro, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(lblCidade)
                    .addComponent(txtCidade, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(lblUf)
                    .addComponent(cmbUf, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(btnSalvar)
                    .addComponent(btnCancelar))
                .addContainerGap())
        );

        pack();
    }// </editor-fold>//GEN-END:initComponents

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton btnBuscarCep;
    private JButton btnCancelar;
    private JButton btnSalvar;
    private JComboBox cmbUf;
    private JLabel lblBairro;
    private JLabel lblCep;
    private JLabel lblCidade;
    private JLabel lblComplemento;
    private JLabel lblLogradouro;
    private JLabel lblNumero;
    private JLabel lblUf;
    private JTextField txtBairro;
    private JTextField txtCep;
    private JTextField txtCidade;
    private JTextField txtComplemento;
    private JTextField txtLogradouro;
    private JTextField txtNumero;
    // End of variables declaration//GEN-END:variables
}
