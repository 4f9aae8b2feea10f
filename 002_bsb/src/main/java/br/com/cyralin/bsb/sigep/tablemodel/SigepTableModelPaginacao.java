package br.com.cyralin.bsb.sigep.tablemodel;

import br.com.cyralin.bsb.sigep.util.SigepTableModel;

import java.util.List;

/**
 * SigepTableModel das listas paginadas. TOTAL_ITEMS é recebido das subclasses; nada o lê.
 */
public abstract class SigepTableModelPaginacao<T> extends SigepTableModel<T> {

    public SigepTableModelPaginacao(List<T> lista, String cabecalho[], String atributo[], int TOTAL_ITEMS) {
        super(lista, cabecalho, atributo);
    }
}
