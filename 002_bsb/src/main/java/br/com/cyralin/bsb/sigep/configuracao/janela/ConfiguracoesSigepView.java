/*
 * A modal Swing dialog for viewing and changing the client's stored settings: report and backup
 * directories, service and update addresses, database user, password, host and port, proxy options
 * and the tracking timer period. On construction it reads a settings map through
 * ConfiguracoesSigepApp and copies each entry into its field, splitting the stored JDBC URL into
 * host and port. Saving builds a fresh map from the fields, rebuilds the JDBC URL, carries over
 * the sro entries that have no field, and writes the map back. It then asks the login session
 * singleton to reload its settings. The caller learns the outcome through getModoRetorno, which
 * becomes OK only when both the write and the session reload succeed; cancelling, pressing Escape
 * or closing the window leaves it as passed in.
 */
package br.com.cyralin.bsb.sigep.configuracao.janela;

import br.com.cyralin.bsb.sigep.configuracao.negocio.ConfiguracoesSigepApp;
import br.com.cyralin.bsb.sigep.negocio.sessao.SessaoLogin;
import br.com.cyralin.bsb.sigep.parametros.ParametrosApi;
import br.com.cyralin.bsb.sigep.util.JFileChooserSigep;
import br.com.cyralin.bsb.sigep.util.MudaCorJptionPane;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

/**
 * The configuracoes map is filled when the dialog is built and again on cancel, and the save
 * handler reads the sro entries from it, so a load must always come before a save.
 */
public class ConfiguracoesSigepView extends javax.swing.JDialog {

    /**
     * The session singleton is fetched once, when the dialog is built, and is used only after a
     * successful write, to make the session re-read the settings just saved.
     */
    SessaoLogin sl = SessaoLogin.getInstancia();
    /**
     * Result for the caller: it starts as the constructor argument and is set to OK only on the
     * last line of the save handler.
     */
    private ParametrosApi.ModoRetorno modoRetorno;

    /**
     * Creates new form ConfiguracoesSigepView
     */
    public ConfiguracoesSigepView(java.awt.Frame parent, boolean modal, ParametrosApi.ModoRetorno modoRetorno) {
        // JDialog's constructor obtains its root pane through the createRootPane override below,
        // so the Escape binding is already registered here, before any component exists.
        super(parent, modal);
        // The components must exist before CarregaConfiguracoes, which writes into the text
        // fields; swapping these two calls would fail with a NullPointerException.
        initComponents();
        this.modoRetorno = modoRetorno;
        CarregaConfiguracoes();
        // Passing null centres the dialog on the screen rather than over the parent frame.
        this.setLocationRelativeTo(null);
    }

