/*
 * Serves one boolean table column as both renderer and editor. checkBox paints every cell of the
 * column, while editorCheckBox is the component handed out during editing, and getCellEditorValue
 * reads back its selected state. While painting, rows get alternating stripe colours and the first
 * selected row gets a highlight colour. The static auxCheckBox carries the last painted checkbox
 * from one render call to the next, so that state is shared by every instance of the class.
 */
package br.com.cyralin.bsb.sigep.util;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * Renders and edits a boolean column, using one JCheckBox for painting and another for editing.
 */
public class TableCheckBoxRenderer extends AbstractCellEditor
        implements TableCellEditor, TableCellRenderer, ActionListener {

    JCheckBox checkBox = new JCheckBox();
    private final JCheckBox editorCheckBox = new JCheckBox();
    /**
     * Static and shared by all instances. After any render that finds a selection, it points to
     * the checkBox just returned. Before that, it is a separate checkbox that is never displayed.
     */
    private static JCheckBox auxCheckBox = new JCheckBox();
    private static Color corLinhaTabelas = new Color(230, 230, 230);
    private static Color corFundoCheckBox = new Color(53, 105, 200);

    public TableCheckBoxRenderer() {
        checkBox.setHorizontalAlignment(SwingConstants.CENTER);
        editorCheckBox.setHorizontalAlignment(SwingConstants.CENTER);
        checkBox.addActionListener(this);
    }

    @Override
    public Component getTableCellRendererComponent(
            JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // Only a string equal to "true", ignoring case, selects the box. A null value throws
        // NullPointerException here.
        checkBox.setSelected(Boolean.valueOf(value.toString()));
        int linha[] = table.getSelectedRows();

        // Only linha[0] counts, so with a multiple selection only the first selected row is
        // highlighted.
        if (linha.length > 0) {
            if (linha[0] == row) {
                checkBox.setBackground(corFundoCheckBox);
                auxCheckBox = checkBox;
            } else {
                // The stripe order here is the reverse of the no-selection branch. With a
                // selection, even rows get grey; with no selection, even rows get white. Example:
                // row 2 is grey in this branch and white below. The colour is set on auxCheckBox,
                // which is this instance's checkBox only if this instance rendered the previous
                // cell that had a selection.
                if ((row % 2) == 0) {
                    auxCheckBox.setBackground(corLinhaTabelas);
                } else {
                    auxCheckBox.setBackground(Color.WHITE);
                }
                auxCheckBox = checkBox;
            }
            linha = null;

        } else {
            if ((row % 2) == 0) {
                checkBox.setBackground(Color.WHITE);
            } else {
                checkBox.setBackground(corLinhaTabelas);
            }
        }

        return checkBox;
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        // String.valueOf turns null into "null", so a null value edits as false instead of
        // throwing as the renderer does.
        editorCheckBox.setSelected(Boolean.valueOf(String.valueOf(value)));
        return editorCheckBox;
    }

    @Override
    public Object getCellEditorValue() {
        return editorCheckBox.isSelected();
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
