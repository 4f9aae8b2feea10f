/*
 * A checked exception that carries only an optional message and adds no fields.
 */
package br.com.cyralin.bsb.conversor.exception;

public class CampoSolicitadoNaoExiste extends Exception{

     public CampoSolicitadoNaoExiste(){
     }

     public CampoSolicitadoNaoExiste(String msg){
         super(msg);
     }

}
