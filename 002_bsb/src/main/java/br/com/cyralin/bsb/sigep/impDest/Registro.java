/*
 * Holds one parsed line as an ordered list of field strings. addCampos copies fields into it, and
 * getCampos returns the live list.
 */
package br.com.cyralin.bsb.sigep.impDest;

import java.util.ArrayList;
import java.util.List;

public class Registro {

   private List<String> campos;

   public Registro() {
      campos = new ArrayList<String>();
   }

   public void addCampos(List<String> campos) {
      for (String campo : campos) {
         this.campos.add(campo);
      }
   }

   public List<String> getCampos() {
      return this.campos;
   }
}
