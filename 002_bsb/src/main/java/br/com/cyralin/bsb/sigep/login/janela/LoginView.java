/*
 * Login dialog that hands the typed login and password to LoginApp with the Acesso login type,
 * which on success sets the session user and records the machine IP. After a successful login it
 * reloads the system settings through SessaoLogin, sets the public modoRetorno field to OK and
 * hides itself rather than disposing, so the caller can still read that field. A failed login
 * clears the password and keeps the dialog open. Cancelar and the window close button both end the
 * process with System.exit(0).
 */
package br.com.cyralin.bsb.sigep.login.janela;

import br.com.cyralin.bsb.sigep.login.negocio.LoginApp;
import br.com.cyralin.bsb.sigep.negocio.sessao.SessaoLogin;
import br.com.cyralin.bsb.sigep.parametros.ParametrosApi;
import br.com.cyralin.bsb.sigep.util.MudaCorJptionPane;

import java.awt.Component;

import javax.persistence.EntityManager;
import javax.swing.GroupLayout;
import javax.swing.LayoutStyle;

/**
 * Tela de login do sistema. Fica aberta até que o login seja aceito (modoRetorno OK); Cancelar ou
 * fechar a janela encerram o sistema, pois SigepApp aguarda enquanto modoRetorno for CANCELAR.
 */
public class LoginView extends javax.swing.JDialog {

    /**
     * Starts as CANCELAR. Only btnEntrarActionPerformed changes it, to OK, and nothing sets it
     * back.
     */
    public ParametrosApi.ModoRetorno modoRetorno = ParametrosApi.ModoRetorno.CANCELAR;
    /**
     * Passed to each LoginApp created on Entrar; the dialog never opens or closes it.
     */
    private EntityManager em;

    public LoginView(java.awt.Frame parent, boolean modal, EntityManager em) {
        super(parent, modal);
        this.em = em;
        // initComponents creates btnEntrar, so it must run before the button is made the default.
        initComponents();
        // Enter in the login or password field triggers Entrar.
        getRootPane().setDefaultButton(btnEntrar);
        setLocationRelativeTo(null);
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        lblLogin = new javax.swing.JLabel();
        txtLogin = new javax.swing.JTextField();
        lblSenha = new javax.swing.JLabel();
        txtSenha = new javax.swing.JPasswordField();
        btnEntrar = new javax.swing.JButton();
        btnCancelar = new javax.swing.JButton();

        // The close button does nothing by itself; the window listener below routes it to the
        // Cancelar handler.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle("SIGEP - Login");
        // SigepApp mostra esta janela com Application.show, que guarda o estado pelo nome
        setName("LoginView"); // NOI18N
        setResizable(false);
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                // evt is null here, and btnCancelarActionPerformed does not read it.
                btnCancelarActionPerformed(null);
            }
        });

        lblLogin.setText("Login:");
        lblLogin.setName("lblLogin"); // NOI18N

        txtLogin.setName("txtLogin"); // NOI18N

        lblSenha.setText("Senha:");
        lblSenha.setName("lblSenha"); // NOI18N

        txtSenha.setName("txtSenha"); // NOI18N

        btnEntrar.setText("Entrar");
        btnEntrar.setName("btnEntrar"); // NOI18N
        btnEntrar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnEntrarActionPerformed(evt);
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
                            .addComponent(lblSenha))
                        .addGap(18, 18, 18)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(txtLogin, GroupLayout.DEFAULT_SIZE, 220, Short.MAX_VALUE)
                            .addComponent(txtSenha, GroupLayout.DEFAULT_SIZE, 220, Short.MAX_VALUE)))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(btnEntrar)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(btnCancelar)))
                .addContainerGap())
        );
        // Gives Entrar and Cancelar the same width.
        layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new Component[] {btnCancelar, btnEntrar});

        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(lblLogin)
                    .addComponent(txtLogin, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(lblSenha)
                    .addComponent(txtSenha, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(btnEntrar)
                    .addComponent(btnCancelar))
                .addContainerGap())
        );

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void btnEntrarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnEntrarActionPerformed

        // The login is trimmed, so " admin " is sent as "admin"; the password is sent exactly as
        // typed.
        String login = txtLogin.getText().trim();
        String senha = new String(txtSenha.getPassword());

        // A login made only of spaces is empty after the trim and is stopped here.
        if (login.isEmpty() || senha.isEmpty()) {
            MudaCorJptionPane.mudaCor("alerta", "Informe o login e a senha do usuário.", "SIGEP - Login");
            return;
        }

        // LoginApp mostra o motivo da recusa; a tela continua aberta para nova tentativa
        if (!new LoginApp(em).autenticarAcessoUsuario(login, senha, ParametrosApi.TipoLogin.Acesso, false, false)) {
            // Only the password is cleared; the login stays, so the user just retypes the
            // password.
            txtSenha.setText("");
            // Puts the cursor back in the password field for the next try.
            txtSenha.requestFocusInWindow();
            return;
        }

        //atualiza as configurações do sistema
        try {
            // Runs only after authentication succeeded.
            SessaoLogin.getInstancia().atualizaConfiguracoes();
        } catch (Exception ex) {
            // The settings error is reported but does not block the login, because execution goes
            // on to set OK.
            MudaCorJptionPane.mudaCor("erro", "Houve um erro na recuperação das configurações do sistema. Entre no menu Configurações\\Sistema e verifique se todos os parâmetros estão corretamente preenchidos.", "Propriedades do Sistema");
        }

        // The only place where modoRetorno becomes OK.
        modoRetorno = ParametrosApi.ModoRetorno.OK;
        // Hidden, not disposed: for a modal dialog this returns control from the caller's
        // setVisible(true), and the instance stays readable.
        this.setVisible(false);
    }//GEN-LAST:event_btnEntrarActionPerformed

    private void btnCancelarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnCancelarActionPerformed
        // Ends the whole JVM with status 0, both from the button and from the close button;
        // nothing after it runs.
        System.exit(0);
    }//GEN-LAST:event_btnCancelarActionPerformed

    // Variables declaration//GEN-BEGIN:variables
    private javax.swing.JButton btnCancelar;
    private javax.swing.JButton btnEntrar;
    private javax.swing.JLabel lblLogin;
    private javax.swing.JLabel lblSenha;
    private javax.swing.JTextField txtLogin;
    private javax.swing.JPasswordField txtSenha;
    // End of variables declaration//GEN-END:variables
}
