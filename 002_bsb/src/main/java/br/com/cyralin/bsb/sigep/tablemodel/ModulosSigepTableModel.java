/*
 * Keeps the AcessoModuloSigep list behind this table current after a save: a matching id replaces
 * that row, otherwise the record goes at the end, and one row event follows. Column 6 is Boolean,
 * the others String.
 */
package br.com.cyralin.bsb.sigep.tablemodel;

import br.com.cyralin.bsb.sigep.banco.modelo.AcessoModuloSigep;
import br.com.cyralin.bsb.sigep.util.SigepTableModel;

import java.util.List;
import java.util.Objects;

public class ModulosSigepTableModel extends SigepTableModel<AcessoModuloSigep> {

    public ModulosSigepTableModel(List<AcessoModuloSigep> lista, String cabecalho[], String atributo[]) {
        super(lista, cabecalho, atributo);
    }

    @Override
    public void salvado(AcessoModuloSigep registro) {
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
            // Example: with ids 10, 11, 12 in the list, saving id 11 sets index 1 and fires an
            // update for row 1 only.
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
