/*
 * Modal dialog for creating or editing an access profile. The caller passes an EntityManager, the
 * profile and an edit mode. The constructor builds the widgets and fills the status combo; in add
 * mode it first tries to persist one permission per module, then embeds a ListaPermissoesPanelView
 * and copies the profile's name, description and status into the fields. Salvar trims and
 * validates the inputs, copies the fields and the panel's permissions back into the same profile
 * object, and saves it in a transaction on the shared EntityManager. A successful save and
 * Cancelar both hide the dialog; the caller then reads the public modoRetorno and modoEdicao.
 */
package br.com.cyralin.bsb.sigep.perfil.janela;

import br.com.cyralin.bsb.sigep.banco.dao.AcessoModuloDAO;
import br.com.cyralin.bsb.sigep.banco.dao.AcessoPerfilDAO;
import br.com.cyralin.bsb.sigep.banco.dao.AcessoPermissaoDAO;
import br.com.cyralin.bsb.sigep.banco.modelo.AcessoModuloSigep;
import br.com.cyralin.bsb.sigep.banco.modelo.AcessoPerfil;
import br.com.cyralin.bsb.sigep.banco.modelo.AcessoPermissao;
import br.com.cyralin.bsb.sigep.banco.negocio.exceptions.ConexaoException;
import br.com.cyralin.bsb.sigep.parametros.ParametrosApi;
import br.com.cyralin.bsb.sigep.telaInicial.negocio.SigepApp;
import br.com.cyralin.bsb.sigep.util.FixedLengthDocument;
import br.com.cyralin.bsb.sigep.util.MudaCorJptionPane;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.persistence.EntityManager;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

import org.jdesktop.application.Application;
import org.jdesktop.application.ResourceMap;

/**
 * Classe definida para manter todos os dados de um perfil,
 *
 */
@SuppressWarnings("serial")
public class ManterPerfilView extends JDialog {

    /**
     * The same object is filled from the fields on save and handed to the DAO, so edits reach it
     * even when the save fails.
     */
    private AcessoPerfil perfilEditar = null;   // Perfil selecionado na grid, que
    // em seguida será utilizado pela tela.
    public ParametrosApi.ModoEdicao modoEdicao = ParametrosApi.ModoEdicao.ADICIONAR;
    // Modo Edicao Utilizado para indicar,
    // qual tipo de operação está ocorrendo.
    public ParametrosApi.ModoRetorno modoRetorno = ParametrosApi.ModoRetorno.CANCELAR;
    // Oque foi realizado para sair do form.
    private ListaPermissoesPanelView lp = null;
    /**
     * Shared by every DAO and transaction in this dialog and by the permissions panel; the dialog
     * begins, commits and rolls back its own transactions on it.
     */
    private EntityManager em;

    /**
     * Cria dialog modal.
     *
     * @param parent
     * @param modal
     * @param em
     * @param perfil
     * @param me
     * @throws ConexaoException
     */
    public ManterPerfilView(Frame parent, boolean modal,
            EntityManager em, AcessoPerfil perfil, ParametrosApi.ModoEdicao me)
            throws ConexaoException {
        super(parent, modal);
        // Must run first, because every widget used below is created here, and pack() gives
        // pnlGrupoPermissoes the size that carregaPerfil uses for the embedded panel.
        initComponents();
        // Capturando o gerenciador de entidades, após chamada do initComponents.
        this.em = em;

        // Dados
        carregaComboBox();

        // Propriedades
        txtGrupoUsuarios.setDocument(new FixedLengthDocument(50));
        // New documents replace those created in initComponents, so any text set there is dropped;
        // atualizarPerfilTela fills both fields again afterwards.
        txtDescricao.setDocument(new FixedLengthDocument(255));

        // Both fields must be set before incluirPermissoes and carregaPerfil, which read
        // modoEdicao and perfilEditar.
        modoEdicao = me;
        perfilEditar = perfil;

        if (modoEdicao.equals(ParametrosApi.ModoEdicao.ADICIONAR)) {
            // The permissions are saved and committed here, before the dialog is shown, so these
            // rows exist even if the user later cancels.
            incluirPermissoes();  // Adiciona a lista de permissões
        }
        // carregaPerfil runs before atualizarPerfilTela, so in add mode the status chosen by index
        // 0 is then replaced by the profile's own status.
        carregaPerfil();
        atualizarPerfilTela();
        // A null argument centers the dialog on the screen.
        setLocationRelativeTo(null);
    }

