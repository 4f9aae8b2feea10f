/*
 * Provides a modal Swing dialog for creating or editing a recipient group (GrupoDest): the user
 * types a name and description, and can open ListaDestinatarioView to pick the group's members. OK
 * validates the fields, copies them into the group object and saves it with GrupoDestinatarioDAO.
 * The member button writes membership through each Pessoa's own group set with PessoaDAO. Both
 * paths run begin/commit on the EntityManager handed in by the caller, which is also passed on to
 * the member dialog. After its blocking setVisible(true) returns, the caller reads the public
 * modoRetorno and getGrupoEdicao() to learn whether the group was saved.
 */
package br.com.cyralin.bsb.sigep.grupodest;

import br.com.cyralin.bsb.sigep.banco.dao.GrupoDestinatarioDAO;
import br.com.cyralin.bsb.sigep.banco.dao.PessoaDAO;
import br.com.cyralin.bsb.sigep.banco.modelo.GrupoDest;
import br.com.cyralin.bsb.sigep.banco.modelo.Pessoa;
import br.com.cyralin.bsb.sigep.parametros.ParametrosApi;
import br.com.cyralin.bsb.sigep.telaInicial.negocio.SigepApp;
import br.com.cyralin.bsb.sigep.util.MudaCorJptionPane;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.persistence.EntityManager;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

import org.jdesktop.application.Application;
import org.jdesktop.application.ResourceMap;

public class GrupoDestEdicaoDialog extends JDialog {

    /**
     * Group being created or edited, supplied by the caller. In ALTERAR mode the constructor reads
     * it directly, and atualizarGrupoEdicao dereferences it in every mode, so it must be non-null
     * before OK or the member button is used.
     */
    private GrupoDest grupoEdicao = null;
    /**
     * Starts as CANCELAR, so closing through the window's close box or the Cancel button leaves
     * CANCELAR; only a successful save in btnOkActionPerformed sets OK.
     */
    public ParametrosApi.ModoRetorno modoRetorno = ParametrosApi.ModoRetorno.CANCELAR;
    /**
     * Passed unchanged to ListaDestinatarioView when members are edited.
     */
    public ParametrosApi.ModoEdicao modoEdicao = ParametrosApi.ModoEdicao.ADICIONAR;

    /**
     * Construtor para a janela de edição de grupo.
     *
     * @param parent (GrupoDestPanel, MainFrame) Janela que chama esta janela.
     * @param modal Indica se a janela atual deve ser modal ou não.
     * @param em EntityManager que administra o contexto de persistência com o
     * banco de dados.
     * @param grupoDest (GrupoDestinatario) Objeto Grupo que está sendo editado
     * ou criado.
     * @param me (ModoEdicao) Indica se está editando um grupo existente
     * ('Alterar'), ou adicionando um novo grupo ('Adicionar').
     */
    public GrupoDestEdicaoDialog(java.awt.Frame parent, boolean modal, EntityManager em, GrupoDest grupoDest, ParametrosApi.ModoEdicao me) {
        super(parent, modal);
        // Must run before the fields are filled, because it creates txtNome and txtDescricao. It
        // also loads txtNome's resource text, which the ALTERAR branch below then overwrites.
        initComponents();
        grupoEdicao = grupoDest;
        modoEdicao = me;
        this.em = em;
        // ADICIONAR keeps the empty fields and only sets the title; any other mode sets no title
        // at all.
        if (me == ParametrosApi.ModoEdicao.ALTERAR) {
            // Se está alterando um Grupo, é necessário exibir os dados do grupo:
            this.setTitle("Alterar Grupo");
            btnAdicionarDest.setText("Alterar Destinatários");
            txtNome.setText(grupoDest.getNome());
            txtDescricao.setText(grupoDest.getDescricao());
            btnAdicionarDest.setText("Alterar Destinatários");
        } else if (me == ParametrosApi.ModoEdicao.ADICIONAR) {
            this.setTitle("Novo Grupo");
        }
        // A null argument centres the dialog on the screen rather than on the parent frame.
        this.setLocationRelativeTo(null);
    }

