/*
 * Updates the CartaoPostagem list after a save, overwriting the row with an equal id or appending
 * a new one and signalling that row; getColumnClass makes column 6 Boolean and the others String.
 */
package br.com.cyralin.bsb.sigep.tablemodel;

import br.com.cyralin.bsb.sigep.banco.modelo.CartaoPostagem;
import br.com.cyralin.bsb.sigep.util.SigepTableModel;

import java.util.List;

public class CartaoPostagemTableModel extends SigepTableModel<CartaoPostagem> {

    public CartaoPostagemTableModel(List<CartaoPostagem> lista, String cabecalho[], String atributo[]) {
        super(lista, cabecalho, atributo);
    }

    @Override
    public void salvado(CartaoPostagem registro) {
        boolean novo = true;
        int i = 0;
        for (i = 0; i < getLista().size(); i++) {
            // The saved record's id must be non-null once the list has rows, since equals is
            // called on it; an empty list skips the loop and appends.
            if (registro.getId().equals(getLista().get(i).getId())) {
                novo = false;
                break;
            }
        }

        if (novo) {
            getLista().add(registro);
            fireTableRowsInserted(getLista().size() - 1, getLista().size() - 1);
        } else {
            getLista().set(i, registro);
            fireTableRowsUpdated(i, i);
        }
    }

    @Override
    public Class<?> getColumnClass(int column) {
        Class<?> tipo = String.class;
        if (column == 6) {
            tipo = Boolean.class;
        }
        return tipo;
    }
}
