/*
 * Callbacks a controller fires after a save, a delete, or a full load.
 */
package br.com.cyralin.bsb.sigep.banco.negocio;

import java.util.List;

public interface InterfaceObserver<T> {
    public void salvado(T obj);
    public void removido(T obj);
    public void tudoCarregado( List<T> lista);
}
