/*
 * Dialog that loads the installation user once in the constructor and keeps it, with its
 * controller, in two fields that the save handler reuses. Save runs its checks in a fixed order:
 * both passwords filled, new password equal to the confirmation, then the typed current password
 * hashed with Cripto.geraChave and compared to the stored value. Only when every check passes does
 * it stamp the password and update dates on the loaded user and hand it, with the plain new
 * password, to trocarSenhaUsuario. A failed check shows a message and leaves the dialog open for
 * another try.
 */
package br.com.cyralin.bsb.sigep.instalacaoInicial.janela;

import br.com.cyralin.bsb.sigep.banco.modelo.Usuario;
import br.com.cyralin.bsb.sigep.banco.negocio.UsuarioController;
import br.com.cyralin.bsb.sigep.banco.negocio.exceptions.ErroTrocaSenhaUsuario;
import br.com.cyralin.bsb.sigep.util.Cripto;
import br.com.cyralin.bsb.sigep.util.MudaCorJptionPane;
import br.com.cyralin.bsb.sigep.util.SigepMapaBanco;

import java.awt.Component;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.GroupLayout;
import javax.swing.LayoutStyle;

/**
 * Troca a senha do usuário de instalação (gerente de conta): confere a senha atual e grava a
 * nova com UsuarioController.trocarSenhaUsuario, renovando a data da senha.
 */
public class TrocaSenhaInstalacaoView extends javax.swing.JDialog {

    /**
     * Built in the constructor from SigepMapaBanco.getMapa(). If building it throws, the user also
     * stays null, the save button is disabled, and so btnSalvarActionPerformed never runs against
     * a null controller.
     */
    private UsuarioController usuarioController;
    /**
     * The user whose password is changed. It is null when not found or when loading fails, and
     * that disables saving. The same instance is checked and then updated in place on each save.
     */
    private Usuario usuarioInstalacao;

