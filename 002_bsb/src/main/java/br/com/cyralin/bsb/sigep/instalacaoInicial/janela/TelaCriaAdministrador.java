/*
 * Collects login, name and password for the administrator account and saves them into the Usuario
 * passed in. The constructor sets the field limits and loads the current values, and
 * validarEntradas trims and checks the input. Save then fills the entity, stores the password
 * through Cripto.geraChave, forces the administrator type and active status, and commits on the
 * caller's EntityManager.
 */
package br.com.cyralin.bsb.sigep.instalacaoInicial.janela;

import br.com.cyralin.bsb.sigep.banco.dao.UsuarioDAO;
import br.com.cyralin.bsb.sigep.banco.modelo.Usuario;
import br.com.cyralin.bsb.sigep.parametros.ParametrosApi;
import br.com.cyralin.bsb.sigep.util.Cripto;
import br.com.cyralin.bsb.sigep.util.FixedLengthDocument;
import br.com.cyralin.bsb.sigep.util.MudaCorJptionPane;

import java.awt.Component;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.persistence.EntityManager;
import javax.swing.GroupLayout;
import javax.swing.LayoutStyle;

/**
 * Cadastro do usuário administrador (primeiro acesso e instalação inicial). Grava login, nome e
 * senha do usuário recebido como Administrador ativo. modoRetorno é OK depois de salvar e
 * CANCELAR em qualquer outro caso.
 */
public class TelaCriaAdministrador extends javax.swing.JDialog {

    /**
     * Read by the caller after the modal dialog hides.
     */
    public ParametrosApi.ModoRetorno modoRetorno = ParametrosApi.ModoRetorno.CANCELAR;
    /**
     * Changed in place by Save, so the caller's own reference carries the saved values.
     */
    private Usuario administrador;
    /**
     * Shared with the caller; Save wraps its single write in a transaction on it.
     */
    private EntityManager em;

    public TelaCriaAdministrador(java.awt.Frame parent, boolean modal, Usuario administrador, EntityManager em) {
        super(parent, modal);
        initComponents();
        this.administrador = administrador;
        this.em = em;
        // os limites do login e do nome são os mesmos da manutenção de usuários
        txtLogin.setDocument(new FixedLengthDocument(14));
        txtNome.setDocument(new FixedLengthDocument(60));
        txtLogin.setText(administrador.getLogin());
        txtNome.setText(administrador.getNome());
        // Pressing Enter in any field triggers Save.
        getRootPane().setDefaultButton(btnSalvar);
        setLocationRelativeTo(null);
    }

