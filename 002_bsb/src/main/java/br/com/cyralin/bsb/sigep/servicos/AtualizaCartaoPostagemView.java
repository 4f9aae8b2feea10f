/*
 * Modal dialog that refreshes one contract and posting card, with related client data, from the
 * Correios service into the local database. The constructor builds the form and fills the editable
 * combo with the active cards already stored. Choosing a stored card copies its contract number
 * into the text box. Atualizar requires both numbers, queries WebServiceClientController at
 * SigepWebService.EnderecoWsdl() while a wait dialog shows, and hands a non-null answer to
 * AtualizaBancoCliente before setting OK and hiding. The caller reads getModoRetorno after the
 * dialog hides; it stays CANCELAR unless the update finished.
 */
package br.com.cyralin.bsb.sigep.servicos;

import br.com.cyralin.bsb.sigep.atualiza.negocio.AtualizaBancoCliente;
import br.com.cyralin.bsb.sigep.banco.modelo.CartaoPostagem;
import br.com.cyralin.bsb.sigep.banco.negocio.CartaoPostagemController;
import br.com.cyralin.bsb.sigep.banco.negocio.WebServiceClientController;
import br.com.cyralin.bsb.sigep.master.bean.cliente.ClienteERP;
import br.com.cyralin.bsb.sigep.parametros.ParametrosApi;
import br.com.cyralin.bsb.sigep.util.DialogoAguarde;
import br.com.cyralin.bsb.sigep.util.MudaCorJptionPane;
import br.com.cyralin.bsb.sigep.util.SigepMapaBanco;
import br.com.cyralin.bsb.sigep.webservices.SigepWebService;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.persistence.EntityManager;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

/**
 * Atualiza a partir do serviço dos Correios os dados de um contrato e cartão de postagem
 * (cliente, contrato, cartão, unidades, serviços e chancelas) na base local.
 */
public class AtualizaCartaoPostagemView extends javax.swing.JDialog {

    private static final String TITULO = "Atualização de Contrato e Cartão de Postagem";
    /**
     * Becomes OK only after AtualizaBancoCliente returns without an exception.
     */
    private ParametrosApi.ModoRetorno modoRetorno = ParametrosApi.ModoRetorno.CANCELAR;
    /**
     * Used only to build AtualizaBancoCliente. Card loading uses a separate controller built from
     * SigepMapaBanco.getMapa().
     */
    private EntityManager em;

    public AtualizaCartaoPostagemView(java.awt.Frame parent, boolean modal, EntityManager em) {
        super(parent, modal);
        this.em = em;
        initComponents();
        // Must run after initComponents, because it fills cbCartao and txtContrato.
        carregaCartoes();
        setLocationRelativeTo(null);
    }

    public ParametrosApi.ModoRetorno getModoRetorno() {
        return modoRetorno;
    }

    /**
     * Oferece os cartões ativos já cadastrados; outro número pode ser digitado na caixa.
     */
    private void carregaCartoes() {
        try {
            CartaoPostagemController controller = new CartaoPostagemController(SigepMapaBanco.getMapa());
            for (CartaoPostagem cartao : controller.getTodosAtivos()) {
                cbCartao.addItem(cartao);
            }
        } catch (Exception ex) {
            // A failure to load cards is only logged. The dialog still opens, and a card number
            // can be typed by hand.
            Logger.getLogger(AtualizaCartaoPostagemView.class.getName()).log(Level.SEVERE, null, ex);
        }
        // Adding the first card makes it the selection, which can fill txtContrato through the
        // listener. Selecting "" and clearing the box make the form start blank.
        cbCartao.setSelectedItem("");
        txtContrato.setText("");
    }

    private void cbCartaoActionPerformed(java.awt.event.ActionEvent evt) {
        // Um cartão já cadastrado traz o número do seu contrato.
        if (cbCartao.getSelectedItem() instanceof CartaoPostagem) {
            CartaoPostagem cartao = (CartaoPostagem) cbCartao.getSelectedItem();
            // A card with no contract, or a contract with no number, leaves the box unchanged.
            if (cartao.getContrato() != null && cartao.getContrato().getNumero() != null) {
                txtContrato.setText(cartao.getContrato().getNumero().trim());
            }
        }
    }