    /**
     * Atualiza o Objeto GrupoDestinatario este panel está alterando, de acordo
     * com os dados preenchidos nos campos.
     */
    public void atualizarGrupoEdicao() {
        // Stores the raw text, untrimmed, while validarEntradas trims only for its emptiness
        // check. Both handlers call this so the object matches the fields before anything is
        // saved.
        getGrupoEdicao().setNome(txtNome.getText());
        getGrupoEdicao().setDescricao(txtDescricao.getText());
        getGrupoEdicao().setIdentiHashAutomatico();
    }

    public GrupoDest getGrupoEdicao() {
        return grupoEdicao;
    }

    public void setGrupoEdicao(GrupoDest grupoEdicao) {
        this.grupoEdicao = grupoEdicao;
    }

    /**
     * Valida o contexto e conteúdo dos campos antes de salvar o Objeto.
     *
     * @return String com mensagens de erro em campos que deveriam ser
     * preechidos.
     */
    private String validarEntradas() {
        // Messages are appended to one string, and an empty result means valid. With both fields
        // blank or whitespace-only the result is "Nome do grupo não pode ser vazio. A descrição do
        // grupo deve ser preenchida.", the leading space in the second message separating the two.
        String errosValidacao = "";

        if (txtNome.getText().trim().isEmpty()) {
            errosValidacao += "Nome do grupo não pode ser vazio.";
        }

        if (txtDescricao.getText().trim().isEmpty()) {
            errosValidacao += " A descrição do grupo deve ser preenchida.";
        }

        return errosValidacao;
    }
    /**
     * Shared with the caller and with ListaDestinatarioView. Each handler calls begin() on its
     * transaction, which for JPA resource-local transactions throws IllegalStateException if one
     * is already active; that exception would be caught by the handler's own catch block.
     */
    private EntityManager em;

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        jPanel1 = new JPanel();
        lblNome = new JLabel();
        jLabel2 = new JLabel();
        txtNome = new JTextField();
        jScrollPane1 = new JScrollPane();
        txtDescricao = new JTextArea();
        jPanel2 = new JPanel();
        btnOk = new JButton();
        btnCancelar = new JButton();
        btnAdicionarDest = new JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        // Overrides the modal flag given to the constructor, so setVisible(true) always blocks the
        // calling code until the dialog is hidden.
        setModalityType(java.awt.Dialog.ModalityType.APPLICATION_MODAL);
        setName("Form"); // NOI18N
        setResizable(false);

        jPanel1.setName("jPanel1"); // NOI18N

        ResourceMap resourceMap = Application.getInstance().getContext().getResourceMap(GrupoDestEdicaoDialog.class);
        lblNome.setText(resourceMap.getString("lblNome.text")); // NOI18N
        lblNome.setName("lblNome"); // NOI18N

        jLabel2.setText(resourceMap.getString("jLabel2.text")); // NOI18N
        jLabel2.setName("jLabel2"); // NOI18N