    /**
     * Carrega a combo de status do perfil.
     */
    private void carregaComboBox() {
        // Clears the current items before the model is replaced below.
        this.cmbStatusGrupo.removeAllItems();

        DefaultComboBoxModel dcbmStatus = new DefaultComboBoxModel();
        // The items are the enum constants themselves, in declaration order. Index 0 is therefore
        // the first StatusPerfil, and getSelectedItem can be cast back to StatusPerfil in
        // atualizarPerfilEditar.
        for (ParametrosApi.StatusPerfil sp : ParametrosApi.StatusPerfil.values()) {
            dcbmStatus.addElement(sp);
        }
        this.cmbStatusGrupo.setModel(dcbmStatus);
    }

    /**
     * Carrega os dados de um perfil na tela, através do perfil editar ou novo
     * perfil.
     */
    private void carregaPerfil() {
        // se a operação seja uma operação de adicionar
        if (this.modoEdicao == ParametrosApi.ModoEdicao.ADICIONAR) {
            // Replaces the resource-map title; in any mode other than ADICIONAR or ALTERAR, that
            // title stays.
            setTitle("Novo Perfil");
            this.cmbStatusGrupo.setSelectedIndex(0);
        } // se a operação seja uma operação de alterar
        else if (this.modoEdicao == ParametrosApi.ModoEdicao.ALTERAR) {
            this.setTitle("Alterar Perfil");
        }

        // Instancia o objeto ListPermissoes
        lp = new ListaPermissoesPanelView(perfilEditar, em);

        lp.setLocation(10, 10);
        // Leaves a 10-pixel margin on each side, e.g. if pnlGrupoPermissoes is 615 by 303, lp gets
        // 595 by 283 at offset 10,10.
        lp.setSize(pnlGrupoPermissoes.getSize().width - 20,
                pnlGrupoPermissoes.getSize().height - 20);

        // Solicita para desenhar a lista de permissões
        this.pnlGrupoPermissoes.add(lp);
        lp.setVisible(true);
        // lp is kept in a field because validation, Limpar and Salvar all read or change its
        // module selection.
        lp.setAtivo(true);
    }

    /**
     * Atualiza o conteúdo do perfil a ser editado na tela.
     */
    private void atualizarPerfilTela() {
        // Copies entity values into the widgets; for a new profile these are whatever the caller's
        // AcessoPerfil already holds.
        txtGrupoUsuarios.setText(perfilEditar.getNome());
        txtDescricao.setText(perfilEditar.getDescricao());
        // Matched against the enum constants loaded by carregaComboBox.
        cmbStatusGrupo.setSelectedItem(perfilEditar.getStatus());
    }

    /**
     * Atualiza o perfil com os dados informados na tela.
     */
    public void atualizarPerfilEditar() {
        // Needs lp, which carregaPerfil creates during construction.
        perfilEditar.setNome(txtGrupoUsuarios.getText());
        perfilEditar.setDescricao(txtDescricao.getText());

        // Coloca o valor selecionado (StatusPerfil) como novo status do grupo
        perfilEditar.setStatus((ParametrosApi.StatusPerfil) cmbStatusGrupo.getSelectedItem());

        // The panel's permissions are copied into a new HashSet, so the profile gets its own set
        // rather than the panel's list, and entries that are equal collapse into one.
        Set<AcessoPermissao> grpAux = new HashSet<AcessoPermissao>(
                lp.obterPermissoes());
        perfilEditar.setPermissoes(grpAux);
    }

    /**
     * Coloca as permissões no campo permissão do perfil editar.
     */
    private void incluirPermissoes() {
        // A failure stops the loop. Permissions already committed for earlier modules stay saved,
        // only the open transaction is rolled back, and the exception is logged rather than
        // thrown, so the dialog still opens.
        try {
            AcessoModuloDAO acessoModuloDAO = new AcessoModuloDAO(em);
            AcessoPermissaoDAO acessoPermissaoDAO = new AcessoPermissaoDAO(em);

            List<AcessoModuloSigep> modulos = acessoModuloDAO.lista();

            // Percorre todos os módulos
            for (AcessoModuloSigep modulo : modulos) {
                AcessoPermissao ap = new AcessoPermissao(perfilEditar, modulo);

                // Each permission gets its own transaction, so three modules mean three separate
                // commits.
                em.getTransaction().begin();
                // Salva a permissão.
                acessoPermissaoDAO.salva(ap);
                em.getTransaction().commit();
                // If the profile has no permission set, the saved permissions are not added to the
                // in-memory profile.
                if (perfilEditar.getPermissoes() != null) {
                    perfilEditar.getPermissoes().add(ap);
                }
            }
        } catch (Exception ex) {
            Logger.getLogger(ManterPerfilView.class.getName()).log(Level.SEVERE, null, ex);
            if (em.getTransaction().isActive()) {
                em.getTransaction().rollback();
            }
        }
    }

