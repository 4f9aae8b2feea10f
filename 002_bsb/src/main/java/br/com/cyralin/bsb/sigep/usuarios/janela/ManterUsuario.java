/*
 * Modal Swing dialog that creates or edits a Usuario entity and saves it through a shared
 * EntityManager. The constructor builds the generated form and switches the status combo over to
 * the StatusUsuario enum. It then embeds the postage-card and access-profile list panels and
 * copies the given Usuario into the fields. Saving runs validarEntradas, copies the fields and
 * both list selections back into that same Usuario object, and persists it with UsuarioDAO inside
 * one transaction. The dialog hides itself, and the caller then reads the public modoRetorno and
 * modoEdicao; the password is set separately through SenhaDialog and written straight onto the
 * entity.
 */
package br.com.cyralin.bsb.sigep.usuarios.janela;

import br.com.cyralin.bsb.sigep.banco.dao.UsuarioDAO;
import br.com.cyralin.bsb.sigep.banco.modelo.AcessoPerfil;
import br.com.cyralin.bsb.sigep.banco.modelo.CartaoPostagem;
import br.com.cyralin.bsb.sigep.banco.modelo.Usuario;
import br.com.cyralin.bsb.sigep.banco.negocio.exceptions.ConexaoException;
import br.com.cyralin.bsb.sigep.parametros.ParametrosApi;
import br.com.cyralin.bsb.sigep.util.Cripto;
import br.com.cyralin.bsb.sigep.util.FixedLengthDocument;
import br.com.cyralin.bsb.sigep.util.MudaCorJptionPane;

import java.awt.Component;
import java.text.ParseException;
import java.util.Date;
import java.util.HashSet;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.persistence.EntityManager;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.LayoutStyle;

public class ManterUsuario extends javax.swing.JDialog {
    
    /**
     * The entity being edited, which is the caller's own object; every field and list change is
     * written into it directly, so the caller sees edits even when the save fails.
     */
    private Usuario usuarioEditar = null;
    /**
     * Public so the caller can read it after the dialog closes; it starts as the constructor
     * argument and becomes SALVO only after a committed save.
     */
    public ParametrosApi.ModoEdicao modoEdicao = ParametrosApi.ModoEdicao.ADICIONAR;
    /**
     * Starts as CANCELAR, so closing the window with its close button also reports a cancel; only
     * a successful save sets OK.
     */
    public ParametrosApi.ModoRetorno modoRetorno = ParametrosApi.ModoRetorno.CANCELAR;
    /**
     * Both list panels stay null until carregaUsuario creates them, so validation and saving rely
     * on the constructor having run fully.
     */
    private ListaGruposUsuarioPanel lgup = null;
    private ListaCartoesPostagemUsuarioPanel lcup = null;
    private String senhaAnterior = null;
    /**
     * One EntityManager shared by both list panels and the UsuarioDAO; btnSalvarActionPerformed
     * opens and closes its transaction.
     */
    private EntityManager em;

    /**
     * The usuario argument must be non-null, and its validade must be non-null as well, because
     * both are dereferenced during construction.
     */
    public ManterUsuario(java.awt.Frame parent, boolean modal, EntityManager em, Usuario usuario, ParametrosApi.ModoEdicao me) throws ConexaoException, Exception {

        super(parent, modal);
        // Must run first, because every Swing field used below is created here; pack() inside it
        // also gives the tab panels the sizes that carregaUsuario reads.
        initComponents();
        this.em = em;
        txtCpf.setText("");
        txtCpf.setVisible(false);
        carregaComboBox();
        // Replacing the document discards any text already in the field, including the
        // resource-map text set in initComponents; the real values are filled in afterwards by
        // atualizarUsuarioTela.
        txtLogin.setDocument(new FixedLengthDocument(14));
        txtNome.setDocument(new FixedLengthDocument(60));

        // Saved at construction, before any call to btnSenha can replace the entity's password.
        senhaAnterior = usuario.getSenha();
        // Cria as listas dentro dos panéis internos
        modoEdicao = me;
        usuarioEditar = usuario;
        // Runs before atualizarUsuarioTela, so the ADICIONAR defaults chosen there are then
        // overwritten by whatever the passed Usuario already holds.
        carregaUsuario();
        atualizarUsuarioTela();
        setLocationRelativeTo(null);

    }

