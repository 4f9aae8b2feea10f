/*
 * Keeps the Endereco list aligned with saves, replacing the row with the same id or appending the
 * record and announcing the one row touched. Unlike most of these models, the Boolean column is
 * column 0.
 */
package br.com.cyralin.bsb.sigep.tablemodel;

import br.com.cyralin.bsb.sigep.banco.modelo.Endereco;
import br.com.cyralin.bsb.sigep.util.SigepTableModel;

import java.util.List;
import java.util.Objects;

public class EnderecoTableModel extends SigepTableModel<Endereco> {

    public EnderecoTableModel(List<Endereco> lista, String cabecalho[], String atributo[]) {
        super(lista, cabecalho, atributo);
    }

    @Override
    public void salvado(Endereco registro) {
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
        Class<?> classe = String.class;

        // Column 0 is reported as Boolean; every other index, including out-of-range ones, yields
        // String.
        if (column == 0) {
            classe = Boolean.class;
        }

        return classe;
    }
}
