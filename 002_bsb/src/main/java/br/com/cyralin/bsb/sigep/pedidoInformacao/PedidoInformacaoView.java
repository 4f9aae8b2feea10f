/*
 * Shows a modal Swing dialog that collects the data for an information request covering a list of
 * postal objects: reason, packaging, service subject, a mandatory observation text and optional
 * bank details. The constructor builds the form, caps the bank field lengths and fills the three
 * combos, two of them from database controllers. Callers must supply the service through
 * setPedidoInformacaoServico and the objects through setObjetosPI before the user confirms,
 * because the confirm handler uses both. On confirm the handler validates the input, builds a
 * ContaModel and a PedidoInformacaoModel, sends them through executeSolicitacao and reports full
 * or partial success by comparing the returned count with the number of objects.
 */
package br.com.cyralin.bsb.sigep.pedidoInformacao;

import br.com.cyralin.bsb.sigep.banco.modelo.AssuntoPI;
import br.com.cyralin.bsb.sigep.banco.modelo.MotivoPI;
import br.com.cyralin.bsb.sigep.banco.modelo.ObjetoPostal;
import br.com.cyralin.bsb.sigep.banco.negocio.AssuntoPIController;
import br.com.cyralin.bsb.sigep.banco.negocio.MotivoPIController;
import br.com.cyralin.bsb.sigep.util.DialogoAguarde;
import br.com.cyralin.bsb.sigep.util.FixedLengthDocument;
import br.com.cyralin.bsb.sigep.util.MudaCorJptionPane;
import br.com.cyralin.bsb.sigep.util.SigepMapaBanco;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

/**
 * Dialog form whose state lives in its components until the confirm handler copies it into the
 * request models; the two private fields hold what the caller injects.
 */
public class PedidoInformacaoView extends JDialog
{
    /**
     * Service that registers the request; it stays null until setPedidoInformacaoServico is
     * called, and btnConfirmarActionPerformed calls it without checking.
     */
    private PedidoInformacaoServico pedidoInformacaoServico = null;
    /**
     * Postal objects the request covers; its size is the expected count compared with the value
     * returned by executeSolicitacao.
     */
    private List<ObjetoPostal> objetosPI;

    /**
     * Creates new form PedidoInformacaoView
     */
    public PedidoInformacaoView(Frame parent, boolean modal)
    {
        // Passes the owner frame and the modality straight to JDialog, so a true flag blocks the
        // caller's window while the form is open.
        super(parent, modal);
        initComponents();
        // A null argument centres the already packed dialog on the screen instead of over the
        // owner.
        setLocationRelativeTo(null);

        // Limitar os tamanhos máximos dos campos de tela.
        txtBancoAgencia.setDocument(new FixedLengthDocument(5));
        txtBancoCodigo.setDocument(new FixedLengthDocument(5));
        txtBancoConta.setDocument(new FixedLengthDocument(12));
        txtBancoNome.setDocument(new FixedLengthDocument(50));

        // Runs after initComponents because the combos must already exist; each loader ends by
        // clearing the selection, so the form opens with no choice made and the mandatory check
        // forces the user to pick.
        carregaComboMotivo();
        carregaComboEmbalagem();
        carregaComboAssunto();
    }

    /**
     * Must be called before the dialog is shown and confirmed, otherwise the confirm handler has
     * no service to call.
     */
    public void setPedidoInformacaoServico(PedidoInformacaoServico pedidoInformacaoServico)
    {
        this.pedidoInformacaoServico = pedidoInformacaoServico;
    }

