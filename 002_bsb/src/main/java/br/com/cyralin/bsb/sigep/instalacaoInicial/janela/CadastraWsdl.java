/*
 * Lets the user view and change the SIGEP WebServer WSDL address during initial setup. The
 * constructor loads the stored address through CadastraWsdlApp, and Confirm hands the trimmed text
 * back to it for saving. Both buttons dispose the dialog, and the dialog keeps no result field, so
 * it records nothing about which button was pressed.
 */
package br.com.cyralin.bsb.sigep.instalacaoInicial.janela;

import br.com.cyralin.bsb.sigep.instalacaoInicial.negocio.CadastraWsdlApp;
import br.com.cyralin.bsb.sigep.util.MudaCorJptionPane;

import java.awt.Component;

import javax.swing.GroupLayout;
import javax.swing.LayoutStyle;

/**
 * Cadastro do endereço do WSDL do SIGEP WebServer na instalação inicial. Mostra o endereço
 * gravado; Confirmar grava o endereço informado, Cancelar mantém o gravado.
 */
public class CadastraWsdl extends javax.swing.JDialog {

    /**
     * Created with the dialog and used both to read and to save the address.
     */
    private CadastraWsdlApp cadastraWsdlApp = new CadastraWsdlApp();

    public CadastraWsdl(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        // Must come before setText, since the text field exists only after initComponents.
        initComponents();
        // Prefills the stored address, so confirming unchanged text saves the same address again.
        txtWsdl.setText(cadastraWsdlApp.buscaEndereco());
        // Pressing Enter in the text field triggers Confirm.
        getRootPane().setDefaultButton(btnConfirmar);
        setLocationRelativeTo(null);
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        lblWsdl = new javax.swing.JLabel();
        txtWsdl = new javax.swing.JTextField();
        btnConfirmar = new javax.swing.JButton();
        btnCancelar = new javax.swing.JButton();

        // Closing the window behaves like Cancel: the dialog is disposed and nothing is saved.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("SIGEP - Instalação inicial");
        setName("Form"); // NOI18N
        setResizable(false);

        lblWsdl.setText("Endereço do WSDL do SIGEP WebServer:");
        lblWsdl.setName("lblWsdl"); // NOI18N

        txtWsdl.setName("txtWsdl"); // NOI18N

        btnConfirmar.setText("Confirmar");
        btnConfirmar.setName("btnConfirmar"); // NOI18N
        btnConfirmar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnConfirmarActionPerformed(evt);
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
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(lblWsdl)
                    .addComponent(txtWsdl, GroupLayout.DEFAULT_SIZE, 520, Short.MAX_VALUE)
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(btnConfirmar)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(btnCancelar)))
                .addContainerGap())
        );
        // Both buttons get the same width, that of the wider one.
        layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new Component[] {btnCancelar, btnConfirmar});

        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(lblWsdl)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(txtWsdl, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(btnConfirmar)
                    .addComponent(btnCancelar))
                .addContainerGap())
        );

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void btnConfirmarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnConfirmarActionPerformed
        // Surrounding spaces are removed before the check and before saving.
        String endereco = txtWsdl.getText().trim();
        // Only blank input is rejected, and the dialog stays open; any other text, even one that
        // is not a URL, is passed on unchanged.
        if (endereco.isEmpty()) {
            MudaCorJptionPane.mudaCor("alerta", "Informe o endereço do WSDL.", "SIGEP - Instalação inicial");
            return;
        }
        // grava nas configurações e recarrega a sessão; em caso de erro o sistema é encerrado
        cadastraWsdlApp.SalvaEndereco(endereco);
        // Reached only after SalvaEndereco returns normally.
        this.dispose();
    }//GEN-LAST:event_btnConfirmarActionPerformed

    private void btnCancelarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnCancelarActionPerformed
        // Discards any edit; the stored address stays as it was.
        this.dispose();
    }//GEN-LAST:event_btnCancelarActionPerformed

    // Variables declaration//GEN-BEGIN:variables
    private javax.swing.JButton btnCancelar;
    private javax.swing.JButton btnConfirmar;
    private javax.swing.JLabel lblWsdl;
    private javax.swing.JTextField txtWsdl;
    // End of variables declaration//GEN-END:variables
}
