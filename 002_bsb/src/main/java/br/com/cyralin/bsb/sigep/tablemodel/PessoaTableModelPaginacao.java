/*
 * Same save-merging behaviour as PessoaTableModel, but built on SigepTableModelPaginacao: salvado
 * overwrites the row with the same id or appends, and all columns are typed String.
 */
package br.com.cyralin.bsb.sigep.tablemodel;

import br.com.cyralin.bsb.sigep.banco.modelo.Pessoa;

import java.util.List;
import java.util.Objects;

public class PessoaTableModelPaginacao extends SigepTableModelPaginacao<Pessoa> {

    /**
     * TOTAL_ITEMS is passed straight to the superclass; this class does not read it.
     */
    public PessoaTableModelPaginacao(List<Pessoa> lista, String cabecalho[], String atributo[], int TOTAL_ITEMS) {
        super(lista, cabecalho, atributo, TOTAL_ITEMS);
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
            // The insert event indexes the list returned by getLista, the same list just appended
            // to.
            fireTableRowsInserted(getLista().size() - 1, getLista().size() - 1);
        } else {
            getLista().set(i, registro);
            fireTableRowsUpdated(i, i);
        }
    }

    @Override
    public Class<?> getColumnClass(int column) {
        Class<?> tipo = String.class;
        return tipo;
    }
}
