/*
 * A Swing window that collects the source, destination and configuration file paths and runs the
 * conversion. The three fields are prefilled from the values Entrada.argumento.proximo returns for
 * "-i", "-o" and "-c". Three browse buttons share one file chooser. "Criar" fills the
 * configuration path from a SelecionaOrigemDestino dialog. "Executar" copies the fields into one
 * Converter and calls validacoesGerais, lerArquivoConfiguracao and inicio in that order, then
 * reports the result in a message box.
 */
package br.com.cyralin.bsb.conversor.gui;

import br.com.cyralin.bsb.conversor.Converter;
import br.com.cyralin.bsb.conversor.Entrada;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowStateListener;
import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

public class PrincipalGui extends JFrame{

     /**
      * One chooser serves all three browse buttons, so each dialog opens in the folder of the
      * previous selection.
      */
     JFileChooser fc = new JFileChooser();
     /**
      * One instance serves every click of Executar, and its path fields are overwritten before
      * each run.
      */
     Converter converter = new Converter();

     public PrincipalGui(JDialog dialogPai, boolean modal){
         try{
            initComponents();
            // This must follow initComponents, because pack sets the size used here. For example,
            // on a 1920-wide screen a 480-wide frame gets x = 960 - 240 = 720.
            setLocation((getToolkit().getScreenSize().width/2)-(getWidth()/2),(getToolkit().getScreenSize().height/2)-(getHeight()/2));
            jtfArqOrigem.setText(Entrada.argumento.proximo("-i"));
            jtfArqDestino.setText(Entrada.argumento.proximo("-o"));
            jtfArqConfiguracao.setText(Entrada.argumento.proximo("-c"));

            setVisible(true);
         }catch(Exception ex){

             // Any failure while building the window or prefilling the fields ends the program
             // with status 1 once the message is dismissed.
             JOptionPane.showMessageDialog(this, ex.getMessage(), Entrada.nomeAplicacao, JOptionPane.ERROR_MESSAGE);
             System.exit(1);
         }
     }