    /*
     * Valida as entradas de acordo com as regras dos campos do usuário
     */
    private String validarEntradas() {

        String errosValidacao = "";
        // Trimmed text is written back into the fields, so the checks below and the values saved
        // later both see it without outer spaces; "  admin " becomes "admin", five characters, and
        // fails the six-character minimum.
        txtLogin.setText(txtLogin.getText().trim());
        txtNome.setText(txtNome.getText().trim());

        if (txtLogin.getText().length() < 6) {
            errosValidacao += " O tamanho mínimo para o login de usuário é de 6 caracteres.";
        }
        if (txtNome.getText().isEmpty()) {
            errosValidacao += " O nome do usuário não pode ser vazio.";
        }
        // An empty password gets only the missing-password message; the confirmation is compared
        // only when a password was typed.
        if (txtSenha.getPassword().length == 0) {
            errosValidacao += " A senha do usuário precisa ser definida.";
        } else if (!new String(txtSenha.getPassword()).equals(new String(txtConfirmacao.getPassword()))) {
            // Both char arrays are turned into Strings so their contents are compared, so "abc"
            // against "abd" adds the mismatch message.
            errosValidacao += " A senha e a confirmação não conferem.";
        }
        // Empty when every check passed; otherwise each message starts with a space so they read
        // as one line.
        return errosValidacao;
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        lblLogin = new javax.swing.JLabel();
        txtLogin = new javax.swing.JTextField();
        lblNome = new javax.swing.JLabel();
        txtNome = new javax.swing.JTextField();
        lblSenha = new javax.swing.JLabel();
        txtSenha = new javax.swing.JPasswordField();
        lblConfirmacao = new javax.swing.JLabel();
        txtConfirmacao = new javax.swing.JPasswordField();
        btnSalvar = new javax.swing.JButton();
        btnCancelar = new javax.swing.JButton();

        // Closing the window disposes it and leaves modoRetorno at CANCELAR, since a save that
        // succeeded already hid the dialog.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Cadastro do Usuário Administrador");
        // SigepApp mostra esta janela com Application.show, que guarda o estado pelo nome
        setName("TelaCriaAdministrador"); // NOI18N
        setResizable(false);

        lblLogin.setText("Login:");
        lblLogin.setName("lblLogin"); // NOI18N

        txtLogin.setName("txtLogin"); // NOI18N

        lblNome.setText("Nome:");
        lblNome.setName("lblNome"); // NOI18N

        txtNome.setName("txtNome"); // NOI18N

        lblSenha.setText("Senha:");
        lblSenha.setName("lblSenha"); // NOI18N

        txtSenha.setName("txtSenha"); // NOI18N

        lblConfirmacao.setText("Confirmação:");
        lblConfirmacao.setName("lblConfirmacao"); // NOI18N

        txtConfirmacao.setName("txtConfirmacao"); // NOI18N

        btnSalvar.setText("Salvar");
        btnSalvar.setName("btnSalvar"); // NOI18N
        btnSalvar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnSalvarActionPerformed(evt);
            }
        });

        btnCancelar.setText("Cancelar");
        btnCancelar.setName("btnCancelar"); // NOI18N
        btnCancelar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Labels form one column and fields another after an 18-pixel gap; the button row aligns
        // to the trailing edge.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(lblLogin)
                            .addComponent(lblNome)
                            .addComponent(lblSenha)
                            .addComponent(lblConfirmacao))
                        .addGap(18, 18, 18)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(txtLogin, GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
                            .addComponent(txtNome, GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
                            .addComponent(txtSenha, GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
                            .addComponent(txtConfirmacao, GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(btnSalvar)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(btnCancelar)))
                .addContainerGap())
        );
        // Gives both buttons the same width.
        layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new Component[] {btnCancelar, btnSalvar});

        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(lblLogin)
                    .addComponent(txtLogin, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(lblNome)
                    .addComponent(txtNome, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(lblSenha)
                    .addComponent(txtSenha, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(lblConfirmacao)
                    .addComponent(txtConfirmacao, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(btnSalvar)
                    .addComponent(btnCancelar))
                .addContainerGap())
        );

        // Packs to preferred sizes; with resizing turned off, that size is final.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void btnSalvarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnSalvarActionPerformed

        // All checks run first, so the entity is changed only when the input is valid.
        String errosValidacao = this.validarEntradas();
        if (!errosValidacao.isEmpty()) {
            MudaCorJptionPane.mudaCor("erro", errosValidacao, "Cadastro de Usuários");
            return;
        }

        // Values come from the fields as trimmed by validarEntradas.
        administrador.setLogin(txtLogin.getText());
        administrador.setNome(txtNome.getText());
        // Only the result of Cripto.geraChave is stored, never the typed text.
        administrador.setSenha(Cripto.geraChave(new String(txtSenha.getPassword())));
        // Type and status are forced whatever the entity held before.
        administrador.setTipoUsuario(ParametrosApi.TipoUsuario.Administrador);
        administrador.setStatus(ParametrosApi.StatusUsuario.Ativo);
        // a validade do administrador é fixa (a manutenção de usuários não a altera);
        // "999999" é a forma gravada de "Indefinida", a mesma da instalação inicial
        if (administrador.getValidade() == null) {
            administrador.setValidade("999999");
        }
        // Both the password date and the update date are set on every save.
        administrador.setDataSenha(new Date());
        administrador.setDataAtualizacao(new Date());

        try {
            // An exception from begin, save or commit lands in the catch.
            em.getTransaction().begin();
            new UsuarioDAO(em).salva(administrador);
            em.getTransaction().commit();
        } catch (Exception ex) {
            Logger.getLogger(TelaCriaAdministrador.class.getName()).log(Level.SEVERE, null, ex);
            // Rollback runs only while a transaction is still open, since a failed begin or commit
            // can leave none active.
            if (em.getTransaction().isActive()) {
                em.getTransaction().rollback();
            }
            // The entity already holds the new values; the dialog stays open so the user can
            // retry.
            MudaCorJptionPane.mudaCor("erro", "Não foi possível salvar o usuário " + administrador.getNome(), "Cadastro de Usuários");
            return;
        }

        // Set before hiding, because hiding the modal dialog returns control to the caller that
        // reads it.
        modoRetorno = ParametrosApi.ModoRetorno.OK;
        this.setVisible(false);
    }//GEN-LAST:event_btnSalvarActionPerformed

    private void btnCancelarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnCancelarActionPerformed
        // Hides rather than disposes, so the caller can still read modoRetorno from the dialog.
        modoRetorno = ParametrosApi.ModoRetorno.CANCELAR;
        this.setVisible(false);
    }//GEN-LAST:event_btnCancelarActionPerformed

    // Variables declaration//GEN-BEGIN:variables
    private javax.swing.JButton btnCancelar;
    private javax.swing.JButton btnSalvar;
    private javax.swing.JLabel lblConfirmacao;
    private javax.swing.JLabel lblLogin;
    private javax.swing.JLabel lblNome;
    private javax.swing.JLabel lblSenha;
    private javax.swing.JPasswordField txtConfirmacao;
    private javax.swing.JTextField txtLogin;
    private javax.swing.JTextField txtNome;
    private javax.swing.JPasswordField txtSenha;
    // End of variables declaration//GEN-END:variables
}
