/*
 * Contract each entity controller fulfils: save, delete, load all, and look up by an example
 * object's key.
 */
package br.com.cyralin.bsb.sigep.banco.negocio;

import java.util.Collection;

public interface InterfaceController <T> {
    public void salvar(T obj) throws Exception;
    public void excluir(T obj)throws Exception;
    public Collection<T> getTodos();
    public T findById( T obj );
   
}