    /*
     * Preenche o combobox de status com os valores do paramêtros da API
     *
     */
    private void carregaComboBox() {

        // The generated String model is dropped so that the items become StatusUsuario constants;
        // later setSelectedItem calls with the enum, and the cast in atualizarUsuarioEditar, both
        // depend on this.
        cmbStatus.removeAllItems();
        DefaultComboBoxModel dcbmStatus = new DefaultComboBoxModel();
        for (ParametrosApi.StatusUsuario su : ParametrosApi.StatusUsuario.values()) {
            dcbmStatus.addElement(su);
        }
        cmbStatus.setModel(dcbmStatus);

    }

    /*
     * Configura a janela de acordo com o modo de edição que está servindo como parâmetro
     */
    private void carregaUsuario() throws Exception {

        // Only ADICIONAR and ALTERAR get a title; any other mode leaves the title unset but still
        // builds both lists.
        if (modoEdicao == ParametrosApi.ModoEdicao.ADICIONAR) {
            this.setTitle("Novo Usuário");
            // Selecting works only because carregaComboBox has already put enum values into the
            // model.
            cmbStatus.setSelectedItem(ParametrosApi.StatusUsuario.Ativo); // "Ativo"
            cmbValidade.setSelectedIndex(0);
        } else if (modoEdicao == ParametrosApi.ModoEdicao.ALTERAR) {
            this.setTitle("Alterar Usuário");
        }

        // Adiciona a lista de cartões e as seleciona de acordo com o DAO
        lcup = new ListaCartoesPostagemUsuarioPanel(em);
        // Setting the location to 10,10 and shrinking each dimension by 20 leaves a 10-pixel
        // margin on every side, e.g. a 572x193 panel gives a 552x173 list.
        lcup.setLocation(10, 10);
        lcup.setSize((pnlCartoesUsuario.getSize().width - 20), (pnlCartoesUsuario.getSize().height - 20));
        pnlCartoesUsuario.add(lcup);
        lcup.setVisible(true);
        // Pre-checks the cards already linked to usuarioEditar, so lcup must exist and be sized
        // before the entity's current selections are applied.
        lcup.marcaCartoes(usuarioEditar);
        lcup.setAtivo(true);

        // Adiciona a lista de perfis e os seleciona de acordo com o DAO
        lgup = new ListaGruposUsuarioPanel(em);
        lgup.setLocation(10, 10);
        lgup.setSize((pnlGruposUsuario.getSize().width - 20), (pnlGruposUsuario.getSize().height - 20));
        pnlGruposUsuario.add(lgup);
        lgup.setVisible(true);
        // Same pattern as the card list: the profile panel is built, sized, added, and then has
        // the user's current profiles checked.
        lgup.marcaGrupos(usuarioEditar);
        lgup.setAtivo(true);

    }

    /**
     * Atualiza os campos da janela com base no Objeto Usuario colocado como
     * parâmetro
     */
    private void atualizarUsuarioTela() {

        txtLogin.setText(usuarioEditar.getLogin());
        txtNome.setText(usuarioEditar.getNome());
        txtCpf.setText(usuarioEditar.getCpf());
        txtCpf.setText(usuarioEditar.getCpf());
        cmbStatus.setSelectedItem(usuarioEditar.getStatus());
        // "999999" is the stored code for no expiry and maps to index 4, "Indefinida"; any other
        // value is selected by text, so a value not present in the combo leaves the selection
        // unchanged.
        if (usuarioEditar.getValidade().equals("999999")) {
            cmbValidade.setSelectedIndex(4);
        } else {
            cmbValidade.setSelectedItem(usuarioEditar.getValidade());
        }

        // The user's type is fixed here; once disabled, the two combos keep the loaded values for
        // the rest of the dialog.
        if (usuarioEditar.getTipoUsuario() == ParametrosApi.TipoUsuario.Administrador) {
            // O usuário Admin não pode ser bloqueado.
            cmbStatus.setEnabled(false);
            cmbValidade.setEnabled(false);
        }

    }

