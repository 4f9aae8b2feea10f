package br.com.cyralin.bsb.sigep.util;

import br.com.cyralin.bsb.sigep.banco.negocio.InterfaceObserver;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.table.AbstractTableModel;

/**
 * Base dos table models do Sigep. Cada coluna mostra o retorno do método sem argumentos cujo
 * nome está em atributo (ex.: "getNome"), chamado no objeto da linha. A lista recebida é a mesma
 * que getLista devolve.
 */
public abstract class SigepTableModel<T> extends AbstractTableModel implements InterfaceObserver<T> {

    private List<T> lista;
    private final String[] cabecalho;
    private final String[] atributo;

    public SigepTableModel(List<T> lista, String cabecalho[], String atributo[]) {
        this.lista = lista != null ? lista : new ArrayList<T>();
        this.cabecalho = cabecalho;
        this.atributo = atributo;
    }

    public List<T> getLista() {
        return lista;
    }

    @Override
    public int getRowCount() {
        return lista.size();
    }

    @Override
    public int getColumnCount() {
        return cabecalho.length;
    }

    @Override
    public String getColumnName(int coluna) {
        return cabecalho[coluna];
    }

    @Override
    public Object getValueAt(int linha, int coluna) {
        Object registro = lista.get(linha);
        try {
            return registro.getClass().getMethod(atributo[coluna]).invoke(registro);
        } catch (Exception ex) {
            Logger.getLogger(SigepTableModel.class.getName()).log(Level.SEVERE, null, ex);
            return null;
        }
    }

    @Override
    public abstract void salvado(T registro);

    @Override
    public void removido(T registro) {
        lista.remove(registro);
        fireTableDataChanged();
    }

    @Override
    public void tudoCarregado(List<T> lista) {
        this.lista = lista != null ? lista : new ArrayList<T>();
        fireTableDataChanged();
    }
}
