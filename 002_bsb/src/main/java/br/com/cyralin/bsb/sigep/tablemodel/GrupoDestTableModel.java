/*
 * Merges a saved GrupoDest into the table list by id: an existing row is overwritten and reported
 * as updated, an unknown id is appended and reported as inserted.
 */
package br.com.cyralin.bsb.sigep.tablemodel;

import br.com.cyralin.bsb.sigep.banco.modelo.GrupoDest;
import br.com.cyralin.bsb.sigep.util.SigepTableModel;

import java.util.List;
import java.util.Objects;

public class GrupoDestTableModel extends SigepTableModel<GrupoDest> {

    public GrupoDestTableModel(List<GrupoDest> lista, String cabecalho[], String atributo[]) {
        super(lista, cabecalho, atributo);
    }

    @Override
    public void salvado(GrupoDest registro) {
        // Starts as true and drops to false only when some row shares the id; an empty list
        // therefore always appends.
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
}
