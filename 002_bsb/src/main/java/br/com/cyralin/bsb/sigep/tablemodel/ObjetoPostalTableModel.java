/*
 * Syncs a saved ObjetoPostal into the table list, replacing the row with the same id or appending
 * it, and fires the matching single-row event.
 */
package br.com.cyralin.bsb.sigep.tablemodel;

import br.com.cyralin.bsb.sigep.banco.modelo.ObjetoPostal;
import br.com.cyralin.bsb.sigep.util.SigepTableModel;

import java.util.List;
import java.util.Objects;

public class ObjetoPostalTableModel extends SigepTableModel<ObjetoPostal> {

    public ObjetoPostalTableModel(List<ObjetoPostal> lista, String cabecalho[], String atributo[]) {
        super(lista, cabecalho, atributo);
    }

    @Override
    public void salvado(ObjetoPostal registro) {
        boolean novo = true;
        int i = 0;
        for (i = 0; i < getLista().size(); i++) {
            // Ids are compared with Objects.equals, so a null id on either side does not throw.
            if (Objects.equals(registro.getId(), getLista().get(i).getId())) {
                novo = false;
                break;
            }
        }

        if (novo) {
            getLista().add(registro);
            // The add comes first so the index passed to the event, size-1, is the new record's
            // position.
            fireTableRowsInserted(getLista().size() - 1, getLista().size() - 1);
        } else {
            getLista().set(i, registro);
            fireTableRowsUpdated(i, i);
        }
    }
}
