/*
 * Applies a saved HistoricoRastreamento to the table list, overwriting the row with an equal key
 * or appending the record, then firing the event for that one row. Only salvado is overridden;
 * getColumnClass is not redefined here.
 */
package br.com.cyralin.bsb.sigep.tablemodel;

import br.com.cyralin.bsb.sigep.banco.modelo.HistoricoRastreamento;
import br.com.cyralin.bsb.sigep.util.SigepTableModel;

import java.util.List;
import java.util.Objects;

public class HistoricoRastreamentoTableModel extends SigepTableModel<HistoricoRastreamento> {

    public HistoricoRastreamentoTableModel(List<HistoricoRastreamento> lista, String cabecalho[], String atributo[]) {
        super(lista, cabecalho, atributo);
    }

    @Override
    public void salvado(HistoricoRastreamento registro) {
        boolean novo = true;
        int i = 0;
        for (i = 0; i < getLista().size(); i++) {
            // Rows are matched on getHistoricoRastreamentoPK, compared with equals, rather than on an
            // id.
            if (Objects.equals(registro.getHistoricoRastreamentoPK(), getLista().get(i).getHistoricoRastreamentoPK())) {
                novo = false;
                break;
            }
        }

        // Two null keys also count as equal, so a record without a key overwrites the first
        // keyless row instead of being appended.
        if (novo) {
            getLista().add(registro);
            fireTableRowsInserted(getLista().size() - 1, getLista().size() - 1);
        } else {
            getLista().set(i, registro);
            fireTableRowsUpdated(i, i);
        }
    }

}