    private void initComponents() {
                     
        jLayeredPane1 = new JLayeredPane();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        jtfArqOrigem = new JTextField();
        jtfArqDestino = new JTextField();
        jtfArqConfiguracao = new JTextField();
        jbCriarArqConfiguracao = new JButton();
        jbProcuraArqOrigem = new JButton();
        jbProcuraArqDestino = new JButton();
        jbProcuraArqConfiguracao = new JButton();
        jbExecutar = new JButton();
        jbCancelar = new JButton();

        // Closing the window only disposes it, while Cancelar calls System.exit(0).
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        setTitle("Conversor de arquivos");
        setName("Frame1");
        addWindowStateListener(new WindowStateListener() {
            public void windowStateChanged(WindowEvent evt) {
                formWindowStateChanged(evt);
            }
        });

        // Inside the pane, components are placed with absolute setBounds in three rows: labels at
        // y 10, 80 and 160, with their fields and buttons 30 pixels below each.
        jLayeredPane1.setBorder(BorderFactory.createEtchedBorder());
        jLayeredPane1.setAutoscrolls(true);

        jLabel1.setText("Arquivo de origem:");
        jLabel1.setBounds(10, 10, 170, 17);
        jLayeredPane1.add(jLabel1, JLayeredPane.DEFAULT_LAYER);

        jLabel2.setText("Arquivo de destino:");
        jLabel2.setBounds(10, 80, 150, 17);
        jLayeredPane1.add(jLabel2, JLayeredPane.DEFAULT_LAYER);

        jLabel3.setText("Arquivo de configuração:");
        jLabel3.setBounds(10, 160, 180, 17);
        jLayeredPane1.add(jLabel3, JLayeredPane.DEFAULT_LAYER);

        jtfArqOrigem.setAutoscrolls(false);
        jtfArqOrigem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jtfArqOrigemActionPerformed(evt);
            }
        });
        jtfArqOrigem.setBounds(10, 40, 410, 27);
        jLayeredPane1.add(jtfArqOrigem, JLayeredPane.DEFAULT_LAYER);

        jtfArqDestino.setBounds(10, 110, 410, 27);
        jLayeredPane1.add(jtfArqDestino, JLayeredPane.DEFAULT_LAYER);

        // This field is 330 wide instead of 410, to leave room for the Criar button at x 350.
        jtfArqConfiguracao.setBounds(10, 190, 330, 27);
        jLayeredPane1.add(jtfArqConfiguracao, JLayeredPane.DEFAULT_LAYER);

        jbCriarArqConfiguracao.setText("Criar");
        jbCriarArqConfiguracao.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbCriarArqConfiguracaoActionPerformed(evt);
            }
        });
        jbCriarArqConfiguracao.setBounds(350, 190, 70, 29);
        jLayeredPane1.add(jbCriarArqConfiguracao, JLayeredPane.DEFAULT_LAYER);

        jbProcuraArqOrigem.setText("...");
        jbProcuraArqOrigem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbProcuraArqOrigemActionPerformed(evt);
            }
        });
        jbProcuraArqOrigem.setBounds(430, 40, 40, 29);
        jLayeredPane1.add(jbProcuraArqOrigem, JLayeredPane.DEFAULT_LAYER);

        jbProcuraArqDestino.setText("...");
        jbProcuraArqDestino.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbProcuraArqDestinoActionPerformed(evt);
            }
        });
        jbProcuraArqDestino.setBounds(430, 110, 40, 29);
        jLayeredPane1.add(jbProcuraArqDestino, JLayeredPane.DEFAULT_LAYER);

        jbProcuraArqConfiguracao.setText("...");
        jbProcuraArqConfiguracao.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbProcuraArqConfiguracaoActionPerformed(evt);
            }
        });
        jbProcuraArqConfiguracao.setBounds(430, 190, 40, 29);
        jLayeredPane1.add(jbProcuraArqConfiguracao, JLayeredPane.DEFAULT_LAYER);

        jbExecutar.setText("Executar");
        jbExecutar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbExecutarActionPerformed(evt);
            }
        });

        jbCancelar.setText("Cancelar");
        jbCancelar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbCancelarActionPerformed(evt);
            }
        });

        // The layered pane sits on top at a fixed height of 232, and the two action buttons sit 18
        // pixels below it, aligned on their baselines.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(113, 113, 113)
                .addComponent(jbExecutar, GroupLayout.PREFERRED_SIZE, 98, GroupLayout.PREFERRED_SIZE)
                .addGap(54, 54, 54)
                .addComponent(jbCancelar, GroupLayout.PREFERRED_SIZE, 89, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
            .addComponent(jLayeredPane1, GroupLayout.DEFAULT_SIZE, 480, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jLayeredPane1, GroupLayout.PREFERRED_SIZE, 232, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jbCancelar)
                    .addComponent(jbExecutar))
                .addContainerGap(21, Short.MAX_VALUE))
        );

        pack();
    }

    /**
     * The configuration field is filled from the dialog's caminhoConf right after it is
     * constructed. A failure is only logged, so the field keeps its previous text.
     */
    private void jbCriarArqConfiguracaoActionPerformed(ActionEvent evt) {
        
        try {
            SelecionaOrigemDestino selArqOrigem = new SelecionaOrigemDestino(this, true);
            jtfArqConfiguracao.setText(selArqOrigem.caminhoConf);
        } catch (Exception ex) {
            Logger.getLogger(PrincipalGui.class.getName()).log(Level.SEVERE, null, ex);
        }

    }

    private void jtfArqOrigemActionPerformed(ActionEvent evt) {
    }

    private void jbCancelarActionPerformed(ActionEvent evt) {
        System.exit(0);
    }

    /**
     * The order matters: the paths are checked and the configuration is loaded before inicio
     * converts. Any exception stops the sequence at that step.
     */
    private void jbExecutarActionPerformed(ActionEvent evt) {

        try{

            converter.arqOrigem = jtfArqOrigem.getText();
            converter.arqDestino = jtfArqDestino.getText();
            converter.arqConfiguracao = jtfArqConfiguracao.getText();

            converter.validacoesGerais();
            converter.lerArquivoConfiguracao();
            converter.inicio();

            // A positive error count still counts as a finished conversion, so it is shown as
            // information along with the error log path.
            if(converter.getContaLinhaErros() > 0){
                        JOptionPane.showMessageDialog(this, "Conversão foi realizada, entretanto algumas linhas apresentaram "
                            + "erro.\n Veja arquivo de log em: \n" +
                           converter.getNomeArquivoLogErro(), Entrada.nomeAplicacao, JOptionPane.INFORMATION_MESSAGE);
            }else{
                JOptionPane.showMessageDialog(this, "Conversão realizada com sucesso!", Entrada.nomeAplicacao, JOptionPane.INFORMATION_MESSAGE);

            }
     
        }catch(Exception ex){
            // The window stays open after an error, so the user can correct the paths and run
            // again.
            JOptionPane.showMessageDialog(this, ex.getMessage(), Entrada.nomeAplicacao, JOptionPane.ERROR_MESSAGE);
        }

    }

    private void jbProcuraArqOrigemActionPerformed(ActionEvent evt) {

        fc.setDialogTitle("Selecione o arquivo de origem");
        // Only the source dialog starts from the path already typed in its field. The other two
        // start wherever the chooser last was.
        fc.setSelectedFile(new File(jtfArqOrigem.getText()));
        // Chama a janela para procurar o arquivo.
        if(fc.showDialog(this, "Selecionar") == JFileChooser.APPROVE_OPTION){
            jtfArqOrigem.setText(fc.getSelectedFile().getAbsolutePath());
        }

    }

    private void jbProcuraArqDestinoActionPerformed(ActionEvent evt) {

        fc.setDialogTitle("Selecione o arquivo de destino");
        // Chama a janela para procurar o arquivo.
        if(fc.showDialog(this, "Selecionar") == JFileChooser.APPROVE_OPTION){
            jtfArqDestino.setText(fc.getSelectedFile().getAbsolutePath());
        }

    }

    private void jbProcuraArqConfiguracaoActionPerformed(ActionEvent evt) {

        fc.setDialogTitle("Selecione o arquivo de configuração");
        // Chama a janela para procurar o arquivo.
        if(fc.showDialog(this, "Selecionar") == JFileChooser.APPROVE_OPTION){
            jtfArqConfiguracao.setText(fc.getSelectedFile().getAbsolutePath());
        }

    }

    private void formWindowStateChanged(WindowEvent evt) {
      
    }

    /**
     * These getters return the fields' current text as typed, without any validation.
     */
    public String getArquivoOrigem(){
        return this.jtfArqOrigem.getText();
    }

    public String getArquivoDestino(){
        return this.jtfArqDestino.getText();
    }

    public String getArquivoConfiguracao(){
        return this.jtfArqConfiguracao.getText();
    }

                   
    /**
     * These fields are assigned only in initComponents and are null until it runs.
     */
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLayeredPane jLayeredPane1;
    private JButton jbCancelar;
    private JButton jbCriarArqConfiguracao;
    private JButton jbExecutar;
    private JButton jbProcuraArqConfiguracao;
    private JButton jbProcuraArqDestino;
    private JButton jbProcuraArqOrigem;
    private JTextField jtfArqConfiguracao;
    private JTextField jtfArqDestino;
    private JTextField jtfArqOrigem;

}