    /*
     *  Atualiza os dados do objeto Usuario
     */
    public void atualizarUsuarioEditar() {

        usuarioEditar.setLogin(txtLogin.getText());
        usuarioEditar.setNome(txtNome.getText());
        usuarioEditar.setCpf(txtCpf.getText());
        usuarioEditar.setStatus((ParametrosApi.StatusUsuario)cmbStatus.getSelectedItem());

        // The combo holds strings only, so the cast is safe; a null selection becomes an empty
        // validade.
        String validade = (String) cmbValidade.getSelectedItem();
        if (validade == null) {
            validade = "";
        }
        // Reverse of the mapping in atualizarUsuarioTela, e.g. "Indefinida" is stored as "999999",
        // while "90" is stored unchanged.
        if (validade.equalsIgnoreCase("Indefinida")) {
            validade = "999999";
        }

        usuarioEditar.setValidade(validade);
        usuarioEditar.setDataAtualizacao(new Date());

        // Primeiro adiciona todos os perfis da lista numa HashSet e depois atribui ao usuário
        HashSet<AcessoPerfil> grpAux = new HashSet<AcessoPerfil>();
        for (AcessoPerfil acesso : lgup.obterPerfis()) {
            grpAux.add(acesso);
        }
        usuarioEditar.setPerfis(grpAux);

        // Primeiro adiciona todos os cartões da lista numa HashSet e depois atribui ao usuário
        HashSet<CartaoPostagem> cpAux = new HashSet<CartaoPostagem>();
        for (CartaoPostagem cp : lcup.obterCartoes()) {
            cpAux.add(cp);
        }
        usuarioEditar.setCartoesVisiveis(cpAux);

    }

