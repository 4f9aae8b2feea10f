/*
 * Dialog that only collects the Sigep Master login; it does not check it against anything, and the
 * caller sends it on. OK trims the user, keeps the password as typed, stores both in fields and
 * sets modoRetorno to OK before hiding. Cancelar sets modoRetorno to CANCELAR and hides. The
 * getters are meant to be read after the dialog is hidden, and user and password stay null until
 * OK passes its check.
 */
package br.com.cyralin.bsb.sigep.login.sigepmaster;

import br.com.cyralin.bsb.sigep.parametros.ParametrosApi;
import br.com.cyralin.bsb.sigep.util.MudaCorJptionPane;

import java.awt.Component;

import javax.swing.GroupLayout;
import javax.swing.LayoutStyle;

/**
 * Pede o usuário e a senha do Sigep Master, enviados ao web service. Quem chama lê
 * getModoRetorno, getUsuario e getSenha depois que a janela fecha.
 */
public class LoginSigepMasterView extends javax.swing.JDialog {

    /**
     * Starts as CANCELAR, so closing by the title bar, which disposes without running either
     * handler, reports a cancel.
     */
    private ParametrosApi.ModoRetorno modoRetorno = ParametrosApi.ModoRetorno.CANCELAR;
    /**
     * Null until OK passes the empty check; after that, the trimmed user text.
     */
    private String usuario = null;
    /**
     * Null until OK; after that, the password exactly as typed, spaces included.
     */
    private String senha = null;

    public LoginSigepMasterView(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        // Enter in either field triggers OK.
        getRootPane().setDefaultButton(btnOk);
        // Passing null centres the dialog on the screen.
        setLocationRelativeTo(null);
    }

    public ParametrosApi.ModoRetorno getModoRetorno() {
        return modoRetorno;
    }

    public String getUsuario() {
        return usuario;
    }

    public String getSenha() {
        return senha;
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        lblUsuario = new javax.swing.JLabel();
        txtUsuario = new javax.swing.JTextField();
        lblSenha = new javax.swing.JLabel();
        txtSenha = new javax.swing.JPasswordField();
        btnOk = new javax.swing.JButton();
        btnCancelar = new javax.swing.JButton();

        // Closing by the title bar disposes without touching modoRetorno, usuario or senha.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("SIGEP - Login Sigep Master");
        setName("Form"); // NOI18N
        setResizable(false);

        lblUsuario.setText("Usuário:");
        lblUsuario.setName("lblUsuario"); // NOI18N

        txtUsuario.setName("txtUsuario"); // NOI18N

        lblSenha.setText("Senha:");
        lblSenha.setName("lblSenha"); // NOI18N

        txtSenha.setName("txtSenha"); // NOI18N

        btnOk.setText("OK");
        btnOk.setName("btnOk"); // NOI18N
        btnOk.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnOkActionPerformed(evt);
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
                            .addComponent(lblUsuario)
                            .addComponent(lblSenha))
                        .addGap(18, 18, 18)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(txtUsuario, GroupLayout.DEFAULT_SIZE, 220, Short.MAX_VALUE)
                            .addComponent(txtSenha, GroupLayout.DEFAULT_SIZE, 220, Short.MAX_VALUE)))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(btnOk)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(btnCancelar)))
                .addContainerGap())
        );
        // Gives OK and Cancelar the same width.
        layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new Component[] {btnCancelar, btnOk});

        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(lblUsuario)
                    .addComponent(txtUsuario, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(lblSenha)
                    .addComponent(txtSenha, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(btnOk)
                    .addComponent(btnCancelar))
                .addContainerGap())
        );

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void btnOkActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnOkActionPerformed
        // The user is checked after trimming, the password only by length: a password of one space
        // passes, while a user of only spaces does not.
        if (txtUsuario.getText().trim().isEmpty() || txtSenha.getPassword().length == 0) {
            MudaCorJptionPane.mudaCor("alerta", "Informe o usuário e a senha do Sigep Master.", "SIGEP - Login Sigep Master");
            return;
        }
        // Example: "  joao  " is stored as "joao".
        usuario = txtUsuario.getText().trim();
        senha = new String(txtSenha.getPassword());
        // Set only after both fields are stored, so an OK result always comes with non-null
        // usuario and senha.
        modoRetorno = ParametrosApi.ModoRetorno.OK;
        // Hidden rather than disposed so the caller can still read the getters; a modal caller
        // resumes from its setVisible(true).
        this.setVisible(false);
    }//GEN-LAST:event_btnOkActionPerformed

    private void btnCancelarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnCancelarActionPerformed
        // If the dialog is shown again after an OK, this turns the earlier OK back into CANCELAR.
        // usuario and senha keep their earlier values, so getModoRetorno is the value to check
        // first.
        modoRetorno = ParametrosApi.ModoRetorno.CANCELAR;
        this.setVisible(false);
    }//GEN-LAST:event_btnCancelarActionPerformed

    // Variables declaration//GEN-BEGIN:variables
    private javax.swing.JButton btnCancelar;
    private javax.swing.JButton btnOk;
    private javax.swing.JLabel lblSenha;
    private javax.swing.JLabel lblUsuario;
    private javax.swing.JPasswordField txtSenha;
    private javax.swing.JTextField txtUsuario;
    // End of variables declaration//GEN-END:variables
}
