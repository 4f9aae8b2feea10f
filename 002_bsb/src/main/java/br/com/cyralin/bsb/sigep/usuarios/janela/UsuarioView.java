/*
 * A panel that lists users in a table and turns its buttons into calls on a UsuarioApp built from
 * the given EntityManager. The table's model comes from that object and is swapped whole through
 * mostraUsuarios. A selected row is mapped back to a user by its index into usuarioApp.usuarios.
 * Include and change call the app, then reload according to the app's atualizacaoTabela field.
 * Search replaces the model only when the app returns one. Delete goes through selection, an
 * administrator check and a confirmation. One instance is kept in a static field, created by
 * getDefault and cleared when the user leaves.
 */
package br.com.cyralin.bsb.sigep.usuarios.janela;

import br.com.cyralin.bsb.sigep.banco.modelo.Usuario;
import br.com.cyralin.bsb.sigep.parametros.ParametrosApi;
import br.com.cyralin.bsb.sigep.tablemodel.UsuariosTableModel;
import br.com.cyralin.bsb.sigep.usuarios.negocio.UsuarioApp;
import br.com.cyralin.bsb.sigep.util.MudaCorJptionPane;
import br.com.cyralin.bsb.view.component.JCollectionPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.persistence.EntityManager;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;

/**
 * Guia de usuários; as regras ficam em UsuarioApp, esta classe só as liga aos botões.
 */
public class UsuarioView extends JPanel {

    /**
     * Shared by getDefault and anulaInstanciaUsuario, both of which are synchronized on the class.
     */
    private static UsuarioView instance = null;
    private JCollectionPanel collectionPanel;
    /**
     * Owns the loaded user list and the table-state flag that this panel reads.
     */
    private UsuarioApp usuarioApp;

    /**
     * Any failure while building the form or loading the first list is logged and rethrown
     * unchecked. getDefault then leaves instance null, and the next call tries again.
     */
    public UsuarioView(JCollectionPanel collectionPanel, EntityManager em) {
        try {
            initComponents();
            this.collectionPanel = collectionPanel;
            usuarioApp = new UsuarioApp(em);
            // With at most one row selected, getSelectedRow below always names the row the user
            // picked.
            tabUsuarios.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            // The first load passes false, the same argument atualizaTabela passes for
            // AtualizaComPesquisa.
            mostraUsuarios(usuarioApp.carregaTableUsuarios(false));
        } catch (Exception ex) {
            Logger.getLogger(UsuarioView.class.getName()).log(Level.SEVERE, null, ex);
            throw new IllegalStateException(ex);
        }
    }

    private void mostraUsuarios(UsuariosTableModel stm) {
        tabUsuarios.setModel(stm);
    }

    /**
     * Depois de uma edição confirmada. Os nomes de AtualizacaoTabela estão trocados em UsuarioApp:
     * AtualizaComPesquisa vem quando não há pesquisa ativa, AtualizaSemPesquisa quando há.
     */
    private void atualizaTabela() {
        // Any other value of atualizacaoTabela leaves the table as it is.
        if (usuarioApp.atualizacaoTabela == ParametrosApi.AtualizacaoTabela.AtualizaComPesquisa) {
            mostraUsuarios(usuarioApp.carregaTableUsuarios(false));
        } else if (usuarioApp.atualizacaoTabela == ParametrosApi.AtualizacaoTabela.AtualizaSemPesquisa) {
            mostraUsuarios(usuarioApp.carregaTableUsuarios(true));
        }
    }

    private Usuario getUsuarioSelecionado() {
        // Warns and returns null when nothing is selected; each caller stops on null.
        if (tabUsuarios.getSelectedRowCount() == 0) {
            MudaCorJptionPane.mudaCor("alerta", "Você precisa selecionar um usuário.", "Usuários");
            return null;
        }
        // The view row index is used directly as the list index. This holds only while the table
        // shows usuarios in list order.
        return usuarioApp.usuarios.get(tabUsuarios.getSelectedRow());
    }

    /**
     * The arguments are used only when no panel exists; later calls return the existing one and
     * ignore them.
     */
    public static synchronized UsuarioView getDefault(JCollectionPanel collectionPanel, EntityManager em) throws Exception {
        if (instance == null) {
            instance = new UsuarioView(collectionPanel, em);
        }
        return instance;
    }

