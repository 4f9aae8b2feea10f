/*
 * Wraps a GenericDAO on the persistence unit SigepPU for tracking-history rows and notifies
 * registered table models after each save and delete. Queries go through
 * getHistoricoRastreamentoFiltro, which builds JPQL from caller fragments and never returns null.
 * excluirHistoricos builds on that query to find every history with a given number, then deletes
 * each one through excluir, so every observer receives one removido per row.
 */
package br.com.cyralin.bsb.sigep.banco.negocio;

import br.com.cyralin.bsb.sigep.banco.dao.GenericDAO;
import br.com.cyralin.bsb.sigep.banco.modelo.HistoricoRastreamento;
import br.com.cyralin.bsb.sigep.banco.negocio.exceptions.ConexaoException;
import br.com.cyralin.bsb.sigep.tablemodel.HistoricoRastreamentoTableModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

public class HistoricoRastreamentoController implements InterfaceController<HistoricoRastreamento> {

    private GenericDAO<HistoricoRastreamento> gd;
    private Map mapa = null;
    /**
     * Iteration works on a snapshot, so a model may register or unregister from inside a callback;
     * the change applies from the next notification.
     */
    CopyOnWriteArrayList<HistoricoRastreamentoTableModel> observadores = new CopyOnWriteArrayList();;
    
    public HistoricoRastreamentoController(Map mapa) throws ConexaoException {
        this.gd= new GenericDAO("SigepPU",mapa);
        this.mapa = mapa;
    }
    
    public Collection<HistoricoRastreamento> getHistoricoRastreamentoFiltro(String filtro,String order, Map<String,Object> mapa, Boolean distintos){
        if( filtro == null )
            filtro = "";
        if( order == null )
            order = "";
        List<HistoricoRastreamento> lista=null;

        try{
           // filtro and order are appended verbatim, so each must begin with a space. For example,
           // filtro " where o.numero = :numero" with distintos true gives "select distinct o from
           // HistoricoRastreamento as o  where o.numero = :numero". A null distintos throws while
           // unboxing here, inside the try.
           lista =gd.execQuery("select " + ( distintos ? "distinct " : "" ) + "o from HistoricoRastreamento as o " + filtro + order, mapa );
       
        }catch(Exception e){
            Logger.getLogger(ObjetoPostalController.class.getName()).log(Level.WARNING, null, e);
        }finally{
            // Any query failure, including that unboxing, is logged as a warning and becomes an
            // empty list, so callers cannot tell an error from no matches.
            if(lista == null){
                lista = new ArrayList();
            }
        }
        return lista;
    }
    
    @Override
    public void excluir(HistoricoRastreamento obj) throws Exception{
        // Deletes by the composite key; observers are told only after the removal returns without
        // throwing.
        gd.remove(HistoricoRastreamento.class, obj.getHistoricoRastreamentoPK());
        
        for(HistoricoRastreamentoTableModel observador : observadores){
            observador.removido(obj);
        }
    }
    /**
     * Exclui todos os historicos  relacionados ao objeto postal informado
     * @param numObjetoPostal
     * @throws Exception 
     */
    public void excluirHistoricos(String numObjetoPostal) throws Exception{
       // Left outer joins keep histories whose etiqueta, objeto postal or PLP is missing; only
       // o.numero filters the rows.
       String where = " left outer join o.etiqueta as e " 
                      + " left outer join e.objetoPostal as p "
                      + " left outer join p.plp as l "
                      + " where o.numero = :numero "; 
         Map<String,Object> parametros = new HashMap<>();
         parametros.put("numero", numObjetoPostal);
         List<HistoricoRastreamento> listaHistorico = (List<HistoricoRastreamento>) getHistoricoRastreamentoFiltro(where, "", parametros,false);
         
         for (HistoricoRastreamento hr : listaHistorico) {
             // Each row goes through excluir so observers hear of every deletion; if one throws,
             // the rest are not attempted, and a failed lookup deletes nothing and raises nothing.
             excluir(hr);
         }
    }
        
    /**
     * Exclui todos os historicos relacionados ao objeto postal do primeiro historico informado
     * @param hrs
     * @throws Exception 
     */
    public void excluirHistoricos(ArrayList<HistoricoRastreamento> hrs) throws Exception{
       // Only the first element's number is used; an empty list throws IndexOutOfBoundsException.
       excluirHistoricos(hrs.get(0).getNumero());
    }
    
    @Override
    public void salvar(HistoricoRastreamento obj) throws Exception{
        // If save throws, the exception propagates before any observer is notified.
        gd.save(obj, HistoricoRastreamento.class, obj.getHistoricoRastreamentoPK());
        for( HistoricoRastreamentoTableModel observador: observadores ){
            observador.salvado(obj);
        }
    }
    
    @Override
    public Collection<HistoricoRastreamento> getTodos(){
        throw new UnsupportedOperationException("Not supported yet.");
    }
    
    @Override
    public HistoricoRastreamento findById(HistoricoRastreamento obj) {
        throw new UnsupportedOperationException("Not supported yet.");
    }
    
    public void addInterfaceObserver(HistoricoRastreamentoTableModel obj){
        observadores.add(obj);
    }
    
    public void removeInterfaceObserver(HistoricoRastreamentoTableModel obj){
        observadores.remove(obj);
    }
}