    /*
     * Valida as entradas de acordo com as regras de negócio dos campos
     */
    private String validarEntradas() {

        String errosValidacao = "";
        txtLogin.setText(txtLogin.getText().trim());
        txtNome.setText(txtNome.getText().trim());

        // An empty login fails both this check and the length check below, so it yields two
        // messages; "abc" yields only the 6-character message.
        if (txtLogin.getText().isEmpty()) {
            errosValidacao += " O login do usuário não pode está vazio.";
        }

        if (txtLogin.getText().length() < 6) {
            errosValidacao += " O tamanho mínimo para o login de usuário é de 6 caracteres.";
        }

        // Checks the entity and not a field, so a new user passes only after btnSenha has stored a
        // password.
        if (usuarioEditar.getSenha() == null) {
            errosValidacao += " A senha do usuário precisa ser definida.";
        }

        if (txtNome.getText().isEmpty()) {
            errosValidacao += " O nome do usuário não pode ser vazio.";
        }

        String validade = (String) cmbValidade.getSelectedItem();
        if (validade == null) {
            validade = "";
        }

        // Stores the raw combo text, e.g. "Indefinida"; on the save path atualizarUsuarioEditar
        // replaces it with the mapped value.
        usuarioEditar.setValidade(validade);

        if (txtNome.getText().isEmpty()) {
            errosValidacao += " O campo (Nome) não pode ser vazio.";
        }

        // Counts come from the embedded list panels; a zero from either panel blocks saving.
        if (lcup.buscaCartoesVisiveis() == 0) {
            errosValidacao += " Não é possível salvar um usuário sem ao menos um cartão de postagem associado. Cadastre um cartão de postagem.";
        }

        if (lgup.buscaGruposVisiveis() == 0) {
            errosValidacao += " Não é possível salvar um usuário sem ao menos um perfil de acesso associado. Cadastre um perfil.";
        }

        return errosValidacao;
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jTextField1 = new javax.swing.JTextField();
        jLabel1 = new javax.swing.JLabel();
        btnSenha = new javax.swing.JButton();
        jLabel2 = new javax.swing.JLabel();
        txtNome = new javax.swing.JTextField();
        jLabel4 = new javax.swing.JLabel();
        cmbStatus = new javax.swing.JComboBox();
        jLabel5 = new javax.swing.JLabel();
        cmbValidade = new javax.swing.JComboBox();
        pnl = new javax.swing.JTabbedPane();
        pnlCartoesUsuario = new javax.swing.JPanel();
        pnlGruposUsuario = new javax.swing.JPanel();
        btnSalvar = new javax.swing.JButton();
        btnLimpar = new javax.swing.JButton();
        btnCancelar = new javax.swing.JButton();
        txtLogin = new javax.swing.JTextField();
        txtCpf = new javax.swing.JFormattedTextField();

        // Label and button texts come from the ManterUsuario resource bundle of the application
        // framework, looked up by key.
        org.jdesktop.application.ResourceMap resourceMap = org.jdesktop.application.Application.getInstance().getContext().getResourceMap(ManterUsuario.class);
        jTextField1.setText(resourceMap.getString("jTextField1.text")); // NOI18N
        jTextField1.setName("jTextField1"); // NOI18N

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setName("Form"); // NOI18N
        setResizable(false);

        jLabel1.setText(resourceMap.getString("jLabel1.text")); // NOI18N
        jLabel1.setName("jLabel1"); // NOI18N

        btnSenha.setText(resourceMap.getString("btnSenha.text")); // NOI18N
        btnSenha.setFocusable(false);
        btnSenha.setName("btnSenha"); // NOI18N
        btnSenha.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnSenhaActionPerformed(evt);
            }
        });

        jLabel2.setText(resourceMap.getString("jLabel2.text")); // NOI18N
        jLabel2.setName("jLabel2"); // NOI18N

        txtNome.setText(resourceMap.getString("txtNome.text")); // NOI18N
        txtNome.setName("txtNome"); // NOI18N

        jLabel4.setText(resourceMap.getString("jLabel4.text")); // NOI18N
        jLabel4.setName("jLabel4"); // NOI18N

        // Placeholder string model; carregaComboBox replaces it with the StatusUsuario enum
        // values.
        cmbStatus.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Ativo", "Inativo" }));
        cmbStatus.setName("cmbStatus"); // NOI18N
        cmbStatus.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmbStatusActionPerformed(evt);
            }
        });

        jLabel5.setText(resourceMap.getString("jLabel5.text")); // NOI18N
        jLabel5.setName("jLabel5"); // NOI18N

        // The order matters: index 0 ("30") is the default for new users, and index 4
        // ("Indefinida") stands for the stored "999999".
        cmbValidade.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "30", "60", "90", "120", "Indefinida" }));
        cmbValidade.setName("cmbValidade"); // NOI18N
        cmbValidade.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmbValidadeActionPerformed(evt);
            }
        });

        pnl.setName("pnl"); // NOI18N

        pnlCartoesUsuario.setName("pnlCartoesUsuario"); // NOI18N

        GroupLayout pnlCartoesUsuarioLayout = new GroupLayout(pnlCartoesUsuario);
        pnlCartoesUsuario.setLayout(pnlCartoesUsuarioLayout);
        pnlCartoesUsuarioLayout.setHorizontalGroup(
            pnlCartoesUsuarioLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 572, Short.MAX_VALUE)
        );
        pnlCartoesUsuarioLayout.setVerticalGroup(
            pnlCartoesUsuarioLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 193, Short.MAX_VALUE)
        );

        pnl.addTab(resourceMap.getString("pnlCartoesUsuario.TabConstraints.tabTitle"), pnlCartoesUsuario); // NOI18N

        pnlGruposUsuario.setName("pnlGruposUsuario"); // NOI18N

        GroupLayout pnlGruposUsuarioLayout = new GroupLayout(pnlGruposUsuario);
        pnlGruposUsuario.setLayout(pnlGruposUsuarioLayout);
        pnlGruposUsuarioLayout.setHorizontalGroup(
            pnlGruposUsuarioLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 572, Short.MAX_VALUE)
        );
        pnlGruposUsuarioLayout.setVerticalGroup(
            pnlGruposUsuarioLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 193, Short.MAX_VALUE)
        );

        pnl.addTab(resourceMap.getString("pnlGruposUsuario.TabConstraints.tabTitle"), pnlGruposUsuario); // NOI18N

        btnSalvar.setText(resourceMap.getString("btnSalvar.text")); // NOI18N
        btnSalvar.setName("btnSalvar"); // NOI18N
        btnSalvar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnSalvarActionPerformed(evt);
            }
        });

        btnLimpar.setText(resourceMap.getString("btnLimpar.text")); // NOI18N
        btnLimpar.setName("btnLimpar"); // NOI18N
        btnLimpar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnLimparActionPerformed(evt);
            }
        });

        btnCancelar.setText(resourceMap.getString("btnCancelar.text")); // NOI18N
        btnCancelar.setName("btnCancelar"); // NOI18N
        btnCancelar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        txtLogin.setText(resourceMap.getString("txtLogin.text")); // NOI18N
        txtLogin.setName("txtLogin"); // NOI18N

        try {
            // Mask of eleven digit placeholders; the ParseException can only come from an invalid
            // mask pattern.
            txtCpf.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.MaskFormatter("###########")));
        } catch (ParseException ex) {
            ex.printStackTrace();
        }

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(pnl, GroupLayout.PREFERRED_SIZE, 577, GroupLayout.PREFERRED_SIZE)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel1)
                            .addComponent(jLabel2)
                            .addComponent(jLabel4))
                        .addGap(28, 28, 28)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                .addComponent(txtLogin, GroupLayout.DEFAULT_SIZE, 381, Short.MAX_VALUE)
                                .addGap(18, 18, 18)
                                .addComponent(btnSenha))
                            .addComponent(txtNome, GroupLayout.DEFAULT_SIZE, 516, Short.MAX_VALUE)
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(cmbStatus, GroupLayout.PREFERRED_SIZE, 152, GroupLayout.PREFERRED_SIZE)
                                .addGap(18, 18, 18)
                                .addComponent(jLabel5)
                                .addGap(18, 18, 18)
                                .addComponent(cmbValidade, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(btnSalvar)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(btnLimpar)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(btnCancelar))
                    .addComponent(txtCpf, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 189, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
        // Forces Salvar, Limpar and Cancelar to the same width.
        layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new Component[] {btnCancelar, btnLimpar, btnSalvar});

        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(btnSenha)
                    .addComponent(txtLogin, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(txtNome, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel2))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel4)
                    .addComponent(cmbStatus, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel5, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(cmbValidade))
                .addGap(11, 11, 11)
                .addComponent(txtCpf, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(pnl, GroupLayout.PREFERRED_SIZE, 221, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(btnCancelar)
                    .addComponent(btnLimpar)
                    .addComponent(btnSalvar))
                .addContainerGap())
        );
        // Computes the real component sizes that carregaUsuario reads when it sizes the embedded
        // lists.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void cmbValidadeActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmbValidadeActionPerformed
    }//GEN-LAST:event_cmbValidadeActionPerformed

    private void btnCancelarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnCancelarActionPerformed
        // Hides rather than disposes the dialog, so the caller can still read modoRetorno once the
        // modal call returns.
        modoRetorno = ParametrosApi.ModoRetorno.CANCELAR;
        this.setVisible(false);
    }//GEN-LAST:event_btnCancelarActionPerformed

    /**
     * Clears only the text fields; the password and both list selections are kept, and status and
     * validade are reset only for Operacional users.
     */
    private void btnLimparActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnLimparActionPerformed

        txtLogin.setText("");
        txtCpf.setText("");
        txtNome.setText("");
        if (usuarioEditar.getTipoUsuario() == ParametrosApi.TipoUsuario.Operacional) {
            cmbStatus.setSelectedIndex(0);
            cmbValidade.setSelectedIndex(0);
        }

    }//GEN-LAST:event_btnLimparActionPerformed

    private void btnSalvarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnSalvarActionPerformed

        // Validation runs first and returns before anything is copied onto the entity, so a failed
        // check leaves the dialog open.
        String errosValidacao = this.validarEntradas();
        if (!errosValidacao.isEmpty()) {
            MudaCorJptionPane.mudaCor("erro", errosValidacao, "Erros de validação - Usuário.");
            return;
        }

        this.atualizarUsuarioEditar();
        UsuarioDAO usuarioDAO = new UsuarioDAO(em);

        try {
            // The begin, save and commit steps share one transaction on em; modoEdicao becomes
            // SALVO only after the commit succeeds.
            em.getTransaction().begin();
            usuarioDAO.salva(usuarioEditar);
            em.getTransaction().commit();
            modoEdicao = ParametrosApi.ModoEdicao.SALVO;
        } catch (Exception ex) {
            Logger.getLogger(ManterUsuario.class.getName()).log(Level.SEVERE, null, ex);
            // Rolls back only when the transaction is still open, so a failure that happens before
            // begin or after commit does not trigger a second error.
            if (em.getTransaction().isActive()) {
                em.getTransaction().rollback();
            }
            MudaCorJptionPane.mudaCor("erro", "Não foi possível salvar o usuário " + usuarioEditar.getNome(), "Manutenção de Usuários");
            return;
        }

        // Reached only after a commit; the dialog hides before the confirmation is shown, so the
        // message appears over the parent window.
        modoRetorno = ParametrosApi.ModoRetorno.OK;
        this.setVisible(false);
        MudaCorJptionPane.mudaCor("confirma", "Usuário salvo com sucesso!", "Salvar Usuário");

    }//GEN-LAST:event_btnSalvarActionPerformed

    private void btnSenhaActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnSenhaActionPerformed

        // Modal, so setVisible blocks until the password dialog closes; a parent of null means it
        // is not tied to this window.
        SenhaDialog sd = new SenhaDialog(null, true);
        sd.setVisible(true);
        if (sd.getModoRetorno() == ParametrosApi.ModoRetorno.OK) {
            // Stores the result of Cripto.geraChave for the entered password, together with the
            // current time as the password date; the entity is not persisted until Salvar.
            usuarioEditar.setSenha(Cripto.geraChave(sd.getSenha()));
            usuarioEditar.setDataSenha(new Date());
            MudaCorJptionPane.mudaCor("confirma", "Senha definida com sucesso!", "Definir Senha");
        }

    }//GEN-LAST:event_btnSenhaActionPerformed

    private void cmbStatusActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmbStatusActionPerformed
    }//GEN-LAST:event_cmbStatusActionPerformed
    // Variables declaration//GEN-BEGIN:variables
    private javax.swing.JButton btnCancelar;
    private javax.swing.JButton btnLimpar;
    private javax.swing.JButton btnSalvar;
    private javax.swing.JButton btnSenha;
    /**
     * After construction this combo holds StatusUsuario values, not the strings declared in
     * initComponents.
     */
    private javax.swing.JComboBox cmbStatus;
    private javax.swing.JComboBox cmbValidade;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JTextField jTextField1;
    private javax.swing.JTabbedPane pnl;
    private javax.swing.JPanel pnlCartoesUsuario;
    private javax.swing.JPanel pnlGruposUsuario;
    /**
     * Hidden CPF field with an eleven-digit mask; its text is still loaded from and saved to the
     * entity.
     */
    private javax.swing.JFormattedTextField txtCpf;
    private javax.swing.JTextField txtLogin;
    private javax.swing.JTextField txtNome;
    // End of variables declaration//GEN-END:variables
}
