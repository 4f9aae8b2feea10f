/*
 * A dialog that collects a new password typed twice and hands it back through fields the caller
 * reads after the dialog closes. The OK handler rejects an empty entry or a mismatch with an error
 * message and keeps the dialog open. Only when both checks pass does it store the text and switch
 * the result to OK before hiding. Cancel only sets CANCELAR and hides. With modal set to true, the
 * caller's setVisible(true) blocks until one of the handlers hides the dialog; the caller should
 * then check getModoRetorno before using getSenha.
 */
package br.com.cyralin.bsb.sigep.usuarios.janela;

import br.com.cyralin.bsb.sigep.parametros.ParametrosApi;
import br.com.cyralin.bsb.sigep.util.MudaCorJptionPane;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.LayoutStyle;

/**
 * Pede a nova senha duas vezes. Com OK, getSenha() devolve a senha em texto; quem chama a cifra.
 */
public class SenhaDialog extends JDialog {

    /**
     * Starts as CANCELAR, so closing through the window's close button, which runs neither
     * handler, reports cancel on a fresh dialog.
     */
    private ParametrosApi.ModoRetorno modoRetorno = ParametrosApi.ModoRetorno.CANCELAR;
    /**
     * Stays null until OK passes both checks; failed attempts never write it.
     */
    private String senha = null;

    public SenhaDialog(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        setTitle("Definir Senha");
        // Runs after initComponents has packed the dialog, so centring on screen uses the dialog's
        // final size.
        setLocationRelativeTo(null);
    }

    public ParametrosApi.ModoRetorno getModoRetorno() {
        return modoRetorno;
    }

    public String getSenha() {
        return senha;
    }

    private void btnOkActionPerformed(ActionEvent evt) {
        // Only emptiness and equality are checked, so a password made only of spaces is accepted
        // as typed.
        String novaSenha = new String(txtSenha.getPassword());
        String confirmacao = new String(txtConfirmacao.getPassword());
        if (novaSenha.isEmpty()) {
            MudaCorJptionPane.mudaCor("erro", "A senha não pode ser vazia.", "Definir Senha");
            return;
        }
        if (!novaSenha.equals(confirmacao)) {
            MudaCorJptionPane.mudaCor("erro", "A confirmação não confere com a senha informada.", "Definir Senha");
            return;
        }
        // The value is set first, then the result, then the dialog hides. The caller resumes after
        // setVisible(false) and must find both already set.
        senha = novaSenha;
        modoRetorno = ParametrosApi.ModoRetorno.OK;
        setVisible(false);
    }

    /**
     * Leaves senha untouched, so after a cancel it is still null unless an earlier OK on this same
     * dialog set it.
     */
    private void btnCancelarActionPerformed(ActionEvent evt) {
        modoRetorno = ParametrosApi.ModoRetorno.CANCELAR;
        setVisible(false);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        lblSenha = new JLabel();
        txtSenha = new JPasswordField();
        lblConfirmacao = new JLabel();
        txtConfirmacao = new JPasswordField();
        btnOk = new JButton();
        btnCancelar = new JButton();

        // Disposing on close does not run btnCancelarActionPerformed, so the result keeps its
        // current value.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setName("Form"); // NOI18N
        setResizable(false);

        lblSenha.setText("Senha:");
        txtSenha.setName("txtSenha"); // NOI18N
        lblConfirmacao.setText("Confirmação:");
        txtConfirmacao.setName("txtConfirmacao"); // NOI18N

        btnOk.setText("OK");
        btnOk.setName("btnOk"); // NOI18N
        btnOk.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnOkActionPerformed(evt);
            }
        });

        btnCancelar.setText("Cancelar");
        btnCancelar.setName("btnCancelar"); // NOI18N
        btnCancelar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        // The labels sit in one trailing-aligned column so the colons line up. Both fields prefer
        // 180 pixels, and the buttons are right-aligned under them.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(lblSenha)
                    .addComponent(lblConfirmacao))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(txtSenha, GroupLayout.DEFAULT_SIZE, 180, Short.MAX_VALUE)
                    .addComponent(txtConfirmacao, GroupLayout.DEFAULT_SIZE, 180, Short.MAX_VALUE)
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(btnOk)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(btnCancelar)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(lblSenha)
                    .addComponent(txtSenha, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(lblConfirmacao)
                    .addComponent(txtConfirmacao, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(btnOk)
                    .addComponent(btnCancelar))
                .addContainerGap())
        );

        // Pressing Enter in either password field fires OK and runs the same validation.
        getRootPane().setDefaultButton(btnOk);
        pack();
    }// </editor-fold>//GEN-END:initComponents

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton btnCancelar;
    private JButton btnOk;
    private JLabel lblConfirmacao;
    private JLabel lblSenha;
    private JPasswordField txtConfirmacao;
    private JPasswordField txtSenha;
    // End of variables declaration//GEN-END:variables
}