    private void btnAtualizarActionPerformed(java.awt.event.ActionEvent evt) {
        String contrato = txtContrato.getText().trim();
        Object item = cbCartao.getSelectedItem();
        // A stored card gives its id; typed text is used as entered; an empty selection becomes
        // "".
        String cartao = (item instanceof CartaoPostagem) ? ((CartaoPostagem) item).getId() : (item == null ? "" : item.toString());
        // Also covers a stored card whose id is null.
        cartao = cartao == null ? "" : cartao.trim();
        // Both values are required. The check runs before the wait dialog so that nothing else is
        // shown first.
        if (contrato.isEmpty() || cartao.isEmpty()) {
            MudaCorJptionPane.mudaCor("alerta", "Informe o número do contrato e o número do cartão de postagem.", TITULO);
            return;
        }
        // The wait dialog is closed on every exit below: a null answer, success, or an exception.
        DialogoAguarde da = new DialogoAguarde("Atualizando contrato e cartão de postagem, aguarde...");
        da.sopro();
        try {
            ClienteERP cliente = new WebServiceClientController().getBuscaCliente(contrato, cartao, SigepWebService.EnderecoWsdl());
            // A null answer means the service returned no data. The database is left untouched and
            // the dialog stays open.
            if (cliente == null) {
                da.close();
                MudaCorJptionPane.mudaCor("erro", "O serviço dos Correios não retornou os dados do contrato " + contrato
                        + " e cartão de postagem " + cartao + ".", TITULO);
                return;
            }
            // Runs only for a non-null answer, with the dialog's EntityManager.
            new AtualizaBancoCliente(em).AtualizaBancoClientePeloWS(cliente);
            da.close();
            modoRetorno = ParametrosApi.ModoRetorno.OK;
            setVisible(false);
        } catch (Exception ex) {
            da.close();
            Logger.getLogger(AtualizaCartaoPostagemView.class.getName()).log(Level.SEVERE, null, ex);
            MudaCorJptionPane.mudaCor("erro", "Não foi possível atualizar o contrato e o cartão de postagem. Motivo: " + ex.getMessage(), TITULO);
        }
    }

    private void btnCancelarActionPerformed(java.awt.event.ActionEvent evt) {
        // Set explicitly so Cancelar always reports CANCELAR.
        modoRetorno = ParametrosApi.ModoRetorno.CANCELAR;
        setVisible(false);
    }

    private void initComponents() {
        lblContrato = new JLabel("Número do contrato:");
        txtContrato = new JTextField(15);
        lblCartao = new JLabel("Cartão de postagem:");
        cbCartao = new JComboBox();
        btnAtualizar = new JButton("Atualizar");
        btnCancelar = new JButton("Cancelar");

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(TITULO);
        setName("Form"); // NOI18N
        setResizable(false);

        // Editable so a card number that is not in the list can be typed.
        cbCartao.setEditable(true);
        cbCartao.setName("cbCartao"); // NOI18N
        cbCartao.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cbCartaoActionPerformed(evt);
            }
        });
        txtContrato.setName("txtContrato"); // NOI18N
        btnAtualizar.setName("btnAtualizar"); // NOI18N
        btnAtualizar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnAtualizarActionPerformed(evt);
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
        // Labels are right-aligned beside a 200-pixel card combo and contract box. The button row
        // sits at the right edge.
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                        .addComponent(lblCartao).addComponent(lblContrato))
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(cbCartao, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE)
                        .addComponent(txtContrato, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE)))
                .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                    .addComponent(btnAtualizar)
                    .addComponent(btnCancelar)));
        layout.setVerticalGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(lblCartao).addComponent(cbCartao))
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(lblContrato).addComponent(txtContrato))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(btnAtualizar).addComponent(btnCancelar)));
        // Gives both buttons the same width.
        layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[]{btnAtualizar, btnCancelar});

        pack();
    }

    // Variables declaration
    private JButton btnAtualizar;
    private JButton btnCancelar;
    private JComboBox cbCartao;
    private JLabel lblCartao;
    private JLabel lblContrato;
    private JTextField txtContrato;
    // End of variables declaration
}