        txtNome.setText(resourceMap.getString("txtNome.text")); // NOI18N
        txtNome.setName("txtNome"); // NOI18N

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        txtDescricao.setColumns(20);
        txtDescricao.setRows(5);
        txtDescricao.setName("txtDescricao"); // NOI18N
        jScrollPane1.setViewportView(txtDescricao);

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jLabel2)
                .addComponent(lblNome))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(txtNome, GroupLayout.DEFAULT_SIZE, 354, Short.MAX_VALUE)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 354, Short.MAX_VALUE))
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(19, 19, 19)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(lblNome)
                .addComponent(txtNome, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jLabel2)
                .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jPanel2.setName("jPanel2"); // NOI18N

        btnOk.setText(resourceMap.getString("btnOk.text")); // NOI18N
        btnOk.setName("btnOk"); // NOI18N
        btnOk.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                btnOkActionPerformed(evt);
            }
        });

        btnCancelar.setText(resourceMap.getString("btnCancelar.text")); // NOI18N
        btnCancelar.setName("btnCancelar"); // NOI18N
        btnCancelar.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        btnAdicionarDest.setText(resourceMap.getString("btnAdicionarDest.text")); // NOI18N
        btnAdicionarDest.setName("btnAdicionarDest"); // NOI18N
        btnAdicionarDest.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                btnAdicionarDestActionPerformed(evt);
            }
        });

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
                jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(GroupLayout.Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(btnAdicionarDest)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 109, Short.MAX_VALUE)
                .addComponent(btnOk)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(btnCancelar)
                .addContainerGap())
        );

        // OK and Cancel are given the same width, and further down the same height.
        jPanel2Layout.linkSize(SwingConstants.HORIZONTAL, new Component[]{btnCancelar, btnOk});

        jPanel2Layout.setVerticalGroup(
                jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(btnCancelar)
                .addComponent(btnOk)
                .addComponent(btnAdicionarDest))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jPanel2Layout.linkSize(SwingConstants.VERTICAL, new Component[]{btnCancelar, btnOk});

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jPanel2, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jPanel1, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Sizes the window to its preferred layout; it cannot be resized afterwards.
        pack();
    }// </editor-fold>

    /**
     * Evento de click do botão 'OK'. Valida o conteúdo dos campos e salva os
     * valores do grupo na tabela de Grupos de Destinatários.
     *
     * @param evt
     */
    private void btnOkActionPerformed(ActionEvent evt) {
        // Validar as entradas do usuário.
        String errosValidacao = validarEntradas();
        // Invalid input shows the collected messages and leaves the dialog open with the group
        // object untouched.
        if (!errosValidacao.isEmpty()) {
            MudaCorJptionPane.mudaCor("erro", errosValidacao, "Erros de validação - Grupos Dest.");
            return;
        }
        // The fields are copied into the object before the transaction starts. If the save then
        // fails, the in-memory group still holds the new text.
        atualizarGrupoEdicao();
        try {
            GrupoDestinatarioDAO grupoDAO = new GrupoDestinatarioDAO(em);
            em.getTransaction().begin();
            grupoDAO.salva(getGrupoEdicao());
            em.getTransaction().commit();
        } catch (Exception e) {
            Logger.getLogger(GrupoDestPanel.class.getName()).log(Level.SEVERE, null, e);
            // Rolls back only when a transaction is still active, since the exception may come
            // from a point where none was begun or it has already ended.
            if (em.getTransaction().isActive()) {
                em.getTransaction().rollback();
            }
            MudaCorJptionPane.mudaCor("erro", "Não foi possível salvar o grupo.", "Salvar Grupo de Destinatários");
            // Returning here keeps the dialog open and modoRetorno unchanged, so the user can
            // retry or cancel.
            return;
        }
        // setVisible(false) hides without disposing, so the caller's blocked setVisible(true)
        // returns and can still read modoRetorno and getGrupoEdicao().
        modoRetorno = ParametrosApi.ModoRetorno.OK;
        setVisible(false);
    }

    /**
     * Evento de click do botão 'Cancelar'. Fecha esta janela.
     *
     * @param evt
     */
    private void btnCancelarActionPerformed(ActionEvent evt) {
        ParametrosApi.ModoRetorno modoRetorno = this.modoRetorno;
        // Sets CANCELAR explicitly, even if an earlier OK on this same dialog instance had set OK.
        this.modoRetorno = ParametrosApi.ModoRetorno.CANCELAR;
        setVisible(false);
    }

    // Variables declaration - do not modify                     
    private JButton btnAdicionarDest;
    private JButton btnCancelar;
    private JButton btnOk;
    private JLabel jLabel2;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JScrollPane jScrollPane1;
    private JLabel lblNome;
    private JTextArea txtDescricao;
    private JTextField txtNome;
    // End of variables declaration                   

    private void btnAdicionarDestActionPerformed(ActionEvent evt) {
        // Opens the member picker as a modal child of the main frame, passing the group and the
        // shared EntityManager; setVisible(true) blocks until it closes.
        ListaDestinatarioView destinatarioView =
                new ListaDestinatarioView(
                SigepApp.getApplication().getMainFrame(),
                true, modoEdicao, getGrupoEdicao(), em);
        destinatarioView.setVisible(true);

        // Any result other than OK from the picker leaves the group and the database untouched.
        if (destinatarioView.getModoRetorno() == ParametrosApi.ModoRetorno.OK) {
            atualizarGrupoEdicao();
            // Capturar a lista de Destinatários selecionados na tabela e salvá-la no Objeto GrupoDest correspondente:
            Collection<Pessoa> destinatariosDoGrupo = destinatarioView.getDestinatariosMarcados();
            // Os membros desmarcados saem do grupo em Pessoa.grupoDestinatarios, o lado que grava a ligação
            Collection<Pessoa> desmarcados = new ArrayList<Pessoa>(getGrupoEdicao().getDestinatarios());
            desmarcados.removeAll(destinatariosDoGrupo);
            // Snapshot of the previous members, taken before removeDestinatarios, used to restore
            // the group's list if saving fails.
            Collection<Pessoa> anteriores = new ArrayList<Pessoa>(getGrupoEdicao().getDestinatarios());
            // Substituir a lista de Destinatários do Objeto GrupoDest:
            getGrupoEdicao().removeDestinatarios();
            getGrupoEdicao().addDestinatarios(destinatariosDoGrupo);
            // Adicionar o GrupoDest atual na lista de grupos deste Destinatário, se ele ainda não existe na lista, e salvar a Pessoa Destinatário selecionado.
            try {
                PessoaDAO pessoaDAO = new PessoaDAO(em);
                em.getTransaction().begin();
                for (Pessoa dest : desmarcados) {
                    // Matches the group by id rather than by object identity, so another instance
                    // loaded for the same group is also removed.
                    dest.getGrupoDestinatarios().removeIf(g -> g.getId().equals(getGrupoEdicao().getId()));
                    pessoaDAO.salva(dest);
                }
                for (Pessoa dest : destinatariosDoGrupo) {
                    Set<GrupoDest> grupoDest = dest.getGrupoDestinatarios();
                    // A null or empty set is replaced by a fresh HashSet, and the result is
                    // written back with setGrupoDestinatarios. A HashSet ignores an element equal
                    // to one it already holds, so in the example B keeps a single entry while D
                    // gains the group.
                    if (grupoDest == null || grupoDest.isEmpty()) {
                        grupoDest = new HashSet<GrupoDest>();
                    }
                    grupoDest.add(getGrupoEdicao());
                    dest.setGrupoDestinatarios(grupoDest);
                    pessoaDAO.salva(dest);
                }
                // One commit covers all removals and additions, so a failure on any Pessoa rolls
                // back the whole membership change.
                em.getTransaction().commit();
            } catch (Exception ex) {
                Logger.getLogger(GrupoDestEdicaoDialog.class.getName()).log(Level.SEVERE, null, ex);
                if (em.getTransaction().isActive()) {
                    em.getTransaction().rollback();
                }
                // Restores only the group's member list from the snapshot. The dialog stays open
                // and modoRetorno is not changed.
                getGrupoEdicao().removeDestinatarios();
                getGrupoEdicao().addDestinatarios(anteriores);
                MudaCorJptionPane.mudaCor("erro", "Não foi possível adicionar os destinatários selecionados ao grupo.", "Adicionar Destinatários");
                return;
            }
            // The new membership is already committed at this point. A later Cancel changes only
            // modoRetorno and does not undo it.
            MudaCorJptionPane.mudaCor("confirma", "Destinatários incluídos no Grupo com sucesso!", "Grupo de Destinatários");
        }
    }
}