    public static synchronized void anulaInstanciaUsuario() {
        // After this, the next getDefault builds a new panel with a new UsuarioApp.
        instance = null;
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jScrollPane1 = new JScrollPane();
        tabUsuarios = new JTable();
        btnPesquisar = new JButton();
        btnIncluir = new JButton();
        btnAlterar = new JButton();
        btnExcluir = new JButton();
        btnSair = new JButton();

        setName("Form"); // NOI18N

        jScrollPane1.setName("jScrollPane1"); // NOI18N
        tabUsuarios.setName("tabUsuarios"); // NOI18N
        tabUsuarios.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                // A double click arrives here after its first click has selected the row, so it
                // acts like Alterar on that row. The null event is never read.
                if (evt.getClickCount() == 2) {
                    btnAlterarActionPerformed(null);
                }
            }
        });
        jScrollPane1.setViewportView(tabUsuarios);

        btnPesquisar.setText("Pesquisar");
        btnPesquisar.setName("btnPesquisar"); // NOI18N
        btnPesquisar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnPesquisarActionPerformed(evt);
            }
        });

        btnIncluir.setText("Incluir");
        btnIncluir.setName("btnIncluir"); // NOI18N
        btnIncluir.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnIncluirActionPerformed(evt);
            }
        });

        btnAlterar.setText("Alterar");
        btnAlterar.setName("btnAlterar"); // NOI18N
        btnAlterar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnAlterarActionPerformed(evt);
            }
        });

        btnExcluir.setText("Excluir");
        btnExcluir.setName("btnExcluir"); // NOI18N
        btnExcluir.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnExcluirActionPerformed(evt);
            }
        });

        btnSair.setText("Sair");
        btnSair.setName("btnSair"); // NOI18N
        btnSair.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnSairActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 609, Short.MAX_VALUE)
                    .addComponent(btnSair, GroupLayout.Alignment.TRAILING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(btnPesquisar)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(btnIncluir)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(btnAlterar)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(btnExcluir)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(btnPesquisar)
                    .addComponent(btnIncluir)
                    .addComponent(btnAlterar)
                    .addComponent(btnExcluir))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 330, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(btnSair)
                .addContainerGap())
        );
    }// </editor-fold>//GEN-END:initComponents

    private void btnPesquisarActionPerformed(ActionEvent evt) {
        UsuariosTableModel stm = usuarioApp.pesquisarUsuario();
        // A null model leaves the current rows on screen.
        if (stm != null) {
            mostraUsuarios(stm);
        }
    }

    private void btnIncluirActionPerformed(ActionEvent evt) {
        // The reload follows whatever atualizacaoTabela value the inclusion left set.
        usuarioApp.incluirUsuario();
        atualizaTabela();
    }

    private void btnAlterarActionPerformed(ActionEvent evt) {
        Usuario usuario = getUsuarioSelecionado();
        if (usuario == null) {
            return;
        }
        usuarioApp.alterarUsuario(usuario);
        atualizaTabela();
    }

    private void btnExcluirActionPerformed(ActionEvent evt) {
        Usuario usuario = getUsuarioSelecionado();
        if (usuario == null) {
            return;
        }
        // The administrator check runs before the confirmation, so a refused user never gets the
        // question.
        if (!usuarioApp.validarExclusaoUsuario(usuario)) {
            MudaCorJptionPane.mudaCor("alerta", "O usuário Administrador não pode ser excluído.", "Excluir Usuário");
            return;
        }
        int n = MudaCorJptionPane.mudaCorQuestion("Deseja realmente excluir este registro?", "Exclusão de Usuário");
        // Any answer other than yes, including closing the question, keeps the record.
        if (n == JOptionPane.YES_OPTION) {
            // O UsuarioDAO avisa o modelo da tabela, que retira a linha.
            usuarioApp.excluirUsuario(usuario);
        }
    }

    private void btnSairActionPerformed(ActionEvent evt) {
        // Removing the panel and clearing the singleton together make the next opening of the tab
        // start from a fresh load.
        collectionPanel.remove(this);
        anulaInstanciaUsuario();
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton btnAlterar;
    private JButton btnExcluir;
    private JButton btnIncluir;
    private JButton btnPesquisar;
    private JButton btnSair;
    private JScrollPane jScrollPane1;
    private JTable tabUsuarios;
    // End of variables declaration//GEN-END:variables
}
