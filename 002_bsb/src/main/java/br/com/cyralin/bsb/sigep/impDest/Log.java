/*
 * Keeps a process-wide list of error messages behind a lazily created singleton. The static list
 * is replaced on each constructor call and is null until getInstanceLog first runs.
 */
package br.com.cyralin.bsb.sigep.impDest;

import java.util.ArrayList;
import java.util.List;

public class Log {
   
   private static Log     instance;
   private static List<String>   excecoes;
   
   public Log(){
      excecoes = new ArrayList<String>();
   }
   
   
   public final static void addExcecao(String excecao){
      excecoes.add(excecao);
   }

   public List<String> getExcecoes() {
      return excecoes;
   }
 
   public final static void limpaExcecoes(){
      excecoes.clear();
   }
   
   public static synchronized Log getInstanceLog() {
      if (instance == null) {
         instance = new Log();
      }
      return instance;
   }
   
   
}