    /**
     * Swing calls this while the dialog is being constructed. The returned pane binds Escape,
     * whenever any component in the window has focus, to cancelar, so Escape acts exactly like the
     * Cancelar button: it reloads the stored values and disposes without changing modoRetorno.
     */
    @Override
    protected JRootPane createRootPane() {
        ActionListener actionListener = new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
                cancelar();
            }
        };
        KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        JRootPane rp = new JRootPane();
        rp.registerKeyboardAction(actionListener, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
        return (rp);
    }

    public ParametrosApi.ModoRetorno getModoRetorno() {
        return this.modoRetorno;
    }

    private String getIp(String url) {
        String ip = (url.substring(13, url.lastIndexOf(":")));
        return ip;
    }

    private String getPorta(String url) {
        String porta = (url.substring(url.lastIndexOf(":") + 1, url.lastIndexOf("/")));
        return porta;
    }

    private String getUrl(String ip, String porta) {
        StringBuilder url = new StringBuilder();

        url.append("jdbc:derby://");
        url.append(ip);
        url.append(":");
        url.append(porta);
        url.append("/db_sigep");

        return url.toString();

    }

    // settings as read, kept for the entries the form has no field for (sro.*)
    private Map<String, Object> configuracoes = new HashMap<>();

    /**
     * Replaces the configuracoes field with a fresh read, then copies the values into the form.
     * Any exception from the read is logged and then ends the whole JVM with exit code 1, so the
     * dialog never opens with blank fields. Each value is cast to String, so a non-string entry
     * throws ClassCastException. A missing entry passes null to setText, which leaves that field
     * empty.
     */
    private void CarregaConfiguracoes() {

        ConfiguracoesSigepApp propSigepApp = new ConfiguracoesSigepApp();
        try {
            configuracoes = propSigepApp.BuscaConfiguracoes();
        } catch (Exception ex) {
            Logger.getLogger(ConfiguracoesSigepView.class.getName()).log(Level.SEVERE, null, ex);
            System.exit(1);
        }

        txtRelatorio.setText((String) configuracoes.get("Relatorio"));
        txtDirBackup.setText((String) configuracoes.get("backup.diretorio"));
        txtWsdl.setText((String) configuracoes.get("Endereco.WSDL"));
        txtAtualizacao.setText((String) configuracoes.get("Endereco.Atualizacao"));
        txtUser.setText((String) configuracoes.get("javax.persistence.jdbc.user"));
        txtPassword.setText((String) configuracoes.get("javax.persistence.jdbc.password"));
        // The same stored URL feeds two fields: txtUrl receives the host and txtDriver the port.
        // The save handler trims both and joins them again through getUrl.
        txtUrl.setText(getIp((String) configuracoes.get("javax.persistence.jdbc.url")));
        txtDriver.setText(getPorta((String) configuracoes.get("javax.persistence.jdbc.url")));


        // The box is ticked only for the exact string true, so True or yes leave it unticked and a
        // later save writes false. Unlike the other keys, a missing http.proxySet throws
        // NullPointerException here, because equals is called on the null value.
        this.chkProxySet.setSelected(configuracoes.get("http.proxySet").equals("true"));
        this.txtProxyHost.setText((String) configuracoes.get("http.proxyHost"));
        this.txtProxyPort.setText((String) configuracoes.get("http.proxyPort"));
        this.txtProxyUser.setText((String) configuracoes.get("http.proxyUser"));
        this.txtProxyPassword.setText((String) configuracoes.get("http.proxyPassword"));
        // The period is shown as raw text, and the save handler writes it back as raw text with no
        // numeric check in this class.
        this.txtTemporizPeriodoAtualizacoes.setText((String) configuracoes.get("temporizador.periodoAtualizacoes"));
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed"
    // desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Every component is created first, then configured, and then placed by the GroupLayout
        // below, which refers to all of them.
        this.jLabel1 = new javax.swing.JLabel();
        this.txtRelatorio = new javax.swing.JTextField();
        this.btDriverChooser = new javax.swing.JButton();
        this.jLabel2 = new javax.swing.JLabel();
        this.txtWsdl = new javax.swing.JTextField();
        this.jLabel3 = new javax.swing.JLabel();
        this.btnSalvar = new javax.swing.JButton();
        this.btnCancelar = new javax.swing.JButton();
        this.txtUser = new javax.swing.JTextField();
        this.txtUrl = new javax.swing.JTextField();
        this.txtDriver = new javax.swing.JTextField();
        this.txtPassword = new javax.swing.JPasswordField();
        this.jLabel4 = new javax.swing.JLabel();
        this.jLabel5 = new javax.swing.JLabel();
        this.jLabel6 = new javax.swing.JLabel();
        this.jLabel7 = new javax.swing.JLabel();
        this.jLabel8 = new javax.swing.JLabel();
        this.jLabel9 = new javax.swing.JLabel();
        this.jLabel10 = new javax.swing.JLabel();
        this.txtProxyHost = new javax.swing.JTextField();
        this.jLabel11 = new javax.swing.JLabel();
        this.txtProxyPort = new javax.swing.JTextField();
        this.jLabel12 = new javax.swing.JLabel();
        this.txtProxyUser = new javax.swing.JTextField();
        this.jLabel13 = new javax.swing.JLabel();
        this.txtProxyPassword = new javax.swing.JPasswordField();
        this.chkProxySet = new javax.swing.JCheckBox();
        this.jLabel20 = new javax.swing.JLabel();
        this.jLabel21 = new javax.swing.JLabel();
        this.txtTemporizPeriodoAtualizacoes = new javax.swing.JTextField();
        this.jLabel22 = new javax.swing.JLabel();
        this.txtAtualizacao = new javax.swing.JTextField();
        this.jLabel23 = new javax.swing.JLabel();
        this.txtDirBackup = new javax.swing.JTextField();
        btnSelDirBackup = new JButton();

        // Closing with the window's close button disposes the dialog without calling cancelar, so
        // modoRetorno keeps its initial value in that case as well.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Configurações Sigep Cliente");
        // This forces the dialog to be modal whatever modal argument was passed to the
        // constructor, so setVisible(true) blocks the caller until the dialog is hidden or
        // disposed.
        setModal(true);
        setResizable(false);

        this.jLabel1.setText("Relatórios:");

        this.txtRelatorio.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtRelatorioActionPerformed(evt);
            }
        });

        // This button opens the directory chooser for the report path; see
        // btDriverChooserActionPerformed.
        this.btDriverChooser.setText("jButton1");
        this.btDriverChooser.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btDriverChooserActionPerformed(evt);
            }
        });

        this.jLabel2.setText("Endereço WSDL:");

        this.jLabel3.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        this.jLabel3.setText("Banco de Dados:");

        this.btnSalvar.setText("Salvar");
        this.btnSalvar.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnSalvarActionPerformed(evt);
            }
        });

        this.btnCancelar.setText("Cancelar");
        this.btnCancelar.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        this.jLabel4.setText("Senha:");

        this.jLabel5.setText("Usuário:");

        this.jLabel6.setText("Ip:");

        this.jLabel7.setText("Porta:");

        this.jLabel8.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        this.jLabel8.setText("Proxy");

        this.jLabel9.setText("Ativar");

        this.jLabel10.setText("Porta:");

        this.jLabel11.setText("Endereço:");

        this.jLabel12.setText("Usuário:");

        this.jLabel13.setText("Senha:");

        this.jLabel20.setText("Periodicidade (minutos):");

        this.jLabel21.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        this.jLabel21.setText("Temporizador do Rastreamento");

        this.jLabel22.setText("Endereço de Atualização:");

        this.jLabel23.setText("Backup:");

        btnSelDirBackup.setText("...");
        btnSelDirBackup.setActionCommand("");
        btnSelDirBackup.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnSelDirBackupActionPerformed(evt);
            }
        });

        // In the size triples passed to addComponent, -1 is GroupLayout.DEFAULT_SIZE, -2 is
        // PREFERRED_SIZE and 32767 is Short.MAX_VALUE. For example, (-2, 400, -2) fixes a field at
        // 400 pixels wide, and (-1, 400, 32767) lets it grow from 400.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).
                addGroup(layout.createSequentialGroup().addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).
                addGroup(layout.createSequentialGroup().addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).
                addComponent(this.jLabel1)
                .addComponent(this.jLabel23))
                .addGap(55, 55, 55)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                .addComponent(this.txtDirBackup).addComponent(this.txtRelatorio, -1, 400, 32767))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                .addComponent(btnSelDirBackup, 0, 0, 32767)
                .addComponent(btDriverChooser, -2, 25, 32767)))
                .addComponent(this.jLabel13).addComponent(this.jLabel12).addComponent(this.jLabel10).addComponent(this.jLabel11)
                .addComponent(this.jLabel9).addComponent(this.jLabel8).addComponent(this.jLabel3).addComponent(this.jLabel22).addGroup(layout.createSequentialGroup().
                addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addComponent(this.jLabel2).addComponent(this.jLabel5).addComponent(this.jLabel4).addComponent(this.jLabel6).
                addComponent(this.jLabel7))
                .addGap(55, 55, 55)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).
                addComponent(this.txtProxyPassword, -2, 400, -2).addComponent(this.chkProxySet).addComponent(this.txtProxyHost, -2, 400, -2).addComponent(this.txtProxyPort, -2, 400, -2)
                .addComponent(this.txtProxyUser, -2, 400, -2)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING).
                addComponent(this.txtDriver, -2, 400, -2).addComponent(this.txtUser, -2, 400, -2).addComponent(this.txtUrl, -2, 400, -2).addComponent(this.txtPassword, -2, 400, -2))
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING, false)
                .addComponent(this.txtAtualizacao, javax.swing.GroupLayout.Alignment.LEADING).
               
                addComponent(this.txtWsdl, javax.swing.GroupLayout.Alignment.LEADING, -2, 400, -2))))
                .addComponent(this.jLabel21, -2, 258, -2).addGroup(layout.createSequentialGroup()
                .addComponent(this.jLabel20).addGap(32, 32, 32).addComponent(this.txtTemporizPeriodoAtualizacoes, -2, 406, -2
                ))).addContainerGap(-1, 32767)).addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap(436, 32767).addComponent(this.btnSalvar)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED).addComponent(this.btnCancelar)
                .addContainerGap()));
        // Gives the three labels Relatórios, Endereço WSDL and Banco de Dados one common width;
        // the matching vertical call gives them one common height.
        layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[]{this.jLabel1, this.jLabel2, this.jLabel3
                });
        layout.setVerticalGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).
                addGroup(layout.createSequentialGroup().addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE).addComponent(this.jLabel1)
                .addComponent(this.btDriverChooser).addComponent(this.txtRelatorio, -2, -1, -2)).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                 .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE).addComponent(this.jLabel23)
                .addComponent(this.txtDirBackup, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE).addComponent(btnSelDirBackup))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED).addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                .addComponent(this.jLabel2).addComponent(this.txtWsdl, -2, -1, -2)).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE).addComponent(this.jLabel22)
                .addComponent(this.txtAtualizacao, -2, -1, -2)).addGap(24, 24, 24)
                .addComponent(this.jLabel3).addGap(11, 11, 11).addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING).
                addGroup(layout.createSequentialGroup().addComponent(this.jLabel8).addGap(14, 14, 14).addComponent(this.jLabel9).addGap(12, 12, 12)
                .addComponent(this.jLabel11).addGap(12, 12, 12).addComponent(this.jLabel10).addGap(12, 12, 12).addComponent(this.jLabel12))
                .addGroup(layout.createSequentialGroup().addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                .addComponent(this.txtUser, -2, -1, -2).addComponent(this.jLabel5)).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                .addComponent(this.txtPassword, -2, -1, -2).addComponent(this.jLabel4)).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE).addComponent(this.txtUrl, -2, -1, -2)
                .addComponent(this.jLabel6)).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE).addComponent(this.txtDriver, -2, -1, -2)
                .addComponent(this.jLabel7)).addGap(45, 45, 45).addComponent(this.chkProxySet).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(this.txtProxyHost, -2, -1, -2).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(this.txtProxyPort, -2, -1, -2).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(this.txtProxyUser, -2, -1, -2)))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                .addComponent(this.jLabel13).addComponent(this.txtProxyPassword, -2, -1, -2))
                .addGap(18, 18, 18).addComponent(this.jLabel21).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING).addComponent(this.jLabel20)
                .addComponent(this.txtTemporizPeriodoAtualizacoes, -2, -1, -2)).addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                .addComponent(this.btnCancelar).addComponent(this.btnSalvar)).addContainerGap()));
        layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[]{this.jLabel1, this.jLabel2, this.jLabel3
                });
        btnSelDirBackup.getAccessibleContext().setAccessibleName("btnSelDirBackup");
        // Sizes the window to the layout's preferred size, which setResizable(false) then keeps
        // fixed.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Opens a chooser that accepts only directories. The report path is replaced only on
     * APPROVE_OPTION, so cancelling the chooser keeps the current text. The chosen path stays in
     * the field only and is not stored until Salvar writes it.
     */
    private void btDriverChooserActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_btDriverChooserActionPerformed

        JFileChooserSigep.traduzirJFileChooser();
        JFileChooser fileChooser = new JFileChooser();
        fileChooser.setDialogTitle("Obtem Diretorio dos Relatórios do Sigep");
        fileChooser.setDialogType(JFileChooser.OPEN_DIALOG);
        fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

        int retorno = fileChooser.showOpenDialog(this);

        if (retorno == JFileChooser.APPROVE_OPTION) {
            txtRelatorio.setText(fileChooser.getSelectedFile().getAbsolutePath());
        }
    }// GEN-LAST:event_btDriverChooserActionPerformed

    /**
     * Builds a new map rather than editing configuracoes, so only the keys put here reach
     * SalvaConfiguracoes. The order of the two try blocks decides the result: the write must
     * succeed before the session is refreshed, and both must succeed before modoRetorno becomes
     * OK.
     */
    private void btnSalvarActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_btnSalvarActionPerformed

        Map<String, Object> mapaConfiguracoes = new HashMap<>();

        mapaConfiguracoes.put("Relatorio", this.txtRelatorio.getText());
        mapaConfiguracoes.put("backup.diretorio", this.txtDirBackup.getText());
        mapaConfiguracoes.put("Endereco.WSDL", this.txtWsdl.getText());
        mapaConfiguracoes.put("Endereco.Atualizacao", this.txtAtualizacao.getText());
        mapaConfiguracoes.put("javax.persistence.jdbc.user", this.txtUser.getText());
        // The password fields return char arrays, which are turned into Strings for the map. The
        // two fields use different conversions that yield the same text.
        mapaConfiguracoes.put("javax.persistence.jdbc.password", new String(this.txtPassword.getPassword()));
        mapaConfiguracoes.put("javax.persistence.jdbc.url", getUrl(this.txtUrl.getText().trim(), this.txtDriver.getText().trim()));
        // The form has no field for the driver, so the Derby client driver class is written on
        // every save.
        mapaConfiguracoes.put("javax.persistence.jdbc.driver", "org.apache.derby.jdbc.ClientDriver");
        mapaConfiguracoes.put("http.proxySet", this.chkProxySet.isSelected() ? "true" : "false");
        mapaConfiguracoes.put("http.proxyHost", this.txtProxyHost.getText());
        mapaConfiguracoes.put("http.proxyPort", this.txtProxyPort.getText());
        mapaConfiguracoes.put("http.proxyUser", this.txtProxyUser.getText().contains("\\") ? this.txtProxyUser.getText().replace("\\", "\\\\") : this.txtProxyUser.getText());
        mapaConfiguracoes.put("http.proxyPassword", String.valueOf(this.txtProxyPassword.getPassword()));
        // The sro entries have no field in the form: they are written back as they were read.
        mapaConfiguracoes.put("sro.Endereco", configuracoes.get("sro.Endereco"));
        mapaConfiguracoes.put("sro.Usuario", configuracoes.get("sro.Usuario"));
        mapaConfiguracoes.put("sro.Senha", configuracoes.get("sro.Senha"));
        mapaConfiguracoes.put("sro.ObjetosPorConsulta", configuracoes.get("sro.ObjetosPorConsulta"));
        // If a key was absent from the read, get returns null and that null is put into the map,
        // so the key is still passed to SalvaConfiguracoes.
        mapaConfiguracoes.put("sro.periodoRetencao", configuracoes.get("sro.periodoRetencao"));
        
        mapaConfiguracoes.put("temporizador.periodoAtualizacoes", this.txtTemporizPeriodoAtualizacoes.getText());

        ConfiguracoesSigepApp propSigepApp = new ConfiguracoesSigepApp();

        try {
            // Disposal happens only if the write returns without throwing. On any exception the
            // message shown includes its cause, the dialog stays open with the user's entries, and
            // modoRetorno is not changed.
            propSigepApp.SalvaConfiguracoes(mapaConfiguracoes);
            dispose();
            setVisible(false);
        } catch (Exception ex) {
            String mensagem = "Houve um erro ao atualizar os parametros! Motivo " + ex.getMessage();
            MudaCorJptionPane.mudaCor("erro", mensagem, "Configuração SIGEP");
            return;
        }
        
        // Atualiza parametros da sessao DE Login
        try {
            // The session re-reads the settings only after they have been written. If this step
            // fails, the dialog is already disposed and an error is shown. The early return then
            // leaves modoRetorno at its initial value even though the new settings were saved.
            sl.atualizaConfiguracoes();
        } catch (Exception ex) {
            Logger.getLogger(ConfiguracoesSigepView.class.getName()).log(Level.SEVERE, null, ex);
            MudaCorJptionPane.mudaCor("erro", "Houve um erro ao atualizar os parametros na sessao de login! Motivo: " + ex.getMessage(), "Configurar SIGEP");
            return;
        }

        // This line is reached only when both the write and the session refresh completed without
        // an exception.
        this.modoRetorno = ParametrosApi.ModoRetorno.OK;
    }// GEN-LAST:event_btnSalvarActionPerformed

    /**
     * Shares cancelar with the Escape binding set up in createRootPane, so both paths behave the
     * same.
     */
    private void btnCancelarActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_btnCancelarActionPerformed
        cancelar();
    }// GEN-LAST:event_btnCancelarActionPerformed

    private void txtRelatorioActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_txtRelatorioActionPerformed
    }// GEN-LAST:event_txtRelatorioActionPerformed

    /**
     * Same flow as the report chooser, for the backup directory: only an approved selection
     * replaces txtDirBackup, and nothing is stored until Salvar.
     */
    private void btnSelDirBackupActionPerformed(java.awt.event.ActionEvent evt) {
        JFileChooserSigep.traduzirJFileChooser();
        JFileChooser fileChooser = new JFileChooser();
        fileChooser.setDialogTitle("Obtem Diretorio dos Backups do Sigep");
        fileChooser.setDialogType(JFileChooser.OPEN_DIALOG);
        fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

        int retorno = fileChooser.showOpenDialog(this);

        if (retorno == JFileChooser.APPROVE_OPTION) {
            txtDirBackup.setText(fileChooser.getSelectedFile().getAbsolutePath());
        }
    }

    /**
     * Re-reads the stored settings before disposing, so the fields and configuracoes drop any
     * unsaved edits if this dialog instance is shown again; modoRetorno is not touched. A failed
     * read here also ends the JVM, through CarregaConfiguracoes.
     */
    private void cancelar() {
        CarregaConfiguracoes();
        dispose();
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton btDriverChooser;
    private javax.swing.JButton btnSelDirBackup;
    private javax.swing.JButton btnCancelar;
    private javax.swing.JButton btnSalvar;
    private javax.swing.JCheckBox chkProxySet;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel11;
    private javax.swing.JLabel jLabel12;
    private javax.swing.JLabel jLabel13;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel20;
    private javax.swing.JLabel jLabel21;
    private javax.swing.JLabel jLabel22;
    private javax.swing.JLabel jLabel23;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JTextField txtAtualizacao;
    private javax.swing.JTextField txtDirBackup;
    /**
     * Holds the database port taken from the JDBC URL. The driver class itself is set to a fixed
     * value in the save handler.
     */
    private javax.swing.JTextField txtDriver;
    private javax.swing.JPasswordField txtPassword;
    private javax.swing.JTextField txtProxyHost;
    private javax.swing.JPasswordField txtProxyPassword;
    private javax.swing.JTextField txtProxyPort;
    private javax.swing.JTextField txtProxyUser;
    /**
     * Report directory, editable by hand or set through btDriverChooser.
     */
    private javax.swing.JTextField txtRelatorio;
    /**
     * Period in minutes, as its label says, stored under temporizador.periodoAtualizacoes.
     */
    private javax.swing.JTextField txtTemporizPeriodoAtualizacoes;
    /**
     * Holds the database host taken from the JDBC URL by getIp.
     */
    private javax.swing.JTextField txtUrl;
    private javax.swing.JTextField txtUser;
    private javax.swing.JTextField txtWsdl;
    // End of variables declaration//GEN-END:variables
}
