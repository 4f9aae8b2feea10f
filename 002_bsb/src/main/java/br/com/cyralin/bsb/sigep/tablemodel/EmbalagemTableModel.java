/*
 * Reflects a saved Embalagem in the table list: salvado searches rows by id, overwrites the match
 * in place or appends the record, then fires the update or insert event for that single row.
 */
package br.com.cyralin.bsb.sigep.tablemodel;

import br.com.cyralin.bsb.sigep.banco.modelo.Embalagem;
import br.com.cyralin.bsb.sigep.util.SigepTableModel;

import java.util.List;
import java.util.Objects;

public class EmbalagemTableModel extends SigepTableModel<Embalagem> {

    public EmbalagemTableModel(List<Embalagem> lista, String cabecalho[], String atributo[]) {
        super(lista, cabecalho, atributo);
    }

    @Override
    public void salvado(Embalagem registro) {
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
            // i still holds the index where the loop broke, so only that row is reported as
            // updated.
            getLista().set(i, registro);
            fireTableRowsUpdated(i, i);
        }
    }
}