    /**
     * The list is stored as given and later placed in the request model; its size also decides
     * which result message the user sees.
     */
    public void setObjetosPI(List<ObjetoPostal> objetosPI)
    {
        this.objetosPI = objetosPI;
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Creates every component before any property or layout is set, because the GroupLayout
        // calls below refer to all of them.
        jScrollPane1 = new JScrollPane();
        jTextArea1 = new JTextArea();
        jPanel1 = new JPanel();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        comboMotivo = new JComboBox<>();
        comboEmbalagem = new JComboBox<>();
        jLabel3 = new JLabel();
        jLabel4 = new JLabel();
        jLabel5 = new JLabel();
        jLabel6 = new JLabel();
        txtBancoNome = new JFormattedTextField();
        txtBancoCodigo = new JFormattedTextField();
        txtBancoAgencia = new JFormattedTextField();
        txtBancoConta = new JFormattedTextField();
        jLabel7 = new JLabel();
        jScrollPane2 = new JScrollPane();
        txtObservacoes = new JTextArea();
        jLabel8 = new JLabel();
        comboAssunto = new JComboBox<>();
        btnConfirmar = new JButton();
        btnCancelar = new JButton();

        jTextArea1.setColumns(20);
        jTextArea1.setRows(5);
        jScrollPane1.setViewportView(jTextArea1);

        // Closing through the window frame disposes the dialog, whereas the Cancelar button only
        // hides it.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Solicitação de Pedido de Informação");
        setResizable(false);

        jPanel1.setBorder(BorderFactory.createTitledBorder(""));
        jPanel1.setMinimumSize(new Dimension(0, 0));
        jPanel1.setName("PanelSolicitarPI");

        jLabel1.setText("Motivo");

        jLabel2.setText("Embalagem");

        jLabel3.setText("Banco - Nome");

        jLabel4.setText("Banco - Cod.");

        jLabel5.setText("Agência");

        jLabel6.setText("Conta");

        jLabel7.setText("Mensagens ou Observações");

        txtObservacoes.setColumns(20);
        txtObservacoes.setRows(5);
        jScrollPane2.setViewportView(txtObservacoes);

        jLabel8.setText("Serviço");

        // The combo is still empty here; carregaComboAssunto fills it later and clears the
        // selection again.
        comboAssunto.setSelectedIndex(-1);

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // Horizontal layout: Motivo and Embalagem share a row, Serviço spans the width, the four
        // bank fields sit side by side at fixed widths (282, 100, 100, 100), and the observations
        // area stretches across the panel.
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel1)
                    .addComponent(comboMotivo, 0, 388, Short.MAX_VALUE)
                    .addComponent(jLabel8))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel2)
                    .addComponent(comboEmbalagem, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 206, GroupLayout.PREFERRED_SIZE)))
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addComponent(jLabel7)
                .addContainerGap())
            .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 600, Short.MAX_VALUE)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(txtBancoNome, GroupLayout.PREFERRED_SIZE, 282, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel3))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(txtBancoCodigo, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel4))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel5)
                    .addComponent(txtBancoAgencia, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE))        
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel6)
                    .addComponent(txtBancoConta, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)))
            .addComponent(comboAssunto, 0, 600, Short.MAX_VALUE));
        // Vertical order from top to bottom: Motivo/Embalagem labels and combos, an 18-pixel gap,
        // Serviço, a stretchable gap of at least 27, the bank labels and fields aligned on
        // baseline, another 18-pixel gap, then the observations area.
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel1, GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel2, GroupLayout.Alignment.TRAILING))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(comboMotivo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(comboEmbalagem, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addComponent(jLabel8)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(comboAssunto, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 27, Short.MAX_VALUE)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                        .addComponent(jLabel3)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(txtBancoNome, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(jLabel4)
                            .addComponent(jLabel5)
                            .addComponent(jLabel6))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(txtBancoConta, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(txtBancoAgencia, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(txtBancoCodigo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))))
                .addGap(18, 18, 18)
                .addComponent(jLabel7)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );

        btnConfirmar.setText("Confirmar");
        // Anonymous listeners only forward the click to the private handler methods below.
        btnConfirmar.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent evt)
            {
                btnConfirmarActionPerformed(evt);
            }
        });

        btnCancelar.setText("Cancelar");
        btnCancelar.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent evt)
            {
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
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(btnConfirmar)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(btnCancelar)
                        .addContainerGap())
                    .addComponent(jPanel1, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))));

        // Makes both buttons the width of the wider one, so Confirmar and Cancelar line up at the
        // same size.
        layout.linkSize(SwingConstants.HORIZONTAL, new Component[] {btnCancelar, btnConfirmar});

        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(btnConfirmar)
                    .addComponent(btnCancelar))
                .addContainerGap())
        );

        // Sizes the dialog to its preferred layout; with setResizable(false) this stays the final
        // size.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void btnCancelarActionPerformed(ActionEvent evt)//GEN-FIRST:event_btnCancelarActionPerformed
    {//GEN-HEADEREND:event_btnCancelarActionPerformed
        // Only hides the dialog, so the same instance keeps its selections and can be shown again
        // by the caller.
        setVisible(false);
    }//GEN-LAST:event_btnCancelarActionPerformed

    private void btnConfirmarActionPerformed(ActionEvent evt)//GEN-FIRST:event_btnConfirmarActionPerformed
    {//GEN-HEADEREND:event_btnConfirmarActionPerformed

        // The && short-circuits: the bank check runs only after the mandatory fields pass, so the
        // user sees at most one alert per click.
        if (validaDadosObriogatorios() && validaDadosBancario()) {
            setCursor(new Cursor(Cursor.WAIT_CURSOR));

            // Waiting notice; APPLICATION_EXCLUDE keeps it from being blocked by this modal
            // dialog, and always-on-top keeps it visible while the request is processed.
            DialogoAguarde da = new DialogoAguarde("Registrando Pedido de Informação dos objetos marcados. Aguarde...");
            da.setModalExclusionType(Dialog.ModalExclusionType.APPLICATION_EXCLUDE);
            da.setAlwaysOnTop(true);
            da.sopro();

            // Cria e seta a conta com informações preenchida no JPanel.
            ContaModel conta = new ContaModel();
            // Blank bank fields yield empty strings, which validaDadosBancario allows only when
            // all four are blank.
            conta.setNomeBanco(txtBancoNome.getText());
            conta.setCodigoBanco(txtBancoCodigo.getText());
            conta.setCodigoAgencia(txtBancoAgencia.getText());
            conta.setNumero(txtBancoConta.getText());

            // Cria o PedidoInformacaoModel e seta os demais campos setados no JPanel.
            PedidoInformacaoModel pedidoInformacao = new PedidoInformacaoModel();
            // The cast holds because carregaComboMotivo adds only MotivoPI items, and validation
            // has already ruled out an empty selection.
            pedidoInformacao.setMotivoPI((MotivoPI)comboMotivo.getSelectedItem());
            // The packaging is stored as the first letter of the chosen label: Envelope gives 'E',
            // Caixa 'C', Pacote 'P' and Outro 'O'.
            pedidoInformacao.setEmbalagem(comboEmbalagem.getSelectedItem().toString().charAt(0));
            pedidoInformacao.setAssuntoPI((AssuntoPI)comboAssunto.getSelectedItem());
            pedidoInformacao.setConta(conta);
            pedidoInformacao.setMensagem(txtObservacoes.getText());
            // The objects set through setObjetosPI; the same model's list size is read back below
            // to judge the result.
            pedidoInformacao.setObjetos(objetosPI);

            //Solicita os pedidos de informação dos objetos selecionados.
            int qtdPISolicitados = pedidoInformacaoServico.executeSolicitacao(pedidoInformacao);

            // Removes the waiting notice and restores the normal cursor once executeSolicitacao
            // has returned its count.
            da.close();
            setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

            // Com "qtdPISolicitados" válido para todos os objetos selecionados na tabela de vinculações,
            // o retorno mostra o número de PI's gerados. Porém há a situação de que o número de PI's criados
            // seja menor que o número de objetos selecionados. Podendo criar e não criar um ou mais pedidos.
            if (qtdPISolicitados != pedidoInformacao.getObjetos().size()) {
                // Reached whenever the count differs from the object count, for example 3 requests
                // created for 5 selected objects; the user is told to check each object's details
                // and try again.
                String mensagem = "Houve problemas na criação do pedido de informação pelo Sistema Fale Conosco"
                		+ " para pelo menos um dos objetos postais selecionados. \n" + 
                         "Acesse o detalhamento dos objetos postais e verifique possíveis mensagens de erro. \n" + 
                         "Solucionado o problema, tente criar o pedido de informação novamente.";
                MudaCorJptionPane.mudaCor("confirma", mensagem, "Pedido de Informação");
            } 
            else {
                // Reached only when every selected object got a request, for example 5 of 5.
                String mensagem = "Todos os objetos postais selecionados tiveram os seus respectivos pedidos de informação"
                		+ " registrados no Sistema Fale Conosco, e para verificar o número do pedido de informação, acesse os detalhes do objeto. \n" + 
                         "Favor aguardar resposta da ECT";
                MudaCorJptionPane.mudaCor("confirma", mensagem, "Pedido de Informação");
            }
            // Hides the dialog after either message; when validation fails the dialog stays open
            // so the user can correct the fields.
            setVisible(false);
        }
    }//GEN-LAST:event_btnConfirmarActionPerformed

    /**
     * Fills the reason combo from a MotivoPIController built on the shared database map, adding
     * the items in the order getTodos returns them.
     */
    private void carregaComboMotivo()
    {
        MotivoPIController mPIc = null;
        List<MotivoPI> motivosPI = null;

        try {
            mPIc = new MotivoPIController(SigepMapaBanco.getMapa());
        } catch (Exception ex) {
            // A failure to build the controller is only logged here; the method then carries on
            // and reads from the controller.
            Logger.getLogger(PedidoInformacaoView.class.getName()).log(Level.SEVERE, null, ex);
        }

        // getTodos is cast to a raw List and each element is treated as a MotivoPI in the loop.
        motivosPI = (List) mPIc.getTodos();
        for (MotivoPI mPI : motivosPI) {
            comboMotivo.addItem(mPI);
        }
        // Clears the selection so that index -1 means no reason was chosen, which
        // validaDadosObriogatorios tests for.
        comboMotivo.setSelectedIndex(-1);
    }
    
    /**
     * Fills the service combo the same way as the reason combo, from an AssuntoPIController on the
     * shared database map.
     */
    private void carregaComboAssunto()
    {
        AssuntoPIController aPIc = null;
        List<AssuntoPI> assuntoPI = null;

        try {
            aPIc = new AssuntoPIController(SigepMapaBanco.getMapa());
        } catch (Exception ex) {
            Logger.getLogger(PedidoInformacaoView.class.getName()).log(Level.SEVERE, null, ex);
        }

        // Raw cast of the controller's list; each element is added as an AssuntoPI, which the
        // confirm handler casts back.
        assuntoPI = (List) aPIc.getTodos();
        for (AssuntoPI aPI : assuntoPI) {
            comboAssunto.addItem(aPI);
        }
        // Leaves no service selected, so the user must pick one before the mandatory check passes.
        comboAssunto.setSelectedIndex(-1);
    }

    /**
     * Fixed packaging labels; the confirm handler keeps only each label's first letter, so they
     * must keep distinct initials to stay distinguishable.
     */
    private void carregaComboEmbalagem()
    {
        comboEmbalagem.addItem("Envelope");
        comboEmbalagem.addItem("Caixa");
        comboEmbalagem.addItem("Pacote");
        comboEmbalagem.addItem("Outro");
        comboEmbalagem.setSelectedIndex(-1);
    }

    /**
     * Returns true only when the reason, packaging and service combos each have a selection and
     * the observations text is not empty; otherwise it shows a single alert naming all required
     * fields.
     */
    private boolean validaDadosObriogatorios()
    {

        // The text test is an exact comparison with the empty string, so an observation of only
        // spaces passes the check.
        if (comboMotivo.getSelectedIndex() == -1 || comboEmbalagem.getSelectedIndex() == -1
             || comboAssunto.getSelectedIndex() == -1 || txtObservacoes.getText().equals(""))
        {
            String msg = ("Para a criação do pedido de informação você deve informar todos os dados obrigatórios"
                    + " da solicitação: Motivo, Embalagem, Serviço, Mensagem ou Observações.");
            MudaCorJptionPane.mudaCor("alerta", msg, "Solicitar Pedido de Informação");
            return false;
        }
        return true;
    }

    /**
     * Valida os campos dos Dados Bancários. Obrigatoriedade do preenchimento de todos os campos caso alguns deles
     * estejam preenchidos, e já validados por "FixedLengthDocument" quanto ao tamanho da String de entrada.
     *
     * @return true = se todos ou nenhum dos dados bancários foram preenchidos e false = na opção contrária.
     */
    private boolean validaDadosBancario()
    {
        // All-or-none rule: the first group is true when any bank field has text and the second
        // when any is blank. For example, only Agência filled makes both true and shows the alert;
        // all four blank makes the first group false and passes; all four filled makes the second
        // false and passes.
        if ((!txtBancoNome.getText().equals("")
                || !txtBancoCodigo.getText().equals("")
                || !txtBancoAgencia.getText().equals("")
                || !txtBancoConta.getText().equals("")) &&
             (txtBancoNome.getText().equals("")
                || txtBancoCodigo.getText().equals("")
                || txtBancoAgencia.getText().equals("")
                || txtBancoConta.getText().equals("")))
        {
            // The message says the bank data serve for a possible compensation and lists the four
            // fields that must then all be filled.
            String msg = ("Caso você deseje informar os seus dados bancários para uma eventual indenização, deverá"
                    + " preencher todos os campos: Banco–Nome,   Banco–Cód,   Agência e Conta.");
            MudaCorJptionPane.mudaCor("alerta", msg, "Solicitar Pedido de Informação");
            return false;
        }
        return true;
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton btnCancelar;
    private JButton btnConfirmar;
    /**
     * Raw combo types: comboMotivo holds MotivoPI items, comboAssunto AssuntoPI items and
     * comboEmbalagem plain strings, and the confirm handler casts or converts each one to match.
     */
    private JComboBox comboAssunto;
    private JComboBox comboEmbalagem;
    private JComboBox comboMotivo;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JPanel jPanel1;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JTextArea jTextArea1;
    /**
     * The four bank fields get fixed-length documents in the constructor: agency 5, bank code 5,
     * account 12 and bank name 50 characters.
     */
    private JFormattedTextField txtBancoAgencia;
    private JFormattedTextField txtBancoCodigo;
    private JFormattedTextField txtBancoConta;
    private JFormattedTextField txtBancoNome;
    private JTextArea txtObservacoes;
    // End of variables declaration//GEN-END:variables
}
