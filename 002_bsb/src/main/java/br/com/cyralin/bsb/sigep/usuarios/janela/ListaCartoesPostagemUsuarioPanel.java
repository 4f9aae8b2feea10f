/*
 * Shows the active posting cards as a check-box table and turns the ticks into a user's set of
 * visible cards. The constructor loads the cards once through CartaoPostagemDAO.listaAtivos and
 * builds a model in which row i always matches element i of cartoesPostagem, and every other
 * method depends on that match. marcaCartoes stores the user and ticks that user's current cards.
 * gravarGrupos then edits the stored user, so marcaCartoes must run first. initComponents only
 * builds a placeholder table, which the constructor replaces.
 */
package br.com.cyralin.bsb.sigep.usuarios.janela;

import br.com.cyralin.bsb.sigep.banco.dao.CartaoPostagemDAO;
import br.com.cyralin.bsb.sigep.banco.modelo.CartaoPostagem;
import br.com.cyralin.bsb.sigep.banco.modelo.Usuario;
import br.com.cyralin.bsb.sigep.tablemodel.UsuariosTableModel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.persistence.EntityManager;
import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;

public class ListaCartoesPostagemUsuarioPanel extends javax.swing.JPanel {

    /**
     * Loaded once in the constructor and never reloaded, so the table rows stay tied to this list
     * by index.
     */
    private List<CartaoPostagem> cartoesPostagem = null;
    private UsuariosTableModel dtm;
    private Usuario usuario = null;
    private EntityManager em;

    /** Creates new form ListaCartoesPostagemUsuarioPanel */
    public ListaCartoesPostagemUsuarioPanel(EntityManager em) throws Exception {
        try {
            initComponents();
            this.em = em;
            CartaoPostagemDAO cartaoPostagemDAO = new CartaoPostagemDAO(em);
            cartoesPostagem = cartaoPostagemDAO.listaAtivos();
            // One row per card. Column 0 reports Boolean.class so the JTable draws it as a check
            // box, and only that column can be edited. Setting this model rebuilds the column
            // model, so these names and the widths set below replace the headers and widths set in
            // initComponents.
            DefaultTableModel dtm1 = new DefaultTableModel(new String[]{"", "Cartão", "Contrato", "Serviços", "Status"}, cartoesPostagem.size()) {

                @Override
                public Class<?> getColumnClass(int columnIndex) {
                    if (columnIndex == 0) {
                        return Boolean.class;
                    }
                    return super.getColumnClass(columnIndex);
                }

                @Override
                public boolean isCellEditable(int row, int col) {
                    if (col == 0) {
                        return true;
                    } else {
                        return false;
                    }
                }
            };
            // Counts rows so that each card is written to the row whose index equals its list
            // position.
            int contaLinha = 0;
            for (CartaoPostagem cp : cartoesPostagem) {
                dtm1.setValueAt(cp.getId(), contaLinha, 1);
                dtm1.setValueAt(cp.getContrato(), contaLinha, 2);
                dtm1.setValueAt(cp.getServicosString(), contaLinha, 3);
                dtm1.setValueAt(cp.getStatus(), contaLinha, 4);
                // Every row starts unticked, so the (Boolean) casts in the other methods never
                // unbox a null.
                dtm1.setValueAt(false, contaLinha, 0);
                contaLinha++;
            }

            tabCartoesPostagem.setModel(dtm1);
            // With auto-resize off, the preferred widths below are kept as given: 10+75+75+332+50
            // = 542 pixels. The scroll pane scrolls sideways when the panel is narrower than that.
            tabCartoesPostagem.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
            tabCartoesPostagem.getColumnModel().getColumn(0).setPreferredWidth(10);
            tabCartoesPostagem.getColumnModel().getColumn(1).setPreferredWidth(75);
            tabCartoesPostagem.getColumnModel().getColumn(2).setPreferredWidth(75);
            tabCartoesPostagem.getColumnModel().getColumn(3).setPreferredWidth(332);
            tabCartoesPostagem.getColumnModel().getColumn(4).setPreferredWidth(50);
        } catch (Exception ex) {
            // Failures are logged and passed on to the caller, as the constructor declares
            // throws Exception.
            Logger.getLogger(ListaCartoesPostagemUsuarioPanel.class.getName()).log(Level.SEVERE, null, ex);
            throw ex;
        }
    }

    /**
     * Saves the user for gravarGrupos and ticks each row whose card id equals a visible card's id.
     * For example, a user with cards 5 and 9 over a table listing 3, 5 and 7 ticks only row 1. A
     * null collection leaves the table as it is, and ticks are only added, never cleared.
     */
    public void marcaCartoes(Usuario usuario) {
        this.usuario = usuario;
        if (usuario.getCartoesVisiveis() == null) {
            return;
        }
        Iterator<CartaoPostagem> it = this.usuario.getCartoesVisiveis().iterator();
        while (it.hasNext()) {
            CartaoPostagem cartaoPostagem = it.next();
            for (int i = 0; i < cartoesPostagem.size(); i++) {
                if (cartaoPostagem.getId().equals(cartoesPostagem.get(i).getId())) {
                    tabCartoesPostagem.getModel().setValueAt(true, i, 0);
                }
            }
        }
    }

    /**
     * Walks the rows in table order and collects the card behind each ticked row. The result is an
     * empty list when nothing is ticked.
     */
    public Collection<CartaoPostagem> obterCartoes() {
        Collection<CartaoPostagem> cpSels = new ArrayList<CartaoPostagem>();
        for (int i = 0; i < cartoesPostagem.size(); i++) {
            if ((Boolean) tabCartoesPostagem.getModel().getValueAt(i, 0)) {
                cpSels.add(cartoesPostagem.get(i));
            }
        }
        return cpSels;
    }

