/*
 * Clears the instance held by one screen class, chosen by a display name. Names are compared
 * ignoring case. An unknown name does nothing, and a null name throws NullPointerException.
 */
package br.com.cyralin.bsb.sigep.util;

import br.com.cyralin.bsb.sigep.destinatario.Destinatario;
import br.com.cyralin.bsb.sigep.embalagem.janela.EmbalagemView;
import br.com.cyralin.bsb.sigep.grupodest.GrupoDestPanel;
import br.com.cyralin.bsb.sigep.perfil.janela.PerfilView;
import br.com.cyralin.bsb.sigep.plp.janela.PlpView;
import br.com.cyralin.bsb.sigep.rastreamento.ObjetosRastreados;
import br.com.cyralin.bsb.sigep.remetente.Remetente;
import br.com.cyralin.bsb.sigep.usuarios.janela.UsuarioView;

public class anulaInstanciasClasses {
    //anula as instancias dos objetos das telas 
  public  static void anulaInstanciaObjeto (String nomeObjeto) {
      
      // Accents must match exactly. "destinatário" matches, but "Destinatario" without the accent
      // falls through to no action.
      if(nomeObjeto.equalsIgnoreCase("Destinatário")){
          Destinatario.anulaInstanciaDestinatario();
      }else if(nomeObjeto.equalsIgnoreCase("Remetente")){
         Remetente.anulaInstanciaRemetente();   
      }else if(nomeObjeto.equalsIgnoreCase("Embalagem")){
         EmbalagemView.anulaInstanciaEmbalagem();  
      }else if(nomeObjeto.equalsIgnoreCase("Grupo Destinatários")){
         GrupoDestPanel.anulaInstanciaGrupoDest();  
      }else if(nomeObjeto.equalsIgnoreCase("PLP")){
         PlpView.anulaInstanciaPlp();  
      }else if(nomeObjeto.equalsIgnoreCase("Usuário")){
        UsuarioView.anulaInstanciaUsuario();
      }else if(nomeObjeto.equalsIgnoreCase("Rastreamento Objetos")){
          ObjetosRastreados.anulaInstanciaObjetosRastreados();
      }else if(nomeObjeto.equalsIgnoreCase("Perfil")){
          PerfilView.anulaInstanciaPerfil();
      }
    }
    
}
