/*
 * Reflects saves of UnidadePostagem records in the table list, replacing the row with the same id
 * or appending a new one, then signalling that single row. Column 6 is Boolean, others String.
 */
package br.com.cyralin.bsb.sigep.tablemodel;

import br.com.cyralin.bsb.sigep.banco.modelo.UnidadePostagem;
import br.com.cyralin.bsb.sigep.util.SigepTableModel;

import java.util.List;

public class UnidadePostagemTableModel extends SigepTableModel<UnidadePostagem> {

    public UnidadePostagemTableModel(List<UnidadePostagem> lista, String cabecalho[], String atributo[]) {
        super(lista, cabecalho, atributo);
    }

    @Override
    public void salvado(UnidadePostagem registro) {
        boolean novo = true;
        int i = 0;
        for (i = 0; i < getLista().size(); i++) {
            // A null id on the saved record throws NullPointerException here once the list holds a
            // row; on an empty list the loop never runs.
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
