/*
 * Edits the permissions of a profile in a checkbox table. The constructor copies the profile's
 * permissions, sorts them by module id and writes one row per permission, so row i always matches
 * permissoes.get(i). Checkbox edits stay in the table model until obterPermissoes writes them back
 * into those same permission objects. buscaModulosSigep counts checked Acesso boxes,
 * marcarTodosModulos sets every box, and setAtivo locks or unlocks the table.
 */
package br.com.cyralin.bsb.sigep.perfil.janela;

import br.com.cyralin.bsb.sigep.banco.modelo.AcessoPerfil;
import br.com.cyralin.bsb.sigep.banco.modelo.AcessoPermissao;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.persistence.EntityManager;
import javax.swing.GroupLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Tabela das permissões de um perfil: uma linha por módulo, com as caixas Acesso, Insere, Altera,
 * Deleta e Pesquisa. A linha i corresponde a permissoes.get(i); obterPermissoes() grava as marcas
 * nas permissões. Irmão de usuarios.janela.ListaGruposUsuarioPanel.
 */
public class ListaPermissoesPanelView extends JPanel {

    /**
     * Holds the profile's own AcessoPermissao objects, sorted by module id. The list order is the
     * row order that every index-based method relies on.
     */
    private List<AcessoPermissao> permissoes = new ArrayList<AcessoPermissao>();
    private DefaultTableModel dtm;

    /**
     * As permissões vêm do próprio perfil (ManterPerfilView já as gravou com o mesmo em).
     */
    public ListaPermissoesPanelView(AcessoPerfil perfil, EntityManager em) {
        initComponents();
        // A profile with null permissions gives an empty table.
        if (perfil.getPermissoes() != null) {
            permissoes.addAll(perfil.getPermissoes());
        }
        // The sort calls getModulo().getId() on each permission, so every permission needs a
        // module with an id.
        Collections.sort(permissoes, new Comparator<AcessoPermissao>() {

            @Override
            public int compare(AcessoPermissao o1, AcessoPermissao o2) {
                return o1.getModulo().getId().compareTo(o2.getModulo().getId());
            }
        });

        // Column 0 is a String and the others are Boolean, so JTable draws checkboxes. Only the
        // module name cannot be edited.
        dtm = new DefaultTableModel(new String[]{"Módulo", "Acesso", "Insere", "Altera", "Deleta", "Pesquisa"}, permissoes.size()) {

            @Override
            public Class<?> getColumnClass(int columnIndex) {
                return columnIndex == 0 ? String.class : Boolean.class;
            }

            @Override
            public boolean isCellEditable(int row, int col) {
                return col != 0;
            }
        };
        for (int i = 0; i < permissoes.size(); i++) {
            AcessoPermissao ap = permissoes.get(i);
            dtm.setValueAt(ap.getModulo().getNome(), i, 0);
            // Boolean.TRUE.equals turns a null flag into an unchecked box, so every flag cell
            // holds a real Boolean.
            dtm.setValueAt(Boolean.TRUE.equals(ap.isStatusModulo()), i, 1);
            dtm.setValueAt(Boolean.TRUE.equals(ap.isInsere()), i, 2);
            dtm.setValueAt(Boolean.TRUE.equals(ap.isAltera()), i, 3);
            dtm.setValueAt(Boolean.TRUE.equals(ap.isDeleta()), i, 4);
            dtm.setValueAt(Boolean.TRUE.equals(ap.isPesquisa()), i, 5);
        }
        tabPermissoes.setModel(dtm);
        tabPermissoes.getColumnModel().getColumn(0).setPreferredWidth(220);
    }

    /**
     * Reads a checkbox cell by casting its Boolean to boolean.
     */
    private boolean marcado(int linha, int coluna) {
        return (Boolean) dtm.getValueAt(linha, coluna);
    }

    /**
     * Copia as marcas da tabela para as permissões e as devolve.
     */
    public Collection<AcessoPermissao> obterPermissoes() {
        // Ends any edit still open so that the last click on a checkbox is in the model before it
        // is read.
        if (tabPermissoes.isEditing()) {
            tabPermissoes.getCellEditor().stopCellEditing();
        }
        // Writes the five flags back into the same objects held by the profile's collection.
        for (int i = 0; i < permissoes.size(); i++) {
            AcessoPermissao ap = permissoes.get(i);
            ap.setStatusModulo(marcado(i, 1));
            ap.setInsere(marcado(i, 2));
            ap.setAltera(marcado(i, 3));
            ap.setDeleta(marcado(i, 4));
            ap.setPesquisa(marcado(i, 5));
        }
        return permissoes;
    }

    /**
     * Quantidade de módulos com acesso marcado.
     */
    public int buscaModulosSigep() {
        // Ends any open edit first, then counts the rows whose Acesso box (column 1) is checked.
        // For example, three checked modules give 3.
        if (tabPermissoes.isEditing()) {
            tabPermissoes.getCellEditor().stopCellEditing();
        }
        int retorno = 0;
        for (int i = 0; i < permissoes.size(); i++) {
            if (marcado(i, 1)) {
                retorno++;
            }
        }
        return retorno;
    }

    /**
     * Sets columns 1 to 5 of every row to marca. The permissions change only when obterPermissoes
     * is called later.
     */
    public void marcarTodosModulos(Boolean marca) {
        for (int i = 0; i < permissoes.size(); i++) {
            for (int coluna = 1; coluna < dtm.getColumnCount(); coluna++) {
                dtm.setValueAt(marca, i, coluna);
            }
        }
    }

    /**
     * A disabled table gets a grey background so it looks read-only.
     */
    public void setAtivo(Boolean b) {
        tabPermissoes.setEnabled(b);
        tabPermissoes.setBackground(b ? Color.WHITE : new Color(238, 238, 238));
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // The table has no model here. The constructor sets dtm right after this method returns.
        jScrollPane1 = new JScrollPane();
        tabPermissoes = new JTable();

        setName("Form"); // NOI18N
        jScrollPane1.setName("jScrollPane1"); // NOI18N
        tabPermissoes.setName("tabPermissoes"); // NOI18N
        jScrollPane1.setViewportView(tabPermissoes);

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 595, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 283, Short.MAX_VALUE)
        );
    }// </editor-fold>//GEN-END:initComponents

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JScrollPane jScrollPane1;
    private JTable tabPermissoes;
    // End of variables declaration//GEN-END:variables
}
