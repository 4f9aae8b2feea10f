package br.com.cyralin.bsb.sigep.rastreamento;

import br.com.cyralin.bsb.sigep.banco.modelo.Etiqueta;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of the tracked-objects table: the label plus the mark that says it is selected for an
 * update or a PI. The table shows it through toString, the label number.
 */
public class EtiquetaVisual {

    private Etiqueta etiqueta;
    private boolean marcada = false;

    public EtiquetaVisual() {
    }

    private EtiquetaVisual(Etiqueta etiqueta) {
        this.etiqueta = etiqueta;
    }

    /**
     * One unmarked row per label, in the list's order.
     */
    public List<EtiquetaVisual> getListaEtiquetaVisual(List<Etiqueta> etiquetas) {
        List<EtiquetaVisual> lista = new ArrayList<EtiquetaVisual>();
        for (Etiqueta etq : etiquetas) {
            lista.add(new EtiquetaVisual(etq));
        }
        return lista;
    }

    public Etiqueta getEtiqueta() {
        return etiqueta;
    }

    public boolean isMarcada() {
        return marcada;
    }

    public void setMarcada(boolean marcada) {
        this.marcada = marcada;
    }

    @Override
    public String toString() {
        return etiqueta.getNumero();
    }
}
