/*
 * Builds lists of service codes for each service category. Each call creates a new
 * ServicoController over SigepMapaBanco.getMapa(), asks it for the matching Servico records and
 * keeps only each record's getCodigo(). The methods are static and share no state, so every call
 * queries again. A failure during the query is logged at SEVERE and swallowed, so callers get an
 * empty or partial list rather than an exception, and a null result from the controller is treated
 * as empty.
 */
package br.com.cyralin.bsb.sigep.parametros;

import br.com.cyralin.bsb.sigep.banco.modelo.Servico;
import br.com.cyralin.bsb.sigep.banco.negocio.ServicoController;
import br.com.cyralin.bsb.sigep.banco.negocio.exceptions.ConexaoException;
import br.com.cyralin.bsb.sigep.util.SigepMapaBanco;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**==========================================================================
* Nessa classe será montado as listas e mapeadas todas os tipos de serviço
* que o SIGEP possui.
* 
*/
public class ParametrosServico {
    
    /**
     * Returns the PAC service codes in the order the controller returns them, keeping any
     * duplicates.
     */
    public static List<String> servicosPAC(){
        List<Servico> lServico = new ArrayList();
        try{
            ServicoController controller = new ServicoController(SigepMapaBanco.getMapa());
            lServico = controller.getServicosPac();
        }catch(Exception ex){
            // The single catch covers connection errors as well, so lServico keeps its initial
            // empty list and the method returns an empty list.
            Logger.getLogger(ParametrosServico.class.getName()).log(Level.SEVERE, null, ex);
        }
        // Guards against the controller returning null, which would make the loop below throw.
        if (lServico==null){
            lServico = new ArrayList();
        }
        List<String> lStr = new ArrayList();
        for (Servico sv : lServico){
            lStr.add(sv.getCodigo());
        }
        return lStr;
    }
    
    public static List<String> servicosSEDEX(){
        List<Servico> lServico = new ArrayList();
        try{
            ServicoController controller = new ServicoController(SigepMapaBanco.getMapa());
            lServico = controller.getServicosSEDEX();
        }catch(ConexaoException ex){
            // A ConexaoException and any other exception are logged the same way, so splitting the
            // catch does not change the result.
            Logger.getLogger(ParametrosServico.class.getName()).log(Level.SEVERE, null, ex);
        }catch(Exception ex){
            Logger.getLogger(ParametrosServico.class.getName()).log(Level.SEVERE, null, ex);
        }
        if (lServico==null){
            lServico = new ArrayList();
        }
        List<String> lStr = new ArrayList();
        for (Servico sv : lServico){
            lStr.add(sv.getCodigo());
        }
        return lStr;
    }
    
    /**
     * Joins two queries, with registered-letter codes first and CTR-letter codes appended after
     * them. For example, two registered codes and one CTR code give [r1, r2, c1]. If
     * getServicosCartaRegistrada throws, getServicosCartaCTR is never called and both lists stay
     * empty.
     */
    public static List<String> servicosCartaRegistrada(){
        List<Servico> lServico = new ArrayList();
        List<Servico> lServico2 = new ArrayList();
        try{
            ServicoController controller = new ServicoController(SigepMapaBanco.getMapa());
            lServico = controller.getServicosCartaRegistrada();
            lServico2 = controller.getServicosCartaCTR();
        }catch(ConexaoException ex){
            Logger.getLogger(ParametrosServico.class.getName()).log(Level.SEVERE, null, ex);
        }catch(Exception ex){
            Logger.getLogger(ParametrosServico.class.getName()).log(Level.SEVERE, null, ex);
        }
        if (lServico==null){
            lServico = new ArrayList();
        }
        List<String> lStr = new ArrayList();
        for (Servico sv : lServico){
            lStr.add(sv.getCodigo());
        }
        for (Servico sv : lServico2){
            lStr.add(sv.getCodigo());
        }
        return lStr;
    }
    
    /**
     * Returns the codes of services the controller reports as needing object dimensions, with the
     * same empty-on-failure rule.
     */
    public static List<String> servicosExigemDimensoesObjeto(){
        List<Servico> lServico = new ArrayList();
        try{
            ServicoController controller = new ServicoController(SigepMapaBanco.getMapa());
            lServico = controller.getServicosComDimensoes();
        }catch(ConexaoException ex){
            Logger.getLogger(ParametrosServico.class.getName()).log(Level.SEVERE, null, ex);
        }catch(Exception ex){
            Logger.getLogger(ParametrosServico.class.getName()).log(Level.SEVERE, null, ex);
        }
        if (lServico==null){
            lServico = new ArrayList();
        }
        List<String> lStr = new ArrayList();
        for (Servico sv : lServico){
            lStr.add(sv.getCodigo());
        }
        return lStr;
    }


    /**
     * Returns the codes from getServicosCobrar, with the same logging and empty-list fallback as
     * the other methods.
     */
    public static List<String> servicosCobrarContrato(){
        List<Servico> lServico = new ArrayList();
        try{
            ServicoController controller = new ServicoController(SigepMapaBanco.getMapa());
            lServico = controller.getServicosCobrar();
        }catch(ConexaoException ex){
            Logger.getLogger(ParametrosServico.class.getName()).log(Level.SEVERE, null, ex);
        }catch(Exception ex){
            Logger.getLogger(ParametrosServico.class.getName()).log(Level.SEVERE, null, ex);
        }
        if (lServico==null){
            lServico = new ArrayList();
        }
        List<String> lStr = new ArrayList();
        for (Servico sv : lServico){
            lStr.add(sv.getCodigo());
        }
        return lStr;
    }

}
