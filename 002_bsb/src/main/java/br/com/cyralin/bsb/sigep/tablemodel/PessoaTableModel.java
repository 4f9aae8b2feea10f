/*
 * Holds Pessoa rows for a table and merges saves by id, overwriting an existing row or appending a
 * new one, then firing the one-row event. Every column is reported as String.
 */
package br.com.cyralin.bsb.sigep.tablemodel;

import br.com.cyralin.bsb.sigep.banco.modelo.Pessoa;
import br.com.cyralin.bsb.sigep.util.SigepTableModel;

import java.util.List;
import java.util.Objects;

public class PessoaTableModel extends SigepTableModel<Pessoa> {

    public PessoaTableModel(List<Pessoa> lista, String cabecalho[], String atributo[]) {
        super(lista, cabecalho, atributo);
    }

    @Override
    public void salvado(Pessoa registro) {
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
            fireTableRowsInserted(getLista().size() - 1, getLista().size() - 1);
        } else {
            getLista().set(i, registro);
            fireTableRowsUpdated(i, i);
        }
    }

    @Override
    public Class<?> getColumnClass(int column) {
        // No column index is special here, so any column, whatever its number, yields String.
        Class<?> tipo = String.class;
        return tipo;
    }
}
