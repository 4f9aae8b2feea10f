/*
 * Keeps the Usuario list behind this table matched to saves: an id already present overwrites that
 * row, a new id is appended, and one update or insert event is fired. Column 6 is Boolean, all
 * else String.
 */
package br.com.cyralin.bsb.sigep.tablemodel;

import br.com.cyralin.bsb.sigep.banco.modelo.Usuario;
import br.com.cyralin.bsb.sigep.util.SigepTableModel;

import java.util.List;
import java.util.Objects;

public class UsuariosTableModel extends SigepTableModel<Usuario> {

    public UsuariosTableModel(List<Usuario> lista, String cabecalho[], String atributo[]) {
        super(lista, cabecalho, atributo);
    }

    @Override
    public void salvado(Usuario registro) {
        boolean novo = true;
        int i = 0;
        for (i = 0; i < getLista().size(); i++) {
            if (Objects.equals(registro.getId(), getLista().get(i).getId())) {
                novo = false;
                break;
            }
        }

        if (novo) {
            getLista().add(registro);
            // Example: a list of 2 users plus one new id grows to 3, and the event covers row 2
            // alone.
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