    public TrocaSenhaInstalacaoView(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        // initComponents must run first, because the lookup below writes to txtLogin and
        // btnSalvar, which are only created there.
        initComponents();
        // A failure to build the controller or to read the user is only logged here; the null
        // check below turns it into the message the user sees.
        try {
            usuarioController = new UsuarioController(SigepMapaBanco.getMapa());
            usuarioInstalacao = usuarioController.getUsuarioInstalacao();
        } catch (Exception ex) {
            Logger.getLogger(TrocaSenhaInstalacaoView.class.getName()).log(Level.SEVERE, null, ex);
        }
        // Covers both a missing user and a lookup that threw, because the field keeps its default
        // null in either case.
        if (usuarioInstalacao == null) {
            MudaCorJptionPane.mudaCor("erro", "Não foi encontrado o usuário de instalação na base de dados local.", "SIGEP - Trocar Senha do Usuário");
            // With Salvar disabled only Cancelar and the close button remain, and Enter does not
            // fire a disabled default button, so no handler reaches the null user.
            btnSalvar.setEnabled(false);
        } else {
            // The login is shown in a non-editable field, so the dialog can only change this one
            // user.
            txtLogin.setText(usuarioInstalacao.getLogin());
        }
        // Enter in any password field triggers Salvar.
        getRootPane().setDefaultButton(btnSalvar);
        // Passing null centres the dialog on the screen instead of over the parent frame.
        setLocationRelativeTo(null);
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        lblLogin = new javax.swing.JLabel();
        txtLogin = new javax.swing.JTextField();
        lblSenhaAtual = new javax.swing.JLabel();
        txtSenhaAtual = new javax.swing.JPasswordField();
        lblSenhaNova = new javax.swing.JLabel();
        txtSenhaNova = new javax.swing.JPasswordField();
        lblConfirmacao = new javax.swing.JLabel();
        txtConfirmacao = new javax.swing.JPasswordField();
        btnSalvar = new javax.swing.JButton();
        btnCancelar = new javax.swing.JButton();

        // Closing by the title bar disposes the dialog like Cancelar, without saving anything.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("SIGEP - Trocar Senha do Usuário");
        setName("Form"); // NOI18N
        setResizable(false);

        lblLogin.setText("Usuário:");
        lblLogin.setName("lblLogin"); // NOI18N

        // Read-only: it shows which user will be changed and is never read back by the save
        // handler.
        txtLogin.setEditable(false);
        txtLogin.setName("txtLogin"); // NOI18N

        lblSenhaAtual.setText("Senha atual:");
        lblSenhaAtual.setName("lblSenhaAtual"); // NOI18N

        txtSenhaAtual.setName("txtSenhaAtual"); // NOI18N

        lblSenhaNova.setText("Nova senha:");
        lblSenhaNova.setName("lblSenhaNova"); // NOI18N

        txtSenhaNova.setName("txtSenhaNova"); // NOI18N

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
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(lblLogin)
                            .addComponent(lblSenhaAtual)
                            .addComponent(lblSenhaNova)
                            .addComponent(lblConfirmacao))
                        .addGap(18, 18, 18)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(txtLogin, GroupLayout.DEFAULT_SIZE, 240, Short.MAX_VALUE)
                            .addComponent(txtSenhaAtual, GroupLayout.DEFAULT_SIZE, 240, Short.MAX_VALUE)
                            .addComponent(txtSenhaNova, GroupLayout.DEFAULT_SIZE, 240, Short.MAX_VALUE)
                            .addComponent(txtConfirmacao, GroupLayout.DEFAULT_SIZE, 240, Short.MAX_VALUE)))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(btnSalvar)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(btnCancelar)))
                .addContainerGap())
        );
        // Gives Salvar and Cancelar the same width.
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
                    .addComponent(lblSenhaAtual)
                    .addComponent(txtSenhaAtual, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(lblSenhaNova)
                    .addComponent(txtSenhaNova, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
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

        // Sizes the dialog to the layout's preferred sizes; with setResizable(false) this is its
        // final size.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void btnSalvarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnSalvarActionPerformed

        // getPassword returns a char array; it is turned into a String for the emptiness, equality
        // and hashing checks below.
        String senhaAtual = new String(txtSenhaAtual.getPassword());
        String senhaNova = new String(txtSenhaNova.getPassword());

        // Example: current "abc" with an empty new password stops here; the confirmation is only
        // compared once both are filled.
        if (senhaAtual.isEmpty() || senhaNova.isEmpty()) {
            MudaCorJptionPane.mudaCor("alerta", "Informe a senha atual e a nova senha.", "SIGEP - Trocar Senha do Usuário");
            return;
        }
        // An exact comparison that counts case and spaces, so new "Abc1" with confirmation "abc1"
        // is rejected.
        if (!senhaNova.equals(new String(txtConfirmacao.getPassword()))) {
            MudaCorJptionPane.mudaCor("alerta", "A nova senha e a confirmação não conferem.", "SIGEP - Trocar Senha do Usuário");
            return;
        }

        // confere a senha atual da mesma forma que o login (senha vencida não impede a troca)
        if (!usuarioInstalacao.getSenha().equals(Cripto.geraChave(senhaAtual))) {
            // Reached when the hash of the typed current password differs from the stored one;
            // nothing on the user has been changed yet.
            MudaCorJptionPane.mudaCor("erro", "A senha atual não confere.", "SIGEP - Trocar Senha do Usuário");
            return;
        }

        try {
            // Both dates are set on the in-memory user before the call, so they are on the object
            // handed to trocarSenhaUsuario along with the new password.
            usuarioInstalacao.setDataSenha(new Date());
            usuarioInstalacao.setDataAtualizacao(new Date());
            // Takes the new password in plain text together with the user; only
            // ErroTrocaSenhaUsuario is caught here.
            usuarioController.trocarSenhaUsuario(usuarioInstalacao, senhaNova);
        } catch (ErroTrocaSenhaUsuario ex) {
            // Shows the exception's own message and keeps the dialog open.
            MudaCorJptionPane.mudaCor("erro", ex.getMessage(), "SIGEP - Trocar Senha do Usuário");
            return;
        }

        // Reached only when trocarSenhaUsuario returned without throwing.
        MudaCorJptionPane.mudaCor("confirma", "Senha alterada com sucesso!", "SIGEP - Trocar Senha do Usuário");
        // The dialog is disposed only after the success message has been shown.
        this.dispose();
    }//GEN-LAST:event_btnSalvarActionPerformed

    private void btnCancelarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnCancelarActionPerformed
        // Discards whatever was typed; nothing is saved.
        this.dispose();
    }//GEN-LAST:event_btnCancelarActionPerformed

    // Variables declaration//GEN-BEGIN:variables
    private javax.swing.JButton btnCancelar;
    /**
     * Disabled by the constructor when no installation user is loaded, and also the root pane's
     * default button.
     */
    private javax.swing.JButton btnSalvar;
    private javax.swing.JLabel lblConfirmacao;
    private javax.swing.JLabel lblLogin;
    private javax.swing.JLabel lblSenhaAtual;
    private javax.swing.JLabel lblSenhaNova;
    private javax.swing.JPasswordField txtConfirmacao;
    private javax.swing.JPasswordField txtSenhaAtual;
    private javax.swing.JPasswordField txtSenhaNova;
    private javax.swing.JTextField txtLogin;
    // End of variables declaration//GEN-END:variables
}
