/*
 * Keeps the ServicoAdicional list current after saves, overwriting the row with the same id or
 * appending the record and firing one row event. Column 6 is reported as Boolean, all others as
 * String.
 */
package br.com.cyralin.bsb.sigep.tablemodel;

import br.com.cyralin.bsb.sigep.banco.modelo.ServicoAdicional;
import br.com.cyralin.bsb.sigep.util.SigepTableModel;

import java.util.List;

public class ServicoAdicionalTableModel extends SigepTableModel<ServicoAdicional> {

    public ServicoAdicionalTableModel(List<ServicoAdicional> lista, String cabecalho[], String atributo[]) {
        super(lista, cabecalho, atributo);
    }

    @Override
    public void salvado(ServicoAdicional registro) {
        boolean novo = true;
        int i = 0;
        for (i = 0; i < getLista().size(); i++) {
            // equals is called on the saved record's id, so that id must not be null when any row
            // exists.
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
