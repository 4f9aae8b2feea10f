/*
 * Lists every access profile as a check-box table and writes the ticked ones into a user's profile
 * collection. The constructor loads the profiles through AcessoPerfilDAO.lista, and row i of the
 * model stays tied to element i of perfis. marcaGrupos stores a user and ticks that user's
 * profiles. gravarGrupos later rewrites the stored user's profiles from the ticks, so marcaGrupos
 * must be called first. The model built in initComponents is only a placeholder that the
 * constructor replaces.
 */
package br.com.cyralin.bsb.sigep.usuarios.janela;

import br.com.cyralin.bsb.sigep.banco.dao.AcessoPerfilDAO;
import br.com.cyralin.bsb.sigep.banco.modelo.AcessoPerfil;
import br.com.cyralin.bsb.sigep.banco.modelo.Usuario;
import br.com.cyralin.bsb.sigep.tablemodel.UsuariosTableModel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.persistence.EntityManager;
import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;

public class ListaGruposUsuarioPanel extends javax.swing.JPanel {

    /**
     * Filled once by the constructor. Its order is the row order of the table.
     */
    private List<AcessoPerfil> perfis = null;
    private UsuariosTableModel dtm;
    private Usuario usuario = null;

    /** Creates new form ListaGruposUsuarioPanel */
    public ListaGruposUsuarioPanel(EntityManager em) throws Exception {
        try {
            initComponents();
            AcessoPerfilDAO acessoPerfilDAO = new AcessoPerfilDAO(em);
            perfis = acessoPerfilDAO.lista();
            // Column 0 reports Boolean.class so it shows check boxes. Every column except the
            // profile name can be edited, including Status. Setting this model rebuilds the
            // columns, so these names replace the resource-map headers set in initComponents.
            DefaultTableModel dtmu = new DefaultTableModel(new String[]{"", "Perfil", "Status"}, perfis.size()) {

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
            // Keeps the row written equal to the profile's list index.
            int contaLinha = 0;
            for (AcessoPerfil gu : perfis) {
                dtmu.setValueAt(gu.getNome(), contaLinha, 1);
                dtmu.setValueAt(gu.getStatus(), contaLinha, 2);
                // Starts each row unticked, so the Boolean casts elsewhere always find a value.
                dtmu.setValueAt(false, contaLinha, 0);
                contaLinha++;
            }

            tabGruposUsuario.setModel(dtmu);
            // Auto-resize is off so the widths 40, 150 and 150 are kept, and sideways scrolling
            // appears when needed.
            tabGruposUsuario.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
            tabGruposUsuario.getColumnModel().getColumn(0).setPreferredWidth(40);
            tabGruposUsuario.getColumnModel().getColumn(1).setPreferredWidth(150);
            tabGruposUsuario.getColumnModel().getColumn(2).setPreferredWidth(150);
        } catch (Exception ex) {
            // Failures are logged and passed on to the caller.
            Logger.getLogger(ListaGruposUsuarioPanel.class.getName()).log(Level.SEVERE, null, ex);
            throw ex;
        }
    }

    /**
     * Stores the user for gravarGrupos and ticks each row whose profile id equals the id
     * of one of the user's profiles. A null collection leaves the table unchanged. Ticks are only
     * added, never cleared.
     */
    public void marcaGrupos(Usuario usuario) {
        this.usuario = usuario;
        if (usuario.getPerfis() == null) {
            return;
        }
        Iterator<AcessoPerfil> it = this.usuario.getPerfis().iterator();
        while (it.hasNext()) {
            AcessoPerfil grupoUsuario = it.next();
            for (int i = 0; i < perfis.size(); i++) {
                // Objects.equals compares the ids, so two null ids count as a match and a null
                // never throws.
                if (Objects.equals(grupoUsuario.getId(), perfis.get(i).getId())) {
                    tabGruposUsuario.getModel().setValueAt(true, i, 0);
                }
            }
        }
    }

    /**
     * Returns the profiles of the ticked rows in table order, or an empty list.
     */
    public Collection<AcessoPerfil> obterPerfis() {
        Collection<AcessoPerfil> guSels = new ArrayList<AcessoPerfil>();
        for (int i = 0; i < perfis.size(); i++) {
            if ((Boolean) tabGruposUsuario.getModel().getValueAt(i, 0)) {
                guSels.add(perfis.get(i));
            }
        }
        return guSels;
    }

    /**
     * Writes b into every check box. It should be non-null, because the other methods unbox column
     * 0.
     */
    public void marcarTodosGrupos(Boolean b) {
        for (int i = 0; i < perfis.size(); i++) {
            tabGruposUsuario.getModel().setValueAt(b, i, 0);
        }
    }

    /**
     * Returns false at the first unticked row, and true for an empty table.
     */
    public Boolean isTodosMarcados() {
        Boolean retorno = true;
        for (int i = 0; i < perfis.size(); i++) {
            if (!((Boolean) tabGruposUsuario.getModel().getValueAt(i, 0))) {
                return false;
            }
        }
        return retorno;
    }

    /**
     * Requires marcaGrupos to have set usuario, with a non-null profile collection. Profiles
     * listed in the table are replaced by the ticked ones; others are kept.
     */
    public Usuario gravarGrupos() {
        // Removes from the user every profile that also appears in the table, through the iterator
        // so the collection can be changed mid-walk. For example, the user's {2, 50} with table
        // profiles 1 and 2 leaves {50}. The ticked ones are then added, so ticking 1 gives {50,
        // 1}.
        Iterator<AcessoPerfil> it = usuario.getPerfis().iterator();
        while (it.hasNext()) {
            AcessoPerfil atual = it.next();
            for (int i = 0; i < perfis.size(); i++) {
                if (Objects.equals(atual.getId(), perfis.get(i).getId())) {
                    it.remove();
                    break;
                }
            }
        }
        for (AcessoPerfil gu : obterPerfis()) {
            usuario.getPerfis().add(gu);
        }
        return usuario;
    }

    /**
     * Disabling also greys the background, and enabling restores white.
     */
    public void setAtivo(Boolean b) {
        tabGruposUsuario.setEnabled(b);
        if (b) {
            tabGruposUsuario.setBackground(Color.WHITE);
        } else {
            tabGruposUsuario.setBackground(new Color(238, 238, 238));
        }
    }

    public void setUsuariosTableModel(UsuariosTableModel dtm) {
        this.dtm = dtm;
    }

    /**
     * Number of ticked rows. For example, 2 of 4 profiles ticked returns 2.
     */
    public int buscaGruposVisiveis() {
        int retorno = 0;
        for (int i = 0; i < perfis.size(); i++) {
            if ((Boolean) tabGruposUsuario.getModel().getValueAt(i, 0)) {
                retorno++;
            }
        }
        return retorno;
    }

    /**
     * Shared renderer that draws a solid cell. A Color value gives the colour, and anything else
     * takes the table background. It returns itself for every cell.
     */
    public class ColorTableCellRenderer extends JComponent implements TableCellRenderer {

        Color curColor;

        @Override
        public Component getTableCellRendererComponent(JTable table,
                Object value,
                boolean isSelected,
                boolean hasFocus,
                int rowIndex,
                int vColIndex) {
            if (value instanceof Color) {
                curColor = (Color) value;
            } else {
                curColor = table.getBackground();
            }
            return this;
        }

        @Override
        public void paint(Graphics g) {
            g.setColor(curColor);
            g.fillRect(0, 0, getWidth() - 1, getHeight() - 1);
        }
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jScrollPane1 = new javax.swing.JScrollPane();
        tabGruposUsuario = new javax.swing.JTable();

        setName("Form"); // NOI18N

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        // Placeholder two-row model. Only its first column is editable, and the constructor
        // replaces it.
        tabGruposUsuario.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {null, null, null},
                {null, null, null}
            },
            new String [] {
                "", "Perfil", "Status"
            }
        ) {
            Class[] types = new Class [] {
                java.lang.Boolean.class, java.lang.Object.class, java.lang.Object.class
            };
            boolean[] canEdit = new boolean [] {
                true, false, false
            };

            public Class getColumnClass(int columnIndex) {
                return types [columnIndex];
            }

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        tabGruposUsuario.setName("tabGruposUsuario"); // NOI18N
        jScrollPane1.setViewportView(tabGruposUsuario);

        // Header titles are read from SigepApp's resource map for this class.
        org.jdesktop.application.ResourceMap resourceMap = org.jdesktop.application.Application.getInstance(br.com.cyralin.bsb.sigep.telaInicial.negocio.SigepApp.class).getContext().getResourceMap(ListaGruposUsuarioPanel.class);
        tabGruposUsuario.getColumnModel().getColumn(0).setMinWidth(20);
        tabGruposUsuario.getColumnModel().getColumn(0).setPreferredWidth(20);
        tabGruposUsuario.getColumnModel().getColumn(0).setMaxWidth(20);
        tabGruposUsuario.getColumnModel().getColumn(0).setHeaderValue(resourceMap.getString("tabGruposUsuario.columnModel.title0")); // NOI18N
        tabGruposUsuario.getColumnModel().getColumn(1).setHeaderValue(resourceMap.getString("tabGruposUsuario.columnModel.title1")); // NOI18N
        tabGruposUsuario.getColumnModel().getColumn(2).setHeaderValue(resourceMap.getString("tabGruposUsuario.columnModel.title2")); // NOI18N

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // The scroll pane is trailing-aligned, starts at 587 pixels wide and can stretch, and its
        // height is fixed at 155.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPane1, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 587, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 155, GroupLayout.PREFERRED_SIZE)
        );
    }// </editor-fold>//GEN-END:initComponents
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JTable tabGruposUsuario;
    // End of variables declaration//GEN-END:variables
}