    /**
     * Sets every check box to b. The other methods unbox column 0, so b is expected to be
     * non-null.
     */
    public void marcarTodosCartoes(Boolean b) {
        for (int i = 0; i < cartoesPostagem.size(); i++) {
            tabCartoesPostagem.getModel().setValueAt(b, i, 0);
        }
    }

    /**
     * Stops at the first unticked row. An empty table counts as all ticked and returns true.
     */
    public Boolean isTodosMarcados() {
        Boolean retorno = true;
        for (int i = 0; i < cartoesPostagem.size(); i++) {
            if (!((Boolean) tabCartoesPostagem.getModel().getValueAt(i, 0))) {
                return false;
            }
        }
        return retorno;
    }

    /**
     * Counts the ticked rows, so 3 ticked out of 5 cards gives 3.
     */
    public int buscaCartoesVisiveis() {
        int retorno = 0;
        for (int i = 0; i < cartoesPostagem.size(); i++) {
            if ((Boolean) tabCartoesPostagem.getModel().getValueAt(i, 0)) {
                retorno++;
            }
        }
        return retorno;
    }

    /**
     * Requires marcaCartoes to have set usuario, with a non-null visible-card collection. Cards
     * listed in the table are replaced by the ticked ones; other cards in the collection are kept.
     */
    public Usuario gravarGrupos() {
        // First removes every visible card that the table lists, using the iterator so the
        // collection can change while it is walked. For example, visible {1, 99} with table cards
        // 1 and 2 and row 2 ticked becomes {99}, then {99, 2}. The break stops at the first
        // matching id.
        Iterator<CartaoPostagem> it = usuario.getCartoesVisiveis().iterator();
        while (it.hasNext()) {
            CartaoPostagem atual = it.next();
            for (int i = 0; i < cartoesPostagem.size(); i++) {
                if (atual.getId().equals(cartoesPostagem.get(i).getId())) {
                    it.remove();
                    break;
                }
            }
        }
        // Adds the ticked cards back, which makes the table the source of truth for its own cards.
        for (CartaoPostagem cp : obterCartoes()) {
            usuario.getCartoesVisiveis().add(cp);
        }
        return usuario;
    }

    /**
     * When disabled, the table also gets a light grey background, and it returns to white when
     * enabled again.
     */
    public void setAtivo(Boolean b) {
        tabCartoesPostagem.setEnabled(b);
        if (b) {
            tabCartoesPostagem.setBackground(Color.WHITE);
        } else {
            tabCartoesPostagem.setBackground(new Color(238, 238, 238));
        }
    }

    public void setUsuariosTableModel(UsuariosTableModel dtm) {
        this.dtm = dtm;
    }

    /**
     * One instance is shared by every cell it renders. Each call stores the colour to draw and
     * returns the same component, which paint then fills.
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
            // A Color value is drawn as is, and any other value falls back to the table
            // background.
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
            // Fills the component area, one pixel short of its width and height.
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
        tabCartoesPostagem = new javax.swing.JTable();

        setName("Form"); // NOI18N

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        // Placeholder model with four empty rows and no editable cells, replaced by the
        // constructor's model.
        tabCartoesPostagem.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {null, null, null, null, null},
                {null, null, null, null, null},
                {null, null, null, null, null},
                {null, null, null, null, null}
            },
            new String [] {
                "", "Contagem", "Cartão Postagem", "Serviços", "Status"
            }
        ) {
            boolean[] canEdit = new boolean [] {
                false, false, false, false, false
            };

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        tabCartoesPostagem.setName("tabCartoesPostagem"); // NOI18N
        jScrollPane1.setViewportView(tabCartoesPostagem);

        // The header titles come from the resource map of SigepApp, looked up by keys named after
        // the table.
        org.jdesktop.application.ResourceMap resourceMap = org.jdesktop.application.Application.getInstance(br.com.cyralin.bsb.sigep.telaInicial.negocio.SigepApp.class).getContext().getResourceMap(ListaCartoesPostagemUsuarioPanel.class);
        tabCartoesPostagem.getColumnModel().getColumn(0).setMinWidth(20);
        tabCartoesPostagem.getColumnModel().getColumn(0).setPreferredWidth(20);
        tabCartoesPostagem.getColumnModel().getColumn(0).setMaxWidth(20);
        tabCartoesPostagem.getColumnModel().getColumn(0).setHeaderValue(resourceMap.getString("tabCartoesPostagem.columnModel.title0")); // NOI18N
        tabCartoesPostagem.getColumnModel().getColumn(1).setHeaderValue(resourceMap.getString("tabCartoesPostagem.columnModel.title1")); // NOI18N
        tabCartoesPostagem.getColumnModel().getColumn(2).setHeaderValue(resourceMap.getString("tabCartoesPostagem.columnModel.title2")); // NOI18N
        tabCartoesPostagem.getColumnModel().getColumn(3).setHeaderValue(resourceMap.getString("tabCartoesPostagem.columnModel.title3")); // NOI18N
        tabCartoesPostagem.getColumnModel().getColumn(4).setHeaderValue(resourceMap.getString("tabCartoesPostagem.columnModel.title4")); // NOI18N

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // The scroll pane starts 571 pixels wide and can stretch sideways, while its height stays
        // fixed at 156.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 571, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 156, GroupLayout.PREFERRED_SIZE)
        );
    }// </editor-fold>//GEN-END:initComponents
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JTable tabCartoesPostagem;
    // End of variables declaration//GEN-END:variables
}
