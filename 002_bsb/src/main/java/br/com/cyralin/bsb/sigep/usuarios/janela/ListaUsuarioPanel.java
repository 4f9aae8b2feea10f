/*
 * Shows every user except the first one of installation type as a check-box table and reports
 * which ones are ticked. The constructor loads the users through UsuarioController, drops that
 * installation user, and fills a model whose row i matches element i of usuarios. marcarItens
 * ticks rows by user id, obterItensMarcados reads them back, and alterarTodosItens and
 * isTodosMarcados change or test all rows at once.
 */
package br.com.cyralin.bsb.sigep.usuarios.janela;

import br.com.cyralin.bsb.sigep.banco.modelo.Pessoa;
import br.com.cyralin.bsb.sigep.banco.modelo.Usuario;
import br.com.cyralin.bsb.sigep.banco.negocio.UsuarioController;
import br.com.cyralin.bsb.sigep.banco.negocio.exceptions.ConexaoException;
import br.com.cyralin.bsb.sigep.parametros.ParametrosApi;
import br.com.cyralin.bsb.sigep.util.SigepMapaBanco;
import br.com.cyralin.bsb.sigep.util.TableCheckBoxRenderer;

import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import javax.swing.GroupLayout;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

public class ListaUsuarioPanel extends javax.swing.JPanel {

    /**
     * The row order of the table. It is loaded once and shortened by at most one installation
     * user.
     */
    private List<Usuario> usuarios = null;
    private UsuarioController usuarioControler = null;

    /** Creates new form ListaUsuarioPanel */
    public ListaUsuarioPanel() throws Exception {
        try {
            initComponents();
            // The controller is built on the map returned by SigepMapaBanco.getMapa.
            usuarioControler = new UsuarioController(SigepMapaBanco.getMapa());
            // ConexaoException is logged below and rethrown; any other failure propagates out of
            // the constructor.
            usuarios = (List) usuarioControler.getTodos();

            //Remover Usuario Instalacao
            for (Usuario usuAux : usuarios) {   
                // Only the first installation user is removed. The break is needed because
                // removing from the list inside a for-each would make the loop's next step fail on
                // the changed list.
                if (usuAux.getTipoUsuario().equals(ParametrosApi.TipoUsuario.Instalacao)) {
                    usuarios.remove(usuAux);
                    break;
                }
            }

            // Column 0 is Boolean so it draws check boxes. Only the name column is read-only, so
            // login and status cells can also be edited.
            DefaultTableModel dtmAux = new DefaultTableModel(new String[]{"", "Nome Usuário", "Login", "Status"}, usuarios.size()) {

                @Override
                public Class<?> getColumnClass(int columnIndex) {
                    if (columnIndex == 0) {
                        return Boolean.class;
                    }
                    return super.getColumnClass(columnIndex);
                }

                @Override
                public boolean isCellEditable(int row, int col) {
                    if (col == 1) {
                        return false;
                    } else {
                        return true;
                    }
                }
            };

            // contaLinha advances once per user, so each row index equals the user's position in
            // usuarios.
            int contaLinha = 0;
            for (Usuario usr : usuarios) {
                dtmAux.setValueAt(usr.getNome(), contaLinha, 1);
                dtmAux.setValueAt(usr.getLogin(), contaLinha, 2);
                dtmAux.setValueAt(usr.getStatus(), contaLinha, 3);
                // Rows start unticked, so the Boolean casts in the other methods never see null.
                dtmAux.setValueAt(false, contaLinha, 0);
                contaLinha++;
            }

            tabUsuario.setModel(dtmAux);
            // Auto-resize is off, so the preferred widths of 10, 450, 250 and 70 pixels are kept.
            tabUsuario.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
            tabUsuario.getColumnModel().getColumn(0).setPreferredWidth(10);
            tabUsuario.getColumnModel().getColumn(1).setPreferredWidth(450);
            tabUsuario.getColumnModel().getColumn(2).setPreferredWidth(250);
            tabUsuario.getColumnModel().getColumn(3).setPreferredWidth(70);

            // Boolean cells, which means the check-box column, are drawn by TableCheckBoxRenderer.
            tabUsuario.setDefaultRenderer(Boolean.class, new TableCheckBoxRenderer());

        } catch (ConexaoException ex) {
            ex.printStackTrace();
            throw ex;
        }
    }

    /**
     * Ticks the rows of the users whose id equals the id of one of the given users. The
     * counter linha advances once per user, so it stays equal to the row index. A null list is
     * ignored, and ticks are only added, never cleared.
     */
    public void marcarItens(List<Usuario> usuariosMarcar) {
        if (usuariosMarcar == null) {
            return;
        }
        int linha = 0;
        for (Usuario usr : usuarios) {
            for (Usuario usr2 : usuariosMarcar) {
                if (Objects.equals(usr.getId(), usr2.getId())) {
                    tabUsuario.setValueAt(true, linha, 0);
                }
            }
            linha++;
        }
    }

    /**
     * Collects the users of the ticked rows into a HashSet, so the table order is not kept. The
     * result is empty when nothing is ticked.
     */
    public Set<Usuario> obterItensMarcados() {
        Set<Usuario> uMarcados = new HashSet<Usuario>();
        for (int i = 0; i < usuarios.size(); i++) {
            if ((Boolean) tabUsuario.getModel().getValueAt(i, 0)) {
                uMarcados.add(usuarios.get(i));
            }
        }
        return uMarcados;
    }

    /**
     * Sets every check box to b. The other methods unbox column 0, so b should be non-null.
     */
    public void alterarTodosItens(Boolean b) {
        for (int i = 0; i < usuarios.size(); i++) {
            tabUsuario.getModel().setValueAt(b, i, 0);
        }
    }

    /**
     * Returns false at the first unticked row. An empty table gives true.
     */
    public Boolean isTodosMarcados() {
        Boolean retorno = true;
        for (int i = 0; i < usuarios.size(); i++) {
            if (!((Boolean) tabUsuario.getModel().getValueAt(i, 0))) {
                return false;
            }
        }
        return retorno;
    }

    public Pessoa gravarGrupos() {
        return new Pessoa("TOOL_TIP_TEXT_KEY");
    }

    /**
     * Only enables or disables the table. Its background is not changed.
     */
    public void setAtivo(Boolean b) {
        tabUsuario.setEnabled(b);
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jScrollPane1 = new javax.swing.JScrollPane();
        tabUsuario = new javax.swing.JTable();

        setName("Form"); // NOI18N

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        // Placeholder three-column model with four empty rows, replaced by the constructor's
        // model.
        tabUsuario.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {null, null, null},
                {null, null, null},
                {null, null, null},
                {null, null, null}
            },
            new String [] {
                "null", "Nome", "Login"
            }
        ) {
            Class[] types = new Class [] {
                java.lang.Boolean.class, java.lang.Object.class, java.lang.Object.class
            };

            public Class getColumnClass(int columnIndex) {
                return types [columnIndex];
            }
        });
        tabUsuario.setName("tabUsuario"); // NOI18N
        jScrollPane1.setViewportView(tabUsuario);

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // The scroll pane starts 546 pixels wide and 115 high, and it can grow in both directions.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 546, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPane1, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 115, Short.MAX_VALUE)
        );
    }// </editor-fold>//GEN-END:initComponents
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JTable tabUsuario;
    // End of variables declaration//GEN-END:variables
}
