/*
 * Generic callbacks that receive a saved or removed object, or a whole loaded list.
 */
package br.com.cyralin.bsb.sigep.util;

import java.util.List;

public interface InterfaceObserver<T> {

    public void salvado(T objeto);

    public void removido(T objeto);

    public void tudoCarregado(List<T> lista);
}