    /**
     * Returns an empty string when every check passes. Otherwise each failed check appends a
     * message starting with a space, e.g. a blank name plus a blank description give " O perfil
     * não pode ser vazio. A descrição do perfil não pode ser vazia."
     */
    private String validarEntradas() {
        String errosValidacao = "";
        // The trimmed text is written back to the fields, so the values later copied into the
        // profile are trimmed and a name made only of spaces counts as empty.
        txtGrupoUsuarios.setText(txtGrupoUsuarios.getText().trim());
        txtDescricao.setText(txtDescricao.getText().trim());
        if (txtGrupoUsuarios.getText().isEmpty()) {
            errosValidacao = errosValidacao + " O perfil não pode ser vazio.";
        }
        if (txtDescricao.getText().isEmpty()) {
            errosValidacao = errosValidacao + " A descrição do perfil não pode ser vazia.";
        }
        // Fails when the panel's buscaModulosSigep returns 0.
        if (lp.buscaModulosSigep() == 0) {
            errosValidacao = errosValidacao + " Não é possível salvar um perfil sem nenhuma permissão liberada.";
        }
        return errosValidacao;
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jTabbedPane1 = new JTabbedPane();
        pnlGrupoPermissoes = new JPanel();
        btnSalvar = new JButton();
        btnLimpar = new JButton();
        btnCancelar = new JButton();
        jPanel2 = new JPanel();
        jLabel1 = new JLabel();
        txtGrupoUsuarios = new JTextField();
        jLabel3 = new JLabel();
        cmbStatusGrupo = new JComboBox();
        jScrollPane1 = new JScrollPane();
        txtDescricao = new JTextArea();
        jLabel2 = new JLabel();

        // Closing the window bypasses btnCancelarActionPerformed, so modoRetorno keeps whatever
        // value it already had.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        ResourceMap resourceMap = Application.getInstance(SigepApp.class).getContext().getResourceMap(ManterPerfilView.class);
        // carregaPerfil overwrites this title in ADICIONAR and ALTERAR modes.
        setTitle(resourceMap.getString("frmManterPerfil.title")); // NOI18N
        setName("frmManterPerfil"); // NOI18N
        setResizable(false);

        jTabbedPane1.setName("jTabbedPane1"); // NOI18N

        pnlGrupoPermissoes.setName("pnlGrupoPermissoes"); // NOI18N

        GroupLayout pnlGrupoPermissoesLayout = new GroupLayout(pnlGrupoPermissoes);
        pnlGrupoPermissoes.setLayout(pnlGrupoPermissoesLayout);
        // No child is placed in this layout; the gaps only give an empty area with a preferred
        // size of 615 by 303, and lp is added later at an absolute position.
        pnlGrupoPermissoesLayout.setHorizontalGroup(
            pnlGrupoPermissoesLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 615, Short.MAX_VALUE)
        );
        pnlGrupoPermissoesLayout.setVerticalGroup(
            pnlGrupoPermissoesLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 303, Short.MAX_VALUE)
        );

        jTabbedPane1.addTab(resourceMap.getString("pnlGrupoPermissoes.TabConstraints.tabTitle"), pnlGrupoPermissoes); // NOI18N

        btnSalvar.setText(resourceMap.getString("btnSalvar.text")); // NOI18N
        btnSalvar.setName("btnSalvar"); // NOI18N
        btnSalvar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnSalvarActionPerformed(evt);
            }
        });

        btnLimpar.setText(resourceMap.getString("btnLimpar.text")); // NOI18N
        btnLimpar.setName("btnLimpar"); // NOI18N
        btnLimpar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnLimparActionPerformed(evt);
            }
        });

        btnCancelar.setText(resourceMap.getString("btnCancelar.text")); // NOI18N
        btnCancelar.setName("btnCancelar"); // NOI18N
        btnCancelar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        jPanel2.setName("jPanel2"); // NOI18N

        jLabel1.setText(resourceMap.getString("jLabel1.text")); // NOI18N
        jLabel1.setName("jLabel1"); // NOI18N

        txtGrupoUsuarios.setText(resourceMap.getString("txtGrupoUsuarios.text")); // NOI18N
        txtGrupoUsuarios.setName("txtGrupoUsuarios"); // NOI18N
        txtGrupoUsuarios.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                txtGrupoUsuariosActionPerformed(evt);
            }
        });

        jLabel3.setText(resourceMap.getString("jLabel3.text")); // NOI18N
        jLabel3.setName("jLabel3"); // NOI18N

        cmbStatusGrupo.setName("cmbStatusGrupo"); // NOI18N

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        txtDescricao.setColumns(20);
        txtDescricao.setRows(5);
        txtDescricao.setName("txtDescricao"); // NOI18N
        jScrollPane1.setViewportView(txtDescricao);

        jLabel2.setText(resourceMap.getString("jLabel2.text")); // NOI18N
        jLabel2.setName("jLabel2"); // NOI18N

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel1)
                    .addComponent(jLabel2))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addComponent(txtGrupoUsuarios, GroupLayout.DEFAULT_SIZE, 349, Short.MAX_VALUE)
                        .addGap(18, 18, 18)
                        .addComponent(jLabel3)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(cmbStatusGrupo, GroupLayout.PREFERRED_SIZE, 85, GroupLayout.PREFERRED_SIZE))
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 533, Short.MAX_VALUE)))
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addGap(6, 6, 6)
                        .addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addGap(6, 6, 6)
                        .addComponent(jLabel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(txtGrupoUsuarios)
                        .addComponent(cmbStatusGrupo)))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addComponent(jLabel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addGap(44, 44, 44))
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 47, Short.MAX_VALUE)
                        .addContainerGap()))
            )
        );

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(jTabbedPane1, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 620, Short.MAX_VALUE)
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(btnSalvar)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(btnLimpar)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(btnCancelar)))))
                .addContainerGap())
        );

        // Gives the three buttons the same width.
        layout.linkSize(SwingConstants.HORIZONTAL, new Component[] {btnCancelar, btnLimpar, btnSalvar});

        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jTabbedPane1, GroupLayout.DEFAULT_SIZE, 331, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(btnLimpar)
                    .addComponent(btnCancelar)
                    .addComponent(btnSalvar))
                .addContainerGap())
        );

        // Sizes the dialog to the preferred sizes above; setResizable(false) keeps that size.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Pressing Enter in the name field does nothing, because this handler is empty.
     */
    private void txtGrupoUsuariosActionPerformed(ActionEvent evt) {//GEN-FIRST:event_txtGrupoUsuariosActionPerformed
    }//GEN-LAST:event_txtGrupoUsuariosActionPerformed

    /**
     * Only the widgets change here; perfilEditar and the database stay untouched until Salvar
     * copies the fields back.
     */
    private void btnLimparActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnLimparActionPerformed
        txtGrupoUsuarios.setText("");
        txtDescricao.setText("");
        // Index 0 is the first StatusPerfil constant.
        cmbStatusGrupo.setSelectedIndex(0);

        lp.marcarTodosModulos(false);
    }//GEN-LAST:event_btnLimparActionPerformed

    private void btnSalvarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnSalvarActionPerformed
        String errosValidacao = validarEntradas();
        // On validation errors the dialog stays open and the profile is left unchanged.
        if (!errosValidacao.isEmpty()) {
            MudaCorJptionPane.mudaCor("erro", errosValidacao, "Erros de validação - Grupo de Usuarios.");
            return;
        }
        // The profile is updated before the transaction starts, so if saving fails the in-memory
        // object already holds the edited values.
        atualizarPerfilEditar();

        AcessoPerfilDAO acessoPerfilDAO = new AcessoPerfilDAO(em);

        try {
            em.getTransaction().begin();
            acessoPerfilDAO.salva(perfilEditar);
            em.getTransaction().commit();

            // modoEdicao becomes SALVO only after the commit, so a caller can tell whether the
            // profile was stored.
            modoEdicao = ParametrosApi.ModoEdicao.SALVO;
        } catch (Exception ex) {
            // On failure the open transaction is rolled back and an error is shown. The dialog
            // then stays open with modoRetorno unchanged.
            Logger.getLogger(ManterPerfilView.class.getName()).log(Level.SEVERE, null, ex);
            if (em.getTransaction().isActive()) {
                em.getTransaction().rollback();
            }
            MudaCorJptionPane.mudaCor("erro", "Não foi possível salvar o perfil " + perfilEditar.getNome() + ".",
                    "Salvar Perfil.");
            return;
        }

        modoRetorno = ParametrosApi.ModoRetorno.OK;

        // Hiding rather than disposing ends a modal setVisible(true) in the caller while the
        // public fields stay readable.
        setVisible(false);
    }//GEN-LAST:event_btnSalvarActionPerformed

    private void btnCancelarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnCancelarActionPerformed
        // Only the return mode changes; permissions committed during construction in add mode
        // remain in the database.
        modoRetorno = ParametrosApi.ModoRetorno.CANCELAR;

        setVisible(false);
    }//GEN-LAST:event_btnCancelarActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton btnCancelar;
    private JButton btnLimpar;
    private JButton btnSalvar;
    /**
     * Holds the ParametrosApi.StatusPerfil constants set by carregaComboBox.
     */
    private JComboBox cmbStatusGrupo;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JPanel jPanel2;
    private JScrollPane jScrollPane1;
    private JTabbedPane jTabbedPane1;
    /**
     * Hosts the ListaPermissoesPanelView created in carregaPerfil.
     */
    private JPanel pnlGrupoPermissoes;
    private JTextArea txtDescricao;
    private JTextField txtGrupoUsuarios;
    // End of variables declaration//GEN-END:variables
}
